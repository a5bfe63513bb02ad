/*
 * Robolectric tests for the main screen. Each test starts MainActivity and lets the main looper
 * deliver the RadioService connection. It then drives the list, play button, About button or back
 * key and checks RadioManager's status, the views and the toasts. Media is faked through
 * ShadowMediaPlayer, which needs each stream URL registered with an outcome before it is tapped.
 */
package com.syrevik.radiojawatengah;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.syrevik.radiojawatengah.player.RadioManager;
import com.syrevik.radiojawatengah.util.StationInstancer;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        // Robolectric does not start content providers on its own; setting up Picasso's provider
        // lets the activity's image loading get a context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.listview);
        // Runs the tasks posted during setup, including the onServiceConnected callback. Until it
        // runs, RadioManager has no service and playOrPause does nothing.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void leave() {
        // Takes the activity through its teardown callbacks and runs what they post, so the next
        // test builds a fresh activity.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
    }

    private StationInstancer station(int position) {
        return (StationInstancer) list.getAdapter().getItem(position);
    }

    private void tap(int position) {
        // The position also serves as the row id; the clicked view is null.
        list.performItemClick(null, position, position);
    }

    private void streams(int position) {
        // Registers a 60000 ms stream with no preparation delay, so prepareAsync succeeds and
        // onPrepared fires on the next idle of the main looper.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station(position).getUrl()), new MediaInfo(60000, 0));
    }

    private void assertButton(int drawable) {
        ImageButton trigger = activity.findViewById(R.id.playTrigger);
        // Identifies the icon by the resource id its drawable was created from.
        assertEquals(drawable, shadowOf(trigger.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsListAboutAndBannerWithPlayerHidden() {
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tombol).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sub_player).getVisibility());
    }

    @Test
    public void listShowsAll48StationsInOrderWithNameAndLogo() {
        assertEquals(48, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("RRI Purwokerto Pro1", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.rripurwokertopro1,
                shadowOf(((ImageView) first.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
        assertEquals("XBiz Radio 100.7 FM", station(47).getName());
    }

    @Test
    public void tapOnStationShowsItAndPlays() throws InterruptedException {
        streams(0);
        tap(0);
        // The status is still LOADING because preparation is posted to the main looper. Idling the
        // looper runs onPrepared, which starts the player and posts PLAYING.
        assertEquals("LOADING", RadioManager.getStatus());
        shadowOf(getMainLooper()).idle();
        assertEquals("PLAYING", RadioManager.getStatus());
        assertButton(R.drawable.ic_pause_black);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_player).getVisibility());
        assertEquals("RRI Purwokerto Pro1", ((TextView) activity.findViewById(R.id.stationName)).getText().toString());
        ImageView logo = activity.findViewById(R.id.stationLogo);
        // The logo loads off the main thread, so this waits for it up to 200 rounds. Each round
        // sleeps 10 ms of real time and advances the looper 50 ms.
        for (int i = 0; i < 200 && logo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(logo.getDrawable());
    }

    @Test
    public void playTriggerPausesAndResumes() {
        streams(0);
        tap(0);
        shadowOf(getMainLooper()).idle();
        // The URL is the same and the status is PLAYING, so RadioService pauses at once and no
        // idle is needed before checking for PAUSED.
        activity.findViewById(R.id.playTrigger).performClick();
        assertEquals("PAUSED", RadioManager.getStatus());
        assertButton(R.drawable.ic_play_arrow_black);
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.playTrigger).performClick();
        assertEquals("PLAYING", RadioManager.getStatus());
        assertButton(R.drawable.ic_pause_black);
    }

    @Test
    public void failingStreamShowsErrorAndPlayTriggerRetries() {
        // Makes setDataSource throw. RadioService catches this in play() and sets ERROR at once,
        // before any idle.
        ShadowMediaPlayer.addException(DataSource.toDataSource(station(1).getUrl()), new IOException("no stream"));
        tap(1);
        assertEquals("ERROR", RadioManager.getStatus());
        assertEquals(activity.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
        // With the status at ERROR, the same URL is played afresh and fails the same way, so a
        // second no_stream toast is expected.
        activity.findViewById(R.id.playTrigger).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void tapsOnChosenStationOrWhileLoadingAreIgnored() {
        streams(0);
        tap(0);
        // This tap comes while station 0 is still LOADING, so the shown name must not change.
        tap(1);
        TextView name = activity.findViewById(R.id.stationName);
        assertEquals("RRI Purwokerto Pro1", name.getText().toString());
        shadowOf(getMainLooper()).idle();
        // If this tap reached RadioService, the service would pause the same URL. A status of
        // PLAYING afterwards shows that a tap on the chosen station is not forwarded.
        tap(0);
        assertEquals("PLAYING", RadioManager.getStatus());
    }

    @Test
    public void aboutButtonOpensTentangWithVersion() {
        activity.findViewById(R.id.tombol).performClick();
        // Robolectric records the started activity without launching it, so Tentang is built from
        // that intent below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tentang.class.getName(), intent.getComponent().getClassName());
        Tentang about = Robolectric.buildActivity(Tentang.class, intent).setup().get();
        assertEquals("Version 1.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() {
        activity.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second back press is expected to call System.exit. This manager turns the exit into
        // a SecurityException so the test JVM keeps running, and it allows every other permission
        // check.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}

/*
 * Plays one stream at a time and keeps a single status string. play() replaces the player and
 * posts LOADING, the prepared callback starts playback and posts PLAYING, and errors post ERROR.
 * playOrPause() uses the URL and that status to choose between a fresh start and toggling pause.
 * Every change goes through setStatus(), which stores the static field RadioManager reads and
 * posts the same string on the EventBus.
 */
package com.syrevik.radiojawatengah.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Streams one station's URL with MediaPlayer and posts each status on the default EventBus.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Static, so it outlives each service instance; onDestroy puts it back to IDLE.
     */
    static String status = "IDLE";

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private String url;

    class LocalBinder extends Binder {
        RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        setStatus("IDLE");
        super.onDestroy();
    }

    /** Starts url when it isn't the loaded one or failed last; else pauses or resumes it. */
    void playOrPause(String url) {
        // On the first call this.url is null, so any URL starts. For the same URL while IDLE or
        // LOADING, no branch matches and the call is ignored.
        if (!url.equals(this.url) || status.equals("ERROR")) {
            play(url);
        } else if (status.equals("PLAYING")) {
            player.pause();
            setStatus("PAUSED");
        } else if (status.equals("PAUSED")) {
            player.start();
            setStatus("PLAYING");
        }
    }

    private void play(String url) {
        stop();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        setStatus("LOADING");
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            setStatus("ERROR");
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setStatus("PLAYING");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setStatus("ERROR");
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    private static void setStatus(String newStatus) {
        status = newStatus;
        EventBus.getDefault().post(newStatus);
    }
}

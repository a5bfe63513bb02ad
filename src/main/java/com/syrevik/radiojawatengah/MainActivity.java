/*
 * Shows a list of internet radio stations with a mini player and a banner ad, and hands the chosen
 * station to RadioManager for playback. onCreate inflates the layout, starts the ads SDK, wires
 * the button that opens Tentang, binds views with ButterKnife and fills the ListView from the
 * fixed list built in loadStations. Tapping a row fills the mini player's name and logo, reveals
 * it, passes the station to the manager and toggles playback, and the play button toggles it as
 * well. Playback state comes back as plain String events on the default EventBus, which swap the
 * button icon or show an error toast. The lifecycle callbacks keep the ad view, the EventBus
 * registration and the manager binding in step with the activity.
 */
package com.syrevik.radiojawatengah;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.syrevik.radiojawatengah.player.RadioManager;
import com.syrevik.radiojawatengah.util.StationAdapter;
import com.syrevik.radiojawatengah.util.StationInstancer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Single screen of the app; it holds no playback state of its own and only reflects the status
 * strings it receives.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate; it is bound in every onResume and unbound in onDestroy, and it
     * receives the station and play/pause requests from the click handlers.
     */
    RadioManager radioManager;

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so no method that touches
     * them may run before that call.
     */
    @BindView(R.id.playTrigger)
    ImageButton trigger;
    @BindView(R.id.stationName)
    TextView stationName;
    @BindView(R.id.stationLogo)
    ImageView stationLogo;
    @BindView(R.id.listview)
    ListView listView;
    /**
     * Mini player area; it is only made visible once a station has been picked in onItemClick.
     */
    @BindView(R.id.sub_player)
    View subPlayer;
    /**
     * Time in milliseconds of the last back press that started an exit window; 0 means no window
     * has been started yet.
     */
    private long backPressedTime = 0;

    /**
     * Looked up directly with findViewById rather than through ButterKnife, so it is available
     * before bind runs; the lifecycle methods still check it for null.
     */
    private AdView adView;
    private Button btn;

    /**
     * Order matters here: setContentView must come first, because both findViewById and
     * ButterKnife.bind search the inflated layout and would find nothing before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The completion callback is empty, so nothing waits for initialization; the ad request
        // below is issued right after this call returns.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        // A default request with no extra targeting; loadAd fetches and shows a banner in the
        // adView from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        btn = findViewById(R.id.tombol);
        // Starts Tentang from the application context and replaces the default transition with the
        // platform's fade-in and fade-out animations.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Tentang.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // Fills every @BindView field and attaches the @OnClick and @OnItemClick handlers below;
        // listView is used a few lines later, so this must stay before the adapter is set.
        ButterKnife.bind(this);
        radioManager = RadioManager.with(this);
        // The list order becomes the row order, so a row position maps directly to the same index
        // in this list.
        ArrayList<StationInstancer> stations = loadStations();
        StationAdapter stationAdapter = new StationAdapter(this, stations);
        listView.setAdapter(stationAdapter);
        listView.setAdapter(new StationAdapter(this, stations));
    }


    /**
     * Builds the station catalog in memory with no network or file access; each entry gets a
     * display name, a stream URL and a drawable resource id for its logo. The list holds 48
     * entries, i through i47, and is rebuilt on every call.
     */
    private ArrayList<StationInstancer> loadStations() {
        ArrayList<StationInstancer> stations = new ArrayList<>();
        // Each block follows the same pattern: create, set name, URL and image, then add. A new
        // station needs all four steps, or the row appears with missing data.
        StationInstancer i =  new StationInstancer();
        i.setName("RRI Purwokerto Pro1");
        i.setUrl("https://cdnpurwokertopro1.rri.co.id/web-rripurwokertopro1.mp3");
        i.setImage(R.drawable.rripurwokertopro1);
        stations.add(i);

        StationInstancer i1 =  new StationInstancer();
        i1.setName("RRI Purwokerto Pro2");
        i1.setUrl("https://cdnpurwokertopro2.rri.co.id/web-rripurwokertopro2.mp3");
        i1.setImage(R.drawable.rripurwokertopro2);
        stations.add(i1);

        StationInstancer i2 =  new StationInstancer();
        i2.setName("RRI Semarang Pro1");
        i2.setUrl("https://cdnsemarangpro1.rri.co.id/web-rrisemarangpro1.mp3");
        i2.setImage(R.drawable.rrisemarangpro1);
        stations.add(i2);

        StationInstancer i3 =  new StationInstancer();
        i3.setName("RRI Semarang Pro2");
        i3.setUrl("https://cdnsemarangpro2.rri.co.id/web-rrisemarangpro2.mp3");
        i3.setImage(R.drawable.rrisemarangpro2);
        stations.add(i3);

        StationInstancer i4 =  new StationInstancer();
        i4.setName("RRI Semarang Pro4");
        i4.setUrl("https://cdnsemarangpro4.rri.co.id/web-rrisemarangpro4.mp3");
        i4.setImage(R.drawable.rrisemarangpro4);
        stations.add(i4);

        StationInstancer i5 =  new StationInstancer();
        i5.setName("RRI Surakarta Pro1");
        i5.setUrl("https://cdnsurakartapro1.rri.co.id/web-rrisurakartapro1.mp3");
        i5.setImage(R.drawable.rrisurakartapro1);
        stations.add(i5);

        StationInstancer i6 =  new StationInstancer();
        i6.setName("RRI Surakarta Pro2");
        i6.setUrl("https://cdnsurakartapro2.rri.co.id/web-rrisurakartapro2.mp3");
        i6.setImage(R.drawable.rrisurakartapro2);
        stations.add(i6);

        StationInstancer i7 =  new StationInstancer();
        i7.setName("Amatron 3 FM");
        // Streams mix https and plain http addresses, some with a bare port path or a trailing
        // ;stream.nsv; the URLs are passed on to the manager unchanged.
        i7.setUrl("http://51.79.167.17:7026/");
        i7.setImage(R.drawable.amatron);
        stations.add(i7);

        StationInstancer i8 =  new StationInstancer();
        i8.setName("Bogel Stream");
        i8.setUrl("http://streaming.classynetradio.com:8020/BogelHD");
        i8.setImage(R.drawable.bogel);
        stations.add(i8);

        StationInstancer i9 =  new StationInstancer();
        i9.setName("C Radio Semarang");
        i9.setUrl("https://relay.cradio.co.id:7020/cradio.aac");
        i9.setImage(R.drawable.cradio);
        stations.add(i9);

        StationInstancer i10 =  new StationInstancer();
        i10.setName("De Best Radio Pemalang");
        i10.setUrl("http://103.28.148.18:9196/");
        i10.setImage(R.drawable.debest);
        stations.add(i10);

        StationInstancer i11 =  new StationInstancer();
        i11.setName("Gajahmada FM");
        i11.setUrl("http://gajahmada.i.streaming.id:8000/live");
        i11.setImage(R.drawable.gajahmada);
        stations.add(i11);

        StationInstancer i12 =  new StationInstancer();
        i12.setName("Gema Surya FM");
        i12.setUrl("https://r5.siar.us:9420/mp3.mp3");
        i12.setImage(R.drawable.gemasurya);
        stations.add(i12);

        StationInstancer i13 =  new StationInstancer();
        i13.setName("HOT FM Banjarnegara");
        i13.setUrl("http://server-by.antoners.com:8020/hotfm");
        i13.setImage(R.drawable.hotfmbanjar);
        stations.add(i13);

        StationInstancer i14 =  new StationInstancer();
        i14.setName("InSAGO FM");
        i14.setUrl("http://insagofm.us.myradio.web.id:8000/insagofm");
        i14.setImage(R.drawable.insago);
        stations.add(i14);

        StationInstancer i15 =  new StationInstancer();
        i15.setName("Irama FM");
        i15.setUrl("http://svara-stream.radioddns.net:8000/iramafm_mono");
        i15.setImage(R.drawable.irama);
        stations.add(i15);

        StationInstancer i16 =  new StationInstancer();
        i16.setName("JCC Radio");
        i16.setUrl("http://sci.streamingmurah.com:8209/");
        i16.setImage(R.drawable.jcc);
        stations.add(i16);

        StationInstancer i17 =  new StationInstancer();
        i17.setName("Kis FM Semarang");
        i17.setUrl("http://103.28.148.18:8070/;stream.nsv");
        i17.setImage(R.drawable.kissemarang);
        stations.add(i17);

        StationInstancer i18 =  new StationInstancer();
        i18.setName("Metta FM Solo");
        i18.setUrl("http://c1.siar.us:10136/stream");
        i18.setImage(R.drawable.metta);
        stations.add(i18);

        StationInstancer i19 =  new StationInstancer();
        i19.setName("MNC Trijaya FM Semarang");
        i19.setUrl("http://stream.suararadio.com:8000/sindosemarang.stereo");
        i19.setImage(R.drawable.mncsemarang);
        stations.add(i19);

        StationInstancer i20 =  new StationInstancer();
        i20.setName("Mooxa Radio");
        i20.setUrl("https://a6.siar.us/radio/8010/stream");
        i20.setImage(R.drawable.mooxa);
        stations.add(i20);

        StationInstancer i21 =  new StationInstancer();
        i21.setName("MTAFM");
        i21.setUrl("http://radio.mtafm.com:1079/;");
        i21.setImage(R.drawable.mtafm);
        stations.add(i21);

        StationInstancer i22 =  new StationInstancer();
        i22.setName("Nur FM Rembang");
        i22.setUrl("http://45.64.98.181:8002/live");
        i22.setImage(R.drawable.nurfm);
        stations.add(i22);

        StationInstancer i23 =  new StationInstancer();
        i23.setName("Paduka FM");
        i23.setUrl("http://paduka.myradio.web.id:8888/padukafm");
        i23.setImage(R.drawable.paduka);
        stations.add(i23);

        StationInstancer i24 =  new StationInstancer();
        i24.setName("PTPN Radio Solo 99.6 FM");
        i24.setUrl("https://ssg.streamingmurah.com:8040/stream");
        i24.setImage(R.drawable.ptpn);
        stations.add(i24);

        StationInstancer i25 =  new StationInstancer();
        i25.setName("Radio Al-Manshuroh Cilacap");
        i25.setUrl("http://209.58.160.62:11162/");
        i25.setImage(R.drawable.radioalmanshuroh);
        stations.add(i25);

        StationInstancer i26 =  new StationInstancer();
        i26.setName("Radio Gama FM");
        i26.setUrl("http://svara-stream.radioddns.net:8000/tegal_gamafm_stereo");
        i26.setImage(R.drawable.gemafm);
        stations.add(i26);

        StationInstancer i27 =  new StationInstancer();
        i27.setName("Radio Gentara");
        i27.setUrl("https://sukmben.radiogentara.com:8081/gentara64");
        i27.setImage(R.drawable.gentara);
        stations.add(i27);

        StationInstancer i28 =  new StationInstancer();
        i28.setName("Radio Idola Semarang");
        i28.setUrl("https://server.radioidola.com:8880/idolafm");
        i28.setImage(R.drawable.radioidola);
        stations.add(i28);

        StationInstancer i29 =  new StationInstancer();
        i29.setName("Radio Imelda FM");
        i29.setUrl("https://server.radioimeldafm.co.id/radio/8000/imeldafm");
        i29.setImage(R.drawable.imelda);
        stations.add(i29);

        StationInstancer i30 =  new StationInstancer();
        i30.setName("Radio Magelang FM");
        i30.setUrl("http://202.65.114.229:9952/");
        i30.setImage(R.drawable.radiomagelang);
        stations.add(i30);

        StationInstancer i31 =  new StationInstancer();
        i31.setName("Radio Mendhut FM");
        i31.setUrl("http://streaming.mendhutfm.com:8790/");
        i31.setImage(R.drawable.mendhutfm);
        stations.add(i31);

        StationInstancer i32 =  new StationInstancer();
        i32.setName("Radio Purbowangi FM Gombong");
        i32.setUrl("http://u.klikhost.net:7130/;stream.nsv");
        i32.setImage(R.drawable.purbowangi);
        stations.add(i32);

        StationInstancer i33 =  new StationInstancer();
        i33.setName("Radio SJFM Juwana");
        i33.setUrl("http://103.28.148.18:9014/");
        i33.setImage(R.drawable.radiosjfm);
        stations.add(i33);

        StationInstancer i34 =  new StationInstancer();
        i34.setName("Radio Suara Kudus FM");
        i34.setUrl("http://94.237.2.248:8025/stream");
        i34.setImage(R.drawable.suarakudus);
        stations.add(i34);

        StationInstancer i35 =  new StationInstancer();
        i35.setName("Radio Suara Sidoarjo");
        i35.setUrl("http://audio.suarasidoarjo.id:8002/");
        i35.setImage(R.drawable.suarasidoarjo);
        stations.add(i35);

        StationInstancer i36 =  new StationInstancer();
        i36.setName("Radio Swara Semarang");
        i36.setUrl("https://server.radioimeldafm.co.id/radio/8010/swarasemarang");
        i36.setImage(R.drawable.swara);
        stations.add(i36);

        StationInstancer i37 =  new StationInstancer();
        i37.setName("Radio Tiara FM Sampang");
        i37.setUrl("http://stream.suararadio.com:8000/cilacap_tiarafm_stereo");
        i37.setImage(R.drawable.tiara);
        stations.add(i37);

        StationInstancer i38 =  new StationInstancer();
        i38.setName("Ragasakti FM");
        i38.setUrl("http://live4.rs3fm.com:8000/rs3");
        i38.setImage(R.drawable.ragadakti);
        stations.add(i38);

        StationInstancer i39 =  new StationInstancer();
        i39.setName("Ramapati Pasuruan");
        i39.setUrl("http://freeuk29.listen2myradio.com:14924/");
        i39.setImage(R.drawable.ramapati);
        stations.add(i39);

        StationInstancer i40 =  new StationInstancer();
        i40.setName("Rapma FM");
        i40.setUrl("https://c2.siar.us:9999/stream");
        i40.setImage(R.drawable.rapma);
        stations.add(i40);

        StationInstancer i41 =  new StationInstancer();
        i41.setName("Rasika FM");
        i41.setUrl("https://svara-stream.radioddns.net:8443/rasikasemarang_mono");
        i41.setImage(R.drawable.rasika);
        stations.add(i41);

        StationInstancer i42 =  new StationInstancer();
        i42.setName("Sonora Semarang");
        i42.setUrl("http://sci.streamingmurah.com:8319/");
        i42.setImage(R.drawable.sonora);
        stations.add(i42);

        StationInstancer i43 =  new StationInstancer();
        i43.setName("Suara Banjarnegara");
        i43.setUrl("http://109.169.76.155:35143/");
        i43.setImage(R.drawable.sbbanjar);
        stations.add(i43);

        StationInstancer i44 =  new StationInstancer();
        i44.setName("Suara Pati FM");
        i44.setUrl("http://80.84.57.76:22944/");
        i44.setImage(R.drawable.suarapati);
        stations.add(i44);

        StationInstancer i45 =  new StationInstancer();
        i45.setName("Ta Radio Solo");
        i45.setUrl("http://taradio.onlivestreaming.net:10350/stream");
        i45.setImage(R.drawable.taradio);
        stations.add(i45);

        StationInstancer i46 =  new StationInstancer();
        i46.setName("Top Fm 95.1");
        i46.setUrl("http://stream.suararadio.com:8000/topfm951_mono");
        i46.setImage(R.drawable.topfm);
        stations.add(i46);

        StationInstancer i47 =  new StationInstancer();
        i47.setName("XBiz Radio 100.7 FM");
        i47.setUrl("http://freeuk24.listen2myradio.com:20316/");
        i47.setImage(R.drawable.xbiz);
        stations.add(i47);


        // A fresh ArrayList is returned to the caller, which hands it to the adapter.
        return stations;
    }

    /**
     * Registering in onStart and unregistering in onStop means status events reach this screen
     * only while it is visible; events posted while it is stopped are not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps the pairing with onStart exact; EventBus throws
        // if the same subscriber is registered twice, so a missing unregister would fail on the
        // next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Releases the ad view first and then unbinds the manager, mirroring the bind done in
     * onResume.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        radioManager.unbind();
        super.onDestroy();
    }
    /**
     * The manager is bound on every resume, not just once, so it is rebound each time the activity
     * returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        radioManager.bind();
    }
    /**
     * Two presses within 2000 ms are needed to leave. Example: backPressedTime is 0 and the first
     * press comes at t=10000, so 10000 > 2000 starts a window and shows the toast; a press at
     * t=11500 gives 1500, which closes the app; a press at t=12500 instead gives 2500 and starts a
     * new window.
     */
    @Override
    public void onBackPressed() {
        long t = System.currentTimeMillis();
        // The test is strictly greater than, so a second press exactly 2000 ms later still counts
        // as inside the window.
        if (t - backPressedTime > 2000) {    // 2 secs
            backPressedTime = t;
            Toast.makeText(this, "Press back again to leave",
                    Toast.LENGTH_SHORT).show();
        } else {    // second press within the window: quit
            finish();
            // After finish, the process itself is ended, so nothing that runs after onDestroy in
            // this process keeps going.
            System.exit(0);
        }
    }

    /**
     * Receives the status strings posted on the default EventBus; any string not listed in the
     * switch, LOADING included, is ignored and leaves the icon unchanged.
     */
    @Subscribe
    public void onEvent(String status) {
        // PAUSED and IDLE share one branch and both show the play icon; only PLAYING shows the
        // pause icon.
        switch (status) {
            case "PLAYING":
                trigger.setImageResource(R.drawable.ic_pause_black);
                break;
            case "PAUSED":
            case "IDLE":
                trigger.setImageResource(R.drawable.ic_play_arrow_black);
                break;
            // An error only shows a toast and does not reset the icon, so the button keeps
            // whatever icon the last PLAYING, PAUSED or IDLE event set.
            case "ERROR":
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    //region Events


    @OnClick(R.id.playTrigger)
    public void onClicked() {
        // Play and pause share one button; the icon is not changed here but only when the next
        // status event arrives.
        radioManager.playOrPause();
    }

    /**
     * Wired to the ListView by ButterKnife; position indexes into the adapter, which holds the
     * list from loadStations in the same order.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        // The cast holds only because the adapter is built from StationInstancer objects.
        StationInstancer station = (StationInstancer) parent.getItemAtPosition(position);
        // The handler only proceeds for a non-null row whose name differs from the text on screen,
        // and never while RadioManager reports LOADING, so a tap during a pending load is dropped
        // rather than queued.
        if (station != null && stationName.getText() != station.getName() && !RadioManager.getStatus().equals("LOADING")) {
            stationName.setText(station.getName());
            // The logo is loaded from the drawable resource id stored in the station, not from the
            // network.
            Picasso.get().load(station.getImage()).into(stationLogo);
            // The mini player stays hidden until the first accepted tap, and nothing shown here
            // hides it again.
            subPlayer.setVisibility(View.VISIBLE);
            // The station is passed to the manager before playOrPause is called, so the toggle
            // comes after the new station is set.
            radioManager.passShoutcast(station);
            radioManager.playOrPause();
        }
    }

    /**
     * The ad is paused before super.onPause, in the reverse order of onResume, which resumes it
     * after super.onResume.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

}

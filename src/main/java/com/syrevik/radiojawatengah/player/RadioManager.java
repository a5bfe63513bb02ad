/*
 * Lets a screen drive the playback service. with() makes an instance, bind() starts and binds
 * RadioService, and the connection callback stores the service later, when the main thread
 * delivers it. passShoutcast() only records the station, and playOrPause() forwards that station's
 * URL; until both a station and a connected service exist, it does nothing. Status comes from the
 * service's static field, so reading it needs no binding.
 */
package com.syrevik.radiojawatengah.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syrevik.radiojawatengah.util.StationInstancer;

/**
 * Binds a screen to RadioService and hands it the station to play. The service posts each status
 * ("IDLE", "LOADING", "PLAYING", "PAUSED", "ERROR") as a String on the default EventBus.
 */
public class RadioManager {

    private final Context context;
    private RadioService service;
    private StationInstancer station;
    /**
     * Set only from the result of bindService, so a failed bind is tried again by the next bind()
     * and is never passed to unbindService.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private RadioManager(Context context) {
        this.context = context;
    }

    public static RadioManager with(Context context) {
        return new RadioManager(context);
    }

    public static String getStatus() {
        return RadioService.status;
    }

    public void bind() {
        if (!bound) {
            bound = context.bindService(new Intent(context, RadioService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbind() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
            // Cleared here because onServiceDisconnected runs only when a connection is lost, not
            // on a normal unbind.
            service = null;
        }
    }

    public void passShoutcast(StationInstancer station) {
        this.station = station;
    }

    public void playOrPause() {
        if (station != null && service != null) {
            service.playOrPause(station.getUrl());
        }
    }
}

/*
 * Plays one raw audio resource on a loop while this started service runs: onCreate prepares the
 * player, each start command begins playback, and onDestroy stops and releases it; binding returns
 * null.
 */
package com.gardevia.util;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.gardevia.R;

public class EventBackgroundMusic extends Service {
    public MediaPlayer music;

    public void onCreate() {
        super.onCreate();
        this.music = MediaPlayer.create(this, R.raw.event_sound);
        this.music.setLooping(true);
        this.music.setVolume(100.0F, 100.0F);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        this.music.start();
        // START_STICKY lets the system recreate the service after killing it, which runs
        // onStartCommand and playback again.
        return START_STICKY;
    }

    public void onStart(Intent intent, int startId) {
    }

    public void onDestroy() {
        this.music.stop();
        this.music.release();
    }

    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onLowMemory() {
    }
}

/*
 * Handles closing the gold store. Taps within one second of store.delay are ignored. Otherwise the
 * close dialog is dismissed and the activity is finished 300 ms later through the static
 * GoldStore.handler.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.gardevia.activity.GoldStore;

public class GoldStoreDebounceClickListener implements View.OnClickListener {

    final GoldStore store;

    public GoldStoreDebounceClickListener(GoldStore goldStore) {
        store = goldStore;
    }

    @Override
    public void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // store.delay holds the time of the last accepted tap, not a duration; e.g. 1500 ms after
        // it, 1500 >= 1000 and the tap goes through.
        if ((elapsedRealtime - store.delay) < 1000) {
            return;
        }
        store.delay = SystemClock.elapsedRealtime();
        store.sound.playClickSound();
        store.closeDialog.dismiss();
        Handler handler = GoldStore.handler;
        // With a null handler the dialog still closes, but the store stays open.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    store.finish();
                }
            }, 300);
        }
    }
}

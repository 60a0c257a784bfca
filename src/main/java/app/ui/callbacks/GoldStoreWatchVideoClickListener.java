/*
 * Hands every click to the static GoldStore.watchVideo, together with the store this listener was
 * built for; the clicked view is not used.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GoldStore;

public class GoldStoreWatchVideoClickListener implements View.OnClickListener {
    private final GoldStore store;

    public GoldStoreWatchVideoClickListener(GoldStore store) {
        this.store = store;
    }

    @Override
    public void onClick(View view) {
        GoldStore.watchVideo(store);
    }
}

/*
 * Click handler that forwards each click to GoldStore.watchVideo for the stored store and does
 * nothing else.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GoldStore;

public class GoldStoreOpenListener implements View.OnClickListener {
    private final GoldStore store;

    public GoldStoreOpenListener(GoldStore store) {
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        GoldStore.watchVideo(store);
    }
}

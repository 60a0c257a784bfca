/*
 * Click handler whose only action is GoldStore.watchVideo on the stored store; the clicked view is
 * not used.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GoldStore;

public class GoldStoreCloseListener implements View.OnClickListener {
    private final GoldStore store;

    public GoldStoreCloseListener(GoldStore store) {
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        GoldStore.watchVideo(store);
    }
}

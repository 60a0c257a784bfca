/*
 * Plays the click sound and closes the gold store's purchased dialog through
 * PrefrenceManager.dismissDialog. Without a debounce, every tap repeats both steps.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GoldStore;
import com.gardevia.util.PrefrenceManager;

public class GoldStoreClickListener implements View.OnClickListener {

    private final GoldStore store;

    public GoldStoreClickListener(GoldStore goldStore) {
        store = goldStore;
    }

    @Override
    public void onClick(View view) {
        store.sound.playClickSound();
        PrefrenceManager.dismissDialog(store.purchasedDialog);
    }
}

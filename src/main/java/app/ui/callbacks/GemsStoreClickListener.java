/*
 * Listener in the gems store that plays the click sound and closes the store's gems dialog through
 * PrefrenceManager.dismissDialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GemsStore;
import com.gardevia.util.PrefrenceManager;

public class GemsStoreClickListener implements View.OnClickListener {
    public final GemsStore store;

    public GemsStoreClickListener(GemsStore store) {


        this.store = store;
    }

    public void onClick(View v) {
        this.store.gameManager.playClickSound();
        PrefrenceManager.dismissDialog(this.store.gemsDialog);
    }
}

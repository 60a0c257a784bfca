package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.GoldStore;

import app.dialog.GameMessageSender;

/**
 * Starts a purchase for the product at this adapter position.
 */
public class StoreProductClickListener implements View.OnClickListener {
    public final GoldStore.PackAdapter adapter;
    public final int position;

    public StoreProductClickListener(GoldStore.PackAdapter packAdapter, int i) {
        this.adapter = packAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Set before the check below, so the selection is recorded even when the error alert is
        // shown.
        this.adapter.store.selectedIndex = this.position;
        this.adapter.store.promoPurchase = false;
        if (this.adapter.store.billingHelper == null || this.adapter.store.billingHelper.unavailable) {
            this.adapter.store.showAlert(this.adapter.store.getString(R.string.error), this.adapter.store.getString(R.string.google_err), this.adapter.store.getString(R.string.btn_ok));
            String tag = this.adapter.store.tag;
            return;
        }
        // The click sound plays once billing is known to be there, then the purchase starts with
        // request code 1001. If that call throws IllegalStateException, the error is logged and
        // trackFailures stays as set.
        this.adapter.store.sound.playClickSound();
        this.adapter.store.trackFailures = true;
        try {
            this.adapter.store.billingHelper.launchPurchase(this.adapter.store, this.adapter.items.get(this.position).getInApp(), 1001, this.adapter.store.purchaseListener, "");
        } catch (IllegalStateException e) {
            GameMessageSender.sendExceptionLog(this.adapter.store, this.adapter.store.tag, "onBindViewHolder", e);
            e.printStackTrace();
        }
    }
}

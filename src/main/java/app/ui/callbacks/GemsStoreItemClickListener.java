/*
 * Starts an in-app purchase for the gem pack at the row position it was built with. It first
 * records that position as the store's selected index and marks the purchase as non-promo, a flag
 * GemsMessageCallback reads to choose which fields it shows.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.GemsStore;

import app.billing.BillingHelper;
import app.dialog.GameMessageSender;

public class GemsStoreItemClickListener implements View.OnClickListener {
    private final GemsStore.GemsAdapter holder;
    private final int position;

    public GemsStoreItemClickListener(GemsStore.GemsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.holder.owner.selectedIndex = this.position;
        this.holder.owner.isPromoPurchase = false;
        BillingHelper billingHelper = this.holder.owner.billingClient;
        // With no billing helper, or one marked unavailable, an error alert is shown and neither
        // the click sound nor a purchase follows.
        if (billingHelper == null || billingHelper.unavailable) {
            GemsStore gemsStore = this.holder.owner;
            gemsStore.showAlert(gemsStore.getString(R.string.error), this.holder.owner.getString(R.string.google_err), this.holder.owner.getString(R.string.btn_ok));
            String str = this.holder.owner.logTag;
            return;
        }
        this.holder.owner.gameManager.playClickSound();
        try {
            GemsStore gemsStore1 = this.holder.owner;
            // The pack's product comes from the adapter's packs list; any exception, including an
            // out-of-range position, is logged under onBindViewHolder instead of being thrown.
            gemsStore1.billingClient.launchPurchase(gemsStore1, this.holder.packs.get(position).getInApp(), 1001, this.holder.owner.purchaseListener, "");
        } catch (Exception e) {
            GemsStore gemsStore2 = this.holder.owner;
            GameMessageSender.sendExceptionLog(gemsStore2, gemsStore2.logTag, "onBindViewHolder", e);
            e.printStackTrace();
        }
    }
}

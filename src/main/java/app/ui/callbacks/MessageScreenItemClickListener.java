/*
 * Starts buying a special offer chosen by position. It records the offer's ids on the screen and
 * launches the billing flow with request code 1001 and purchaseListener2. When billing is missing
 * or busy, it shows an error popup instead, and an empty offer list reloads tab 2.
 */
package app.ui.callbacks;

import android.view.View;

import app.billing.BillingHelper;
import app.model.Campaign;
import app.network.GameState;
import com.gardevia.R;
import com.gardevia.activity.MessageScreen;

public class MessageScreenItemClickListener implements View.OnClickListener {

    final MessageScreen.SpecialOfferAdapter holder;
    private final int i;

    public MessageScreenItemClickListener(MessageScreen.SpecialOfferAdapter specialOfferAdapter, int position) {
        holder = specialOfferAdapter;
        i = position;
    }

    @Override
    public void onClick(View view) {
        holder.screen.sessionHelper.playClickSound();

        BillingHelper billingHelper = holder.screen.billingHelper;
        // When the offers ran out meanwhile (a sold-out offer leaves GameState.screens), the
        // offers tab is shown again, with its no-offer text; otherwise i must be a valid index
        // into it.
        if (GameState.screens.size() == 0) {
            holder.screen.loadTabData("", 2);
            return;
        }
        Campaign scr = GameState.screens.get(i);
        // Both ids are set before the billing flow is launched, so they are already in place when
        // it starts.
        holder.screen.ownerId = scr.getOfferData().getId();
        holder.screen.remoteId = scr.getId();
        if (billingHelper != null && !billingHelper.busy) {
            try {
                holder.screen.billingHelper.launchPurchase(holder.screen, scr.getOfferData().getInApp(), 1001, holder.screen.purchaseListener2, "");
            } catch (Exception e) {
                // On any failure while launching, endAsync is called on the helper and the trace
                // is printed; no popup is shown on this path.
                holder.screen.billingHelper.endAsync();
                e.printStackTrace();
            }
        } else {
            MessageScreen.showAlertPopup(holder.screen, holder.screen.getString(R.string.error), holder.screen.getString(R.string.google_err), holder.screen.getString(R.string.btn_ok));
        }
    }
}

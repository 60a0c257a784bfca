/*
 * Fetches in-app product details for a GoldStore through the billing service, collects the price
 * of each product whose id is among the store's skus, then builds the store's pack grid. The sku
 * query comes from the bundle given at construction, and the reply bundle is kept on the store.
 * Prices are appended to store.prices and store.adapter is replaced. store.loader is dismissed
 * both on success and on RemoteException.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gardevia.activity.GoldStore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldStoreSkuLoader implements Runnable {
    public final GoldStore store;
    public final Bundle bundle;

    public GoldStoreSkuLoader(GoldStore goldStore, Bundle bundle2) {
        this.store = goldStore;
        this.bundle = bundle2;
    }

    @Override
    public void run() {
        try {
            // Asks version 3 of the billing API for products of type inapp; the reply also stays
            // on store.bundle.
            this.store.bundle = this.store.billingService.getSkuDetails(3, this.store.getPackageName(), "inapp", this.bundle);
            int responseCode = this.store.bundle.getInt("RESPONSE_CODE");
            // Any non-zero response code skips price collection, but the grid below is still
            // built, with no prices added.
            if (responseCode == 0) {
                ArrayList<String> arrayList = this.store.bundle.getStringArrayList("DETAILS_LIST");
                int j = 0;
                // Example: with skus A, B, C and DETAILS_LIST holding entries for C then A, prices
                // gains the price of C, then the price of A.
                while (j < arrayList.size()) {
                    try {
                        // A malformed entry is skipped, so prices can end up shorter than
                        // skus.
                        JSONObject object = new JSONObject(arrayList.get(j));
                        int i = 0;
                        while (i < this.store.skus.length) {
                            // Prices are appended in DETAILS_LIST order, not skus order, and
                            // each entry adds at most one price.
                            if (object.getString("productId").equals(this.store.skus[i])) {
                                this.store.prices.add(object.getString("price"));
                                break;
                            }
                            i++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    j++;
                }
            }
            this.store.loader.dismiss();
            LinearLayout.LayoutParams layoutParams;
            // The adapter is built from store.packs, so the packs shown do not depend on whether
            // any price was found.
            this.store.adapter = store.new PackAdapter(store.packs, this.store.getApplicationContext());
            // Promo layout uses wrap-content width (-2) and two columns. Otherwise the offer image
            // is hidden and the grid spans full width (-1) with three columns.
            if (this.store.hasPromo) {
                layoutParams = (LinearLayout.LayoutParams) this.store.recyclerView.getLayoutParams();
                layoutParams.width = -2;
                this.store.recyclerView.setLayoutParams(layoutParams);
                this.store.recyclerView.setLayoutManager(new GridLayoutManager(store, 2));
                this.store.recyclerView.setAdapter(this.store.adapter);
            } else {
                this.store.offerImage.setVisibility(View.GONE);
                layoutParams = (LinearLayout.LayoutParams) this.store.recyclerView.getLayoutParams();
                layoutParams.width = -1;
                this.store.recyclerView.setLayoutParams(layoutParams);
                this.store.recyclerView.setLayoutManager(new GridLayoutManager(store, 3));
                this.store.recyclerView.setAdapter(this.store.adapter);
            }
            this.store.adapter.notifyDataSetChanged();
            this.store.recyclerView.scheduleLayoutAnimation();
            // Scrolling to position 0 puts the rebuilt grid back at its first pack.
            this.store.recyclerView.getLayoutManager().scrollToPosition(0);
        } catch (RemoteException e2) {
            e2.printStackTrace();
            this.store.loader.dismiss();
        }
    }
}

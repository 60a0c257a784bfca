/*
 * Binds the GemsStore screen to the in-app billing service and fills in pack prices once
 * connected. onServiceConnected stores the service interface on the store, queries details for
 * every id in store.packIds, and copies each returned price onto the pack item at the matching
 * index. It then dismisses the loader and builds a new GemsAdapter over store.packItems. The
 * recycler gets two columns when a promo is available, or three with the offer image hidden.
 * Disconnection is ignored.
 */
package app.ui.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.GemsStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceConnection implements ServiceConnection {

    public final GemsStore store;
    public BillingServiceConnection(GemsStore store) {
        this.store = store;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        store.billingService = IInAppBillingService.Stub.asInterface(service);
        String tag = store.logTag;
        ArrayList skuList = new ArrayList();
        skuList.addAll(Arrays.asList(store.packIds));
        Bundle querySkus = new Bundle();
        // ITEM_ID_LIST is the bundle key from which the billing call reads the product ids to look
        // up.
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            // Version 3 with type inapp asks for one-time products. A RemoteException from this
            // call jumps past all the UI setup below, including dismissing the loader.
            store.extras = store.billingService.getSkuDetails(3, store.getPackageName(), "inapp", querySkus);
            store.extras.toString();
            int response = store.extras.getInt("RESPONSE_CODE");
            store.extras.toString();
            // A non-zero response code skips price parsing but still builds the grid, so the items
            // keep whatever labels they had.
            if (response == 0) {
                ArrayList<String> responseList = store.extras.getStringArrayList("DETAILS_LIST");
                responseList.size();
                for (int i = 0; i < responseList.size(); ++i) {
                    // A malformed entry is logged and skipped, and the remaining entries are still
                    // processed.
                    try {
                        JSONObject object = new JSONObject(responseList.get(i));
                        object.toString();
                        // Prices are matched by productId, not by list position, so packIds and
                        // packItems must be index-aligned for each price to land on the right
                        // item.
                        for (int j = 0; j <= store.packIds.length; ++j) {
                            if (object.getString("productId").equals(store.packIds[j])) {
                                store.packItems.get(j).label = object.getString("price");
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            store.progressLoader.dismiss();
            store.packItems.toString();
            // GemsAdapter is an inner class of GemsStore, so it is created through the store
            // instance.
            store.adapter = store.new GemsAdapter(store.packItems, store.getApplicationContext());
            if (store.promoAvailable) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) store.gemsRecycler.getLayoutParams();
                layoutParams.width = -2;
                store.gemsRecycler.setLayoutParams(layoutParams);
                store.gemsRecycler.setLayoutManager(new GridLayoutManager(store, 2));
                store.gemsRecycler.setAdapter(store.adapter);
            } else {
                store.offerImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) store.gemsRecycler.getLayoutParams();
                layoutParams.width = -1;
                store.gemsRecycler.setLayoutParams(layoutParams);
                store.gemsRecycler.setLayoutManager(new GridLayoutManager(store, 3));
                store.gemsRecycler.setAdapter(store.adapter);
            }
            store.adapter.notifyDataSetChanged();
            store.gemsRecycler.scheduleLayoutAnimation();
            // Scrolling to position 0 shows the first pack after the grid is replaced.
            store.gemsRecycler.getLayoutManager().scrollToPosition(0);
        } catch (RemoteException remote) {
            remote.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}

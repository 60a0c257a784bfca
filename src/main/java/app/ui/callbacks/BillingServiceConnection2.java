package app.ui.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.GoldStore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gold store's billing connection: keeps the bound service on the store and posts the SKU
 * details query for the store's packs (GoldStoreSkuLoader), which then builds the grid.
 */
public class BillingServiceConnection2 implements ServiceConnection {
    public final GoldStore store;

    public BillingServiceConnection2(GoldStore store) {
        this.store = store;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        store.billingService = IInAppBillingService.Stub.asInterface(service);
        // Without a service there is nothing to ask for prices.
        if (store.billingService == null) {
            return;
        }
        ArrayList<String> skuList = new ArrayList<>(Arrays.asList(store.skus));
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        new Handler().post(new GoldStoreSkuLoader(store, querySkus));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

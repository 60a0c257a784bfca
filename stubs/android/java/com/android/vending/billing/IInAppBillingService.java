// Stand-in for Google Play In-app Billing v3 (com.android.vending.billing.IInAppBillingService, the AIDL
// interface apps bind with the Intent "com.android.vending.billing.InAppBillingService.BIND" and
// package "com.android.vending"). There is no Play Store here: StandIn is a local billing service that
// knows the catalog put into StandIn.skuPrices, owns nothing and answers UNPAID (getBuyIntent gives
// BILLING_RESPONSE_RESULT_USER_CANCELED, so no purchase completes). Only tests may set StandIn.paid,
// which makes getBuyIntent hand out a purchase. StandIn.binder(context) gives the binder to register
// for the bind Intent (under Robolectric: ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // Only a binder of this process (StandIn) is understood: there is no Play Store to talk to.
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process yields null here, whereas the AIDL-generated Stub
            // would wrap it in a proxy that forwards each call.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class StandIn extends Stub {
        public static final int RESULT_OK = 0;
        public static final int RESULT_USER_CANCELED = 1;
        public static final int RESULT_BILLING_UNAVAILABLE = 3;
        public static final int RESULT_DEVELOPER_ERROR = 5;
        public static final int RESULT_ITEM_ALREADY_OWNED = 7;
        public static final int RESULT_ITEM_NOT_OWNED = 8;

        /** Set only by tests: getBuyIntent then completes purchases. */
        public static boolean paid;
        /** The catalog: sku -> price text; getSkuDetails lists the requested skus found here. */
        public static final Map<String, String> skuPrices = new LinkedHashMap<>();
        /** Owned purchases (only ever filled in paid mode): purchase token -> purchase data. */
        public static final Map<String, JSONObject> purchases = new LinkedHashMap<>();

        public final Context context;

        public StandIn(Context context) {
            this.context = context;
        }

        public static Stub binder(Context context) {
            return new StandIn(context);
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            boolean known = "inapp".equals(type) || "subs".equals(type);
            return apiVersion >= 3 && known ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle reply = new Bundle();
            ArrayList<String> skus = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
            if (skus == null) {
                reply.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return reply;
            }
            ArrayList<String> details = new ArrayList<>();
            synchronized (skuPrices) {
                for (String sku : skus) {
                    String price = skuPrices.get(sku);
                    if (price == null) {
                        continue;
                    }
                    try {
                        // Each entry carries only productId, type and price, with the sku as title
                        // and description; Play's details also hold fields such as
                        // price_amount_micros and price_currency_code.
                        details.add(new JSONObject().put("productId", sku).put("type", type).put("price", price)
                                .put("title", sku).put("description", sku).toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            reply.putInt("RESPONSE_CODE", RESULT_OK);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle reply = new Bundle();
            if (!paid) {
                reply.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                return reply;
            }
            synchronized (purchases) {
                for (JSONObject owned : purchases.values()) {
                    if (sku.equals(owned.optString("productId"))) {
                        reply.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                        return reply;
                    }
                }
                String token = UUID.randomUUID().toString();
                JSONObject purchase;
                try {
                    purchase = new JSONObject().put("orderId", "GPA.STANDIN-" + (purchases.size() + 1))
                            .put("packageName", packageName).put("productId", sku).put("type", type)
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("developerPayload", developerPayload).put("purchaseToken", token);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                // The purchase is owned from this point on, before the buy intent is ever
                // launched; under Play a purchase exists only after the user completes the flow.
                purchases.put(token, purchase);
                // The buy flow's activity result carries these extras (the Play Store's answer).
                Intent result = new Intent("com.android.vending.billing.PURCHASE")
                        .putExtra("RESPONSE_CODE", RESULT_OK)
                        .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                        .putExtra("INAPP_DATA_SIGNATURE", "");
                reply.putInt("RESPONSE_CODE", RESULT_OK);
                reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, purchases.size(), result,
                        PendingIntent.FLAG_IMMUTABLE));
            }
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // The continuation token is ignored and no INAPP_CONTINUATION_TOKEN is returned, so
            // every owned purchase of the type comes in one reply.
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (purchases) {
                for (JSONObject purchase : purchases.values()) {
                    if (type.equals(purchase.optString("type"))) {
                        items.add(purchase.optString("productId"));
                        data.add(purchase.toString());
                        // Every signature is an empty string, where Play returns a signature of
                        // each purchase's data.
                        signatures.add("");
                    }
                }
            }
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", RESULT_OK);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return reply;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (purchases) {
                return purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}

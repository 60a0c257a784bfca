/*
 * Wraps the Play Store billing service for one app context. startSetup binds the service and
 * clears unavailable only after a version 3 in-app check succeeds. launchPurchase, queryInventory
 * and consume each call checkSetupDone first, so they throw until setup succeeds. startAsync and
 * endAsync bracket each of them through the shared busy flag, so a second operation started while
 * one is pending throws. The buy flow keeps its requestCode and listener in fields until
 * handleActivityResult uses them. The two background operations run their service calls on a new
 * thread and post the result back through a Handler.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * In-app billing v3 helper over the Play Store's IInAppBillingService: binds the service
 * (startSetup), lists owned purchases (queryInventory), runs the buy flow (launchPurchase, whose
 * result comes back through the activity's onActivityResult into handleActivityResult) and
 * consumes purchases (consume). Listeners are called on the thread that started the operation.
 * Reporting a bought pack to the server is the caller's job (its PurchaseFinishedListener).
 */
public class BillingHelper {
    /**
     * Codes of zero and above come from the billing service. The negative codes are this helper's
     * own, and getResponseDesc turns both ranges into text.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Gates log(), which writes to standard output only while this is true.
     */
    public boolean debugLog = false;
    /**
     * True until setup has succeeded, and for good when the device has no billing service; the
     * screens show their "Google Play" error instead of starting a purchase while it is set.
     */
    public boolean unavailable = true;
    /** An asynchronous operation (buy flow, inventory query, consume) is running. */
    public boolean busy = false;
    /**
     * Names the running operation only for startAsync's error message; endAsync resets it to the
     * empty string.
     */
    public String asyncOperation = "";
    public Context context;
    /** The app's licence key; the purchase data and its signature go to the server, which checks them. */
    public String signatureBase64;
    /**
     * Set from the binder in onServiceConnected and set back to null in onServiceDisconnected;
     * unavailable is left as it was on disconnect.
     */
    public IInAppBillingService service;
    public ServiceConnection serviceConnection;
    /**
     * Request code of the last buy flow started; handleActivityResult ignores results carrying any
     * other code.
     */
    public int requestCode;
    /**
     * Listener of the pending buy flow. It is set only after the store accepts the flow, and
     * handleActivityResult clears it before calling it, so a second delivery of the same result is
     * ignored.
     */
    public PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        // The application context is kept instead of the caller's, and its package name goes into
        // every service call below.
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    /**
     * Codes at or below -1000 index helperMsgs by -1000 - code, so -1005 gives index 5,
     * "-1005:User cancelled", and -1009 gives index 9, past the nine entries, so it returns
     * "-1009:Unknown IAB Helper Error". Codes 0 to 8 index iabMsgs directly. Any other code, such
     * as -5 or 9, comes back as "code:Unknown".
     */
    public static String getResponseDesc(int code) {
        String[] iabMsgs = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/");
        String[] helperMsgs = "0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error".split("/");
        if (code <= -1000) {
            int index = -1000 - code;
            if (index >= 0 && index < helperMsgs.length) {
                return helperMsgs[index];
            }
            return code + ":Unknown IAB Helper Error";
        }
        if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    /**
     * A missing code counts as OK. A Long is narrowed to int by a cast, and any other type throws
     * an unchecked RuntimeException.
     */
    public static int getResponseCode(Object responseCode) {
        if (responseCode == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        if (responseCode instanceof Integer) {
            return ((Integer) responseCode).intValue();
        }
        if (responseCode instanceof Long) {
            return (int) ((Long) responseCode).longValue();
        }
        throw new RuntimeException("Unexpected type for intent response code: " + responseCode.getClass().getName());
    }

    /**
     * Called first by launchPurchase, queryInventory and consume; startSetup and
     * handleActivityResult do not check it.
     */
    public final void checkSetupDone(String operation) {
        if (this.unavailable) {
            throw new IllegalStateException("BillingHelper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Every exit of an operation must reach endAsync; otherwise busy stays true and each later
     * operation throws here.
     */
    public final void startAsync(String operation) {
        if (this.busy) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation(" + this.asyncOperation + ") is in progress.");
        }
        this.asyncOperation = operation;
        this.busy = true;
    }

    public void endAsync() {
        this.asyncOperation = "";
        this.busy = false;
    }

    public final void log(String msg) {
        if (this.debugLog) {
            System.out.println("BillingHelper: " + msg);
        }
    }

    /**
     * The listener may be null. A failed bind reports to it at once. Otherwise it hears from
     * onServiceConnected, with the service's own code or -1001 on a RemoteException.
     */
    public void startSetup(final SetupFinishedListener listener) {
        log("Starting in-app billing setup.");
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A null binder yields a null interface, which is reported as code 3 below.
                BillingHelper.this.service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                if (BillingHelper.this.service == null) {
                    response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                } else {
                    try {
                        // Asks whether billing API version 3 supports in-app items for this
                        // package; 0 means yes.
                        response = BillingHelper.this.service.isBillingSupported(3, BillingHelper.this.context.getPackageName(), ITEM_TYPE_INAPP);
                    } catch (RemoteException e) {
                        if (listener != null) {
                            listener.onSetupFinished(new BillingResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                        }
                        e.printStackTrace();
                        return;
                    }
                }
                // Any nonzero code ends setup here with unavailable still true, so the operations
                // keep throwing.
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    if (listener != null) {
                        listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                    }
                    return;
                }
                // The only place that clears unavailable.
                BillingHelper.this.unavailable = false;
                log("In-app billing version 3 supported for " + BillingHelper.this.context.getPackageName());
                if (listener != null) {
                    listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                log("Billing service disconnected.");
                BillingHelper.this.service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the Play Store package makes the intent explicit, so only that app's service can
        // bind.
        intent.setPackage("com.android.vending");
        boolean bound;
        try {
            // bindService returns false when nothing answers the intent, and a SecurityException
            // is treated the same way.
            bound = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound && listener != null) {
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Starts the Play Store buy flow for an in-app SKU. The outcome reaches the listener through
     * handleActivityResult, or at once when the store refuses to start the flow.
     */
    public void launchPurchase(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String extraData) {
        // The setup check runs before startAsync, so an unset helper throws without leaving busy
        // set.
        checkSetupDone("launchPurchase");
        startAsync("launchPurchase");
        log("Constructing buy intent for " + sku);
        try {
            Bundle buyIntentBundle = this.service.getBuyIntent(3, this.context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A bundle without RESPONSE_CODE counts as OK through getResponseCode.
            int response = getResponseCode(buyIntentBundle.get("RESPONSE_CODE"));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // busy is cleared before the listener runs, so the listener can start another
                // operation.
                endAsync();
                if (listener != null) {
                    listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                }
                return;
            }
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored only once the store accepts the flow, so a refused flow leaves no pending
            // listener.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // The result comes back through the activity's onActivityResult under this request
            // code; busy stays true until handleActivityResult runs.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            endAsync();
            if (listener != null) {
                listener.onPurchaseFinished(new BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            endAsync();
            if (listener != null) {
                listener.onPurchaseFinished(new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
            }
        }
    }

    /**
     * To be called from the activity's onActivityResult. Returns false when the result is not the
     * buy flow's, so the activity handles it itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or arriving with no flow pending, go back to the
        // activity untouched and leave busy as it is.
        if (requestCode != this.requestCode || this.purchaseListener == null) {
            return false;
        }
        PurchaseFinishedListener listener = this.purchaseListener;
        // Cleared and ended before any callback, so each path below reports exactly once with busy
        // already false.
        this.purchaseListener = null;
        endAsync();
        if (intent == null) {
            listener.onPurchaseFinished(new BillingResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A result intent without extras is read as code 0.
        int response = getResponseCode(intent.getExtras() != null ? intent.getExtras().get("RESPONSE_CODE") : null);
        String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");
        // Both RESULT_OK and code 0 mean a purchase that still needs its data and signature.
        // RESULT_OK with code 7 reports "Problem purchashing item. (response: 7:Item Already
        // Owned)". RESULT_CANCELED reports -1005 whatever the code. Any other result code reports
        // -1006.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onPurchaseFinished(new BillingResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            try {
                // The raw data string is kept as received, and its fields are parsed as JSON;
                // input that is not a JSON object throws JSONException.
                Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                log("Purchase successful: " + purchase.sku);
                listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onPurchaseFinished(new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Lists the owned in-app purchases in the background. The listener always gets an
     * inventory; it is empty when the query failed.
     */
    public void queryInventory(final QueryInventoryListener listener) {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one;
        // it is created before the setup check and the worker start.
        final Handler handler = new Handler();
        checkSetupDone("queryInventory");
        startAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                BillingResult result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    // A null token asks for the first page of owned items.
                    String continueToken = null;
                    do {
                        Bundle ownedItems = BillingHelper.this.service.getPurchases(3, BillingHelper.this.context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                        int response = getResponseCode(ownedItems.get("RESPONSE_CODE"));
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            result = new BillingResult(response, "Error refreshing inventory (querying owned items).");
                            // Breaking keeps any purchases already added from earlier pages, but
                            // the result carries the error.
                            break;
                        }
                        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        if (purchaseDataList == null || signatureList == null) {
                            result = new BillingResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                            break;
                        }
                        // Data and signature lists are paired by index.
                        for (int i = 0; i < purchaseDataList.size(); i++) {
                            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
                        }
                        // A null or empty token ends the paging loop.
                        continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                    } while (continueToken != null && continueToken.length() != 0);
                } catch (RemoteException e) {
                    result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new BillingResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // busy is cleared on the worker before the post, so it is already false when the
                // listener runs.
                endAsync();
                final BillingResult finalResult = result;
                if (listener != null) {
                    // Posting runs the listener on the thread that called queryInventory.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(finalResult, inventory);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Consumes a purchase in the background so its SKU can be bought again. The listener may be
     * null.
     */
    public void consume(final Purchase purchase, final ConsumeFinishedListener listener) {
        // Same pattern as queryInventory: a Handler of the calling thread, setup check, busy flag,
        // then a worker thread.
        final Handler handler = new Handler();
        checkSetupDone("consume");
        startAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result;
                // A missing or empty token is detected on the worker, so even this case reaches
                // the listener through the post. The message holds the sku, or null when the
                // purchase itself is null.
                if (purchase == null || purchase.token == null || purchase.token.length() == 0) {
                    result = new BillingResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + (purchase == null ? null : purchase.sku));
                } else {
                    try {
                        // consumePurchase returns the response code directly rather than a bundle.
                        int response = BillingHelper.this.service.consumePurchase(3, BillingHelper.this.context.getPackageName(), purchase.token);
                        if (response == BILLING_RESPONSE_RESULT_OK) {
                            result = new BillingResult(response, "Successful consume of sku " + purchase.sku);
                        } else {
                            result = new BillingResult(response, "Error consuming sku " + purchase.sku);
                        }
                    } catch (RemoteException e) {
                        result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
                    }
                }
                // Runs on every path of the worker, so busy is always cleared before the result is
                // posted.
                endAsync();
                final BillingResult finalResult = result;
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Gets back the same Purchase object it was given, with the consume result.
     */
    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /**
     * On every path except success the purchase argument is null.
     */
    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    /**
     * Receives setup results from startSetup, either at once when binding fails or later from
     * onServiceConnected.
     */
    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }
}

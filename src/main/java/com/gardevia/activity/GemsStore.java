/*
 * Runs the gem store screen. onCreate sizes every view from the screen height, reads the "data"
 * extra and parses it into the pack list and the promo, then starts the billing service and the
 * billing helper. A tap on the promo image, or on a pack through the item listener, launches a
 * purchase with the shared purchaseListener. That listener consumes the item, reports it to the
 * server, stores it as pending, and keeps the loader up until a reply arrives. The static handler
 * and alertDialog are shared with outside code, so finish() clears the handler and dismisses every
 * dialog it can reach.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.model.GoldPack;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.BillingServiceConnection;
import app.ui.callbacks.GemsMessageCallback;
import app.ui.callbacks.GemsStoreClickListener;
import app.ui.callbacks.GemsStoreItemClickListener;
import app.ui.callbacks.GemsStoreTypeToken;
import app.ui.callbacks.GemsStoreVisibilityListener;

import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gems store, the twin of GoldStore: a grid of gem packs (data.gemsstore of the GEMSS reply) and
 * an optional promo image (data.promo). A pack is bought through Play Billing; the purchase goes to
 * the server as HPGEMS (the promo as HPG) and the server's HPG reply (1066) shows the purchased
 * dialog.
 */
public class GemsStore extends Activity implements View.OnClickListener {
    /**
     * Static so outside code can post to the live store; onCreate creates it and passes it to the
     * shared GameState and SocketManager fields in onPause and onResume, and finish() clears its
     * queue and sets it to null.
     */
    public static Handler handler;
    /**
     * Static, so every GemsStore instance shares one alert; showAlert builds a new one only when
     * none is showing.
     */
    public static Dialog alertDialog;
    public TextView titleText;
    public ImageView closeButton;
    public LinearLayout centerLayout;
    public RecyclerView gemsRecycler;
    public ImageView offerImage;
    public GemsAdapter adapter;
    public BillingHelper billingClient;
    public IInAppBillingService billingService;
    public ServiceConnection serviceConnection;
    public Bundle extras = new Bundle();
    public String data;
    public String promoSku;
    public String promoId;
    /**
     * Starts empty so it is never null before parseStoreData fills it.
     */
    public String[] packIds = new String[0];
    public ArrayList<GoldPack> packItems = new ArrayList<>();
    public SessionHelper gameManager;
    public GameState screenScaler = GameState.getInstance();
    public FontLoader fontLoader;
    public LoadingDialog progressLoader;
    public String logTag = "GEMS-STORE ";
    /**
     * Stays -1 until a pack is picked; the non-promo purchase branch indexes packItems with it, so
     * it must point to a real pack before a pack purchase finishes.
     */
    public int selectedIndex = -1;
    /**
     * Chooses the reporting branch in purchaseListener; onClick sets it to true before it launches
     * the promo purchase.
     */
    public boolean isPromoPurchase = false;
    /**
     * Set to false by parseStoreData when data.promo is an empty object.
     */
    public boolean promoAvailable = true;
    /**
     * onBackPressed lets the back key close the store only while this is true.
     */
    public boolean backEnabled = true;
    public Dialog gemsDialog;
    /**
     * Stored in onCreate so onWindowFocusChanged can decide whether to apply the system UI flags
     * again.
     */
    public int sdkVersion;
    /**
     * Runs once billing setup succeeds, as the callback of the queryInventory call in
     * setupBilling.
     */
    public BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
        @Override // BillingHelper.QueryInventoryListener
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // A purchase left unconsumed by an earlier run is consumed, so its pack can be bought
            // again.
            if (inventory.getOwnedSkus().size() != 0) {
                // Only the first owned SKU is consumed on each query, and with a null listener
                // nothing reports the result.
                GemsStore.this.billingClient.consume(inventory.getPurchase(inventory.getOwnedSkus().get(0)), null);
            }
        }
    };
    /**
     * Receives the result of consuming a new purchase; a failed consume only skips the log line.
     */
    public BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        @Override // BillingHelper.ConsumeFinishedListener
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            if (result.isSuccess()) {
                System.out.println("consume success");
            }
        }
    };
    public BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override // BillingHelper.PurchaseFinishedListener
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            GemsStore gemsStore = GemsStore.this;
            // On failure the generic bug alert is shown and nothing is sent or stored.
            if (result.isFailure()) {
                String str = gemsStore.logTag;
                result.toString();
                gemsStore.showAlert(gemsStore.getString(R.string.warn_title), gemsStore.getString(R.string.bug_msg), gemsStore.getString(R.string.btn_ok));
                return;
            }
            // The purchase is consumed and then reported; the server's HPG reply shows the dialog.
            gemsStore.billingClient.consume(purchase, gemsStore.consumeListener);
            // The current loader is dismissed and shown again with the loader message while the
            // server's reply is awaited.
            gemsStore.progressLoader.dismiss();
            gemsStore.progressLoader.show(gemsStore.getString(R.string.loader_msg));
            try {
                // orderId and productId come from the receipt JSON; a missing key throws
                // JSONException, and then the purchase is neither reported nor saved.
                JSONObject jSONObject = new JSONObject(purchase.originalJson);
                String orderId = jSONObject.getString("orderId");
                String productId = jSONObject.getString("productId");
                // The promo branch reports promoId and promoSku from parseStoreData, not the
                // receipt's productId, and saves the purchase with isPromo 1.
                if (gemsStore.isPromoPurchase) {
                    GameMessageSender.sendPurchaseGems(gemsStore.promoId, gemsStore.promoSku, purchase.originalJson, purchase.signature, orderId, 1, "");
                    GemsStore.savePurchase(gemsStore, gemsStore.promoId, gemsStore.promoSku, purchase.originalJson, purchase.signature, orderId, 1);
                    return;
                }
                // The pack branch takes the pack id from packItems at selectedIndex and the SKU
                // from the receipt, and saves with isPromo 0.
                String packId = gemsStore.packItems.get(gemsStore.selectedIndex).getId();
                GameMessageSender.sendHuaweiPurchase(packId, productId, purchase.originalJson, purchase.signature, orderId);
                GemsStore.savePurchase(gemsStore, packId, productId, purchase.originalJson, purchase.signature, orderId, 0);
            } catch (JSONException e) {
                GameMessageSender.sendExceptionLog(gemsStore, gemsStore.logTag, "purchasedFinishedlistener", e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Keeps the purchase as the pending record (same keys as GoldStore's) until the server's HPG
     * reply clears it, so it is sent again after a lost connection.
     */
    public static void savePurchase(GemsStore gemsStore, String packId, String sku, String receiptData, String receiptSignature, String orderId, int isPromo) {
        // Builds a flat JSON record; for a promo (isPromo 1) isGold is true and isGems false, and
        // for a pack the two flags are the other way round.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("flag", true);
            jSONObject.put("isGold", isPromo == 1);
            jSONObject.put("isGems", isPromo != 1);
            jSONObject.put("packId", packId);
            jSONObject.put("inapp", sku);
            jSONObject.put("reciepData", receiptData);
            jSONObject.put("reciepSignature", receiptSignature);
            jSONObject.put("orderId", orderId);
            jSONObject.put("isPromo", isPromo);
            // Stored only when every put succeeds; on a JSONException nothing is stored and the
            // error is only printed.
            PrefrenceManager.setPendingPurchase(jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog and argument order as GoldStore.showPurchasedDialog: the fourth value fills the
     * fifth row and the fifth value the fourth.
     */
    public static void showPurchasedDialog(GemsStore gemsStore, long value1, long value2, long value3, long value5, long value4) {
        // The dialog is built only when none is showing, so a second call while it is open is
        // ignored and its values are not refreshed.
        Dialog dialog = gemsStore.gemsDialog;
        if (dialog == null || !dialog.isShowing()) {
            gemsStore.gemsDialog = new Dialog(gemsStore, R.style.DailogTheme);
            gemsStore.gemsDialog.requestWindowFeature(1);
            gemsStore.gemsDialog.setContentView(R.layout.purchased_gold);
            gemsStore.gemsDialog.setCancelable(false);
            WindowManager.LayoutParams attributes = gemsStore.gemsDialog.getWindow().getAttributes();
            attributes.windowAnimations = R.style.PauseDialogAnimation;
            ImageView imageView = (ImageView) gemsStore.gemsDialog.findViewById(R.id.close);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Sizes assume a 720px-high design and scale by height; the two widths go through
            // scaleTo1280 instead.
            layoutParams.width = gemsStore.scale(90);
            layoutParams.height = gemsStore.scale(90);
            layoutParams.rightMargin = gemsStore.scale(20);
            layoutParams.topMargin = gemsStore.scale(20);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) gemsStore.gemsDialog.findViewById(R.id.background).getLayoutParams();
            layoutParams2.width = gemsStore.screenScaler.scaleTo1280(816);
            layoutParams2.height = gemsStore.scale(596);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) gemsStore.gemsDialog.findViewById(R.id.title).getLayoutParams();
            layoutParams3.width = gemsStore.screenScaler.scaleTo1280(479);
            layoutParams3.height = gemsStore.scale(182);
            layoutParams3.topMargin = gemsStore.scale(-20);
            ((FrameLayout.LayoutParams) gemsStore.gemsDialog.findViewById(R.id.center_relative).getLayoutParams()).topMargin = gemsStore.scale(80);
            TextView[] textViewArr = new TextView[5];
            TextView[] textViewArr2 = new TextView[5];
            // Five rows of label and value, but only four icons (p1 to p4), so the icon sizing is
            // skipped for the last row.
            for (int i = 0; i < 5; i++) {
                if (i < 4) {
                    // Views are found by building their resource names, so the purchased_gold
                    // layout must define p1 to p4, txt1 to txt5 and value1 to value5.
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) gemsStore.gemsDialog.findViewById(gemsStore.getResources().getIdentifier("p" + (i + 1), "id", gemsStore.getPackageName())).getLayoutParams();
                    layoutParams4.width = gemsStore.scale(46);
                    layoutParams4.height = gemsStore.scale(46);
                    layoutParams4.topMargin = gemsStore.scale(70);
                }
                textViewArr[i] = (TextView) gemsStore.gemsDialog.findViewById(gemsStore.getResources().getIdentifier("txt" + (i + 1), "id", gemsStore.getPackageName()));
                textViewArr2[i] = (TextView) gemsStore.gemsDialog.findViewById(gemsStore.getResources().getIdentifier("value" + (i + 1), "id", gemsStore.getPackageName()));
                textViewArr[i].setTextSize(0, gemsStore.screenScaler.scaleFloatHeight(40.0f));
                textViewArr[i].setTypeface(FontLoader.boogalooTypeface);
                textViewArr2[i].setPadding(0, 0, 0, gemsStore.scale(10));
                textViewArr2[i].setTextSize(0, gemsStore.screenScaler.scaleFloatHeight(44.0f));
                textViewArr2[i].setTypeface(FontLoader.boogalooTypeface);
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) textViewArr2[i].getLayoutParams();
                layoutParams5.width = gemsStore.screenScaler.scaleTo1280(160);
                layoutParams5.height = gemsStore.scale(73);
            }
            // The close button's listener gets this store; what it does is set in
            // GemsStoreClickListener.
            imageView.setOnClickListener(new GemsStoreClickListener(gemsStore));
            textViewArr2[0].setText(PrefrenceManager.formatNumber(value1));
            textViewArr2[1].setText(PrefrenceManager.formatNumber(value2));
            textViewArr2[2].setText(PrefrenceManager.formatNumber(value3));
            // value4 goes to the fourth row and value5 to the fifth, which with the parameter
            // order gives the swap described above.
            textViewArr2[3].setText(PrefrenceManager.formatNumber(value4));
            textViewArr2[4].setText(PrefrenceManager.formatNumber(value5));
            // The coin sound plays once, just before the dialog shows.
            gemsStore.gameManager.playCoinSound();
            gemsStore.gemsDialog.show();
        }
    }

    /**
     * Builds one OK-only alert from alert_popup and sizes it from the screen height; a call made
     * while the shared alert is showing is dropped, along with its text.
     */
    public final void showAlert(String title, String message, String buttonText) {
        Dialog dialog = alertDialog;
        if (dialog == null || !dialog.isShowing()) {
            alertDialog = new Dialog(this, R.style.DailogTheme);
            alertDialog.requestWindowFeature(1);
            alertDialog.setContentView(R.layout.alert_popup);
            alertDialog.setCancelable(false);
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
            attributes.windowAnimations = R.style.PauseDialogAnimation;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) alertDialog.findViewById(R.id.background).getLayoutParams();
            layoutParams.width = scale(746);
            layoutParams.height = scale(418);
            TextView textView = (TextView) alertDialog.findViewById(R.id.title);
            ((FrameLayout.LayoutParams) textView.getLayoutParams()).topMargin = scale(20);
            textView.setTextSize(0, this.screenScaler.scaleFloatHeight(44.0f));
            textView.setTypeface(FontLoader.boogalooTypeface);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) alertDialog.findViewById(R.id.close).getLayoutParams();
            layoutParams2.width = scale(66);
            layoutParams2.height = scale(68);
            layoutParams2.topMargin = scale(20);
            layoutParams2.rightMargin = this.screenScaler.scaleTo1280(12);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) alertDialog.findViewById(R.id.center_linear).getLayoutParams();
            layoutParams3.height = scale(295);
            layoutParams3.topMargin = scale(100);
            TextView textView2 = (TextView) alertDialog.findViewById(R.id.msg);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
            layoutParams4.height = scale(211);
            layoutParams4.width = scale(690);
            textView2.setTextSize(0, this.screenScaler.scaleFloatHeight(35.0f));
            textView2.setTypeface(FontLoader.boogalooTypeface);
            ((LinearLayout.LayoutParams) alertDialog.findViewById(R.id.button_linear).getLayoutParams()).topMargin = scale(10);
            TextView textView3 = (TextView) alertDialog.findViewById(R.id.yes);
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) textView3.getLayoutParams();
            layoutParams5.width = this.screenScaler.scaleTo1280(155);
            layoutParams5.height = scale(77);
            textView3.setPadding(0, 0, 0, scale(10));
            textView3.setTextSize(0, this.screenScaler.scaleFloatHeight(34.0f));
            textView3.setTypeface(FontLoader.boogalooTypeface);
            ((TextView) alertDialog.findViewById(R.id.no)).setVisibility(View.GONE);
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GemsStore.this.gameManager.playClickSound();
                    // Dismisses the static dialog, which at this point is the one this listener
                    // was attached to.
                    GemsStore.alertDialog.dismiss();
                }
            });
            textView.setText(title);
            textView2.setText(message);
            textView3.setText(buttonText);
            textView3.setVisibility(View.VISIBLE);
            PrefrenceManager.showDialog(alertDialog);
        }
    }

    @Override // android.app.Activity, android.content.ContextWrapper
    public void attachBaseContext(Context context) {
        // Wraps the base context before the activity uses it, so resources and strings resolve
        // through LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    // Scales a size given for a 720px-high layout to the screen height.
    public int scale(int i) {
        // Multiplies before dividing so integer rounding happens only once. For example, on a
        // 1080px-high screen scale(90) is 1080 * 90 / 720 = 135, and scale(46) is 49680 / 720 =
        // 69; at 720px every size stays the same.
        return GameState.screenHeight * i / 720;
    }

    @Override // android.app.Activity
    public void finish() {
        // Message 1058 goes to the dashboard before the store closes, if the dashboard's handler
        // exists.
        Handler dashboardHandler = Dashboard.dashboardHandler;
        if (dashboardHandler != null) {
            dashboardHandler.sendEmptyMessage(1058);
        }
        this.progressLoader.dismiss();
        Handler storeHandler = handler;
        if (storeHandler != null) {
            // Pending messages are dropped and the static handler is set to null, so nothing
            // posted later reaches the closing store.
            storeHandler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Socket dialogs and this store's own dialogs are closed before super.finish(), so none of
        // them stays attached to a closing activity window.
        if (SocketManager.reconnectPopup != null) {
            SocketManager.reconnectPopup.dismiss();
        }
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
            SocketManager.challengeDialog.dismiss();
        }
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
            SocketManager.connectionLossDialog.dismiss();
        }
        Dialog dialog = alertDialog;
        if (dialog != null && dialog.isShowing()) {
            alertDialog.dismiss();
        }
        Dialog dialog2 = this.gemsDialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.gemsDialog.dismiss();
        }
        super.finish();
        // Called after finish() so the closing animation is transition_out, with no enter
        // animation (0) for the screen below.
        overridePendingTransition(0, R.anim.transition_out);
    }

    public final void setupBilling() {
        // The billing service intent names the Play Store package explicitly; serviceConnection
        // must already be set, because bindService is given this field.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        // The helper is built from the base_id string resource, separately from the bound service;
        // its setup runs asynchronously and calls back below.
        this.billingClient = new BillingHelper(this, getResources().getString(R.string.base_id));
        this.billingClient.debugLog = true;
        this.billingClient.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override // BillingHelper.SetupFinishedListener
            public void onSetupFinished(BillingResult result) {
                // The inventory is queried only after a successful setup; an exception thrown by
                // the query is printed and the store stays usable.
                if (result.isSuccess()) {
                    try {
                        GemsStore.this.billingClient.queryInventory(GemsStore.this.inventoryListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Store payload: data.gemsstore is the pack array and data.promo an object, empty when there
     * is no promo. A missing key leaves the store without packs and without billing.
     */
    public final void parseStoreData() {
        try {
            // Any missing or wrongly typed key throws JSONException before serviceConnection is
            // set, so billingClient stays null, and a promo tap then shows the google_err alert.
            JSONObject jSONObject = new JSONObject(this.data).getJSONObject("data");
            JSONArray jSONArray = jSONObject.getJSONArray("gemsstore");
            // Gson turns the pack array into GoldPack objects, using the type from
            // GemsStoreTypeToken.
            this.packItems = (ArrayList) new Gson().fromJson(jSONArray.toString(), new GemsStoreTypeToken(this).getType());
            // packIds[i] is the SKU of packItems[i]; the billing connection matches prices by it.
            this.packIds = new String[this.packItems.size()];
            for (int i = 0; i < this.packItems.size(); i++) {
                this.packIds[i] = this.packItems.get(i).getInApp();
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("promo");
            // A non-empty promo needs inapp, _id and offerimg; the image goes into offerImage
            // through Glide, with a placeholder, full disk caching and no memory cache.
            if (jSONObject2.length() != 0) {
                this.promoSku = jSONObject2.getString("inapp");
                this.promoId = jSONObject2.getString("_id");
                Glide.with(getApplicationContext()).load(jSONObject2.getString("offerimg")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).apply(new RequestOptions().skipMemoryCache(true)).apply(new RequestOptions().placeholder(R.drawable.offer_placeholder)).into(this.offerImage);
            } else {
                this.promoAvailable = false;
            }
            // Created here so setupBilling, called next, has a connection to bind with.
            this.serviceConnection = new BillingServiceConnection(this);
            setupBilling();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, this.logTag, "parseStoreData", e);
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Gives the billing helper the first chance to handle the result (for example the 1001
        // request from onClick); the activity's default handling runs only when there is no helper
        // or the helper does not claim the result.
        BillingHelper helper = this.billingClient;
        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click plays the click sound, including clicks on views that neither branch
        // handles.
        this.gameManager.playClickSound();
        if (view == this.closeButton) {
            finish();
        } else if (view == this.offerImage) {
            // Set before the availability check, so the flag stays true even when the alert stops
            // the purchase.
            this.isPromoPurchase = true;
            BillingHelper helper = this.billingClient;
            // A null helper (a parse error) or one reporting unavailable shows the google_err
            // alert instead of launching a purchase.
            if (helper == null || helper.unavailable) {
                showAlert(getString(R.string.error), getString(R.string.google_err), getString(R.string.btn_ok));
                return;
            }
            try {
                // Uses request code 1001 with an empty payload; the outcome comes back through
                // onActivityResult to purchaseListener.
                helper.launchPurchase(this, this.promoSku, 1001, this.purchaseListener, "");
            } catch (IllegalStateException e) {
                GameMessageSender.sendExceptionLog(this, this.logTag, "onClick", e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gems_store);
        GameState.trackScreen("GEMSSTORE");
        // Uncaught exceptions on any thread from here on go to CrashRestartHandler with this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        this.progressLoader = new LoadingDialog(this);
        // FontLoader is constructed here, before any view below reads FontLoader.boogalooTypeface.
        this.fontLoader = new FontLoader(this);
        this.gameManager = SessionHelper.getInstance(this);
        if (PrefrenceManager.isConnected()) {
            GameMessageSender.sendTableSession(this.logTag);
        }
        ((RelativeLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).height = scale(117);
        this.titleText = (TextView) findViewById(R.id.title);
        ((FrameLayout.LayoutParams) this.titleText.getLayoutParams()).bottomMargin = scale(10);
        this.titleText.setTextSize(0, this.screenScaler.scaleFloatHeight(50.0f));
        this.titleText.setTypeface(FontLoader.boogalooTypeface);
        this.closeButton = (ImageView) findViewById(R.id.close);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
        layoutParams.width = scale(88);
        layoutParams.height = scale(83);
        layoutParams.topMargin = scale(10);
        layoutParams.rightMargin = this.screenScaler.scaleTo1280(10);
        this.centerLayout = (LinearLayout) findViewById(R.id.center_linear);
        ((RelativeLayout.LayoutParams) this.centerLayout.getLayoutParams()).bottomMargin = scale(6);
        this.offerImage = (ImageView) findViewById(R.id.offer_img);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.offerImage.getLayoutParams();
        layoutParams2.width = this.screenScaler.scaleTo1280(366);
        layoutParams2.height = scale(550);
        layoutParams2.leftMargin = this.screenScaler.scaleTo1280(40);
        this.gemsRecycler = (RecyclerView) findViewById(R.id.gems_recycler);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.gemsRecycler.getLayoutParams();
        layoutParams3.leftMargin = this.screenScaler.scaleTo1280(20);
        layoutParams3.rightMargin = this.screenScaler.scaleTo1280(20);
        this.closeButton.setOnClickListener(this);
        this.offerImage.setOnClickListener(this);
        // The static handler must exist before parseStoreData runs and before onPause or onResume
        // pass it to GameState.uiHandler.
        handler = new Handler(new GemsMessageCallback(this));
        Intent intent = getIntent();
        if (intent != null) {
            // data stays null when the activity has no intent or no "data" extra, and
            // parseStoreData then cannot read the store.
            this.data = intent.getStringExtra("data");
        }
        // The loader stays up until the billing connection has listed the packs.
        this.progressLoader.show("Please Wait...");
        parseStoreData();
        // The same system UI flags are applied here and in onWindowFocusChanged.
        this.sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new GemsStoreVisibilityListener(this, decorView));
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume set the same shared fields; only isAppInForeground differs.
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time the window regains focus, on API 19 and later
        // only.
        if (this.sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Adapter for the pack grid; it reads its own copy of the list, so when packItems is
     * reassigned later the adapter keeps showing the packs it was given.
     */
    public class GemsAdapter extends RecyclerView.Adapter {
        public GemsStore owner = GemsStore.this;
        public ArrayList<GoldPack> packs;

        public GemsAdapter(ArrayList<GoldPack> arrayList, Context context) {
            // The copy is shallow, so changes to a GoldPack, such as a label set later, still show
            // on the next bind; the context argument is not stored.
            this.packs = new ArrayList<>(arrayList);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.packs.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PackHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_item_view, viewGroup, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PackHolder packHolder = (PackHolder) viewHolder;
            GoldPack pack = this.packs.get(i);
            // A null gem count shows as 0, formatted by PrefrenceManager.formatNumber.
            packHolder.gemsText.setText(PrefrenceManager.formatNumber(pack.getGems() == null ? 0 : pack.getGems().longValue()));
            // label holds the Play Store's price text once the billing connection has it.
            packHolder.buyButton.setText(pack.label != null ? pack.label : "$ " + pack.getPrice());
            // The count of "GCP" points is shown with a leading plus; for example a vPoint of 500
            // becomes "+" followed by the formatted 500 and " GCP", and a null vPoint counts as 0.
            packHolder.gcpText.setText("+" + PrefrenceManager.formatNumber(pack.getVPoint() == null ? 0 : pack.getVPoint().longValue()) + " GCP");
            // The remove-ads tag shows only when isAdsRemove is exactly 1; null or any other value
            // hides it.
            packHolder.removeAdsTag.setVisibility(pack.getIsAdsRemove() != null && pack.getIsAdsRemove().intValue() == 1 ? View.VISIBLE : View.GONE);
            packHolder.icon.setBackgroundResource(R.drawable.ic_gems);
            // The listener is given the bound position, so a tap refers to the pack at that index
            // in this adapter's list.
            packHolder.mainLayout.setOnClickListener(new GemsStoreItemClickListener(this, i));
        }

        /**
         * Holds one pack cell and sizes all of its views once, when the holder is created, using
         * the outer store's scale and screenScaler.
         */
        public class PackHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView removeAdsTag;
            public TextView gemsText;
            public TextView buyButton;
            public TextView gcpText;
            public RelativeLayout mainLayout;

            public PackHolder(View view) {
                super(view);
                this.mainLayout = (RelativeLayout) view.findViewById(R.id.main_linear);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mainLayout.getLayoutParams();
                // Cell sizes use the 720px-high design: at a 1080px height the cell is scale(210)
                // = 315 pixels tall, and its width goes through scaleTo1280.
                layoutParams.topMargin = scale(20);
                layoutParams.leftMargin = screenScaler.scaleTo1280(20);
                layoutParams.width = screenScaler.scaleTo1280(400);
                layoutParams.height = scale(210);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.data_linear).getLayoutParams();
                layoutParams2.leftMargin = screenScaler.scaleTo1280(16);
                layoutParams2.topMargin = scale(18);
                this.icon = (ImageView) view.findViewById(R.id.store_icon);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.icon.getLayoutParams();
                layoutParams3.width = screenScaler.scaleTo1280(173);
                layoutParams3.height = scale(143);
                layoutParams3.bottomMargin = scale(10);
                layoutParams3.leftMargin = screenScaler.scaleTo1280(10);
                this.removeAdsTag = (TextView) view.findViewById(R.id.removeaddtag);
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.removeAdsTag.getLayoutParams();
                layoutParams4.leftMargin = scale(6);
                layoutParams4.width = screenScaler.scaleTo1280(218);
                layoutParams4.height = scale(52);
                this.removeAdsTag.setPadding(0, 0, screenScaler.scaleTo1280(20), 0);
                this.removeAdsTag.setTextSize(0, screenScaler.scaleFloatHeight(25.0f));
                this.removeAdsTag.setTypeface(FontLoader.boogalooTypeface);
                this.gemsText = (TextView) view.findViewById(R.id.gold);
                this.gemsText.setTextSize(0, screenScaler.scaleFloatHeight(40.0f));
                this.gemsText.setTypeface(FontLoader.boogalooTypeface);
                this.gcpText = (TextView) view.findViewById(R.id.gems_txt);
                this.gcpText.setTextSize(0, screenScaler.scaleFloatHeight(36.0f));
                this.gcpText.setTypeface(FontLoader.boogalooTypeface);
                // The GCP line is always drawn in yellow, whatever color the layout defines.
                this.gcpText.setTextColor(Color.parseColor("#FFFF00"));
                this.buyButton = (TextView) view.findViewById(R.id.buy_btn);
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) this.buyButton.getLayoutParams();
                layoutParams5.width = screenScaler.scaleTo1280(174);
                layoutParams5.height = scale(74);
                // The bottom padding shifts the price text up inside the button by a height-scaled
                // 10 design pixels.
                this.buyButton.setPadding(0, 0, 0, scale(10));
                this.buyButton.setTextSize(0, screenScaler.scaleFloatHeight(32.0f));
                this.buyButton.setTypeface(FontLoader.boogalooTypeface);
            }
        }
    }
}

/*
 * Presents an in-app gold shop whose pack list, promo offer and billing flow are built from a JSON
 * payload handed over in the launching Intent. onCreate sizes the fixed layout to the screen and
 * reads that payload. parseStoreData turns it into GoldPack entries, a parallel SKU array and an
 * optional promo, then binds the billing service and starts the BillingHelper, which consumes any
 * already owned item. Purchases, such as those started from the promo image or the special-offer
 * dialog, come back through purchaseListener, which consumes the purchase, reports it with
 * GameMessageSender and stores it through savePurchase. The pack it reports is chosen from
 * selectedIndex, promoPurchase and whether offerDialog is showing, so these must be set before the
 * purchase completes, while the handler and dialogs shared with the rest of the app are published
 * in onResume/onPause and torn down in finish.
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
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.RewardedAdManager;
import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;
import app.ui.callbacks.BillingServiceConnection2;
import app.ui.callbacks.StoreProductClickListener;
import app.ui.callbacks.GoldStoreDebounceClickListener;
import app.ui.callbacks.GoldStoreOrderListener;
import app.ui.callbacks.GoldStoreClickListener;
import app.ui.callbacks.GoldStoreMessageHandler;
import app.ui.callbacks.GoldStoreImmersiveModeListener;
import app.ui.callbacks.GoldStoreWatchVideoClickListener;
import app.ui.callbacks.GoldStoreCloseListener;
import app.ui.callbacks.GoldStoreOpenListener;
import app.model.GoldPack;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.network.GameState;
import app.locale.LocaleContextWrapper;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Also serves as the click listener for closeButton and offerImage, which onCreate registers with
 * this instance and onClick tells apart by identity.
 */
public class GoldStore extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives the instance. onCreate creates it around a GoldStoreMessageHandler,
     * onResume and onPause copy it into GameState.uiHandler, and finish clears its queue and sets
     * it to null.
     */
    public static Handler handler;
    /**
     * Shared across instances. showAlert builds a new dialog only when this one is null or not
     * showing, so a second alert during a visible one is dropped.
     */
    public static Dialog alertDialog;
    public TextView titleText;
    public ImageView closeButton;
    public LinearLayout centerLayout;
    public RecyclerView recyclerView;
    public ImageView offerImage;
    public PackAdapter adapter;
    public BillingHelper billingHelper;
    /**
     * Raw JSON text from the Intent extra "data"; it stays null if the activity was started
     * without an Intent.
     */
    public String data;
    /**
     * promoSku and promoId come from the "inapp" and "_id" fields of the payload's "promo" object;
     * purchaseListener reports them instead of the receipt's productId when promoPurchase is set.
     */
    public String promoSku;
    public String promoId;
    public IInAppBillingService billingService;
    public ServiceConnection serviceConnection;
    /**
     * Filled by parseStoreData in the same order as packs, one SKU per pack, so skus[i] belongs to
     * packs.get(i).
     */
    public String[] skus;
    public SessionHelper sound;
    public int sdkVersion;
    public GameState utils = GameState.getInstance();
    public FontLoader fonts;
    public String tag = "CHIPS-STORE ";
    /**
     * Starts at -1 until a pack is chosen. It indexes offerPacks while the offer dialog is showing
     * and packs otherwise, so it must match the list that launched the purchase.
     */
    public int selectedIndex = -1;
    /**
     * Set by the promo image click and read by purchaseListener after the offer-dialog check,
     * which picks promoId and promoSku for the report.
     */
    public boolean promoPurchase = false;
    /**
     * Cleared by parseStoreData when the payload's promo object is empty.
     */
    public boolean hasPromo = true;
    /**
     * When non-empty, the adapter shows prices.get(i) as the button text, so its order must match
     * the pack list; when empty it falls back to the pack's own price.
     */
    public ArrayList<String> prices = new ArrayList();
    public ArrayList<GoldPack> packs = new ArrayList();
    public LoadingDialog loader;
    public Bundle bundle = new Bundle();
    /**
     * Runs after billing setup succeeds. It consumes only the first owned SKU, with no completion
     * listener, so at most one leftover purchase is cleared per inventory query.
     */
    public BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
        @Override // BillingHelper.QueryInventoryListener
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // The cast assumes getOwnedSkus hands back an ArrayList; an empty list leaves nothing
            // to consume.
            ArrayList ownedSkus = (ArrayList) inventory.getOwnedSkus();
            if (ownedSkus.size() != 0) {
                GoldStore.this.billingHelper.consume(inventory.getPurchase((String) ownedSkus.get(0)), null);
            }
        }
    };
    /**
     * Passed to consume after a fresh purchase; it only reports the outcome to standard output and
     * does not change store state.
     */
    public BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        @Override // BillingHelper.ConsumeFinishedListener
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            if (result != null) {
                String str = GoldStore.this.tag;
                String str2 = "YYYYYYYYY mConsumeFinishedListener " + result;
            }
            if (result.isSuccess()) {
                System.out.println("consume success");
            } else {
                String str3 = GoldStore.this.tag;
            }
        }
    };
    /**
     * Receives every purchase launched with this listener. Failures may be reported to the server
     * or shown as an alert; successes are consumed, reported and saved as a pending purchase.
     */
    public BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override // BillingHelper.PurchaseFinishedListener
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (result.isFailure()) {
                String str = GoldStore.this.tag;
                result.toString();
                GoldStore goldStore = GoldStore.this;
                int i = goldStore.failureCount;
                // Reports failures only in offer mode with trackFailures on. Traced from
                // failureCount 0: the 1st failure sends "EO" (count 1), the 2nd and 3rd skip it
                // and show the alert (counts 2, 3), and the 4th has i % 3 == 0, so it sends again;
                // the 7th, 10th and so on follow.
                if (GameState.isOfferMode && goldStore.trackFailures && (i == 0 || i % 3 == 0)) {
                    JSONObject jSONObject = new JSONObject();
                    JSONObject jSONObject2 = new JSONObject();
                    try {
                        // The request is the event name "EO" with an empty "data" object, sent
                        // through SocketManager.sendRequest under the same event name.
                        jSONObject.put("en", "EO");
                        jSONObject.put("data", jSONObject2);
                        SocketManager.sendRequest(jSONObject, "EO");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The count rises and the method returns without any alert, so the user sees
                    // nothing on a failure that was reported.
                    GoldStore.this.failureCount++;
                    return;
                }
                // With trackFailures off, as set by the special-offer clicks, failureCount is left
                // as is and every failure ends in the alert below.
                if (goldStore.trackFailures) {
                    goldStore.failureCount = i + 1;
                }
                goldStore.showAlert(goldStore.getString(R.string.warn_title), GoldStore.this.getString(R.string.bug_msg), GoldStore.this.getString(R.string.btn_ok));
                return;
            }
            GoldStore goldStore2 = GoldStore.this;
            // The purchase is consumed before the server is told, so the same SKU can be bought
            // again whatever the report's outcome.
            goldStore2.billingHelper.consume(purchase, goldStore2.consumeListener);
            String str2 = GoldStore.this.tag;
            result.toString();
            String signature = purchase.signature;
            purchase.toString();
            // Dismissing before show replaces whatever the single loader was showing with the
            // loader_msg text while the purchase is reported.
            GoldStore.this.loader.dismiss();
            GoldStore goldStore3 = GoldStore.this;
            goldStore3.loader.show(goldStore3.getString(R.string.loader_msg));
            try {
                // orderId and productId are read from the receipt JSON; a missing field throws
                // JSONException, which goes to sendExceptionLog, and no report or pending record
                // is written.
                JSONObject jSONObject3 = new JSONObject(purchase.originalJson);
                String string = jSONObject3.getString("orderId");
                Dialog dialog = GoldStore.this.offerDialog;
                // The offer pack wins only while the offer dialog is still on screen and
                // selectedIndex is below the size of offerPacks; otherwise control falls through
                // to the promo and regular cases.
                if (dialog != null && dialog.isShowing()) {
                    GoldStore goldStore7 = GoldStore.this;
                    if (goldStore7.selectedIndex < goldStore7.offerPacks.size()) {
                        GoldStore goldStore8 = GoldStore.this;
                        // The same values go first to the server through sendPurchaseGems and then
                        // into the pending-purchase record through savePurchase; the trailing 0
                        // and "" are passed unchanged in every branch.
                        GameMessageSender.sendPurchaseGems(goldStore8.offerPacks.get(goldStore8.selectedIndex).getId(), jSONObject3.getString("productId"), purchase.originalJson, purchase.signature, jSONObject3.getString("orderId"), 0, "");
                        GoldStore goldStore9 = GoldStore.this;
                        GoldStore.savePurchase(goldStore9, goldStore9.offerPacks.get(goldStore9.selectedIndex).getId(), jSONObject3.getString("productId"), purchase.originalJson, purchase.signature, jSONObject3.getString("orderId"), 0);
                        return;
                    }
                }
                GoldStore goldStore4 = GoldStore.this;
                // Uses the stored promoSku rather than the productId from the receipt, and promoId
                // as the pack id.
                if (goldStore4.promoPurchase) {
                    GameMessageSender.sendPurchaseGems(goldStore4.promoId, goldStore4.promoSku, purchase.originalJson, purchase.signature, string, 0, "");
                    GoldStore goldStore5 = GoldStore.this;
                    GoldStore.savePurchase(goldStore5, goldStore5.promoId, goldStore5.promoSku, purchase.originalJson, purchase.signature, string, 0);
                    return;
                }
                // Default case: the pack id comes from packs at selectedIndex, so that index must
                // point into packs here.
                GameMessageSender.sendPurchaseGems(goldStore4.packs.get(goldStore4.selectedIndex).getId(), jSONObject3.getString("productId"), purchase.originalJson, purchase.signature, string, 0, "");
                GoldStore goldStore6 = GoldStore.this;
                GoldStore.savePurchase(goldStore6, goldStore6.packs.get(goldStore6.selectedIndex).getId(), jSONObject3.getString("productId"), purchase.originalJson, purchase.signature, string, 0);
            } catch (JSONException e3) {
                GoldStore goldStore12 = GoldStore.this;
                GameMessageSender.sendExceptionLog(goldStore12, goldStore12.tag, "purchasedFinishedlistener", e3);
                e3.printStackTrace();
            }
        }
    };
    public long delay = 1000;
    public Dialog purchasedDialog;
    /**
     * Set when the purchase-result dialog is built; once true, onBackPressed stops offering the
     * close dialog and leaves the screen.
     */
    public boolean rewardShown = false;
    public Dialog closeDialog;
    public Dialog offerDialog;
    /**
     * The promo image click sets this true and the special-offer clicks set it false, which
     * decides whether purchaseListener counts and reports failures.
     */
    public boolean trackFailures = true;
    public int failureCount = 0;
    /**
     * Replaced by showSpecialOffer with the list it is given; purchaseListener reads it by
     * selectedIndex while the offer dialog is showing.
     */
    public ArrayList<GoldPack> offerPacks = new ArrayList();

    /**
     * Builds one JSON record with fixed flags (flag true, isGold true, isGems false) and the given
     * pack, SKU, receipt, signature, order id and promo marker. It is stored with
     * setPendingPurchase before sendPendingPurchase is called. The key spellings "reciepData" and
     * "reciepSignature" are sent as they stand, so whatever reads the record must use the same
     * names.
     */
    public static void savePurchase(GoldStore goldStore, String packId, String sku, String receiptData, String receiptSignature, String orderId, int isPromo) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("flag", true);
            jSONObject.put("isGold", true);
            jSONObject.put("isGems", false);
            jSONObject.put("packId", packId);
            jSONObject.put("inapp", sku);
            jSONObject.put("reciepData", receiptData);
            jSONObject.put("reciepSignature", receiptSignature);
            jSONObject.put("orderId", orderId);
            jSONObject.put("isPromo", isPromo);
            PrefrenceManager.setPendingPurchase(jSONObject.toString());
            PrefrenceManager.sendPendingPurchase();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the purchase result with five numbers, one per row. The fourth argument is named
     * value5 and is shown in the fifth row, and the fifth argument, value4, in the fourth row; for
     * a call with 1, 2, 3, 4, 5 the rows read 1, 2, 3, 5, 4.
     */
    public static void showPurchasedDialog(GoldStore goldStore, long value1, long value2, long value3, long value5, long value4) {
        Dialog dialog = goldStore.purchasedDialog;
        // A result dialog already on screen blocks a new one, and the values of that call are not
        // shown.
        if (dialog == null || !dialog.isShowing()) {
            // Set before the dialog is built, so even a result dialog that later fails to build
            // has already switched off the close dialog on back.
            goldStore.rewardShown = true;
            goldStore.purchasedDialog = new Dialog(goldStore, R.style.DailogTheme);
            goldStore.purchasedDialog.requestWindowFeature(1);
            goldStore.purchasedDialog.setContentView(R.layout.purchased_gold);
            goldStore.purchasedDialog.setCancelable(false);
            WindowManager.LayoutParams attributes = goldStore.purchasedDialog.getWindow().getAttributes();
            attributes.windowAnimations = R.style.PauseDialogAnimation;
            ImageView imageView = (ImageView) goldStore.purchasedDialog.findViewById(R.id.close);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = goldStore.scale(90);
            layoutParams.height = goldStore.scale(90);
            layoutParams.rightMargin = goldStore.scale(20);
            layoutParams.topMargin = goldStore.scale(20);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) goldStore.purchasedDialog.findViewById(R.id.background).getLayoutParams();
            // Widths in this file go through utils.scaleTo1280, while heights and vertical margins
            // use scale or scaleUnchecked against a 720-pixel height.
            layoutParams2.width = goldStore.utils.scaleTo1280(816);
            layoutParams2.height = goldStore.scale(596);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) ((ImageView) goldStore.purchasedDialog.findViewById(R.id.title)).getLayoutParams();
            layoutParams3.width = goldStore.utils.scaleTo1280(479);
            layoutParams3.height = goldStore.scaleUnchecked(182);
            layoutParams3.topMargin = goldStore.scaleUnchecked(-20);
            ((FrameLayout.LayoutParams) goldStore.purchasedDialog.findViewById(R.id.center_relative).getLayoutParams()).topMargin = goldStore.scaleUnchecked(80);
            TextView[] textViewArr = new TextView[5];
            TextView[] textViewArr2 = new TextView[5];
            // Builds five rows whose views are looked up by resource name: "txt1".."txt5" and
            // "value1".."value5", plus icons "p1".."p4" for the first four rows only. The layout
            // must hold every one of these ids, or findViewById returns null and the setup throws.
            for (int i = 0; i < 5; i++) {
                if (i < 4) {
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) goldStore.purchasedDialog.findViewById(goldStore.getResources().getIdentifier("p" + (i + 1), "id", goldStore.getPackageName())).getLayoutParams();
                    layoutParams4.width = goldStore.scale(46);
                    layoutParams4.height = goldStore.scale(46);
                    layoutParams4.topMargin = goldStore.scaleUnchecked(70);
                }
                textViewArr[i] = (TextView) goldStore.purchasedDialog.findViewById(goldStore.getResources().getIdentifier("txt" + (i + 1), "id", goldStore.getPackageName()));
                textViewArr2[i] = (TextView) goldStore.purchasedDialog.findViewById(goldStore.getResources().getIdentifier("value" + (i + 1), "id", goldStore.getPackageName()));
                textViewArr[i].setTextSize(0, goldStore.utils.scaleFloatHeight(40.0f));
                textViewArr[i].setTypeface(FontLoader.boogalooTypeface);
                textViewArr2[i].setPadding(0, 0, 0, goldStore.scale(10));
                textViewArr2[i].setTextSize(0, goldStore.utils.scaleFloatHeight(44.0f));
                textViewArr2[i].setTypeface(FontLoader.boogalooTypeface);
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) textViewArr2[i].getLayoutParams();
                layoutParams5.width = goldStore.utils.scaleTo1280(160);
                layoutParams5.height = goldStore.scaleUnchecked(73);
            }
            // The close icon gets a GoldStoreClickListener built with this activity.
            imageView.setOnClickListener(new GoldStoreClickListener(goldStore));
            textViewArr2[0].setText(PrefrenceManager.formatNumber(value1));
            textViewArr2[1].setText(PrefrenceManager.formatNumber(value2));
            textViewArr2[2].setText(PrefrenceManager.formatNumber(value3));
            textViewArr2[3].setText(PrefrenceManager.formatNumber(value4));
            textViewArr2[4].setText(PrefrenceManager.formatNumber(value5));
            // The coin sound plays just before the dialog appears.
            goldStore.sound.playCoinSound();
            goldStore.purchasedDialog.show();
        }
    }

    /**
     * Static entry for the rewarded video. The loader text changes to "Video Loading..." and the
     * ad is shown only if Dashboard.videoAdManager exists, but both GameState flags are set either
     * way, so with no manager the loader stays up and videoRewarded is reset to false.
     */
    public static void watchVideo(GoldStore goldStore) {
        goldStore.sound.playClickSound();
        goldStore.loader.dismiss();
        goldStore.loader.show("Video Loading...");
        RewardedAdManager videoAdManager = Dashboard.videoAdManager;
        if (videoAdManager != null) {
            videoAdManager.showRewardedAd();
        }
        GameState.isGoldClose = true;
        GameState.videoRewarded = false;
    }

    /**
     * Builds and shows a one-button alert with the given title, message and button text. Only the
     * "yes" view is used, with "no" hidden, and its click plays the click sound and dismisses the
     * shared static alertDialog.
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
            GameState utils1 = this.utils;
            textView.setTextSize(0, utils1.scaleFloatHeight(44.0f));
            textView.setTypeface(FontLoader.boogalooTypeface);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ((ImageView) alertDialog.findViewById(R.id.close)).getLayoutParams();
            layoutParams2.width = scaleUnchecked(66);
            layoutParams2.height = scaleUnchecked(68);
            layoutParams2.topMargin = scaleUnchecked(20);
            layoutParams2.rightMargin = this.utils.scaleTo1280(12);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) alertDialog.findViewById(R.id.center_linear).getLayoutParams();
            layoutParams3.height = scale(295);
            layoutParams3.topMargin = scale(100);
            TextView textView2 = (TextView) alertDialog.findViewById(R.id.msg);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
            layoutParams4.height = scale(211);
            layoutParams4.width = scale(690);
            GameState utils2 = this.utils;
            textView2.setTextSize(0, utils2.scaleFloatHeight(35.0f));
            textView2.setTypeface(FontLoader.boogalooTypeface);
            ((LinearLayout.LayoutParams) alertDialog.findViewById(R.id.button_linear).getLayoutParams()).topMargin = scale(10);
            TextView textView3 = (TextView) alertDialog.findViewById(R.id.yes);
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) textView3.getLayoutParams();
            layoutParams5.width = this.utils.scaleTo1280(155);
            layoutParams5.height = scale(77);
            textView3.setPadding(0, 0, 0, scale(10));
            GameState utils3 = this.utils;
            textView3.setTextSize(0, utils3.scaleFloatHeight(34.0f));
            textView3.setTypeface(FontLoader.boogalooTypeface);
            ((TextView) alertDialog.findViewById(R.id.no)).setVisibility(View.GONE);
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionHelper soundManager = GoldStore.this.sound;
                    soundManager.playClickSound();
                    GoldStore.alertDialog.dismiss();
                }
            });
            textView.setText(title);
            textView2.setText(message);
            textView3.setText(buttonText);
            textView3.setVisibility(View.VISIBLE);
            // Shown through PrefrenceManager.showDialog rather than Dialog.show directly.
            PrefrenceManager.showDialog(alertDialog);
        }
    }

    /**
     * Wraps the base context with LocaleContextWrapper before the activity uses it, so resources
     * and strings resolve through the wrapped context.
     */
    @Override // android.app.Activity, android.content.ContextWrapper
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * An empty list is ignored, as is any call while the offer dialog is already showing. The loop
     * below reads entries 0 and 1, so the list must hold at least two packs; extra packs are kept
     * in offerPacks but not shown.
     */
    public final void showSpecialOffer(ArrayList<GoldPack> arrayList) {
        Dialog dialog;
        if (arrayList.size() != 0 && ((dialog = this.offerDialog) == null || !dialog.isShowing())) {
            this.offerPacks = arrayList;
            arrayList.size();
            this.offerDialog = new Dialog(this, R.style.DailogTheme);
            this.offerDialog.requestWindowFeature(1);
            this.offerDialog.setContentView(R.layout.special_offer);
            this.offerDialog.setCancelable(false);
            WindowManager.LayoutParams attributes = this.offerDialog.getWindow().getAttributes();
            attributes.windowAnimations = R.style.PauseDialogAnimation;
            ImageView imageView = (ImageView) this.offerDialog.findViewById(R.id.close);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = scale(98);
            layoutParams.width = scale(98);
            layoutParams.rightMargin = this.utils.scaleTo1280(4);
            layoutParams.topMargin = scale(6);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.offerDialog.findViewById(R.id.txt).getLayoutParams();
            layoutParams2.width = scale(995);
            layoutParams2.height = scale(132);
            layoutParams2.topMargin = scale(20);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.offerDialog.findViewById(R.id.plus_icon).getLayoutParams();
            layoutParams3.width = this.utils.scaleTo1280(13);
            layoutParams3.height = scale(588);
            layoutParams3.leftMargin = this.utils.scaleTo1280(50);
            layoutParams3.rightMargin = this.utils.scaleTo1280(50);
            ImageView[] imageViewArr = new ImageView[2];
            for (int i = 0; i < 2; i++) {
                Dialog dialog2 = this.offerDialog;
                // The two images are found by name, "offer_img1" and "offer_img2", so the
                // special_offer layout must contain both ids.
                imageViewArr[i] = (ImageView) dialog2.findViewById(getResources().getIdentifier("offer_img" + (i + 1), "id", getPackageName()));
                // Glide caches the image on disk, skips the memory cache and shows
                // offer_placeholder until it loads.
                Glide.with(this).load(arrayList.get(i).getOfferImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).apply(new RequestOptions().skipMemoryCache(true)).apply(new RequestOptions().placeholder(R.drawable.offer_placeholder)).into(imageViewArr[i]);
                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) imageViewArr[i].getLayoutParams();
                layoutParams4.width = this.utils.scaleTo1280(376);
                layoutParams4.height = scale(550);
                // A per-iteration copy of i, so each click handler keeps its own index for the
                // inner class to capture.
                int index = i;
                imageViewArr[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SessionHelper soundManager = GoldStore.this.sound;
                        soundManager.playClickSound();
                        GoldStore goldStore = GoldStore.this;
                        // Turns off failure tracking for offer purchases, so a failed offer
                        // purchase always ends in the plain alert rather than the server report.
                        goldStore.trackFailures = false;
                        BillingHelper helper = goldStore.billingHelper;
                        // Without a ready billing helper the purchase is not started and an
                        // English error alert is shown instead.
                        if (helper == null || helper.unavailable) {
                            goldStore.showAlert("ERROR", "There is Some issue in Your Device data can't be loaded from Google Play Store. Make Sure Google Play store is installed.", "OK");
                            return;
                        }
                        try {
                            GoldStore goldStore2 = GoldStore.this;
                            // selectedIndex is set before launchPurchase so that purchaseListener
                            // finds the same offer pack when the result arrives.
                            goldStore2.selectedIndex = index;
                            // Request code 1001 is what BillingHelper.handleActivityResult
                            // receives back through onActivityResult; the empty string is passed
                            // as the final launch argument.
                            helper.launchPurchase(goldStore2, goldStore2.offerPacks.get(index).getInApp(), 1001, GoldStore.this.purchaseListener, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The close icon only dismisses the offer dialog through
            // PrefrenceManager.dismissDialog; offerPacks and selectedIndex keep their values.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionHelper soundManager = GoldStore.this.sound;
                    soundManager.playClickSound();
                    PrefrenceManager.dismissDialog(GoldStore.this.offerDialog);
                }
            });
            this.offerDialog.show();
        }
    }

    // Scales a size given for a 720px-high layout to the screen height.
    public final int scaleUnchecked(int i) {
        // Multiplies before dividing to keep precision in integer math. With screenHeight 1080,
        // scaleUnchecked(90) is 1080 * 90 / 720 = 135; while screenHeight is 0 every result is 0.
        return GameState.screenHeight * i / 720;
    }

    /**
     * Before closing, this sends message 1058 to the dashboard handler, hides the loader, marks
     * the store closed, and empties and drops the static handler. It also closes the socket
     * dialogs and timer and the alert and result dialogs before super.finish. The exit transition
     * is set after super.finish.
     */
    @Override // android.app.Activity
    public void finish() {
        Handler dashboardHandler = Dashboard.dashboardHandler;
        if (dashboardHandler != null) {
            dashboardHandler.sendEmptyMessage(1058);
        }
        loader.dismiss();
        GameState.storeOpen = false;
        Handler storeHandler = handler;
        if (storeHandler != null) {
            storeHandler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The socket dialogs and popupTimer are static fields of SocketManager; any exception
        // here, such as from a null timer, is caught so the rest of finish still runs.
        try {
            Dialog dialog = SocketManager.connectionLossDialog;
            if (dialog != null && dialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
            Dialog dialog2 = SocketManager.challengeDialog;
            if (dialog2 != null && dialog2.isShowing()) {
                SocketManager.challengeDialog.dismiss();
            }
            SocketManager.popupTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dialog dialog3 = alertDialog;
        if (dialog3 != null && dialog3.isShowing()) {
            alertDialog.dismiss();
        }
        Dialog dialog4 = this.purchasedDialog;
        if (dialog4 != null && dialog4.isShowing()) {
            this.purchasedDialog.dismiss();
        }
        super.finish();
        overridePendingTransition(0, R.anim.transition_out);
    }

    // Like scaleUnchecked, but falls back to a 720px screen height when it is not known yet.
    public int scale(int i) {
        // Side effect: the shared GameState.screenHeight is set to 720 for the whole app, so later
        // scaleUnchecked calls also return the unscaled value. For example, scale(90) is 90.
        if (GameState.screenHeight == 0) {
            GameState.screenHeight = 720;
        }
        return GameState.screenHeight * i / 720;
    }

    /**
     * Needs serviceConnection set first, as parseStoreData does just before calling it. The
     * binding and the BillingHelper setup run side by side; the helper gets the key from
     * R.string.base_id and turns on its debug logging.
     */
    public final void setupBilling() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        bindService(intent, this.serviceConnection, 1);
        this.billingHelper = new BillingHelper(this, getResources().getString(R.string.base_id));
        BillingHelper helper = this.billingHelper;
        helper.debugLog = true;
        helper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override // BillingHelper.SetupFinishedListener
            public void onSetupFinished(BillingResult result) {
                // The inventory query runs only after setup reports success; a failed setup leaves
                // billingHelper in place, and the click handlers check it before launching a
                // purchase.
                if (result.isSuccess()) {
                    try {
                        GoldStore goldStore = GoldStore.this;
                        goldStore.billingHelper.queryInventory(goldStore.inventoryListener);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Expects a payload shaped like {"data": {"goldstroe": [...], "promo": {...}}}, with the key
     * spelled as the code reads it. A missing "data", "goldstroe" or "promo" entry throws
     * JSONException, which is printed, and billing setup is then skipped.
     */
    public final void parseStoreData() {
        try {
            JSONObject jSONObject = new JSONObject(this.data).getJSONObject("data");
            JSONArray jSONArray = jSONObject.getJSONArray("goldstroe");
            this.skus = new String[jSONArray.length()];
            // Gson maps each array element to a GoldPack; skus is sized from the same array, so
            // both have one slot per pack.
            this.packs = (ArrayList) new Gson().fromJson(jSONArray.toString(), new TypeToken<List<GoldPack>>() {
            }.getType());
            for (int i = 0; i < jSONArray.length(); i++) {
                this.skus[i] = this.packs.get(i).getInApp();
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("promo");
            // A non-empty promo must carry "inapp", "_id" and "offerimg"; the image loads into
            // offerImage, which onCreate has already found.
            if (jSONObject2.length() != 0) {
                this.promoSku = jSONObject2.getString("inapp");
                this.promoId = jSONObject2.getString("_id");
                Glide.with(getApplicationContext()).load(jSONObject2.getString("offerimg")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).apply(new RequestOptions().skipMemoryCache(true)).apply(new RequestOptions().placeholder(R.drawable.offer_placeholder)).into(this.offerImage);
            } else {
                // An empty promo object switches off offer mode for the whole app and asks
                // Dashboard to refresh its offer display.
                this.hasPromo = false;
                GameState.isOfferMode = false;
                Dashboard.refreshOffer();
            }
            jSONObject2.toString();
            boolean offerEnabled = GameState.isOfferMode;
            try {
                // Billing setup has its own try, so a failure there is printed without touching
                // the packs and promo already parsed.
                this.serviceConnection = new BillingServiceConnection2(this);
                setupBilling();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BillingHelper helper = this.billingHelper;
        if (helper != null && !helper.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (GameState.isOfferMode && !this.rewardShown) {
            Dialog dialog = this.closeDialog;
            if (dialog == null || !dialog.isShowing()) {
                this.closeDialog = new Dialog(this, R.style.DailogTheme);
                this.closeDialog.requestWindowFeature(1);
                this.closeDialog.setContentView(R.layout.store_close);
                this.closeDialog.setCancelable(false);
                WindowManager.LayoutParams attributes = this.closeDialog.getWindow().getAttributes();
                attributes.windowAnimations = R.style.PauseDialogAnimation;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.closeDialog.findViewById(R.id.background).getLayoutParams();
                layoutParams.width = scaleUnchecked(746);
                layoutParams.height = scaleUnchecked(418);
                TextView textView = (TextView) this.closeDialog.findViewById(R.id.title);
                ((FrameLayout.LayoutParams) textView.getLayoutParams()).topMargin = scaleUnchecked(20);
                GameState utils1 = this.utils;
                textView.setTextSize(0, utils1.scaleFloatHeight(44.0f));
                textView.setTypeface(FontLoader.boogalooTypeface);
                ImageView imageView = (ImageView) this.closeDialog.findViewById(R.id.close);
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams2.width = scaleUnchecked(68);
                layoutParams2.height = scaleUnchecked(68);
                layoutParams2.rightMargin = this.utils.scaleTo1280(12);
                layoutParams2.topMargin = scaleUnchecked(20);
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) this.closeDialog.findViewById(R.id.center_linear).getLayoutParams();
                layoutParams3.topMargin = scaleUnchecked(100);
                layoutParams3.height = scale(295);
                TextView textView2 = (TextView) this.closeDialog.findViewById(R.id.msg);
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
                layoutParams4.bottomMargin = scale(10);
                layoutParams4.leftMargin = this.utils.scaleTo1280(40);
                layoutParams4.rightMargin = this.utils.scaleTo1280(40);
                GameState utils2 = this.utils;
                textView2.setTextSize(0, utils2.scaleFloatHeight(30.0f));
                textView2.setTypeface(FontLoader.boogalooTypeface);
                TextView textView3 = (TextView) this.closeDialog.findViewById(R.id.no);
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) textView3.getLayoutParams();
                layoutParams5.width = this.utils.scaleTo1280(264);
                layoutParams5.height = scale(77);
                GameState utils3 = this.utils;
                textView3.setTextSize(0, utils3.scaleFloatHeight(26.0f));
                textView3.setTypeface(FontLoader.boogalooTypeface);
                LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) this.closeDialog.findViewById(R.id.or_txt).getLayoutParams();
                layoutParams6.width = this.utils.scaleTo1280(53);
                layoutParams6.height = scale(34);
                layoutParams6.topMargin = scale(6);
                layoutParams6.bottomMargin = scale(6);
                RelativeLayout relativeLayout = (RelativeLayout) this.closeDialog.findViewById(R.id.watch_video);
                LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams7.width = this.utils.scaleTo1280(264);
                layoutParams7.height = scale(90);
                ImageView imageView2 = (ImageView) this.closeDialog.findViewById(R.id.video_glow);
                RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
                layoutParams8.width = scaleUnchecked(120);
                layoutParams8.height = scaleUnchecked(120);
                ImageView imageView3 = (ImageView) this.closeDialog.findViewById(R.id.video_img);
                RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
                layoutParams9.width = this.utils.scaleTo1280(78);
                layoutParams9.height = scale(76);
                layoutParams9.leftMargin = this.utils.scaleTo1280(12);
                this.closeDialog.findViewById(R.id.video_lin).setPadding(0, 0, 0, scaleUnchecked(10));
                TextView textView4 = (TextView) this.closeDialog.findViewById(R.id.watch_txt);
                GameState utils4 = this.utils;
                textView4.setTextSize(0, utils4.scaleFloatHeight(26.0f));
                textView4.setTypeface(FontLoader.boogalooTypeface);
                LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) this.closeDialog.findViewById(R.id.magic_timer_frm).getLayoutParams();
                layoutParams10.width = this.utils.scaleTo1280(82);
                layoutParams10.height = scaleUnchecked(20);
                FrameLayout.LayoutParams layoutParams11 = (FrameLayout.LayoutParams) this.closeDialog.findViewById(R.id.chip_icon).getLayoutParams();
                layoutParams11.width = scaleUnchecked(15);
                layoutParams11.height = scaleUnchecked(15);
                layoutParams11.leftMargin = this.utils.scaleTo1280(3);
                layoutParams11.topMargin = scaleUnchecked(0);
                TextView textView5 = (TextView) this.closeDialog.findViewById(R.id.video_chips);
                GameState utils5 = this.utils;
                textView5.setTextSize(0, utils5.scaleFloatHeight(12.0f));
                textView5.setTypeface(FontLoader.boogalooTypeface);
                // Each clickable part of the close dialog gets its own listener object from
                // app.ui.callbacks, built with this activity.
                imageView.setOnClickListener(new GoldStoreDebounceClickListener(this));
                textView3.setOnClickListener(new GoldStoreOrderListener(this));
                relativeLayout.setOnClickListener(new GoldStoreOpenListener(this));
                imageView3.setOnClickListener(new GoldStoreWatchVideoClickListener(this));
                textView4.setOnClickListener(new GoldStoreCloseListener(this));
                textView2.setText(getString(R.string.limite_time_offer));
                // The glow turns a full circle every 2000 ms and repeats 10 more times, 11 turns
                // or about 22 seconds, then stops, and setFillAfter(false) leaves it at its start
                // angle.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setDuration(2000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(10);
                rotateAnimation.setFillAfter(false);
                imageView2.startAnimation(rotateAnimation);
                // The video icon moves up by scaleUnchecked(10) pixels over 500 ms and repeats 11
                // more times, 12 passes or about 6 seconds, going back and forth by its repeat
                // mode.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) scaleUnchecked(-10));
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setFillAfter(false);
                translateAnimation.setDuration(500);
                translateAnimation.setRepeatCount(11);
                translateAnimation.setRepeatMode(2);
                imageView3.startAnimation(translateAnimation);
                this.closeDialog.show();
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        this.sound.playClickSound();
        if (view == this.closeButton) {
            onBackPressed();
        } else if (view == this.offerImage) {
            // Marked as a promo purchase before the billing check, so the flag is set even when
            // the alert stops the purchase.
            this.promoPurchase = true;
            BillingHelper helper = this.billingHelper;
            if (helper == null || helper.unavailable) {
                showAlert(getString(R.string.error), getString(R.string.google_err), getString(R.string.btn_ok));
                return;
            }
            try {
                // Promo purchases count failures, so purchaseListener can report them in offer
                // mode.
                this.trackFailures = true;
                // Launches with request code 1001 and purchaseListener; an IllegalStateException
                // from the helper is sent to sendExceptionLog instead of stopping the activity.
                helper.launchPurchase(this, this.promoSku, 1001, this.purchaseListener, "");
            } catch (IllegalStateException e) {
                GameMessageSender.sendExceptionLog(this, this.tag, "onClick", e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gems_screen);
        GameState.trackScreen("GOLDSTORE");
        // Replaces the process-wide default handler for uncaught exceptions with
        // CrashRestartHandler, so it applies to every thread of the app, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        this.loader = new LoadingDialog(this);
        this.fonts = new FontLoader(this);
        this.sound = SessionHelper.getInstance(this);
        // Skipped on the very first store opening, since isFirstLaunch is cleared only further
        // down; later openings send 1059 and 1058, and the next check sends 1058 again.
        if (!GameState.isFirstLaunch && GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1059);
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        Handler currentHandler = GameState.uiHandler;
        if (currentHandler != null) {
            currentHandler.sendEmptyMessage(1058);
        }
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) findViewById(R.id.header).getLayoutParams();
        headerParams.height = scale(117);
        this.titleText = (TextView) findViewById(R.id.title);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.titleText.getLayoutParams();
        layoutParams.bottomMargin = scale(10);
        GameState utils1 = this.utils;
        this.titleText.setTextSize(0, utils1.scaleFloatHeight(50.0f));
        this.titleText.setTypeface(FontLoader.boogalooTypeface);
        this.closeButton = (ImageView) findViewById(R.id.close);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
        layoutParams2.width = scale(88);
        layoutParams2.height = scale(83);
        layoutParams2.topMargin = scale(10);
        layoutParams2.rightMargin = this.utils.scaleTo1280(10);
        this.centerLayout = (LinearLayout) findViewById(R.id.center_linear);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.centerLayout.getLayoutParams();
        layoutParams3.bottomMargin = scale(6);
        this.offerImage = (ImageView) findViewById(R.id.offer_img);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.offerImage.getLayoutParams();
        layoutParams4.width = this.utils.scaleTo1280(366);
        layoutParams4.height = scale(550);
        layoutParams4.leftMargin = this.utils.scaleTo1280(40);
        this.recyclerView = (RecyclerView) findViewById(R.id.gems_recycler);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) this.recyclerView.getLayoutParams();
        layoutParams5.leftMargin = this.utils.scaleTo1280(20);
        layoutParams5.rightMargin = this.utils.scaleTo1280(20);
        this.closeButton.setOnClickListener(this);
        this.offerImage.setOnClickListener(this);
        // Cleared here, after the checks above, so only later openings send the extra messages.
        GameState.isFirstLaunch = false;
        Intent intent = getIntent();
        if (intent != null) {
            this.data = intent.getStringExtra("data");
        }
        // The loader is dismissed before show, so any earlier message is replaced with "Please
        // Wait...".
        this.loader.dismiss();
        this.loader.show("Please Wait...");
        parseStoreData();
        // The handler is created after the first parse and before the second, so it exists for any
        // message sent once the second parse has started billing.
        handler = new Handler(new GoldStoreMessageHandler(this));
        parseStoreData();
        // Stored for onWindowFocusChanged, which compares it against API level 19.
        this.sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        final View decorView = getWindow().getDecorView();
        // GoldStoreImmersiveModeListener is given the decor view, which it receives whenever
        // system UI visibility changes.
        decorView.setOnSystemUiVisibilityChangeListener(new GoldStoreImmersiveModeListener(this, decorView));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        GameState.uiHandler = handler;
        SocketManager.activity = this;
        SocketManager.context = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        // Registers this screen's handler and this activity with the shared GameState and
        // SocketManager fields and marks the app as in the foreground.
        super.onResume();
        GameState.uiHandler = handler;
        SocketManager.activity = this;
        SocketManager.context = this;
        PrefrenceManager.isAppInForeground = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Binds gold packs to store_item_view rows. Icons come from packImages by position, and it
     * holds six drawables, so at most six items can be bound.
     */
    public class PackAdapter extends RecyclerView.Adapter {
        public int[] packImages = {R.drawable.gold_pack1, R.drawable.gold_pack2, R.drawable.gold_pack3, R.drawable.gold_pack4, R.drawable.gold_pack5, R.drawable.gold_pack6};
        public ArrayList<GoldPack> items;
        public GoldStore store = GoldStore.this;

        public PackAdapter(ArrayList<GoldPack> arrayList, Context context) {
            String str = GoldStore.this.tag;
            arrayList.size();
            // Takes its own copy of the list, so later changes to the passed list are not seen
            // until a new adapter is made.
            this.items = new ArrayList<>(arrayList);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_item_view, viewGroup, false);
            return new PackHolder(view);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PackHolder packHolder = (PackHolder) viewHolder;
            packHolder.goldText.setText(PrefrenceManager.formatNumber(this.items.get(i).getGold()));
            // Uses the billing price at the same position when prices has any entries; otherwise a
            // pack with price 4.99 shows "$ 4.99".
            packHolder.buyButton.setText(GoldStore.this.prices.size() != 0 ? GoldStore.this.prices.get(i) : "$ " + this.items.get(i).getPrice());
            // Shows the pack's vPoint value, formatted through PrefrenceManager, as "+" followed
            // by the number and " GCP", replacing the placeholder text the holder set.
            packHolder.gcpText.setText("+" + PrefrenceManager.formatNumber(this.items.get(i).getVPoint().intValue()) + " GCP");
            // The tag shows only when removeAds is exactly 1.
            packHolder.removeAdsTag.setVisibility(this.items.get(i).getIsAdsRemove().intValue() == 1 ? View.VISIBLE : View.GONE);
            packHolder.icon.setBackgroundResource(this.packImages[i]);
            // Each bind attaches a new StoreProductClickListener holding this adapter and the
            // bound position.
            packHolder.mainLayout.setOnClickListener(new StoreProductClickListener(this, i));
        }

        /**
         * Sizes and styles the row views once per created holder; onBindViewHolder fills only
         * text, visibility, icon and click handling.
         */
        public class PackHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView removeAdsTag;
            public TextView goldText;
            public TextView buyButton;
            public TextView gcpText;
            public RelativeLayout mainLayout;

            /**
             * Layout params are changed in place before the view is attached, so the scaled sizes
             * apply at its first layout.
             */
            public PackHolder(View view) {
                super(view);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.findViewById(R.id.main_linear).getLayoutParams();
                this.mainLayout = (RelativeLayout) view.findViewById(R.id.main_linear);
                layoutParams.topMargin = GoldStore.this.scale(20);
                layoutParams.leftMargin = GoldStore.this.utils.scaleTo1280(20);
                layoutParams.width = GoldStore.this.utils.scaleTo1280(400);
                layoutParams.height = GoldStore.this.scale(210);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.data_linear).getLayoutParams();
                layoutParams2.leftMargin = GoldStore.this.utils.scaleTo1280(16);
                layoutParams2.topMargin = GoldStore.this.scale(18);
                ImageView imageView = (ImageView) view.findViewById(R.id.store_icon);
                this.icon = imageView;
                this.removeAdsTag = (TextView) view.findViewById(R.id.removeaddtag);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams3.width = GoldStore.this.utils.scaleTo1280(173);
                layoutParams3.height = GoldStore.this.scale(143);
                layoutParams3.bottomMargin = GoldStore.this.scale(10);
                layoutParams3.leftMargin = GoldStore.this.utils.scaleTo1280(10);
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.removeAdsTag.getLayoutParams();
                layoutParams4.leftMargin = GoldStore.this.scale(6);
                layoutParams4.width = GoldStore.this.utils.scaleTo1280(218);
                layoutParams4.height = GoldStore.this.scale(52);
                this.removeAdsTag.setPadding(0, 0, GoldStore.this.utils.scaleTo1280(20), 0);
                GameState utils = GoldStore.this.utils;
                this.removeAdsTag.setTextSize(0, utils.scaleFloatHeight(25.0f));
                TextView textView = this.removeAdsTag;
                FontLoader fonts1 = GoldStore.this.fonts;
                textView.setTypeface(FontLoader.boogalooTypeface);
                this.goldText = (TextView) view.findViewById(R.id.gold);
                GameState utils2 = GoldStore.this.utils;
                this.goldText.setTextSize(0, utils2.scaleFloatHeight(40.0f));
                TextView textView2 = this.goldText;
                FontLoader fonts2 = GoldStore.this.fonts;
                textView2.setTypeface(FontLoader.boogalooTypeface);
                this.gcpText = (TextView) view.findViewById(R.id.gems_txt);
                GameState utils3 = GoldStore.this.utils;
                this.gcpText.setTextSize(0, utils3.scaleFloatHeight(36.0f));
                TextView textView3 = this.gcpText;
                FontLoader fonts3 = GoldStore.this.fonts;
                textView3.setTypeface(FontLoader.boogalooTypeface);
                // This text and the yellow color are initial values; onBindViewHolder overwrites
                // the text, while the color stays.
                this.gcpText.setText(GoldStore.this.getString(R.string.gold));
                this.gcpText.setTextColor(Color.parseColor("#FFFF00"));
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) view.findViewById(R.id.buy_btn).getLayoutParams();
                this.buyButton = (TextView) view.findViewById(R.id.buy_btn);
                layoutParams5.width = GoldStore.this.utils.scaleTo1280(174);
                layoutParams5.height = GoldStore.this.scale(74);
                // The bottom padding uses utils.scaleTo720, unlike the other heights in this
                // holder, which go through scale.
                this.buyButton.setPadding(0, 0, 0, GoldStore.this.utils.scaleTo720(10));
                this.buyButton.setTextSize(0, utils.scaleFloatHeight(32.0f));
                TextView textView4 = this.buyButton;
                FontLoader fonts4 = GoldStore.this.fonts;
                textView4.setTypeface(FontLoader.boogalooTypeface);
            }
        }
    }
}

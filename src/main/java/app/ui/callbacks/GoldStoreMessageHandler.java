/*
 * Reacts to socket messages for the gold store, chosen by msg.what. Cases show or dismiss the
 * loader, display an alert, and parse offer packs into GameState and the store. Others show or
 * hide the promo banner or complete a purchase with its dialog, purchase tracking and ad setting.
 * One case resends a pending purchase saved in preferences. JSON failures are printed, and some
 * are also sent as exception logs. The handler always returns false.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GoldStore;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;
import java.util.List;

import app.dialog.GameMessageSender;
import app.model.GoldPack;
import app.network.GameState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Callback handling socket messages received by the gold store.
 */
public class GoldStoreMessageHandler implements Handler.Callback{
    public final GoldStore store;

    public GoldStoreMessageHandler(GoldStore goldStore) {
        this.store = goldStore;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1118:// reconnecting
                store.loader.show();
                store.loader.setMessage(store.getString(R.string.reconnecting_msg));
                break;

            // Unlike the buddy handler, this closes the store without dismissing the loader first.
            case 1059:
                store.finish();
                break;

            case 1058:
                String logTag =store.tag;
                store.loader.dismiss();
                break;

            case 1063:
                store.loader.dismiss();
                break;

            case 1073:
                store.loader.dismiss();
                store.showAlert("ALERT!", "Sorry, video is not loading right now, Please try after some time.", "OK");
                break;

            case 1126:
                store.loader.dismiss();
                // The dialog is dismissed only when it exists and is showing.
                if(store.closeDialog != null && store.closeDialog.isShowing()){
                    store.closeDialog.dismiss();
                }
                try {
                    JSONObject data = new JSONObject(msg.obj.toString());
                    // The pack array sits two levels deep, under data.data.
                    JSONArray jsonArray =data.getJSONObject("data").getJSONArray("data");
                    Gson parser = new Gson();
                    String json = jsonArray.toString();
                    // Gson builds GoldPack elements from the TypeToken, but the result is held as
                    // a raw ArrayList.
                    ArrayList goldBundle = (ArrayList) parser.fromJson(json,
                            new TypeToken<List<GoldPack>>() {}.getType());
                    store.showSpecialOffer(goldBundle);
                } catch (JSONException e) {
                    // A parse failure is only printed, and the loader has already been dismissed
                    // above.
                    e.printStackTrace();
                }
                break;

            case 1127:
                try {
                    JSONObject data = new JSONObject(msg.obj.toString());
                    JSONObject promDeatils =data.getJSONObject("data");
                    // An empty data object hides the offer image. Otherwise the inapp, _id and
                    // offerimg keys must all be present, or the error is logged under "DOF" and
                    // the image visibility is left unchanged.
                    if(promDeatils.length() != 0){
                        store.promoSku = promDeatils.getString("inapp");
                        store.promoId = promDeatils.getString("_id");
                        String offerImgUrl = GameState.toFullUrl(promDeatils.getString("offerimg"));
                        // The inner skipMemoryCache options are merged into the disk-cache options
                        // before being applied. The image is cached on disk and not in memory.
                        Glide.with(store.getApplicationContext())
                                .load(offerImgUrl)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .apply(new RequestOptions().skipMemoryCache(true)))
                                .into(store.offerImage);
                        store.offerImage.setVisibility(View.VISIBLE);
                    }else{
                        store.offerImage.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(store.getApplicationContext(), "GOLDSTORE", "DOF", e);
                    e.printStackTrace();
                }
                break;

            case 1067:
                String logTag2 = store.tag;
                break;

            case 1124:
                try {
                    JSONObject data = new JSONObject(msg.obj.toString());
                    JSONArray jsonArray =data.getJSONObject("data").getJSONArray("data");
                    Gson parser = new Gson();
                    String json = jsonArray.toString();
                    // The element type comes from GoldStoreItemListType, built with the store.
                    ArrayList chipType = (ArrayList) parser.fromJson(json, new GoldStoreItemListType(store).getType());
                    // The same list object is assigned to both GameState.goldPacks and
                    // store.offerPacks, so a change through one is seen through the other.
                    GameState.goldPacks = chipType;
                    store.offerPacks = chipType;
                    // hasChipPacks is true only for a non-empty list. With 3 packs it is true, and
                    // with 0 it is false.
                    GameState.hasChipPacks = store.offerPacks.size()==0?false:true;
                    // An empty pack list stops the dashboard timer instead of showing an offer.
                    if(GameState.goldPacks.size()==0){
                        Dashboard.stopTimer();
                    }else{
                        store.showSpecialOffer(GameState.goldPacks);
                    }
                } catch (JSONException e) {
                    // If parsing fails, GameState.goldPacks and hasChipPacks keep their previous
                    // values.
                    e.printStackTrace();
                }
                break;

            case 1065:
                store.loader.dismiss();
                try {
                    JSONObject data = new JSONObject(msg.obj.toString());
                    JSONObject promDeatils =data.getJSONObject("data");
                    int isOffer = promDeatils.getInt("isoffer");
                    int ismore = promDeatils.getInt("isremove");
                    // Any isremove value other than 1 becomes 0, so 2 is treated like 0.
                    ismore = (ismore == 1)? 1 : 0;
                    // Ads are only turned off here, never back on, and only when they are
                    // currently enabled.
                    if(PrefrenceManager.adsEnabled() && ismore == 1){
                        PrefrenceManager.setAdsEnabled(false);
                    }
                    long initgold = promDeatils.getLong("initgold");
                    long juniper = promDeatils.getLong("VIPGold");
                    long totalgold = promDeatils.getLong("totoalgold");
                    long totalgems = promDeatils.getLong("totolgems");
                    GoldStore.showPurchasedDialog(store, initgold, 0L, juniper, totalgold, totalgems);
                    String price =promDeatils.getString("price");
                    GameState.trackChipsPurchase(totalgold,price,GameState.goldPurchasedKey);
                    // The tracking label depends first on whether the offer dialog is showing,
                    // then on isoffer. With the dialog closed and isoffer 0, the label is
                    // "GoldSorePack".
                    if(store.offerDialog!= null && store.offerDialog.isShowing()){
                        GameMessageSender.sendPurchaseTracking(store,
                                "SpecialDeal GoldStore");
                    }else{
                        GameMessageSender.sendPurchaseTracking(store,(isOffer == 1)?
                                "GoldStore Offer"
                                : "GoldSorePack");
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(store,store.tag,"HANDLEPAYMENTGOLD",e);
                    e.printStackTrace();
                }
                break;

            case 1128:
                String logTag4 = store.tag;
                try {
                    // An empty stored string means there is no pending purchase.
                    if(!PrefrenceManager.getPendingPurchase().equals("")){
                        JSONObject data = new JSONObject(PrefrenceManager.getPendingPurchase());

                        // The purchase is resent only when the flag key exists and is true. Any
                        // other key that is missing throws, and the error is only printed.
                        if(data.has("flag") && data.getBoolean("flag")){
                            GameMessageSender.sendPurchaseGems(data.getString("packId"),
                                    data.getString("inapp"),
                                    data.getString("reciepData"),
                                    data.getString("reciepSignature"),
                                    data.getString("orderId"),
                                    data.getInt("isPromo"),
                                    "");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false lets the message also reach the Handler's own handleMessage.
        return false;
    }
}

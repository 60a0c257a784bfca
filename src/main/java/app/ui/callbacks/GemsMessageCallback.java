/*
 * Handles gem store messages chosen by message.what. 1055 stores the gem balance, 1063 dismisses
 * the loader, 1058 dismisses it and re-enables back, 1118 shows a reconnecting loader and blocks
 * back, 1067 blocks back, 1059 closes the store, and 1066 completes a gem purchase. The purchase
 * and balance branches parse message.obj as JSON holding a data object, and they report parse
 * failures through GameMessageSender.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.GemsStore;
import com.gardevia.util.PrefrenceManager;
import com.google.firebase.messaging.FirebaseMessaging;

import app.dialog.GameMessageSender;
import app.network.GameState;

import org.json.JSONException;
import org.json.JSONObject;

public class GemsMessageCallback implements Handler.Callback {
    private final GemsStore store;

    public GemsMessageCallback(GemsStore store) {
        this.store = store;
    }

    @Override
    public boolean handleMessage(Message message) {
        GemsStore gemsStore;
        int i = message.what;
        // The nested ifs take 1055, 1063 and 1118; every other code falls to the switch, where
        // unknown codes do nothing.
        if (i != 1055) {
            if (i != 1063) {
                if (i != 1118) {
                    switch (i) {
                        case 1058:
                            gemsStore = this.store;
                            String str = gemsStore.logTag;
                            gemsStore.progressLoader.dismiss();
                            // In this callback only 1058 sets backEnabled to true, while 1067 and
                            // 1118 set it false.
                            this.store.backEnabled = true;
                            break;
                        case 1059:
                            this.store.finish();
                            break;
                        case 1066:
                            gemsStore = this.store;
                            String str2 = gemsStore.logTag;
                            gemsStore.progressLoader.dismiss();
                            JSONObject jSONObject2;
                            try {
                                boolean z;
                                jSONObject2 = new JSONObject(message.obj.toString()).getJSONObject("data");
                                // z is true only when isremove is exactly 1; with ads enabled it
                                // turns them off, and this code never turns them back on.
                                if (jSONObject2.getInt("isremove") == 1) {
                                    z = true;
                                } else {
                                    z = false;
                                }
                                if (PrefrenceManager.adsEnabled() && z){
                                    PrefrenceManager.setAdsEnabled(false);
                                }
                                gemsStore = this.store;
                                // Promo purchases pass initgold, 0, VIPGold, totoalgold and
                                // totolgems; normal ones pass 0, 0, VIPGems, totolgems and
                                // initgems. The key spellings must match the JSON exactly, because
                                // getLong throws on a missing key.
                                if (gemsStore.isPromoPurchase) {
                                    GemsStore.showPurchasedDialog(gemsStore, jSONObject2.getLong("initgold"), 0, jSONObject2.getLong("VIPGold"), jSONObject2.getLong("totoalgold"), jSONObject2.getLong("totolgems"));
                                } else {
                                    GemsStore.showPurchasedDialog(gemsStore, 0, 0, jSONObject2.getLong("VIPGems"), jSONObject2.getLong("totolgems"), jSONObject2.getLong("initgems"));
                                }
                                // A JSONException in any earlier read skips the subscription and
                                // tracking and is logged under HANDLEPAYMENTGEMS.
                                FirebaseMessaging.getInstance().subscribeToTopic("PURCHASEDGOLD");
                                // Tracking reads initgems and price, so both keys must be present
                                // in every purchase reply, promo or not.
                                GameState.trackChipsPurchase(jSONObject2.getLong("initgems"), jSONObject2.getString("price"), "GEMSPURCHASED");
                            } catch (JSONException e) {
                                GemsStore gemsStore2 = this.store;
                                GameMessageSender.sendExceptionLog(gemsStore2, gemsStore2.logTag, "HANDLEPAYMENTGEMS", e);
                                e.printStackTrace();
                            }
                            break;
                        case 1067:
                            gemsStore = this.store;
                            gemsStore.backEnabled = false;
                            break;
                        default:
                            break;
                    }
                } else {
                    gemsStore = this.store;
                    gemsStore.backEnabled = false;
                    this.store.progressLoader.show();
                    this.store.progressLoader.setMessage(this.store.getString(R.string.reconnecting_msg));
                }
            } else {
                // 1063 only dismisses the loader and leaves backEnabled as it is.
                this.store.progressLoader.dismiss();
            }
        } else {
            gemsStore = this.store;
            String str3 = gemsStore.logTag;
            try {
                // A reply without data.gems leaves the stored balance unchanged and is logged
                // under UPDATEGEMS.
                PrefrenceManager.setGems(new JSONObject(message.obj.toString()).getJSONObject("data").getLong("gems"));
            } catch (JSONException e2) {
                GemsStore gemsStore3 = this.store;
                GameMessageSender.sendExceptionLog(gemsStore3, gemsStore3.logTag, "UPDATEGEMS", e2);
                e2.printStackTrace();
            }
        }
        // Returning false lets the Handler also run its own handleMessage for the same message.
        return false;
    }
}

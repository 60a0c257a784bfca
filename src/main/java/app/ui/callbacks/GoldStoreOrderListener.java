/*
 * Sends a GSEO request for the gold store on click. It plays a sound, replaces the loader with a
 * wait message and sends the request through SocketManager.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GoldStore;

import app.dialog.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldStoreOrderListener implements View.OnClickListener {
    private final GoldStore store;

    public GoldStoreOrderListener(GoldStore store) {
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        store.sound.playClickSound();
        store.loader.dismiss();
        store.loader.show("Please Wait...");
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The event name appears both in the en field and as the second argument to
            // sendRequest, and the data object is sent empty.
            json.put("en", "GSEO");
            json.put("data", data);
            SocketManager.sendRequest(json, "GSEO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sends a send-gift request for one product over the socket when its icon is tapped, then posts
 * message 1105 to the playing screen's handler. The request has the form
 * {"en":"SGTU","data":{tbid,gid,rid}}. It is built from the joined table id, the product id at the
 * stored position and Playing.giftTarget.
 */
package app.adapter;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import app.dialog.SocketManager;
import app.network.GameState;

import com.gardevia.activity.Playing;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftClickListener implements View.OnClickListener {
    public final GiftAdapter adapter;
    public final int position;

    public GiftClickListener(GiftAdapter giftAdapter, int i) {
        this.adapter = giftAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - this.adapter.lastClickTime >= 1000) {
            GiftAdapter giftAdapter = this.adapter;
            // The time is recorded before the request is built, so a second tap within a second is
            // dropped even if sending fails.
            giftAdapter.lastClickTime = SystemClock.elapsedRealtime();
            this.adapter.helper.playClickSound();
            String tableId = GameState.joinedTableId;
            String giftId = GameState.products.get(this.position).getId();
            String receiverId = Playing.giftTarget;
            JSONObject request = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("tbid", tableId);
                data.put("gid", giftId);
                data.put("rid", receiverId);
                request.put("en", "SGTU");
                request.put("data", data);
                SocketManager.sendRequest(request, "SGTU");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Handler handler = Playing.uiHandler;
            if (handler != null) {
                // This runs after the try block, so the handler is notified even when building the
                // JSON threw.
                handler.sendEmptyMessage(1105);
            }
        }
    }
}

/*
 * Click handler on a MessageScreen conversation row that sends a DCM request for that
 * conversation's id. Clicks less than one second apart are ignored. Dashboard.activeCount is
 * decremented unless it is already zero. A loader is shown before the acknowledged request goes
 * out through SocketManager.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.MessageScreen;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.SocketManager;
import app.model.Conversation;

public class DcmClickListener implements View.OnClickListener {

    public final MessageScreen.PersonalMessageAdapter outer;
    public final Conversation conIdProvider;

    public DcmClickListener(MessageScreen.PersonalMessageAdapter outer, Conversation conIdProvider) {
        this.outer = outer;
        this.conIdProvider = conIdProvider;
    }

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        MessageScreen scr = outer.screen; // outer accessor
        // Example: a click at 5400 ms after one at 5000 ms is dropped. A click at 6000 ms passes
        // and becomes the new mark.
        if (currentTime - scr.lastClickTime < 1000L) {
            return;
        }
        scr.lastClickTime = SystemClock.elapsedRealtime();
        if (Dashboard.activeCount != 0) {
            Dashboard.activeCount--;
        }
        scr.sessionHelper.playClickSound();
        scr.loader.show();
        scr.loader.setMessage(scr.getString(R.string.loader_msg));
        String conId = conIdProvider.getCovId();

        // The request has the shape {en: DCM, data: {conId}}. A JSON error is only logged and
        // leaves the loader showing.
        JSONObject jobj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("conId", conId);
            jobj.put("en", "DCM");
            jobj.put("data", data);
            SocketManager.sendRequestAck(jobj, "DCM");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

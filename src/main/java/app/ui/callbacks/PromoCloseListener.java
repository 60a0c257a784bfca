/*
 * When an interstitial ad closes, packs the promo type and url, together with a signed gold
 * result, into JSON. It sends this as a string to the dashboard handler under message code 1079.
 * Nothing is sent if that static handler is null.
 */
package app.ui.callbacks;

import android.os.Message;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.InterstitialCloseListener;

public class PromoCloseListener implements InterstitialCloseListener {
    public final String type;
    public final String url;
    public final long gold;

    public PromoCloseListener(Playing playing, String str, String str2, long j) {
        this.type = str;
        this.url = str2;
        this.gold = j;
    }

    @Override
    public void onClose() {
        JSONObject object = new JSONObject();
        try {
            JSONObject promo = new JSONObject();
            promo.put("type", this.type);
            promo.put("url", this.url);
            JSONObject winLoss = new JSONObject();
            // Only the sign of gold is used: 250 gives Playing.betValue, -40 gives -betValue, and
            // 0 gives 0.
            winLoss.put("Gold", this.gold != 0L ? this.gold > 0L ? Playing.betValue : -Playing.betValue : 0L);
            object.put("Promo", promo);
            object.put("WinLoss", winLoss);
            if (Dashboard.dashboardHandler != null) {
                Message message = new Message();
                message.what = 1079;
                message.obj = object.toString();
                Dashboard.dashboardHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles a click on one of the dashboard's bonus-popup buttons. Each click plays the click sound,
 * then the action string chosen at construction picks one branch: a share chooser, a new activity
 * with an enter animation, a loader plus a request through GameMessageSender, the joker picker, or
 * a store link with analytics and a socket report. Whichever branch ran, the popup flag in
 * GameState is cleared and the static bonus dialog is dismissed, so the dashboard and that dialog
 * must both exist when the click arrives.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GemsConverter;
import com.gardevia.activity.MiniGame;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.GameState;
import app.util.ViewUtils;

/**
 * One listener per dashboard button; the action string given at construction decides what the
 * click does.
 */
public class DashboardPromoButtonListener implements View.OnClickListener {
    /**
     * Activity that owns the sound manager, loader and navigation that the branches use.
     */
    public final Dashboard dashboard;
    /**
     * Compared against the fixed case labels in onClick and never changed after construction.
     */
    public final String action;

    public DashboardPromoButtonListener(Dashboard dashboardInstance, String actionType) {
        this.dashboard = dashboardInstance;
        this.action = actionType;
    }

    @Override
    public void onClick(View view) {
        // Plays before the switch, so even an unknown action gives the sound.
        this.dashboard.adManager.playClickSound();

        String str = this.action;
        // Matching is exact and case-sensitive. A null action throws NullPointerException here; an
        // unknown one falls to default but still closes the dialog.
        switch (str) {
            case "INVITE": {
                // Standard plain-text share, wrapped in a chooser so the user picks the receiving
                // app each time.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", PrefrenceManager.getShareText());
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Enjoy FreeChips!");
                this.dashboard.startActivity(Intent.createChooser(shareIntent, "Share"));
                break;
            }

            case "MiniGame": {
                Intent miniGameIntent = new Intent(this.dashboard, MiniGame.class);
                this.dashboard.startActivity(miniGameIntent);
                // Must come right after startActivity so the enter and exit animations apply to
                // this transition.
                this.dashboard.overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }

            case "Hollywood": {
                // Here the message is set before show, while most other loader branches show
                // first; either order leaves the same message visible.
                this.dashboard.loader.setMessage(this.dashboard.getString(R.string.loader_msg));
                this.dashboard.loader.show();
                GameMessageSender.sendShowGame();
                break;
            }

            case "LIVETABLE": {
                this.dashboard.loader.show();
                this.dashboard.loader.setMessage(this.dashboard.getString(R.string.loader_msg));
                GameMessageSender.sendLiveTableClick();
                break;
            }

            case "Vip": {
                this.dashboard.loader.show();
                this.dashboard.loader.setMessage(this.dashboard.getString(R.string.loader_msg));
                GameMessageSender.sendVideoCompleted();
                break;
            }

            case "JOKER":
                this.dashboard.showJokerSelection();
                break;

            case "OFFER":
                // Uses a literal text rather than the loader_msg resource, so this message does
                // not follow the app's string resources.
                this.dashboard.loader.setMessage("Please Wait...");
                this.dashboard.loader.show();
                GameMessageSender.sendGetStatus();
                break;

            case "lotto": {
                this.dashboard.loader.show();
                this.dashboard.loader.setMessage(this.dashboard.getString(R.string.loader_msg));
                GameMessageSender.sendGetLiveLobby();
                break;
            }

            case "Tournament": {
                this.dashboard.loader.show();
                this.dashboard.loader.setMessage(this.dashboard.getString(R.string.loader_msg));
                GameMessageSender.sendLtRequest();
                break;
            }

            // Logs the link, opens the store, then reports the click to the server as event "IPG"
            // with the link under data.promogamelink.
            case "PromoGame": {
                // The analytics event AppLink carries the promo link under the key PromoApp.
                Bundle params = ViewUtils.bundleOf("PromoApp", GameState.promoLink);
                GameState.analytics.logEvent("AppLink", params);

                GameState.openPlayStore(this.dashboard, GameState.promoLink);

                JSONObject payload = new JSONObject();
                JSONObject linkData = new JSONObject();
                try {
                    linkData.put("promogamelink", GameState.promoLink);
                    // The event name goes both in the en field and as the second argument of
                    // sendRequest.
                    payload.put("en", "IPG");
                    payload.put("data", linkData);
                    SocketManager.sendRequest(payload, "IPG");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            }

            case "Converter": {
                Intent converterIntent = new Intent(this.dashboard, GemsConverter.class);
                this.dashboard.startActivity(converterIntent);
                // An exit animation of 0 means the dashboard leaves with no animation.
                this.dashboard.overridePendingTransition(R.anim.transition_in, 0);
                break;
            }

            default:
                break;
        }

        // Runs for every action, including default, so any click closes the bonus popup.
        GameState.isPopupOpen = false;
        // The dialog is static, so it is dismissed from whichever button's listener fired.
        Dashboard.bonusDialog.dismiss();
    }
}

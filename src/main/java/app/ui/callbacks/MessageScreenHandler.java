/*
 * Runs for each message posted to the message screen and picks its work by msg.what. The payload
 * cases turn msg.obj into text and read its data object. They then store a value through
 * PrefrenceManager, update a tab counter, or pass the data to a static MessageScreen method or to
 * loadTabData, which redraw the lists. The other codes only switch the loader, the backEnabled
 * flag or the video timer, or finish the screen. Unlisted codes are ignored. False is always
 * returned, so the Handler's own handleMessage runs after this.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.MessageScreen;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.network.GameState;

/**
 * Handles the messages SocketManager and the video flow post to MessageScreen: the two message
 * lists (ND, IS), chat (GMAM, PC), counters (NC, URMC), gold and stock updates (UG, HPG, US) and
 * the shared loader / reconnect / finish codes.
 */
public class MessageScreenHandler implements Handler.Callback {
    /**
     * Screen whose loader, counters, lists and flags the cases change.
     */
    public final MessageScreen screen;

    public MessageScreenHandler(MessageScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1017:
                // UG: new gold balance after a reward.
                screen.loader.dismiss();
                try {
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    // Only the balance is stored here; this case redraws no view.
                    PrefrenceManager.setGold(data.getLong("gold"));
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen, ">>>MessageScreen ", "UPDATEGOLD", e);
                    e.printStackTrace();
                }
                break;
            case 1020:
                // NC: the dashboard has already taken the new count.
                if (Dashboard.notificationCount >= 1) {
                    screen.tabCounters[0].setVisibility(View.VISIBLE);
                    screen.tabCounters[0].setText(PrefrenceManager.formatNumber(Dashboard.notificationCount));
                } else {
                    screen.tabCounters[0].setVisibility(View.GONE);
                }
                break;
            case 1021:
                // ND: notification list (GameMessage rows).
                screen.loader.dismiss();
                // Tab index 1 takes the notification payload; index 0 takes the conversation list.
                screen.loadTabData(msg.obj.toString(), 1);
                break;
            case 1030:
                // PC: one incoming chat message.
                try {
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    // The data object is turned back into text for handlePersonalChat to parse
                    // again.
                    MessageScreen.handlePersonalChat(screen, data.toString());
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen, ">>>MessageScreen ", "PERSONALCHAT", e);
                    e.printStackTrace();
                }
                break;
            case 1031:
                // URMC: unread personal message count.
                try {
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    int count = data.getInt("count");
                    // The badge is hidden for 0 or less, but its text is still set, so it is
                    // current when it shows again.
                    screen.tabCounters[1].setVisibility(count >= 1 ? View.VISIBLE : View.GONE);
                    screen.tabCounters[1].setText(PrefrenceManager.formatNumber(count));
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen, ">>>MessageScreen ", "UNREADMESSAGECOUNT", e);
                    e.printStackTrace();
                }
                break;
            case 1032:
                // GMAM: chat history of one conversation.
                screen.loader.dismiss();
                // Cleared before parsing, so a malformed reply leaves the chat empty instead of
                // showing the previous conversation.
                screen.chatMessages.clear();
                try {
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    MessageScreen.handlePersonalData(screen, data.toString());
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen, ">>>MessageScreen ", "GETMYALLMSG", e);
                    e.printStackTrace();
                }
                break;
            case 1033:
                // IS: personal message list (Conversation rows).
                screen.loader.dismiss();
                screen.loadTabData(msg.obj.toString(), 0);
                break;
            case 1065:
                // HPG: a special offer was bought.
                screen.loader.dismiss();
                try {
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    // Keys are read with the exact spelling the server sends; if any key is
                    // missing, getLong throws and only the error log is sent.
                    long initGold = data.getLong("initgold");
                    long vipGold = data.getLong("VIPGold");
                    long totalGold = data.getLong("totoalgold");
                    long totalGems = data.getLong("totolgems");
                    // This case always passes 0 as the second amount.
                    MessageScreen.showPurchasedGold(screen, initGold, 0L, vipGold, totalGold, totalGems);
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen, ">>>MessageScreen ", "HANDLEPAYMENTGOLD", e);
                    e.printStackTrace();
                }
                break;
            case 1150:
                // US: stock used of the "Stock" offer; a sold-out offer leaves the list.
                try {
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    // Only the first offer named Stock is updated; the break right after a removal
                    // keeps the loop from reading shifted indexes.
                    for (int i = 0; i < GameState.screens.size(); i++) {
                        if (GameState.screens.get(i).getOffer().equals("Stock")) {
                            GameState.screens.get(i).setUseStock(data.getInt("usestock"));
                            // Compared with equals, so stock 5 with usestock 5 removes the offer,
                            // while usestock 4 keeps it.
                            if (GameState.screens.get(i).getUseStock().equals(GameState.screens.get(i).getStock())) {
                                GameState.screens.remove(i);
                            }
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even if parsing failed; the badge shows the number of offers left and hides
                // at 0.
                screen.tabCounters[2].setVisibility(GameState.screens.size() > 0 ? View.VISIBLE : View.GONE);
                screen.tabCounters[2].setText(String.valueOf(GameState.screens.size()));
                // The list is redrawn only when the offer tab is the selected one.
                if (screen.selectedTab == 2) {
                    screen.loadTabData("", 2);
                }
                break;
            case 1144:
                // A video reward was claimed; the next video is allowed 10 s later
                // (MessageScreenTimer), and the bonus notification it came from (draftText) is
                // removed.
                screen.isLoading = true;
                screen.loader.dismiss();
                // The old cooldown is cancelled so that two timers never run at once.
                if (screen.timer != null) {
                    screen.timer.cancel();
                }
                screen.timer = new MessageScreenTimer(screen, 10000L, 1000L).start();
                // Only a non-empty draftText triggers the removal; it is then reset so the same
                // notification is not removed twice.
                if (!screen.draftText.equals("")) {
                    GameMessageSender.sendRemoveNotification(screen.draftText);
                    screen.draftText = "";
                }
                break;
            case 1073:
                screen.loader.dismiss();
                MessageScreen.showAlertPopup(screen, screen.getString(R.string.alert), screen.getString(R.string.video_err_msg), screen.getString(R.string.btn_ok));
                break;
            case 1058:
                // Code 1058 also sets backEnabled back to true after 1067 or 1118 set it to false.
                screen.loader.dismiss();
                screen.backEnabled = true;
                break;
            case 1063:
                screen.loader.dismiss();
                break;
            case 1067:
                screen.backEnabled = false;
                break;
            case 1118:
                screen.backEnabled = false;
                // Code 1118 shows the reconnecting text; 1120 below shows the normal loading text.
                screen.loader.show();
                screen.loader.setMessage(screen.getString(R.string.reconnecting_msg));
                break;
            case 1120:
                screen.loader.show();
                screen.loader.setMessage(screen.getString(R.string.loader_msg));
                break;
            case 1059:
                // Code 1059 closes the screen.
                screen.finish();
                break;
        }
        return false;
    }
}

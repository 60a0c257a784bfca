/*
 * Runs on the handler's thread for each message posted to the lotto screen, keyed on msg.what. The
 * payload cases turn msg.obj into text, read its data object, and write the values into fields on
 * the screen and static fields on LottoLandScreen. Only after that do they call showWinnerView or
 * showTicketView, which read those fields. Codes with no case are ignored.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.LottoLandScreen;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.dialog.GameMessageSender;

/**
 * Handles the messages SocketManager posts to LottoLandScreen: a lotto's draw (LTD), a bought ticket
 * (OTN), the results of a lotto (LLTI) and the shared loader / reconnect / video / finish codes.
 */
public class LottoLandMessageHandler implements Handler.Callback {
    /**
     * Screen whose views, timers and data fields each case writes to.
     */
    public final LottoLandScreen screen;

    public LottoLandMessageHandler(LottoLandScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1125:
                // LLTI while the screen is open: same results view as when it opens with LLTI.
                screen.loadingHelper.dismiss();
                screen.ticketFrame.setVisibility(View.GONE);
                screen.scratchFrame.setVisibility(View.VISIBLE);
                screen.selectedTab = 1;
                screen.updateTabSelection();
                try {
                    // Only the first entry of ltbl and of myystdata is read; any further entries
                    // are ignored.
                    JSONObject mainDataNode = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    JSONObject lotteryNode = mainDataNode.getJSONArray("ltbl").getJSONObject(0);
                    JSONObject myTicketsNode = mainDataNode.getJSONArray("myystdata").getJSONObject(0);
                    LottoLandScreen.winnerList = new Gson().fromJson(lotteryNode.getJSONArray("winner").toString(), new LottoLandListToken(screen).getType());
                    LottoLandScreen.myTicketNumbers = new Gson().fromJson(myTicketsNode.getJSONArray("tno").toString(), new LottoNumberListTypeToken(screen).getType());
                    screen.prizeAmount = lotteryNode.getLong("pwamt");
                    // pwno is optional; without it, winNumber keeps the value from an earlier
                    // message.
                    if (lotteryNode.has("pwno"))
                        LottoLandScreen.winNumber = lotteryNode.getInt("pwno");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                screen.showWinnerView();
                break;
            case 1123:
                // LTD: the draw of the chosen lotto. A draw not open yet (no tickets) counts down to
                // its start and asks again; an open one shows its ticket grid with the player's tickets
                // and counts down to the end of sales, a closed one to its result (then LLTI).
                screen.loadingHelper.dismiss();
                screen.clearTicketAnimations();
                screen.ticketFrame.setVisibility(View.GONE);
                screen.backMenuFrame.setVisibility(View.VISIBLE);
                screen.selectedTab = 0;
                screen.updateTabSelection();
                try {
                    JSONObject drawNode = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    String status = drawNode.getString("status");
                    // The time comes in seconds, and the timer below takes milliseconds: a time of
                    // 90 gives a 90000 ms countdown that ticks every 1000 ms.
                    long seconds = drawNode.getLong("time");
                    screen.ticketList = new Gson().fromJson(drawNode.getJSONArray("tno").toString(), new LottoBallListTypeToken(screen).getType());
                    LottoLandScreen.selectedTicketNumbers.clear();
                    LottoLandScreen.selectedTicketNumbers.addAll((List<Integer>) new Gson().fromJson(drawNode.getJSONArray("mytno").toString(), new LottoNumberListTypeToken(screen).getType()));
                    boolean waiting = status.equals("over");
                    // When status is "over", both pool sizes are set to 0 even though the lists
                    // were filled above.
                    screen.firstPoolSize = waiting ? 0 : screen.ticketList.size();
                    screen.secondPoolSize = waiting ? 0 : LottoLandScreen.selectedTicketNumbers.size();
                    // True only for "running"; its negation is passed to startEndTimer as the
                    // second argument.
                    screen.declareAllowed = status.equals("running");
                    screen.showTicketView();
                    // Cancels any earlier countdown so that only one timer writes to the screen.
                    if (screen.drawTimer != null)
                        screen.drawTimer.cancel();
                    if (waiting) {
                        screen.drawTimer = new LottoLandCountdownTimer(screen, seconds * 1000L, 1000L).start();
                    } else {
                        screen.startEndTimer(seconds, !screen.declareAllowed);
                    }
                } catch (JSONException e) {
                    // Reports the parse failure tagged LTD. Fields set before the failing read
                    // keep their new values, and showTicketView is skipped if it had not run yet.
                    GameMessageSender.sendExceptionLog(screen, ">>>LOTTO ", "LTD", e);
                    e.printStackTrace();
                }
                break;
            case 1124:
                // OTN: the scratched ticket is bought; the grid and the ticket slots show it.
                screen.loadingHelper.dismiss();
                try {
                    JSONObject ticketNode = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    LottoLandScreen.selectedTicketNumbers.clear();
                    LottoLandScreen.selectedTicketNumbers.addAll((List<Integer>) new Gson().fromJson(ticketNode.getJSONArray("mytno").toString(), new LottoNumberListTypeToken(screen).getType()));
                    screen.secondPoolSize = LottoLandScreen.selectedTicketNumbers.size();
                    // Stores the gold balance sent with the purchase reply.
                    PrefrenceManager.setGold(ticketNode.getLong("gold"));
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen, ">>>LOTTO ", "OTN", e);
                    e.printStackTrace();
                }
                // Runs even when parsing failed, and then redraws from the previous ticket data.
                screen.showTicketView();
                break;
            case 1073:
                screen.loadingHelper.dismiss();
                // Code 1073 is a video failure; the alert uses the shared video error text.
                LottoLandScreen.showAlertDialog(screen, screen.getString(R.string.alert), screen.getString(R.string.video_err_msg), screen.getString(R.string.btn_ok));
                break;
            // Codes 1058 and 1063 only close the loader here.
            case 1058:
            case 1063:
                screen.loadingHelper.dismiss();
                break;
            case 1118:
                // Code 1118 reopens the loader with the reconnecting text until another code
                // dismisses it.
                screen.loadingHelper.show();
                screen.loadingHelper.setMessage(screen.getString(R.string.reconnecting_msg));
                break;
            case 1059:
                // Code 1059 closes the screen.
                screen.finish();
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}

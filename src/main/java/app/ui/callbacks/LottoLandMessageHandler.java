package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.LottoLandScreen;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Handles the messages SocketManager posts to LottoLandScreen: the results of a lotto (LLTI) and
 * the shared loader / reconnect / video / finish codes.
 */
public class LottoLandMessageHandler implements Handler.Callback {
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
                    JSONObject mainDataNode = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    JSONObject lotteryNode = mainDataNode.getJSONArray("ltbl").getJSONObject(0);
                    JSONObject myTicketsNode = mainDataNode.getJSONArray("myystdata").getJSONObject(0);
                    LottoLandScreen.winnerList = new Gson().fromJson(lotteryNode.getJSONArray("winner").toString(), new LottoLandListToken(screen).getType());
                    LottoLandScreen.myTicketNumbers = new Gson().fromJson(myTicketsNode.getJSONArray("tno").toString(), new LottoNumberListTypeToken(screen).getType());
                    screen.prizeAmount = lotteryNode.getLong("pwamt");
                    if (lotteryNode.has("pwno"))
                        LottoLandScreen.winNumber = lotteryNode.getInt("pwno");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                screen.showWinnerView();
                break;
            case 1073:
                screen.loadingHelper.dismiss();
                LottoLandScreen.showAlertDialog(screen, screen.getString(R.string.alert), screen.getString(R.string.video_err_msg), screen.getString(R.string.btn_ok));
                break;
            case 1058:
            case 1063:
                screen.loadingHelper.dismiss();
                break;
            case 1118:
                screen.loadingHelper.show();
                screen.loadingHelper.setMessage(screen.getString(R.string.reconnecting_msg));
                break;
            case 1059:
                screen.finish();
                break;
        }
        return false;
    }
}

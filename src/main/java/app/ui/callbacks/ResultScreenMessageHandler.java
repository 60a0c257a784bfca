/*
 * Handles messages posted to the result screen by switching on msg.what; msg.obj holds a JSON
 * string in each case that parses one. Depending on the message, it closes the screen or lowers
 * the player count when a player exits, or fills in the round's scores and XP. Other messages
 * start the next-game countdown, show the gold dialog after a purchase, or show a reconnecting
 * message. The cases read and write ResultScreen fields such as playerCount, gameWin and
 * countdownSeconds.
 */
package app.ui.callbacks;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import com.gardevia.R;
import com.gardevia.activity.ResultScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;
import app.model.RoundScore;
import app.network.GameState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ResultScreenMessageHandler implements Handler.Callback {
    private final ResultScreen screen;

    public ResultScreenMessageHandler(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Exit message, where data.UID names the player who left. If that is this user and
            // GameState.isLeaving is false, the screen finishes.
            case 1004:
                String tag = screen.logTag;
                boolean isLeaving = GameState.isLeaving;
                boolean hasWon = screen.gameWin;
                int count = screen.playerCount;
                try {
                    JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    if (!GameState.isLeaving && PrefrenceManager.getUserId().equals(data.getString("UID"))) {
                        screen.finish();
                    }

                    // With more than one player and no win recorded, the exit either closes the
                    // screen for this user or lowers playerCount by one; for example, 3 players
                    // become 2 when someone else leaves.
                    if (screen.playerCount > 1 && !screen.gameWin) {
                        if (PrefrenceManager.getUserId().equals(data.getString("UID"))) {
                            screen.finish();
                        } else {
                            screen.playerCount--;
                        }
                        String tag2 = screen.logTag;
                        int i = screen.playerCount;
                    }
                    return false;
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen, screen.logTag, "EXITGAME", e);
                    e.printStackTrace();
                    return false;
                }
            // Result message: countdownSeconds is reset to 5 first, and everything else runs only
            // while gameWin is false.
            case 1012:
                String tag3 = screen.logTag;
                screen.countdownSeconds = 5L;
                if (!screen.gameWin) {
                    // The raw JSON is kept in gameJson so showResult can be given it below.
                    screen.gameJson = msg.obj.toString();
                    try {
                        JSONObject result = new JSONObject(msg.obj.toString());
                        // Gson parses the score array into RoundScore entries in the order sent;
                        // that same order indexes youTags.
                        screen.players = (ArrayList<RoundScore>) new Gson().fromJson(
                                result.getJSONArray("score").toString(),
                                new TypeToken<List<RoundScore>>() {
                                }.getType()
                        );

                        // Stops at the first score whose user id equals the stored user id; if
                        // none matches, isPlayerFound and youWon keep their earlier values.
                        for (int i = 0; i < screen.players.size(); i++) {
                            if (screen.players.get(i).getUserId().equals(PrefrenceManager.getUserId())) {
                                screen.youTags[i].setVisibility(View.VISIBLE);
                                screen.isPlayerFound = true;
                                // A win counts only when win is 1 and roundWins is non-zero.
                                screen.youWon = screen.players.get(i).getWin() == 1 && screen.players.get(i).getRoundWins() != 0;
                                screen.myGinScore = screen.players.get(i).getOldXp().getExperience();
                                screen.myXp = screen.players.get(i).getNewXp().getExperience();

                                // Old and new experience are both scaled by 1.54 for the level
                                // bar; an experience of 50 gives a progress of 77.0.
                                screen.progressA = (float) ((screen.myGinScore * 1.54));
                                screen.progressB = (float) ((screen.myXp * 1.54));

                                // The bar is set back to 0 here; progressA and progressB hold the
                                // scaled old and new values.
                                screen.lvlSeekBar.setProgress(0);
                                screen.xpLevel.setText(screen.getString(R.string.lvl_dash, screen.players.get(i).getNewXp().getLevel()));
                                screen.xpValue.setText(String.valueOf(screen.players.get(i).getNewXp().getExperience()));
                                break;
                            }
                        }
                    } catch (JSONException e2) {
                        GameMessageSender.sendExceptionLog(screen, screen.logTag, "WIN", e2);
                        e2.printStackTrace();
                    }
                    // Runs even when parsing failed, using whatever youWon last held.
                    screen.winnerTxt.setBackgroundResource(screen.youWon ? R.drawable.txt_you_won : R.drawable.txt_you_lost);
                    // showResult runs only while hasResult is false.
                    if (!screen.hasResult) {
                        ResultScreen.showResult(screen, screen.gameJson);
                    }
                }
                return false;
            // Game-start timer message, where data.Time gives the seconds. The text is sized to 25
            // through the screen's scaler, in raw pixels since unit 0 is pixels. The countdown
            // runs on timerTxt if the winner frame is visible, otherwise on gameStartTimerRound.
            case 1014:
                String tag4 = screen.logTag;
                try {
                    JSONObject data2 = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    screen.countdownSeconds = data2.getLong("Time");
                    screen.gameStartTimerRound.setVisibility(View.GONE);
                    screen.timerTxt.setTextSize(0, screen.sizer.scaleFloatHeight(25.0f));
                    screen.timerTxt.setText(screen.getString(R.string.game_start_timer, screen.countdownSeconds));
                    screen.startCountdown(screen.winnerFrame.getVisibility() == View.VISIBLE ? screen.timerTxt : screen.gameStartTimerRound,
                            screen.countdownSeconds, true);
                    return false;
                } catch (JSONException e3) {
                    GameMessageSender.sendExceptionLog(screen, screen.logTag, "GAMESTARTTIMER", e3);
                    e3.printStackTrace();
                    return false;
                }
            // These four message types all dismiss the loading helper; only 1065 carries a payment
            // result to process.
            case 1058:
            case 1063:
            case 1065:
            case 1067:
                String tag5 = screen.logTag;
                screen.loadingHelper.dismiss();
                if (msg.what == 1065) {
                    try {
                        JSONObject data3 = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        // An isremove of 1 turns off an active VIP flag; a flag already off stays
                        // off.
                        boolean isRemove = data3.getInt("isremove") == 1;
                        if (PrefrenceManager.isVipActive() && isRemove) {
                            PrefrenceManager.setVipActive(false);
                        }

                        // Field names are read exactly as spelled, such as totoalgold and
                        // totolgems. Any missing field throws, so every later step in this case is
                        // skipped, including the dialog and the tracking.
                        long totalGold = data3.getLong("totoalgold");
                        // Dialog arguments in order: initial gold, 0, VIP gold, total gold and
                        // total gems.
                        ResultScreen.showGoldDialog(
                                screen,
                                data3.getLong("initgold"),
                                0L,
                                data3.getLong("VIPGold"),
                                data3.getLong("totoalgold"),
                                data3.getLong("totolgems")
                        );

                        GameState.trackChipsPurchase(totalGold, data3.getString("price"), GameState.goldPurchasedKey);

                        // The special-deal frame fades over one second. Because it is set to GONE
                        // right as the fade starts and fillAfter is false, it stays hidden when
                        // the fade ends.
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(1000L);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setFillAfter(false);
                        screen.specialDealFrame.startAnimation(animation);
                        screen.specialDealFrame.setVisibility(View.GONE);

                        // The winner detail frame then slides right over 300 ms by 23 units passed
                        // through scaleTo1280.
                        ObjectAnimator.ofFloat(
                                screen.findViewById(R.id.winer_detail_frm),
                                "translationX",
                                0.0f,
                                (float) screen.sizer.scaleTo1280(23)
                        ).setDuration(300L).start();
                        GameMessageSender.sendPurchaseTracking(screen, "ResultScreen Offer");
                    } catch (JSONException e5) {
                        GameMessageSender.sendExceptionLog(screen, screen.logTag, "HANDLEPAYMENTGOLD", e5);
                        e5.printStackTrace();
                    }
                }
                return false;
            // 1059 only closes the screen.
            case 1059:
                String tag6 = screen.logTag;
                screen.finish();
                return false;
            // 1118 dismisses any loader before showing the reconnecting message.
            case 1118:
                screen.loadingHelper.dismiss();
                screen.loadingHelper.show(screen.getString(R.string.reconnecting_msg));
                return false;
            // Other message types are ignored; returning false, as every path does, lets the
            // Handler's own handleMessage see the message too.
            default:
                return false;
        }
    }
}

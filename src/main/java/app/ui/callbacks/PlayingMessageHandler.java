/*
 * Routes incoming game events, keyed by msg.what, onto the Playing screen. Most payloads are JSON
 * text in msg.obj that carry either an error pair of "flag" and "msg" or a "data" object. Each
 * case either updates Playing's public fields and views directly or passes the parsed data to a
 * static Playing helper. State is shared through the Playing instance, the static GameState flags
 * and PrefrenceManager, and some cases depend on values that others wrote: quest messages 1138,
 * 1140 and 1142 all use the list and adapter that 1139 creates. Follow-up work is posted on
 * Playing.uiHandler, other screens are opened by Intent or signalled through their static
 * handlers, and a parse error is caught in its case, reported with a case tag, and the message is
 * then dropped.
 */
package app.ui.callbacks;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.activity.ResultScreen;
import com.gardevia.activity.ScoreBoard;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.PlayingQuestAdapter;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.Quest;
import app.model.RoundScore;
import app.network.GameState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback, so it runs on the looper of whichever Handler it is given to. Every case reads
 * or writes fields of the single Playing instance passed to the constructor.
 */
public class PlayingMessageHandler implements Handler.Callback {
    /**
     * Screen whose public fields and views every case updates. It is also the Context used for
     * Intents, strings, Toasts and animations.
     */
    public final Playing playing;

    public PlayingMessageHandler(Playing activity) {
        this.playing = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case keys on msg.what. A code with no case does nothing here and reaches the final
        // return false.
        switch (msg.what) {


            // Shows the alert only while inviteInProgress is set, and otherwise ignores the
            // message. msg.obj is never read in this case.
            case 1153: {
                if (playing.inviteInProgress) {
                    Playing.handleAlert(playing, true, "The League is Over. This Game Point is not calculate in League Point. League Result is Ready.");
                }
                break;
            }

            case 1138: {
                msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    Type type = new TypeToken<List<Quest>>() {
                    }.getType();
                    // Gson deserialises the "data" array into Quest objects. This list is only
                    // used to copy claim state and is not stored.
                    ArrayList<Quest> questList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), type);
                    // These visibility changes happen only after the array has parsed, so a bad
                    // payload leaves the gold label and chat image as they were.
                    playing.goldText.setVisibility(View.GONE);
                    playing.chatImage.setVisibility(View.VISIBLE);

                    // A nested scan matches incoming quests to local ones by questId and copies
                    // only a claim of 2. Any other incoming claim leaves the local quest
                    // unchanged. Example: local quest A has claim 1; an incoming A with claim 2
                    // makes it 2, while an incoming A with claim 1 leaves it at 1.
                    // playing.questList must already be set by 1139.
                    for (int i = 0; i < questList.size(); i++) {
                        for (int j = 0; j < playing.questList.size(); j++) {
                            if (questList.get(i).getQuestId().equals(playing.questList.get(j).getQuestId())) {
                                if (questList.get(i).getClaim() == 2) {
                                    playing.questList.get(j).setClaim(2);
                                }
                            }
                        }
                    }
                    // Item clicks come back on one second after this message. If uiHandler is
                    // null, clickEnabled keeps its current value.
                    if (Playing.uiHandler != null)
                        Playing.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playing.questAdapter.clickEnabled = true;

                            }
                        }, 1000);
                    // The redraw runs immediately, so for the first second the list shows the
                    // merged claims while clicks are still governed by the old clickEnabled value.
                    playing.questAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // Each catch in this handler reports through sendExceptionLog with a tag
                    // naming its case, prints the trace and then drops the message.
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handler QUD", e);
                    e.printStackTrace();
                }

                break;

            }

            case 1139: {
                msg.obj.toString();

                // The entry animation starts before parsing, so the chat image appears even when
                // the payload fails to parse.
                Animation animation = AnimationUtils.loadAnimation(playing, R.anim.transition_in);

                playing.chatImage.setVisibility(View.VISIBLE);
                playing.chatImage.startAnimation(animation);

                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    JSONObject object = jsonObject.getJSONObject("data");
                    Type type = new TypeToken<List<Quest>>() {
                    }.getType();
                    // Replaces questList and builds a new adapter around it, together with
                    // gameState2. Later 1138, 1140 and 1142 messages change the objects that this
                    // adapter shows.
                    playing.questList = new Gson().fromJson(object.getJSONArray("Questdata").toString(), type);
                    playing.questAdapter = new PlayingQuestAdapter(playing.questList, playing, playing.gameState2);
                    playing.chat_list.setAdapter(playing.questAdapter);
                    // A fresh LinearLayoutManager is attached each time this message arrives.
                    playing.chat_list.setLayoutManager(new LinearLayoutManager(playing));

                    // The countdown uses the first quest's left time, so Questdata must hold at
                    // least one entry.
                    Playing.startQuestCountdown(playing, playing.questList.get(0).getLeftTime(), playing.messageText);

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handler QD", e);
                    e.printStackTrace();
                }
                break;

            }

            case 1140: {
                msg.obj.toString();
                // questList is set by 1139; increments that arrive before it are dropped.
                if (playing.questList == null)
                    return false;

                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    JSONObject object = jsonObject.getJSONObject("data");

                    // Linear search for the quest whose id equals "questname". The loop stops at
                    // the first match. If nothing matches, no quest changes but the list is still
                    // redrawn.
                    for (int i = 0; i < playing.questList.size(); i++) {
                        if (object.getString("questname").equals(playing.questList.get(i).getQuestId())) {
                            // Adds questincvalue to the current progress. Example: complete 3 plus
                            // increment 2 with total 5 gives complete 5, and since 5 >= 5 the
                            // claim becomes 1. With a total of 6 the claim would be -1.
                            playing.questList.get(i).setComplete(playing.questList.get(i).getComplete() + object.getInt("questincvalue"));
                            // A claim of 2 is kept whatever the new progress is.
                            if (playing.questList.get(i).getClaim() == 2) {
                            } else {
                                playing.questList.get(i).setClaim(playing.questList.get(i).getComplete() >= playing.questList.get(i).getTotal() ? 1 : -1);
                            }
                            break;
                        }
                    }

                    // Needs the questAdapter created by 1139 as well as questList.
                    playing.questAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handler QI", e);
                    e.printStackTrace();
                }

                break;

            }
            case 1141: {
                msg.obj.toString();

                // Only shows the gold label. 1138 and 1142 hide it again.
                playing.goldText.setVisibility(View.VISIBLE);

                break;

            }
            case 1142:
                playing.goldText.setVisibility(View.GONE);
                // Resets every quest to no progress and claim -1. It relies on questList already
                // being set by 1139.
                for (int i = 0; i < playing.questList.size(); i++) {
                    playing.questList.get(i).setComplete(0);
                    playing.questList.get(i).setClaim(-1);
                }
                playing.questAdapter.notifyDataSetChanged();
                break;


            case 1118:
                // Shows the loader with the reconnecting text. It stays up until a later case
                // calls gameState2.dismiss().
                playing.gameState2.show();
                playing.gameState2.setMessage(playing.getString(R.string.reconnecting_msg));
                break;

            case 1116: {
                msg.obj.toString();
                playing.gameState2.dismiss();
                // The raw payload text goes to ScoreBoard unparsed under the "data" extra, after
                // the loader is closed.
                Intent intent = new Intent(playing, ScoreBoard.class);
                intent.putExtra("data", msg.obj.toString());
                playing.startActivity(intent);
                playing.overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }

            case 1086: {
                // The round label is reset to round 0, and the countdown text is brought in front
                // of the other views before it is shown with the deck views.
                playing.messageText.setText(playing.getString(R.string.round_txt, 0));
                playing.countdownText.bringToFront();
                playing.countdownText.setVisibility(View.VISIBLE);
                playing.closeDeckImg.setVisibility(View.VISIBLE);
                playing.deckCountText.setVisibility(View.VISIBLE);

                // With exactly one player the text asks to invite friends. With zero, two or more
                // players the next-game message is shown.
                if (playing.players.size() == 1)
                    playing.countdownText.setText(playing.getString(R.string.invite_friends));
                else
                    playing.countdownText.setText(playing.getString(R.string.next_game_msg));

                playing.bottomLeftIcon.setVisibility(View.GONE);
                break;
            }

            // These events only dismiss the loader.
            case 1058:
            case 1063:
            case 1075:
                playing.gameState2.dismiss();
                break;

            case 1017: {
                playing.gameState2.dismiss();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());

                    // A missing "flag" counts as success. Only a flag that is present and true
                    // shows the server's "msg" as an alert, and the same rule is used in every
                    // case that checks it.
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject object = jsonAuthData.getJSONObject("data");

                        // Stores the new gold total, then refreshes messageText3 from the stored
                        // chips value, formatted by PrefrenceManager.
                        PrefrenceManager.setGold(object.getLong("gold"));
                        playing.messageText3.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
                    }

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "UpdateGold Handler", e);
                    e.printStackTrace();
                }
                break;

            }
            case 1016: {

                playing.gameState2.dismiss();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());

                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject object = jsonAuthData.getJSONObject("data");

                        // The whole "data" object, not its text, is passed to handleBetValue.
                        Playing.handleBetValue(playing, object);

                    }

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "CollecBootValue Handler", e);
                    e.printStackTrace();
                }

                break;
            }
            case 1015: {
                playing.gameState2.dismiss();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());

                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject data = jsonAuthData.getJSONObject("data");
                        // handleCardDeal receives the "data" object itself.
                        Playing.handleCardDeal(playing, data);

                    }

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "StartCardDealing Handler", e);
                    e.printStackTrace();
                }

                break;
            }
            case 1014: {
                playing.gameState2.dismiss();

                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject data = jsonAuthData.getJSONObject("data");
                        // An empty "table" object skips the reseat. Otherwise the seat-pending
                        // flag is cleared, the player list is emptied and the table redrawn before
                        // applyMessage rebuilds it from the table JSON.
                        if (data.getJSONObject("table").length() != 0) {
                            GameState.isSeatPending = false;
                            playing.players.clear();
                            Playing.refreshTable(playing);

                            Playing.applyMessage(playing, data.getJSONObject("table").toString());
                        }

                        // Time and round are read whether or not the table was rebuilt.
                        // countdownSeconds is reset to 5 before handleTimerTick receives the time.
                        long time = data.getLong("Time");
                        playing.roundNumber = data.getInt("round");
                        playing.countdownSeconds = 5;
                        Playing.handleTimerTick(playing, time);
                    }

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "GameStart Handelr", e);
                    e.printStackTrace();
                }

                break;

            }
            case 1013:
                // The turn timer is cancelled before parsing, so it stays stopped even when the
                // payload is an error or does not parse; 1009, 1008 and 1007 do the same.
                Playing.cancelTurnTimer(playing);
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());

                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");
                        // Passes true, while 1074 sends the same kind of data with false.
                        Playing.handleTurnEnd(playing, jsonObject.toString(), true);

                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "TE handler", e);
                    e.printStackTrace();
                }
                break;
            case 1009:
                Playing.cancelTurnTimer(playing);
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        Playing.handleOpenDiscard(playing, jsonAuthData.getJSONObject("data").toString());
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "PFOD", e);
                    e.printStackTrace();
                }
                break;

            case 1008:
                Playing.cancelTurnTimer(playing);
                try {

                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");
                        Playing.handleCardDraw(playing, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "PFCD handler", e);
                    e.printStackTrace();
                }
                break;
            case 1007: {
                Playing.cancelTurnTimer(playing);
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());

                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");


                        // The data goes to updateLabel with the "TC" label.
                        Playing.updateLabel(playing, jsonObject.toString(), "TC");
                    }

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "TC handler", e);
                    e.printStackTrace();
                }

                break;

            }

            // Closes the loader, then reads a turn update in which nt and turncount are required
            // and userScore takes the turncount value.
            case 1006: {
                playing.gameState2.dismiss();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject object = jsonAuthData.getJSONObject("data");
                        int nt = object.getInt("nt");
                        playing.userScore = object.getInt("turncount");

                        // "pt" defaults to -1 when it is absent.
                        int pickTurn = object.has("pt") ? object.getInt("pt") : -1;

                        // "cards" is optional here, so the hand list stays empty when the key is
                        // missing. 1103 requires it.
                        ArrayList handCardList = new ArrayList<>();
                        if (object.has("cards"))
                            handCardList = Playing.readStringList(playing, object.getJSONArray("cards").toString());

                        Type type = new TypeToken<List<List<String>>>() {
                        }.getType();
                        // "spc" is a list of card groups, each group a list of strings.
                        ArrayList<List<String>> set = new Gson().fromJson(object.getJSONArray("spc").toString(), type);

                        // The lock flags are ints: 1 maps to true and any other value to false.
                        // Example: closedecklock 1 and opendecklock 0 pass true and false.
                        Playing.handleDealUpdate(playing, nt, pickTurn, object.getInt("closedecklock") == 1, object.getInt("opendecklock") == 1, Playing.readStringList(playing, object.getJSONArray("open_deck_card").toString()), handCardList, set);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "UTS handler", e);
                    e.printStackTrace();
                }
                break;
            }
            case 1005: {
                playing.gameState2.dismiss();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        // isDealing is static and is set before the payload is processed. 1112
                        // sets it back to false.
                        Playing.isDealing = true;
                        JSONObject object = jsonAuthData.getJSONObject("data");
                        // Deadwood is set before refreshBoard, and handCards2 is replaced before
                        // the melds are set and then shown.
                        Playing.setDeadwood(playing, object.getInt("deadwood"));

                        Playing.refreshBoard(playing);

                        String str = object.toString();
                        int length = object.length();
                        playing.handCards2 = Playing.readStringList(playing, object.getJSONArray("cards").toString());
                        boolean multiplayer = playing.isMultiplayer;
                        playing.handCards2.toString();

                        Type type = new TypeToken<List<List<String>>>() {
                        }.getType();
                        ArrayList<List<String>> set = new Gson().fromJson(object.getJSONArray("spc").toString(), type);
                        // The same spc groups go first to applyMeldGroups and then to applyMelds
                        // with true.
                        Playing.applyMeldGroups(playing, set);
                        Playing.applyMelds(playing, set, true);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Smc Handler", e);
                    e.printStackTrace();
                }
                break;
            }
            case 1004:
                playing.gameState2.dismiss();
                boolean wasSwitchingTable = GameState.isSwitchingTable;
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");
                        String currentTableId = GameState.joinedTableId;
                        // Exit data for any table other than the joined one is ignored entirely.
                        if (jsonObject.getString("tbid").equals(GameState.joinedTableId)) {

                            // auto and comp default to 0 when absent. si, singalround, the promo
                            // fields, wlg and UID are required, and a missing one jumps to the
                            // catch.
                            int auto = 0;
                            if (jsonObject.has("auto"))
                                auto = jsonObject.getInt("auto");

                            int si = jsonObject.getInt("si");
                            int singleRound = jsonObject.getInt("singalround");

                            int comp = 0;
                            if (jsonObject.has("comp"))
                                comp = jsonObject.getInt("comp");

                            String promoflag = jsonObject.getString("promoflag");
                            String promotag = jsonObject.getString("promotag");
                            // promoLink is written into shared GameState before wlg and UID are
                            // read, so it is already updated if one of those keys is missing.
                            GameState.promoLink = jsonObject.getString("promolink");
                            long wallet = jsonObject.getLong("wlg");
                            String uuid = jsonObject.getString("UID");
                            // While switching tables, the exit is not animated through
                            // handleLeaveTable. With comp 0, the old table ids and seats are wiped
                            // instead.
                            if (!GameState.isSwitchingTable) {
                                Playing.handleLeaveTable(playing, si, auto, comp, jsonObject.toString(), promoflag, promotag, wallet, uuid, singleRound);
                                // The dashboard is signalled only when "nogold" is present and the
                                // exiting seat si is this player's index. nogold 1 sends 1071;
                                // otherwise auto 1 sends 1051. Example: nogold 0, auto 1 and si
                                // equal to playerIndex send 1051.
                                if (jsonObject.has("nogold")) {
                                    boolean nogold = false;
                                    if (jsonObject.getInt("nogold") == 1) {
                                        nogold = true;
                                    }
                                    if (Dashboard.dashboardHandler != null && nogold && si == playing.playerIndex) {
                                        Dashboard.dashboardHandler.sendEmptyMessage(1071);
                                    } else if (auto == 1 && Dashboard.dashboardHandler != null && si == playing.playerIndex) {
                                        Dashboard.dashboardHandler.sendEmptyMessage(1051);
                                    }
                                }
                            } else {
                                if (comp == 0) {
                                    // A single assignment clears both the static tableId and
                                    // GameState.joinedTableId; pendingTable is cleared too, and
                                    // then the seats are redrawn empty.
                                    GameState.joinedTableId = Playing.tableId = "";
                                    playing.pendingTable = "";
                                    playing.players.clear();
                                    Playing.refreshTable(playing);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "ExitGame Handler", e);
                    e.printStackTrace();
                }

                break;
            case 1003:
                playing.gameState2.dismiss();
                msg.obj.toString();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {

                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");

                        // handlePlayerInfo receives the "data" object as text.
                        Playing.handlePlayerInfo(playing, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "JT handler", e);
                    e.printStackTrace();
                }
                break;
            case 1002: {
                // The join, seat and exit pending flags and the saved seat JSON are all reset
                // before the snapshot is applied. isJoinPending is cleared both here and below.
                GameState.isJoinPending = false;
                Playing.refreshTable(playing);
                playing.players.clear();

                GameState.isSeatPending = false;
                GameState.isExitPending = false;
                GameState.isJoinPending = false;

                GameState.seatJson = "";

                // Both countdowns are stopped. countdownSeconds goes back to 5 only when a meld
                // timer existed.
                if (playing.countDownTimer != null)
                    playing.countDownTimer.cancel();
                if (playing.meldCountDownTimer != null) {
                    playing.meldCountDownTimer.cancel();
                    playing.countdownSeconds = 5;
                }

                // On a table switch, the reconnect popup text is emptied and any running animation
                // on four table views is cleared.
                if (GameState.isSwitchingTable) {
                    SocketManager.reconnectPopup.setMessage("");

                    if (playing.infoText.getAnimation() != null)
                        playing.infoText.clearAnimation();

                    if (playing.actionTextB.getAnimation() != null)
                        playing.actionTextB.clearAnimation();

                    if (playing.bottomGift.getAnimation() != null)
                        playing.bottomGift.clearAnimation();

                    if (playing.actionImageB.getAnimation() != null)
                        playing.actionImageB.clearAnimation();


                }

                // Cleared whatever its value was, so a later 1004 exit goes through
                // handleLeaveTable again.
                GameState.isSwitchingTable = false;

                playing.gameState2.dismiss();


                // The full payload text, not only "data", goes to applyMessage.
                Playing.applyMessage(playing, msg.obj.toString());

                break;
            }

            case 1036:
                playing.gameState2.dismiss();
                // Closes the chat dialog only when it exists and is showing.
                if (playing.chatDialog != null && playing.chatDialog.isShowing())
                    playing.chatDialog.dismiss();
                break;
            case 1029:
                msg.obj.toString();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");
                        // handleChatMessage receives the "data" object as text.
                        Playing.handleChatMessage(playing, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "COT handler", e);
                    e.printStackTrace();
                }
                break;
            case 1012: {
                // The payload goes to handleSeatUpdate unparsed, with no flag check.
                Playing.handleSeatUpdate(playing, msg.obj.toString());

                break;
            }
            case 1018:
                // Hides as many handCards views as handCards2 holds, starting at index 0. The
                // handCards array needs at least that many slots.
                for (int i = 0; i < playing.handCards2.size(); i++) {
                    playing.handCards[i].setVisibility(View.INVISIBLE);
                }
                break;

            case 1104:
                Playing.cancelTurnTimer(playing);


                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject object = jsonAuthData.getJSONObject("data");
                        // canDiscard is cleared before handlePassUpdate runs.
                        playing.canDiscard = false;
                        Playing.handlePassUpdate(playing, object.toString());
                    }

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "PickFromOpenDeckPassUser Handler", e);
                    e.printStackTrace();
                }
                break;

            // Unlike 1006, the loader is not dismissed and "cards" is required. dropZoneIcon is
            // shown first when nt equals this player's index.
            case 1103: {
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject object = jsonAuthData.getJSONObject("data");
                        int nt = object.getInt("nt");
                        playing.userScore = object.getInt("turncount");

                        int pickTurn = object.has("pt") ? object.getInt("pt") : -1;

                        if (nt == playing.playerIndex)
                            Playing.handleShowView(playing, playing.dropZoneIcon);

                        Type type = new TypeToken<List<List<String>>>() {
                        }.getType();
                        ArrayList<List<String>> set = new Gson().fromJson(object.getJSONArray("spc").toString(), type);

                        Playing.handleDealUpdate(playing, nt, pickTurn, object.getInt("closedecklock") == 1, object.getInt("opendecklock") == 1, Playing.readStringList(playing, object.getJSONArray("open_deck_card").toString()), Playing.readStringList(playing, object.getJSONArray("cards").toString()), set);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "UserPassTurn Handler", e);
                    e.printStackTrace();
                }
                break;
            }
            case 1127:
                playing.gameState2.dismiss();
                Playing.cancelTurnTimer(playing);


                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    // Only errors for these nine event names are acted on. For any other "en",
                    // only the loader dismissal and timer cancel above take effect.
                    if (jsonAuthData.getString("en").equals("PFOD") || jsonAuthData.getString("en").equals("PFCD") ||
                            jsonAuthData.getString("en").equals("SORT") || jsonAuthData.getString("en").equals("TC") ||
                            jsonAuthData.getString("en").equals("GIN") || jsonAuthData.getString("en").equals("BIGGIN") ||
                            jsonAuthData.getString("en").equals("KNOCK") || jsonAuthData.getString("en").equals("PASS") ||
                            jsonAuthData.getString("en").equals("PFODPU")) {
                        // Waiting ends and canDiscard2 is re-enabled before the errcode check, so
                        // both also happen for errcode 1114.
                        playing.isWaiting = false;
                        playing.canDiscard2 = true;

                        String en = jsonAuthData.getString("en");

                        // errcode 8001 turns off allowReorder and still shows the message. 1114
                        // returns true at once, so no message or countdown appears and the
                        // Handler's own handleMessage is skipped. Any other code just shows the
                        // message.
                        if (jsonAuthData.getInt("errcode") == 8001)
                            playing.allowReorder = false;
                        else if (jsonAuthData.getInt("errcode") == 1114) {
                            return true;
                        }


                        playing.actionText.setVisibility(View.VISIBLE);
                        playing.actionText.startAnimation(playing.slideAnimation);
                        playing.actionText.setText(jsonAuthData.getString("msg"));
                        // The server message slides in with slideAnimation, and a 5-second
                        // countdown starts.
                        Playing.handleCountdownStart(playing, 5L);
                    }
                } catch (JSONException e) {
                    // Parse failures in this case are only printed and are not sent to
                    // sendExceptionLog.
                    e.printStackTrace();
                }
                break;
            case 1110:
                // 1110, 1109, 1108 and 1106 each stop the turn timer and pass the raw text to
                // their own Playing handler.
                Playing.cancelTurnTimer(playing);
                Playing.handleBigGin(playing, msg.obj.toString());
                break;
            case 1109:
                Playing.cancelTurnTimer(playing);
                Playing.handleGin(playing, msg.obj.toString());
                break;
            case 1108:
                Playing.cancelTurnTimer(playing);
                Playing.handleKnock(playing, msg.obj.toString());
                break;
            case 1106:
                Playing.cancelTurnTimer(playing);
                Playing.handlePassTurn(playing, msg.obj.toString());
                break;
            case 1105:
                // Closes the exit dialog only when it exists and is showing.
                if (playing.exitDialog != null && playing.exitDialog.isShowing())
                    playing.exitDialog.dismiss();
                break;
            case 1111:
                // Ends waiting and enables both action buttons.
                playing.isWaiting = false;
                Playing.setActionButtons(playing, true, true);
                break;
            case 1112:
                // The back menu is dismissed and back is disabled until the delayed block below
                // decides the next screen.
                if (playing.backMenuDialog != null && playing.backMenuDialog.isShowing())
                    playing.backMenuDialog.dismiss();

                playing.backEnabled = false;

                // Input is frozen for the round end: dealing and discarding are turned off, cards
                // are marked revealed, meldEndIndex is reset to -1, the turn timer and both side
                // animations are stopped, the discard and draw buttons are hidden, and the action
                // controls are disabled.
                Playing.isDealing = false;
                playing.canDiscard = false;

                playing.cardsRevealed = true;
                playing.meldEndIndex = -1;

                Playing.hideIndicator(playing);
                Playing.cancelTurnTimer(playing);
                playing.rightAnimation.stop();
                playing.leftAnimation.stop();

                playing.closeGlow.setVisibility(View.INVISIBLE);
                playing.handBackground.setVisibility(View.INVISIBLE);
                playing.btnDiscard.setVisibility(View.GONE);
                playing.btnFaceup.setVisibility(View.GONE);
                playing.btnNew.setVisibility(View.GONE);
                playing.bottomLeftIcon.setEnabled(false);

                Playing.setTurnEnabled(playing, false, false);

                Playing.setActionButtons(playing, false, false);

                try {
                    JSONObject round = new JSONObject(msg.obj.toString());
                    // The table id is captured now so that the delayed block can check the player
                    // is still on the same table two seconds later.
                    String result = round.getString("tbid");

                    // handleWinner receives the score array, and roundScores is replaced by the
                    // same array parsed as RoundScore objects.
                    Playing.handleWinner(playing, round.getJSONArray("score").toString());
                    playing.roundScores = new Gson().fromJson(round.getJSONArray("score").toString(), new TypeToken<List<RoundScore>>() {
                    }.getType());
                    // SINGALROUND is required. isTournament defaults to false when absent.
                    GameState.isSingleRound = round.getBoolean("SINGALROUND");

                    boolean isTournament = round.has("isTournament") ? round.getBoolean("isTournament") : false;

                    // ScoreBoard's handler, when it is set, receives 1059 at once, before the
                    // delay.
                    if (ScoreBoard.scoreHandler != null)
                        ScoreBoard.scoreHandler.sendEmptyMessage(1059);

                    // Runs two seconds later on uiHandler. Whichever branch is taken, the block
                    // ends with resetGame and a redraw of the pot label.
                    Playing.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isTournament) {
                                // The result screen opens only if the player is still on the
                                // scored table and not leaving, either the start timer is above 7
                                // or no timer is active, and no ResultScreen handler exists.
                                // Example: startAfterTimer 5 with the timer active shows nothing,
                                // while startAfterTimer 8 shows it.
                                if (GameState.joinedTableId.equals(result) && (!GameState.isLeaving) && (GameState.startAfterTimer > 7 || !GameState.isTimerActive) && ResultScreen.gameHandler == null) {
                                    playing.backEnabled = true;
                                    // In the foreground, the full round JSON goes to ResultScreen.
                                    // In the background, 1113 is posted so that the waiting text
                                    // shows instead.
                                    if (PrefrenceManager.isAppInForeground) {
                                        Intent intent = new Intent(playing, ResultScreen.class);
                                        intent.putExtra("data", round.toString());
                                        playing.startActivity(intent);
                                        playing.overridePendingTransition(R.anim.transition_in, R.anim.none);
                                    } else {
                                        if (Playing.uiHandler != null)
                                            Playing.uiHandler.sendEmptyMessage(1113);
                                    }
                                }

                            } else {
                                try {
                                    // In a tournament, everyone except a sole winner leaves the table.
                                    int winnerCount = round.getInt("winnercount");
                                    boolean isEliminated = true;
                                    // isEliminated starts true and is cleared only when
                                    // winnercount is at most 1 and the score entry with this
                                    // user's uid has w equal to 1. Example: winnercount 1 with the
                                    // player's own entry at w 1 keeps the player; winnercount 2
                                    // makes them leave.
                                    if (winnerCount <= 1) {
                                        JSONArray jsonArray = round.getJSONArray("score");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (jsonArray.getJSONObject(i).getString("uid").equals(PrefrenceManager.getUserId())
                                                    && jsonArray.getJSONObject(i).getInt("w") == 1) {
                                                isEliminated = false;
                                                break;
                                            }
                                        }
                                    }

                                    // Same gating as the non-tournament branch, plus isEliminated.
                                    // In the background the dashboard receives 1130 with "0"
                                    // instead of ResultScreen opening.
                                    if (GameState.joinedTableId.equals(result) && (!GameState.isLeaving) && (GameState.startAfterTimer > 7 || !GameState.isTimerActive) && ResultScreen.gameHandler == null && isEliminated) {
                                        boolean isWalletTrue = PrefrenceManager.isAppInForeground;
                                        playing.backEnabled = true;
                                        if (isWalletTrue) {
                                            Intent intent = new Intent(playing, ResultScreen.class);
                                            intent.putExtra("data", round.toString());
                                            playing.startActivity(intent);
                                            playing.overridePendingTransition(R.anim.transition_in, R.anim.none);
                                        } else {
                                            Message message = new Message();
                                            message.what = 1130;
                                            message.obj = "0";
                                            Dashboard.dashboardHandler.sendMessage(message);
                                        }


                                    }

                                    // An eliminated player who is not leaving has the dashboard
                                    // sent 1120 and this screen finished, even if the result
                                    // screen was just started.
                                    if (!GameState.isLeaving && isEliminated) {
                                        if (Dashboard.dashboardHandler != null)
                                            Dashboard.dashboardHandler.sendEmptyMessage(1120);
                                        playing.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }


                            }

                            // resetGame also runs after a parse failure inside the tournament
                            // branch, and then the pot label is redrawn from potValue.
                            playing.resetGame();
                            playing.betAmtTxt.setText(PrefrenceManager.formatNumber(playing.potValue));

                        }
                    }, 2000);

                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "ROUNDWIN handler", e);
                    e.printStackTrace();
                }


                break;

            case 1113:
                // Reached from the 1112 background path. It re-enables the bottom-left icon that
                // 1112 disabled.
                playing.countdownText.bringToFront();
                playing.countdownText.setVisibility(View.VISIBLE);
                playing.countdownText.setText(playing.getString(R.string.please_wait_next_game));
                playing.bottomLeftIcon.setVisibility(View.VISIBLE);
                playing.bottomLeftIcon.setEnabled(true);
                break;

            case 1074:
                msg.obj.toString();
                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");
                        // Same route as 1013, but it passes false and does not cancel the turn
                        // timer.
                        Playing.handleTurnEnd(playing, jsonObject.toString(), false);
                    }
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "TournamentTimeExpire handler", e);

                    e.printStackTrace();
                }
                break;

            case 1068:
                try {
                    JSONObject roundTimerJson = new JSONObject(msg.obj.toString());
                    JSONObject msgObject = roundTimerJson.getJSONObject("data");

                    // Both timers are stored before the zero check, so RemoveAfterTimer updates
                    // even when StartAfterTimer is 0.
                    GameState.startAfterTimer = msgObject.getLong("StartAfterTimer");
                    GameState.removeAfterTimer = msgObject.getLong("RemoveAfterTimer");

                    // A start timer of zero leaves the switch early and does not touch any running
                    // countdownTimer.
                    if (GameState.startAfterTimer == 0)
                        break;

                    if (playing.countdownTimer != null) {
                        playing.countdownTimer.cancel();
                    }

                    // Otherwise the old countdown is cancelled and handleTimerValue starts from
                    // the new start value.
                    Playing.handleTimerValue(playing, GameState.startAfterTimer);
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "mm handler", e);

                    e.printStackTrace();
                }
                break;
            case 1067:
                playing.gameState2.dismiss();

                // Hand state is reset only when the player holds cards: selectedIndex -1 clears
                // the selection, and the label string is passed to handleRoundReset.
                if (playing.handCards2.size() != 0) {
                    playing.selectedIndex = -1;
                    Playing.handleRoundReset(playing, "SocketReconnectInitHandler");
                    playing.canDiscard2 = false;
                }

                // The rest runs whatever the hand size: the countdown is cancelled, the back menu
                // closed, discard and the turn and action controls disabled, and the three draw
                // and discard buttons hidden.
                if (playing.countdownTimer != null)
                    playing.countdownTimer.cancel();
                if (playing.backMenuDialog != null && playing.backMenuDialog.isShowing())
                    playing.backMenuDialog.dismiss();
                playing.canDiscard = false;

                Playing.setTurnEnabled(playing, false, false);

                Playing.setActionButtons(playing, false, false);

                Playing.hideIndicator(playing);
                playing.btnNew.setVisibility(View.GONE);
                playing.btnFaceup.setVisibility(View.GONE);
                playing.btnDiscard.setVisibility(View.GONE);

                break;
            case 1059:
                playing.gameState2.dismiss();

                // Closes this screen after dismissing the loader.
                playing.finish();
                break;

            case 1055: {
                playing.gameState2.dismiss();
                // handleSetFlag is called with false before the payload is parsed.
                Playing.handleSetFlag(playing, false);
                try {
                    JSONObject object = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    // The new gem total is stored first. Both counters animate from that total
                    // minus gemsAdded up to it. Example: gems 150 with gemsAdded 50 counts from
                    // 100 to 150.
                    PrefrenceManager.setGems(object.getLong("gems"));
                    // A "tp" containing "Quest Reward" triggers the flying gems and a 700 ms delay
                    // on the counter. Any other tp starts the counter at once.
                    boolean isQuestReward = object.getString("tp").contains("Quest Reward");
                    long startDelay = 700L;
                    if (isQuestReward) {
                        playing.soundPlayer.play();
                        // Each gem view launches 140 ms after the previous one. Example: five
                        // views start at 0, 140, 280, 420 and 560 ms. Nothing is scheduled when
                        // uiHandler is null.
                        for (int i = 0; i < playing.gemViews.length; i++) {
                            Handler handler = Playing.uiHandler;
                            if (handler != null) {
                                // The index is copied into a final local so that each runnable
                                // uses its own iteration's value.
                                final int index = i;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playing.gemViews[index].setVisibility(View.VISIBLE);
                                        // The offset is the on-screen distance from chipsAnimLayer
                                        // to avatarView2, so the gem travels by that distance
                                        // toward the avatar.
                                        int deltaX = playing.getAbsoluteLeft(playing.avatarView2) - playing.getAbsoluteLeft(playing.chipsAnimLayer);
                                        int deltaY = playing.getAbsoluteTop(playing.avatarView2) - playing.getAbsoluteTop(playing.chipsAnimLayer);
                                        AnimationSet set = new AnimationSet(false);
                                        TranslateAnimation translate = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
                                        translate.setDuration(700L);
                                        translate.setFillAfter(false);
                                        translate.setInterpolator(new LinearInterpolator());
                                        ScaleAnimation scale = new ScaleAnimation(0.8F, 1.5F, 0.8F, 1.5F,
                                                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                                        scale.setDuration(350L);
                                        scale.setFillAfter(false);
                                        // Scale and rotate each run 350 ms and repeat once in
                                        // reverse, so each lasts 700 ms, the same as the
                                        // translate.
                                        scale.setRepeatCount(1);
                                        scale.setRepeatMode(Animation.REVERSE);
                                        scale.setInterpolator(new LinearInterpolator());
                                        RotateAnimation rotate = new RotateAnimation(0.0F, -10.0F,
                                                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                                        rotate.setInterpolator(new LinearInterpolator());
                                        rotate.setDuration(350L);
                                        rotate.setRepeatCount(1);
                                        rotate.setRepeatMode(Animation.REVERSE);
                                        rotate.setFillAfter(false);
                                        set.addAnimation(rotate);
                                        set.addAnimation(scale);
                                        set.addAnimation(translate);
                                        // Index 2 is the translate, the third animation added, and
                                        // its listener is given the gem index.
                                        set.getAnimations().get(2).setAnimationListener(new PlayingHideViewAnimationListener(playing, index));
                                        playing.gemViews[index].startAnimation(set);
                                    }
                                }, i * 140);
                            }
                        }
                        // The quest counter runs 1500 ms after a 700 ms delay. At 800 ms the label
                        // is also set once to the formatted total.
                        ValueAnimator questAnimator = ValueAnimator.ofInt((int) (PrefrenceManager.getGems()
                                - object.getInt("gemsAdded")), (int) PrefrenceManager.getGems());
                        questAnimator.setDuration(1500L);
                        questAnimator.setStartDelay(700L);
                        questAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                playing.messageText2.setText(valueAnimator.getAnimatedValue().toString());
                            }
                        });
                        questAnimator.start();
                        Playing.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playing.messageText2.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
                            }
                        }, 800L);
                    } else {
                        startDelay = 0L;
                    }
                    // The general counter runs 1000 ms, starting after 700 ms for quest rewards
                    // and at once otherwise. Both animators write to messageText2.
                    ValueAnimator gemsAnimator = ValueAnimator.ofInt((int) (PrefrenceManager.getGems()
                            - object.getInt("gemsAdded")), (int) PrefrenceManager.getGems());
                    gemsAnimator.setDuration(1000L);
                    gemsAnimator.setStartDelay(startDelay);
                    gemsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            playing.messageText2.setText(valueAnimator.getAnimatedValue().toString());
                        }
                    });
                    gemsAnimator.start();
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handler-UGE", e);
                    e.printStackTrace();
                }
                break;
            }

            case 1049:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    // The Toast joins the gold amount from "data" with a fixed sentence.
                    Toast.makeText(playing, object.getInt("gold") + " Gold added for Level Up.", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "LevelUp Handler", e);
                    e.printStackTrace();
                }
                break;
            case 1040:

                playing.gameState2.dismiss();
                msg.obj.toString();

                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONObject jsonObject = jsonAuthData.getJSONObject("data");

                        // handleSendGift receives the "data" object itself, after the loader is
                        // closed.
                        Playing.handleSendGift(playing, jsonObject);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "SGU handler", e);
                    e.printStackTrace();

                }

                break;
            // Hands the "data" array to handleGiftData only when the reply has no error flag.
            case 1039: {
                msg.obj.toString();
                playing.gameState2.dismiss();

                try {
                    JSONObject jsonAuthData = new JSONObject(msg.obj.toString());
                    if (jsonAuthData.has("flag") && jsonAuthData.getBoolean("flag")) {
                        Playing.handleAlert(playing, true, jsonAuthData.getString("msg"));
                    } else {
                        JSONArray jsonAuthData2 = jsonAuthData.getJSONArray("data");
                        Playing.handleGiftData(playing, jsonAuthData2.toString());
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "GGD handler", e);
                    e.printStackTrace();
                }


                break;
            }
            case 1035:
                // Like 1002, but it also marks hasDrawn, hides the invite and gift views, and
                // empties roundScores before the snapshot is applied.
                GameState.isSwitchingTable = false;
                playing.hasDrawn = true;
                playing.gameState2.dismiss();
                playing.avatarTwo.setVisibility(View.GONE);
                playing.inviteText.setText(playing.getString(R.string.invite_txt));
                playing.actionImageA.setVisibility(View.GONE);
                playing.frameIcon.setVisibility(View.GONE);
                playing.giftFrameB.setVisibility(View.GONE);

                Playing.refreshTable(playing);
                playing.players.clear();

                // roundScores must be non-null here, because clear is called on it before
                // applyMessage.
                playing.roundScores.clear();

                Playing.applyMessage(playing, msg.obj.toString());
                break;
        }
        // Every case that breaks returns false, so the Handler's own handleMessage also runs. Only
        // 1127 with errcode 1114 returns true.
        return false;
    }
}

/*
 * Dispatches messages posted to the Tournament screen's handler by switching on Message.what and
 * reading the JSON string carried in obj. Most cases parse a "data" object with org.json and write
 * the results into public fields and views of the bound Tournament activity, such as the round
 * player lists, frame and draw arrays, loader, wait text and close button. Static fields of
 * GameState and PrefrenceManager are read for the foreground and in-game flags and written for the
 * table snapshot and pending-join flag. A parse failure is caught inside its own case, and most
 * cases report it through GameMessageSender.sendExceptionLog before printing the stack trace.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.activity.Playing;
import com.gardevia.activity.Tournament;
import com.gardevia.util.PrefrenceManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.network.GameState;

/**
 * Handles messages posted to the Tournament Activity's handler.
 * It processes round updates, player joins and exits, and server responses.
 */
public class TournamentMessageHandler implements Handler.Callback {
    /**
     * Activity whose views and player lists every case changes; because these are view calls, the
     * Handler using this callback has to run on the main looper.
     */
    public final Tournament tournament;

    /**
     * Constructor to bind the Handler to the Tournament Activity.
     * @param tournament The reference to the current Tournament Activity.
     */
    public TournamentMessageHandler(Tournament tournament) {
        this.tournament = tournament;
    }

    /**
     * Callback method to handle incoming Messages.
     *
     * @param inputMessage The message to process.
     * @return always false.
     */
    @Override
    public boolean handleMessage(Message inputMessage) {
        // Cases that read obj call toString() on it outside any try block, so those messages must
        // carry a non-null obj.
        switch (inputMessage.what) {
            case 1014:
                inputMessage.obj.toString();
                FirebaseAnalytics analytics = GameState.analytics;
                inputMessage.obj.toString();
                boolean inGame = GameState.isInGame;
                boolean foreground = PrefrenceManager.isAppInForeground;
                String tableMessage = inputMessage.obj.toString();

                try {
                    // If "data" is missing, the JSONException skips every state write below; if
                    // only "table" is missing, isTableLoaded and isNewGame have already changed
                    // while seatJson keeps its old value.
                    JSONObject finalData = new JSONObject(tableMessage).getJSONObject("data");
                    GameState.isTableLoaded = true;
                    GameState.isNewGame = false;
                    GameState.seatJson = finalData.getJSONObject("table").toString();
                    // && binds tighter than ||, so this reads (SDK above 26 and not in the foreground) or
                    // already in game; in those cases nothing more happens.
                    if (Build.VERSION.SDK_INT > 26 && !PrefrenceManager.isAppInForeground || GameState.isInGame) {
                    } else {
                        // Cleared first, so the foreground path leaves it false and only the
                        // background path sets it true.
                        GameState.pendingJoin = false;
                        if (PrefrenceManager.isAppInForeground) {
                            // Starts the Playing screen with a custom enter animation and no exit
                            // animation (0), then finishes the Tournament activity.
                            Intent intent = new Intent(tournament, Playing.class);
                            tournament.startActivity(intent);
                            tournament.overridePendingTransition(R.anim.transition_in,0);
                            tournament.finish();
                        } else {
                            // In the background no activity is started; only pendingJoin records
                            // that a table is waiting.
                            GameState.pendingJoin = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Codes 1063 and 1058 only dismiss the loader.
            case 1063:
                tournament.loaderHelper.dismiss();
                break;

            case 1087:
                inputMessage.obj.toString();
                tournament.loaderHelper.dismiss();
                // Round data is only handled once the tournament data has arrived
                if (!tournament.isDataReceived) {
                    return false;
                }
                // isWinner is reset before parsing, so it is false after any round update, even
                // one whose JSON fails to parse.
                tournament.isWinner = false;
                String roundMessage = inputMessage.obj.toString();
                try {
                    JSONObject finalData = new JSONObject(roundMessage).getJSONObject("data");
                    boolean isDraw = false;
                    // isdraw is optional; when it is absent, the message is treated as a player
                    // advancing.
                    if (finalData.has("isdraw")) {
                        isDraw = finalData.getBoolean("isdraw");
                    }
                    // A draw only marks the group's frame and shows its draw indicator, then
                    // returns before the wait-text update at the end. Status 1 uses the
                    // first-round arrays, three- or two-player by playerCount, and status 2 uses
                    // the second-round two-player arrays; any other status does nothing. Example:
                    // status 1, group 2 and playerCount 3 change threePlayerFrames[2] and
                    // threePlayerDraws[2].
                    if (Boolean.valueOf(isDraw)) {
                        int status = finalData.getInt("status");
                        switch (status) {
                            case 1:
                                if (tournament.playerCount == 3) {
                                    tournament.threePlayerFrames[finalData.getInt("group")].setBackgroundResource(R.drawable.bg_t);
                                    tournament.threePlayerDraws[finalData.getInt("group")].setVisibility(View.VISIBLE);
                                } else {
                                    tournament.twoPlayerFrames[finalData.getInt("group")].setBackgroundResource(R.drawable.bg_bet2);
                                    tournament.twoPlayerDraws[finalData.getInt("group")].setVisibility(View.VISIBLE);
                                }
                                return false;
                            case 2:
                                tournament.twoSecondFrames[finalData.getInt("group")].setBackgroundResource(R.drawable.bg_bet2);
                                tournament.twoSecondDraws[finalData.getInt("group")].setVisibility(View.VISIBLE);
                                return false;
                            default:
                                return false;
                        }
                    } else {
                        // Builds the advancing player from pn, uid, pp (expanded by
                        // GameState.toFullUrl), group and si.
                        Tournament.TournamentPlayer t2p = tournament.new TournamentPlayer();
                        t2p.playerName = finalData.getString("pn");
                        t2p.userId = finalData.getString("uid");
                        String pictureUrl = finalData.getString("pp");
                        String fullUrl = GameState.toFullUrl(pictureUrl);
                        t2p.pictureUrl = fullUrl;
                        t2p.group = finalData.getInt("group");
                        t2p.seat = finalData.getInt("si");
                        int status = finalData.getInt("status");
                        // Status 2 places the player in round 2 at slot group * playerCount +
                        // seat, so group 1, seat 0 and playerCount 2 give slot 2. Any other status
                        // goes to round 3 and uses the seat alone.
                        if (status == 2) {
                            tournament.round2Players.add(t2p);
                            tournament.setRound2Player(t2p, t2p.group * tournament.playerCount + t2p.seat);
                        } else {
                            tournament.round3Players.add(t2p);
                            tournament.setRound3Player(t2p, t2p.seat);
                        }
                        tournament.closeButton.setEnabled(true);
                        // Highlights the frame the player came from. Status is read again and
                        // lowered by one, so status 2 highlights a first-round frame and status 3
                        // a second-round frame; for example playerCount 2, status 2, group 1 and
                        // si 1 give twoPlayerFrames[3]. With three players only status 2
                        // highlights threePlayerFrames[si], and other playerCount values change
                        // nothing here.
                        switch (tournament.playerCount) {
                            case 2:
                                status = finalData.getInt("status") - 1;
                                switch (status) {
                                    case 1:
                                        tournament.twoPlayerFrames[finalData.getInt("si") + finalData.getInt("group") * tournament.playerCount].setBackgroundResource(R.drawable.bg_bet2);
                                        break;
                                    case 2:
                                        tournament.twoSecondFrames[finalData.getInt("si")].setBackgroundResource(R.drawable.bg_bet2);
                                        break;
                                }
                                break;
                            case 3:
                                status = finalData.getInt("status") - 1;
                                switch (status) {
                                    case 1:
                                        tournament.threePlayerFrames[finalData.getInt("si")].setBackgroundResource(R.drawable.bg_t);
                                        break;
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Catching Exception rather than only JSONException means an out-of-range
                    // group or seat index into the view arrays is also logged instead of escaping
                    // the handler.
                    GameMessageSender.sendExceptionLog(tournament, ">>>TOURNAMENT ", "setRoundData", e);
                    e.printStackTrace();
                }

                // Runs after any non-draw update, including one that failed to parse. The wait
                // text hides once round 2 is full (3 players when playerCount is 3, otherwise 4)
                // or round 3 holds 2 players; otherwise it is shown.
                if (tournament.round2Players.size() == (tournament.playerCount != 3 ? 4 : 3)) {
                    tournament.waitText.setVisibility(View.GONE);
                } else if (tournament.round3Players.size() == 2) {
                    tournament.waitText.setVisibility(View.GONE);
                } else {
                    tournament.waitText.setVisibility(View.VISIBLE);
                }
                break;

            case 1118:
                // Codes 1118 and 1120 both show the loader, with the reconnecting text and the
                // generic loader text respectively.
                tournament.loaderHelper.show();
                tournament.loaderHelper.setMessage(tournament.getString(R.string.reconnecting_msg));
                break;

            case 1120:
                tournament.loaderHelper.show();
                tournament.loaderHelper.setMessage(tournament.getString(R.string.loader_msg));
                break;

            case 1128:
                tournament.loaderHelper.dismiss();
                // handleTournamentData is called here with animations disabled and the key
                // "tourdata", unlike code 1080, which enables them and passes "data".
                tournament.isAnimationEnabled = false;
                tournament.handleTournamentData(inputMessage.obj.toString(), "tourdata");
                tournament.snowView.setVisibility(View.VISIBLE);
                tournament.closeButton.setEnabled(true);
                // isWinner stays true until the next 1087 message resets it.
                tournament.isWinner = true;
                tournament.winnerNameLayout.setVisibility(View.VISIBLE);
                try {
                    JSONObject response = new JSONObject(inputMessage.obj.toString());
                    JSONObject data = response.getJSONObject("data");
                    String pictureUrl = data.getString("pp");
                    String fullUrl = GameState.toFullUrl(pictureUrl);
                    Glide.with(tournament.getApplicationContext()).load(fullUrl).into(tournament.winnerAvatar);
                    tournament.winnerName.setText(data.getString("pn"));
                    // winbv is read from the top level of the response, not from data. It feeds
                    // both the formatted chip text and the TournamentWin analytics event, where it
                    // is logged as a string under bv; for example, winbv 5000 is logged as bv
                    // "5000".
                    long winBv = response.getLong("winbv");
                    String formattedChips = PrefrenceManager.formatNumber(winBv);
                    tournament.winnerChips.setText(formattedChips);
                    long winAmount = response.getLong("winbv");
                    Bundle params = new Bundle();
                    String winAmountStr = String.valueOf(winAmount);
                    params.putString("bv", winAmountStr);
                    GameState.analytics.logEvent("TournamentWin", params);
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(tournament, ">>>TOURNAMENT ", "WINTOURNAMENT", e);
                    e.printStackTrace();
                }
                break;

            case 1058:
                tournament.loaderHelper.dismiss();
                break;

            // Hides the loader, then closes the Tournament screen.
            case 1059:
                tournament.loaderHelper.dismiss();
                FirebaseAnalytics exitAnalytics = GameState.analytics;
                tournament.finish();
                break;

            case 1080:
                tournament.helpButton.setVisibility(View.GONE);
                tournament.loaderHelper.dismiss();
                tournament.round2Players.size();
                inputMessage.obj.toString();
                // Skips the full tournament refresh when round 2 already holds exactly 3 players;
                // otherwise the data is redrawn with animations enabled from the "data" key. The
                // help button is hidden either way.
                if (tournament.round2Players.size() != 3) {
                    tournament.isAnimationEnabled = true;
                    tournament.handleTournamentData(inputMessage.obj.toString(), "data");
                }
                break;

            case 1081:
                tournament.loaderHelper.dismiss();
                inputMessage.obj.toString();
                String playerMessage = inputMessage.obj.toString();
                try {
                    // The joining player is under data.ui. A message about the current user (uid
                    // equal to PrefrenceManager.getUserId()) is ignored, so this case never adds
                    // the local user to round1Players.
                    JSONObject finalData = new JSONObject(playerMessage).getJSONObject("data").getJSONObject("ui");
                    String uid = PrefrenceManager.getUserId();
                    String dataUid = finalData.getString("uid");
                    if (!uid.equals(dataUid)) {
                        Tournament.TournamentPlayer t1p = tournament.new TournamentPlayer();
                        t1p.playerName = finalData.getString("pn");
                        t1p.userId = finalData.getString("uid");
                        String pp = finalData.getString("pp");
                        String fullUrl = GameState.toFullUrl(pp);
                        t1p.pictureUrl = fullUrl;
                        t1p.group = finalData.getInt("group");
                        t1p.seat = finalData.getInt("si");
                        tournament.round1Players.add(t1p);
                        // The close button stays enabled only while the lobby is at least two
                        // players short of full. With playerCount 3, full is 9 and pc is 8, so the
                        // button turns off once 8 players are listed; with 2 players it turns off
                        // at 7 of 8.
                        int pc = (tournament.playerCount == 3 ? 9 : 8) - 1;
                        tournament.closeButton.setEnabled(tournament.round1Players.size() < pc);
                        tournament.round1Players.size();
                        // From 8 listed players onward, any open exit dialog is closed.
                        if (tournament.round1Players.size() >= 8 && tournament.exitDialog != null && tournament.exitDialog.isShowing()) {
                            tournament.exitDialog.dismiss();
                        }
                        // The slot index is playerCount * group + seat, so group 2, seat 1 and
                        // playerCount 3 give slot 7.
                        tournament.setRound1Player(t1p, tournament.playerCount * t1p.group + t1p.seat);
                        if (tournament.round1Players.size() == (tournament.playerCount == 3 ? 9 : 8)) {
                            tournament.waitText.setVisibility(View.GONE);
                        } else {
                            tournament.waitText.setVisibility(View.VISIBLE);
                            // Shows how many players are still needed; with playerCount 2 and 5
                            // listed, the text gets 8 - 5 = 3.
                            String msg = tournament.getString(R.string.required_player_msg, (tournament.playerCount != 2 ? 9 : 8) - tournament.round1Players.size());
                            tournament.waitText.setText(msg);
                        }
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(tournament, ">>>TOURNAMENT ", "setPlayer", e);
                    e.printStackTrace();
                }
                break;

            case 1082:
                inputMessage.obj.toString();
                // The close button is disabled and any exit dialog is closed both before and after
                // parsing, so both end up that way even if the JSON is malformed.
                tournament.closeButton.setEnabled(false);
                if (tournament.exitDialog != null && tournament.exitDialog.isShowing()) {
                    tournament.exitDialog.dismiss();
                }
                try {
                    JSONObject timerData = new JSONObject(inputMessage.obj.toString()).getJSONObject("data");
                    timerData.getLong("time");
                    if (tournament.exitDialog != null && tournament.exitDialog.isShowing()) {
                        tournament.exitDialog.dismiss();
                    }
                    tournament.closeButton.setEnabled(false);
                    // The timer animation is always started from 0.
                    tournament.animateTimer(0);
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(tournament, ">>>TOURNAMENT ", "TIMERTOURNAMENT", e);
                    e.printStackTrace();
                }
                break;

            case 1083:
                tournament.loaderHelper.dismiss();
                inputMessage.obj.toString();
                tournament.mapScreen.setVisibility(View.GONE);
                // Hides the map screen and hands the raw message string to setupBootData.
                tournament.setupBootData(inputMessage.obj.toString());
                break;

            case 1084:
                inputMessage.obj.toString();
                String exitMessage = inputMessage.obj.toString();
                Handler tournamentHandler = Tournament.uiHandler;
                try {
                    JSONObject exitData = new JSONObject(exitMessage).getJSONObject("data");
                    // Exits are handled in order of precedence. The current user's own exit
                    // finishes the screen; otherwise status 3 resets a final slot, status 2
                    // reloads a round-2 slot avatar, and any other status removes a first-round
                    // player. Each break here leaves the whole switch.
                    if (exitData.getString("uid").equals(PrefrenceManager.getUserId())) {
                        tournament.finish();
                        break;
                    }
                    if (exitData.getInt("status") == 3) {
                        int seat = exitData.getInt("si");
                        String pictureUrl = exitData.getString("pp");
                        // For a final-round exit, the seat's avatar is replaced with the picture
                        // in pp and its name with the generic player label.
                        Glide.with(tournament.getApplicationContext()).load(GameState.toFullUrl(pictureUrl)).into(tournament.twoFinalAvatars[seat]);
                        tournament.twoFinalNames[seat].setText(tournament.getString(R.string.player_txt));
                        break;
                    }
                    if (exitData.getInt("status") == 2) {
                        int seat = exitData.getInt("si");
                        tournament.loadPlayerAvatar(exitData.getInt("group") * tournament.playerCount + seat, exitData.getString("pp"));
                        break;
                    }
                    // Removes the last entry of round1Players rather than the entry with this uid,
                    // then clears the slot computed as group * playerCount + si.
                    tournament.round1Players.remove(tournament.round1Players.size() - 1);
                    int seat = exitData.getInt("si");
                    int position = exitData.getInt("group") * tournament.playerCount + seat;
                    exitData.getString("pp");
                    tournament.setEmptySlot(position);
                    // Because a player has just left, the list is normally below full, so the wait
                    // text is shown with the updated remaining count.
                    if (tournament.round1Players.size() != (tournament.playerCount == 3 ? 9 : 8)) {
                        tournament.waitText.setVisibility(View.VISIBLE);
                        String msg = tournament.getString(R.string.required_player_msg, (tournament.playerCount != 2 ? 9 : 8) - tournament.round1Players.size());
                        tournament.waitText.setText(msg);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(tournament, ">>>TOURNAMENT ", "handleExitTournament", e);
                    e.printStackTrace();
                }
                break;
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}

/*
 * Routes Android handler messages from the game's network layer into dashboard UI changes, keyed
 * by the integer msg.what. Most cases read msg.obj as a JSON string with a "data" object, then
 * call static helpers on Dashboard, update shared static state in GameState, Dashboard and
 * PrefrenceManager, and show or dismiss the dashboard's dialogs, loader and badges. Some cases
 * depend on order: the badge total reads counts stored by earlier messages, and
 * GameState.loaderActive is set when the loader opens and cleared when it closes. A JSONException
 * is caught within its own case, reported through GameMessageSender.sendExceptionLog with a
 * per-case tag, and printed. Other runtime exceptions leave handleMessage uncaught.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Maintenance;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;
import app.model.GoldPack;
import app.network.GameState;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * Handles UI messages posted to the dashboard handler.
 */
public class DashboardMessageHandler implements Handler.Callback {

    /**
     * The activity every case reads and changes. Its views, dialogs and timers are touched
     * directly, so this callback must run on the thread that owns those views.
     */
    public final Dashboard dashboard;

    /**
     * Keeps the dashboard that every message is applied to. No message is handled here; work
     * starts when the Handler passes one to handleMessage.
     */
    public DashboardMessageHandler(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Applies one message to the dashboard and returns false for every code, so the owning Handler
     * still runs its own handleMessage afterwards. Cases that call msg.obj.toString() without a
     * check need a non-null obj; 1056 and 1141 test for null first.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Each case reads msg.obj in its own format: a JSON envelope with "data", a bare number, a
        // plain flag string, or nothing. Codes with no case fall to default and change nothing.
        switch (msg.what) {
            case 1001:

                // Hides the loader before the profile is applied. profilePending is cleared before
                // setData runs, so anything setData triggers already sees it as false.
                dashboard.loader.dismiss();
                msg.obj.toString();
                GameState.profilePending = false;
                dashboard.setData(msg.obj.toString(), false);

                if (dashboard.loadingDialog != null) {
                    PrefrenceManager.dismissDialog(dashboard.loadingDialog);
                }
                break;

            case 1003: {
                msg.obj.toString();
                final String text = msg.obj.toString();
                // If dashboardHandler is null the text is dropped and nothing is forwarded. The
                // text is captured in a final local so the delayed Runnable can read it after this
                // message is recycled.
                if (Dashboard.dashboardHandler != null) {
                    // Forward the result to the playing screen after a short delay
                    Dashboard.dashboardHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Playing.uiHandler is checked when the Runnable runs, 1500 ms later,
                            // not when it is posted, so a playing screen that opens during the
                            // delay still gets the text.
                            if (Playing.uiHandler != null) {

                                // A new Message is needed because the outer one may be recycled by
                                // then. It reuses code 1003 for the playing screen. This local
                                // named msg hides the outer parameter, which compiles in an
                                // anonymous class but would not in a lambda.
                                Message msg = new Message();
                                msg.what = 1003;
                                msg.obj = text;
                                Playing.uiHandler.sendMessage(msg);

                            }
                        }
                    }, 1500L);
                }
                break;
            }

            case 1017:
                try {

                    // Handles a gold update. The "tp" text picks which dialog to close and whether
                    // to show the gain. After that the stored gold and the chips label are always
                    // refreshed.
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    int state;

                    // Maps the reward type text to a small state number. The match is exact and
                    // case-sensitive, and any other text gives -1.
                    switch (data.getString("tp")) {
                        case "Video Reward":
                            state = 1;
                            break;
                        case "10% Extra Bonus Reward":
                            state = 3;
                            break;
                        case "Purchase Gold":
                            state = 2;
                            break;
                        case "Hourly Bonus":
                            state = 0;
                            break;
                        default:
                            state = -1;
                            break;
                    }

                    // State -1 matches no branch, so an unknown type changes no dialog and shows
                    // no gain, yet still updates gold below.
                    switch (state) {

                        // Hourly bonus closes the loader and the daily bonus dialog. It shows the
                        // gain, then opens the first-time offer if PrefrenceManager says it is not
                        // yet claimed.
                        case 0:
                            dashboard.loader.dismiss();
                            if (dashboard.dailyBonusDialog != null && dashboard.dailyBonusDialog.isShowing()) {
                                dashboard.dailyBonusDialog.dismiss();
                            }
                            Dashboard.showChipsGain(dashboard, data.getLong("goldAdded"));
                            if (!PrefrenceManager.isOfferClaimed()) {
                                dashboard.showFirstTimeOffer("", "");
                            }
                            break;
                        case 1:
                            Dashboard.showChipsGain(dashboard, data.getLong("goldAdded"));
                            break;
                        // A gold purchase only closes the exit dialog. It shows no gain animation,
                        // unlike the other three types.
                        case 2:
                            if (dashboard.exitDialog != null && dashboard.exitDialog.isShowing()) {
                                dashboard.exitDialog.dismiss();
                            }
                            break;
                        case 3:

                            if (dashboard.extraBonusDialog != null && dashboard.extraBonusDialog.isShowing()) {
                                dashboard.extraBonusDialog.dismiss();
                            }

                            Dashboard.showChipsGain(dashboard, data.getLong("goldAdded"));
                            break;
                    }


                    // This runs after the branch above. If "gold" is missing, the dialog changes
                    // are already made when the JSONException jumps to the catch, and the label
                    // keeps its old text.
                    PrefrenceManager.setGold(data.getLong("gold"));
                    dashboard.chipsText2.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
                } catch (JSONException e) {

                    // Each catch reports with the screen name and a per-case tag, so a log entry
                    // shows which message failed to parse.
                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "UPDATEGOLD", e);

                    e.printStackTrace();
                }
                break;

            case 1020:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Passes the inner "data" object, re-serialised to a string, to Dashboard for
                    // the notification counter.
                    Dashboard.handleNotificationCounter(dashboard, data.toString());
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "NOTIFICATIONCOUNTER", e);


                    e.printStackTrace();
                }
                break;

            case 1031: {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // The new count is stored in the shared static Dashboard.activeCount, which
                    // 1033 later reads to redraw the badge without a payload.
                    int count = data.getInt("count");
                    Dashboard.activeCount = count;
                    // Badge total is activeCount plus notificationCount plus the number of
                    // GameState.screens. For example, 2 + 3 + 1 shows "6". A total of zero or less
                    // hides the badge with GONE, which frees its layout space.
                    if ((Dashboard.activeCount + Dashboard.notificationCount) + GameState.screens.size() >= 1) {
                        dashboard.badgeText.setVisibility(View.VISIBLE);
                        dashboard.badgeText.setText(PrefrenceManager.formatNumber((Dashboard.activeCount + Dashboard.notificationCount) + GameState.screens.size()));
                    } else {
                        dashboard.badgeText.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "UNREADMESSAGECOUNT", e);


                    e.printStackTrace();
                }
                break;
            }

            case 1033: {
                // Reads no payload. It dismisses the loader and redraws the badge from counts
                // stored by earlier messages.
                dashboard.loader.dismiss();
                // This total includes activeCount, matching the count update above.
                if ((Dashboard.activeCount + Dashboard.notificationCount) + GameState.screens.size() >= 1) {
                    dashboard.badgeText.setVisibility(View.VISIBLE);

                    dashboard.badgeText.setText(PrefrenceManager.formatNumber((Dashboard.activeCount + Dashboard.notificationCount) + GameState.screens.size()));
                } else {
                    dashboard.badgeText.setVisibility(View.GONE);
                }
                break;
            }

            case 1034:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // A false flag ends the case without any UI change. Only a true flag passes
                    // the data on to handleWeeklyWinner.
                    boolean flag = data.getBoolean("flag");
                    if (flag) {
                        Dashboard.handleWeeklyWinner(dashboard, data.toString());

                    }
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "WEEKLYWINNERVIEW", e);


                    e.printStackTrace();
                }
                break;

            case 1037:

                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // The "mbt" value is multiplied by 60 before the timer starts. For example, 5
                    // becomes 300.
                    Dashboard.startSpinTimer(dashboard, data.getLong("mbt") * 60L);

                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "MAGICBOX", e);


                    e.printStackTrace();
                }
                break;
            case 1038: {
                msg.obj.toString();
                dashboard.loader.dismiss();
                // Any running animation on balanceText2 is cleared before the payload is parsed,
                // so it stops even if parsing then fails.
                if (dashboard.balanceText2.getAnimation() != null) {
                    dashboard.balanceText2.clearAnimation();
                }
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Restarts the timer from "ntime" times 60, for example 3 giving 180, then
                    // shows the "bonus" amount as a chips gain.
                    Dashboard.startSpinTimer(dashboard, data.getLong("ntime") * 60L);
                    Dashboard.showChipsGain(dashboard, data.getLong("bonus"));
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "COLLECTMAGICBOX", e);


                    e.printStackTrace();
                }
                break;
            }

            case 1041: {
                // The payload here is a bare number string, not JSON. Text that is not a decimal
                // long throws NumberFormatException, which no catch here handles.
                Dashboard.showChipsGain(dashboard, Long.parseLong(msg.obj.toString()));
                if (!PrefrenceManager.isOfferClaimed()) {
                    dashboard.showFirstTimeOffer("", "");
                }
                break;
            }

            case 1043: {
                msg.obj.toString();
                dashboard.loader.dismiss();
                // The raw payload goes to handleExitOffer unparsed, after the loader is dismissed.
                Dashboard.handleExitOffer(dashboard, msg.obj.toString());
                break;
            }

            case 1049: {

                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Both "gold" and "new_level" are read as int, so values beyond int range make
                    // getInt throw a JSONException.
                    Dashboard.showLevelUpDialog(dashboard, data.getInt("gold"), data.getInt("new_level"));
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "LEVELUP", e);


                    e.printStackTrace();
                }
                break;
            }
            case 1051: {
                dashboard.loader.dismiss();
                // Shows the time-out text as a banner from string resources, using the same banner
                // helper as the other alert cases.
                Dashboard.showPromoBanner(dashboard, dashboard.getString(R.string.time_out_title), dashboard.getString(R.string.time_out_msg), dashboard.getString(R.string.btn_ok));
                break;
            }

            case 1052: {
                dashboard.loader.dismiss();
                // Same banner pattern as above, with the feedback title and message.
                Dashboard.showPromoBanner(dashboard, dashboard.getString(R.string.feedback_title), dashboard.getString(R.string.feedback_msg), dashboard.getString(R.string.btn_ok));
                break;
            }
            case 1053: {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    JSONObject levelInfo = data.getJSONObject("level_info");
                    int level = levelInfo.getInt("clvl");
                    int per = levelInfo.getInt("per");
                    dashboard.volumeSeekBar.setProgress(per);
                    dashboard.levelText2.setText(dashboard.getString(R.string.lvl_dash, level));
                    // The percentage sets both the seek bar and the marker's left margin. For
                    // example, per = 50 gives 50 * 1.44 + 10 = 82, truncated to int, and then
                    // scaled by scaleTo1280.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dashboard.avatarFrame.getLayoutParams();
                    // Move the marker along the level bar according to the percentage
                    layoutParams.leftMargin = dashboard.screenScaler.scaleTo1280((int) (per * 1.44 + 10.0));
                    dashboard.avatarFrame.setLayoutParams(layoutParams);
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "LINFO", e);


                    e.printStackTrace();
                }
                break;
            }

            case 1055: {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Only the stored gem count changes. No dashboard view is refreshed in this
                    // case.
                    PrefrenceManager.setGems(data.getLong("gems"));

                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "UPDATEGEMS", e);
                    e.printStackTrace();
                }

                break;
            }

            case 1056: {
                // The timer restart always happens. The counter badge is updated only when a
                // payload is present, so a null obj is accepted here.
                Dashboard.restartTimer(dashboard, 5);

                if (msg.obj != null) {
                    Dashboard.updateCounterBadge(dashboard, msg.obj.toString());
                }

                break;
            }

            case 1058:
                // Clears the flag that 1120 sets when it opens the loader, keeping the two in
                // step.
                GameState.loaderActive = false;
                dashboard.loader.dismiss();
                break;

            case 1065:
                dashboard.loader.dismiss();
                try {
                    boolean exitOffer = false;
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Purchase result. An "inapp" value of "hollywoodtable" hides the table's
                    // purchase views, re-centres its layout and marks exitOffer true for the gold
                    // dialog. Any other purchase is tracked as the first-timer offer or a special
                    // deal.
                    if (data.has("inapp") && data.getString("inapp").equals("hollywoodtable")) {
                        Dashboard.hollywoodUnlocked = false;
                        dashboard.hollywoodBadge.setVisibility(View.INVISIBLE);
                        dashboard.hollywoodIcon.setVisibility(View.INVISIBLE);
                        dashboard.headerLayout.setVisibility(View.INVISIBLE);
                        dashboard.hollywoodName.setVisibility(View.INVISIBLE);
                        dashboard.buyHollywoodText.setVisibility(View.INVISIBLE);
                        ((FrameLayout.LayoutParams) dashboard.findViewById(R.id.hollywood_lin).getLayoutParams()).gravity = Gravity.CENTER;
                        ((RelativeLayout.LayoutParams) dashboard.centerTexts[6].getLayoutParams()).topMargin = Dashboard.scaleValue(dashboard, -10);
                        dashboard.centerTexts[6].setLayoutParams(((RelativeLayout.LayoutParams) dashboard.centerTexts[6].getLayoutParams()));
                        GameMessageSender.sendPurchaseTracking(dashboard, "HollywoodTable");

                        exitOffer = true;

                    } else {
                        // The dialog is dismissed if it exists, without checking isShowing.
                        // Clearing offerDialogShown and setting first-offer-bought lets later
                        // offer logic see it as done.
                        if (dashboard.firstOfferDialog != null) {

                            GameState.offerDialogShown = false;
                            dashboard.firstOfferDialog.dismiss();
                            PrefrenceManager.setFirstOfferBought(true);

                            GameMessageSender.sendPurchaseTracking(dashboard, "Dashboard First-Timer-Offer");
                        } else {
                            GameMessageSender.sendPurchaseTracking(dashboard, "SpecialDeal Dashboard");
                        }

                    }
                    // The key names "totoalgold" and "totolgems" must match the server payload
                    // exactly. getLong throws if either is absent, so the dialog and tracking
                    // below are skipped.
                    long totalgold = data.getLong("totoalgold");
                    Dashboard.showPurchasedGoldDialog(dashboard, data.getLong("initgold"), data.getLong("promogold"), data.getLong("VIPGold"), totalgold, data.getLong("totolgems"), exitOffer);

                    // Tracking runs after the dialog is shown and uses the same total as the
                    // dialog, with "UNKNOWN" as its second argument.
                    GameState.trackChipsPurchase(totalgold, "UNKNOWN", GameState.dashboardPurchasedKey);
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "HANDLEPAYMENTGOLD", e);


                    e.printStackTrace();
                }
                break;

            case 1067: {
                // Each timer and the loader is null-checked because this case can arrive before
                // they are created. offerDialogShown is cleared only when the special offer dialog
                // was actually showing.
                if (dashboard.loader != null) {
                    dashboard.loader.dismiss();
                }
                if (dashboard.offerCountdown != null) {
                    dashboard.offerCountdown.cancel();
                }
                if (dashboard.bonusTimer3 != null) {
                    dashboard.bonusTimer3.cancel();
                }
                if (dashboard.bonusCountdown != null) {
                    dashboard.bonusCountdown.cancel();
                }
                if (dashboard.specialOfferDialog != null && dashboard.specialOfferDialog.isShowing()) {
                    GameState.offerDialogShown = false;
                    dashboard.specialOfferDialog.dismiss();
                }
                break;
            }

            case 1068:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    GameState.startAfterTimer = data.getLong("StartAfterTimer");
                    GameState.removeAfterTimer = data.getLong("RemoveAfterTimer");
                    // Both timers are stored in GameState before branching. A zero start with a
                    // positive remove value opens the Maintenance screen and finishes the
                    // dashboard. A zero start then breaks out of the whole switch either way, so no
                    // countdown is started. Any non-zero start value cancels bonusTimer3 and
                    // counts down from that value.
                    if (GameState.startAfterTimer == 0 && GameState.removeAfterTimer > 0) {
                        // overridePendingTransition is called right after startActivity so the
                        // Maintenance screen opens with the custom enter animation. finish then
                        // removes the dashboard from the back stack.
                        dashboard.startActivity(new Intent(dashboard, Maintenance.class));
                        dashboard.overridePendingTransition(R.anim.transition_in, R.anim.none);
                        dashboard.finish();
                        break;
                    } else if (GameState.startAfterTimer == 0) {
                        break;
                    }
                    if (dashboard.bonusTimer3 != null) {
                        dashboard.bonusTimer3.cancel();
                    }
                    Dashboard.startCountdown(dashboard, GameState.startAfterTimer);

                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "MANAGEMAINTANACE", e);


                    e.printStackTrace();
                }
                break;

            case 1071: {
                // Shows a not-enough-gold alert. Unlike its neighbours it leaves the loader as it
                // is.
                Dashboard.showPromoBanner(dashboard, dashboard.getString(R.string.alert), dashboard.getString(R.string.not_enough_gold_msg), dashboard.getString(R.string.btn_ok));
                break;
            }

            case 1073: {
                // The loader is closed first so the video error banner is not left behind a
                // spinner.
                dashboard.loader.dismiss();
                Dashboard.showPromoBanner(dashboard, dashboard.getString(R.string.alert), dashboard.getString(R.string.video_err_msg), dashboard.getString(R.string.btn_ok));
                break;
            }

            case 1074:
                // The raw string is passed through unparsed to handleServerData.
                Dashboard.handleServerData(dashboard, msg.obj.toString());
                break;

            case 1077: {
                msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    JSONObject vipLevel = data.getJSONObject("vip_level");
                    // The VIP level indexes vipBadgeResources from one, so level 1 uses entry 0. A
                    // level below 1 or past the array length throws
                    // ArrayIndexOutOfBoundsException, which the JSONException catch does not
                    // handle.
                    int level = vipLevel.getInt("vip_lvl");
                    dashboard.vipBadge.setBackgroundResource(dashboard.vipBadgeResources[level - 1]);
                    // Levels other than 6 show progress toward "nextLvpoint". Level 6 hides the
                    // bar instead and resizes the badge.
                    if (level != 6) {
                        dashboard.vipProgress.setMax(vipLevel.getInt("nextLvpoint"));
                        dashboard.vipProgress.setProgress(vipLevel.getInt("point"));
                    } else {
                        // Top VIP level: no progress to show, enlarge and center the badge
                        dashboard.vipProgress.setVisibility(View.GONE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dashboard.vipBadge.getLayoutParams();
                        // Size and offset scale with screen height against a 720 base, using
                        // integer math. A 1080 height gives 1080 * 60 / 720 = 90 for width and
                        // height, and 1080 * -10 / 720 = -15 for the top margin.
                        layoutParams.height = layoutParams.width = GameState.screenHeight * 60 / 720;
                        layoutParams.topMargin = GameState.screenHeight * -10 / 720;
                        layoutParams.gravity = Gravity.CENTER;
                        dashboard.vipBadge.setLayoutParams(layoutParams);
                    }
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "UPDATEVIPLEVELPOINT", e);


                    e.printStackTrace();
                }
                break;
            }

            case 1078: {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    // This message keeps its text at the top level under "msg", not inside a
                    // "data" object like most others.
                    String popupText = object.getString("msg");
                    Dashboard.showPromoBanner(dashboard, dashboard.getString(R.string.alert), popupText, dashboard.getString(R.string.btn_ok));
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "SHOWMSGPOPUP", e);


                    e.printStackTrace();
                }
                break;
            }

            case 1079: {
                // The game count grows by one for every result message, before parsing. A
                // malformed payload still counts as a game.
                PrefrenceManager.setGameCount(PrefrenceManager.getGameCount() + 1L);
                PrefrenceManager.getGameCount();
                PrefrenceManager.isRated();

                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data1 = object.getJSONObject("WinLoss");
                    long gold = data1.getLong("Gold");
                    JSONObject data2 = object.getJSONObject("Promo");
                    String url = data2.getString("url");
                    String type = data2.getString("type");
                    // The gold amount picks one popup. An absolute value from 1000 to 25000 shows
                    // the exit offer. Otherwise a user with an id who has not claimed the offer
                    // sees the first-time offer. Failing both, a non-zero amount shows win or
                    // loss. For example, -5000 gives the exit offer, while 0 with the offer
                    // claimed shows nothing.
                    if (Math.abs(gold) >= 1000 && Math.abs(gold) <= 25000) {
                        Dashboard.showExitOffer(dashboard, gold, url, type);
                    } else if (Dashboard.currentUser.getUserId() != null && !PrefrenceManager.isOfferClaimed()) {
                        dashboard.showFirstTimeOffer(url, type);
                    } else if (gold != 0) {
                        Dashboard.showWinLoss(dashboard, gold, url, type);
                    }
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "SHOWWINLOSS", e);


                    e.printStackTrace();
                }

                break;
            }

            case 1088: {
                dashboard.loader.dismiss();
                // loadingDialog is checked on its own. The chain below then dismisses only the
                // first showing dialog in its listed order, so several open dialogs need several
                // messages.
                if (dashboard.loadingDialog != null && dashboard.loadingDialog.isShowing()) {
                    PrefrenceManager.dismissDialog(dashboard.loadingDialog);
                }
                if (dashboard.feedbackDialog != null && dashboard.feedbackDialog.isShowing()) {
                    PrefrenceManager.dismissDialog(dashboard.feedbackDialog);
                } else if (dashboard.loginDialog != null && dashboard.loginDialog.isShowing()) {
                    dashboard.loginDialog.dismiss();
                } else if (dashboard.confirmDialog != null && dashboard.confirmDialog.isShowing()) {
                    dashboard.confirmDialog.dismiss();
                } else if (Dashboard.errorDialog != null && Dashboard.errorDialog.isShowing()) {
                    Dashboard.errorDialog.dismiss();
                } else if (dashboard.specialOfferDialog != null && dashboard.specialOfferDialog.isShowing()) {
                    GameState.offerDialogShown = false;
                    dashboard.specialOfferDialog.dismiss();
                }
                break;
            }

            case 1089:
                // The rate dialog appears only while PrefrenceManager reports the app as not yet
                // rated.
                if (!PrefrenceManager.isRated()) {
                    Dashboard.showRateDialog(dashboard);
                }
                break;

            case 1090:

                // Opens the share dialog with no payload and no preconditions.
                Dashboard.showShareDialog(dashboard);
                break;

            case 1094:
                // Shows "!" on the quest counter. 1095 hides it with GONE, and 1143 with
                // INVISIBLE, which keeps its space.
                dashboard.questCounter.setVisibility(View.VISIBLE);
                dashboard.questCounter.setText("!");
                break;

            case 1095:
                dashboard.questCounter.setVisibility(View.GONE);
                break;

            case 1099: {

                msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Only the shared entry gold in GameState changes, taken from "bv". No view
                    // updates here.
                    GameState.entryGold = data.getLong("bv");

                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "UPDATEeNTRYGOLD", e);


                    e.printStackTrace();
                }
                break;
            }

            case 1102:
                // Works like the 1088 chain, with idleDialog first and loadingDialog inside the
                // chain. At most one dialog is dismissed per message.
                if (dashboard.idleDialog != null && dashboard.idleDialog.isShowing()) {
                    PrefrenceManager.dismissDialog(dashboard.idleDialog);
                } else if (dashboard.loadingDialog != null && dashboard.loadingDialog.isShowing()) {
                    PrefrenceManager.dismissDialog(dashboard.loadingDialog);
                } else if (dashboard.feedbackDialog != null && dashboard.feedbackDialog.isShowing()) {
                    PrefrenceManager.dismissDialog(dashboard.feedbackDialog);
                } else if (dashboard.loginDialog != null && dashboard.loginDialog.isShowing()) {
                    dashboard.loginDialog.dismiss();
                } else if (dashboard.confirmDialog != null && dashboard.confirmDialog.isShowing()) {
                    dashboard.confirmDialog.dismiss();
                } else if (Dashboard.errorDialog != null && Dashboard.errorDialog.isShowing()) {
                    Dashboard.errorDialog.dismiss();
                } else if (dashboard.specialOfferDialog != null && dashboard.specialOfferDialog.isShowing()) {
                    GameState.offerDialogShown = false;
                    dashboard.specialOfferDialog.dismiss();
                }
                break;

            case 1118: {
                // Shows the loader unconditionally with the reconnecting text. Unlike 1120, it
                // neither checks visibility nor sets loaderActive.
                dashboard.loader.show();
                dashboard.loader.setMessage(dashboard.getString(R.string.reconnecting_msg));
                break;
            }

            case 1120: {
                // The visible check stops the loader from being shown and reset twice.
                // loaderActive is set only when this call actually opens it.
                if (!dashboard.loader.visible) {
                    GameState.loaderActive = true;

                    dashboard.loader.show();
                    dashboard.loader.setMessage(dashboard.getString(R.string.loader_msg));
                }
                break;
            }

            case 1121: {
                // Any running session timer is cancelled before the offer timer starts from
                // GameState.socketIdeal.
                if (Dashboard.sessionTimer != null) {
                    Dashboard.sessionTimer.cancel();
                }
                Dashboard.startOfferTimer(dashboard, GameState.socketIdeal);
                break;
            }
            case 1122: {
                // Stops the session timer only. Unlike 1121, no offer timer is started afterwards.
                if (Dashboard.sessionTimer != null) {
                    Dashboard.sessionTimer.cancel();
                }
                break;
            }

            case 1124: {
                msg.obj.toString();
                dashboard.loader.dismiss();
                // The loader is dismissed before the raw store payload goes to handleStoreData.
                Dashboard.handleStoreData(dashboard, msg.obj.toString());
                break;
            }

            case 1126: {
                dashboard.loader.dismiss();
                // With no notiCheck view, the whole payload is ignored and the stored push
                // preference stays unchanged. The checkbox and the preference are set from the
                // same "_ispush" value.
                if (dashboard.notiCheck != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        JSONObject data = object.getJSONObject("data");
                        dashboard.notiCheck.setChecked(data.getBoolean("_ispush"));
                        PrefrenceManager.setPushEnabled(data.getBoolean("_ispush"));
                    } catch (JSONException e) {

                        GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "SETTINGUPDATE", e);


                        e.printStackTrace();
                    }
                }
                break;
            }

            case 1128:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // The old list is cleared in place before the array for the current language
                    // code is read. A missing language key throws after the clear, leaving
                    // screenNames empty, and Gson then replaces the field with a new list.
                    GameState.screenNames.clear();
                    GameState.screenNames = (ArrayList<String>) new Gson().fromJson(data.getJSONArray(PrefrenceManager.getLanguageCode()).toString(), new StringListToken(dashboard).getType());
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "PLAYINGMESSAGE", e);


                    e.printStackTrace();
                }
                break;

            case 1129:
                // Closes the dashboard activity without starting another screen.
                dashboard.finish();
                break;

            case 1130:
                // A payload of exactly "0" shows the loss text and any other value the win text.
                // Both paths then send a logout.
                if (msg.obj.toString().equals("0")) {
                    Dashboard.showPromoBanner(dashboard, dashboard.getString(R.string.alert), dashboard.getString(R.string.tournament_loss_msg), dashboard.getString(R.string.btn_ok));
                    GameMessageSender.sendLogout();
                } else {
                    Dashboard.showPromoBanner(dashboard, dashboard.getString(R.string.alert), dashboard.getString(R.string.tournament_win_msg), dashboard.getString(R.string.btn_ok));
                    GameMessageSender.sendLogout();
                }
                break;

            case 1131: {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");

                    // "0" means no offer and changes nothing. Any other value is shown with an "X"
                    // suffix, for example "3" becomes "3X", and the loading spinner starts.
                    if (!data.getString("offerdata").equals("0")) {
                        dashboard.coinsLabelText.setText(data.getString("offerdata") + "X");
                        Dashboard.showLoadingSpinner(dashboard);

                    }


                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "OFFERCODE", e);


                    e.printStackTrace();
                }
                break;
            }

            case 1137:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // The banner array is passed as a JSON string to a new PromoBannerTask created
                    // on the dashboard instance, because it is an inner class of Dashboard.
                    dashboard.new PromoBannerTask().execute(data.getJSONArray("PromoBanner").toString());
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "PROMOBANNER", e);


                    e.printStackTrace();
                }
                break;

            case 1141: {

                // The counter becomes visible even when the payload is null. Quest tracking runs
                // only when a payload is present and parses.
                dashboard.questCounter.setVisibility(View.VISIBLE);
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        JSONObject data = object.getJSONObject("data");
                        String type = data.getString("questname");
                        GameState.trackQuestClaim(type);
                    } catch (JSONException e) {

                        GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "QUESTCLAIM", e);


                        e.printStackTrace();
                    }
                }
                break;

            }

            case 1143:

                // Hides the counter but keeps its layout space, and resets the first card image to
                // the quest icon.
                dashboard.questCounter.setVisibility(View.INVISIBLE);
                dashboard.cardImages[0].setBackgroundResource(R.drawable.ic_quest);
                break;

            case 1147:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Stores the product id and SKU on the dashboard for a later purchase call. If
                    // "_id" is missing, productId is already set while productSku keeps its old
                    // value.
                    dashboard.productId = data.getString("inapp");
                    dashboard.productSku = data.getString("_id");
                } catch (JSONException e) {

                    GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "HOLLYWOODTABLEUNLOCK", e);


                    e.printStackTrace();
                }
                break;

            case 1148: {
                // Applies the same hide-and-recentre layout steps as the hollywoodtable branch of
                // 1065, so a change to one should be mirrored in the other. A promo dialog
                // follows.
                Dashboard.hollywoodUnlocked = false;
                dashboard.hollywoodBadge.setVisibility(View.INVISIBLE);
                dashboard.hollywoodIcon.setVisibility(View.INVISIBLE);
                dashboard.headerLayout.setVisibility(View.INVISIBLE);
                dashboard.hollywoodName.setVisibility(View.INVISIBLE);
                dashboard.buyHollywoodText.setVisibility(View.INVISIBLE);
                ((FrameLayout.LayoutParams) dashboard.findViewById(R.id.hollywood_lin).getLayoutParams()).gravity = Gravity.CENTER;
                ((RelativeLayout.LayoutParams) dashboard.centerTexts[6].getLayoutParams()).topMargin = Dashboard.scaleValue(dashboard, -10);
                dashboard.centerTexts[6].setLayoutParams(((RelativeLayout.LayoutParams) dashboard.centerTexts[6].getLayoutParams()));
                Dashboard.showPromoDialog(dashboard, "d", "Hollywood", "Hollywood");
                break;

            }
            case 1149: {
                // Marks the converter as no longer unlocked, hides its badge and balance text,
                // then swaps the icon and shows the promo dialog.
                Dashboard.converterUnlocked = false;
                dashboard.converterBadge.setVisibility(View.INVISIBLE);
                dashboard.balanceText.setVisibility(View.INVISIBLE);
                dashboard.converterIcon.setBackgroundResource(R.drawable.ic_conveter);
                Dashboard.showPromoDialog(dashboard, "d", "Converter", "Converter");

                break;
            }

            case 1153: {

                // Stops the daily bonus timer and its text animation, collapses the bonus panel
                // with expanded set to false, shows the bonus button and starts the spin timer at
                // 60.
                if (dashboard.dailyBonusTimer != null) {
                    dashboard.dailyBonusTimer.cancel();
                }
                if (dashboard.bonusTimerText.getAnimation() != null) {
                    dashboard.bonusTimerText.clearAnimation();
                }
                dashboard.bonusLayout.setVisibility(View.GONE);
                dashboard.expanded = false;
                dashboard.bonusButton.setVisibility(View.VISIBLE);
                Dashboard.startSpinTimer(dashboard, 60L);

                break;
            }

            case 1154: {
                msg.obj.toString();
                // The raw offer payload is passed to handleOfferData unparsed.
                Dashboard.handleOfferData(dashboard, msg.obj.toString());
                break;
            }

            case 1155: {
                msg.obj.toString();
                JSONObject object = null;
                try {
                    object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Gson maps the "data" object to a GoldPack using the type from
                    // DashboardItemTypeToken, before the shared pendingUser reference is set.
                    GoldPack goldPack = (GoldPack) new Gson().fromJson(data.toString(), new DashboardItemTypeToken(dashboard).getType());
                    // The special deal the result screen offers after a hand.
                    Dashboard.pendingUser.set(goldPack);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;
            }

            // Unknown codes are ignored and still fall through to return false.
            default:
                break;
        }


        // Returning false means the message is not treated as consumed, so the Handler's own
        // handleMessage is invoked as well.
        return false;
    }
}

/*
 * Runs the app's Socket.IO connection and turns each server reply into screen updates, popups or
 * activity launches. connect creates the socket and registers messageListener on "res". Each
 * payload is decrypted on the UI thread and given to handleResponse, which handles error replies
 * (flag true) itself and passes the rest to dispatchMessage; there the event code "en" selects
 * which screen's static Handler gets a Message or which activity starts. sendRequest and
 * sendRequestAck encrypt outgoing JSON and emit it only while the socket is connected and the
 * reconnect flags allow it; otherwise they show the connection-loss popup or post to
 * GameState.uiHandler. Everything is static and shared: context and activity must be assigned
 * before connect or any popup method runs, and GameState flags such as isReconnecting, isLoggedIn,
 * hasPendingTable and seatJson carry login, reconnect and pending-table state between these
 * methods and the screens.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Manager;
import com.github.nkzawa.socketio.client.Socket;
import com.squareup.okhttp.OkHttpClient;

import com.gardevia.R;
import com.gardevia.activity.BuddieScreen;
import com.gardevia.activity.ChipsHistory;
import com.gardevia.activity.DailyBonus;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GemsConverter;
import com.gardevia.activity.GemsStore;
import com.gardevia.activity.GoldStore;
import com.gardevia.activity.HollywoodTable;
import com.gardevia.activity.InviteToPlay;
import com.gardevia.activity.LeaderBoard;
import com.gardevia.activity.LeagueMaster;
import com.gardevia.activity.LiveTable;
import com.gardevia.activity.LogIn;
import com.gardevia.activity.LottoLandScreen;
import com.gardevia.activity.Maintenance;
import com.gardevia.activity.MessageScreen;
import com.gardevia.activity.MiniGame;
import com.gardevia.activity.Playing;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.activity.QuestScreen;
import com.gardevia.activity.ResultScreen;
import com.gardevia.activity.SplashScreen;
import com.gardevia.activity.Tournament;
import com.gardevia.activity.VipLevel;
import com.gardevia.activity.WeeklyWinner;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import com.gardevia.util.Security;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

/**
 * Holds no instance state: every field and method is static, so the process has one socket, one
 * key and one of each popup, and any screen can call in without holding a reference.
 */
public class SocketManager {
    /**
     * Timer for challengeDialog, created as a DialogCloseTimer with 5000 ms total and 1000 ms
     * ticks by both challenge popups. Every button on those popups cancels it after dismissing, so
     * the timer cannot act on a popup that the user has already closed.
     */
    public static CountDownTimer popupTimer;
    /**
     * Buy-gold prompt built by showChooseGoldDialog; that method returns early while this dialog
     * is showing, so at most one is on screen and the first one's texts are kept.
     */
    public static Dialog goldDialog;
    /**
     * Current client socket. connect replaces it and resetConnection sets it to null, so every
     * user of it checks for null before calling connected() or emit.
     */
    public static Socket socket;
    /**
     * Set true by the connect event and false by resetConnection. sendRequest combines it with
     * socket != null and the loss popup's state to choose between posting 1118 and showing the
     * connection-loss popup.
     */
    public static boolean connected;
    /**
     * Context used to inflate every dialog, read strings and start activities; it must be assigned
     * before connect or any popup method, because none of them checks it for null.
     */
    public static Context context;
    /**
     * Activity used for runOnUiThread, startActivity and transitions. It must be set before the
     * first socket event, because messageListener calls activity.runOnUiThread without a null
     * check.
     */
    public static Activity activity;
    public static FontLoader uiHelper;
    /**
     * Loading dialog that connect(true, ...) shows with "Reconnecting...". It is dismissed by the
     * connect event (when not reconnecting), by the SP reply, by error replies in handleResponse,
     * by showConnectionLoss and by checkConnection.
     */
    public static LoadingDialog reconnectPopup;
    /**
     * Source of click and notification sounds; assigned in connect, so the popups' button handlers
     * rely on connect having run first.
     */
    public static SessionHelper sessionHelper;
    /**
     * Cancelled by the SP reply, by an SP error in showErrorMessage and by the disconnect handler.
     */
    public static CountDownTimer spTimer;
    /**
     * Countdown created by startCountdown; the previous one is cancelled first, so only one timer
     * at a time decrements GameState.startAfterTimer.
     */
    public static CountDownTimer startAfterTimer;
    /**
     * One-button alert built by showAlert; the connect event dismisses it unless
     * GameState.isQuitting is set.
     */
    public static Dialog alertDialog;
    /**
     * Popup built by showConnectionLoss. sendRequest and sendRequestAck check whether it is
     * showing before they decide to open another one or only post 1118.
     */
    public static Dialog connectionLossDialog;
    /**
     * Popup shown for the ODL event; showMultiLoginPopup builds a new one only when none is
     * showing.
     */
    public static Dialog multiLoginDialog;
    /**
     * Shared by the public and private challenge popups; both refuse to open while it is showing,
     * and showChooseGoldDialog and the JTOF error path dismiss it.
     */
    public static Dialog challengeDialog;
    /**
     * Sixteen-byte initialization vector shared by encrypt and decrypt. Both directions use this
     * same array, so a reply decrypts only if the server encrypted it with the same IV and key.
     */
    public static byte[] iv;
    /**
     * AES key text. Its UTF-8 bytes become the SecretKeySpec, so the decrypted text must be 16, 24
     * or 32 bytes long or Cipher.init throws and encrypt returns the plaintext unchanged.
     */
    public static String aesKey;
    /**
     * Singleton whose scale helpers (scaleTo1280, scaleTo720, scaleFloatHeight) size the popups;
     * refreshed by the disconnect handler.
     */
    public static GameState gameState;
    /**
     * Set by the SR event. While it is true, the next request made without a usable socket or
     * network skips the connection-loss popup; sendRequest then clears it, so it suppresses the
     * popup only once.
     */
    public static boolean reconnectPending;
    /**
     * Reset to 0 by connect(true, ...) and by the disconnect handler before it starts
     * ReconnectStarter.
     */
    public static int reconnectAttempts;
    /**
     * Event codes whose error replies go to Playing as message 1127 carrying the JSONObject
     * instead of raising an alert; copied into tableCodeList on every connect.
     */
    public static String[] tableCodes;
    /**
     * Codes copied into miniGameCodeList on every connect.
     */
    public static String[] miniGameCodes;
    public static ArrayList<String> tableCodeList;
    public static ArrayList<String> miniGameCodeList;
    /**
     * The "res" handler, also reused as the callback for sendRequestAck replies, so both paths
     * decrypt and dispatch in the same way.
     */
    public static Emitter.Listener messageListener;
    /**
     * Counts automatic retries of a join that failed with errcode 7007. handleDelayedMessage
     * retries while it is below 2 and then shows the alert; GTI and showAlert reset it to 0.
     */
    public static int retryCount;
    /**
     * Filled from lobbyCodes in connect. A request with one of these codes that finds no connected
     * socket fails silently: no popup and no 1118.
     */
    public static ArrayList<String> lobbyCodeList;
    public static String[] lobbyCodes;

    static {
        // Fixed IV; see the field comment. It is assigned here, before the listener below exists,
        // so it is in place before any reply is decrypted.
        iv = new byte[]{
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        };
        // The key is stored encrypted and recovered once, when the class loads, through Security;
        // every encrypt and decrypt afterwards reuses this string.
        aesKey = Security.getInstance().decrypt("0042BFA4BE88A3008AEDE8FD8B45B4E4FAAF1642402011C713513A2320A06B0E45DA5C36C09D8FEDFB6D3BB19C4E1EAA");
        gameState = GameState.getInstance();
        reconnectPending = false;
        new OkHttpClient();
        reconnectAttempts = 0;
        //List of Table Taking Action.
        tableCodes = new String[] {
                "GTI", "JT", "UPTS", "PASS", "PFODPU", "TC", "PFCD", "PFOD", "KNOCK", "GIN", "BIGGIN", "RWIN",
                "SORT", "SMC", "UTS", "TE", "GST", "SDC", "CBV", "UG", "MB", "CMB", "GGD", "SGTU", "EG", "SB"
        };
        //List of Mini game Taking Action
        miniGameCodes = new String[] {
                "VR", "SHLG", "SSAH", "CDB"
        };
        // These lists start empty and are filled only in connect, so contains() on them returns
        // false until the first connect has run.
        tableCodeList = new ArrayList<>();
        miniGameCodeList = new ArrayList<>();
        // Socket.IO calls this on its own thread, so the work is posted to the UI thread; args[0]
        // is one encrypted Base64 reply.
        messageListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // decrypt returns its input unchanged on failure; handleResponse then
                        // fails to parse that text as JSON and drops it inside its catch.
                        String str = decrypt(args[0].toString());
                        handleResponse(str);
                    }
                });
            }
        };
        retryCount = 0;
        lobbyCodeList = new ArrayList<>();
        // Codes sent while the app is in the lobby; see lobbyCodeList.
        lobbyCodes = new String[] {
                "OFC", "SP", "AFGI"
        };
    }

    /**
     * Builds the buy-gold prompt used for errcode 3005. The first button is labelled with
     * gallery_str and handled by BuyGoldClickListener, the second is relabelled watch_video and
     * handled by VideoAdClickListener, and the close icon uses DialogDismissClickListener. It
     * closes a showing challenge popup first and does nothing while a gold dialog is already open.
     */
    public static void showChooseGoldDialog(String gallery_str, String msg_str, String title_str) {

        // A challenge popup is closed first so the two dialogs never overlap.
        if (challengeDialog != null && challengeDialog.isShowing()) {
            challengeDialog.dismiss();
        }
        // Returning here keeps the existing dialog and ignores the new texts; the flags below are
        // not touched either.
        if (goldDialog != null && goldDialog.isShowing()) {
            return;
        }
        // The flags are set only when a new dialog is built: goldPromptShown true and
        // joinRequested false.
        GameState.goldPromptShown = true;
        GameState.joinRequested = false;
        goldDialog = new Dialog(SocketManager.context, R.style.DailogTheme);
        goldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goldDialog.setContentView(R.layout.choose_gold);
        // Not cancelable, so the back key does not close it; only its buttons and close icon do.
        goldDialog.setCancelable(false);
        goldDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View lyt = goldDialog.findViewById(R.id.background);
        FrameLayout.LayoutParams lytParam = (FrameLayout.LayoutParams) lyt.getLayoutParams();

        int wt = gameState.scaleTo1280(746);
        // Height is scaled from a 720-pixel design height; on a 1080-pixel-high screen h = 1080 *
        // 418 / 720 = 627.
        int h = GameState.realScreenHeight * 418 / 720;

        lytParam.width = wt;
        lytParam.height = h;

        //the title related to gameplay message title
        TextView txt_title = (TextView) goldDialog.findViewById(R.id.title);
        FrameLayout.LayoutParams titleParam = (FrameLayout.LayoutParams) txt_title.getLayoutParams();
        titleParam.topMargin = GameState.realScreenHeight * 20 / 720;
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(44));
        txt_title.setTypeface(FontLoader.boogalooTypeface);

        //the button to close dialogue 
        ImageView close = (ImageView) goldDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams) close.getLayoutParams();
        // Both sides use scaleHeight, so the close icon stays square at any screen width.
        int close_size_h = scaleHeight(67);
        int close_size_w = scaleHeight(67);
        int close_margin_top = scaleHeight(16);
        int close_margin_right = gameState.scaleTo1280(10);
        closeParam.height = close_size_h;
        closeParam.width = close_size_w;
        closeParam.topMargin = close_margin_top;
        closeParam.rightMargin = close_margin_right;

        View center_linear = goldDialog.findViewById(R.id.center_linear);
        FrameLayout.LayoutParams center_linearparam = (FrameLayout.LayoutParams) center_linear.getLayoutParams();
        // All vertical sizes multiply before dividing, so integer division loses less than a
        // pixel; on a 1080-pixel-high screen this height is 1080 * 295 / 720 = 442 and the top
        // margin is 150.
        center_linearparam.height = GameState.realScreenHeight * 295 / 720;
        center_linearparam.topMargin = GameState.realScreenHeight * 100 / 720;
        center_linearparam.leftMargin = gameState.scaleTo1280(6);

        TextView msg = (TextView) goldDialog.findViewById(R.id.msg);
        msg.setText(msg_str);
        RelativeLayout.LayoutParams msgParam = (RelativeLayout.LayoutParams) msg.getLayoutParams();
        msgParam.height = GameState.realScreenHeight * 211 / 720;
        msgParam.width = gameState.scaleTo1280(700);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(35));
        msg.setTypeface(FontLoader.boogalooTypeface);

        View button_linear = goldDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams button_linearparam = (RelativeLayout.LayoutParams) button_linear
                .getLayoutParams();
        button_linearparam.topMargin = GameState.realScreenHeight * 10 / 720;

        TextView gallary = (TextView) goldDialog.findViewById(R.id.gallary);
        gallary.setText(gallery_str);
        LinearLayout.LayoutParams gallarwyParam = (LinearLayout.LayoutParams) gallary.getLayoutParams();
        // Button widths also follow screen height, keeping their 170:84 shape on every width.
        gallarwyParam.width = GameState.realScreenHeight * 170 / 720;
        gallarwyParam.height = GameState.realScreenHeight * 84 / 720;
        gallary.setPadding(0, 0, 0, GameState.realScreenHeight * 10 / 720);
        gallary.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(30));
        gallary.setTypeface(FontLoader.boogalooTypeface);

        TextView camera = (TextView) goldDialog.findViewById(R.id.camera);

        TextView avatar = (TextView) goldDialog.findViewById(R.id.avatar);

        TextView cancel = (TextView) goldDialog.findViewById(R.id.cancel);
        LinearLayout.LayoutParams cancelParam = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        cancelParam.width = GameState.realScreenHeight * 170 / 720;
        cancelParam.height = GameState.realScreenHeight * 84 / 720;
        cancel.setPadding(0, 0, 0, GameState.realScreenHeight * 10 / 720);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(30));
        cancel.setTypeface(FontLoader.boogalooTypeface);

        // The layout also has camera and avatar buttons; hiding them leaves only the buy and video
        // buttons.
        camera.setVisibility(View.GONE);
        avatar.setVisibility(View.GONE);
        gallary.setText(gallery_str);
        // The view named cancel becomes the watch-video button; its label and listener are set
        // here.
        cancel.setText(context.getString(R.string.watch_video));

        gallary.setOnClickListener(new BuyGoldClickListener(gallery_str));
        cancel.setOnClickListener(new VideoAdClickListener());
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new DialogDismissClickListener());

        txt_title.setText(title_str);

        // Shown through PrefrenceManager.showDialog rather than Dialog.show, as the other popups
        // are, except showConnectionLoss.
        PrefrenceManager.showDialog(goldDialog);
    }

    /**
     * Parses a challenge payload and shows the private popup when "ip" is 1 or the public one
     * otherwise, then plays the notification sound. Nothing happens when challenges are disabled,
     * or when a version check is active and appVersion is below requiredVersionCode.
     */
    public static void handleChallengeJson(String json) {
        if (!GameState.challengeDisabled && (!GameState.versionCheckActive || GameState.appVersion >= GameState.requiredVersionCode)) {
            try {
                // Every key is required: a missing "s", "tbid", "mode", "bv", "msg", "un", "pp",
                // "point", "si" or "ip" throws JSONException, so no popup shows and no sound
                // plays.
                JSONObject jsonObject = new JSONObject(json);
                String s = jsonObject.getString("s");
                String tableId = jsonObject.getString("tbid");
                String variant = jsonObject.getString("mode");
                long bootValue = jsonObject.getLong("bv");
                String message = jsonObject.getString("msg");
                String name = jsonObject.getString("un");
                String profilePic = jsonObject.getString("pp");
                int maxPoint = jsonObject.getInt("point");
                int seat = jsonObject.getInt("si");
                if (jsonObject.getInt("ip") == 1) {
                    showPrivateChallengePopup(name, profilePic, bootValue, message, tableId, s, variant, maxPoint, seat);
                } else {
                    showChallengePopup(name, profilePic, bootValue, message, tableId, s, variant, maxPoint, seat);
                }
                // The sound plays even when the popup's own guards refused to show it, for example
                // while the user is on a table.
                sessionHelper.playNotificationSound();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an incoming public challenge with the sender, boot value, variant and point target.
     * Accept joins the table through GameMessageSender, reject asks the server to remove the
     * notification, never turns challenges off for good, and close only dismisses.
     */
    public static void showChallengePopup(String name, String imgUrl, final long bootValue, String inviteMessage, final String tableId, final String s, final String variant,
            int maxPoint, final int seat) {

        boolean challengeEnabled = PrefrenceManager.isChallengeNotificationEnabled();
        boolean isTable = GameState.isOnTable;
        boolean isGamePlay = GameState.isInGame;
        // Guards: no challenge popup already showing, the preference enabled, not on a table, not
        // in a game and no loading dialog. If any of these fails the call does nothing and the
        // timer is not started.
        if ((challengeDialog == null || !challengeDialog.isShowing()) && PrefrenceManager.isChallengeNotificationEnabled()
                && !GameState.isOnTable && !GameState.isInGame && !LoadingDialog.isLoading) {

            // challengeDialog is replaced on every call, and the click handlers below read the
            // field, so they act on this instance.
            challengeDialog = new Dialog(context, R.style.DailogTheme);
            challengeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            challengeDialog.setContentView(R.layout.challange_popup);
            challengeDialog.setCancelable(false);
            (challengeDialog.getWindow().getAttributes()).windowAnimations = R.style.PauseDialogAnimation;
            View lyt = challengeDialog.findViewById(R.id.background);
            FrameLayout.LayoutParams lytParam = (FrameLayout.LayoutParams) lyt.getLayoutParams();
            // Both sides use scaleHeight, so the frame keeps its 800:480 shape; on a
            // 1080-pixel-high screen it is 1200 by 720.
            lytParam.width = scaleHeight(800);
            lytParam.height = scaleHeight(480);

            TextView txt_title = (TextView) challengeDialog.findViewById(R.id.title);
            FrameLayout.LayoutParams titleParam = (FrameLayout.LayoutParams) txt_title.getLayoutParams();
            titleParam.topMargin = scaleHeight(26);
            txt_title.setPadding(0, 0, 0, gameState.scaleTo720(26));
            txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(44));
            txt_title.setTypeface(FontLoader.boogalooTypeface);

            ImageView close = (ImageView) challengeDialog.findViewById(R.id.close);
            FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams) close.getLayoutParams();
            int close_size_w = scaleHeight(67);
            int close_size_h = scaleHeight(68);
            int close_margin_top = scaleHeight(24);
            int close_margin_right = gameState.scaleTo1280(16);
            closeParam.width = close_size_w;
            closeParam.height = close_size_h;
            closeParam.topMargin = close_margin_top;
            closeParam.rightMargin = close_margin_right;

            View center_main_linear = challengeDialog.findViewById(R.id.center_main_linear);
            FrameLayout.LayoutParams center_main_linearparam = (FrameLayout.LayoutParams) center_main_linear
                    .getLayoutParams();
            int center_main_linear_width = gameState.scaleTo720(780);
            int center_main_linear_hight = scaleHeight(380);
            int center_main_linear_margin_top = gameState.scaleTo720(100);
            center_main_linearparam.width = center_main_linear_width;
            center_main_linearparam.height = center_main_linear_hight;
            center_main_linearparam.topMargin = center_main_linear_margin_top;

            ImageView imgUser = (ImageView) challengeDialog.findViewById(R.id.user_img);
            FrameLayout.LayoutParams imgUserParam = (FrameLayout.LayoutParams) imgUser
                    .getLayoutParams();
            int img_user_width = gameState.scaleTo1280(110);
            int img_user_height = gameState.scaleTo720(110);
            imgUserParam.width = img_user_width;
            imgUserParam.height = img_user_height;

            View text_linear = challengeDialog.findViewById(R.id.text_linear);
            LinearLayout.LayoutParams text_linearparam = (LinearLayout.LayoutParams) text_linear
                    .getLayoutParams();
            text_linearparam.leftMargin = gameState.scaleTo1280(20);
            TextView user_name = (TextView) challengeDialog.findViewById(R.id.user_name);
            user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(40));
            user_name.setTypeface(FontLoader.boogalooTypeface);

            TextView txt_invite = (TextView) challengeDialog.findViewById(R.id.invite_txt);
            LinearLayout.LayoutParams txt_inviteParam = (LinearLayout.LayoutParams) txt_invite.getLayoutParams();
            txt_inviteParam.topMargin = gameState.scaleTo720(10);
            txt_invite.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            txt_invite.setTypeface(FontLoader.boogalooTypeface);

            // Finds pack1 to pack3 by resource name at run time and gives each 236 by 86 design
            // units; the three ids must exist in this layout for getLayoutParams to succeed.
            for (int i = 0; i < 3; i++) {
                View pack = challengeDialog.findViewById(context.getResources().getIdentifier("pack" + (i + 1), "id",
                        context.getPackageName()));
                LinearLayout.LayoutParams packParam = (LinearLayout.LayoutParams) pack.getLayoutParams();
                packParam.width = scaleHeight(236);
                packParam.height = scaleHeight(86);
            }

            TextView boot_amt_txt = (TextView) challengeDialog.findViewById(R.id.boot_ammount_txt);
            boot_amt_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            boot_amt_txt.setTypeface(FontLoader.boogalooTypeface);

            TextView boot_ammount = (TextView) challengeDialog.findViewById(R.id.boot_ammount);
            boot_ammount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            boot_ammount.setTypeface(FontLoader.boogalooTypeface);

            TextView table_type_txt = (TextView) challengeDialog.findViewById(R.id.table_type_txt);
            table_type_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            table_type_txt.setTypeface(FontLoader.boogalooTypeface);

            TextView tableName = (TextView) challengeDialog.findViewById(R.id.table_name);
            tableName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            tableName.setTypeface(FontLoader.boogalooTypeface);

            TextView pointTxt = (TextView) challengeDialog.findViewById(R.id.point_txt);
            pointTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            pointTxt.setTypeface(FontLoader.boogalooTypeface);

            TextView pointValue = (TextView) challengeDialog.findViewById(R.id.point_value);
            pointValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            pointValue.setTypeface(FontLoader.boogalooTypeface);
            View row2 = challengeDialog.findViewById(R.id.row2);
            RelativeLayout.LayoutParams row2Param = (RelativeLayout.LayoutParams) row2.getLayoutParams();

            row2Param.bottomMargin = scaleHeight(40);
            int margin_left_right = gameState.scaleTo1280(20);
            row2Param.leftMargin = margin_left_right;
            row2Param.rightMargin = margin_left_right;

            //row3 layout
            View row3 = challengeDialog.findViewById(R.id.row3);
            RelativeLayout.LayoutParams row3Param = (RelativeLayout.LayoutParams) row3.getLayoutParams();
            row3Param.bottomMargin = scaleHeight(40);

            TextView btn_accept = (TextView) challengeDialog.findViewById(R.id.btn_accept);
            TextView btn_reject = (TextView) challengeDialog.findViewById(R.id.btn_reject);
            TextView btn_never = (TextView) challengeDialog.findViewById(R.id.btn_never);
            // The btn_acceptParam variable is reused for the reject and never buttons; each
            // reassignment edits that button's own LayoutParams.
            LinearLayout.LayoutParams btn_acceptParam = (LinearLayout.LayoutParams) btn_accept.getLayoutParams();
            int acceptAndRejectWidth = gameState.scaleTo1280(190);
            int acceptAndRejectHeight = GameState.realScreenHeight * 84 / 720;
            btn_acceptParam.width = acceptAndRejectWidth;
            btn_acceptParam.height = acceptAndRejectHeight;
            btn_accept.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(32));
            btn_accept.setTypeface(FontLoader.boogalooTypeface);
            btn_accept.setPadding(0, 0, 0, gameState.scaleTo720(10));
            btn_acceptParam = (LinearLayout.LayoutParams) btn_reject.getLayoutParams();
            btn_acceptParam.width = gameState.scaleTo1280(190);
            btn_acceptParam.height = GameState.realScreenHeight * 84 / 720;
            btn_acceptParam.leftMargin = gameState.scaleTo1280(30);
            btn_reject.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(32));
            btn_reject.setTypeface(FontLoader.boogalooTypeface);
            btn_reject.setPadding(0, 0, 0, gameState.scaleTo720(10));

            btn_acceptParam = (LinearLayout.LayoutParams) btn_never.getLayoutParams();
            btn_acceptParam.width = gameState.scaleTo1280(190);
            btn_acceptParam.height = GameState.realScreenHeight * 84 / 720;
            btn_acceptParam.leftMargin = gameState.scaleTo1280(30);
            btn_never.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(32));
            btn_never.setTypeface(FontLoader.boogalooTypeface);
            btn_never.setPadding(0, 0, 0, gameState.scaleTo720(10));
            // formatNumber turns the long boot value into display text.
            boot_ammount.setText(PrefrenceManager.formatNumber(bootValue));
            txt_invite.setText(inviteMessage);
            user_name.setText(name);
            // Glide loads the image asynchronously after toFullUrl expands imgUrl, so the popup
            // shows before the picture arrives.
            Glide.with(SocketManager.context).load(GameState.toFullUrl(imgUrl)).into(imgUser);

            // Variant codes "1" to "6" choose the table label; any other value leaves the layout's
            // default text.
            switch (variant) {
                case "1":
                    tableName.setText(GameState.gameVariantGin);
                    break;
                case "2":
                    tableName.setText(GameState.gameVariantStraight);
                    break;
                case "3":
                    tableName.setText(GameState.gameVariantOkhlahoma);
                    break;
                case "4":
                    tableName.setText(GameState.jokerGin);
                    break;
                case "5":
                    tableName.setText(GameState.jokerStraight);
                    break;
                case "6":
                    tableName.setText(GameState.jokerOkhlahoma);
                    break;
                default:
                    break;
            }
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    // Accept sends 1120 to GameState.uiHandler and sets joinRequested before the
                    // join request goes out.
                    GameState.uiHandler.sendEmptyMessage(1120);
                    GameState.joinRequested = true;
                    // The "noti" source is the same one the HN retry in handleDelayedMessage
                    // sends, so a 7007 retry repeats this request unchanged.
                    GameMessageSender.sendJoinTableFriend(tableId, s, "noti", seat);

                    challengeDialog.dismiss();
                    // The timer is cancelled after dismissal so it cannot act on the closed popup.
                    if (popupTimer != null) {
                        popupTimer.cancel();
                    }
                }
            });

            btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    challengeDialog.dismiss();
                    // Reject passes s and tableId in the opposite order to the join call.
                    GameMessageSender.sendRemoveNotificationTable(s, tableId);
                    if (popupTimer != null) {
                        popupTimer.cancel();
                    }
                }
            });

            btn_never.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    // Never sends a profile update with "_ch" set to 1 and then turns the local
                    // preference off, so the guard above rejects every later challenge.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("_ch", 1);
                        GameMessageSender.sendUserProfileUpdate(jsonObject);
                        PrefrenceManager.setChallengeNotificationEnabled(false);
                        challengeDialog.dismiss();
                        if (popupTimer != null) {
                            popupTimer.cancel();
                        }
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    challengeDialog.dismiss();
                    if (popupTimer != null) {
                        popupTimer.cancel();
                    }
                }
            });

            pointValue.setText(String.valueOf(maxPoint));

            // An IllegalStateException from showing the dialog is only logged; the timer below
            // starts either way.
            try {
                PrefrenceManager.showDialog(challengeDialog);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Restarts the timer: 5000 ms in total with 1000 ms ticks.
            popupTimer = new DialogCloseTimer(5000L, 1000L).start();

        }
    }

    /**
     * Same guards, texts and button actions as showChallengePopup, but with the private layout, a
     * larger frame, a sized title and an extra sward image.
     */
    public static void showPrivateChallengePopup(String name, String imgUrl, final long bootValue, String inviteMessage, final String tableId, final String s,
            final String variant, int maxPoint, final int seat) {

        boolean challengeEnabled = PrefrenceManager.isChallengeNotificationEnabled();
        boolean isTable = GameState.isOnTable;
        boolean isGamePlay = GameState.isInGame;
        // Same guard as the public popup: already showing, preference off, on a table, in a game
        // or loading all make this a no-op.
        if ((challengeDialog == null || !challengeDialog.isShowing()) && PrefrenceManager.isChallengeNotificationEnabled()
                && !GameState.isOnTable && !GameState.isInGame && !LoadingDialog.isLoading) {

            challengeDialog = new Dialog(context, R.style.DailogTheme);
            challengeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            challengeDialog.setContentView(R.layout.challange_popup_private);
            challengeDialog.setCancelable(false);
            (challengeDialog.getWindow().getAttributes()).windowAnimations = R.style.PauseDialogAnimation;
            View lyt = challengeDialog.findViewById(R.id.background);
            FrameLayout.LayoutParams lytParam = (FrameLayout.LayoutParams) lyt.getLayoutParams();
            // The frame is 846 by 488 design units scaled by height; on a 1080-pixel-high screen
            // it is 1269 by 732.
            lytParam.width = scaleHeight(846);
            lytParam.height = scaleHeight(488);
            // The title view in this layout must be a MagicTextView or this cast throws.
            TextView txt_title = (MagicTextView) challengeDialog.findViewById(R.id.title);
            FrameLayout.LayoutParams titleParam = (FrameLayout.LayoutParams) txt_title.getLayoutParams();
            int title_width = scaleHeight(632);
            int title_height = scaleHeight(162);
            int title_margin_top = scaleHeight(60);
            titleParam.width = title_width;
            titleParam.height = title_height;
            titleParam.topMargin = title_margin_top;
            txt_title.setPadding(0, 0, 0, gameState.scaleTo720(40));
            txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(40));
            txt_title.setTypeface(FontLoader.boogalooTypeface);

            ImageView close = (ImageView) challengeDialog.findViewById(R.id.close);
            FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams) close.getLayoutParams();
            int close_size_w = scaleHeight(82);
            int close_size_h = scaleHeight(77);
            int close_margin_top = scaleHeight(24);
            int close_margin_right = gameState.scaleTo1280(12);
            closeParam.width = close_size_w;
            closeParam.height = close_size_h;
            closeParam.topMargin = close_margin_top;
            closeParam.rightMargin = close_margin_right;

            View center_main_linear = challengeDialog.findViewById(R.id.center_main_linear);
            FrameLayout.LayoutParams center_main_linearparam = (FrameLayout.LayoutParams) center_main_linear
                    .getLayoutParams();
            // This width comes straight from realScreenHeight, where the public popup uses
            // scaleTo720.
            int center_main_linear_width = GameState.realScreenHeight * 780 / 720;
            int center_main_linear_hight = scaleHeight(380);
            int center_main_linear_margin_top = gameState.scaleTo720(100);
            center_main_linearparam.width = center_main_linear_width;
            center_main_linearparam.height = center_main_linear_hight;
            center_main_linearparam.topMargin = center_main_linear_margin_top;

            ImageView imgUser = (ImageView) challengeDialog.findViewById(R.id.user_img);
            FrameLayout.LayoutParams imgUserParam = (FrameLayout.LayoutParams) imgUser
                    .getLayoutParams();
            // The avatar is sized by height on both sides, so it stays square.
            int img_user_width = scaleHeight(120);
            int img_user_height = scaleHeight(120);
            imgUserParam.width = img_user_width;
            imgUserParam.height = img_user_height;

            View text_linear = challengeDialog.findViewById(R.id.text_linear);
            LinearLayout.LayoutParams text_linearparam = (LinearLayout.LayoutParams) text_linear
                    .getLayoutParams();
            text_linearparam.leftMargin = gameState.scaleTo1280(20);
            TextView user_name = (TextView) challengeDialog.findViewById(R.id.user_name);
            user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(40));
            user_name.setTypeface(FontLoader.boogalooTypeface);

            TextView txt_invite = (TextView) challengeDialog.findViewById(R.id.invite_txt);
            LinearLayout.LayoutParams txt_inviteParam = (LinearLayout.LayoutParams) txt_invite.getLayoutParams();
            txt_inviteParam.topMargin = gameState.scaleTo720(10);
            txt_invite.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            txt_invite.setTypeface(FontLoader.boogalooTypeface);

            for (int i = 0; i < 3; i++) {
                View pack = challengeDialog.findViewById(context.getResources().getIdentifier("pack" + (i + 1), "id",
                        context.getPackageName()));
                LinearLayout.LayoutParams packParam = (LinearLayout.LayoutParams) pack.getLayoutParams();
                packParam.width = scaleHeight(236);
                packParam.height = scaleHeight(86);
            }

            TextView boot_amt_txt = (TextView) challengeDialog.findViewById(R.id.boot_ammount_txt);
            boot_amt_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            boot_amt_txt.setTypeface(FontLoader.boogalooTypeface);

            TextView boot_ammount = (TextView) challengeDialog.findViewById(R.id.boot_ammount);
            boot_ammount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            boot_ammount.setTypeface(FontLoader.boogalooTypeface);

            TextView table_type_txt = (TextView) challengeDialog.findViewById(R.id.table_type_txt);
            table_type_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            table_type_txt.setTypeface(FontLoader.boogalooTypeface);

            TextView tableName = (TextView) challengeDialog.findViewById(R.id.table_name);
            tableName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            tableName.setTypeface(FontLoader.boogalooTypeface);

            TextView pointTxt = (TextView) challengeDialog.findViewById(R.id.point_txt);
            pointTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            pointTxt.setTypeface(FontLoader.boogalooTypeface);

            TextView pointValue = (TextView) challengeDialog.findViewById(R.id.point_value);
            pointValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
            pointValue.setTypeface(FontLoader.boogalooTypeface);
            View row2 = challengeDialog.findViewById(R.id.row2);
            RelativeLayout.LayoutParams row2Param = (RelativeLayout.LayoutParams) row2.getLayoutParams();

            row2Param.bottomMargin = scaleHeight(30);
            int margin_left_right = gameState.scaleTo1280(20);
            row2Param.leftMargin = margin_left_right;
            row2Param.rightMargin = margin_left_right;

            //row3 layout
            View row3 = challengeDialog.findViewById(R.id.row3);
            RelativeLayout.LayoutParams row3Param = (RelativeLayout.LayoutParams) row3.getLayoutParams();
            row3Param.bottomMargin = scaleHeight(30);

            TextView btn_accept = (TextView) challengeDialog.findViewById(R.id.btn_accept);
            TextView btn_reject = (TextView) challengeDialog.findViewById(R.id.btn_reject);
            TextView btn_never = (TextView) challengeDialog.findViewById(R.id.btn_never);
            LinearLayout.LayoutParams btn_acceptParam = (LinearLayout.LayoutParams) btn_accept.getLayoutParams();

            int acceptAndRejectWidth = gameState.scaleTo1280(190);
            int acceptAndRejectHeight = GameState.realScreenHeight * 84 / 720;
            btn_acceptParam.width = acceptAndRejectWidth;
            btn_acceptParam.height = acceptAndRejectHeight;
            btn_accept.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(32));
            btn_accept.setTypeface(FontLoader.boogalooTypeface);
            btn_accept.setPadding(0, 0, 0, gameState.scaleTo720(10));

            btn_acceptParam = (LinearLayout.LayoutParams) btn_reject.getLayoutParams();
            btn_acceptParam.width = gameState.scaleTo1280(190);
            btn_acceptParam.height = GameState.realScreenHeight * 84 / 720;
            btn_acceptParam.leftMargin = gameState.scaleTo1280(30);
            btn_reject.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(32));
            btn_reject.setTypeface(FontLoader.boogalooTypeface);
            btn_reject.setPadding(0, 0, 0, gameState.scaleTo720(10));

            btn_acceptParam = (LinearLayout.LayoutParams) btn_never.getLayoutParams();
            btn_acceptParam.width = gameState.scaleTo1280(190);
            btn_acceptParam.height = GameState.realScreenHeight * 84 / 720;
            btn_acceptParam.leftMargin = gameState.scaleTo1280(30);
            btn_never.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(32));
            btn_never.setTypeface(FontLoader.boogalooTypeface);
            btn_never.setPadding(0, 0, 0, gameState.scaleTo720(10));
            ImageView imgSward = (ImageView) challengeDialog.findViewById(R.id.sward);
            FrameLayout.LayoutParams imgSwardParam = (FrameLayout.LayoutParams) imgSward
                    .getLayoutParams();
            // The sward image is 385 design units wide by width scaling and 188 tall by height
            // scaling.
            imgSwardParam.width = gameState.scaleTo1280(385);
            imgSwardParam.height = scaleHeight(188);

            boot_ammount.setText(PrefrenceManager.formatNumber(bootValue));
            txt_invite.setText(inviteMessage);
            user_name.setText(name);
            Glide.with(SocketManager.context).load(GameState.toFullUrl(imgUrl)).into(imgUser);

            switch (variant) {
                case "1":
                    tableName.setText(GameState.gameVariantGin);
                    break;
                case "2":
                    tableName.setText(GameState.gameVariantStraight);
                    break;
                case "3":
                    tableName.setText(GameState.gameVariantOkhlahoma);
                    break;
                case "4":
                    tableName.setText(GameState.jokerGin);
                    break;
                case "5":
                    tableName.setText(GameState.jokerStraight);
                    break;
                case "6":
                    tableName.setText(GameState.jokerOkhlahoma);
                    break;
                default:
                    break;
            }
            // Same accept action as the public popup: 1120 to GameState.uiHandler, joinRequested
            // set, join with "noti" and the seat.
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    GameState.uiHandler.sendEmptyMessage(1120);
                    GameState.joinRequested = true;
                    GameMessageSender.sendJoinTableFriend(tableId, s, "noti", seat);

                    challengeDialog.dismiss();
                    if (popupTimer != null) {
                        popupTimer.cancel();
                    }
                }
            });

            btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    challengeDialog.dismiss();
                    GameMessageSender.sendRemoveNotificationTable(s, tableId);
                    if (popupTimer != null) {
                        popupTimer.cancel();
                    }
                }
            });

            // Never sends "_ch" = 1 and turns off the local preference, so neither popup opens
            // again.
            btn_never.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("_ch", 1);
                        GameMessageSender.sendUserProfileUpdate(jsonObject);
                        PrefrenceManager.setChallengeNotificationEnabled(false);
                        challengeDialog.dismiss();
                        if (popupTimer != null) {
                            popupTimer.cancel();
                        }
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
            });
            pointValue.setText(String.valueOf(maxPoint));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    challengeDialog.dismiss();
                    if (popupTimer != null) {
                        popupTimer.cancel();
                    }
                }
            });
            // As in the public popup, an IllegalStateException is logged and the timer still
            // starts.
            try {
                PrefrenceManager.showDialog(challengeDialog);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            popupTimer = new DialogCloseTimer(5000L, 1000L).start();

        }
    }

    /**
     * Creates the socket for socketUrl, registers the res, connect, message and disconnect
     * listeners and refills the code lists. When reconnect is true a "Reconnecting..." loading
     * dialog is shown on the UI thread first. If the current socket is already connected it
     * returns after creating the helpers, adding no listeners.
     */
    public static void connect(final boolean reconnect, String socketUrl) {

        // The helpers are recreated on every call, even when the method returns early below.
        uiHelper = new FontLoader(context);
        reconnectPopup = new LoadingDialog(activity);
        sessionHelper = SessionHelper.getInstance(context);

        // Dialogs must be built on the UI thread; runOnUiThread runs this at once when connect is
        // called on the UI thread and later otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reconnect) {
                    reconnectAttempts = 0;
                    try {
                        // The old popup is dismissed and shown again so its message is reset to
                        // "Reconnecting...".
                        if (reconnectPopup != null) {
                            reconnectPopup.dismiss();
                        } else {
                            reconnectPopup = new LoadingDialog(activity);
                        }
                        reconnectPopup.setMessage("Reconnecting...");
                        reconnectPopup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Returning here avoids a second set of listeners on a socket that already works.
        if (socket != null && socket.connected()) {
            return;
        }
        try {
            // off() removes every listener from the old socket before disconnecting, so its late
            // events no longer reach messageListener or the handlers below.
            if (socket != null) {
                socket.off();
                socket.disconnect();
            }
            // A malformed URL throws URISyntaxException, which is caught and only logged.
            socket = IO.socket(socketUrl);
            socket.on("res", messageListener);
            Manager manager = socket.io();
            // The manager retries up to 5 times with 5000 ms between tries and gives each attempt
            // a 5000 ms timeout.
            manager.reconnection(true);
            manager.reconnectionAttempts(5);
            manager.reconnectionDelay(5000L);
            manager.timeout(5000L);

            socket.connect();

            // The lists are cleared before refilling, so repeated connects do not add duplicate
            // codes.
            tableCodeList.clear();
            tableCodeList.addAll(Arrays.asList(tableCodes));
            miniGameCodeList.clear();
            miniGameCodeList.addAll(Arrays.asList(miniGameCodes));
            lobbyCodeList.clear();
            lobbyCodeList.addAll(Arrays.asList(lobbyCodes));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // These listeners run on the socket's thread, not the UI thread, and are registered after
        // socket.connect().
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                connected = true;
                // The alert is kept when the app is quitting, so a quit message is not replaced by
                // the reconnect.
                if (alertDialog != null && alertDialog.isShowing() && !GameState.isQuitting) {
                    PrefrenceManager.dismissDialog(alertDialog);
                }

                // During a reconnect the popup stays up here; the SP reply clears isReconnecting
                // and dismisses it.
                if (!GameState.isReconnecting && reconnectPopup != null) {
                    reconnectPopup.dismiss();
                }

                if (SplashScreen.handler != null) {
                    // SplashScreen is told about the connection with 1123, then the first ping
                    // goes out.
                    SplashScreen.handler.sendEmptyMessage(1123);
                }
                // handleResponse answers each PONG with another ping, so this first ping starts a
                // ping loop for the whole connection.
                GameMessageSender.sendPing();
            }
        });

        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The payload of "message" events is read and discarded.
                args[0].toString();
            }
        });

        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                args.toString();
                // Runs only when not quitting, no Maintenance screen exists and the version check
                // passes, so a quit that set isQuitting beforehand (as ODL does) skips the
                // reconnect path.
                if (!GameState.isQuitting && Maintenance.instance == null
                        && (!GameState.versionCheckActive || GameState.appVersion >= GameState.requiredVersionCode)) {
                    NotificationManager notificationManager = (NotificationManager) SocketManager.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
                        // All notifications of the app are cancelled; a failure is only logged.
                        notificationManager.cancelAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // isQuitting is set true here, so a second disconnect before SP clears it
                    // fails the guard above and is ignored.
                    GameState.isReconnecting = true;
                    GameState.isQuitting = true;
                    // isLoggedIn false lets the next SP reply through its guard in
                    // dispatchMessage.
                    GameState.isLoggedIn = false;
                    gameState = GameState.getInstance();

                    if (reconnectPopup != null) {
                        // The popup is closed unless its message already equals reconnecting_msg,
                        // so a reconnect popup already on screen stays up.
                        if (!reconnectPopup.message.getText().toString().equals(context.getString(R.string.reconnecting_msg))) {
                            reconnectPopup.dismiss();
                        }
                    }

                    // ReconnectRunnable is skipped when GameState.skipReconnect is set.
                    if (!GameState.skipReconnect) {
                        activity.runOnUiThread(new ReconnectRunnable());
                    }
                    // isReconnecting was just set true, so this reduces to: with a dashboard and a
                    // stored seatJson, the dashboard gets 1120; otherwise, when the current
                    // uiHandler is not the dashboard's, each existing one of the two handlers gets
                    // 1067.
                    if (GameState.isReconnecting && Dashboard.dashboardHandler != null && !GameState.seatJson.equals("")) {
                        Dashboard.dashboardHandler.sendEmptyMessage(1120);
                    } else if (GameState.uiHandler != Dashboard.dashboardHandler) {
                        if (GameState.uiHandler != null) {
                            GameState.uiHandler.sendEmptyMessage(1067);
                        }
                        if (Dashboard.dashboardHandler != null) {
                            Dashboard.dashboardHandler.sendEmptyMessage(1067);
                        }
                    }

                    // The pending table state is cleared only after the check above has read
                    // seatJson.
                    GameState.seatJson = "";
                    GameState.hasPendingTournament = false;
                    GameState.hasPendingTable = false;
                    GameState.pendingGameStart = false;
                    GameState.seatLookupDone = false;
                    if (spTimer != null) {
                        spTimer.cancel();
                    }
                    reconnectAttempts = 0;
                    // The Thread object is passed as a Runnable; runOnUiThread calls its run(), so
                    // ReconnectStarter runs on the UI thread and no new thread starts.
                    activity.runOnUiThread(new Thread(new ReconnectStarter()));
                }
            }
        });
    }

    /**
     * Replaces any showing connection-loss popup with a new one whose single button restarts the
     * app at SplashScreen. The icon and its size depend on whether buttonText equals the i_am_here
     * string.
     */
    public static void showConnectionLoss(final String title, final String message, final String buttonText) {

        // If dismissing the old dialogs throws, the method returns without showing a popup.
        try {
            if (connectionLossDialog != null && connectionLossDialog.isShowing()) {
                connectionLossDialog.dismiss();
            }
            if (reconnectPopup != null) {
                reconnectPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is built on each call, so the field always points to the latest
                    // popup.
                    connectionLossDialog = new Dialog(context, R.style.DailogTheme);
                    connectionLossDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    connectionLossDialog.setContentView(R.layout.connection_loss_popup);
                    connectionLossDialog.setCancelable(false);
                    (connectionLossDialog.getWindow().getAttributes()).windowAnimations = R.style.PauseDialogAnimation;
                    View lyt = connectionLossDialog.findViewById(R.id.background);
                    FrameLayout.LayoutParams lytParam = (FrameLayout.LayoutParams) lyt.getLayoutParams();
                    lytParam.width = gameState.scaleTo1280(786);
                    lytParam.height = scaleHeight(436);
                    TextView txt_title = (TextView) connectionLossDialog.findViewById(R.id.title);
                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(40));
                    txt_title.setTypeface(FontLoader.boogalooTypeface);
                    ImageView iconflurt = (ImageView) connectionLossDialog.findViewById(R.id.icon);
                    RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) iconflurt
                            .getLayoutParams();
                    iconParam.leftMargin = gameState.scaleTo1280(60);
                    iconParam.topMargin = scaleHeight(60);
                    // With the i_am_here label the knock icon is set at 278 by 213; any other
                    // label keeps the layout's icon at 236 by 250 with an 80 rather than 60 left
                    // margin.
                    if (buttonText.equals(context.getString(R.string.i_am_here))) {
                        iconParam.width = gameState.scaleTo1280(278);
                        iconParam.height = scaleHeight(213);
                        iconflurt.setBackgroundResource(R.drawable.icon_knock_knock);
                    } else {
                        iconParam.width = gameState.scaleTo1280(236);
                        iconParam.height = scaleHeight(250);
                        iconParam.leftMargin = gameState.scaleTo1280(80);
                    }
                    View text_rel = connectionLossDialog.findViewById(R.id.text_rel);
                    RelativeLayout.LayoutParams textRelParam = (RelativeLayout.LayoutParams) text_rel
                            .getLayoutParams();
                    textRelParam.rightMargin = gameState.scaleTo1280(40);
                    textRelParam.bottomMargin = scaleHeight(30);
                    TextView text_msg = (TextView) connectionLossDialog.findViewById(R.id.message);
                    text_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(30));
                    text_msg.setTypeface(FontLoader.boogalooTypeface);
                    TextView retry = (TextView) connectionLossDialog.findViewById(R.id.retry);
                    RelativeLayout.LayoutParams retryParam = (RelativeLayout.LayoutParams) retry.getLayoutParams();
                    retryParam.width = gameState.scaleTo1280(180);
                    retryParam.height = scaleHeight(90);
                    // The caller's button text, title and message are applied after layout sizing.
                    retry.setText(buttonText);
                    txt_title.setText(title);
                    text_msg.setText(message);
                    retry.setPadding(0, 0, 0, scaleHeight(10));
                    retry.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(30));
                    retry.setTypeface(FontLoader.boogalooTypeface);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The button starts SplashScreen with FLAG_ACTIVITY_CLEAR_TOP and then
                            // kills the current process, so the app comes back through its launch
                            // screen with fresh static state.
                            Intent intent = new Intent(context, SplashScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);

                            activity.finish();
                            activity.overridePendingTransition(R.anim.transition_in, 0);
                            try {
                                sessionHelper.playClickSound();
                            } catch (Exception e) {
                                GameMessageSender.sendExceptionLog(context, ">>SOCKET ", "Sound null", e);
                                e.printStackTrace();
                            }

                        }
                    });
                    // Shown with Dialog.show directly, unlike the other popups here.
                    connectionLossDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles errcode 7007 replies. While retryCount is not 2 it waits 2 seconds and resends the
     * failed join (JTOF, HN or JTOGR) from the reply's data, counting each try. Trace: the first
     * 7007 takes retryCount 0 to 1, the second 1 to 2, and the third finds 2, resets it, sends
     * 1058 and shows the reply's msg.
     */
    public static void handleDelayedMessage(final String json) {

        if (retryCount != 2) {
            // isRetryingJoin stops the ND case from opening MessageScreen while retries are in
            // progress.
            GameState.isRetryingJoin = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // CountDownTimer needs a Looper, so it is created on the UI thread; only
                    // onFinish matters, after 2000 ms.
                    new CountDownTimer(2000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject dataObj = jsonObject.getJSONObject("data");

                                // Checked again after the delay: if a reconnect began or the count
                                // reached 2 meanwhile, 1058 is sent instead of a retry.
                                if (!GameState.isReconnecting && retryCount != 2) {
                                    // The count rises before the switch, so an unlisted "en" also
                                    // uses up a retry.
                                    retryCount++;
                                    jsonObject.getString("en");
                                    String flag = jsonObject.getString("en");
                                    // "en" names the request that failed, and its data holds the
                                    // table id, s, seat and, for JTOF, the type to resend.
                                    switch (flag) {
                                        case "JTOF":
                                            GameMessageSender.sendJoinTableFriend(dataObj.getString("tbid"), dataObj.getString("s"), dataObj.getString("type"),
                                                    dataObj.getInt("si"));
                                            break;
                                        case "HN":
                                            GameMessageSender.sendJoinTableFriend(dataObj.getString("tbid"), dataObj.getString("s"), "noti",
                                                    dataObj.getInt("si"));
                                            break;
                                        case "JTOGR":
                                            // JTOGR is resent as a live-table join with the fixed
                                            // source "LIVETABLE".
                                            GameMessageSender.sendLiveTableJoin(dataObj.getString("tbid"), "LIVETABLE", dataObj.getInt("si"));
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (GameState.uiHandler != null) {
                                    GameState.uiHandler.sendEmptyMessage(1058);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });
            return;
        }
        // Resetting here lets the next join start a fresh count; showAlert resets it too.
        retryCount = 0;
        GameState.isRetryingJoin = false;
        if (GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Passing -1 as the error code means the alert button skips its 6003 branch; a missing
            // "msg" only logs.
            showAlert(context.getString(R.string.alert), jsonObject.getString("msg"), context.getString(R.string.btn_ok), -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears pending table state, marks the client disconnected and tears down the socket, so the
     * next connect builds a new one.
     */
    public static void resetConnection() {
        GameState.seatJson = "";
        GameState.hasPendingTournament = false;
        GameState.hasPendingTable = false;
        GameState.pendingGameStart = false;
        GameState.seatLookupDone = false;

        connected = false;
        try {
            if (socket != null) {
                // Only the res listener is removed; the disconnect listener stays, so a caller
                // that wants no reconnect must set GameState.isQuitting first, as the ODL case
                // does.
                socket.off("res", messageListener);
                socket.disconnect();
                new OkHttpClient().getDispatcher().getExecutorService().shutdown();
                socket.disconnect();
                // With socket null, sendRequest skips the 1118 branch and shows the
                // connection-loss popup instead.
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a successful reply by event code. Most cases wrap jsonMsg in a Message with a fixed
     * what code and send it to the first non-null static handler in a fixed order; some start an
     * activity with jsonMsg as the "data" extra; some record pending state in GameState when the
     * target screen is absent or the app is in the background. Unknown codes are ignored.
     */
    public static void dispatchMessage(String event, final String jsonMsg) {
        switch (event) {
            // Only Playing handles this; the reply is dropped when Playing is not open.
            case "PFODPU": {
                Message msg = new Message();
                msg.what = 1104;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Both turn codes go to MiniGame, HILO as 1115 and the plain one as 1045.
            case "UserTurnHILO": {
                Message msg = new Message();
                msg.what = 1115;
                msg.obj = jsonMsg;
                if (MiniGame.handler != null) {
                    MiniGame.handler.sendMessage(msg);
                }
                break;
            }
            case "UserTurn": {
                Message msg = new Message();
                msg.what = 1045;
                msg.obj = jsonMsg;
                if (MiniGame.handler != null) {
                    MiniGame.handler.sendMessage(msg);
                }
                break;
            }
            case "AL":
                if (ProfileScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1042;
                    msg.obj = jsonMsg;
                    ProfileScreen.uiHandler.sendMessage(msg);
                }
                break;
            // An open BuddieScreen is updated; otherwise it is opened with the data, and on API
            // levels above 26 with the app in the background GameState.uiHandler also gets 1058.
            case "BH": {
                Message msg = new Message();
                msg.obj = jsonMsg;
                msg.what = 1027;
                if (BuddieScreen.sharedHandler != null) {
                    BuddieScreen.sharedHandler.sendMessage(msg);
                    break;
                }
                Intent intent = new Intent(context, BuddieScreen.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            // Separate Message objects are built for each handler, because a Message already
            // queued cannot be sent again.
            case "BU":
                if (ProfileScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1026;
                    ProfileScreen.uiHandler.sendMessage(msg);
                }
                if (BuddieScreen.sharedHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1026;
                    BuddieScreen.sharedHandler.sendMessage(msg);
                }
                break;
            // Playing gets 1004; if it is not open, one retry runs after 1000 ms. A ResultScreen
            // also gets 1004 and takes priority over LeagueMaster.
            case "EG": {
                final Message egMessage = new Message();
                egMessage.what = 1004;
                egMessage.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(egMessage);
                } else {
                    // new Handler() binds to the calling thread's Looper, which is the UI thread
                    // when reached through messageListener.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Playing.uiHandler != null) {
                                Playing.uiHandler.sendMessage(egMessage);
                            } else {
                                try {
                                    JSONObject dataObj = new JSONObject(egMessage.obj.toString()).getJSONObject("data");
                                    // Only when the game ended automatically for this user (UID
                                    // matches, auto is 1) is the pending table cleared and the
                                    // tournament, dashboard and current screen told to close or
                                    // refresh.
                                    if (dataObj.getString("UID").equals(PrefrenceManager.getUserId())
                                            && dataObj.getInt("auto") == 1) {
                                        if (Tournament.uiHandler != null) {
                                            Tournament.uiHandler.sendEmptyMessage(1059);
                                        }
                                        GameState.hasPendingTable = false;
                                        GameState.hasPendingTournament = false;
                                        GameState.seatLookupDone = false;
                                        GameState.seatJson = "";
                                        if (Dashboard.dashboardHandler != null) {
                                            Dashboard.dashboardHandler.sendEmptyMessage(1051);
                                        }
                                        if (GameState.uiHandler != null) {
                                            GameState.uiHandler.sendEmptyMessage(1059);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 1000L);
                }
                if (ResultScreen.gameHandler != null) {
                    Message msg = new Message();
                    msg.what = 1004;
                    msg.obj = jsonMsg;
                    ResultScreen.gameHandler.sendMessage(msg);
                    break;
                }
                if (LeagueMaster.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1004;
                    msg.obj = jsonMsg;
                    LeagueMaster.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Both the gold store and the dashboard get the offer as 1124.
            case "EO":
                if (GoldStore.handler != null) {
                    Message msg = new Message();
                    msg.what = 1124;
                    msg.obj = jsonMsg;
                    GoldStore.handler.sendMessage(msg);
                }
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1124;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // ProfileScreen takes it when open; otherwise the dashboard does. The Message is sent
            // at most once.
            case "FB": {
                Message msg = new Message();
                msg.what = 1052;
                msg.obj = jsonMsg;
                if (ProfileScreen.uiHandler != null) {
                    ProfileScreen.uiHandler.sendMessage(msg);
                    break;
                }
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            // Always opens GoldStore with the data; on API levels above 26, 1058 also goes to
            // GameState.uiHandler.
            case "GS": {
                Intent intent = new Intent(context, GoldStore.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                if (Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            // The dashboard gets an empty 1033 and an open MessageScreen gets the data.
            case "IS":
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1033);
                }
                if (MessageScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1033;
                    MessageScreen.uiHandler.sendMessage(msg);
                }
                break;
            // Playing gets 1003 when open. Otherwise the dashboard gets it only if the joining uid
            // under data.ui.ui is not this user and the app is in the foreground; in the
            // background seatLookupDone is set and the reply goes nowhere.
            case "JT": {
                Message msg = new Message();
                msg.what = 1003;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (Dashboard.dashboardHandler != null) {
                    try {
                        if (new JSONObject(jsonMsg).getJSONObject("data").getJSONObject("ui").getJSONObject("ui")
                                .getString("uid").equals(PrefrenceManager.getUserId())) {
                            // The user's own join is ignored here, with no dashboard message.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!PrefrenceManager.isAppInForeground) {
                        GameState.seatLookupDone = true;
                        return;
                    }
                    Message msg1 = new Message();
                    msg1.what = 1003;
                    msg1.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg1);
                }
                break;
            }
            // An open LeaderBoard is updated, otherwise it is opened; either way the dashboard
            // gets 1058.
            case "LB": {
                Message msg = new Message();
                msg.obj = jsonMsg;
                msg.what = 1028;
                if (LeaderBoard.handler != null) {
                    LeaderBoard.handler.sendMessage(msg);
                } else {
                    Intent intent = new Intent(context, LeaderBoard.class);
                    intent.putExtra("data", msg.obj.toString());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                }
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1058);
                }
                break;
            }
            // Playing, or else LeagueMaster, gets 1153; the dashboard also gets it.
            case "LE":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1153;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                } else if (LeagueMaster.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1153;
                    msg.obj = jsonMsg;
                    LeagueMaster.uiHandler.sendMessage(msg);
                }
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1153;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            case "LI":
                // LeagueMaster opens only in the foreground; then ResultScreen gets 1058, or the
                // dashboard does when no result screen exists.
                if (PrefrenceManager.isAppInForeground) {
                    Intent intent = new Intent(activity, LeagueMaster.class);
                    intent.putExtra("data", jsonMsg);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.transition_in, 0);
                }
                if (ResultScreen.gameHandler != null) {
                    ResultScreen.gameHandler.sendEmptyMessage(1058);
                    break;
                }
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1058);
                }
                break;
            // A result screen is closed with 1059 first; then an open Tournament is updated with
            // 1083, or Tournament is opened.
            case "LT": {
                if (ResultScreen.gameHandler != null) {
                    ResultScreen.gameHandler.sendEmptyMessage(1059);
                }
                if (Tournament.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1083;
                    msg.obj = jsonMsg;
                    Tournament.uiHandler.sendMessage(msg);
                    break;
                }
                if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                Intent intent = new Intent(context, Tournament.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }
            case "MB": {
                Message msg = new Message();
                msg.what = 1037;
                msg.obj = jsonMsg;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            // The dashboard gets 1068 when present; without it startCountdown stores the timers
            // locally. Playing also gets 1068.
            case "MM":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1068;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                } else {
                    startCountdown(jsonMsg);
                }
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1068;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            // Always opens ProfileScreen with the data.
            case "MP": {
                Intent intent = new Intent(context, ProfileScreen.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            case "NC":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1020;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                if (MessageScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1020;
                    msg.obj = jsonMsg;
                    MessageScreen.uiHandler.sendMessage(msg);
                }
                break;
            // With an "errcode" other than 3008 and no join retry in progress, MessageScreen is
            // opened or, if open, sent 1021. Otherwise (no errcode, errcode 3008, or a retry
            // running) only an open MessageScreen gets 1021.
            case "ND":
                try {
                    JSONObject jsonObject = new JSONObject(jsonMsg);
                    if (jsonObject.has("errcode") && jsonObject.getInt("errcode") != 3008 && !GameState.isRetryingJoin) {
                        if (MessageScreen.uiHandler == null) {
                            Intent intentMassage = new Intent(context, MessageScreen.class);
                            intentMassage.putExtra("data", jsonMsg);
                            context.startActivity(intentMassage);
                            activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                            if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                                GameState.uiHandler.sendEmptyMessage(1058);
                            }
                            break;
                        }
                        Message msg = new Message();
                        msg.obj = jsonMsg;
                        msg.what = 1021;
                        MessageScreen.uiHandler.sendMessage(msg);
                        break;
                    }
                    if (MessageScreen.uiHandler != null) {
                        Message msg = new Message();
                        msg.obj = jsonMsg;
                        msg.what = 1021;
                        MessageScreen.uiHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "OC":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1131;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            case "PA":
                if (ProfileScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1044;
                    msg.obj = jsonMsg;
                    ProfileScreen.uiHandler.sendMessage(msg);
                }
                break;
            // Only the dashboard handles this, as 1137.
            case "PB":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1137;
                    msg.obj = jsonMsg;
                    if (Dashboard.dashboardHandler != null) {
                        Dashboard.dashboardHandler.sendMessage(msg);
                    }
                }
                break;
            // Sent to whichever screen GameState.uiHandler currently points to.
            case "PC": {
                Message msg = new Message();
                msg.what = 1030;
                msg.obj = jsonMsg;
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Playing, or else HollywoodTable, gets 1141; the dashboard also gets it.
            case "QC":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1141;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                } else if (HollywoodTable.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1141;
                    msg.obj = jsonMsg;
                    HollywoodTable.uiHandler.sendMessage(msg);
                }
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1141;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // Playing, or else HollywoodTable, gets 1139; if neither is open, one retry runs after
            // 2000 ms.
            case "QD":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1139;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (HollywoodTable.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1139;
                    msg.obj = jsonMsg;
                    HollywoodTable.uiHandler.sendMessage(msg);
                    break;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Playing.uiHandler != null) {
                            Message msg = new Message();
                            msg.what = 1139;
                            msg.obj = jsonMsg;
                            Playing.uiHandler.sendMessage(msg);
                        } else if (HollywoodTable.uiHandler != null) {
                            Message msg = new Message();
                            msg.what = 1139;
                            msg.obj = jsonMsg;
                            HollywoodTable.uiHandler.sendMessage(msg);
                        }
                    }
                }, 2000L);
                break;
            // Playing, or else HollywoodTable, gets 1140; no retry.
            case "QI":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1140;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (HollywoodTable.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1140;
                    msg.obj = jsonMsg;
                    HollywoodTable.uiHandler.sendMessage(msg);
                }
                break;
            case "QU": {
                Message msg = new Message();
                msg.obj = jsonMsg;
                msg.what = 1094;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            case "RF":
                if (ProfileScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1022;
                    msg.obj = jsonMsg;
                    ProfileScreen.uiHandler.sendMessage(msg);
                }
                break;
            case "SB": {
                Message msg = new Message();
                msg.what = 1116;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Login reply. Ignored once logged in, so repeated SP replies do nothing. Otherwise it
            // ends the reconnect state, closes the reconnect popup, stores the payload in
            // GameState.storedData and gives it as 1001 to SplashScreen, else LogIn (unless
            // loginHandled), else Dashboard; with none of them it opens Dashboard with an SPDATA
            // extra.
            case "SP": {
                if (GameState.isLoggedIn) {
                    return;
                }
                // Clearing isQuitting here re-arms the disconnect handler's guard for the next
                // connection loss.
                GameState.isReconnecting = false;
                GameState.isQuitting = false;
                GameState.isLoggedIn = true;

                if (reconnectPopup != null) {
                    reconnectPopup.dismiss();
                }
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                if (spTimer != null) {
                    spTimer.cancel();
                }

                Message msg = new Message();
                msg.what = 1001;
                msg.obj = jsonMsg;
                GameState.storedData = jsonMsg;
                if (SplashScreen.handler != null) {
                    SplashScreen.handler.sendMessage(msg);
                    break;
                }
                if (LogIn.handler != null && !GameState.loginHandled) {
                    LogIn.handler.sendMessage(msg);
                    break;
                }
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                    // When the dashboard took the login, an open gold store is also told with
                    // 1128.
                    if (GoldStore.handler != null) {
                        GoldStore.handler.sendEmptyMessage(1128);
                    }
                    break;
                }
                Intent intent = new Intent(activity, Dashboard.class);
                intent.putExtra("SPDATA", jsonMsg);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, 0);
                if (SplashScreen.handler != null) {
                    SplashScreen.handler.sendEmptyMessage(1059);
                }
                break;
            }
            // Sets reconnectPending. When logged in with a dashboard the table invite is
            // registered at once; otherwise tbid and si are stored as a pending rejoin for later.
            case "SR":
                try {
                    JSONObject dataObj = new JSONObject(jsonMsg).getJSONObject("data");
                    reconnectPending = true;
                    if (GameState.isLoggedIn && Dashboard.dashboardHandler != null) {
                        GameMessageSender.sendRegisterTableInvite(dataObj.getString("tbid"), dataObj.getString("si"));
                        break;
                    }
                    GameState.hasPendingRejoin = true;
                    GameState.pendingTableId = dataObj.getString("tbid");
                    GameState.pendingSeatIndex = dataObj.getString("si");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "SU": {
                Message msg = new Message();
                msg.what = 1126;
                msg.obj = jsonMsg;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            // Only HollywoodTable handles this, as 1145.
            case "TA":
                if (HollywoodTable.uiHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1145;
                    HollywoodTable.uiHandler.sendMessage(msg);
                }
                break;
            case "TC": {
                Message msg = new Message();
                msg.what = 1007;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // The dashboard gets 1058 unless a search is running. An open Tournament gets 1080;
            // else in the foreground Tournament opens; in the background the reply is kept in
            // seatJson with hasPendingTournament set.
            case "TD":
                if (Dashboard.dashboardHandler != null && !GameState.isSearching) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1058);
                }
                if (Tournament.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1080;
                    msg.obj = jsonMsg;
                    Tournament.uiHandler.sendMessage(msg);
                    break;
                }
                if (PrefrenceManager.isAppInForeground) {
                    Intent intent = new Intent(context, Tournament.class);
                    intent.putExtra("data", jsonMsg);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.transition_in, 0);
                    break;
                }
                GameState.hasPendingTournament = true;
                GameState.seatJson = jsonMsg;
                break;
            // Playing gets 1013; if not open, one retry runs 300 ms later through
            // GameState.uiHandler, and the reply is dropped when that handler is null.
            case "TE": {
                final Message teMessage = new Message();
                teMessage.what = 1013;
                teMessage.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(teMessage);
                    break;
                }
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Playing.uiHandler != null) {
                                Playing.uiHandler.sendMessage(teMessage);
                            }
                        }
                    }, 300L);
                }
                break;
            }
            // Tournament gets 1081, with one 500 ms retry through GameState.uiHandler when it is
            // not open.
            case "TJ":
                if (Tournament.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1081;
                    msg.obj = jsonMsg;
                    Tournament.uiHandler.sendMessage(msg);
                    break;
                }
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Tournament.uiHandler != null) {
                                Message msg = new Message();
                                msg.what = 1081;
                                msg.obj = jsonMsg;
                                Tournament.uiHandler.sendMessage(msg);
                            }
                        }
                    }, 500L);
                }
                break;
            // The first open screen among Playing, MessageScreen and Dashboard gets 1017.
            case "UG": {
                Message msg = new Message();
                msg.what = 1017;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (MessageScreen.uiHandler != null) {
                    MessageScreen.uiHandler.sendMessage(msg);
                    break;
                }
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            // An open MessageScreen gets 1150. Otherwise the first entry in GameState.screens
            // whose offer is "Stock" gets the new usestock, and is removed once used stock equals
            // stock; the loop stops at that entry, so at most one changes.
            case "US":
                if (MessageScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1150;
                    msg.obj = jsonMsg;
                    MessageScreen.uiHandler.sendMessage(msg);
                    break;
                }
                try {
                    JSONObject dataObj = new JSONObject(jsonMsg).getJSONObject("data");
                    for (int i = 0; i < GameState.screens.size(); i++) {
                        if (GameState.screens.get(i).getOffer().equals("Stock")) {
                            GameState.screens.get(i).setUseStock(dataObj.getInt("usestock"));
                            if (GameState.screens.get(i).getUseStock().equals(GameState.screens.get(i).getStock())) {
                                GameState.screens.remove(i);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Playing gets 1016; otherwise, in the background, seatLookupDone is set when the
            // data's "s" array has exactly 3 entries.
            case "CBV": {
                Message msg = new Message();
                msg.what = 1016;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (!PrefrenceManager.isAppInForeground) {
                    try {
                        if (new JSONObject(jsonMsg).getJSONObject("data").getJSONArray("s").length() == 3) {
                            GameState.seatLookupDone = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Only DailyBonus handles this, as 1041.
            case "CDB":
                if (DailyBonus.handler != null) {
                    Message msg = new Message();
                    msg.what = 1041;
                    msg.obj = jsonMsg;
                    DailyBonus.handler.sendMessage(msg);
                }
                break;
            case "CMB":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1038;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            case "COT": {
                Message msg = new Message();
                msg.what = 1029;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Both codes reach MiniGame as 1054.
            case "CWA":
            case "CWAHILO": {
                Message msg = new Message();
                msg.what = 1054;
                msg.obj = jsonMsg;
                if (MiniGame.handler != null) {
                    MiniGame.handler.sendMessage(msg);
                }
                break;
            }
            case "DOF":
                if (GoldStore.handler != null) {
                    Message msg = new Message();
                    msg.what = 1127;
                    msg.obj = jsonMsg;
                    GoldStore.handler.sendMessage(msg);
                }
                break;
            case "EGT":
                if (Tournament.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1084;
                    msg.obj = jsonMsg;
                    Tournament.uiHandler.sendMessage(msg);
                }
                break;
            case "GGD":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1039;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            case "GIN": {
                Message msg = new Message();
                msg.what = 1109;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Always opens LottoLandScreen; on API levels above 26, 1058 also goes to
            // GameState.uiHandler.
            case "GLL": {
                Intent intent = new Intent(context, LottoLandScreen.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, 0);
                if (Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            // Playing, else HollywoodTable, gets 1138; with neither, an open QuestScreen gets
            // 1138, or QuestScreen is opened with the data.
            case "GQD": {
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1138;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (HollywoodTable.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1138;
                    msg.obj = jsonMsg;
                    HollywoodTable.uiHandler.sendMessage(msg);
                    break;
                }
                if (QuestScreen.questHandler == null) {
                    Intent intent = new Intent(context, QuestScreen.class);
                    intent.putExtra("data", jsonMsg);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                    break;
                }
                Message msg = new Message();
                msg.what = 1138;
                msg.obj = jsonMsg;
                if (QuestScreen.questHandler != null) {
                    QuestScreen.questHandler.sendMessage(msg);
                }
                break;
            }
            // Playing gets 1014. Without it, an open Tournament gets the same Message and the
            // method returns before the ResultScreen copy; otherwise the reply is stored as a
            // pending table and, in the foreground with a table present, Playing is opened.
            case "GST": {
                Message msg = new Message();
                msg.what = 1014;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                } else {
                    if (Tournament.uiHandler != null) {
                        Tournament.uiHandler.sendMessage(msg);
                        return;
                    }
                    try {
                        JSONObject dataObj = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        GameState.hasPendingTable = true;
                        GameState.hasPendingTournament = false;
                        // Table present and non-empty: in the background on API levels above 26
                        // seatLookupDone is set; in the foreground Playing opens. Background on
                        // API 26 or lower does neither. Table absent or empty: only the background
                        // case sets seatLookupDone.
                        if (dataObj.has("table") && dataObj.getJSONObject("table").length() != 0) {
                            GameState.seatJson = dataObj.getJSONObject("table").toString();
                            if (Build.VERSION.SDK_INT > 26 && !PrefrenceManager.isAppInForeground) {
                                GameState.seatLookupDone = true;
                            } else if (PrefrenceManager.isAppInForeground) {
                                GameState.seatLookupDone = false;
                                activity.startActivity(new Intent(activity, Playing.class));
                                activity.overridePendingTransition(R.anim.transition_in, 0);
                            }
                        } else if (!PrefrenceManager.isAppInForeground) {
                            GameState.seatLookupDone = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // copyFrom makes a fresh Message, since the original may already be queued to
                // Playing.
                Message msg1 = new Message();
                msg1.copyFrom(msg);
                if (ResultScreen.gameHandler != null) {
                    ResultScreen.gameHandler.sendMessage(msg1);
                }
                break;
            }
            // Table info for a join. The retry state is cleared first. In the background the reply
            // is stored as a pending table and forwarded to Playing if open, then the method
            // returns; in the foreground the pending state is cleared and the game is entered.
            case "GTI": {
                GameState.isRetryingJoin = false;
                retryCount = 0;
                if (!PrefrenceManager.isAppInForeground) {
                    GameState.hasPendingTable = true;
                    GameState.hasPendingTournament = false;
                    GameState.seatJson = jsonMsg;
                    if (Playing.uiHandler != null) {
                        Message msg = new Message();
                        msg.what = 1002;
                        msg.obj = jsonMsg;
                        Playing.uiHandler.sendMessage(msg);
                    }
                    return;
                }
                GameState.hasPendingTournament = false;
                GameState.hasPendingTable = false;
                GameState.seatJson = "";
                // This runs before isInGame is set below, so only a GTI arriving outside a game,
                // table or search closes the current screen with 1059 and 1058.
                if (GameState.uiHandler != null && !GameState.isOnTable && !GameState.isInGame && !GameState.isSearching) {
                    GameState.uiHandler.sendEmptyMessage(1059);
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                GameState.isInGame = true;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1102);
                }
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                // playingLaunched stops a second Playing from opening while one starts;
                // pendingGameStart and seatJson let that screen pick up this payload.
                if (!GameState.playingLaunched) {
                    GameState.hasPendingTable = true;
                    GameState.pendingGameStart = true;
                    GameState.hasPendingTournament = false;
                    GameState.seatJson = jsonMsg;
                    if (PrefrenceManager.isAppInForeground) {
                        Intent intent = new Intent(context, Playing.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.transition_in, 0);
                    }
                }
                break;
            }
            // The pending purchase is cleared first; then the first open screen among GoldStore
            // (1065), GemsStore (1066), MessageScreen, ResultScreen and Dashboard (all 1065) gets
            // the reply.
            case "HPG": {
                PrefrenceManager.setPendingPurchase("");
                if (GoldStore.handler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1065;
                    GoldStore.handler.sendMessage(msg);
                    break;
                }
                if (GemsStore.handler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1066;
                    GemsStore.handler.sendMessage(msg);
                    break;
                }
                if (MessageScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1065;
                    MessageScreen.uiHandler.sendMessage(msg);
                    break;
                }
                if (ResultScreen.gameHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1065;
                    ResultScreen.gameHandler.sendMessage(msg);
                    break;
                }
                Message msg = new Message();
                msg.obj = jsonMsg;
                msg.what = 1065;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            // Only LottoLandScreen handles this, as 1123.
            case "LTD":
                if (LottoLandScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1123;
                    msg.obj = jsonMsg;
                    LottoLandScreen.uiHandler.sendMessage(msg);
                }
                break;
            // Dashboard and Playing each get their own 1049 Message.
            case "LUP":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1049;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1049;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            case "MBV": {
                Message msg = new Message();
                msg.what = 1100;
                msg.obj = jsonMsg;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            case "MDB": {
                Intent intent = new Intent(context, DailyBonus.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            // isQuitting is set before resetConnection so the disconnect event it causes fails the
            // disconnect handler's guard and no reconnect starts; the multi-login popup is then
            // the only way on.
            case "ODL":
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1057);
                }
                GameState.isQuitting = true;
                showMultiLoginPopup();
                resetConnection();
                break;
            // handleResponse does not send the dashboard 1121 for OFC, so this Message is the
            // dashboard's only notice of it.
            case "OFC": {
                Message msg = new Message();
                msg.what = 1056;
                msg.obj = jsonMsg;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            case "OTN":
                if (LottoLandScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1124;
                    msg.obj = jsonMsg;
                    LottoLandScreen.uiHandler.sendMessage(msg);
                }
                break;
            case "OUP": {
                Intent intent = new Intent(context, ProfileScreen.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            case "PML":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1128;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // Playing, else HollywoodTable, else QuestScreen gets an empty 1142.
            case "QDU":
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendEmptyMessage(1142);
                    break;
                }
                if (HollywoodTable.uiHandler != null) {
                    HollywoodTable.uiHandler.sendEmptyMessage(1142);
                    break;
                }
                if (QuestScreen.questHandler != null) {
                    QuestScreen.questHandler.sendEmptyMessage(1142);
                }
                break;
            // MessageScreen is closed with 1059 first; then QuestScreen is opened with the data,
            // or updated with 1138 when already open.
            case "QUD": {
                if (MessageScreen.uiHandler != null) {
                    MessageScreen.uiHandler.sendEmptyMessage(1059);
                }
                if (QuestScreen.questHandler == null) {
                    Intent intentQuest = new Intent(context, QuestScreen.class);
                    intentQuest.putExtra("data", jsonMsg);
                    activity.startActivity(intentQuest);
                    activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                    if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                        GameState.uiHandler.sendEmptyMessage(1058);
                    }
                    break;
                }
                Message msg = new Message();
                msg.obj = jsonMsg;
                msg.what = 1138;
                if (QuestScreen.questHandler != null) {
                    QuestScreen.questHandler.sendMessage(msg);
                }
                break;
            }
            // An open LiveTable gets an empty 1098.
            case "RGR":
                if (LiveTable.handler != null) {
                    LiveTable.handler.sendEmptyMessage(1098);
                }
                break;
            // Playing gets 1015; otherwise in the background seatLookupDone is set.
            case "SDC":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1015;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (!PrefrenceManager.isAppInForeground) {
                    GameState.seatLookupDone = true;
                }
                break;
            // ProfileScreen takes 1064 when open; otherwise BuddieScreen does.
            case "SFR": {
                Message msg = new Message();
                msg.what = 1064;
                msg.obj = jsonMsg;
                if (ProfileScreen.uiHandler != null) {
                    ProfileScreen.uiHandler.sendMessage(msg);
                    break;
                }
                if (BuddieScreen.sharedHandler != null) {
                    BuddieScreen.sharedHandler.sendMessage(msg);
                }
                break;
            }
            // Always opens HollywoodTable; on API levels above 26, 1058 also goes to
            // GameState.uiHandler.
            case "SHG": {
                Intent intent = new Intent(context, HollywoodTable.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, 0);
                if (Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            case "SMC": {
                Message msg = new Message();
                msg.what = 1005;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // ProfileScreen and BuddieScreen each get their own 1025 Message.
            case "UBU":
                if (ProfileScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1025;
                    ProfileScreen.uiHandler.sendMessage(msg);
                }
                if (BuddieScreen.sharedHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1025;
                    BuddieScreen.sharedHandler.sendMessage(msg);
                }
                break;
            // GameState.uiHandler and the dashboard each get 1055, as two Message objects because
            // one cannot be queued twice.
            case "UGE": {
                Message msg = new Message();
                msg.what = 1055;
                msg.obj = jsonMsg;
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendMessage(msg);
                }
                if (Dashboard.dashboardHandler != null) {
                    Message msg1 = new Message();
                    msg1.what = 1055;
                    msg1.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg1);
                }
                break;
            }
            // The dashboard is told with 1088, then ChipsHistory opens with the data.
            case "UGH": {
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1088);
                }
                Intent intent = new Intent(context, ChipsHistory.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }
            case "UHT":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1148;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            case "ULC":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1149;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // Playing gets 1006, with one 300 ms retry through GameState.uiHandler when it is not
            // open.
            case "UTS": {
                final Message utsMessage = new Message();
                utsMessage.what = 1006;
                utsMessage.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(utsMessage);
                    break;
                }
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Playing.uiHandler != null) {
                                Playing.uiHandler.sendMessage(utsMessage);
                            }
                        }
                    }, 300L);
                }
                break;
            }
            case "UUP": {
                Message msg = new Message();
                msg.what = 1043;
                msg.obj = jsonMsg;
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendMessage(msg);
                }
                break;
            }
            case "UVL":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1074;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // ProfileScreen, or else the dashboard, gets 1058; VipLevel then always opens with the
            // data.
            case "VCD": {
                if (ProfileScreen.uiHandler != null) {
                    ProfileScreen.uiHandler.sendEmptyMessage(1058);
                } else if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1058);
                }
                Intent intent = new Intent(activity, VipLevel.class);
                intent.putExtra("data", jsonMsg);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }
            // A result screen gets 1012. Otherwise, only in the background with a Tournament open,
            // pending table state is cleared and the scores under "data" decide whether the
            // tournament closes and whether the dashboard gets 1130 with "0".
            case "WIN": {
                Message msg3 = new Message();
                msg3.what = 1012;
                msg3.obj = jsonMsg;
                if (ResultScreen.gameHandler != null) {
                    ResultScreen.gameHandler.sendMessage(msg3);
                    break;
                }
                if (!PrefrenceManager.isAppInForeground && Tournament.uiHandler != null) {
                    GameState.seatLookupDone = false;
                    GameState.hasPendingTable = false;
                    GameState.hasPendingTournament = false;
                    GameState.seatJson = "";
                    try {
                        JSONObject jsonObject = new JSONObject(jsonMsg);
                        JSONArray scoreArray = jsonObject.getJSONArray("data");
                        // With winnercount 2 the tournament closes and nothing else runs.
                        // Otherwise the first entry for this user with w other than 1 closes the
                        // tournament and sends 1130 "0" to the dashboard; a winning entry for this
                        // user sends nothing.
                        if (jsonObject.getInt("winnercount") == 2 && Tournament.uiHandler != null) {
                            Tournament.uiHandler.sendEmptyMessage(1059);
                            return;
                        }
                        for (int i = 0; i < scoreArray.length(); i++) {
                            if (scoreArray.getJSONObject(i).getInt("w") != 1
                                    && scoreArray.getJSONObject(i).getString("uid").equals(PrefrenceManager.getUserId())
                                    && Tournament.uiHandler != null) {
                                Tournament.uiHandler.sendEmptyMessage(1059);
                                if (Dashboard.dashboardHandler != null) {
                                    Message msg1 = new Message();
                                    msg1.what = 1130;
                                    msg1.obj = "0";
                                    Dashboard.dashboardHandler.sendMessage(msg1);
                                }
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "WWL": {
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1058);
                }
                Intent intent = new Intent(context, WeeklyWinner.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }
            case "WWV":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1034;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            case "CVIP":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1062;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // Sent to whichever screen GameState.uiHandler points to, as 1024.
            case "FFBU": {
                Message msg = new Message();
                msg.obj = jsonMsg;
                msg.what = 1024;
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendMessage(msg);
                }
                break;
            }
            case "GIFT": {
                Message msg = new Message();
                msg.what = 1125;
                msg.obj = jsonMsg;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            case "GMAM": {
                Message msg = new Message();
                msg.what = 1032;
                msg.obj = jsonMsg;
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendMessage(msg);
                }
                break;
            }
            case "GSEO":
                if (GoldStore.handler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1126;
                    GoldStore.handler.sendMessage(msg);
                }
                break;
            case "GSOC":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1155;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            case "HTUL":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1147;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // Playing gets 1058, then InviteToPlay always opens with the data.
            case "ITPL": {
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendEmptyMessage(1058);
                }
                Intent intent = new Intent(context, InviteToPlay.class);
                intent.putExtra("data", jsonMsg);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }
            // Only the "data" object is passed on, so handleChallengeJson reads its keys from that
            // level.
            case "ITPP":
                try {
                    handleChallengeJson(new JSONObject(jsonMsg).getJSONObject("data").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "JTFL":
                if (LeagueMaster.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1152;
                    msg.obj = jsonMsg;
                    LeagueMaster.uiHandler.sendMessage(msg);
                }
                break;
            // An open LottoLandScreen gets 1125, otherwise it opens; on API levels above 26, 1058
            // also goes to GameState.uiHandler.
            case "LLTI":
                if (LottoLandScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1125;
                    msg.obj = jsonMsg;
                    LottoLandScreen.uiHandler.sendMessage(msg);
                } else {
                    Intent intent = new Intent(context, LottoLandScreen.class);
                    intent.putExtra("data", jsonMsg);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.transition_in, 0);
                }
                if (Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            // Handled only when not in a game; during a game the register-game request is simply
            // sent again. An open LiveTable gets 1097; in the background the dashboard gets 1058
            // and the opening flag is cleared.
            case "LOPT":
                if (!GameState.isInGame) {
                    if (LiveTable.handler != null) {
                        Message msg = new Message();
                        msg.what = 1097;
                        msg.obj = jsonMsg;
                        LiveTable.handler.sendMessage(msg);
                        break;
                    }
                    if (!PrefrenceManager.isAppInForeground) {
                        if (Dashboard.dashboardHandler != null) {
                            Dashboard.dashboardHandler.sendEmptyMessage(1058);
                        }
                        GameState.isLiveTableOpening = false;
                        if (LiveTable.handler != null) {
                            GameMessageSender.sendRegisterGameRequest();
                        }
                        return;
                    }
                    // isLiveTableOpening works as a toggle: the first LOPT sets it and opens
                    // LiveTable in the foreground if the data has a "table"; a LOPT that arrives
                    // while it is set clears it and re-registers instead.
                    if (!GameState.isLiveTableOpening) {
                        GameState.isLiveTableOpening = true;
                        try {
                            // Without a "table" key the dashboard gets 1058 and the method
                            // returns, leaving the opening flag set.
                            if (!new JSONObject(jsonMsg).getJSONObject("data").has("table")) {
                                if (Dashboard.dashboardHandler != null) {
                                    Dashboard.dashboardHandler.sendEmptyMessage(1058);
                                    if (LiveTable.handler != null) {
                                        GameMessageSender.sendRegisterGameRequest();
                                    }
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (PrefrenceManager.isAppInForeground) {
                            Intent intent = new Intent(activity, LiveTable.class);
                            intent.putExtra("data", jsonMsg);
                            context.startActivity(intent);
                            activity.overridePendingTransition(R.anim.transition_in, 0);
                        } else if (LiveTable.handler != null) {
                            GameMessageSender.sendRegisterGameRequest();
                        }
                    } else {
                        GameState.isLiveTableOpening = false;
                        if (LiveTable.handler != null) {
                            GameMessageSender.sendRegisterGameRequest();
                        }
                    }
                    // Both the open and the toggle-off paths end by sending the dashboard 1058.
                    if (Dashboard.dashboardHandler != null) {
                        Dashboard.dashboardHandler.sendEmptyMessage(1058);
                    }
                    break;
                }
                GameMessageSender.sendRegisterGameRequest();
                break;
            case "LOTS":
                if (LiveTable.handler != null) {
                    Message msg = new Message();
                    msg.what = 1132;
                    msg.obj = jsonMsg;
                    LiveTable.handler.sendMessage(msg);
                }
                break;
            // Playing gets 1106; otherwise in the background seatLookupDone is set.
            case "PASS":
                if (Playing.uiHandler != null) {
                    Message message3 = new Message();
                    message3.what = 1106;
                    message3.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(message3);
                    break;
                }
                if (!PrefrenceManager.isAppInForeground) {
                    GameState.seatLookupDone = true;
                }
                break;
            case "PFCD": {
                Message msg = new Message();
                msg.what = 1008;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            case "PFOD": {
                Message msg = new Message();
                msg.what = 1009;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Rejoin info. Pending state is cleared first. For a tournament whose t_status is one
            // of the three winner statuses, only the first row of "score" is checked for this user
            // and Playing is closed; otherwise Playing gets 1035, or the reply becomes a pending
            // table and Playing opens in the foreground.
            case "RGTI": {
                GameState.hasPendingTournament = false;
                GameState.hasPendingTable = false;
                GameState.seatJson = "";
                try {
                    JSONObject dataObj = new JSONObject(jsonMsg).getJSONObject("data");
                    if (dataObj.getBoolean("tou") && (dataObj.getString("t_status").equals("FWinnerDeclaredStart")
                            || dataObj.getString("t_status").equals("FWinnerDeclared")
                            || dataObj.getString("t_status").equals("WinnerDeclared"))) {
                        JSONArray scoreArray = dataObj.getJSONArray("score").getJSONArray(0);
                        int i = 0;
                        while (i < scoreArray.length()) {
                            // A losing entry for this user sends 1130 with "0" to the dashboard
                            // and closes the tournament, then the scan stops.
                            if (scoreArray.getJSONObject(i).getInt("w") != 1
                                    && scoreArray.getJSONObject(i).getString("uid").equals(PrefrenceManager.getUserId())) {
                                if (Dashboard.dashboardHandler != null) {
                                    Message msg = new Message();
                                    msg.obj = "0";
                                    msg.what = 1130;
                                    Dashboard.dashboardHandler.sendMessage(msg);
                                }
                                if (Tournament.uiHandler != null) {
                                    Tournament.uiHandler.sendEmptyMessage(1059);
                                }
                                break;
                            }
                            // Entries for other users, and this user's entries that are not wins,
                            // are skipped.
                            if (scoreArray.getJSONObject(i).getInt("w") != 1
                                    || !scoreArray.getJSONObject(i).getString("uid").equals(PrefrenceManager.getUserId())) {
                                i++;
                                continue;
                            }
                            // the winner of the final round leaves only when the tournament is not yet over
                            if (dataObj.getInt("status") != (dataObj.getInt("ms") == 2 ? 3 : 2)) {
                                if (Tournament.uiHandler != null) {
                                    Tournament.uiHandler.sendEmptyMessage(1059);
                                }
                                if (Dashboard.dashboardHandler != null) {
                                    Message msg = new Message();
                                    msg.obj = "1";
                                    msg.what = 1130;
                                    Dashboard.dashboardHandler.sendMessage(msg);
                                }
                            }
                            break;
                        }
                        // Playing is closed even when no score entry matched this user.
                        if (Playing.uiHandler != null) {
                            Playing.uiHandler.sendEmptyMessage(1059);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.obj = jsonMsg;
                    msg.what = 1035;
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                GameState.hasPendingTable = true;
                GameState.hasPendingTournament = false;
                GameState.seatLookupDone = false;
                GameState.seatJson = jsonMsg;
                if (PrefrenceManager.isAppInForeground) {
                    Intent intent = new Intent(context, Playing.class);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.transition_in, 0);
                }
                break;
            }
            // Same as WIN, but Playing handles it first as 1112 and the scores are read from
            // "score" instead of "data".
            case "RWIN": {
                Message msg = new Message();
                msg.what = 1112;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                    break;
                }
                if (!PrefrenceManager.isAppInForeground && Tournament.uiHandler != null) {
                    GameState.seatLookupDone = false;
                    GameState.hasPendingTable = false;
                    GameState.hasPendingTournament = false;
                    GameState.seatJson = "";
                    try {
                        JSONObject jsonObject = new JSONObject(jsonMsg);
                        JSONArray scoreArray = jsonObject.getJSONArray("score");
                        if (jsonObject.getInt("winnercount") == 2 && Tournament.uiHandler != null) {
                            Tournament.uiHandler.sendEmptyMessage(1059);
                            return;
                        }
                        for (int i = 0; i < scoreArray.length(); i++) {
                            if (scoreArray.getJSONObject(i).getInt("w") != 1
                                    && scoreArray.getJSONObject(i).getString("uid").equals(PrefrenceManager.getUserId())
                                    && Tournament.uiHandler != null) {
                                Tournament.uiHandler.sendEmptyMessage(1059);
                                if (Dashboard.dashboardHandler != null) {
                                    Message msg1 = new Message();
                                    msg1.what = 1130;
                                    msg1.obj = "0";
                                    Dashboard.dashboardHandler.sendMessage(msg1);
                                }
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "SGTU":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1040;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            // QuestScreen takes 1114 when open; otherwise MiniGame does.
            case "SHLG": {
                Message msg = new Message();
                msg.what = 1114;
                msg.obj = jsonMsg;
                if (QuestScreen.questHandler != null) {
                    QuestScreen.questHandler.sendMessage(msg);
                    break;
                }
                if (MiniGame.handler != null) {
                    MiniGame.handler.sendMessage(msg);
                }
                break;
            }
            case "SORT": {
                Message msg = new Message();
                msg.what = 1111;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Tournament gets 1087, or one retry runs after 500 ms when it is not open.
            case "SRJU":
                if (Tournament.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1087;
                    msg.obj = jsonMsg;
                    Tournament.uiHandler.sendMessage(msg);
                    break;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1087;
                        msg.obj = jsonMsg;
                        if (Tournament.uiHandler != null) {
                            Tournament.uiHandler.sendMessage(msg);
                        }
                    }
                }, 500L);
                break;
            // QuestScreen takes 1050 when open; otherwise MiniGame does.
            case "SSAH": {
                Message msg = new Message();
                msg.what = 1050;
                msg.obj = jsonMsg;
                if (QuestScreen.questHandler != null) {
                    QuestScreen.questHandler.sendMessage(msg);
                    break;
                }
                if (MiniGame.handler != null) {
                    MiniGame.handler.sendMessage(msg);
                }
                break;
            }
            case "UENG": {
                Message msg = new Message();
                msg.what = 1099;
                msg.obj = jsonMsg;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            case "UNEG": {
                Message msg = new Message();
                msg.what = 1101;
                msg.obj = jsonMsg;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            }
            // Playing gets 1103, with a 300 ms retry through GameState.uiHandler; only when that
            // handler is also null does the background case set seatLookupDone.
            case "UPTS": {
                final Message uptsMessage = new Message();
                uptsMessage.what = 1103;
                uptsMessage.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(uptsMessage);
                    break;
                }
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Playing.uiHandler != null) {
                                Playing.uiHandler.sendMessage(uptsMessage);
                            }
                        }
                    }, 300L);
                    break;
                }
                if (!PrefrenceManager.isAppInForeground) {
                    GameState.seatLookupDone = true;
                }
                break;
            }
            // The dashboard gets the original Message and MessageScreen gets a copy, as one
            // Message cannot be queued twice.
            case "URMC": {
                Message msg = new Message();
                msg.obj = jsonMsg;
                msg.what = 1031;
                if (Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                if (MessageScreen.uiHandler != null) {
                    Message msg1 = new Message();
                    msg1.copyFrom(msg);
                    MessageScreen.uiHandler.sendMessage(msg1);
                }
                break;
            }
            case "UVLP":
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1077;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            // Always opens GemsStore; on API levels above 26, 1058 also goes to
            // GameState.uiHandler.
            case "GEMSS": {
                Intent intentGems = new Intent(context, GemsStore.class);
                intentGems.putExtra("data", jsonMsg);
                context.startActivity(intentGems);
                activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                if (Build.VERSION.SDK_INT > 26 && GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                break;
            }
            case "GTIFL":
                if (LeagueMaster.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1151;
                    msg.obj = jsonMsg;
                    LeagueMaster.uiHandler.sendMessage(msg);
                }
                break;
            case "KNOCK": {
                Message msg = new Message();
                msg.what = 1108;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // Playing and the dashboard each get their own 1053 Message.
            case "LINFO":
                if (Playing.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1053;
                    msg.obj = jsonMsg;
                    Playing.uiHandler.sendMessage(msg);
                }
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    msg.what = 1053;
                    msg.obj = jsonMsg;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
                break;
            case "TIMER":
                if (Tournament.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1082;
                    msg.obj = jsonMsg;
                    Tournament.uiHandler.sendMessage(msg);
                }
                break;
            case "GCTGEMS":
                if (GemsConverter.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1134;
                    msg.obj = jsonMsg;
                    GemsConverter.uiHandler.sendMessage(msg);
                }
                break;
            case "BIGGIN": {
                Message msg = new Message();
                msg.what = 1110;
                msg.obj = jsonMsg;
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendMessage(msg);
                }
                break;
            }
            // An open Tournament gets 1128; in the foreground Tournament opens. In the background
            // Playing is closed and the dashboard gets 1130 with "1" when the winner's uid is this
            // user and "0" otherwise.
            case "WINTOUR":
                if (Tournament.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1128;
                    msg.obj = jsonMsg;
                    Tournament.uiHandler.sendMessage(msg);
                    break;
                }
                if (PrefrenceManager.isAppInForeground) {
                    Intent intent = new Intent(context, Tournament.class);
                    intent.putExtra("data", jsonMsg);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                    break;
                }
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendEmptyMessage(1059);
                }
                try {
                    if (new JSONObject(jsonMsg).getJSONObject("data").getString("uid").equals(PrefrenceManager.getUserId())) {
                        if (!PrefrenceManager.isAppInForeground && Dashboard.dashboardHandler != null) {
                            Message msg = new Message();
                            msg.what = 1130;
                            msg.obj = "1";
                            Dashboard.dashboardHandler.sendMessage(msg);
                        }
                        return;
                    }
                    if (!PrefrenceManager.isAppInForeground && Dashboard.dashboardHandler != null) {
                        Message msg = new Message();
                        msg.what = 1130;
                        msg.obj = "0";
                        Dashboard.dashboardHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows an error reply's msg in the alert, substituting FFBU_ERROR_MSG for FFBU. errcode 9000
     * also clears the pending table and SP errors cancel spTimer. The errcode goes to showAlert so
     * its button can act on 6003.
     */
    public static void showErrorMessage(String errorCode, JSONObject jsonObject) {
        try {
            // Both "msg" and "errcode" are required; either missing throws, so no alert is shown.
            String msg = jsonObject.getString("msg");
            if (jsonObject.getInt("errcode") == 9000) {
                GameState.hasPendingTable = false;
                GameState.seatJson = "";
            }
            if (errorCode.equals("FFBU")) {
                msg = context.getString(R.string.FFBU_ERROR_MSG);
            } else if (errorCode.equals("SP") && spTimer != null) {
                spTimer.cancel();
            }
            if (GameState.uiHandler != null) {
                GameState.uiHandler.sendEmptyMessage(1058);
            }
            showAlert(context.getString(R.string.alert), msg, context.getString(R.string.btn_ok), jsonObject.getInt("errcode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any showing alert with a new one built on the UI thread. Its yes button also closes
     * a challenge popup and, for error_code 6003, sends 1059 to ResultScreen before dismissing.
     */
    public static void showAlert(final String title, final String message, final String buttonText, final int error_code) {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any alert ends a 7007 retry sequence by resetting the count.
            retryCount = 0;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    alertDialog = new Dialog(context, R.style.DailogTheme);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.alert_popup);
                    alertDialog.setCancelable(false);
                    // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog window
                    // take focus.
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    (alertDialog.getWindow().getAttributes()).windowAnimations = R.style.PauseDialogAnimation;
                    View lyt = alertDialog.findViewById(R.id.background);
                    FrameLayout.LayoutParams lytParam = (FrameLayout.LayoutParams) lyt.getLayoutParams();
                    // scaleWidth also scales by screen height, so this frame keeps its 746:418
                    // shape.
                    lytParam.width = scaleWidth(746);
                    lytParam.height = scaleWidth(418);
                    //the title related to gameplay 
                    TextView txt_title = (TextView) alertDialog.findViewById(R.id.title);
                    FrameLayout.LayoutParams titleParam = (FrameLayout.LayoutParams) txt_title.getLayoutParams();
                    titleParam.topMargin = scaleWidth(20);
                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(44));
                    txt_title.setTypeface(FontLoader.boogalooTypeface);
                    //the button to close dialogue 
                    ImageView close = (ImageView) alertDialog.findViewById(R.id.close);
                    FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams) close.getLayoutParams();
                    int clsSizeWt = scaleHeight(66);
                    int clsSizeHt = scaleHeight(68);
                    int clsMarginTop = scaleHeight(20);
                    int clsMarginRight = gameState.scaleTo1280(12);
                    closeParam.width = clsSizeWt;
                    closeParam.height = clsSizeHt;
                    closeParam.topMargin = clsMarginTop;
                    closeParam.rightMargin = clsMarginRight;
                    View center_linear = alertDialog.findViewById(R.id.center_linear);
                    FrameLayout.LayoutParams center_linearparam = (FrameLayout.LayoutParams) center_linear.getLayoutParams();
                    center_linearparam.height = scaleWidth(295);
                    center_linearparam.topMargin = scaleWidth(100);
                    //the actual game play message
                    TextView msgTx = (TextView) alertDialog.findViewById(R.id.msg);
                    LinearLayout.LayoutParams msgParam = (LinearLayout.LayoutParams) msgTx.getLayoutParams();
                    msgParam.height = scaleWidth(211);
                    msgParam.width = scaleWidth(690);
                    msgTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(35));
                    msgTx.setTypeface(FontLoader.boogalooTypeface);
                    View button_linear = alertDialog.findViewById(R.id.button_linear);
                    LinearLayout.LayoutParams button_linearparam = (LinearLayout.LayoutParams) button_linear.getLayoutParams();
                    button_linearparam.topMargin = scaleWidth(10);
                    TextView yes = (TextView) alertDialog.findViewById(R.id.yes);
                    LinearLayout.LayoutParams yesParam = (LinearLayout.LayoutParams) yes.getLayoutParams();
                    int yesSizeWt = gameState.scaleTo1280(155);
                    int yesSizeHt = scaleWidth(77);
                    yesParam.width = yesSizeWt;
                    yesParam.height = yesSizeHt;
                    yes.setPadding(0, 0, 0, gameState.scaleTo720(10));

                    yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(28));
                    yes.setTypeface(FontLoader.boogalooTypeface);
                    TextView no = (TextView) alertDialog.findViewById(R.id.no);
                    LinearLayout.LayoutParams noParam = (LinearLayout.LayoutParams) no.getLayoutParams();
                    int noSizeWt = gameState.scaleTo1280(155);
                    int noSizeHt = scaleWidth(77);
                    int noMarginLeft = gameState.scaleTo1280(10);
                    noParam.width = noSizeWt;
                    noParam.height = noSizeHt;
                    noParam.leftMargin = noMarginLeft;
                    no.setPadding(0, 0, 0, gameState.scaleTo720(10));
                    no.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(34));
                    no.setTypeface(FontLoader.boogalooTypeface);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (challengeDialog != null && challengeDialog.isShowing()) {
                                challengeDialog.dismiss();
                            }
                            // Only error 6003 closes a result screen; showErrorMessage passes the
                            // reply's errcode, and handleDelayedMessage passes -1.
                            if (error_code == 6003 && ResultScreen.gameHandler != null) {
                                ResultScreen.gameHandler.sendEmptyMessage(1059);
                            }
                            alertDialog.dismiss();
                            try {
                                sessionHelper.playClickSound();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    txt_title.setText(title);
                    msgTx.setText(message);
                    yes.setText(buttonText);
                    PrefrenceManager.showDialog(alertDialog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown for the ODL event. The dialog is not cancelable and its close icon is hidden, so the
     * yes button, which restarts the app through SplashScreen, is the only way out. Does nothing
     * while the popup is already showing.
     */
    public static void showMultiLoginPopup() {

        if (multiLoginDialog == null || !multiLoginDialog.isShowing()) {
            multiLoginDialog = new Dialog(context, R.style.DailogTheme);
            multiLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            multiLoginDialog.setContentView(R.layout.multilogin_popup);
            multiLoginDialog.setCancelable(false);
            (multiLoginDialog.getWindow().getAttributes()).windowAnimations = R.style.PauseDialogAnimation;
            View lyt = multiLoginDialog.findViewById(R.id.header);
            LinearLayout.LayoutParams lytParam = (LinearLayout.LayoutParams) lyt.getLayoutParams();
            // The header spans 1280 by 120 design units through scaleTo720.
            lytParam.width = gameState.scaleTo720(1280);
            lytParam.height = gameState.scaleTo720(120);

            //the title related to gameplay message title
            TextView txt_title = (TextView) multiLoginDialog.findViewById(R.id.invite_play_txt);
            FrameLayout.LayoutParams titleParam = (FrameLayout.LayoutParams) txt_title.getLayoutParams();
            int titleMargingBottom = gameState.scaleTo720(20);
            titleParam.bottomMargin = titleMargingBottom;
            txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(60));
            txt_title.setTypeface(FontLoader.boogalooTypeface);

            //the button to close dialogue
            ImageView close = (ImageView) multiLoginDialog.findViewById(R.id.close);
            FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams) close.getLayoutParams();

            int close_size_wide = gameState.scaleTo1280(90);
            int close_size_height = gameState.scaleTo720(90);
            int close_margin_bottom = gameState.scaleTo720(10);
            int close_margin_right = gameState.scaleTo1280(30);
            closeParam.width = close_size_wide;
            closeParam.height = close_size_height;
            closeParam.bottomMargin = close_margin_bottom;
            closeParam.rightMargin = close_margin_right;

            View center_linear = multiLoginDialog.findViewById(R.id.center_main_linear);
            LinearLayout.LayoutParams center_linearparam = (LinearLayout.LayoutParams) center_linear.getLayoutParams();
            center_linearparam.topMargin = GameState.realScreenHeight * 10 / 720;

            //the actual game play message
            TextView msg = (MagicTextView) multiLoginDialog.findViewById(R.id.msg);
            msg.setPadding(gameState.scaleTo1280(20), 0, gameState.scaleTo1280(20), 0);
            msg.setTypeface(FontLoader.boogalooTypeface);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(50));

            TextView yes = (MagicTextView) multiLoginDialog.findViewById(R.id.yes);

            LinearLayout.LayoutParams yesParam = (LinearLayout.LayoutParams) yes.getLayoutParams();
            int yesSizeWt = gameState.scaleTo1280(200);
            int yesSizeHt = GameState.realScreenHeight * 120 / 720;
            int yesMarginTop = GameState.realScreenHeight * 60 / 720;
            yesParam.width = yesSizeWt;
            yesParam.height = yesSizeHt;
            yesParam.topMargin = yesMarginTop;
            yes.setPadding(0, 0, 0, scaleHeight(10));
            yes.setTypeface(FontLoader.boogalooTypeface);
            yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleFloatHeight(34));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    sessionHelper.playClickSound();

                    // Starts SplashScreen with FLAG_ACTIVITY_CLEAR_TOP and then kills the process,
                    // so the app returns with fresh static state.
                    Intent it = new Intent(context, SplashScreen.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);

                    activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
                    PrefrenceManager.showDialog(multiLoginDialog);
                }
            });
            close.setVisibility(View.GONE);
            PrefrenceManager.showDialog(multiLoginDialog);
        }
    }

    /**
     * Parses one decrypted reply and routes it by "en". PONG triggers another ping; a reply with
     * "flag" true is an error handled here by errcode; anything else goes to dispatchMessage. Any
     * exception, including text that is not JSON, is logged and the reply dropped.
     */
    public static void handleResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String serverCodeVal = jsonObject.getString("en");
            if (serverCodeVal.equals("PONG")) {
                GameMessageSender.sendPing();
            } else {
                // Every non-PONG reply except OFC first sends 1121 to the dashboard.
                if (!serverCodeVal.equals("OFC") && Dashboard.dashboardHandler != null) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1121);
                }

                // A missing or false "flag" means success.
                if (jsonObject.has("flag") && jsonObject.getBoolean("flag")) {
                    int errorCode = jsonObject.getInt("errcode");
                    // errcode 7007 returns before the shared cleanup, so isRetryingJoin and the
                    // reconnect popup stay as they are during retries.
                    if (errorCode == 7007) {
                        handleDelayedMessage(jsonString);
                        return;
                    }
                    // For every other error: the join retry ends, 1058 goes to the current screen
                    // and the reconnect popup closes.
                    GameState.isRetryingJoin = false;

                    if (GameState.uiHandler != null) {
                        GameState.uiHandler.sendEmptyMessage(1058);
                    }
                    if (reconnectPopup != null) {
                        reconnectPopup.dismiss();
                    }
                    // 3005 resets playingLaunched and isSearching and opens the buy-gold dialog
                    // with the reply's msg, a buy_gold button and the purchased title.
                    if (errorCode == 3005) {
                        GameState.playingLaunched = false;
                        GameState.isSearching = false;

                        String buyGold = context.getString(R.string.buy_gold);
                        context.getString(R.string.cancel);
                        showChooseGoldDialog(buyGold, jsonObject.getString("msg"), context.getString(R.string.purchased));

                    } else {
                        // 7003, 7012 and 9000 do their extra step and then fall through to the
                        // checks below; only JTOF returns early.
                        if (errorCode == 7003) {
                            GameState.goldPromptShown = true;
                            GameState.joinRequested = true;

                        } else if (errorCode == 7012) {
                            if (Playing.uiHandler != null) {
                                Playing.uiHandler.sendEmptyMessage(1059);
                            } else if (ResultScreen.gameHandler != null) {
                                ResultScreen.gameHandler.sendEmptyMessage(1059);
                            }
                        } else if (errorCode == 9000) {
                            if (GameState.uiHandler != null) {
                                GameState.uiHandler.sendEmptyMessage(1059);
                            }
                            if (Dashboard.dashboardHandler != null) {
                                Dashboard.dashboardHandler.sendEmptyMessage(1058);
                            }
                        } else if (serverCodeVal.equals("JTOF")) {
                            // A failed friend join closes the challenge popup and the buddies
                            // screen's loading with 1058 before showing the alert.
                            if (challengeDialog != null && challengeDialog.isShowing()) {
                                challengeDialog.dismiss();
                            }

                            if (BuddieScreen.sharedHandler != null) {
                                BuddieScreen.sharedHandler.sendEmptyMessage(1058);
                            }
                            showErrorMessage(serverCodeVal, jsonObject);
                            return;
                        }
                        // Table codes go to Playing as 1127 and show no alert; the Message carries
                        // the JSONObject, not the string that dispatchMessage sends.
                        if (tableCodeList.contains(serverCodeVal)) {
                            if (Playing.uiHandler != null) {
                                Message message = new Message();
                                message.obj = jsonObject;
                                message.what = 1127;
                                Playing.uiHandler.sendMessage(message);
                            }
                        } else if (serverCodeVal.equals("RGTI")) {
                            if (Playing.uiHandler != null) {
                                Playing.uiHandler.sendEmptyMessage(1059);
                            }
                            GameState.seatJson = "";
                            GameState.hasPendingTable = false;
                            GameState.hasPendingTournament = false;

                            Message broadcastMessage = new Message();
                            broadcastMessage.what = 1078;
                            broadcastMessage.obj = jsonObject;
                            if (Dashboard.dashboardHandler != null) {
                                Dashboard.dashboardHandler.sendMessage(broadcastMessage);
                            }
                        } else {
                            // A TA error tells HollywoodTable with 1146 and then shows the alert.
                            if (serverCodeVal.equals("TA")) {
                                if (HollywoodTable.uiHandler != null) {
                                    HollywoodTable.uiHandler.sendEmptyMessage(1146);
                                }
                            }
                            showErrorMessage(serverCodeVal, jsonObject);
                        }
                    }
                } else {
                    dispatchMessage(serverCodeVal, jsonString);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Scales by screen height, the same formula as scaleHeight; for example 746 on a
     * 1080-pixel-high screen gives 1080 * 746 / 720 = 1119.
     */
    public static int scaleWidth(int value) {
        return GameState.realScreenHeight * value / 720;
    }

    /**
     * Undoes encrypt: Base64-decodes input with flag 2 (NO_WRAP), passes the IV, key bytes and
     * ciphertext to AesDecrypter.decrypt and reads the result as UTF-8. On any failure it logs and
     * returns the input unchanged.
     */
    public static String decrypt(String input) {

        try {
            return new String(AesDecrypter.decrypt(iv, aesKey.getBytes("UTF-8"), Base64.decode(input.getBytes("UTF-8"), 2)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return input;
        }
    }

    /**
     * Acts only when a reconnect popup exists: dismisses it and, if the socket is not connected,
     * tears it down with resetConnection. If socket is null at that point the resulting exception
     * is caught and logged.
     */
    public static void checkConnection() {
        try {
            if (reconnectPopup != null) {
                reconnectPopup.dismiss();
                if (!socket.connected()) {
                    resetConnection();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts with AES/CBC/PKCS5Padding using the shared IV and key and returns Base64 with flag
     * 2 (NO_WRAP). Padding rounds up to whole 16-byte blocks, so a 20-byte JSON becomes 32 bytes
     * and 44 Base64 characters. On any failure it returns the plaintext unchanged.
     */
    public static String encrypt(String input) {

        try {
            // The local iv holds the same array as the field.
            byte[] iv = SocketManager.iv;
            byte[] keyBytes = SocketManager.aesKey.getBytes("UTF-8");
            byte[] inputBytes = input.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            input = Base64.encodeToString(cipher.doFinal(inputBytes), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Truncates toward zero: 67 on a 1080-pixel-high screen gives 72360 / 720 = 100.
     */
    public static int scaleHeight(int value) {
        return GameState.realScreenHeight * value / 720;
    }

    /**
     * Returns false for a null context, when there is no active network, when that network is not
     * connected, or when the lookup throws.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Emits one request. With network and a connected socket it sends unless a reconnect is
     * running without login (SP is always allowed). With network but no socket connection it never
     * sends: it posts 1118 or shows the idle popup. Without network, codes containing "SP" are
     * dropped silently and the rest show the no-internet popup or post 1118.
     */
    public static void sendRequest(JSONObject jsonObject, String serverCode) {
        try {
            if (isNetworkAvailable(context)) {
                if (!(socket != null && socket.connected())) {
                    // Lobby codes and a pending SR rejoin get neither the popup nor 1118.
                    if (!lobbyCodeList.contains(serverCode) && !reconnectPending) {
                        // A socket that was connected and no loss popup on screen lead only to
                        // 1118; otherwise, for example after resetConnection set socket to null,
                        // the idle popup with the i_am_here button opens.
                        if (socket != null && (connectionLossDialog == null || !connectionLossDialog.isShowing()) && connected) {
                            if (GameState.uiHandler != null) {
                                GameState.uiHandler.sendEmptyMessage(1118);
                            }
                        } else {
                            showConnectionLoss(context.getString(R.string.ideal_title), context.getString(R.string.ideal_msg), context.getString(R.string.i_am_here));

                            if (GameState.uiHandler != null) {
                                GameState.uiHandler.sendEmptyMessage(1058);
                            }
                        }
                    }
                    // Cleared after one unsent request, so the SR exemption applies once.
                    reconnectPending = false;
                } else if (!GameState.isReconnecting || GameState.isLoggedIn || serverCode.equals("SP")) {
                    try {
                        // Sends the Base64 ciphertext on the "req" event; replies arrive on "res".
                        socket.emit("req", encrypt(jsonObject.toString()));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    GameState.uiHandler.sendEmptyMessage(1058);

                    if (GameState.uiHandler != null) {
                        GameState.uiHandler.sendEmptyMessage(1118);
                    }
                }
            } else if (!serverCode.contains("SP")) {
                if (!lobbyCodeList.contains(serverCode) && !reconnectPending
                        && !(socket != null && (connectionLossDialog == null || !connectionLossDialog.isShowing()) && connected)) {
                    try {
                        showConnectionLoss(context.getString(R.string.no_internat), context.getString(R.string.no_internet_msg), context.getString(R.string.retry));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // Fallback English texts if reading the string resources fails.
                        showConnectionLoss("No Internet", "Please Check Your Internet Connection.", "retry");
                    }
                    // 1058 is sent only when the popup exists but is not showing yet.
                    if (GameState.uiHandler != null && connectionLossDialog != null && !connectionLossDialog.isShowing()) {
                        GameState.uiHandler.sendEmptyMessage(1058);
                    }
                    return;
                }
                reconnectPending = false;
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1118);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same gating as sendRequest, but it emits on "reqack" with an Ack whose reply goes through
     * messageListener. It has no fallback texts, sends 1058 after the no-internet popup without
     * checking the popup, and in the exempt no-network case sends 1118 only when a loss popup
     * exists and is not showing.
     */
    public static void sendRequestAck(JSONObject jsonObject, String serverCode) {
        try {
            if (isNetworkAvailable(context)) {
                if (!(socket != null && socket.connected())) {
                    if (!lobbyCodeList.contains(serverCode) && !reconnectPending) {
                        if (socket != null && (connectionLossDialog == null || !connectionLossDialog.isShowing()) && connected) {
                            if (GameState.uiHandler != null) {
                                GameState.uiHandler.sendEmptyMessage(1118);
                            }
                        } else {
                            showConnectionLoss(context.getString(R.string.ideal_title), context.getString(R.string.ideal_msg), context.getString(R.string.i_am_here));

                            if (GameState.uiHandler != null) {
                                GameState.uiHandler.sendEmptyMessage(1058);
                            }
                        }
                    }
                    reconnectPending = false;
                } else if (!GameState.isReconnecting || GameState.isLoggedIn || serverCode.equals("SP")) {
                    try {
                        // The acknowledgement's args follow the same path as a "res" event: the UI
                        // thread, decrypt, then handleResponse.
                        socket.emit("reqack", encrypt(jsonObject.toString()), new Ack() {
                            @Override
                            public void call(Object... args) {
                                // The reply is handled on the UI thread, as messageListener does.
                                messageListener.call(args);
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    GameState.uiHandler.sendEmptyMessage(1058);

                    if (GameState.uiHandler != null) {
                        GameState.uiHandler.sendEmptyMessage(1118);
                    }
                }
            } else if (!serverCode.contains("SP")) {
                if (!lobbyCodeList.contains(serverCode) && !reconnectPending
                        && !(socket != null && (connectionLossDialog == null || !connectionLossDialog.isShowing()) && connected)) {
                    showConnectionLoss(context.getString(R.string.no_internat), context.getString(R.string.no_internet_msg), context.getString(R.string.retry));

                    if (GameState.uiHandler != null) {
                        GameState.uiHandler.sendEmptyMessage(1058);
                    }
                    return;
                }
                reconnectPending = false;
                if (GameState.uiHandler != null && connectionLossDialog != null && !connectionLossDialog.isShowing()) {
                    GameState.uiHandler.sendEmptyMessage(1118);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads StartAfterTimer and RemoveAfterTimer from "data" into GameState, then restarts a
     * countdown that lowers GameState.startAfterTimer by 1 on each 1000 ms tick. The values are
     * seconds: 30 gives a 30000 ms timer. The MM case calls this when no dashboard exists.
     */
    public static void startCountdown(String jsonStr) {
        long startAfter = 0L;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr).getJSONObject("data");
            startAfter = jsonObject.getLong("StartAfterTimer");
            GameState.startAfterTimer = startAfter;
            GameState.removeAfterTimer = jsonObject.getLong("RemoveAfterTimer");
            // isTimerActive is only ever set true here, for a positive start value.
            if (startAfter > 0L) {
                GameState.isTimerActive = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing fails before startAfter is read it stays 0, and a 0 ms timer starts that goes
        // straight to onFinish.
        if (startAfterTimer != null) {
            startAfterTimer.cancel();
        }
        startAfterTimer = new CountDownTimer(startAfter * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick lowers the shared GameState value by one second, not the local copy.
                GameState.startAfterTimer -= 1L;
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

}

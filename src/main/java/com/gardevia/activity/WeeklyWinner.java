/*
 * Shows a weekly leaderboard screen with up to three ranked players from one of two lists (pwl or
 * cwl), plus the player's own row, and lets the player switch lists, share on Facebook or close.
 * onCreate sizes every view against the real screen height, using scale() and the GameState
 * scaling helpers. It then parses the JSON string in the launching intent's "data" extra into both
 * lists and the own entry, and calls showRanking for the list that GameState.showPreviousWeek
 * selects. onClick reuses the parsed lists for tab switches. onResume and onPause point
 * GameState.uiHandler and SocketManager's static context and activity at this instance, and finish
 * dismisses SocketManager's dialogs and notifies the Dashboard handler.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.locale.LocaleContextWrapper;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.ui.callbacks.WinnerListTypeToken;
import app.ui.callbacks.WeeklyWinnerType;
import app.ui.callbacks.WeeklyWinnerUiListener;
import app.ui.callbacks.WeeklyWinnerMessageHandler;
import app.ui.callbacks.WeeklyWinnerTypeToken;
import app.model.LeaderboardEntry;
import app.network.GameState;
import app.network.FontLoader;
import app.network.CrashRestartHandler;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;

/**
 * Handles its own clicks; the close, share and both tab views all register this activity as their
 * listener in onCreate.
 */
public class WeeklyWinner extends Activity implements View.OnClickListener {
    public SessionHelper clickHelper;
    public LoadingDialog utilHelper;
    public FontLoader customFontHelper;
    public Handler handler;

    public ImageView closeBtn, shareFbBtn;
    public MagicTextView invitePlayTxt;
    /**
     * The four-slot arrays line up with the layout ids suffixed 1 to 4: indices 0 to 2 are the
     * ranked places, and index 3 is the player's own row.
     */
    public FrameLayout[] rankFrames = new FrameLayout[4];
    public CircleImageView[] userImages = new CircleImageView[4];
    public TextView[] playerNames = new TextView[4];
    public TextView[] playerChips = new TextView[4];
    public TextView[] winChips = new TextView[4];
    public TextView[] winTexts = new TextView[4];
    /**
     * The two tab views, ids tap1 and tap2; index 0 shows the cwl list and index 1 the pwl list.
     */
    public TextView[] tapButtons = new TextView[2];

    public GameState scaler = GameState.getInstance();
    /**
     * Both lists start empty and are replaced by the Gson results in onCreate, so showRanking and
     * the tap2 size check still work when parsing fails before a list is filled.
     */
    public ArrayList<LeaderboardEntry> cwlUsers = new ArrayList<>();
    public ArrayList<LeaderboardEntry> pwlUsers = new ArrayList<>();

    public CallbackManager callbackManager;
    public ShareDialog shareDialog;
    public String logTag = ">>>WEEKLYWINNER ";
    public int sdkVersion;

    /**
     * Taken from the "wg" field of the own entry and may be negative; it feeds the own row's win
     * text and the share quote.
     */
    public long ownWinnings;
    /**
     * onBackPressed only passes the press on while this is true; nothing in this class sets it to
     * false.
     */
    public boolean backAllowed = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_winner);
        GameState.trackScreen("WEEKLY-WINNER");
        // Replaces the process-wide default uncaught exception handler each time this screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        clickHelper = SessionHelper.getInstance(this);
        customFontHelper = new FontLoader(this);
        utilHelper = new LoadingDialog(this);
        // The handler is not used locally; onResume and onPause publish it through
        // GameState.uiHandler so other code can post messages to this screen.
        handler = new Handler(new WeeklyWinnerMessageHandler(this));

        View headerLin = findViewById(R.id.header);
        LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) headerLin.getLayoutParams();
        // Height is 120 units of the 720-high reference layout; on a 1440-pixel-high screen that
        // becomes 240 pixels.
        headerLp.height = scale(120);


        invitePlayTxt = (MagicTextView) findViewById(R.id.invite_play_txt);
        FrameLayout.LayoutParams inviteLp = (FrameLayout.LayoutParams) invitePlayTxt.getLayoutParams();
        inviteLp.bottomMargin = scale(10);
        invitePlayTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(60f));
        invitePlayTxt.setTypeface(FontLoader.boogalooTypeface);

        closeBtn = (ImageView) findViewById(R.id.close);
        FrameLayout.LayoutParams closeLp = (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
        closeLp.width = scaler.scaleTo1280(88);
        closeLp.height = scale(83);
        closeLp.topMargin = scale(10);
        closeLp.rightMargin = scaler.scaleTo1280(10);



        // The ids "tap1" and "tap2" are looked up by name. The leftMargin of -46*i gives the first
        // tab 0 and pulls the second 46 reference units left, so the two tabs overlap.
        for (int i = 0; i < tapButtons.length; i++) {
            tapButtons[i] = (TextView) findViewById(getResources().getIdentifier("tap" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams tapLp = (LinearLayout.LayoutParams) tapButtons[i].getLayoutParams();
            tapLp.width = scaler.scaleTo1280(264);
            tapLp.height = scale(69);
            tapLp.leftMargin = scaler.scaleTo1280(-46 * i);
            tapButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(34f));
            tapButtons[i].setTypeface(FontLoader.boogalooTypeface);
            tapButtons[i].setOnClickListener(this);
        }

        LinearLayout userLin = (LinearLayout) findViewById(R.id.center_frm);
        LinearLayout.LayoutParams userLp = (LinearLayout.LayoutParams) userLin.getLayoutParams();
        userLp.topMargin = scale(-20);
        userLp.width = scaler.scaleTo1280(1272);
        userLp.height = scale(542);
        userLin.setPadding(scaler.scaleTo1280(30), scale(30), scaler.scaleTo1280(30), scale(30));

        FrameLayout[] imageFrames = new FrameLayout[4];

        // Each pass resolves the views of one row by building ids such as "rank_frm2" or
        // "player_name2" from i+1, so the layout must define all four suffixes of every name used
        // here.
        for (int i = 0; i < rankFrames.length; i++) {
            rankFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("rank_frm" + (i + 1), "id", getPackageName()));


            View rank_frm = findViewById(getResources().getIdentifier("rank" + (i + 1), "id", getPackageName()));
            FrameLayout.LayoutParams rankLp = (FrameLayout.LayoutParams) rank_frm.getLayoutParams();
            rankLp.width = scaler.scaleTo1280(586);
            rankLp.height = scale(154);

            imageFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("image_frm" + (i + 1), "id",
                    getPackageName()));
            FrameLayout.LayoutParams imageFrameLp = (FrameLayout.LayoutParams) imageFrames[i].getLayoutParams();
            imageFrameLp.bottomMargin = scale(8);
            // The first row and the own row use a 10-unit left image margin; the second and third
            // rows use 30.
            if (i == 0 || i == 3) {
                imageFrameLp.leftMargin = scaler.scaleTo1280(10);
            } else {
                imageFrameLp.leftMargin = scaler.scaleTo1280(30);
            }
            imageFrames[i].setPadding(0, scale(4), 0, 0);

            View userBack = findViewById(getResources().getIdentifier("back_user" + (i + 1), "id",
                    getPackageName()));
            FrameLayout.LayoutParams userBackLp = (FrameLayout.LayoutParams) userBack.getLayoutParams();
            userBackLp.width = scale(133);
            userBackLp.height = scale(114);


            userImages[i] = (CircleImageView) findViewById(getResources().getIdentifier("user_img" + (i + 1), "id",
                    getPackageName()));
            FrameLayout.LayoutParams userImgLp = (FrameLayout.LayoutParams) userImages[i].getLayoutParams();
            userImgLp.width = userImgLp.height = scale(86);
            userImgLp.bottomMargin = scale(6);
            FrameLayout.LayoutParams innerLp;

            View linInner1 = findViewById(
                    getResources().getIdentifier("inner_lin" + (i + 1), "id", getPackageName()));
            innerLp = (FrameLayout.LayoutParams) linInner1.getLayoutParams();
            innerLp.rightMargin = scaler.scaleTo1280(20);
            innerLp.bottomMargin = scale(6);
            innerLp.width = scaler.scaleTo1280(400);
            innerLp.height = scale(111);

            playerNames[i] = (TextView) findViewById(getResources().getIdentifier("player_name" + (i + 1), "id", getPackageName()));
            playerNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(28f));
            playerNames[i].setTypeface(FontLoader.boogalooTypeface);
            View chipIcon = findViewById(getResources().getIdentifier("chip_icon" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams chipIconLp = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
            chipIconLp.width = chipIconLp.height = scale(46);
            playerChips[i] = (TextView) findViewById(getResources().getIdentifier("player_chips" + (i + 1), "id", getPackageName()));
            playerChips[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(30f));
            playerChips[i].setTypeface(FontLoader.boogalooTypeface);

            // Only the three ranked rows have a cup and a win-chip container resized; the own row
            // skips both lookups.
            if (i < 3) {
                View cup = findViewById(getResources().getIdentifier("cup" + (i + 1), "id", getPackageName()));
                LinearLayout.LayoutParams cupLp = (LinearLayout.LayoutParams) cup.getLayoutParams();
                cupLp.width = scaler.scaleTo1280(72);
                cupLp.height = scale(84);
                View winChipLin = findViewById(getResources().getIdentifier("win_chip_linear" + (i + 1), "id",
                        getPackageName()));
                LinearLayout.LayoutParams winLp = (LinearLayout.LayoutParams) winChipLin.getLayoutParams();
                winLp.leftMargin = scaler.scaleTo1280(6);
            }
            winTexts[i] = (TextView) findViewById(getResources().getIdentifier("win_txt" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams winTextLp = (LinearLayout.LayoutParams) winTexts[i].getLayoutParams();
            winTextLp.leftMargin = scaler.scaleTo1280(6);
            winTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(26f));
            winTexts[i].setTypeface(FontLoader.boogalooTypeface);
            winChips[i] = (TextView) findViewById(getResources().getIdentifier("win_chip" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams winChipLp = (LinearLayout.LayoutParams) winChips[i].getLayoutParams();
            winChipLp.leftMargin = scaler.scaleTo1280(6);
            winChips[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(26f));
            winChips[i].setTypeface(FontLoader.boogalooTypeface);
        }


        shareFbBtn = (ImageView) findViewById(R.id.share_fb);
        LinearLayout.LayoutParams shareLp = (LinearLayout.LayoutParams) shareFbBtn.getLayoutParams();
        shareLp.width = scaler.scaleTo1280(293);
        shareLp.height = scale(119);
        shareLp.topMargin = scale(20);

        closeBtn.setOnClickListener(this);
        shareFbBtn.setOnClickListener(this);

        // Sends a table-session message tagged with logTag, but only while PrefrenceManager
        // reports a connection.
        if (PrefrenceManager.isConnected())
            GameMessageSender.sendTableSession(logTag);


        // The callback manager must exist before onActivityResult forwards results into it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                e.toString();
            }
        });

        // Expects {"data":{"pwl":{"users":[...]},"cwl":{"users":[...]},"ownuser":{...,"wg":n}}}.
        // Any missing key throws JSONException and skips every later step in the try. For example,
        // if "cwl" is missing, pwlUsers is filled but no ranking is shown and showPreviousWeek is
        // not cleared.
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("data");
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject winnerData = jsonObject.getJSONObject("data");
                JSONObject pWinnerObj = winnerData.getJSONObject("pwl");
                JSONArray users = pWinnerObj.getJSONArray("users");
                // Gson turns each users array into a list of LeaderboardEntry using the type from
                // the matching type-token class.
                pwlUsers = (ArrayList) new Gson().fromJson(users.toString(), new WeeklyWinnerTypeToken(this).getType());

                JSONObject cWinnerObj = winnerData.getJSONObject("cwl");
                users = cWinnerObj.getJSONArray("users");
                cwlUsers = (ArrayList) new Gson().fromJson(users.toString(), new WinnerListTypeToken(this).getType());

                JSONObject ownData = winnerData.getJSONObject("ownuser");
                LeaderboardEntry ownWinner = (LeaderboardEntry) new Gson().fromJson(ownData.toString(), new WeeklyWinnerType(this).getType());

                // The winnings come straight from the JSON as a long rather than from the
                // Gson-built entry.
                ownWinnings = ownData.getLong("wg");

                Glide.with(getApplicationContext()).load(ownWinner.getProfilePic()).into((userImages[3]));
                playerNames[3].setText((ownWinner.getPlayerName()));
                // Only negative winnings get a leading minus; zero and positive winnings print
                // without a sign.
                winChips[3].setText(ownWinnings >= 0 ? PrefrenceManager.formatNumber(ownWinnings) : "-" + PrefrenceManager.formatNumber(Math.abs(ownWinnings)));

                // Which list opens first depends on a static flag set outside this activity; the
                // flag is reset below.
                if (GameState.showPreviousWeek) {
                    showRanking(pwlUsers, 1);
                    rankFrames[3].setVisibility(View.GONE);
                    shareFbBtn.setVisibility(View.VISIBLE);
                } else {
                    showRanking(cwlUsers, 0);
                    rankFrames[3].setVisibility(View.VISIBLE);
                    shareFbBtn.setVisibility(View.GONE);
                }
                // Clearing the flag makes the next opening start on the cwl tab unless something
                // sets it again.
                GameState.showPreviousWeek = false;

            } catch (JSONException e) {
                GameMessageSender.sendExceptionLog(this, logTag, "setData", e);
                e.printStackTrace();
            }
        }

        sdkVersion = Build.VERSION.SDK_INT;
        // Hides the status and navigation bars in sticky immersive mode; onWindowFocusChanged and
        // WeeklyWinnerUiListener apply the flags again after the system clears them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new WeeklyWinnerUiListener(this, decorView));
    }

    /**
     * Tab 0 shows the own row, hides the share button and highlights the first tab; tab 1 does the
     * opposite. Callers pass cwlUsers with 0 and pwlUsers with 1.
     */
    public final void showRanking(ArrayList<LeaderboardEntry> users, int tab) {
        if (tab == 0) {
            rankFrames[3].setVisibility(View.VISIBLE);
            shareFbBtn.setVisibility(View.GONE);
            tapButtons[0].setBackgroundResource(R.drawable.select_tap);
            tapButtons[1].setBackgroundResource(R.drawable.unselect_tap);
        } else {
            tapButtons[1].setBackgroundResource(R.drawable.select_tap);
            tapButtons[0].setBackgroundResource(R.drawable.unselect_tap);
            rankFrames[3].setVisibility(View.GONE);
            shareFbBtn.setVisibility(View.VISIBLE);
        }
        // Only the top three places are shown; unused rows are hidden.
        for (int i = 0; i < 3; i++) {
            // With a two-entry list, rows 0 and 1 are filled and row 2 is hidden. With an empty
            // list, all three ranked rows are hidden.
            if (i < users.size()) {
                LeaderboardEntry user = users.get(i);
                rankFrames[i].setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(user.getProfilePic()).into((userImages[i]));
                playerNames[i].setText((user.getPlayerName()));
                // Wager and win amounts are formatted with no sign handling, unlike the own row's
                // win text set in onCreate.
                playerChips[i].setText((PrefrenceManager.formatNumber(user.getWagerGold())));
                winChips[i].setText((PrefrenceManager.formatNumber(user.getWinGold())));
            } else {
                rankFrames[i].setVisibility(View.GONE);
            }
        }
    }

    // Scales a value given for the 720-unit reference layout.
    public final int scale(int width) {
        // Multiplying before dividing keeps small values from truncating to zero. With
        // realScreenHeight 1440, scale(120) is 1440*120/720 = 240. With 1000, scale(83) is
        // 83000/720 = 115.27, truncated to 115. Heights also go through here, not only widths.
        return GameState.realScreenHeight * width / 720;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources and strings follow the
        // locale chosen by LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before dispatch, so it is heard even when tap2 is ignored.
        clickHelper.playClickSound();
        switch (v.getId()) {

            case R.id.close:
                // finish() is overridden below to dismiss the socket dialogs and notify the
                // Dashboard before closing.
                finish();
                overridePendingTransition(0, R.anim.transition_out);
                break;

            case R.id.tap1:
                showRanking(cwlUsers, 0);
                break;

            case R.id.tap2:
                // Tapping the second tab does nothing while the pwl list is empty, leaving the
                // current tab selected.
                if (pwlUsers.size() == 0)
                    return;
                showRanking(pwlUsers, 1);
                break;

            case R.id.share_fb:
                // The quote uses the absolute value of the winnings, so a loss of -1500 and a gain
                // of 1500 produce the same text.
                long wl = ownWinnings;
                shareDialog = new ShareDialog(this);
                // The link is only shown when the Facebook SDK reports that a link share can be
                // displayed; otherwise the click does nothing beyond the sound.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
                            .setQuote(getString(R.string.fb_share_txt, PrefrenceManager.formatNumber(Math.abs(wl))))
                            .setContentTitle("RenbeZo Online")
                            .setImageUrl(Uri.parse("https://images.example/share_image.jpg"))
                            .build();
                    shareDialog.show(content);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (backAllowed)
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Routes shared UI messages and socket callbacks to this activity while it is on screen,
        // and runs findOwnSeat only after GameState has marked the seat lookup as done.
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
        if (GameState.seatLookupDone) {
            GameState.findOwnSeat();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same handler and socket references stay set while paused; only the foreground flag
        // changes.
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Facebook callback manager, which dispatches them to the
        // share callbacks registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are only reapplied when the window regains focus on API 19 or newer,
        // the level at which sticky immersive mode exists.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void finish() {
        // Before closing, dismisses any challenge or connection-loss dialog that is showing and
        // the reconnect popup, sends message 1058 to the Dashboard handler if it exists, and
        // dismisses the loading dialog.
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
            SocketManager.challengeDialog.dismiss();

        if (Dashboard.dashboardHandler != null)
            Dashboard.dashboardHandler.sendEmptyMessage(1058);

        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
            SocketManager.connectionLossDialog.dismiss();

        if (SocketManager.reconnectPopup != null)
            SocketManager.reconnectPopup.dismiss();

        utilHelper.dismiss();
        super.finish();
        // Runs after super.finish() so the exit animation replaces the default transition; every
        // path that calls finish() gets it.
        overridePendingTransition(0, R.anim.transition_out);
    }
}

/*
 * Runs the league screen: it lays out and scales every view, fills the leaderboard and info list
 * from the JSON in the launch intent, and lets the player switch tabs or start a league game.
 * onCreate calls layoutViews first, so the later parsing and selectTab find their views already
 * bound and sized. The parsed values (mode, bet, point, free-game count) are later read by onClick
 * to build the PLAYGAME socket request. The static uiHandler and SocketManager's context and
 * activity are pointed at this activity in onResume and onPause, and finish undoes the timer,
 * handler and dialog state the screen set up.
 */
package com.gardevia.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.adapter.LeagueInfoAdapter;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.PlayerDetail;
import app.model.PlayerInfo;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.LeagueTabAnimationListener;
import app.ui.callbacks.LeagueMasterHandler;
import app.ui.callbacks.LeagueVisibilityListener;

import com.gardevia.R;
import com.gardevia.util.EventBackgroundMusic;
import com.gardevia.util.PrefrenceManager;
import com.gardevia.util.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.locale.LocaleContextWrapper;

// Activity showing the league leaderboard, league info and multipliers
public class LeagueMaster extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate around a LeagueMasterHandler, published as GameState.uiHandler in
     * onResume and onPause, and set to null in finish. The delayed runnables in onCreate and the
     * animateSearching loop are posted to it, so clearing it ends those loops.
     */
    public static Handler uiHandler;

    /**
     * GameState singleton used for sizing: widths and horizontal margins go through scaleTo1280,
     * while heights and vertical margins go through the local scale method.
     */
    public GameState screenScaler = GameState.getInstance();
    public LoadingDialog loaderHelper;
    public SessionHelper clickHelper;
    public FontLoader fontHelper;

    public ImageView backButton;
    public RecyclerView infoRecycler;
    public LeagueInfoAdapter leaderboardAdapter;
    public RelativeLayout infoLayout;
    public RelativeLayout multiplyLayout;
    public LinearLayout bottomLayout;
    public FrameLayout timerLeaderboard;
    public TextView leagueTimerText;
    public TextView leaderErrorText;
    public RelativeLayout tableLayout;
    public TextView leaguePointText;

    /**
     * These array lengths drive the loops in layoutViews, which build resource ids such as "tap1"
     * and "tap2" from index + 1, so a length must match the number of matching ids in the layout.
     */
    public TextView[] tapButtons = new TextView[2];
    /**
     * Its length of three sets the loop count for the info boxes; the two tab buttons are set up
     * inside the same loop for its first two passes.
     */
    public TextView[] valueTexts = new TextView[3];
    public ImageView[] glowImages = new ImageView[4];
    public ImageView[] iconImages = new ImageView[4];
    public TextView[] labelTexts = new TextView[4];
    /**
     * Its length of five sets the multiplier loop count; the four glow, icon and label slots are
     * filled only on the first four passes.
     */
    public TextView[] multiplierTexts = new TextView[5];
    public TextView[] selectMarkers = new TextView[5];
    /**
     * Six reward rows; onCreate writes one rankChips entry per reward value from the server.
     */
    public TextView[] rankTags = new TextView[6];
    public TextView[] rankChips = new TextView[6];
    public TextView[] playerNameTexts = new TextView[2];
    /**
     * Index 1 of circleImages and circleCopyImages forms the opponent avatar slot that
     * animateAvatarSwap alternates between.
     */
    public RoundedImageView[] circleImages = new RoundedImageView[2];
    public RoundedImageView[] circleCopyImages = new RoundedImageView[2];
    public CircleImageView userImage;
    public TextView rankText;
    public TextView playerNameText;
    public TextView userPointText;
    public FrameLayout searchingFrame;
    public TextView searchingText;
    public FrameLayout ownUserFrame;
    public FrameLayout playNowFrame;
    public TextView playNowText;
    public LinearLayout playerChipsLayout;
    public TextView entryChip;

    /**
     * Set in onCreate and checked in onWindowFocusChanged before reapplying the system UI flags.
     */
    public int sdkVersion;
    /**
     * Only one countdown runs at a time; startCountdown cancels the old timer before creating a
     * new one, and finish cancels it.
     */
    public CountDownTimer countDownTimer;

    /**
     * Starts as an empty list in onCreate and is replaced by the parsed "lb" array; selectTab
     * reads its size, so it must not be null when selectTab runs.
     */
    public ArrayList<PlayerDetail> leaderboard;
    public ArrayList<String> leagueInfo;

    /**
     * These league values are read from leagueinfo.game and user_info in onCreate and sent back
     * unchanged in the PLAYGAME request.
     */
    public int gameMode;
    public long betValue;
    public int gamePoint;
    /**
     * Zero-based index into selectMarkers: the server's league_muliplier minus one.
     */
    public int leagueMultiplier;
    public int freeGameCount;
    public Intent musicIntent;

    /**
     * Set only when the server's leaderboard_no is above 30; selectTab shows the separate own-user
     * row on tab 0 only while it is true.
     */
    public boolean inLeaderboard = false;
    /**
     * Holds leagueinfo's WinnerType; onCreate switches on it to choose between the reward table
     * and the league-point line.
     */
    public String winnerType = "";

    @Override
    public void attachBaseContext(Context inContext) {
        super.attachBaseContext(LocaleContextWrapper.wrap(inContext));
    }

    @Override
    public void finish() {
        // Cleared first so other code checking GameState.leagueOpen sees the screen as closed
        // while the rest of the teardown runs.
        GameState.leagueOpen = false;
        if (countDownTimer != null) countDownTimer.cancel();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            // The handler is static and shared through GameState.uiHandler. Nulling it here
            // also stops the self-reposting searching animation.
            uiHandler = null;
        }
        // loaderHelper is created in onCreate, so finish relies on onCreate having run.
        loaderHelper.dismiss();
        if (SocketManager.reconnectPopup != null) SocketManager.reconnectPopup.dismiss();
        // The dialog dismissals are guarded so that an exception from them is logged through
        // sendExceptionLog and swallowed, letting super.finish and the exit transition still run.
        try {
            if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
                SocketManager.challengeDialog.dismiss();
            }
            if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
        } catch (Exception ex) {
            GameMessageSender.sendExceptionLog(this, ">>>LEAGUEEVENT ", "FINSH", ex);
            ex.printStackTrace();
        }
        super.finish();
        // Zero means no enter animation for the screen underneath, while this screen leaves with
        // the transition_out animation.
        overridePendingTransition(0, R.anim.transition_out);
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen
    }

    /**
     * Avatar pool for the opponent slot. layoutViews shows entries 0 and 1 first, and
     * animateAvatarSwap then cycles through indexes drawableIndex % 16, so it picks from the first
     * sixteen entries.
     */
    public int[] avatarDrawables = new int[]{
            R.drawable.r1, R.drawable.r2, R.drawable.r3, R.drawable.r4, R.drawable.r5,
            R.drawable.r6, R.drawable.r7, R.drawable.r8, R.drawable.r9, R.drawable.r10,
            R.drawable.r11, R.drawable.r12, R.drawable.r13, R.drawable.r14, R.drawable.r15,
            R.drawable.r16, R.drawable.r17, R.drawable.r18, R.drawable.r19, R.drawable.r20,
            R.drawable.r21, R.drawable.r22, R.drawable.r23, R.drawable.r24, R.drawable.r25,
            R.drawable.r26, R.drawable.r27
    };

    /**
     * When stopped is true, animateSearching and animateAvatarSwap return at once, which ends
     * their self-scheduling loops.
     */
    public ArrayList<PlayerInfo> pendingItems = new ArrayList<>();
    public boolean stopped = false;

    /**
     * Must run after setContentView and before any field below is used, because it binds every
     * view field. Each view is resized with scale for heights and scaleTo1280 for widths, and text
     * views get pixel font sizes and the shared typeface.
     */
    public final void layoutViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).width = scale(77);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).height = scale(76);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).leftMargin = screenScaler.scaleTo1280(10);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin = scale(10);

        ((RelativeLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).width = screenScaler.scaleTo1280(600);
        ((RelativeLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).height = scale(106);

        infoLayout = (RelativeLayout) findViewById(R.id.info_rel);
        ((RelativeLayout.LayoutParams) infoLayout.getLayoutParams()).leftMargin = screenScaler.scaleTo1280(10);

        TextView[] infoLabels = new TextView[3];
        // Three passes build ids title1–3, value1–3 and box1–3; only the first two passes also
        // bind tap1 and tap2.
        for (int i = 0; i < valueTexts.length; i++) {
            if (i < tapButtons.length) {
                // Ids are looked up by name, so renaming an id in the layout breaks this lookup at
                // runtime rather than at compile time.
                tapButtons[i] = (TextView) findViewById(getResources().getIdentifier("tap" + (i + 1), "id", getPackageName()));
                ((LinearLayout.LayoutParams) tapButtons[i].getLayoutParams()).width = screenScaler.scaleTo1280(200);
                ((LinearLayout.LayoutParams) tapButtons[i].getLayoutParams()).height = scale(52);
                ((LinearLayout.LayoutParams) tapButtons[i].getLayoutParams()).leftMargin = screenScaler.scaleTo1280(i * -30);
                tapButtons[i].setOnClickListener(this);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size from scaleFloatHeight is
                // applied as raw pixels and not scaled again by the system.
                tapButtons[i].setTextSize(0, screenScaler.scaleFloatHeight(25));
                tapButtons[i].setTypeface(FontLoader.boogalooTypeface);
            }
            ((LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("box" + (i + 1), "id", getPackageName())).getLayoutParams()).width = screenScaler.scaleTo1280(124);
            ((LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("box" + (i + 1), "id", getPackageName())).getLayoutParams()).height = scale(64);
            infoLabels[i] = (TextView) findViewById(getResources().getIdentifier("title" + (i + 1), "id", getPackageName()));
            infoLabels[i].setTextSize(0, screenScaler.scaleFloatHeight(24));
            infoLabels[i].setTypeface(FontLoader.boogalooTypeface);
            valueTexts[i] = (TextView) findViewById(getResources().getIdentifier("value" + (i + 1), "id", getPackageName()));
            valueTexts[i].setTextSize(0, screenScaler.scaleFloatHeight(24));
            valueTexts[i].setTypeface(FontLoader.boogalooTypeface);
            ((LinearLayout.LayoutParams) valueTexts[i].getLayoutParams()).bottomMargin = scale(4);
        }

        ((RelativeLayout.LayoutParams) findViewById(R.id.box_rel).getLayoutParams()).width = screenScaler.scaleTo1280(540);
        ((RelativeLayout.LayoutParams) findViewById(R.id.box_rel).getLayoutParams()).height = scale(614);

        leaderErrorText = (TextView) findViewById(R.id.leader_bord_err);
        leaderErrorText.setTextSize(0, screenScaler.scaleFloatHeight(25));
        leaderErrorText.setTypeface(FontLoader.boogalooTypeface);
        // INVISIBLE rather than GONE keeps its space reserved in the layout while hidden.
        leaderErrorText.setVisibility(View.INVISIBLE);

        infoRecycler = (RecyclerView) findViewById(R.id.info_recycle);
        ((RelativeLayout.LayoutParams) infoRecycler.getLayoutParams()).width = screenScaler.scaleTo1280(510);
        // Vertical padding only, scaled by height, so the first and last rows do not touch the box
        // edges.
        infoRecycler.setPadding(0, scale(10), 0, scale(10));

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_lin);
        ((LinearLayout.LayoutParams) findViewById(R.id.bottom_mode_lin).getLayoutParams()).height = scale(100);
        ((LinearLayout.LayoutParams) findViewById(R.id.bottom_mode_lin).getLayoutParams()).width = screenScaler.scaleTo1280(510);

        timerLeaderboard = (FrameLayout) findViewById(R.id.timer_leaderboard);
        ((RelativeLayout.LayoutParams) timerLeaderboard.getLayoutParams()).width = screenScaler.scaleTo1280(520);
        ((RelativeLayout.LayoutParams) timerLeaderboard.getLayoutParams()).height = scale(60);

        ((FrameLayout.LayoutParams) findViewById(R.id.timer_bg).getLayoutParams()).width = screenScaler.scaleTo1280(444);
        ((FrameLayout.LayoutParams) findViewById(R.id.timer_bg).getLayoutParams()).height = scale(52);

        TextView leaderboardText = (TextView) findViewById(R.id.leaderboard_txt);
        leaderboardText.setTypeface(FontLoader.boogalooTypeface);
        leaderboardText.setTextSize(0, screenScaler.scaleFloatHeight(26));
        ((RelativeLayout.LayoutParams) leaderboardText.getLayoutParams()).leftMargin = screenScaler.scaleTo1280(6);

        ((RelativeLayout.LayoutParams) findViewById(R.id.timer_icon).getLayoutParams()).width = scale(37);
        ((RelativeLayout.LayoutParams) findViewById(R.id.timer_icon).getLayoutParams()).height = scale(40);
        ((RelativeLayout.LayoutParams) findViewById(R.id.timer_icon).getLayoutParams()).rightMargin = screenScaler.scaleTo1280(4);

        leagueTimerText = (TextView) findViewById(R.id.league_timer);
        ((RelativeLayout.LayoutParams) leagueTimerText.getLayoutParams()).rightMargin = screenScaler.scaleTo1280(15);
        leagueTimerText.setTypeface(FontLoader.boogalooTypeface);
        leagueTimerText.setTextSize(0, screenScaler.scaleFloatHeight(26));

        multiplyLayout = (RelativeLayout) findViewById(R.id.multiply_rel);
        // Five multiplier slots; the background, glow, icon and label views exist for only four of
        // them and are set up inside the i < glowImages.length branch.
        for (int i = 0; i < multiplierTexts.length; i++) {
            if (i < glowImages.length) {
                ((LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("bg" + (i + 1), "id", getPackageName())).getLayoutParams()).width = screenScaler.scaleTo1280(149);
                ((LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("bg" + (i + 1), "id", getPackageName())).getLayoutParams()).height = scale(144);
                ((LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("bg" + (i + 1), "id", getPackageName())).getLayoutParams()).leftMargin = screenScaler.scaleTo1280(16);

                glowImages[i] = (ImageView) findViewById(getResources().getIdentifier("glow" + (i + 1), "id", getPackageName()));
                ((FrameLayout.LayoutParams) glowImages[i].getLayoutParams()).height = scale(125);
                ((FrameLayout.LayoutParams) glowImages[i].getLayoutParams()).width = scale(125);

                iconImages[i] = (ImageView) findViewById(getResources().getIdentifier("icon" + (i + 1), "id", getPackageName()));
                ((FrameLayout.LayoutParams) iconImages[i].getLayoutParams()).height = scale(102);
                ((FrameLayout.LayoutParams) iconImages[i].getLayoutParams()).width = scale(112);

                labelTexts[i] = (TextView) findViewById(getResources().getIdentifier("txt" + (i + 1), "id", getPackageName()));
                ((RelativeLayout.LayoutParams) labelTexts[i].getLayoutParams()).bottomMargin = scale(i > 2 ? 4 : 10);
                labelTexts[i].setTextSize(0, screenScaler.scaleFloatHeight(22));
                labelTexts[i].setTypeface(FontLoader.boogalooTypeface);

                ImageView glow = glowImages[i];
                // One full turn around the view's centre every 3.6 seconds; repeat count -1 is
                // Animation.INFINITE, and the linear interpolator keeps the speed constant between
                // turns.
                RotateAnimation rotation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotation.setDuration(3600L);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.setRepeatCount(-1);
                glow.startAnimation(rotation);
            }
            multiplierTexts[i] = (TextView) findViewById(getResources().getIdentifier("multiplier" + (i + 1), "id", getPackageName()));
            ((FrameLayout.LayoutParams) multiplierTexts[i].getLayoutParams()).width = screenScaler.scaleTo1280(100);
            ((FrameLayout.LayoutParams) multiplierTexts[i].getLayoutParams()).height = scale(120);
            multiplierTexts[i].setTextSize(0, screenScaler.scaleFloatHeight(50));
            multiplierTexts[i].setTypeface(FontLoader.boogalooTypeface);

            selectMarkers[i] = (TextView) findViewById(getResources().getIdentifier("select_multiplayer" + (i + 1), "id", getPackageName()));
            ((FrameLayout.LayoutParams) selectMarkers[i].getLayoutParams()).width = screenScaler.scaleTo1280(114);
            ((FrameLayout.LayoutParams) selectMarkers[i].getLayoutParams()).height = scale(156);
            selectMarkers[i].setTextSize(0, screenScaler.scaleFloatHeight(50));
            selectMarkers[i].setTypeface(FontLoader.boogalooTypeface);
        }

        // Default marker on the first multiplier; onCreate later shows only the one at
        // leagueMultiplier.
        selectMarkers[0].setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) findViewById(R.id.multiplier_lin).getLayoutParams()).topMargin = scale(40);
        ((RelativeLayout.LayoutParams) findViewById(R.id.multiplier_lin).getLayoutParams()).width = screenScaler.scaleTo1280(626);
        ((RelativeLayout.LayoutParams) findViewById(R.id.multiplier_lin).getLayoutParams()).height = scale(156);
        // Horizontal padding is scaled by width, leaving 26 design units on each side of the
        // multiplier row.
        findViewById(R.id.multiplier_lin).setPadding(screenScaler.scaleTo1280(26), 0, screenScaler.scaleTo1280(26), 0);

        TextView losingChips = (TextView) findViewById(R.id.lossing_chips);
        ((RelativeLayout.LayoutParams) losingChips.getLayoutParams()).topMargin = scale(10);
        losingChips.setTextSize(0, screenScaler.scaleFloatHeight(30));
        losingChips.setTypeface(FontLoader.boogalooTypeface);

        TextView increaseMultiplier = (TextView) findViewById(R.id.increase_multiplier);
        ((RelativeLayout.LayoutParams) increaseMultiplier.getLayoutParams()).topMargin = scale(10);
        increaseMultiplier.setTextSize(0, screenScaler.scaleFloatHeight(30));
        increaseMultiplier.setTypeface(FontLoader.boogalooTypeface);

        playNowFrame = (FrameLayout) findViewById(R.id.play_now_frm);
        ((RelativeLayout.LayoutParams) playNowFrame.getLayoutParams()).width = screenScaler.scaleTo1280(224);
        ((RelativeLayout.LayoutParams) playNowFrame.getLayoutParams()).height = scale(86);
        ((RelativeLayout.LayoutParams) playNowFrame.getLayoutParams()).topMargin = scale(30);

        playNowText = (TextView) findViewById(R.id.play_now);
        playNowText.setTextSize(0, screenScaler.scaleFloatHeight(36));
        playNowText.setTypeface(FontLoader.boogalooTypeface);
        playNowText.setPadding(0, 0, 0, scale(10));

        playerChipsLayout = (LinearLayout) findViewById(R.id.player_chips_lin);
        ((LinearLayout.LayoutParams) findViewById(R.id.chip_icon).getLayoutParams()).width = scale(35);
        ((LinearLayout.LayoutParams) findViewById(R.id.chip_icon).getLayoutParams()).height = scale(37);

        entryChip = (TextView) findViewById(R.id.entry_chip);
        ((LinearLayout.LayoutParams) entryChip.getLayoutParams()).leftMargin = screenScaler.scaleTo1280(10);
        entryChip.setPadding(0, 0, 0, scale(10));
        entryChip.setTypeface(FontLoader.boogalooTypeface);
        entryChip.setTextSize(0, screenScaler.scaleFloatHeight(34));

        // The activity is the single click handler for these views, the tabs and the searching
        // frame; onClick tells them apart by view id.
        playNowFrame.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ((LinearLayout.LayoutParams) findViewById(R.id.info_back_win).getLayoutParams()).width = screenScaler.scaleTo1280(510);

        leaguePointText = (TextView) findViewById(R.id.league_point_txt);
        ((RelativeLayout.LayoutParams) leaguePointText.getLayoutParams()).bottomMargin = scale(10);
        ((RelativeLayout.LayoutParams) leaguePointText.getLayoutParams()).topMargin = scale(10);
        leaguePointText.setTextSize(0, screenScaler.scaleFloatHeight(25));
        leaguePointText.setTypeface(FontLoader.boogalooTypeface);

        tableLayout = (RelativeLayout) findViewById(R.id.table);
        ((RelativeLayout.LayoutParams) tableLayout.getLayoutParams()).width = screenScaler.scaleTo1280(462);
        ((RelativeLayout.LayoutParams) tableLayout.getLayoutParams()).height = scale(68);
        ((RelativeLayout.LayoutParams) tableLayout.getLayoutParams()).bottomMargin = scale(6);
        ((RelativeLayout.LayoutParams) tableLayout.getLayoutParams()).topMargin = scale(6);

        // Reused as a scratch id name for the chips, lin and line views within each pass.
        String rankId;
        // Six rank rows: the first three get narrow 34-unit tags and the rest 70-unit tags. Only
        // rows one to three have a linN view, and only rows one and two have a lineN divider.
        for (int i = 0; i < rankTags.length; i++) {
            rankTags[i] = (TextView) findViewById(getResources().getIdentifier("rank_tag" + (i + 1), "id", getPackageName()));
            ((LinearLayout.LayoutParams) rankTags[i].getLayoutParams()).width = screenScaler.scaleTo1280(i < 3 ? 34 : 70);
            ((LinearLayout.LayoutParams) rankTags[i].getLayoutParams()).height = scale(21);
            rankTags[i].setTextSize(0, screenScaler.scaleFloatHeight(14));
            rankTags[i].setTypeface(FontLoader.boogalooTypeface);

            rankChips[i] = (TextView) findViewById(getResources().getIdentifier("rank_chip" + (i + 1), "id", getPackageName()));
            rankChips[i].setTextSize(0, screenScaler.scaleFloatHeight(20));
            rankChips[i].setTypeface(FontLoader.boogalooTypeface);

            rankId = "chips" + (i + 1);
            ((LinearLayout.LayoutParams) findViewById(getResources().getIdentifier(rankId, "id", getPackageName())).getLayoutParams()).width = scale(20);
            ((LinearLayout.LayoutParams) findViewById(getResources().getIdentifier(rankId, "id", getPackageName())).getLayoutParams()).height = scale(20);

            if (i < 3) {
                rankId = "lin" + (i + 1);
                ((RelativeLayout.LayoutParams) findViewById(getResources().getIdentifier(rankId, "id", getPackageName())).getLayoutParams()).leftMargin = screenScaler.scaleTo1280(4);
                if (i < 2) {
                    rankId = "line" + (i + 1);
                    ((RelativeLayout.LayoutParams) findViewById(getResources().getIdentifier(rankId, "id", getPackageName())).getLayoutParams()).leftMargin = screenScaler.scaleTo1280(10);
                    ((RelativeLayout.LayoutParams) findViewById(getResources().getIdentifier(rankId, "id", getPackageName())).getLayoutParams()).width = screenScaler.scaleTo1280(2);
                    ((RelativeLayout.LayoutParams) findViewById(getResources().getIdentifier(rankId, "id", getPackageName())).getLayoutParams()).height = scale(56);
                }
            }
        }

        ownUserFrame = (FrameLayout) findViewById(R.id.own_user);
        ((RelativeLayout.LayoutParams) ownUserFrame.getLayoutParams()).width = screenScaler.scaleTo1280(500);
        ((RelativeLayout.LayoutParams) ownUserFrame.getLayoutParams()).height = scale(100);
        // Hidden until onCreate finds the player ranked above 30; selectTab then controls it.
        ownUserFrame.setVisibility(View.GONE);

        ((FrameLayout.LayoutParams) findViewById(R.id.leader_rel).getLayoutParams()).width = screenScaler.scaleTo1280(484);
        ((FrameLayout.LayoutParams) findViewById(R.id.leader_rel).getLayoutParams()).height = scale(64);
        ((FrameLayout.LayoutParams) findViewById(R.id.leader_rel).getLayoutParams()).topMargin = scale(4);
        ((FrameLayout.LayoutParams) findViewById(R.id.leader_rel).getLayoutParams()).bottomMargin = scale(4);

        rankText = (TextView) findViewById(R.id.rank);
        ((RelativeLayout.LayoutParams) rankText.getLayoutParams()).width = screenScaler.scaleTo1280(48);
        ((RelativeLayout.LayoutParams) rankText.getLayoutParams()).height = scale(30);
        rankText.setTextSize(0, screenScaler.scaleFloatHeight(25));
        rankText.setTypeface(FontLoader.boogalooTypeface);

        ((RelativeLayout.LayoutParams) findViewById(R.id.chest_frm).getLayoutParams()).width = scale(80);
        ((RelativeLayout.LayoutParams) findViewById(R.id.chest_frm).getLayoutParams()).height = scale(80);
        ((FrameLayout.LayoutParams) findViewById(R.id.chest).getLayoutParams()).width = screenScaler.scaleTo1280(50);
        ((FrameLayout.LayoutParams) findViewById(R.id.chest).getLayoutParams()).height = scale(47);

        userImage = (CircleImageView) findViewById(R.id.user_img);
        ((LinearLayout.LayoutParams) userImage.getLayoutParams()).width = scale(58);
        ((LinearLayout.LayoutParams) userImage.getLayoutParams()).height = scale(58);
        ((LinearLayout.LayoutParams) userImage.getLayoutParams()).leftMargin = screenScaler.scaleTo1280(10);

        playerNameText = (TextView) findViewById(R.id.player_name);
        ((LinearLayout.LayoutParams) playerNameText.getLayoutParams()).leftMargin = screenScaler.scaleTo1280(6);
        playerNameText.setTextSize(0, screenScaler.scaleFloatHeight(24));
        playerNameText.setTypeface(FontLoader.boogalooTypeface);

        ((RelativeLayout.LayoutParams) findViewById(R.id.player_point_lin).getLayoutParams()).width = screenScaler.scaleTo1280(110);
        TextView pointText = (TextView) findViewById(R.id.point_txt);
        pointText.setTextSize(0, screenScaler.scaleFloatHeight(24));
        pointText.setTypeface(FontLoader.boogalooTypeface);

        userPointText = (TextView) findViewById(R.id.user_point);
        userPointText.setTextSize(0, screenScaler.scaleFloatHeight(24));
        userPointText.setTypeface(FontLoader.boogalooTypeface);

        searchingFrame = (FrameLayout) findViewById(R.id.searching_frm);
        ((FrameLayout.LayoutParams) findViewById(R.id.search_row).getLayoutParams()).width = screenScaler.scaleTo1280(1022);
        ((FrameLayout.LayoutParams) findViewById(R.id.search_row).getLayoutParams()).height = scale(225);
        searchingFrame.setOnClickListener(this);

        ((RelativeLayout.LayoutParams) findViewById(R.id.name_bg).getLayoutParams()).width = screenScaler.scaleTo1280(642);
        ((RelativeLayout.LayoutParams) findViewById(R.id.name_bg).getLayoutParams()).height = scale(64);

        // Two player slots. Slot index 1 (the opponent) gets 4 units of padding on every side of
        // its frame, while slot 0 gets none.
        for (int i = 0; i < playerNameTexts.length; i++) {
            ((RelativeLayout.LayoutParams) findViewById(getResources().getIdentifier("frm_img" + (i + 1), "id", getPackageName())).getLayoutParams()).width = scale(170);
            ((RelativeLayout.LayoutParams) findViewById(getResources().getIdentifier("frm_img" + (i + 1), "id", getPackageName())).getLayoutParams()).height = scale(170);
            findViewById(getResources().getIdentifier("frm_img" + (i + 1), "id", getPackageName()))
                    .setPadding(screenScaler.scaleTo1280(i == 1 ? 4 : 0), scale(i == 1 ? 4 : 0),
                            screenScaler.scaleTo1280(i == 1 ? 4 : 0), scale(i == 1 ? 4 : 0));

            playerNameTexts[i] = (TextView) findViewById(getResources().getIdentifier("player_name" + (i + 1), "id", getPackageName()));
            ((RelativeLayout.LayoutParams) playerNameTexts[i].getLayoutParams()).leftMargin = screenScaler.scaleTo1280(10);
            playerNameTexts[i].setTextSize(0, screenScaler.scaleFloatHeight(26));
            playerNameTexts[i].setTypeface(FontLoader.boogalooTypeface);

            circleImages[i] = (RoundedImageView) findViewById(getResources().getIdentifier("circle_img" + (i + 1), "id", getPackageName()));
            ((FrameLayout.LayoutParams) circleImages[i].getLayoutParams()).height = scale(164);
            ((FrameLayout.LayoutParams) circleImages[i].getLayoutParams()).width = scale(164);
            circleImages[i].setCornerRadius(scale(20));

            circleCopyImages[i] = (RoundedImageView) findViewById(getResources().getIdentifier("circle_copy_img" + (i + 1), "id", getPackageName()));
            ((FrameLayout.LayoutParams) circleCopyImages[i].getLayoutParams()).height = scale(164);
            ((FrameLayout.LayoutParams) circleCopyImages[i].getLayoutParams()).width = scale(164);
            circleCopyImages[i].setCornerRadius(scale(20));
        }

        // The opponent slot starts with entries 0 and 1, which is why drawableIndex starts at 2
        // for the swap animation.
        circleImages[1].setBackgroundResource(avatarDrawables[0]);
        circleCopyImages[1].setBackgroundResource(avatarDrawables[1]);

        ((FrameLayout.LayoutParams) findViewById(R.id.vs_lin).getLayoutParams()).width = screenScaler.scaleTo1280(320);
        ((FrameLayout.LayoutParams) findViewById(R.id.vs_lin).getLayoutParams()).height = scale(247);
        ((FrameLayout.LayoutParams) findViewById(R.id.vs_lin).getLayoutParams()).bottomMargin = scale(20);

        searchingText = (TextView) findViewById(R.id.searching_txt);
        ((RelativeLayout.LayoutParams) searchingText.getLayoutParams()).topMargin = scale(10);
        searchingText.setTextSize(0, screenScaler.scaleFloatHeight(32));
        searchingText.setTypeface(FontLoader.boogalooTypeface);

        TextView vsText = (TextView) findViewById(R.id.vs_txt);
        ((RelativeLayout.LayoutParams) vsText.getLayoutParams()).topMargin = scale(10);
        vsText.setTextSize(0, screenScaler.scaleFloatHeight(140));
        vsText.setTypeface(FontLoader.boogalooTypeface);
    }

    /**
     * Cycles the dots every 300 ms through frame % 4: frame 0 shows none, frame 5 gives 5 % 4 = 1
     * and shows one dot, and frame 7 shows three. Each call posts the next frame to uiHandler, so
     * the loop ends when stopped is set or uiHandler becomes null in finish.
     */
    public final void animateSearching(final int frame) {
        if (stopped) return;
        switch (frame % 4) {
            case 0:
                searchingText.setText("Searching Player");
                break;
            case 1:
                searchingText.setText("Searching Player.");
                break;
            case 2:
                searchingText.setText("Searching Player..");
                break;
            case 3:
                searchingText.setText("Searching Player...");
                break;
        }
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSearching(frame + 1);
                }
            }, 300L);
        }
    }

    /**
     * timeSec is the remaining league time in seconds. With more than a day left, the label shows
     * whole days plus one: 90000 s gives 90000 / 86400 = 1, plus 1, which shows "2 DAY". That text
     * stays until the ticks drop below one day.
     */
    public final void startCountdown(long timeSec) {
        if (countDownTimer != null) countDownTimer.cancel();
        if (timeSec > 86400L) {
            leagueTimerText.setText((timeSec / 86400L + 1L) + " DAY");
        }
        // Ticks once a second over timeSec * 1000 ms. onFinish is empty, so the last shown value
        // remains when the time runs out.
        countDownTimer = new CountDownTimer(timeSec * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division: 3725999 ms becomes 3725 s, which is then split into hours,
                // minutes and seconds.
                long totalSeconds = millisUntilFinished / 1000L;
                // Under 24 hours the label switches to HH:MM:SS. For example, 3725 s is 3725 /
                // 3600 = 1 hour, 3725 / 60 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as
                // "01:02:05".
                if (millisUntilFinished < 86400000L) {
                    leagueTimerText.setText(twoDigits(totalSeconds / 3600L) + ":"
                            + twoDigits(totalSeconds / 60L % 60L) + ":"
                            + twoDigits(totalSeconds % 60L));
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Rolls the opponent avatar like a slot reel. The outgoing view slides up by 160 scaled units,
     * and the incoming view slides in from 160 units below 10 ms later; each slide takes 50 ms.
     * startLayout 1 moves the copy view in and 0 moves the main view in. When the incoming slide
     * ends, the method calls itself with (startLayout + 1) % 2, so the two views keep alternating
     * until stopped is set.
     */
    public final void animateAvatarSwap(int startLayout) {
        if (stopped) return;

        TranslateAnimation slideHidden = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) scale(-160));
        slideHidden.setDuration(50L);
        slideHidden.setInterpolator(new LinearInterpolator());
        // No fill-after: both views snap back to their layout positions, and the visibility set
        // below decides which one is seen.
        slideHidden.setFillAfter(false);

        TranslateAnimation slideVisible = new TranslateAnimation(0.0f, 0.0f, (float) scale(160), 0.0f);
        slideVisible.setDuration(50L);
        slideVisible.setStartOffset(10L);
        slideVisible.setInterpolator(new LinearInterpolator());
        slideVisible.setFillAfter(false);

        if (startLayout == 1) {
            circleImages[1].startAnimation(slideHidden);
            circleImages[1].setVisibility(View.INVISIBLE);
            circleCopyImages[1].startAnimation(slideVisible);
            circleCopyImages[1].setVisibility(View.VISIBLE);
            // The incoming view gets the next avatar. With drawableIndex 17, 17 % 16 = 1 picks
            // entry 1.
            circleCopyImages[1].setBackgroundResource(avatarDrawables[drawableIndex % 16]);
        } else {
            circleImages[1].startAnimation(slideVisible);
            circleImages[1].setVisibility(View.VISIBLE);
            circleImages[1].setBackgroundResource(avatarDrawables[drawableIndex % 16]);
            circleCopyImages[1].startAnimation(slideHidden);
            circleCopyImages[1].setVisibility(View.INVISIBLE);
        }

        // Advanced on every swap; the % 16 above keeps the index in range however large the
        // counter grows.
        drawableIndex++;

        slideVisible.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateAvatarSwap((startLayout + 1) % 2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Converts a design size, laid out against 720 units, into pixels using the scaled screen
     * width. Integer division truncates: with realScreenHeight 1080, scale(76) is 1080 * 76 / 720
     * = 114, and scale(75) is 112.
     */
    public final int scale(int value) {
        return (GameState.realScreenHeight * value) / 720;
    }

    /**
     * Pads values below ten with a leading zero: 7 becomes "07" and 12 stays "12". Values of 100
     * or more are kept in full.
     */
    public final String twoDigits(long n) {
        return n < 10L ? "0" + n : n + "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_master);

        clickHelper = SessionHelper.getInstance(this);
        // Constructed before layoutViews, which reads the static FontLoader.boogalooTypeface for
        // every text view.
        fontHelper = new FontLoader(this);
        loaderHelper = new LoadingDialog(this);

        layoutViews();

        // Created after the views are bound, so messages handled by LeagueMasterHandler can reach
        // the screen's fields.
        uiHandler = new Handler(new LeagueMasterHandler(this));

        // The previous screen's handler and the result screen are notified before this screen
        // takes over GameState.uiHandler in onResume.
        if (GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        if (ResultScreen.uiHandler != null) {
            ResultScreen.uiHandler.sendEmptyMessage(1059);
        }

        // Empty defaults are set so that a parse failure still leaves non-null lists for the
        // fallback adapter and for selectTab's size check.
        leaderboard = new ArrayList<>();
        leagueInfo = new ArrayList<>();
        Intent intent = getIntent();

        if (intent != null) {
            try {
                // The "data" extra is a JSON string whose inner "data" object carries lb,
                // leagueinfo, user_info and time. A missing key throws JSONException and skips the
                // rest of this block.
                JSONObject leagueData = new JSONObject(intent.getStringExtra("data")).getJSONObject("data");
                leaderboard = (ArrayList<PlayerDetail>) new Gson()
                        .fromJson(leagueData.getJSONArray("lb").toString(), new TypeToken<List<PlayerDetail>>() {
                        }.getType());

                JSONObject leagueInfoData = leagueData.getJSONObject("leagueinfo");
                leagueInfo = (ArrayList<String>) new Gson()
                        .fromJson(leagueInfoData.getJSONArray("info").toString(), new TypeToken<List<String>>() {
                        }.getType());

                // Mode 1 matches tab 0; selectTab later sets the adapter's mode to index + 1. The
                // layout manager uses orientation 1 (vertical) and is not reversed.
                leaderboardAdapter = new LeagueInfoAdapter(this, 1, leaderboard, leagueInfo);
                infoRecycler.setAdapter(leaderboardAdapter);
                infoRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));

                leaguePointText.setText("1 League Point = " + PrefrenceManager.formatNumber(leagueInfoData.getLong("Winnerreward")) + " Gold.");

                winnerType = leagueInfoData.getString("WinnerType");
                // "fixpoint" shows the per-rank reward table and "pointmultiplyer" shows the
                // league-point-to-gold line. Any other value leaves both views as the layout
                // defines them.
                switch (winnerType) {
                    case "fixpoint":
                        leaguePointText.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.VISIBLE);
                        break;
                    case "pointmultiplyer":
                        leaguePointText.setVisibility(View.VISIBLE);
                        tableLayout.setVisibility(View.GONE);
                        break;
                }

                ArrayList<Long> rewards = (ArrayList<Long>) new Gson()
                        .fromJson(leagueInfoData.getJSONArray("reward").toString(), new TypeToken<List<Long>>() {
                        }.getType());
                // One rankChips slot per reward, so the list is expected to have at most six
                // entries. The first three show the plain amount, and from the fourth on "/p" is
                // appended.
                for (int i = 0; i < rewards.size(); i++) {
                    rankChips[i].setText(PrefrenceManager.formatNumber(rewards.get(i)) + (i > 2 ? "/p" : ""));
                }

                JSONObject headerObj = leagueInfoData.getJSONObject("game");
                gameMode = headerObj.getInt("mode");
                betValue = headerObj.getLong("bv");
                gamePoint = headerObj.getInt("point");
                entryChip.setText(PrefrenceManager.formatNumber(betValue));

                // Modes 1–6 map to the six game names; any other mode leaves the label empty.
                valueTexts[0].setText(gameMode == 1 ? "GIN" : gameMode == 2 ? "STRIGHT" : gameMode == 3 ? "OKHLAHOMA"
                        : gameMode == 4 ? "JOKER-GIN" : gameMode == 5 ? "JOKER-STRIGHT" : gameMode == 6 ? "JOKER-OKHLAHOMA" : "");
                valueTexts[1].setText(PrefrenceManager.formatNumber(gamePoint));
                valueTexts[2].setText(PrefrenceManager.formatNumber(betValue));

                JSONObject userInfoData = leagueData.getJSONObject("user_info");
                // Converted to zero-based: a server value of 3 becomes 2, which shows the third
                // marker. A value outside 1–5 leaves every marker hidden in the loop below.
                leagueMultiplier = userInfoData.getInt("league_muliplier") - 1;
                freeGameCount = userInfoData.getInt("league_free_game");

                // Players ranked beyond 30 get a separate own-user row with their rank, picture,
                // name and points.
                if (userInfoData.getInt("leaderboard_no") > 30) {
                    inLeaderboard = true;
                    ownUserFrame.setVisibility(View.VISIBLE);
                    rankText.setText(PrefrenceManager.formatNumber(userInfoData.getInt("leaderboard_no")));
                    // Uses the application context and a default_user placeholder, shown until the
                    // profile picture loads.
                    Glide.with(getApplicationContext())
                            .load(GameState.toFullUrl(PrefrenceManager.getProfilePic()))
                            .apply(new RequestOptions().placeholder(R.drawable.default_user))
                            .into(userImage);
                    playerNameText.setText(userInfoData.getString("pn"));
                    userPointText.setText(PrefrenceManager.formatNumber(userInfoData.getInt("league_point")));
                }

                // A free-game count of 0 labels the button "Play Free"; any other count labels it
                // "Play Now".
                playNowText.setText(freeGameCount == 0 ? "Play Free" : "Play Now");

                for (int i = 0; i < selectMarkers.length; i++) {
                    selectMarkers[i].setVisibility(leagueMultiplier == i ? View.VISIBLE : View.GONE);
                }

                // The server's "time" is in seconds, as startCountdown expects.
                startCountdown(leagueData.getLong("time"));
            } catch (JSONException e2) {
                e2.printStackTrace();
                // Parsing stops at the first missing key, so the adapter may not exist yet. This
                // creates it from whatever lists were parsed, because selectTab below dereferences
                // it.
                if (leaderboardAdapter == null) {
                    leaderboardAdapter = new LeagueInfoAdapter(this, 1, leaderboard, leagueInfo);
                    infoRecycler.setAdapter(leaderboardAdapter);
                    infoRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
                }
            }
        }

        // Opens the first tab, which needs the adapter created above.
        selectTab(0);
        GameState.leagueOpen = true;
        sdkVersion = Build.VERSION.SDK_INT;
        // The same flag value is reapplied in onWindowFocusChanged. The listener below is given
        // the decor view so it can react when the system UI visibility changes.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new LeagueVisibilityListener(this, decorView));

        // With one free game, the multiplier panel is anchored to the right of info_rel (rule 1 is
        // RIGHT_OF) and stretched to match the parent (width -1). The Play Now pulse then starts
        // after two seconds.
        if (freeGameCount == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) multiplyLayout.getLayoutParams();
            layoutParams.addRule(1, R.id.info_rel);
            layoutParams.width = -1;
            multiplyLayout.setLayoutParams(layoutParams);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted on uiHandler, so finish's removeCallbacksAndMessages cancels it if
                    // the screen closes within those two seconds.
                    LeagueMaster.pulsePlayNow(LeagueMaster.this, 0);
                }
            }, 2000L);
        }

        // With no free games, after three seconds the multiplier panel slides 270 design units
        // right while the info panel slides in from 540 units left, both over two seconds. For any
        // other count the info panel is simply shown at once.
        if (freeGameCount == 0) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator.ofFloat(multiplyLayout, "translationX", new float[]{0.0f, screenScaler.scaleTo1280(270)})
                            .setDuration(2000L).start();
                    ObjectAnimator.ofFloat(infoLayout, "translationX", new float[]{screenScaler.scaleTo1280(-540), 0.0f})
                            .setDuration(2000L).start();
                    // Made visible in the same runnable that starts its slide-in, so it does not
                    // appear before the animation begins.
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }, 3000L);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (musicIntent != null) stopService(musicIntent);
        GameState.uiHandler = uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new intent is made on each resume so that onPause always has one to pass to
        // stopService.
        musicIntent = new Intent(this, EventBackgroundMusic.class);
        // Music starts only when the searching overlay is gone and sound is enabled in
        // preferences.
        if (searchingFrame.getVisibility() == View.GONE && PrefrenceManager.isSoundOn()) {
            startService(musicIntent);
        }
        // Routes GameState and socket traffic back to this screen whenever it returns to the
        // foreground.
        GameState.uiHandler = uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
        // Runs only once GameState reports that the seat lookup is done.
        if (GameState.seatLookupDone) {
            GameState.findOwnSeat();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the system UI flags on regaining focus, on API 19 and above only.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Tab 0 is the leaderboard and tab 1 the info view. The adapter's mode becomes index + 1 so
     * the same list renders either set.
     */
    public final void selectTab(int index) {
        ownUserFrame.setVisibility(index == 0 && inLeaderboard ? View.VISIBLE : View.GONE);
        timerLeaderboard.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        // This second assignment overrides the one above: the timer bar shows only on tab 0, and
        // only while the leaderboard list is empty.
        timerLeaderboard.setVisibility(index == 0 && leaderboard.size() == 0 ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        leaderboardAdapter.mode = index + 1;
        // Tell the list that its data set changed
        leaderboardAdapter.notifyDataSetChanged();
        // Returns to the top of the list, since the content changed with the mode.
        infoRecycler.scrollToPosition(0);
        // The selected tab gets select_tap and the other gets unselect_tap.
        for (int i = 0; i < tapButtons.length; i++) {
            tapButtons[i].setBackgroundResource(index == i ? R.drawable.select_tap : R.drawable.unselect_tap);
        }
    }

    /**
     * Widens the Play Now frame horizontally from 1.0 to 1.1 around its centre over one second,
     * then plays back once in reverse, for two seconds in total; the height is unchanged. The
     * listener receives the activity and pos to act when the pulse ends.
     */
    public static void pulsePlayNow(LeagueMaster league, int pos) {
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setFillAfter(false);
        pulse.setDuration(1000L);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setInterpolator(new LinearInterpolator());
        league.playNowFrame.startAnimation(pulse);
        pulse.setAnimationListener(new LeagueTabAnimationListener(league, pos));
    }

    @Override
    public void onClick(View view) {
        clickHelper.playClickSound();
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return;

        switch (view.getId()) {
            // Shows the loader and sends a PLAYGAME request with the league's bet, mode, point and
            // free-game count, plus isleague set to 1. The loader stays up after sending; finish
            // dismisses it if the screen closes.
            case R.id.play_now_frm:
                lastClickTime = SystemClock.elapsedRealtime();
                loaderHelper.setMessage(getString(R.string.loader_msg));
                loaderHelper.show();
                int mode = gameMode;
                long bet = betValue;
                int point = gamePoint;
                int freeGames = freeGameCount;
                JSONObject root = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    data.put("bv", bet);
                    data.put("mode", mode);
                    data.put("point", point);
                    data.put("isleague", 1);
                    data.put("league_free_game", freeGames);
                    root.put("en", "PLAYGAME");
                    root.put("data", data);
                    SocketManager.sendRequest(root, "PLAYGAME");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back_btn:
                // Goes through finish, which cancels the timer, clears the handler and closes the
                // dialogs.
                finish();
                break;
            case R.id.tap1:
                selectTab(0);
                break;
            case R.id.tap2:
                selectTab(1);
                break;
        }
    }

    /**
     * Starts at 0. SystemClock.elapsedRealtime counts from boot, so the first click normally
     * passes the one-second check.
     */
    public long lastClickTime = 0L;

    /**
     * Starts at 2 because layoutViews already showed avatar entries 0 and 1 in the opponent slot.
     */
    public int drawableIndex = 2;
}

/*
 * Runs the daily bonus screen, which has a spinner wheel with eight chip labels, a seven-row
 * day-streak panel, a seven-row friend-level panel and a bottom bar offering "collect" or "watch a
 * video". onCreate sizes every view from the screen dimensions, fills the texts from lists in
 * GameState (resetting them to built-in defaults on failure) and reads the bonus values from the
 * JSON in the launching intent's "data" extra. It then highlights the current day and friend rows
 * and queues a timed reveal on the static handler, which ends by enabling the spin button after
 * five seconds. A tap on the spin button turns the wheel toward spinnerIndex and passes the
 * animation's events to DailyBonusRevealListener. The collect and video taps disable the bottom
 * buttons and hand off to GameMessageSender or Dashboard.iabHelper. finish() cancels all pending
 * posts and clears the shared GameState and SocketManager state the screen set up.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.locale.LocaleContextWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.ui.callbacks.DailyBonusSystemUiListener;
import app.ui.callbacks.DailyBonusRevealListener;
import app.ui.callbacks.DailyBonusHandler;
import app.network.GameState;
import app.network.FontLoader;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.network.CrashRestartHandler;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves all six clickable views registered in onCreate; they are told apart by view
 * id.
 */
public class DailyBonus extends Activity implements View.OnClickListener {
    /**
     * These keys are read from the inner "data" object of the intent extra; ROW_D is also the id
     * prefix for the day rows row_d1 to row_d7.
     */
    private static final String DAY_BONUS = "day_bonus";
    private static final String DAY_INDEX = "day";
    private static final String FRND_TIER = "friend";
    private static final String FRND_VALUE = "freind_bonus";
    private static final String ROW_D = "row_d";
    private static final String SPIN_INDEX = "spinner_index";
    private static final String SPIN_VALUE = "spinner_bonus";
    /**
     * Cached in onCreate so that onWindowFocusChanged can decide whether to re-apply the system UI
     * flags.
     */
    public int sdkVersion;
    /**
     * Static, so the nested Runnables and other classes reach it through DailyBonus.handler. It is
     * created in onCreate and set to null in finish, so code that reads it after finish sees null.
     */
    public static Handler handler;
    public FrameLayout mainFrame;
    /**
     * Widths are scaled through scaleTo1280 and text sizes through scaleFloatHeight, while heights
     * go through scaleSize below.
     */
    public GameState screenScaler = GameState.getInstance();
    public LoadingDialog loader;
    public FontLoader fontManager;
    public SessionHelper soundHelper;
    public Dialog alertDialog;
    /**
     * Zero-based index into dayRows, taken straight from the server's "day" value, so it has to be
     * 0 to 6 or the highlight in onCreate throws.
     */
    public int dayIndex;
    /**
     * Holds two things in turn: first the server's "friend" value, then the index into
     * GameState.levels that onCreate converts it to, which selects the highlighted friend row.
     */
    public int friendTier;
    /**
     * Wheel slot from 0 to 7. It sets the final angle of the spin, at 45 degrees per slot.
     */
    public int spinnerIndex;
    public long dayBonus;
    public long friendBonus;
    public long spinnerBonus;
    public long vipBonus;
    public long totalBonus;
    public LinearLayout dayBonusPanel;
    public LinearLayout friendBonusPanel;
    public LinearLayout bottomLayout;
    /**
     * Filled by id lookups box1 to box5, title1 to title5 and bonus1 to bonus5, so the array
     * lengths must match the ids in the layout; getIdentifier returns 0 for a missing name and the
     * lookup then yields null.
     */
    public LinearLayout[] boxes = new LinearLayout[5];
    public TextView[] bonuses = new TextView[5];
    public TextView[] titles = new TextView[5];
    public TextView collectButton;
    public ImageView spinButton;
    public ImageView highlightPart;
    public FrameLayout spinnerFrame;
    public FrameLayout doubleChipsFrame;
    public ImageView videoImage;
    public TextView doubleChipsText;
    public TextView watchVideoText;
    /**
     * The friend arrays and the day arrays are filled in the same seven-step loop, so both panels
     * must have exactly seven rows.
     */
    public RelativeLayout[] friendRows = new RelativeLayout[7];
    public TextView[] friendTexts = new TextView[7];
    public TextView[] friendChipTexts = new TextView[7];
    public RelativeLayout[] dayRows = new RelativeLayout[7];
    public TextView[] dayTexts = new TextView[7];
    public TextView[] dayChipTexts = new TextView[7];
    /**
     * Eight labels, one per 45-degree slice of the wheel, read from ids txt1 to txt8 and from
     * GameState.chipValues by the same index.
     */
    public TextView[] chipTexts = new TextView[8];
    public ImageView[] lamps = new ImageView[2];
    /**
     * Passed as the source tag for the table-session message and for exception logs.
     */
    public String logTag = ">>>DAILYBONUS";
    /**
     * Loaded in onCreate. chatEnterAnim animates the day panel, giftEnterAnim the friend panel and
     * maintenanceInAnim both lamps.
     */
    public Animation chatEnterAnim;
    public Animation chatExitAnim;
    public Animation giftEnterAnim;
    public Animation giftExitAnim;
    public Animation maintenanceInAnim;
    public Animation maintenanceOutAnim;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before anything else so that every string and resource this
        // activity loads uses the wrapped locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * The empty body swallows the back key, so this screen can't be left with it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_bonusnew);
        // Stays true while the screen is live; finish() sets it back to false.
        GameState.dailyBonusActive = true;
        GameState.trackScreen("DAILYBONUS");
        // This replaces the uncaught-exception handler for every thread in the process, not just
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        // commit() writes synchronously, so the reset is stored before the counters below are
        // read.
        PrefrenceManager.editor.putInt("SetDayGamePlayCount", 0).commit();
        // Each counter is read and logged to analytics before it is reset to 0, so the event
        // carries the count from before this screen opened, for example 4 videos, and the next
        // period starts from zero.
        int videocount = PrefrenceManager.preferences.getInt("SetDayWatchVideoCount", 0);
        Bundle bundle = new Bundle();
        bundle.putString("DayWatchVideo", String.valueOf(videocount));
        GameState.analytics.logEvent("PerDayWatchVideoed", bundle);
        PrefrenceManager.editor.putInt("SetDayWatchVideoCount", 0).commit();
        int repeatCount = PrefrenceManager.preferences.getInt("SetDayUserRepeatCount", 0);
        Bundle bundle2 = new Bundle();
        bundle2.putString("DayRepeatUser", String.valueOf(repeatCount));
        GameState.analytics.logEvent("PerDayRepeatUser", bundle2);
        PrefrenceManager.editor.putInt("SetDayUserRepeatCount", 0).commit();
        // The loader is created here because both the collect and the video paths in onClick show
        // it, and finish() dismisses it.
        this.loader = new LoadingDialog(this);
        this.fontManager = new FontLoader(this);
        SessionHelper create = SessionHelper.getInstance(this);
        this.soundHelper = create;
        // The table-session message is sent only while PrefrenceManager reports a connection.
        if (PrefrenceManager.isConnected()) {
            GameMessageSender.sendTableSession(this.logTag);
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_frm);
        this.mainFrame = frameLayout;
        View bgBack = findViewById(R.id.bg_back);
        // From here on, heights use scaleSize. Square views such as the spin back (666 by 666) use
        // scaleSize for both sides so they stay square whatever the aspect ratio.
        FrameLayout.LayoutParams bgBackParams = (FrameLayout.LayoutParams) bgBack.getLayoutParams();
        bgBackParams.height = scaleSize(267);
        View stage = findViewById(R.id.stage);
        FrameLayout.LayoutParams stageParams = (FrameLayout.LayoutParams) stage.getLayoutParams();
        stageParams.width = this.screenScaler.scaleTo1280(919);
        stageParams.height = scaleSize(127);
        // Finds lamp1 and lamp2 by name. The first lamp gets a left margin and the second a right
        // one, so they mirror each other at the two sides.
        for (int i = 0; i < this.lamps.length; i++) {
            Resources res = getResources();
            StringBuilder sb = new StringBuilder();
            sb.append("lamp");
            int index = i + 1;
            sb.append(index);
            this.lamps[i] = (ImageView) findViewById(res.getIdentifier(sb.toString(), "id", getPackageName()));
            FrameLayout.LayoutParams lampsParams = (FrameLayout.LayoutParams) this.lamps[i].getLayoutParams();
            lampsParams.width = this.screenScaler.scaleTo1280(475);
            lampsParams.height = scaleSize(497);
            if (i == 0) {
                lampsParams.leftMargin = this.screenScaler.scaleTo1280(60);
            } else {
                lampsParams.rightMargin = this.screenScaler.scaleTo1280(60);
            }
        }
        View spinBack = findViewById(R.id.spin_back);
        FrameLayout.LayoutParams spinBackParams = (FrameLayout.LayoutParams) spinBack.getLayoutParams();
        spinBackParams.width = scaleSize(666);
        spinBackParams.height = scaleSize(666);
        View dailyRing = findViewById(R.id.daily_ring);
        FrameLayout.LayoutParams dailyRingParams = (FrameLayout.LayoutParams) dailyRing.getLayoutParams();
        dailyRingParams.width = scaleSize(571);
        dailyRingParams.height = scaleSize(571);
        this.spinnerFrame = (FrameLayout) findViewById(R.id.spinner_frm);
        FrameLayout.LayoutParams spinnerFrmParams = (FrameLayout.LayoutParams) this.spinnerFrame.getLayoutParams();
        spinnerFrmParams.width = scaleSize(571);
        spinnerFrmParams.height = scaleSize(571);
        this.highlightPart = (ImageView) findViewById(R.id.highlight_part);
        FrameLayout.LayoutParams highlightPartParams = (FrameLayout.LayoutParams) this.highlightPart.getLayoutParams();
        highlightPartParams.width = scaleSize(244);
        highlightPartParams.height = scaleSize(282);
        highlightPartParams.topMargin = scaleSize(70);
        // The highlight starts hidden; nothing in onCreate shows it.
        this.highlightPart.setVisibility(View.INVISIBLE);
        // Looks up txt1 to txt8 and writes each chip amount from GameState.chipValues at the same
        // index.
        for (int index2 = 0; index2 < this.chipTexts.length; index2++) {
            Resources res2 = getResources();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("txt");
            int value = index2 + 1;
            sb2.append(value);
            this.chipTexts[index2] = (TextView) findViewById(res2.getIdentifier(sb2.toString(), "id", getPackageName()));
            // Unit 0 passed to setTextSize is raw pixels, so the scaled height value is used as
            // is.
            this.chipTexts[index2].setTextSize(0, this.screenScaler.scaleFloatHeight(50.0f));
            this.chipTexts[index2].setTypeface(FontLoader.boogalooTypeface);
            try {
                this.chipTexts[index2].setText(PrefrenceManager.formatNumber(GameState.chipValues.get(index2).longValue()));
            } catch (Exception e) {
                GameState.chipValues.clear();
                GameState.chipValues.add(100L);
                GameState.chipValues.add(200L);
                GameState.chipValues.add(300L);
                GameState.chipValues.add(350L);
                GameState.chipValues.add(700L);
                GameState.chipValues.add(750L);
                GameState.chipValues.add(1000L);
                GameState.chipValues.add(1500L);
                this.chipTexts[index2].setText(PrefrenceManager.formatNumber(GameState.chipValues.get(index2).longValue()));
                e.printStackTrace();
            }
            FrameLayout.LayoutParams chipTextsParams = (FrameLayout.LayoutParams) this.chipTexts[index2].getLayoutParams();
            // Each case nudges one label toward its own slice of the wheel. Case 0 gets only a top
            // margin, and the others pair a top or bottom margin with a left or right one.
            switch (index2) {
                case 0:
                    chipTextsParams.topMargin = scaleSize(80);
                    // Inside the loop, continue goes straight to the next label; nothing follows
                    // the switch, so it acts like break here.
                    continue;
                case 1:
                    chipTextsParams.leftMargin = scaleSize(120);
                    chipTextsParams.topMargin = scaleSize(126);
                    continue;
                case 2:
                    chipTextsParams.leftMargin = scaleSize(66);
                    continue;
                case 3:
                    chipTextsParams.topMargin = scaleSize(126);
                    chipTextsParams.leftMargin = scaleSize(120);
                    continue;
                case 4:
                    chipTextsParams.bottomMargin = scaleSize(80);
                    continue;
                case 5:
                    chipTextsParams.bottomMargin = scaleSize(126);
                    chipTextsParams.rightMargin = scaleSize(120);
                    continue;
                case 6:
                    chipTextsParams.rightMargin = scaleSize(66);
                    continue;
                case 7:
                    chipTextsParams.topMargin = scaleSize(130);
                    chipTextsParams.rightMargin = scaleSize(120);
                    continue;
            }
        }
        ImageView imageView = (ImageView) findViewById(R.id.spin_btn);
        this.spinButton = imageView;
        FrameLayout.LayoutParams spinButtonParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        spinButtonParams.width = scaleSize(245);
        spinButtonParams.height = scaleSize(245);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.bg_day);
        this.dayBonusPanel = linearLayout;
        FrameLayout.LayoutParams bgDayParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        bgDayParams.width = this.screenScaler.scaleTo1280(299);
        bgDayParams.height = scaleSize(488);
        bgDayParams.topMargin = scaleSize(-40);
        // The day panel has right padding and the friend panel (below) has left padding by the
        // same 19 units, so the two panels mirror each other.
        this.dayBonusPanel.setPadding(0, scaleSize(16), this.screenScaler.scaleTo1280(19), scaleSize(10));
        View dayIcon = findViewById(R.id.day_icon);
        LinearLayout.LayoutParams dayIconParams = (LinearLayout.LayoutParams) dayIcon.getLayoutParams();
        dayIconParams.width = scaleSize(79);
        dayIconParams.height = scaleSize(83);
        dayIconParams.topMargin = scaleSize(-20);
        TextView dayTxt = (TextView) findViewById(R.id.day_txt);
        LinearLayout.LayoutParams dayTxtParams = (LinearLayout.LayoutParams) dayTxt.getLayoutParams();
        dayTxtParams.leftMargin = this.screenScaler.scaleTo1280(10);
        dayTxt.setTextSize(0, this.screenScaler.scaleFloatHeight(36.0f));
        dayTxt.setTypeface(FontLoader.boogalooTypeface);
        // Each step sets up day row N and friend row N together, with N from 1 to 7, looking up
        // the ids by name with the suffix N.
        for (int index3 = 0; index3 < this.dayRows.length; index3++) {
            Resources res3 = getResources();
            StringBuilder sb3 = new StringBuilder();
            sb3.append(ROW_D);
            int value2 = index3 + 1;
            sb3.append(value2);
            this.dayRows[index3] = (RelativeLayout) findViewById(res3.getIdentifier(sb3.toString(), "id", getPackageName()));
            LinearLayout.LayoutParams dayRowsParams = (LinearLayout.LayoutParams) this.dayRows[index3].getLayoutParams();
            dayRowsParams.width = this.screenScaler.scaleTo1280(280);
            dayRowsParams.topMargin = scaleSize(8);
            Resources res4 = getResources();
            this.dayTexts[index3] = (TextView) findViewById(res4.getIdentifier("day_txt" + value2, "id", getPackageName()));
            RelativeLayout.LayoutParams dayTextsParams = (RelativeLayout.LayoutParams) this.dayTexts[index3].getLayoutParams();
            dayTextsParams.leftMargin = this.screenScaler.scaleTo1280(20);
            this.dayTexts[index3].setTextSize(0, this.screenScaler.scaleFloatHeight(30.0f));
            this.dayTexts[index3].setTypeface(FontLoader.boogalooTypeface);
            // The day label uses the 1-based row number, so index 0 reads as day 1.
            this.dayTexts[index3].setText(getString(R.string.day_text, new Object[]{Integer.valueOf(value2)}));
            int rid = getResources().getIdentifier("chips_linear" + value2, "id", getPackageName());
            View chipsLinear = findViewById(rid);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) chipsLinear.getLayoutParams();
            linearParams.leftMargin = this.screenScaler.scaleTo1280(40);
            int rid2 = getResources().getIdentifier("chip_icon" + value2, "id", getPackageName());
            View chipIcon = findViewById(rid2);
            LinearLayout.LayoutParams chipsParams = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
            chipsParams.width = scaleSize(38);
            chipsParams.height = scaleSize(38);
            Resources res5 = getResources();
            this.dayChipTexts[index3] = (TextView) findViewById(res5.getIdentifier("chip_txt" + value2, "id", getPackageName()));
            LinearLayout.LayoutParams dayTxtAaaParams = (LinearLayout.LayoutParams) this.dayChipTexts[index3].getLayoutParams();
            dayTxtAaaParams.leftMargin = this.screenScaler.scaleTo1280(6);
            this.dayChipTexts[index3].setTextSize(0, this.screenScaler.scaleFloatHeight(28.0f));
            this.dayChipTexts[index3].setTypeface(FontLoader.boogalooTypeface);
            Resources res6 = getResources();
            this.friendRows[index3] = (RelativeLayout) findViewById(res6.getIdentifier("row_f" + value2, "id", getPackageName()));
            LinearLayout.LayoutParams row111Params = (LinearLayout.LayoutParams) this.friendRows[index3].getLayoutParams();
            row111Params.width = this.screenScaler.scaleTo1280(280);
            row111Params.topMargin = scaleSize(8);
            Resources res7 = getResources();
            this.friendTexts[index3] = (TextView) findViewById(res7.getIdentifier("frnd_txt" + value2, "id", getPackageName()));
            RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) this.friendTexts[index3].getLayoutParams();
            params11.leftMargin = this.screenScaler.scaleTo1280(5);
            this.friendTexts[index3].setTextSize(0, this.screenScaler.scaleFloatHeight(28.0f));
            this.friendTexts[index3].setTypeface(FontLoader.boogalooTypeface);
            int rid3 = getResources().getIdentifier("frnd_linear" + value2, "id", getPackageName());
            View params112 = findViewById(rid3);
            RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) params112.getLayoutParams();
            params22.rightMargin = this.screenScaler.scaleTo1280(10);
            params22.width = this.screenScaler.scaleTo1280(110);
            int rid4 = getResources().getIdentifier("chip_iconf" + value2, "id", getPackageName());
            View frndIcon = findViewById(rid4);
            LinearLayout.LayoutParams params113 = (LinearLayout.LayoutParams) frndIcon.getLayoutParams();
            params113.width = scaleSize(38);
            params113.height = scaleSize(38);
            Resources res8 = getResources();
            this.friendChipTexts[index3] = (TextView) findViewById(res8.getIdentifier("chip_txtf" + value2, "id", getPackageName()));
            LinearLayout.LayoutParams params114 = (LinearLayout.LayoutParams) this.friendChipTexts[index3].getLayoutParams();
            params114.leftMargin = this.screenScaler.scaleTo1280(6);
            this.friendChipTexts[index3].setTextSize(0, this.screenScaler.scaleFloatHeight(25.0f));
            this.friendChipTexts[index3].setTypeface(FontLoader.boogalooTypeface);
            // Day chips, friend levels and friend chips are read by the same index, so all three
            // lists need at least seven entries.
            try {
                this.dayChipTexts[index3].setText(PrefrenceManager.formatNumber(GameState.dayChips.get(index3).longValue()));
                this.friendTexts[index3].setText(getString(R.string.frnd_text, new Object[]{PrefrenceManager.formatNumber(GameState.levels.get(index3).intValue())}));
                this.friendChipTexts[index3].setText(PrefrenceManager.formatNumber(GameState.friendChips.get(index3).longValue()));
            } catch (Exception e2) {
                // Worked example with the defaults: row 3 (index 2) shows 750 day chips, friend
                // level 25 and 400 friend chips.
                Long[] dayChips = {250L, 500L, 750L, 1200L, 1500L, 2000L, 2500L};
                Integer[] levels = {5, 10, 25, 50, 60, 80, 100};
                Long[] friendChips = {100L, 200L, 400L, 800L, 1200L, 1400L, 1600L};
                GameState.dayChips.clear();
                GameState.levels.clear();
                GameState.friendChips.clear();
                GameState.dayChips.addAll(Arrays.asList(dayChips));
                GameState.levels.addAll(Arrays.asList(levels));
                GameState.friendChips.addAll(Arrays.asList(friendChips));
                this.dayChipTexts[index3].setText(PrefrenceManager.formatNumber(GameState.dayChips.get(index3).longValue()));
                this.friendTexts[index3].setText(getString(R.string.frnd_text, new Object[]{PrefrenceManager.formatNumber(GameState.levels.get(index3).intValue())}));
                this.friendChipTexts[index3].setText(PrefrenceManager.formatNumber(GameState.friendChips.get(index3).longValue()));
            }
        }
        LinearLayout friendBgLinear = (LinearLayout) findViewById(R.id.bg_frnd);
        this.friendBonusPanel = friendBgLinear;
        FrameLayout.LayoutParams friendBonusPanelParams = (FrameLayout.LayoutParams) friendBgLinear.getLayoutParams();
        friendBonusPanelParams.width = this.screenScaler.scaleTo1280(299);
        friendBonusPanelParams.height = scaleSize(488);
        friendBonusPanelParams.topMargin = scaleSize(-40);
        this.friendBonusPanel.setPadding(this.screenScaler.scaleTo1280(19), scaleSize(16), 0, scaleSize(10));
        View frndIcon2 = findViewById(R.id.frnd_icon);
        LinearLayout.LayoutParams frndIconParams = (LinearLayout.LayoutParams) frndIcon2.getLayoutParams();
        frndIconParams.width = scaleSize(79);
        frndIconParams.height = scaleSize(83);
        frndIconParams.topMargin = scaleSize(-20);
        TextView frndTxt = (TextView) findViewById(R.id.frnd_txt);
        LinearLayout.LayoutParams frndTxtParams = (LinearLayout.LayoutParams) frndTxt.getLayoutParams();
        frndTxtParams.leftMargin = this.screenScaler.scaleTo1280(10);
        frndTxt.setTextSize(0, this.screenScaler.scaleFloatHeight(36.0f));
        frndTxt.setTypeface(FontLoader.boogalooTypeface);
        View headerTitle = findViewById(R.id.header_title);
        FrameLayout.LayoutParams headerTitleParams = (FrameLayout.LayoutParams) headerTitle.getLayoutParams();
        headerTitleParams.width = this.screenScaler.scaleTo1280(635);
        headerTitleParams.height = scaleSize(211);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.bottom_pattie);
        this.bottomLayout = linearLayout2;
        FrameLayout.LayoutParams patieParams = (FrameLayout.LayoutParams) linearLayout2.getLayoutParams();
        patieParams.height = scaleSize(162);
        this.bottomLayout.setPadding(0, 0, 0, scaleSize(6));
        // The first box has a left margin of 0 and each later box 15, so the gaps fall only
        // between boxes.
        for (int i2 = 0; i2 < this.boxes.length; i2++) {
            Resources res9 = getResources();
            StringBuilder sb4 = new StringBuilder();
            sb4.append("box");
            int index4 = i2 + 1;
            sb4.append(index4);
            this.boxes[i2] = (LinearLayout) findViewById(res9.getIdentifier(sb4.toString(), "id", getPackageName()));
            LinearLayout.LayoutParams boxesParams = (LinearLayout.LayoutParams) this.boxes[i2].getLayoutParams();
            boxesParams.width = this.screenScaler.scaleTo1280(144);
            boxesParams.height = scaleSize(104);
            boxesParams.bottomMargin = scaleSize(10);
            boxesParams.leftMargin = this.screenScaler.scaleTo1280(i2 == 0 ? 0 : 15);
            this.titles[i2] = (TextView) findViewById(getResources().getIdentifier("title" + index4, "id", getPackageName()));
            this.titles[i2].setTextSize(0, this.screenScaler.scaleFloatHeight(32.0f));
            this.titles[i2].setTypeface(FontLoader.boogalooTypeface);
            this.bonuses[i2] = (TextView) findViewById(getResources().getIdentifier("bonus" + index4, "id", getPackageName()));
            this.bonuses[i2].setTextSize(0, this.screenScaler.scaleFloatHeight(32.0f));
            this.bonuses[i2].setTypeface(FontLoader.boogalooTypeface);
        }
        TextView textView = (TextView) findViewById(R.id.collect);
        this.collectButton = textView;
        LinearLayout.LayoutParams collectParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        collectParams.width = this.screenScaler.scaleTo1280(160);
        collectParams.height = scaleSize(83);
        collectParams.leftMargin = this.screenScaler.scaleTo1280(10);
        collectParams.bottomMargin = scaleSize(10);
        this.collectButton.setTextSize(0, this.screenScaler.scaleFloatHeight(36.0f));
        this.collectButton.setTypeface(FontLoader.boogalooTypeface);
        ImageView orText = (ImageView) findViewById(R.id.or_txt);
        LinearLayout.LayoutParams orTxtParams = (LinearLayout.LayoutParams) orText.getLayoutParams();
        orTxtParams.width = this.screenScaler.scaleTo1280(43);
        orTxtParams.height = scaleSize(34);
        orTxtParams.leftMargin = this.screenScaler.scaleTo1280(10);
        orTxtParams.bottomMargin = scaleSize(50);
        FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.double_chips_frm);
        this.doubleChipsFrame = frameLayout2;
        LinearLayout.LayoutParams doubleChipsFrmParams = (LinearLayout.LayoutParams) frameLayout2.getLayoutParams();
        doubleChipsFrmParams.width = this.screenScaler.scaleTo1280(218);
        doubleChipsFrmParams.height = scaleSize(103);
        doubleChipsFrmParams.leftMargin = this.screenScaler.scaleTo1280(10);
        doubleChipsFrmParams.bottomMargin = scaleSize(10);
        this.videoImage = (ImageView) findViewById(R.id.video_img);
        FrameLayout.LayoutParams videoImageParams = (FrameLayout.LayoutParams) this.videoImage.getLayoutParams();
        videoImageParams.width = this.screenScaler.scaleTo1280(73);
        videoImageParams.height = scaleSize(79);
        this.doubleChipsText = (TextView) findViewById(R.id.double_chips_txt);
        FrameLayout.LayoutParams doubleChipsTextParams = (FrameLayout.LayoutParams) this.doubleChipsText.getLayoutParams();
        doubleChipsTextParams.topMargin = scaleSize(4);
        doubleChipsTextParams.rightMargin = this.screenScaler.scaleTo1280(36);
        this.doubleChipsText.setTypeface(FontLoader.boogalooTypeface);
        this.doubleChipsText.setTextSize(0, this.screenScaler.scaleFloatHeight(30.0f));
        doubleChipsTextParams.height = scaleSize(79);
        this.watchVideoText = (TextView) findViewById(R.id.watch_video_txt);
        FrameLayout.LayoutParams watchVideoTextParams = (FrameLayout.LayoutParams) this.watchVideoText.getLayoutParams();
        watchVideoTextParams.bottomMargin = scaleSize(26);
        watchVideoTextParams.rightMargin = this.screenScaler.scaleTo1280(12);
        this.watchVideoText.setTypeface(FontLoader.boogalooTypeface);
        this.watchVideoText.setTextSize(0, this.screenScaler.scaleFloatHeight(30.0f));
        // Six views route to onClick. The four parts of the double-chips box share one branch
        // there, so a tap on any of them acts the same.
        this.collectButton.setOnClickListener(this);
        this.spinButton.setOnClickListener(this);
        this.doubleChipsFrame.setOnClickListener(this);
        this.videoImage.setOnClickListener(this);
        this.doubleChipsText.setOnClickListener(this);
        this.watchVideoText.setOnClickListener(this);
        // Created before the delayed posts below and before onResume, which both use it.
        handler = new Handler(new DailyBonusHandler(this));
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("data");
            // The fields are parsed in order, so if one key fails, the fields after it keep their
            // earlier values, which are 0 on a fresh launch.
            try {
                JSONObject response = new JSONObject(data).getJSONObject("data");
                this.friendTier = response.getInt(FRND_TIER);
                this.dayIndex = response.getInt(DAY_INDEX);
                this.spinnerIndex = response.getInt(SPIN_INDEX);
                this.friendBonus = response.getLong(FRND_VALUE);
                this.dayBonus = response.getLong(DAY_BONUS);
                this.spinnerBonus = response.getLong(SPIN_VALUE);
                this.vipBonus = response.getLong("vipBonus");
                this.totalBonus = response.getLong("total");
            } catch (JSONException e3) {
                GameMessageSender.sendExceptionLog(this, this.logTag, "setDailyBonusData", e3);
                e3.printStackTrace();
            }
            // Turn the friend count into the index of the first level that reaches it.
            for (int i3 = 0; i3 < GameState.levels.size(); i3++) {
                // Example with the default levels 5, 10, 25, 50, 60, 80 and 100: a friend value of
                // 30 first meets 50 at index 2? No: 5, 10 and 25 are all below 30, so the loop
                // stops at 50, index 3, and the fourth friend row is highlighted.
                if (GameState.levels.get(i3).intValue() >= this.friendTier) {
                    this.friendTier = i3;
                    break;
                }
            }
            // When no level reaches the friend value, for example 150, the loop leaves friendTier
            // at 150, which is above the last level 100, so it is clamped to the last index, 6.
            if (this.friendTier > GameState.levels.get(GameState.levels.size() - 1).intValue()) {
                this.friendTier = GameState.friendChips.size() - 1;
            }
            // Both indexes are used without range checks, so dayIndex must be 0 to 6 and
            // friendTier must index friendRows.
            this.dayRows[this.dayIndex].setBackgroundResource(R.drawable.select_daily);
            this.friendRows[this.friendTier].setBackgroundResource(R.drawable.select_daily);
        }
        // Grows the view to 1.2 times its size around its own center over 500 ms. A repeat count
        // of -1 repeats it forever and mode 2 reverses each pass, which makes a steady pulse.
        final Animation pulse = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        pulse.setDuration(500L);
        pulse.setFillAfter(false);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.setRepeatCount(-1);
        pulse.setRepeatMode(2);
        // The spin button stays disabled until the 5000 ms post below enables it and starts the
        // pulse.
        this.spinButton.setEnabled(false);
        this.sdkVersion = Build.VERSION.SDK_INT;
        // The same flag set is re-applied by the system UI listener below and in
        // onWindowFocusChanged, so the screen keeps this mode after the system changes it.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View view = getWindow().getDecorView();
        view.setOnSystemUiVisibilityChangeListener(new DailyBonusSystemUiListener(this, view));
        this.chatEnterAnim = AnimationUtils.loadAnimation(this, R.anim.chat_enter);
        this.chatExitAnim = AnimationUtils.loadAnimation(this, R.anim.chat_exit);
        this.giftEnterAnim = AnimationUtils.loadAnimation(this, R.anim.gift_enter);
        this.giftExitAnim = AnimationUtils.loadAnimation(this, R.anim.gift_exit);
        this.maintenanceInAnim = AnimationUtils.loadAnimation(this, R.anim.maintanance_in);
        this.maintenanceOutAnim = AnimationUtils.loadAnimation(this, R.anim.maintanance_out);
        // Reveal timeline: lamps at 500 ms, lamp images switched at 1000 ms, coin sound at 1300
        // ms, panels at 1500 ms and the spin button at 5000 ms. All of it runs on the handler, so
        // finish() cancels whatever has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DailyBonus.this.dayBonusPanel.setVisibility(View.VISIBLE);
                DailyBonus.this.dayBonusPanel.startAnimation(DailyBonus.this.chatEnterAnim);
                SessionHelper sound = DailyBonus.this.soundHelper;
                try {
                    // Every sound plays only when sound is on and the helper allows it. Exceptions
                    // are caught, so a sound failure can't stop the reveal.
                    if (PrefrenceManager.isSoundOn() && sound.canPlay(sound.context)) {
                        SessionHelper.soundPool.play(SessionHelper.revealSoundId, sound.volume, sound.volume, 1, 0, 1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DailyBonus.this.friendBonusPanel.setVisibility(View.VISIBLE);
                DailyBonus.this.friendBonusPanel.startAnimation(DailyBonus.this.giftEnterAnim);
            }
        }, 1500L);
        // Both lamps become visible and share one animation instance, so they run in step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DailyBonus.this.lamps[0].setVisibility(View.VISIBLE);
                DailyBonus.this.lamps[1].setVisibility(View.VISIBLE);
                DailyBonus.this.lamps[0].startAnimation(DailyBonus.this.maintenanceInAnim);
                DailyBonus.this.lamps[1].startAnimation(DailyBonus.this.maintenanceInAnim);
                // This post is made from inside the first one, so it fires at about 1000 ms from
                // onCreate and swaps the lamp images.
                DailyBonus.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DailyBonus.this.lamps[0].setBackgroundResource(R.drawable.l2);
                        DailyBonus.this.lamps[1].setBackgroundResource(R.drawable.fox2);
                        SessionHelper sound = DailyBonus.this.soundHelper;
                        try {
                            if (PrefrenceManager.isSoundOn() && sound.canPlay(sound.context)) {
                                SessionHelper.soundPool.play(SessionHelper.lampSoundId, sound.volume, sound.volume, 1, 0, 1.0f);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Nested again, at about 1300 ms, to play the coin sound just after the
                        // lamp sound.
                        DailyBonus.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SessionHelper sound = DailyBonus.this.soundHelper;
                                try {
                                    if (PrefrenceManager.isSoundOn() && sound.canPlay(sound.context)) {
                                        SessionHelper.soundPool.play(SessionHelper.coinSoundId, sound.volume, sound.volume, 1, 0, 1.0f);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 300L);
                    }
                }, 500L);
            }
        }, 500L);
        // After 5000 ms, the spin button is enabled and pulses until it is tapped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DailyBonus.this.spinButton.setEnabled(true);
                DailyBonus.this.spinButton.startAnimation(pulse);
            }
        }, 5000L);
        // A remote spin image is loaded only when a URL is set. The memory cache is skipped and
        // disk caching is set to ALL, and the placeholder drawable shows until the load finishes.
        if (!GameState.spinImageUrl.equals("")) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(GameState.spinImageUrl);
            RequestOptions options = new RequestOptions().fitCenter();
            requestBuilder.apply(options.apply(new RequestOptions().placeholder(R.drawable.spin_selectore))
                    .apply(new RequestOptions().skipMemoryCache(true)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))).into(this.spinButton);
        }
        if (Dashboard.dashboardHandler != null) {
            // The same message is sent again in finish().
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }
    }

    // Scales a size from the 720-based design to the current screen.
    public final int scaleSize(int size) {
        // Integer math, with the multiply done before the divide, so the result is truncated. With
        // realScreenHeight 1080 and size 267: 1080 × 267 = 288360, and 288360 / 720 = 400.
        return GameState.realScreenHeight * size / 720;
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every tap routed here, before the id is checked.
        this.soundHelper.playClickSound();
        switch (v.getId()) {
            case R.id.collect:
                // Collect shows the loader, sends a video flag of 0 and disables the bottom
                // buttons so the request can't be sent twice. The spin button is not among them.
                this.loader.show();
                this.loader.setMessage(getString(R.string.loader_msg));
                GameMessageSender.sendVideoFlag(0);
                setButtonsEnabled(false);
                return;
            case R.id.double_chips_frm:
            case R.id.double_chips_txt:
            case R.id.video_img:
            case R.id.watch_video_txt:
                setButtonsEnabled(false);
                // videoPending is set before loading. Every way out must clear it: the alert's OK
                // button does this when no loader is available, VideoRewardHandler after the video.
                GameState.isDailyBonusScreen = true;
                // The rewarded ad is requested only when Dashboard.iabHelper exists; otherwise an
                // alert is shown and the flag set above is cleared by its OK button.
                if (Dashboard.iabHelper != null) {
                    this.loader.show();
                    this.loader.setMessage(getString(R.string.video_loading));
                    Dashboard.iabHelper.showRewardedAd();
                    return;
                }
                showAlert(getString(R.string.alert), getString(R.string.video_err_msg), getString(R.string.btn_ok));
                return;
            case R.id.spin_btn:
                // Stops the pulse first, so only the spin's own motion shows.
                if (this.spinButton.getAnimation() != null) {
                    this.spinButton.clearAnimation();
                }
                // Worked example: spinnerIndex 3 gives 2160 + 3 × 45 = 2295 degrees, which is six
                // full turns plus three 45-degree slots.
                int currentIndex = this.spinnerIndex;
                // Six full turns, then 45 degrees for each slot up to the winning one.
                Animation rotate = new RotateAnimation(0.0f, 2160 + (currentIndex * 45), 1, 0.5f, 1, 0.5f);
                // The wheel decelerates over 5000 ms, and fillAfter keeps it at the final angle
                // instead of snapping back to 0.
                rotate.setDuration(5000L);
                rotate.setRepeatCount(0);
                rotate.setFillAfter(true);
                rotate.setInterpolator(new DecelerateInterpolator());
                this.spinnerFrame.startAnimation(rotate);
                SessionHelper sound = this.soundHelper;
                try {
                    if (PrefrenceManager.isSoundOn() && sound.canPlay(sound.context)) {
                        SessionHelper.soundPool.play(SessionHelper.spinSoundId, sound.volume, sound.volume, 1, 0, 1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // What happens after the spin is handled by DailyBonusRevealListener through this
                // wheel animation's events.
                rotate.setAnimationListener(new DailyBonusRevealListener(this));
                // Disabled right after the spin starts; nothing in this class enables it again, so
                // one spin can run per screen.
                this.spinButton.setEnabled(false);
                return;
            default:
                return;
        }
    }

    /**
     * Covers the collect button and the four double-chips views; the spin button keeps its own
     * state.
     */
    public final void setButtonsEnabled(boolean enabled) {
        this.collectButton.setEnabled(enabled);
        this.doubleChipsFrame.setEnabled(enabled);
        this.videoImage.setEnabled(enabled);
        this.doubleChipsText.setEnabled(enabled);
        this.watchVideoText.setEnabled(enabled);
    }

    /**
     * Builds a single-button modal from the alert_popup layout, sized with the same scaling as the
     * screen.
     */
    public final void showAlert(String title, String msg, String btnText) {
        Dialog dialog = this.alertDialog;
        // If an alert is already showing, the call returns without building a second dialog, so
        // repeated failures don't stack alerts.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.alertDialog = new Dialog(this, R.style.DailogTheme);
        this.alertDialog.requestWindowFeature(1);
        this.alertDialog.setContentView(R.layout.alert_popup);
        // Not cancelable, so OK is the only way to close it.
        this.alertDialog.setCancelable(false);
        this.alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        View frm = this.alertDialog.findViewById(R.id.background);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frm.getLayoutParams();
        params.width = scaleSize(746);
        params.height = scaleSize(418);
        TextView titleTxt = (TextView) this.alertDialog.findViewById(R.id.title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleTxt.getLayoutParams();
        titleParams.topMargin = scaleSize(20);
        titleTxt.setTextSize(0, this.screenScaler.scaleFloatHeight(44.0f));
        titleTxt.setTypeface(FontLoader.boogalooTypeface);
        ImageView close = (ImageView) this.alertDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.width = scaleSize(66);
        closeParams.height = scaleSize(68);
        closeParams.topMargin = scaleSize(20);
        closeParams.rightMargin = this.screenScaler.scaleTo1280(12);
        View linear = this.alertDialog.findViewById(R.id.center_linear);
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) linear.getLayoutParams();
        linearParams.height = scaleSize(295);
        linearParams.topMargin = scaleSize(100);
        TextView message = (TextView) this.alertDialog.findViewById(R.id.msg);
        LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams) message.getLayoutParams();
        msgParams.height = scaleSize(211);
        msgParams.width = scaleSize(690);
        message.setTextSize(0, this.screenScaler.scaleFloatHeight(35.0f));
        message.setTypeface(FontLoader.boogalooTypeface);
        View buttonLinear = this.alertDialog.findViewById(R.id.button_linear);
        LinearLayout.LayoutParams buttonLinearParams = (LinearLayout.LayoutParams) buttonLinear.getLayoutParams();
        buttonLinearParams.topMargin = scaleSize(10);
        TextView yesBtn = (TextView) this.alertDialog.findViewById(R.id.yes);
        LinearLayout.LayoutParams yesParams = (LinearLayout.LayoutParams) yesBtn.getLayoutParams();
        yesParams.width = this.screenScaler.scaleTo1280(155);
        yesParams.height = scaleSize(77);
        yesBtn.setPadding(0, 0, 0, scaleSize(10));
        yesBtn.setTextSize(0, this.screenScaler.scaleFloatHeight(34.0f));
        yesBtn.setTypeface(FontLoader.boogalooTypeface);
        TextView noBtn = (TextView) this.alertDialog.findViewById(R.id.no);
        LinearLayout.LayoutParams noBtnParams = (LinearLayout.LayoutParams) noBtn.getLayoutParams();
        noBtnParams.width = this.screenScaler.scaleTo1280(155);
        noBtnParams.height = scaleSize(77);
        noBtnParams.leftMargin = this.screenScaler.scaleTo1280(10);
        noBtn.setPadding(0, 0, 0, scaleSize(10));
        noBtn.setTextSize(0, this.screenScaler.scaleFloatHeight(34.0f));
        noBtn.setTypeface(FontLoader.boogalooTypeface);
        // This alert shows only the single OK button.
        noBtn.setVisibility(View.GONE);
        yesBtn.setTextSize(0, this.screenScaler.scaleFloatHeight(34.0f));
        // OK re-enables the bottom buttons, clears GameState.isDailyBonusScreen (set by the video
        // tap) and dismisses the dialog.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyBonus.this.soundHelper.playClickSound();
                DailyBonus.this.setButtonsEnabled(true);
                GameState.isDailyBonusScreen = false;
                DailyBonus.this.alertDialog.dismiss();
            }
        });
        titleTxt.setText(title);
        message.setText(msg);
        yesBtn.setText(btnText);
        PrefrenceManager.showDialog(this.alertDialog);
        // The bottom buttons are enabled again as soon as the alert is shown, not only when OK is
        // pressed.
        setButtonsEnabled(true);
    }

    @Override
    public void finish() {
        // finish() undoes the state onCreate set up: the active flag, the handler, the dialogs and
        // the active screen value.
        GameState.dailyBonusActive = false;
        Handler handler2 = handler;
        if (handler2 != null) {
            // Removes every pending post, including the nested reveal steps, so none runs against
            // this activity after it finishes.
            handler2.removeCallbacksAndMessages(null);
            // Setting the static field to null also means onPause and onResume, if they run later,
            // publish null to GameState.uiHandler.
            handler = null;
        }
        if (Dashboard.dashboardHandler != null) {
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }
        this.loader.dismiss();
        // The three socket dialogs are closed inside one try, so an exception from any of them is
        // printed and finish goes on.
        try {
            if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
            if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
                SocketManager.challengeDialog.dismiss();
            }
            SocketManager.reconnectPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dialog dialog = this.alertDialog;
        if (dialog != null && dialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        // Set back to 0 before super.finish().
        GameState.activeScreen = 0;
        super.finish();
        // Enter animation 0 and the transition_out exit animation for this screen.
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Like onResume, it re-registers this activity with SocketManager and GameState; the only
     * difference is that the foreground flag is set to false.
     */
    @Override
    public void onPause() {
        super.onPause();
        SocketManager.activity = this;
        SocketManager.context = this;
        GameState.uiHandler = handler;
        PrefrenceManager.isAppInForeground = false;
    }

    /**
     * Registers this activity and its handler each time it comes to the front, then marks the app
     * as in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        SocketManager.activity = this;
        SocketManager.context = this;
        GameState.uiHandler = handler;
        PrefrenceManager.isAppInForeground = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On SDK 19 and above, the flag set from onCreate is re-applied each time the window
        // regains focus.
        if (this.sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}

package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.model.GoldPack;
import app.model.RoundScore;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.ResultAnimationListener;
import app.ui.callbacks.ResultWinChipAnimationListener;
import app.ui.callbacks.ResultEntryAnimationListener;
import app.ui.callbacks.ResultListTypeToken;
import app.ui.callbacks.ResultScreenAnimationListener;
import app.ui.callbacks.ResultScreenBillingConnection;
import app.ui.callbacks.ResultScreenClickListener;
import app.ui.callbacks.ResultScreenFadeListener;
import app.ui.callbacks.ResultScreenMessageHandler;
import app.ui.callbacks.ResultUpdateRunnable;
import app.ui.callbacks.SystemUiFlagListener;
import app.util.ViewUtils;

import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The round result, opened over Playing two seconds after the round ends (RWIN), with the round JSON
 * in the "data" extra: "tbid", "score" (one RoundScore per player), "SINGALROUND", "isTournament".
 * It shows "you won / you lost" with the XP bar, one row per player (deadwood and game points) and
 * the winner's score lines, counted up one after another; the points then fly into the winner's
 * row. A win also sends chips and XP stars flying. GST (1014) starts the next-game countdown,
 * which closes the screen at its end so the table deals the next round; WIN (1012) shows the
 * final result of the game.
 */
public class ResultScreen extends Activity implements View.OnClickListener {

    /**
     * One handler under both names: SocketManager, Playing and the callbacks use gameHandler,
     * LeagueMaster uses uiHandler.
     */
    public static Handler gameHandler;
    public static Handler uiHandler;

    public String logTag = ">>>RESULTSCREEN ";
    /**
     * The result JSON being shown (the RWIN of the intent, or a later WIN).
     */
    public String gameJson = "";

    public SessionHelper soundManager;
    public LoadingDialog loadingHelper;
    public FontLoader fontHelper;
    public GameState sizer = GameState.getInstance();
    public Dialog goldDialog;
    public IInAppBillingService billingService;
    public ResultScreenBillingConnection billingConnection;
    public boolean billingBound;
    public static final int PURCHASE_REQUEST = 1001;
    // The deal whose purchase is under way.
    public GoldPack purchasePack;
    public CountDownTimer countDownTimer;

    /**
     * gameWin: the shown result ends the game (a single-round table, or a player reached the
     * table's points), so a later WIN and other players' exits change nothing. hasResult: the
     * result has been laid out. isPlayerFound: this user has a row (then the banner and XP bar show).
     * youWon: this user's row has w == 1 and rw != 0. leagueFree: a tournament result, shown
     * without the XP sequence. showFinalValue: the score line in flight is the last one, so its end
     * writes the round total and starts nothing more.
     */
    public boolean gameWin, hasResult, isPlayerFound, youWon, leagueFree, showFinalValue;
    /**
     * myGinScore/myXp: this user's XP (0..100 of the level) before and after the round; the bar
     * rolls over when myXp is below myGinScore. winnerCount: score lines shown so far;
     * knockerTypeCode: the number of score lines the round's kind shows (the deadwood points, plus
     * a gin or big gin bonus and an undercut bonus when there is one); 0 for a round without a
     * winner. winnerPos: the row of the round's winner (-1 if none). ginBonus: the points this
     * round adds to the winner's game total.
     */
    public int playerCount, myGinScore, myXp, animatedProgress, winnerCount, knockerTypeCode, winnerPos = -1, ginBonus;
    /**
     * The table's target points, shown as "points/target".
     */
    public int pointValue = Playing.pointValue;
    public long countdownSeconds = 5L;
    /**
     * XP before and after, as a star offset along the bar (XP x 1.54).
     */
    public float progressA, progressB;
    public ArrayList<RoundScore> players = new ArrayList<>();

    // The winner's score lines, in the order they are counted: index into scoreTexts and value.
    public ArrayList<Integer> scoreLines = new ArrayList<>();
    public ArrayList<Integer> lineValues = new ArrayList<>();
    public int roundTotal;
    // This user's row, -1 when not in the result.
    public int myPos = -1;
    public long lastClickTime;
    public int sdkVersion;

    // ── Views ─────────────────────────────────────────────────────────────
    public View winnerTxt, winnerFrame, specialDealFrame, btnLinear, buttonFrame, starIcon;
    public SeekBar lvlSeekBar;
    public TextView xpLevel, xpValue, timerTxt, gameStartTimerRound, undercutTxtA;
    public TextView exitButton, continueButton, dealBuyButton, dealText;
    public FrameLayout chipsFrame;
    public View[] resultRows = new View[3];
    public View[] youTags = new View[3];
    public CircleImageView[] avatars = new CircleImageView[3];
    public TextView[] names = new TextView[3];
    public TextView[] userPoints = new TextView[3];
    /**
     * 0..2: the rows' deadwood; 3: the deadwood sum beside the first score line; 4: the label
     * flying each score line into the round total; 5: the label flying the round total into the
     * game points.
     */
    public TextView[] deadwoodTexts = new TextView[6];
    /**
     * 0: deadwood points, 1: gin / big gin bonus, 2: undercut bonus, 3: round total, 4: the
     * winner's game points.
     */
    public TextView[] scoreTexts = new TextView[5];
    public View[] chipViews = new View[10];
    public View[] xpViews = new View[5];

    /**
     * Scales a value given in the 720-based design space to device pixels.
     */
    public final int scale(int value) {
        return GameState.realScreenHeight * value / 720;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_screen);
        GameState.trackScreen("RESULTSCREEN");
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        fontHelper = new FontLoader(this);
        soundManager = SessionHelper.getInstance(this);
        loadingHelper = new LoadingDialog(this);
        if (PrefrenceManager.isConnected())
            GameMessageSender.sendTableSession(logTag);

        // ── Banner and XP bar ─────────────────────────────────────────────
        winnerFrame = findViewById(R.id.winner_frm);
        winnerTxt = findViewById(R.id.winner_txt);
        setSize(winnerTxt, sizer.scaleTo1280(420), scale(110));
        setSize(findViewById(R.id.xp_frm), sizer.scaleTo1280(420), scale(50));
        xpLevel = findViewById(R.id.xp_level);
        setText(xpLevel, 28.0f);
        lvlSeekBar = findViewById(R.id.lvl_seekbar);
        setSize(lvlSeekBar, sizer.scaleTo1280(154), scale(20));
        ((FrameLayout.LayoutParams) lvlSeekBar.getLayoutParams()).leftMargin = sizer.scaleTo1280(110);
        // The bar only shows progress; the player does not move it.
        lvlSeekBar.setEnabled(false);
        starIcon = findViewById(R.id.star_icon);
        setSize(starIcon, scale(36), scale(36));
        // The star starts at the bar's left end; the XP sequence moves it along by translationX.
        ((FrameLayout.LayoutParams) starIcon.getLayoutParams()).leftMargin = sizer.scaleTo1280(110) - scale(18);
        xpValue = findViewById(R.id.xp_value);
        setText(xpValue, 28.0f);
        timerTxt = findViewById(R.id.timer_txt);
        setText(timerTxt, 30.0f);

        // ── Round detail ──────────────────────────────────────────────────
        View detailLinear = findViewById(R.id.detail_linear);
        detailLinear.setPadding(sizer.scaleTo1280(20), scale(10), sizer.scaleTo1280(20), scale(10));
        undercutTxtA = findViewById(R.id.undercut_txt);
        setText(undercutTxtA, 40.0f);
        for (int i = 0; i < resultRows.length; i++) {
            resultRows[i] = findByName("result_row", i);
            youTags[i] = findByName("you_tag", i);
            setSize(youTags[i], sizer.scaleTo1280(70), scale(34));
            setText((TextView) youTags[i], 22.0f);
            avatars[i] = (CircleImageView) findByName("result_user_img", i);
            setSize(avatars[i], scale(60), scale(60));
            ((LinearLayout.LayoutParams) avatars[i].getLayoutParams()).leftMargin = sizer.scaleTo1280(10);
            names[i] = (TextView) findByName("result_name", i);
            setSize(names[i], sizer.scaleTo1280(250), scale(60));
            names[i].setPadding(sizer.scaleTo1280(10), 0, 0, 0);
            setText(names[i], 28.0f);
            deadwoodTexts[i] = (TextView) findByName("deadwood_txt", i);
            setSize(deadwoodTexts[i], sizer.scaleTo1280(120), scale(60));
            setText(deadwoodTexts[i], 28.0f);
            userPoints[i] = (TextView) findByName("user_point", i);
            setSize(userPoints[i], sizer.scaleTo1280(160), scale(60));
            setText(userPoints[i], 30.0f);
        }
        for (int i = 3; i < deadwoodTexts.length; i++) {
            deadwoodTexts[i] = (TextView) findByName("deadwood_txt", i);
            setText(deadwoodTexts[i], 30.0f);
        }
        setSize(deadwoodTexts[3], sizer.scaleTo1280(150), scale(46));
        for (int i = 0; i < scoreTexts.length; i++) {
            TextView title = (TextView) findByName("score_title", i);
            setSize(title, sizer.scaleTo1280(300), scale(46));
            setText(title, 28.0f);
            scoreTexts[i] = (TextView) findByName("score_txt", i);
            // The first line also holds the deadwood sum, so its value column is narrower.
            setSize(scoreTexts[i], sizer.scaleTo1280(i == 0 ? 160 : 310), scale(46));
            setText(scoreTexts[i], 30.0f);
        }
        gameStartTimerRound = findViewById(R.id.game_start_timer_round);
        setText(gameStartTimerRound, 30.0f);

        // ── Buttons and special deal ──────────────────────────────────────
        buttonFrame = findViewById(R.id.button_frm);
        ((LinearLayout.LayoutParams) buttonFrame.getLayoutParams()).topMargin = scale(14);
        btnLinear = findViewById(R.id.btn_linear);
        exitButton = findViewById(R.id.exit_btn);
        continueButton = findViewById(R.id.continue_btn);
        for (TextView button : new TextView[]{exitButton, continueButton}) {
            setSize(button, sizer.scaleTo1280(220), scale(70));
            ((LinearLayout.LayoutParams) button.getLayoutParams()).leftMargin = sizer.scaleTo1280(15);
            ((LinearLayout.LayoutParams) button.getLayoutParams()).rightMargin = sizer.scaleTo1280(15);
            setText(button, 34.0f);
            button.setOnClickListener(this);
        }
        specialDealFrame = findViewById(R.id.special_deal_frm);
        ((FrameLayout.LayoutParams) specialDealFrame.getLayoutParams()).rightMargin = sizer.scaleTo1280(20);
        findViewById(R.id.special_deal_linear).setPadding(sizer.scaleTo1280(15), scale(15), sizer.scaleTo1280(15), scale(15));
        setText((TextView) findViewById(R.id.special_deal_title), 32.0f);
        ImageView dealImage = findViewById(R.id.special_deal_img);
        setSize(dealImage, scale(120), scale(120));
        dealText = findViewById(R.id.special_deal_txt);
        setSize(dealText, sizer.scaleTo1280(200), ViewGroup.LayoutParams.WRAP_CONTENT);
        setText(dealText, 26.0f);
        // The deal is the Dashboard's pending offer pack; the panel slides in only when there is one.
        GoldPack deal = Dashboard.pendingUser.get();
        if (deal != null) {
            dealText.setText(getString(R.string.dashboard_offer_pack, PrefrenceManager.formatNumber(deal.getTotalGold()), String.valueOf(deal.getPrice())));
            if (deal.getOfferImage() != null && !deal.getOfferImage().equals(""))
                Glide.with(this).load(GameState.toFullUrl(deal.getOfferImage())).placeholder(R.drawable.offer_placeholder).into(dealImage);
        }
        dealBuyButton = findViewById(R.id.special_deal_buy);
        setSize(dealBuyButton, sizer.scaleTo1280(160), scale(60));
        setText(dealBuyButton, 30.0f);
        dealBuyButton.setOnClickListener(this);

        // ── Flying chips and XP stars ─────────────────────────────────────
        // A fixed pool, created once and kept invisible at the layer's top-left until flown.
        chipsFrame = findViewById(R.id.result_chips_frm);
        for (int i = 0; i < chipViews.length; i++) {
            chipViews[i] = new ImageView(this);
            chipsFrame.addView(chipViews[i], new FrameLayout.LayoutParams(scale(40), scale(40)));
            chipViews[i].setBackgroundResource(R.drawable.chip_icon);
            chipViews[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < xpViews.length; i++) {
            xpViews[i] = new ImageView(this);
            chipsFrame.addView(xpViews[i], new FrameLayout.LayoutParams(scale(36), scale(36)));
            xpViews[i].setBackgroundResource(R.drawable.star);
            xpViews[i].setVisibility(View.INVISIBLE);
        }

        gameHandler = new Handler(new ResultScreenMessageHandler(this));
        uiHandler = gameHandler;

        billingConnection = new ResultScreenBillingConnection(this);
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingIntent.setPackage("com.android.vending");
        billingBound = bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);

        // The round result has the same "score" rows as WIN, so it takes the same path (1012):
        // the "you" tags, the XP values and the banner, then showResult.
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("data") != null) {
            Message message = new Message();
            message.what = 1012;
            message.obj = intent.getStringExtra("data");
            gameHandler.sendMessage(message);
        }

        sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiFlagListener(this, decorView));
    }

    public final View findByName(String prefix, int index) {
        return findViewById(getResources().getIdentifier(prefix + (index + 1), "id", getPackageName()));
    }

    public final void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    // Text size unit 0 is pixels.
    public final void setText(TextView view, float size) {
        view.setTextSize(0, sizer.scaleFloatHeight(size));
        view.setTypeface(FontLoader.boogalooTypeface);
    }

    /**
     * Lays out a result: one row per player, the round's kind, the winner's score lines, then the
     * entry animation (whose end, ResultEntryAnimationListener, runs the XP and chip sequence) and the
     * count of the score lines. The "you" fields (isPlayerFound, youWon, XP) are set beforehand by
     * the 1012 handling.
     */
    public static void showResult(final ResultScreen screen, String json) {
        screen.hasResult = true;
        screen.gameJson = json;
        GameState.trackRoundComplete();
        try {
            JSONObject result = new JSONObject(json);
            screen.players = new Gson().fromJson(result.getJSONArray("score").toString(), new ResultListTypeToken(screen).getType());
            screen.leagueFree = result.has("isTournament") && result.getBoolean("isTournament");
            screen.gameWin = result.has("SINGALROUND") && result.getBoolean("SINGALROUND");
            screen.playerCount = screen.players.size();
            screen.winnerPos = -1;
            for (int i = 0; i < screen.resultRows.length; i++) {
                if (i >= screen.players.size()) {
                    screen.resultRows[i].setVisibility(View.GONE);
                    continue;
                }
                RoundScore score = screen.players.get(i);
                screen.resultRows[i].setVisibility(View.VISIBLE);
                Glide.with(screen).load(score.getProfilePic()).placeholder(R.drawable.default_user).into(screen.avatars[i]);
                screen.names[i].setText(score.getPlayerName());
                screen.deadwoodTexts[i].setText(String.valueOf(score.getDeadwood()));
                ViewUtils.appendAndSetText(new StringBuilder().append(score.getPreviousPoints()).append("/"), screen.pointValue, screen.userPoints[i]);
                if (score.getUserId().equals(PrefrenceManager.getUserId())) {
                    screen.myPos = i;
                }
                if (score.getWin() == 1 && screen.winnerPos == -1) {
                    screen.winnerPos = i;
                }
                if (screen.pointValue > 0 && score.getPoints() >= screen.pointValue) {
                    screen.gameWin = true;
                }
            }

            screen.scoreLines.clear();
            screen.lineValues.clear();
            screen.winnerCount = 0;
            screen.roundTotal = 0;
            if (screen.winnerPos == -1) {
                screen.undercutTxtA.setText("DRAW");
                screen.deadwoodTexts[3].setText("");
            } else {
                RoundScore winner = screen.players.get(screen.winnerPos);
                int ginPoints = winner.getGin() + winner.getBigGin();
                int undercut = winner.getUndercut();
                // The deadwood points are what the round gives beyond its bonuses.
                screen.scoreLines.add(0);
                screen.lineValues.add(winner.getRoundPoints() - ginPoints - undercut);
                if (ginPoints > 0) {
                    screen.scoreLines.add(1);
                    screen.lineValues.add(ginPoints);
                }
                if (undercut > 0) {
                    screen.scoreLines.add(2);
                    screen.lineValues.add(undercut);
                }
                screen.undercutTxtA.setText(winner.getBigGin() > 0 ? "BIG GIN!" : winner.getGin() > 0 ? "GIN!" : undercut > 0 ? "UNDERCUT!" : "KNOCK!");
                // The opponents' deadwood against the winner's, e.g. "34 - 5".
                int othersDeadwood = 0;
                for (int i = 0; i < screen.players.size(); i++) {
                    if (i != screen.winnerPos) {
                        othersDeadwood += screen.players.get(i).getDeadwood();
                    }
                }
                screen.deadwoodTexts[3].setText(othersDeadwood + " - " + winner.getDeadwood());
            }
            screen.knockerTypeCode = screen.scoreLines.size();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(screen, screen.logTag, "SHOWRESULT", e);
            e.printStackTrace();
        }

        screen.winnerFrame.setVisibility(screen.isPlayerFound ? View.VISIBLE : View.GONE);
        View entryView = screen.isPlayerFound ? screen.winnerFrame : screen.findViewById(R.id.winer_detail_frm);
        ScaleAnimation entry = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        entry.setDuration(500);
        entry.setInterpolator(new LinearInterpolator());
        entry.setFillAfter(false);
        entry.setAnimationListener(new ResultEntryAnimationListener(screen));
        entryView.startAnimation(entry);
        screen.soundManager.play();

        // The count starts from 0 once the panel has settled.
        if (screen.knockerTypeCode > 0 && gameHandler != null) {
            gameHandler.postDelayed(new ResultUpdateRunnable(screen, true, 0), 1000);
        }
    }

    /**
     * Shows the next score line and flies its value into the round total. The line's listener
     * (ResultAnimationListener) goes on to the following line, or, for the last one, writes the
     * final total; the points then go to the winner's row.
     */
    public void showNextScore() {
        int line = scoreLines.get(winnerCount);
        int value = lineValues.get(winnerCount);
        winnerCount++;
        // The total of the lines shown so far; the value in flight is added when it lands.
        scoreTexts[3].setText(String.valueOf(roundTotal));
        roundTotal += value;
        scoreTexts[line].setText(String.valueOf(value));
        scoreTexts[line].setVisibility(View.VISIBLE);
        showFinalValue = winnerCount == knockerTypeCode;
        TextView label = deadwoodTexts[4];
        label.setText("+" + value);
        label.setVisibility(View.VISIBLE);
        flyView(label, scoreTexts[line], scoreTexts[3], 700, new ResultAnimationListener(this, label, roundTotal, true));
        if (showFinalValue && gameHandler != null) {
            gameHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTotal();
                }
            }, 1200);
        }
    }

    /**
     * Flies the round total to the game points, which show the winner's points before the round;
     * the listener then carries them into the winner's row (animatePointsChip). The point sound
     * plays only when this user won.
     */
    public final void showTotal() {
        RoundScore winner = players.get(winnerPos);
        int before = winner.getPreviousPoints();
        ginBonus = winner.getRoundPoints();
        TextView label = deadwoodTexts[5];
        label.setText(scoreTexts[3].getText());
        label.setVisibility(View.VISIBLE);
        Animation.AnimationListener listener = youWon
                ? new ResultScreenFadeListener(this, label, scoreTexts[4], before)
                : new ResultScreenAnimationListener(this, scoreTexts[4], before);
        flyView(label, scoreTexts[3], scoreTexts[4], 700, listener);
    }

    /**
     * Flies the game points (target, "points/target") into the winner's points in its row (from),
     * which then read count/target, with a pop of the row's points and of the round's kind
     * (undercut).
     */
    public void animatePointsChip(final TextView from, final TextView undercut, final TextView target, final int count) {
        flyView(target, target, from, 700, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtils.appendAndSetText(new StringBuilder().append(count).append("/"), pointValue, from);
                ViewUtils.appendAndSetText(new StringBuilder().append(count).append("/"), pointValue, target);
                soundManager.play();
                from.startAnimation(pop());
                undercut.startAnimation(pop());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // Grows by a fifth and back, around the view's centre.
    public final Animation pop() {
        ScaleAnimation pop = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(250);
        pop.setRepeatCount(1);
        pop.setRepeatMode(Animation.REVERSE);
        pop.setInterpolator(new LinearInterpolator());
        return pop;
    }

    /**
     * A chip of a win flies from the banner to this user's avatar; ResultWinChipAnimationListener hides
     * it, and the last one brings the buttons (and the special deal).
     */
    public static void animateChip(ResultScreen screen, int index) {
        View target = screen.myPos != -1 ? screen.avatars[screen.myPos] : screen.winnerTxt;
        screen.chipViews[index].setVisibility(View.VISIBLE);
        screen.chipViews[index].bringToFront();
        screen.flyView(screen.chipViews[index], screen.winnerTxt, target, 700, new ResultWinChipAnimationListener(screen, index));
    }

    /**
     * An XP star flies from the banner to the star on the XP bar and is hidden when it lands.
     */
    public static void animateXpChip(final ResultScreen screen, final int index) {
        screen.xpViews[index].setVisibility(View.VISIBLE);
        screen.xpViews[index].bringToFront();
        screen.flyView(screen.xpViews[index], screen.winnerTxt, screen.starIcon, 700, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                screen.xpViews[index].setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Moves view from the centre of one view to the centre of another, whatever their parents:
     * the offsets are taken on screen, against view's own place.
     */
    public final void flyView(View view, View from, View to, long duration, Animation.AnimationListener listener) {
        int[] own = centre(view);
        int[] start = centre(from);
        int[] end = centre(to);
        TranslateAnimation move = new TranslateAnimation(start[0] - own[0], end[0] - own[0], start[1] - own[1], end[1] - own[1]);
        move.setDuration(duration);
        move.setInterpolator(new LinearInterpolator());
        move.setFillAfter(false);
        move.setAnimationListener(listener);
        view.startAnimation(move);
    }

    public final int[] centre(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        return location;
    }

    /**
     * Counts seconds down on view with the game-start text; with closeAtEnd the screen closes at 0,
     * back to the table, which deals the next round.
     */
    public void startCountdown(final TextView view, long seconds, final boolean closeAtEnd) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countdownSeconds = seconds;
        view.setVisibility(View.VISIBLE);
        view.setText(getString(R.string.game_start_timer, countdownSeconds));
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so a 5 s countdown reads 5, 4, 3, 2, 1.
                countdownSeconds = (millisUntilFinished + 999L) / 1000L;
                view.setText(getString(R.string.game_start_timer, countdownSeconds));
            }

            @Override
            public void onFinish() {
                countdownSeconds = 0L;
                view.setText(getString(R.string.game_start_timer, countdownSeconds));
                if (closeAtEnd) {
                    finish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * The gold bought from the special deal (HPG, 1065). As in the gold store, the fourth row
     * shows the fifth value and the fifth row the fourth.
     */
    public static void showGoldDialog(ResultScreen screen, long initGold, long value2, long vipGold, long totalGold, long totalGems) {
        if (screen.goldDialog != null && screen.goldDialog.isShowing())
            return;
        screen.goldDialog = new Dialog(screen, R.style.DailogTheme);
        screen.goldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        screen.goldDialog.setContentView(R.layout.purchased_gold);
        screen.goldDialog.setCancelable(false);
        WindowManager.LayoutParams attributes = screen.goldDialog.getWindow().getAttributes();
        attributes.windowAnimations = R.style.PauseDialogAnimation;

        ImageView close = (ImageView) screen.goldDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.width = screen.scale(90);
        closeParams.height = screen.scale(90);
        closeParams.topMargin = screen.scale(20);
        closeParams.rightMargin = screen.scale(20);

        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) screen.goldDialog.findViewById(R.id.background).getLayoutParams();
        backgroundParams.width = screen.sizer.scaleTo1280(816);
        backgroundParams.height = screen.scale(596);

        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) screen.goldDialog.findViewById(R.id.title).getLayoutParams();
        titleParams.width = screen.sizer.scaleTo1280(479);
        titleParams.height = screen.scale(182);
        titleParams.topMargin = screen.scale(-20);

        ((FrameLayout.LayoutParams) screen.goldDialog.findViewById(R.id.center_relative).getLayoutParams()).topMargin = screen.scale(80);

        TextView[] labels = new TextView[5];
        TextView[] values = new TextView[5];
        // The layout has p1..p4 and txt1..txt5 / value1..value5; only the first four rows have a p.
        for (int i = 0; i < 5; i++) {
            if (i < 4) {
                RelativeLayout.LayoutParams pParams = (RelativeLayout.LayoutParams) screen.goldDialog.findViewById(screen.getResources().getIdentifier("p" + (i + 1), "id", screen.getPackageName())).getLayoutParams();
                pParams.width = pParams.height = screen.scale(46);
                pParams.topMargin = screen.scale(70);
            }
            labels[i] = (TextView) screen.goldDialog.findViewById(screen.getResources().getIdentifier("txt" + (i + 1), "id", screen.getPackageName()));
            values[i] = (TextView) screen.goldDialog.findViewById(screen.getResources().getIdentifier("value" + (i + 1), "id", screen.getPackageName()));
            labels[i].setTextSize(0, screen.sizer.scaleFloatHeight(40.0f));
            labels[i].setTypeface(FontLoader.boogalooTypeface);
            values[i].setPadding(0, 0, 0, screen.scale(10));
            values[i].setTextSize(0, screen.sizer.scaleFloatHeight(44.0f));
            values[i].setTypeface(FontLoader.boogalooTypeface);
            LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) values[i].getLayoutParams();
            valueParams.width = screen.sizer.scaleTo1280(160);
            valueParams.height = screen.scale(73);
        }
        close.setOnClickListener(new ResultScreenClickListener(screen));
        values[0].setText(PrefrenceManager.formatNumber(initGold));
        values[1].setText(PrefrenceManager.formatNumber(value2));
        values[2].setText(PrefrenceManager.formatNumber(vipGold));
        values[3].setText(PrefrenceManager.formatNumber(totalGems));
        values[4].setText(PrefrenceManager.formatNumber(totalGold));
        screen.soundManager.play();
        screen.goldDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Taps within one second of the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        soundManager.playClickSound();
        int id = v.getId();
        if (id == R.id.exit_btn) {
            // Leaves the table; the EG reply for this user closes this screen (1004) and Playing.
            loadingHelper.show();
            JSONObject out = new JSONObject();
            try {
                JSONObject inner = new JSONObject();
                inner.put("isEg", 1);
                out.put("en", "EG");
                out.put("data", inner);
                SocketManager.sendRequest(out, "EG");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.continue_btn) {
            // Back to the table, which keeps its own next-game countdown.
            finish();
        } else if (id == R.id.special_deal_buy) {
            buySpecialDeal();
        }
    }

    /**
     * Starts the Play billing purchase of the pending deal; the result comes to onActivityResult.
     */
    public final void buySpecialDeal() {
        GoldPack deal = Dashboard.pendingUser.get();
        if (deal == null || billingService == null)
            return;
        try {
            Bundle buyIntent = billingService.getBuyIntent(3, getPackageName(), deal.getInApp(), "inapp", deal.getId());
            if (buyIntent.getInt("RESPONSE_CODE") != 0)
                return;
            purchasePack = deal;
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            GameMessageSender.sendExceptionLog(this, logTag, "Purchase", e);
            e.printStackTrace();
        }
    }

    /**
     * A completed purchase is consumed (so the pack can be bought again) and sent to the server as
     * HPG; its reply (1065) shows the gold dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PURCHASE_REQUEST || resultCode != RESULT_OK || data == null
                || data.getIntExtra("RESPONSE_CODE", 1) != 0 || purchasePack == null)
            return;
        try {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            JSONObject purchaseJson = new JSONObject(purchaseData);
            loadingHelper.show();
            billingService.consumePurchase(3, getPackageName(), purchaseJson.getString("purchaseToken"));
            GameMessageSender.sendPurchaseGems(purchasePack.getId(), purchasePack.getInApp(), purchaseData, signature,
                    purchaseJson.getString("orderId"), 1, "");
        } catch (JSONException | RemoteException e) {
            GameMessageSender.sendExceptionLog(this, logTag, "PurchaseResult", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.uiHandler = gameHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        GameState.uiHandler = gameHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public void finish() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // With the handlers cleared, Playing may open the next result.
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler = null;
        }
        uiHandler = null;
        if (billingBound) {
            unbindService(billingConnection);
            billingBound = false;
        }
        PrefrenceManager.dismissDialog(goldDialog);
        if (SocketManager.reconnectPopup != null)
            SocketManager.reconnectPopup.dismiss();
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
            SocketManager.challengeDialog.dismiss();
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
            SocketManager.connectionLossDialog.dismiss();
        loadingHelper.dismiss();
        super.finish();
        overridePendingTransition(0, R.anim.transition_out);
    }
}

/*
 * Runs the lobby screen that follows login and turns server replies into what the player sees.
 * onCreate sizes the header, left column, tiles and bottom bar on a 1280 x 720 design base, binds
 * the Play billing service and fills the header from the login reply. A Handler wrapping
 * DashboardMessageHandler then hands each server event to one of the static handle*, show* and
 * update* methods, which write into the views and into shared statics such as the unread counts,
 * the pending deal and the idle timer. Taps go through onClick, which drops any tap within a
 * second of the last one and then either opens a dialog or shows the loader and sends a request
 * whose reply comes back through the handler. onResume points SocketManager and GameState at this
 * instance. finish clears the shared handler and the idle timer only while they still belong to
 * this instance, so a newer dashboard keeps working.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.SpecialModeAdapter;
import app.ads.RewardedAdManager;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.model.AppInfo;
import app.model.Campaign;
import app.model.GoldPack;
import app.model.PlayerInfo;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.ScratchView;
import app.network.SessionHelper;
import app.ui.callbacks.BillingServiceConnection3;
import app.ui.callbacks.CardListTypeToken;
import app.ui.callbacks.ChallengeToggleListener;
import app.ui.callbacks.DashboardActionListener;
import app.ui.callbacks.DashboardAnimationListener;
import app.ui.callbacks.DashboardChipsGainAnimationListener;
import app.ui.callbacks.DashboardButtonListener;
import app.ui.callbacks.DashboardPromoButtonListener;
import app.ui.callbacks.DashboardExitCancelButtonListener;
import app.ui.callbacks.DashboardCancelClickListener;
import app.ui.callbacks.DashboardCloseListener;
import app.ui.callbacks.DashboardCountdownAnimationListener;
import app.ui.callbacks.DashboardIdleCountdownTimer;
import app.ui.callbacks.DashboardConverterLockCountdownTimer;
import app.ui.callbacks.DashboardDialogButtonListener;
import app.ui.callbacks.DashboardDialogListener;
import app.ui.callbacks.DashboardDismissListener;
import app.ui.callbacks.DashboardFaqDismissListener;
import app.ui.callbacks.DashboardErrorCallback;
import app.ui.callbacks.DashboardExitListener;
import app.ui.callbacks.DashboardFlashAnimationListener;
import app.ui.callbacks.DashboardHideListener;
import app.ui.callbacks.DashboardJoinListener;
import app.ui.callbacks.DashboardJsonCallback;
import app.ui.callbacks.DashboardMessageHandler;
import app.ui.callbacks.DashboardPreferenceClickListener;
import app.ui.callbacks.DashboardPrivacyClickListener;
import app.ui.callbacks.DashboardScaleListener;
import app.ui.callbacks.DashboardSoundToggleListener;
import app.ui.callbacks.DashboardSystemUiListener;
import app.ui.callbacks.DashboardTimer;
import app.ui.callbacks.DashboardVibrateToggleListener;
import app.ui.callbacks.DailyCountdownTimer;
import app.ui.callbacks.AppLaunchClickListener;
import app.ui.callbacks.FaqAnimationListener;
import app.ui.callbacks.LanguageClickListener;
import app.ui.callbacks.PlayerListTypeToken;
import app.ui.callbacks.SoundToggleListener;
import app.ui.callbacks.TermsLinkListener;
import app.ui.callbacks.VideoClickListener;
import app.ui.callbacks.VideoRewardHandler;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The lobby after login and the default target of most server messages. It shows the player's
 * header (picture, name, level bar, VIP badge, gold, gems), the game tiles, the hourly magic box,
 * free chips by video with the scratch card, the bottom menu (quests, inbox, leaderboard, buddies,
 * league, weekly winner, how to play) and the settings. Server messages arrive through
 * DashboardMessageHandler; the dialogs and animations are driven by the Dashboard* callbacks.
 * Sizes are set by hand on the 1280 x 720 design base, as on the other screens.
 */
public class Dashboard extends Activity implements View.OnClickListener {

    /**
     * The lobby's handler; SocketManager routes messages here only while it is not null.
     */
    public static Handler dashboardHandler;
    /**
     * The same handler under the name FacebookRewardedVideo and Playing use.
     */
    public static Handler handler;
    /**
     * The game-mode popup (DashboardPromoButtonListener actions), the generic alert and the level-up
     * dialog.
     */
    public static Dialog bonusDialog, errorDialog, levelUpDialog;
    /**
     * Scratch card views, set by DashboardActionListener and read by ScratchView and
     * VideoRewardHandler. animationDuration holds the card's reward amount.
     */
    public static ImageView avatarImage;
    public static MagicTextView coinCountText;
    public static FrameLayout rewardLayout;
    public static ScaleAnimation pulseAnimation2;
    public static long animationDuration;
    public static boolean isRewardShown;
    /**
     * Shared 1 s tap debounce of the dashboard listeners and the special mode tiles.
     */
    public static long lastActionTime;
    /**
     * Unread messages and notifications; the inbox badge shows their sum plus the special offers.
     */
    public static int activeCount, notificationCount;
    /**
     * Seconds left on the timed special offer, counted down by the inbox's offer rows.
     */
    public static long lastTickTime;
    /**
     * True while the tile is still locked: the converter unlocks at level 5 (1149), the Hollywood
     * table by purchase (1148, or HPG with inapp "hollywoodtable").
     */
    public static boolean converterUnlocked, hollywoodUnlocked;
    /**
     * The logged-in player from the SP reply.
     */
    public static PlayerInfo currentUser = new PlayerInfo();
    /**
     * The special deal offered after a hand (GSOC); empty when there is none.
     */
    public static AtomicReference<GoldPack> pendingUser = new AtomicReference<>();
    /**
     * The rewarded-video manager every screen uses, under both of the names its callers use.
     */
    public static RewardedAdManager iabHelper, videoAdManager;
    /**
     * Also copied into GameState.analytics in onCreate, so other code can reach the tracker
     * without a Dashboard reference.
     */
    public static FirebaseAnalytics analyticsTracker;
    /**
     * Idle timer: when it runs out outside a game, the socket is dropped (DashboardIdleCountdownTimer).
     */
    public static CountDownTimer sessionTimer;

    /**
     * Prefix for the exception logs this screen sends, and for the table session message sent on
     * create.
     */
    public String logTag = ">>>DASHBOARD ";
    /**
     * SessionHelper singleton; used here only for the click and coin sounds.
     */
    public SessionHelper adManager;
    /**
     * Shown with a message before each server request; the reply's handler is expected to close
     * it, and finish dismisses it in any case.
     */
    public LoadingDialog loader;
    /**
     * GameState singleton: widths are scaled with scaleTo1280 and text sizes with
     * scaleFloatHeight, while heights and squares use this class's scaleHeight.
     */
    public GameState screenScaler = GameState.getInstance();
    public ScratchView gameHelper;
    /**
     * Null until the billing connection supplies it; purchase refuses to start while it is null or
     * isPurchasing is false.
     */
    public IInAppBillingService billingService;
    /**
     * Set once the billing service is bound.
     */
    public boolean isPurchasing;

    /**
     * One field per kind of dialog. Most show methods return early while that dialog is already
     * showing, so at most one copy exists; finish dismisses every one that is still showing.
     */
    public Dialog buyDialog, dialog3, dialog4, dialogA, exitDialog, exitDialog2, extraBonusDialog, feedbackDialog,
            firstDialog, firstOfferDialog, goldDialog, idleDialog, languageDialog, loadingDialog, loginDialog,
            confirmDialog, specialOfferDialog, dailyBonusDialog;
    /**
     * bonusTimer2: video cooldown; bonusTimer3: maintenance start; bonusCountdown: special offer;
     * offerCountdown: OFC poll; dailyBonusTimer: magic box.
     */
    public CountDownTimer bonusTimer2, bonusTimer3, bonusCountdown, offerCountdown, dailyBonusTimer;

    public LinearLayout achievementLayout, bonusLayout, headerLayout;
    public FrameLayout avatarFrame, countdownFrame, frame1;
    public ImageView backImage, challengeCheck, chatImage, coinImage, converterBadge, converterIcon, doubleMagicImage,
            glowIcon, hollywoodBadge, hollywoodIcon, icon2, magicImage, vipBadge;
    public TextView badgeText, balanceText, balanceText2, bonusButton, bonusText, bonusTimerText, buyHollywoodText,
            chipsText2, coinsLabelText, converterLockText, hollywoodName, levelText2, magicTimerText, questCounter;
    /**
     * The three buttons of the free chips dialog; the index is also the action number passed to
     * DashboardActionListener (0 video, 1 store, 2 scratch card).
     */
    public MagicTextView[] buttonTexts = new MagicTextView[3];
    /**
     * Bottom menu icons: quest, inbox, leaderboard, buddies.
     */
    public ImageView[] cardImages = new ImageView[4];
    /**
     * Tile labels; [6] is the Hollywood tile's.
     */
    public TextView[] centerTexts = new TextView[8];
    /**
     * The push switch of the settings dialog, kept as a field so its toggle listener can reach it.
     */
    public CheckBox notiCheck;
    /**
     * Hidden at VIP level 6, where there is no next level to fill towards.
     */
    public ProgressBar vipProgress;
    /**
     * The level bar: progress is the level percentage.
     */
    public SeekBar volumeSeekBar;

    /**
     * Cooldown after a free-chips video.
     */
    public long dialogDurationMillis = 300000L;
    /**
     * expanded: the bonus panel is open; isAdShowing: the magic box is counting down, which stops
     * the collect bubble.
     */
    public boolean expanded, isAdShowing;
    /**
     * Same order as the dashboard_language_names array: row i of the language dialog shows name i
     * and stores code i.
     */
    public String[] languageCodes = {"en", "es", "fr", "de", "it", "pt"};
    /**
     * The Hollywood unlock product (HTUL): its inapp sku and pack id.
     */
    public String productId, productSku;
    /**
     * VIP badges for VIP levels 1 to 6.
     */
    public int[] vipBadgeResources = {R.drawable.daimond, R.drawable.rhombus, R.drawable.trapezoid,
            R.drawable.hexagon, R.drawable.emerald, R.drawable.tonk_master};

    /**
     * Created first in onCreate, before any text is styled.
     */
    private FontLoader fontHelper;
    private ImageView profileImage, promoImage;
    private TextView nameText, gemsText, maintenanceText;
    /**
     * Icons of the first four tiles only (play now, tables, modes, special); startRotateAnimation
     * takes a step from 0 to 3 into this array.
     */
    private ImageView[] tileIcons = new ImageView[4];
    /**
     * Order sets the header pulse sequence: step 0 add gold, 1 add gems, 2 VIP badge.
     */
    private ImageView[] pulseViews = new ImageView[3];
    /**
     * Unbound in finish and then set to null, so a second finish does not try to unbind again.
     */
    private ServiceConnection billingConnection;
    /**
     * The pack being bought (HPG) or the Hollywood unlock (UHT).
     */
    private String purchasePackId = "", purchaseInApp = "";
    /**
     * First pack of the last EO reply; the special offer's buy button purchases it.
     */
    private GoldPack offerPack;
    /**
     * Promo banners from PB: {image url, type} pairs.
     */
    private List<String[]> promoBanners = new ArrayList<>();
    /**
     * Index of the banner now shown in the promo spot; a tap on the spot opens that same banner.
     */
    private int promoIndex = 0;
    /**
     * Kept only to stop a second special modes dialog from opening and so finish can dismiss it.
     */
    private Dialog specialModesDialog;
    /**
     * This screen's own handler: after a language change a new dashboard may already hold the
     * statics when this one finishes.
     */
    private Handler ownHandler;
    /**
     * Set by showPrompt and read by confirm_yes to choose between rating and sharing; logout has
     * its own yes listener.
     */
    private int promptKind;
    /**
     * Read in onWindowFocusChanged to decide whether the system UI flags are set again.
     */
    private int sdkVersion;
    /**
     * While false, the back key does nothing; nothing in this class changes it from true.
     */
    private boolean backEnabled = true;
    /**
     * Current choices of the table dialog; showTableChoice sets the defaults, fillChoices updates
     * them on tap and table_play joins with them.
     */
    private int tableMode = 1, tablePoint = 0;
    private long tableBet = 0;

    /**
     * Prompt kinds stored in promptKind.
     */
    private static final int PROMPT_LOGOUT = 1, PROMPT_RATE = 2, PROMPT_SHARE = 3;
    /**
     * Offer roles stored as the buy button's tag and read back by buyOffer.
     */
    private static final int OFFER_EXIT = 1, OFFER_FIRST = 2, OFFER_SPECIAL = 3;
    /**
     * Request code of the billing intent; onActivityResult ignores every other code.
     */
    private static final int PURCHASE_REQUEST = 1001;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context before onCreate makes getString and the layouts resolve in the
        // language LocaleContextWrapper selects.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Sizes designed for the 720 px short side: 90 at 1080 gives 135. Square items use it for both
     * sides.
     */
    public int scaleHeight(int value) {
        // Multiplying before dividing keeps small sizes from rounding to zero: 10 on a 1080 px
        // short side gives 1080 * 10 / 720 = 15, not 10 / 720 * 1080 = 0.
        return GameState.realScreenHeight * value / 720;
    }

    /**
     * The scratch card and the cooldown bounce size their squares, heights and offsets with this;
     * it follows the same 720 base as scaleHeight so those stay square.
     */
    public int scaleWidth(int value) {
        return scaleHeight(value);
    }

    /**
     * Static form of scaleHeight for the static handlers and callback classes, which receive the
     * Dashboard as an argument.
     */
    public static int scaleValue(Dashboard dashboard, int value) {
        return dashboard.scaleHeight(value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below keep an order: views are found and sized before setData, because
        // showProfile writes into them; the handler exists before the first timer and message;
        // billing is bound before any purchase can be tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        GameState.trackScreen("DASHBOARD");
        // Any uncaught exception on any thread of the process now goes to CrashRestartHandler, not
        // to the default crash handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        fontHelper = new FontLoader(this);
        adManager = SessionHelper.getInstance(this);
        loader = new LoadingDialog(this);
        analyticsTracker = FirebaseAnalytics.getInstance(this);
        GameState.analytics = analyticsTracker;

        // Only sent while a connection is up; otherwise nothing goes out here.
        if (PrefrenceManager.isConnected())
            GameMessageSender.sendTableSession(logTag);

        setupHeader();
        setupLeftColumn();
        setupTiles();
        setupBottomBar();

        // The maintenance banner stays hidden until startCountdown makes it visible.
        maintenanceText = (TextView) findViewById(R.id.maintenance_txt);
        FrameLayout.LayoutParams maintenanceParams = (FrameLayout.LayoutParams) maintenanceText.getLayoutParams();
        maintenanceParams.topMargin = scaleHeight(100);
        maintenanceParams.height = scaleHeight(34);
        style(maintenanceText, 26);

        // Holds the floating "+gold" text that showChipsGain animates next to the balance.
        bonusText = (TextView) findViewById(R.id.bonus_txt);
        FrameLayout.LayoutParams bonusParams = (FrameLayout.LayoutParams) bonusText.getLayoutParams();
        bonusParams.topMargin = scaleHeight(100);
        bonusParams.rightMargin = screenScaler.scaleTo1280(420);
        style(bonusText, 44);

        // Hidden by PromoBannerTask when there are no banners; a tap opens the banner currently
        // shown.
        promoImage = (ImageView) findViewById(R.id.promo_img);
        FrameLayout.LayoutParams promoParams = (FrameLayout.LayoutParams) promoImage.getLayoutParams();
        promoParams.width = screenScaler.scaleTo1280(170);
        promoParams.height = scaleHeight(250);
        promoParams.topMargin = scaleHeight(130);
        promoParams.rightMargin = screenScaler.scaleTo1280(15);
        promoImage.setOnClickListener(this);

        // All three fields hold the same Handler. ownHandler is the one finish compares against,
        // so it only clears the shared statics if no newer dashboard has replaced them.
        dashboardHandler = new Handler(new DashboardMessageHandler(this));
        handler = dashboardHandler;
        ownHandler = dashboardHandler;

        // Rewards from finished videos go to VideoRewardHandler; the same manager serves the
        // double magic box and the 500 gold video.
        iabHelper = new RewardedAdManager(this, getApplicationContext(), new VideoRewardHandler(this));
        videoAdManager = iabHelper;

        // Binding can throw, for example when the billing app is missing. The error is logged and
        // billingService stays null, so a later purchase shows the warning alert instead of
        // crashing.
        try {
            billingConnection = new BillingServiceConnection3(this);
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // The intent names an explicit package, because recent Android versions reject binding
            // to a service with an implicit intent.
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            GameMessageSender.sendExceptionLog(this, logTag, "BindBilling", e);
            e.printStackTrace();
        }

        // The login reply comes in the "SPDATA" extra; true marks it as the first load, which
        // starts the badge poll and the idle timer.
        setData(getIntent().getStringExtra("SPDATA"), true);

        // Starts the three looping decorations at their first step: the tile wobble from tile 0,
        // the header pulse from add gold, and the bottom wave from slot 3 counting down.
        startRotateAnimation(0);
        pulseIcon(this, 0);
        animateChipToSlot(this, 3);

        // The same flag value set here is set again in onWindowFocusChanged each time the window
        // regains focus.
        sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new DashboardSystemUiListener(this, decorView));
    }

    /**
     * Heights and square sides use scaleHeight and widths use scaleTo1280, so icons stay square
     * while rows stretch on wider screens.
     */
    private void setupHeader() {
        LinearLayout header = (LinearLayout) findViewById(R.id.header_linear);
        ((FrameLayout.LayoutParams) header.getLayoutParams()).height = scaleHeight(100);

        FrameLayout profileFrame = (FrameLayout) findViewById(R.id.profile_frm);
        LinearLayout.LayoutParams profileParams = (LinearLayout.LayoutParams) profileFrame.getLayoutParams();
        profileParams.width = profileParams.height = scaleHeight(84);
        profileParams.leftMargin = screenScaler.scaleTo1280(10);
        profileImage = (ImageView) findViewById(R.id.profile_img);
        profileFrame.setOnClickListener(this);

        LinearLayout nameLinear = (LinearLayout) findViewById(R.id.name_linear);
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) nameLinear.getLayoutParams();
        nameParams.width = screenScaler.scaleTo1280(200);
        nameParams.leftMargin = screenScaler.scaleTo1280(10);
        nameText = (TextView) findViewById(R.id.user_name);
        style(nameText, 24);
        FrameLayout levelFrame = (FrameLayout) findViewById(R.id.level_frm);
        LinearLayout.LayoutParams levelFrameParams = (LinearLayout.LayoutParams) levelFrame.getLayoutParams();
        levelFrameParams.width = screenScaler.scaleTo1280(180);
        levelFrameParams.height = scaleHeight(22);
        // Max 100 matches the "per" percentage that showLevel writes as the progress.
        volumeSeekBar = (SeekBar) findViewById(R.id.level_seek);
        volumeSeekBar.setMax(100);
        // The bar only shows the level; it is not dragged.
        volumeSeekBar.setEnabled(false);
        // The level marker; showLevel moves it along the bar by changing its left margin.
        avatarFrame = (FrameLayout) findViewById(R.id.level_marker);
        FrameLayout.LayoutParams markerParams = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
        markerParams.width = markerParams.height = scaleHeight(22);
        levelText2 = (TextView) findViewById(R.id.level_txt);
        style(levelText2, 20);

        FrameLayout vipFrame = (FrameLayout) findViewById(R.id.vip_frm);
        LinearLayout.LayoutParams vipFrameParams = (LinearLayout.LayoutParams) vipFrame.getLayoutParams();
        vipFrameParams.width = screenScaler.scaleTo1280(90);
        vipFrameParams.height = scaleHeight(90);
        vipFrameParams.leftMargin = screenScaler.scaleTo1280(10);
        vipBadge = (ImageView) findViewById(R.id.vip_badge);
        FrameLayout.LayoutParams vipBadgeParams = (FrameLayout.LayoutParams) vipBadge.getLayoutParams();
        vipBadgeParams.width = vipBadgeParams.height = scaleHeight(60);
        vipProgress = (ProgressBar) findViewById(R.id.vip_progress);
        FrameLayout.LayoutParams vipProgressParams = (FrameLayout.LayoutParams) vipProgress.getLayoutParams();
        vipProgressParams.width = screenScaler.scaleTo1280(80);
        vipProgressParams.height = scaleHeight(12);
        vipFrame.setOnClickListener(this);

        LinearLayout goldLinear = (LinearLayout) findViewById(R.id.gold_linear);
        LinearLayout gemsLinear = (LinearLayout) findViewById(R.id.gems_linear);
        // Both rows get the same height and margin and route taps to onClick, where their ids send
        // different requests.
        for (LinearLayout linear : new LinearLayout[]{goldLinear, gemsLinear}) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
            params.height = scaleHeight(60);
            params.leftMargin = screenScaler.scaleTo1280(20);
            linear.setOnClickListener(this);
        }
        // The coin, add gold, gem and add gems icons, all 50 design px squares.
        for (int id : new int[]{R.id.coin_icon, R.id.add_gold, R.id.gems_icon, R.id.add_gems}) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(id).getLayoutParams();
            params.width = params.height = scaleHeight(50);
        }
        chipsText2 = (TextView) findViewById(R.id.chips_txt);
        gemsText = (TextView) findViewById(R.id.gems_txt);
        ((LinearLayout.LayoutParams) chipsText2.getLayoutParams()).width = screenScaler.scaleTo1280(170);
        ((LinearLayout.LayoutParams) gemsText.getLayoutParams()).width = screenScaler.scaleTo1280(110);
        style(chipsText2, 32);
        style(gemsText, 32);
        coinsLabelText = (TextView) findViewById(R.id.offer_txt);
        style(coinsLabelText, 24);
        // Collected for pulseIcon, which animates these one after another.
        pulseViews[0] = (ImageView) findViewById(R.id.add_gold);
        pulseViews[1] = (ImageView) findViewById(R.id.add_gems);
        pulseViews[2] = vipBadge;

        // Opens the settings dialog through onClick.
        ImageView settings = (ImageView) findViewById(R.id.settings_btn);
        LinearLayout.LayoutParams settingsParams = (LinearLayout.LayoutParams) settings.getLayoutParams();
        settingsParams.width = settingsParams.height = scaleHeight(64);
        settingsParams.leftMargin = screenScaler.scaleTo1280(20);
        settings.setOnClickListener(this);
    }

    /**
     * Builds the magic box, the free chips frame and the expandable bonus panel, one above the
     * other in the left column.
     */
    private void setupLeftColumn() {
        LinearLayout left = (LinearLayout) findViewById(R.id.left_linear);
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) left.getLayoutParams();
        leftParams.width = screenScaler.scaleTo1280(180);
        leftParams.topMargin = scaleHeight(145);
        leftParams.leftMargin = screenScaler.scaleTo1280(10);

        FrameLayout magicFrame = (FrameLayout) findViewById(R.id.magic_frm);
        ((LinearLayout.LayoutParams) magicFrame.getLayoutParams()).height = scaleHeight(160);
        glowIcon = (ImageView) findViewById(R.id.glow_img);
        magicImage = (ImageView) findViewById(R.id.magic_img);
        doubleMagicImage = (ImageView) findViewById(R.id.double_magic_img);
        FrameLayout.LayoutParams glowParams = (FrameLayout.LayoutParams) glowIcon.getLayoutParams();
        glowParams.width = glowParams.height = scaleHeight(150);
        FrameLayout.LayoutParams magicParams = (FrameLayout.LayoutParams) magicImage.getLayoutParams();
        magicParams.width = magicParams.height = scaleHeight(100);
        magicParams.topMargin = scaleHeight(10);
        FrameLayout.LayoutParams doubleParams = (FrameLayout.LayoutParams) doubleMagicImage.getLayoutParams();
        doubleParams.width = doubleParams.height = scaleHeight(56);
        doubleParams.bottomMargin = scaleHeight(40);
        countdownFrame = (FrameLayout) findViewById(R.id.countdown_frm);
        ((FrameLayout.LayoutParams) countdownFrame.getLayoutParams()).height = scaleHeight(40);
        magicTimerText = (TextView) findViewById(R.id.magic_timer_txt);
        style(magicTimerText, 26);
        achievementLayout = (LinearLayout) findViewById(R.id.achievement_linear);
        ((FrameLayout.LayoutParams) achievementLayout.getLayoutParams()).height = scaleHeight(40);
        style((TextView) findViewById(R.id.achievement_txt), 24);
        chatImage = (ImageView) findViewById(R.id.chat_img);
        FrameLayout.LayoutParams chatParams = (FrameLayout.LayoutParams) chatImage.getLayoutParams();
        chatParams.width = screenScaler.scaleTo1280(90);
        chatParams.height = scaleHeight(44);
        magicImage.setOnClickListener(this);
        doubleMagicImage.setOnClickListener(this);
        // The glow turns slowly behind the box.
        RotateAnimation glowAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        glowAnimation.setDuration(6000L);
        glowAnimation.setInterpolator(new LinearInterpolator());
        glowAnimation.setRepeatCount(Animation.INFINITE);
        glowIcon.startAnimation(glowAnimation);

        // Taps on the frame itself open the free chips dialog; the coin and video icons inside get
        // their own listener below.
        frame1 = (FrameLayout) findViewById(R.id.free_chips_frm);
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) frame1.getLayoutParams();
        frameParams.height = scaleHeight(120);
        frameParams.topMargin = scaleHeight(10);
        coinImage = (ImageView) findViewById(R.id.free_coin_img);
        FrameLayout.LayoutParams coinParams = (FrameLayout.LayoutParams) coinImage.getLayoutParams();
        coinParams.width = coinParams.height = scaleHeight(70);
        coinParams.topMargin = scaleHeight(8);
        icon2 = (ImageView) findViewById(R.id.video_icon);
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) icon2.getLayoutParams();
        iconParams.width = iconParams.height = scaleHeight(40);
        balanceText2 = (TextView) findViewById(R.id.free_chips_txt);
        style(balanceText2, 28);
        // The label shows the fixed 500 gold reward of the free chips video.
        balanceText2.setText(String.valueOf(500L));
        frame1.setOnClickListener(this);
        // The coin and the video icon start the 500 gold video at once; the rest of the frame
        // opens the free chips choices.
        coinImage.setOnClickListener(new VideoClickListener(this));
        icon2.setOnClickListener(new VideoClickListener(this));

        // Toggles bonusLayout open and closed through onClick.
        bonusButton = (TextView) findViewById(R.id.bonus_btn);
        LinearLayout.LayoutParams bonusButtonParams = (LinearLayout.LayoutParams) bonusButton.getLayoutParams();
        bonusButtonParams.height = scaleHeight(50);
        bonusButtonParams.topMargin = scaleHeight(10);
        style(bonusButton, 28);
        bonusButton.setOnClickListener(this);
        bonusLayout = (LinearLayout) findViewById(R.id.bonus_linear);
        bonusTimerText = (TextView) findViewById(R.id.bonus_timer_txt);
        TextView freeBonus = (TextView) findViewById(R.id.free_bonus_txt);
        // Both texts get the same size and route to onClick: the timer text asks for the daily
        // bonus, the free bonus text opens the free chips dialog.
        for (TextView text : new TextView[]{bonusTimerText, freeBonus}) {
            ((LinearLayout.LayoutParams) text.getLayoutParams()).height = scaleHeight(50);
            style(text, 26);
            text.setOnClickListener(this);
        }
    }

    /**
     * Eight tiles described by parallel id arrays: index i sizes tile i, its icon, and the label
     * found by the name "center_txt" + (i + 1), so tile 7 (the Hollywood one) has its label in
     * centerTexts[6].
     */
    private void setupTiles() {
        LinearLayout tiles = (LinearLayout) findViewById(R.id.tiles_linear);
        FrameLayout.LayoutParams tilesParams = (FrameLayout.LayoutParams) tiles.getLayoutParams();
        tilesParams.leftMargin = screenScaler.scaleTo1280(200);
        tilesParams.topMargin = scaleHeight(135);
        int[] tileIds = {R.id.play_now_rel, R.id.tables_rel, R.id.modes_rel, R.id.special_rel,
                R.id.tournament_rel, R.id.live_rel, R.id.hollywood_frm, R.id.converter_rel};
        int[] iconIds = {R.id.play_now_img, R.id.tables_img, R.id.modes_img, R.id.special_img,
                R.id.tournament_img, R.id.live_img, R.id.hollywood_img, R.id.converter_img};
        for (int i = 0; i < tileIds.length; i++) {
            View tile = findViewById(tileIds[i]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tile.getLayoutParams();
            params.width = screenScaler.scaleTo1280(200);
            params.height = scaleHeight(215);
            params.leftMargin = screenScaler.scaleTo1280(10);
            params.topMargin = scaleHeight(10);
            tile.setOnClickListener(this);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) findViewById(iconIds[i]).getLayoutParams();
            iconParams.width = iconParams.height = scaleHeight(105);
            iconParams.topMargin = scaleHeight(12);
            centerTexts[i] = (TextView) findViewById(getResources().getIdentifier("center_txt" + (i + 1), "id", getPackageName()));
            ((RelativeLayout.LayoutParams) centerTexts[i].getLayoutParams()).topMargin = scaleHeight(6);
            style(centerTexts[i], 28);
            // Only the first four icons join the wobble loop.
            if (i < 4)
                tileIcons[i] = (ImageView) findViewById(iconIds[i]);
        }

        // Lock overlay of the Hollywood tile: lock icon, badge, header strip, name and buy text,
        // which showHollywoodUnlocked hides.
        hollywoodIcon = (ImageView) findViewById(R.id.hollywood_icon);
        hollywoodBadge = (ImageView) findViewById(R.id.hollywood_badge);
        headerLayout = (LinearLayout) findViewById(R.id.hollywood_header);
        hollywoodName = (TextView) findViewById(R.id.hollywood_name);
        buyHollywoodText = (TextView) findViewById(R.id.buy_hollywood_txt);
        FrameLayout.LayoutParams lockParams = (FrameLayout.LayoutParams) hollywoodIcon.getLayoutParams();
        lockParams.width = lockParams.height = scaleHeight(60);
        lockParams.topMargin = scaleHeight(35);
        FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) hollywoodBadge.getLayoutParams();
        badgeParams.width = badgeParams.height = scaleHeight(44);
        ((FrameLayout.LayoutParams) headerLayout.getLayoutParams()).height = scaleHeight(34);
        style(hollywoodName, 22);
        style(buyHollywoodText, 22);

        // The converter badge, level text and block icon are toggled by showProfile from the
        // player's level.
        converterIcon = (ImageView) findViewById(R.id.converter_img);
        converterBadge = (ImageView) findViewById(R.id.converter_badge);
        RelativeLayout.LayoutParams converterBadgeParams = (RelativeLayout.LayoutParams) converterBadge.getLayoutParams();
        converterBadgeParams.width = converterBadgeParams.height = scaleHeight(44);
        balanceText = (TextView) findViewById(R.id.converter_level_txt);
        converterLockText = (TextView) findViewById(R.id.converter_lock_txt);
        style(balanceText, 24);
        style(converterLockText, 22);
    }

    /**
     * Seven menu entries share one size; the first four icons go into cardImages for the bottom
     * wave.
     */
    private void setupBottomBar() {
        LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom_linear);
        ((FrameLayout.LayoutParams) bottom.getLayoutParams()).height = scaleHeight(100);
        int[] frameIds = {R.id.quest_frm, R.id.inbox_frm, R.id.leader_frm, R.id.buddies_frm, R.id.league_frm,
                R.id.weekly_frm, R.id.how_to_play_frm};
        int[] iconIds = {R.id.quest_img, R.id.inbox_img, R.id.leader_img, R.id.buddies_img, R.id.league_img,
                R.id.weekly_img, R.id.how_to_play_img};
        int[] labelIds = {R.id.quest_txt, R.id.inbox_txt, R.id.leader_txt, R.id.buddies_txt, R.id.league_txt,
                R.id.weekly_txt, R.id.how_to_play_txt};
        for (int i = 0; i < frameIds.length; i++) {
            View frame = findViewById(frameIds[i]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
            params.width = screenScaler.scaleTo1280(140);
            params.leftMargin = screenScaler.scaleTo1280(8);
            frame.setOnClickListener(this);
            ImageView icon = (ImageView) findViewById(iconIds[i]);
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = iconParams.height = scaleHeight(60);
            iconParams.topMargin = scaleHeight(4);
            if (i < cardImages.length)
                cardImages[i] = icon;
            style((TextView) findViewById(labelIds[i]), 22);
        }
        // The quest "!" marker and the inbox count, both small squares in the corners of their
        // entries.
        questCounter = (TextView) findViewById(R.id.quest_counter_txt);
        badgeText = (TextView) findViewById(R.id.badge_txt);
        for (TextView counter : new TextView[]{questCounter, badgeText}) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) counter.getLayoutParams();
            params.width = params.height = scaleHeight(34);
            params.rightMargin = screenScaler.scaleTo1280(30);
            style(counter, 20);
        }
    }

    /**
     * Sizes are set in px scaled from the design base, not in sp, so the system font scale has no
     * effect on them.
     */
    private void style(TextView text, float size) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(size));
        text.setTypeface(FontLoader.boogalooTypeface);
    }

    /**
     * Sets the font and px size of every text in a dialog's content.
     */
    private void styleAll(View view, float size) {
        if (view instanceof TextView) {
            style((TextView) view, size);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                styleAll(group.getChildAt(i), size);
        }
    }

    /**
     * Every dashboard dialog shares this setup: the theme, no title bar, the pause animation and
     * no cancel on back or outside taps.
     */
    private Dialog newDialog(int layout) {
        Dialog dialog = new Dialog(this, R.style.DailogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Not cancelable: only the dialog's own buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        return dialog;
    }

    /**
     * Sizes a dialog's panel on the design base and sets the font of its texts; a close button
     * with the id dialog_close dismisses the dialog through onClick.
     */
    private void sizePanel(Dialog dialog, int width, int height, float textSize) {
        // Requires a dialog_panel view with FrameLayout params. The close button is tagged with
        // its dialog so the dialog_close case in onClick knows what to dismiss. Callers that want
        // a different close action must set their listener after this call, as settings, FAQ and
        // the promo popup do, since it replaces this one.
        View panel = dialog.findViewById(R.id.dialog_panel);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
        params.width = screenScaler.scaleTo1280(width);
        params.height = scaleHeight(height);
        styleAll(panel, textSize);
        View close = dialog.findViewById(R.id.dialog_close);
        if (close != null) {
            FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
            closeParams.width = closeParams.height = scaleHeight(60);
            close.setTag(dialog);
            close.setOnClickListener(this);
        }
    }

    /**
     * Locale.US keeps the digits as 0 to 9 whatever language the app runs in; 5 gives "05", 12
     * gives "12".
     */
    private String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Reads the SP reply: the player's id, name, picture and gold are stored, the header shown and
     * the login's first jobs started (the badge poll and the idle timer). fromIntent is true for
     * the "SPDATA" extra and false for a later SP (1001).
     */
    public void setData(String json, boolean fromIntent) {
        // Any missing key throws JSONException, which skips every later step. A reply without
        // "_ispush" therefore also skips the badge poll, the idle timer and the Hollywood check.
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            PrefrenceManager.setUserId(data.getString("_id"));
            PrefrenceManager.setUserName(data.getString("pn"));
            PrefrenceManager.setProfilePic(data.getString("pp"));
            PrefrenceManager.setGold(data.getLong("gold"));
            // The whole data object is also mapped onto PlayerInfo, which keeps the logged-in
            // player for other screens.
            currentUser = new Gson().fromJson(data.toString(), PlayerInfo.class);
            showProfile(data);
            PrefrenceManager.setPushEnabled(data.getBoolean("_ispush"));
            if (fromIntent) {
                // The first badge poll goes out a second later, once the screen is resumed and
                // the socket's context points at it.
                restartTimer(this, 1);
                // The idle timer runs for GameState.socketIdeal seconds.
                startOfferTimer(this, GameState.socketIdeal);
            }
            // Read last: a login without it leaves the Hollywood tile locked.
            hollywoodUnlocked = !data.getBoolean("hollywood");
            // hollywoodUnlocked is false when the reply's "hollywood" is true; then the lock
            // overlay is hidden and the tile label moved to the centre.
            if (!hollywoodUnlocked)
                showHollywoodUnlocked();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, logTag, "SetData", e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the profile fields of an SP or UUP reply in the header: name, picture, gold, gems,
     * level and VIP level. The converter stays locked below level 5.
     */
    private void showProfile(JSONObject data) throws JSONException {
        nameText.setText(data.getString("pn"));
        Glide.with(getApplicationContext()).load(GameState.toFullUrl(data.getString("pp")))
                .apply(new RequestOptions().placeholder(R.drawable.default_user)).into(profileImage);
        PrefrenceManager.setGold(data.getLong("gold"));
        PrefrenceManager.setGems(data.getLong("gems"));
        chipsText2.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
        gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
        JSONObject level = data.getJSONObject("level");
        showLevel(level.getInt("clvl"), level.getInt("per"));
        converterUnlocked = level.getInt("clvl") < 5;
        converterBadge.setVisibility(converterUnlocked ? View.VISIBLE : View.INVISIBLE);
        balanceText.setVisibility(converterUnlocked ? View.VISIBLE : View.INVISIBLE);
        converterIcon.setBackgroundResource(converterUnlocked ? R.drawable.ic_block : R.drawable.ic_conveter);
        showVipLevel(data.getJSONObject("vip_level"));
    }

    /**
     * Example: 50 percent puts the marker at scaleTo1280(50 * 1.44 + 10) = scaleTo1280(82); 0
     * gives 10 and 100 gives 154, within the 180 wide level frame.
     */
    private void showLevel(int level, int percent) {
        volumeSeekBar.setProgress(percent);
        levelText2.setText(getString(R.string.lvl_dash, level));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
        // The marker moves along the bar with the percentage, as in the LINFO update.
        params.leftMargin = screenScaler.scaleTo1280((int) (percent * 1.44 + 10.0));
        // Setting the params again makes the view lay out anew; only changing the fields would not
        // move a view that is already laid out.
        avatarFrame.setLayoutParams(params);
    }

    /**
     * vip_lvl is expected from 1 to 6, since it indexes vipBadgeResources as level - 1. Below 6
     * the bar runs from 0 to nextLvpoint with point as progress.
     */
    private void showVipLevel(JSONObject vipLevel) throws JSONException {
        int level = vipLevel.getInt("vip_lvl");
        vipBadge.setBackgroundResource(vipBadgeResources[level - 1]);
        if (level != 6) {
            vipProgress.setVisibility(View.VISIBLE);
            vipProgress.setMax(vipLevel.getInt("nextLvpoint"));
            vipProgress.setProgress(vipLevel.getInt("point"));
        } else {
            vipProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole lock overlay and centres the tile's content; the label's negative margin of
     * 10 design px pulls it up into the space the lock used.
     */
    private void showHollywoodUnlocked() {
        hollywoodBadge.setVisibility(View.INVISIBLE);
        hollywoodIcon.setVisibility(View.INVISIBLE);
        headerLayout.setVisibility(View.INVISIBLE);
        hollywoodName.setVisibility(View.INVISIBLE);
        buyHollywoodText.setVisibility(View.INVISIBLE);
        ((FrameLayout.LayoutParams) findViewById(R.id.hollywood_lin).getLayoutParams()).gravity = Gravity.CENTER;
        ((RelativeLayout.LayoutParams) centerTexts[6].getLayoutParams()).topMargin = scaleValue(this, -10);
        centerTexts[6].setLayoutParams(centerTexts[6].getLayoutParams());
    }

    /**
     * Example: 2 unread messages, 1 notification and 3 special offers show "6"; a sum of 0 hides
     * the badge.
     */
    private void updateBadge() {
        int total = activeCount + notificationCount + GameState.screens.size();
        if (total >= 1) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(PrefrenceManager.formatNumber(total));
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an event with an empty data object through the acknowledged channel, after showing the
     * loader; the quest and weekly winner screens use it.
     */
    private void sendRequest(String event) {
        loader.show();
        loader.setMessage(getString(R.string.loader_msg));
        JSONObject object = new JSONObject();
        try {
            object.put("en", event);
            object.put("data", new JSONObject());
            SocketManager.sendRequestAck(object, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loader as sendRequest, without sending anything.
     */
    private void showLoader() {
        loader.show();
        loader.setMessage(getString(R.string.loader_msg));
    }

    /**
     * lastActionTime is shared with the other dashboard listeners. A tap less than 1000 ms after
     * the last accepted one is dropped without a sound: taps at 0 and 800 ms leave only the first,
     * and a tap at 1200 ms works, since only accepted taps move the time.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastActionTime < 1000L)
            return;
        lastActionTime = SystemClock.elapsedRealtime();
        adManager.playClickSound();
        switch (v.getId()) {
            // The tag is the dialog given to sizePanel. Closing an offer dialog clears
            // offerDialogShown so a later offer can show.
            case R.id.dialog_close:
                Dialog dialog = (Dialog) v.getTag();
                if (dialog == specialOfferDialog || dialog == firstOfferDialog)
                    GameState.offerDialogShown = false;
                PrefrenceManager.dismissDialog(dialog);
                break;
            // The profile picture asks the server for the player's profile (MP).
            case R.id.profile_frm:
                showLoader();
                GameMessageSender.sendMpRequest();
                break;
            // The VIP badge sends the request that GameMessageSender names sendVideoCompleted.
            case R.id.vip_frm:
                showLoader();
                GameMessageSender.sendVideoCompleted();
                break;
            // Opens the gold store through the status request, with a fixed loader message.
            case R.id.gold_linear:
                loader.setMessage("Please Wait...");
                loader.show();
                GameMessageSender.sendGetStatus();
                break;
            case R.id.gems_linear:
                showLoader();
                GameMessageSender.sendGetGems();
                break;
            case R.id.settings_btn:
                showSettings();
                break;
            // Clears videoBonus so the collect is not doubled.
            case R.id.magic_img:
                // Plain collect of the magic box.
                GameState.videoBonus = false;
                showLoader();
                GameMessageSender.sendVideoMessage();
                break;
            case R.id.double_magic_img:
                // Collect doubled after a video; VideoRewardHandler sends CMB with video set.
                GameState.isVideoMessage = true;
                GameState.videoBonus = true;
                loader.show();
                loader.setMessage(getString(R.string.video_loading));
                iabHelper.showRewardedAd();
                break;
            case R.id.free_chips_frm:
            case R.id.free_bonus_txt:
                showBuyDialog();
                break;
            case R.id.bonus_btn:
                // The pulse runs only while the panel is open; it is cleared on close so no
                // animation keeps running on a hidden view.
                expanded = !expanded;
                bonusLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                if (expanded) {
                    ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
                    pulse.setDuration(600L);
                    pulse.setRepeatMode(Animation.REVERSE);
                    pulse.setRepeatCount(Animation.INFINITE);
                    bonusTimerText.startAnimation(pulse);
                } else {
                    bonusTimerText.clearAnimation();
                }
                break;
            case R.id.bonus_timer_txt:
                // Daily bonus: the same MDB request the interstitial close sends.
                showLoader();
                GameState.closeListener.onClose();
                break;
            case R.id.play_now_rel:
                playNow();
                break;
            // All six variants: the three plain ones and the three joker ones.
            case R.id.tables_rel:
                showTableChoice(new int[]{1, 2, 3, 4, 5, 6});
                break;
            // "d" means no featured image, so the popup shows only the action tiles under this
            // title.
            case R.id.modes_rel:
                showPromoDialog(this, "d", "", getString(R.string.dashboard_modes));
                break;
            case R.id.special_rel:
                showSpecialModes();
                break;
            case R.id.tournament_rel:
                showLoader();
                GameMessageSender.sendLtRequest();
                break;
            case R.id.live_rel:
                showLoader();
                GameMessageSender.sendLiveTableClick();
                break;
            // Three cases: hollywoodUnlocked false asks to open the game; true with a known unlock
            // product starts the purchase; true without one shows the locked alert.
            case R.id.hollywood_frm:
                if (!hollywoodUnlocked) {
                    showLoader();
                    GameMessageSender.sendShowGame();
                } else if (productId != null) {
                    purchase(productId, productSku);
                } else {
                    showPromoBanner(this, getString(R.string.alert), getString(R.string.dashboard_hollywood_locked), getString(R.string.btn_ok));
                }
                break;
            // converterUnlocked true means the player is below level 5: the lock text shows and a
            // 3 s timer with 1 s ticks starts instead of opening the converter.
            case R.id.converter_rel:
                if (converterUnlocked) {
                    converterLockText.setVisibility(View.VISIBLE);
                    new DashboardConverterLockCountdownTimer(this, 3000L, 1000L).start();
                } else {
                    startActivity(new Intent(this, GemsConverter.class));
                    overridePendingTransition(R.anim.transition_in, 0);
                }
                break;
            case R.id.quest_frm:
                sendRequest("QUD");
                break;
            case R.id.inbox_frm:
                showLoader();
                GameMessageSender.sendNdRequest();
                break;
            case R.id.leader_frm:
                showLoader();
                GameMessageSender.sendLeaderboard(0);
                break;
            case R.id.buddies_frm:
                showLoader();
                GameMessageSender.sendBetHistory();
                break;
            case R.id.league_frm:
                showLoader();
                GameMessageSender.sendLiveInfo();
                break;
            case R.id.weekly_frm:
                sendRequest("WWL");
                break;
            case R.id.how_to_play_frm:
            case R.id.set_how_to_play:
                startActivity(new Intent(this, HowToPlay.class));
                overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            // Opens the banner the rotation is showing now; nothing happens while no banners are
            // loaded.
            case R.id.promo_img:
                if (promoBanners.size() != 0)
                    showPromoDialog(this, promoBanners.get(promoIndex)[0], promoBanners.get(promoIndex)[1], "");
                break;
            case R.id.set_language:
                showLanguageDialog();
                break;
            case R.id.set_faq:
                showFaq();
                break;
            // A Volley GET (method 0) on the "moregames" url; the reply goes to
            // DashboardJsonCallback and errors to DashboardErrorCallback.
            case R.id.set_more_games:
                showLoader();
                JsonObjectRequest request = new JsonObjectRequest(0, GameState.toFullUrl("moregames"), (JSONObject) null,
                        new DashboardJsonCallback(this), new DashboardErrorCallback(this));
                LocaleContextWrapper.getRequestQueue(this).add(request);
                break;
            case R.id.set_share:
                showShareDialog(this);
                break;
            // The logout prompt's yes button is wired to DashboardButtonListener, so confirm_yes
            // here handles only rating and sharing.
            case R.id.set_logout:
                showPrompt(PROMPT_LOGOUT, getString(R.string.log_out), getString(R.string.dashboard_logout_msg), getString(R.string.yes), getString(R.string.no));
                break;
            case R.id.confirm_no:
                PrefrenceManager.dismissDialog(loginDialog);
                break;
            // ISRATED is committed before the store opens, so the rating prompt is marked done
            // even if the player leaves the store without rating.
            case R.id.confirm_yes:
                PrefrenceManager.dismissDialog(loginDialog);
                if (promptKind == PROMPT_RATE) {
                    PrefrenceManager.editor.putBoolean("ISRATED", true).commit();
                    GameState.openPlayStore(this, getPackageName());
                } else if (promptKind == PROMPT_SHARE) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, PrefrenceManager.getShareText());
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                }
                break;
            // A message that is empty after trimming is ignored and the dialog stays open; the
            // email may be empty.
            case R.id.feedback_send:
                EditText message = (EditText) feedbackDialog.findViewById(R.id.feedback_msg);
                EditText email = (EditText) feedbackDialog.findViewById(R.id.feedback_email);
                if (message.getText().toString().trim().length() == 0)
                    break;
                showLoader();
                GameMessageSender.sendFeedback(message.getText().toString().trim(), email.getText().toString().trim(), false, "", 0);
                PrefrenceManager.dismissDialog(feedbackDialog);
                break;
            case R.id.winloss_ok:
                PrefrenceManager.dismissDialog(dialogA);
                break;
            // The tag is the OFFER_* role that offerDialog stored.
            case R.id.offer_buy:
                buyOffer((Integer) v.getTag());
                break;
            // The choice dialog closes first, then the join uses the mode, bet and points chosen
            // in it.
            case R.id.table_play:
                PrefrenceManager.dismissDialog(confirmDialog);
                joinTable(tableMode, tableBet, tablePoint);
                break;
            default:
                break;
        }
    }

    /**
     * Quick game: gin with the entry gold the server last set (UENG), or else the highest table
     * slot the balance covers, and the first knock target.
     */
    private void playNow() {
        long bet = GameState.entryGold;
        if (bet <= 0 && GameState.timestamps.size() != 0) {
            bet = GameState.timestamps.get(0);
            for (Long slot : GameState.timestamps) {
                if (slot <= PrefrenceManager.getChips())
                    bet = Math.max(bet, slot);
            }
        }
        joinTable(1, bet, GameState.normalPoints.size() != 0 ? GameState.normalPoints.get(0) : 0);
    }

    /**
     * gameLaunching is set before the request goes out, so the reply is seen as a launch started
     * from here.
     */
    private void joinTable(int mode, long bet, int point) {
        GameState.gameLaunching = true;
        showLoader();
        GameMessageSender.sendPlayGame(mode, bet, point, false);
    }

    /**
     * Mode numbers 1 to 6; any number other than 1 to 5 gets the joker Oklahoma name.
     */
    private String modeName(int mode) {
        switch (mode) {
            case 1:
                return GameState.gameVariantGin;
            case 2:
                return GameState.gameVariantStraight;
            case 3:
                return GameState.gameVariantOkhlahoma;
            case 4:
                return GameState.jokerGin;
            case 5:
                return GameState.jokerStraight;
            default:
                return GameState.jokerOkhlahoma;
        }
    }

    /**
     * Table choice: game variant, table bet (config TABLE_SLOT) and target points (config POINT),
     * then PLAYGAME. The joker selection offers only the joker variants.
     */
    private void showTableChoice(final int[] modes) {
        if (confirmDialog != null && confirmDialog.isShowing())
            return;
        confirmDialog = newDialog(R.layout.dashboard_table);
        final LinearLayout modeRow = (LinearLayout) confirmDialog.findViewById(R.id.table_modes);
        final LinearLayout betRow = (LinearLayout) confirmDialog.findViewById(R.id.table_bets);
        final LinearLayout pointRow = (LinearLayout) confirmDialog.findViewById(R.id.table_points);
        tableMode = modes[0];
        tableBet = GameState.timestamps.size() != 0 ? GameState.timestamps.get(0) : 0;
        tablePoint = GameState.normalPoints.size() != 0 ? GameState.normalPoints.get(0) : 0;
        List<String> modeLabels = new ArrayList<>();
        List<Object> modeValues = new ArrayList<>();
        for (int mode : modes) {
            modeLabels.add(modeName(mode));
            modeValues.add(mode);
        }
        List<String> betLabels = new ArrayList<>();
        List<Object> betValues = new ArrayList<>();
        for (Long slot : GameState.timestamps) {
            betLabels.add(PrefrenceManager.formatNumber(slot));
            betValues.add(slot);
        }
        List<String> pointLabels = new ArrayList<>();
        List<Object> pointValues = new ArrayList<>();
        for (Integer point : GameState.normalPoints) {
            pointLabels.add(String.valueOf(point));
            pointValues.add(point);
        }
        fillChoices(modeRow, modeLabels, modeValues, 0);
        fillChoices(betRow, betLabels, betValues, 1);
        fillChoices(pointRow, pointLabels, pointValues, 2);
        confirmDialog.findViewById(R.id.table_play).setOnClickListener(this);
        sizePanel(confirmDialog, 900, 520, 30);
        PrefrenceManager.showDialog(confirmDialog);
    }

    /**
     * One selectable text per value; the selected one is highlighted and remembered for the play
     * button.
     */
    private void fillChoices(final LinearLayout row, List<String> labels, final List<Object> values, final int kind) {
        // Cleared first so the row holds only this call's entries. kind 0 and 2 values are Integer
        // and kind 1 values Long, matching the casts in the listener.
        row.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final TextView choice = new TextView(this);
            choice.setText(labels.get(i));
            choice.setGravity(Gravity.CENTER);
            choice.setTextColor(0xFFFFFFFF);
            choice.setBackgroundColor(i == 0 ? 0xFF2E7D32 : 0xFF37474F);
            style(choice, 26);
            choice.setSingleLine(true);
            choice.setPadding(screenScaler.scaleTo1280(16), 0, screenScaler.scaleTo1280(16), 0);
            choice.setMinWidth(screenScaler.scaleTo1280(110));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, scaleHeight(60));
            params.leftMargin = screenScaler.scaleTo1280(8);
            row.addView(choice, params);
            final Object value = values.get(i);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adManager.playClickSound();
                    // Every entry in the row is reset to the unselected color before the tapped
                    // one is marked, so only one stays highlighted.
                    for (int j = 0; j < row.getChildCount(); j++)
                        row.getChildAt(j).setBackgroundColor(0xFF37474F);
                    choice.setBackgroundColor(0xFF2E7D32);
                    if (kind == 0)
                        tableMode = (Integer) value;
                    else if (kind == 1)
                        tableBet = (Long) value;
                    else
                        tablePoint = (Integer) value;
                }
            });
        }
    }

    /**
     * Same choice dialog with only variants 4 to 6.
     */
    public void showJokerSelection() {
        showTableChoice(new int[]{4, 5, 6});
    }

    /**
     * The config's special modes (OFFERMODE) as tiles; a tile joins that mode or tournament.
     */
    private void showSpecialModes() {
        if (specialModesDialog != null && specialModesDialog.isShowing())
            return;
        // Tiles scroll sideways; SpecialModeAdapter gets the loader to show while a mode is
        // joined.
        specialModesDialog = newDialog(R.layout.dashboard_list);
        ((TextView) specialModesDialog.findViewById(R.id.list_title)).setText(R.string.dashboard_special);
        RecyclerView recycler = (RecyclerView) specialModesDialog.findViewById(R.id.list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(new SpecialModeAdapter(this, loader));
        sizePanel(specialModesDialog, 1000, 440, 34);
        PrefrenceManager.showDialog(specialModesDialog);
    }

    /**
     * Free chips: a video for 500 gold, the gold store, the scratch card and, when one is loaded,
     * the first promo banner.
     */
    private void showBuyDialog() {
        // The three buttons pass their index to DashboardActionListener, which starts the video,
        // opens the store or shows the scratch card.
        if (buyDialog != null && buyDialog.isShowing())
            return;
        buyDialog = newDialog(R.layout.dashboard_buy);
        int[] ids = {R.id.buy_video, R.id.buy_store, R.id.buy_scratch};
        for (int i = 0; i < ids.length; i++) {
            buttonTexts[i] = (MagicTextView) buyDialog.findViewById(ids[i]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonTexts[i].getLayoutParams();
            params.width = screenScaler.scaleTo1280(240);
            params.height = scaleHeight(80);
            buttonTexts[i].setOnClickListener(new DashboardActionListener(this, i));
        }
        buttonTexts[0].setText(getString(R.string.watch_video));
        buttonTexts[1].setText(getString(R.string.buy_gold));
        buttonTexts[2].setText(getString(R.string.earn_card));
        ImageView promo = (ImageView) buyDialog.findViewById(R.id.buy_promo);
        // Only the first banner is offered here, whatever the rotation shows; the listener gets
        // its url and type.
        if (promoBanners.size() != 0) {
            String[] banner = promoBanners.get(0);
            Glide.with(getApplicationContext()).load(GameState.toFullUrl(banner[0]))
                    .apply(new RequestOptions().placeholder(R.drawable.offer_placeholder)).into(promo);
            promo.setOnClickListener(new DashboardDialogButtonListener(this, banner[0], banner[1]));
        } else {
            promo.setVisibility(View.GONE);
        }
        sizePanel(buyDialog, 860, 480, 30);
        PrefrenceManager.showDialog(buyDialog);
    }

    /**
     * Settings: push, sound, vibrate and challenge switches, language, the chips history, rules,
     * help, FAQ, more games, feedback, sharing, the legal links and logout.
     */
    private void showSettings() {
        // Each switch starts from the stored value; push defaults to on when "ISPUSH" was never
        // stored.
        if (loadingDialog != null && loadingDialog.isShowing())
            return;
        loadingDialog = newDialog(R.layout.dashboard_settings);
        notiCheck = (CheckBox) loadingDialog.findViewById(R.id.set_push);
        notiCheck.setChecked(PrefrenceManager.preferences.getBoolean("ISPUSH", true));
        notiCheck.setOnCheckedChangeListener(new DashboardSoundToggleListener(this));
        CheckBox sound = (CheckBox) loadingDialog.findViewById(R.id.set_sound);
        sound.setChecked(PrefrenceManager.isSoundOn());
        sound.setOnCheckedChangeListener(new SoundToggleListener(this));
        CheckBox vibrate = (CheckBox) loadingDialog.findViewById(R.id.set_vibrate);
        vibrate.setChecked(PrefrenceManager.isVibrateOn());
        vibrate.setOnCheckedChangeListener(new DashboardVibrateToggleListener(this));
        challengeCheck = (ImageView) loadingDialog.findViewById(R.id.set_challenge);
        LinearLayout.LayoutParams challengeParams = (LinearLayout.LayoutParams) challengeCheck.getLayoutParams();
        challengeParams.width = challengeParams.height = scaleHeight(50);
        challengeCheck.setBackgroundResource(PrefrenceManager.isChallengeNotificationEnabled() ? R.drawable.notification_on : R.drawable.notification_off);
        challengeCheck.setOnClickListener(new ChallengeToggleListener(this));
        ((TextView) loadingDialog.findViewById(R.id.set_user_id)).setText(PrefrenceManager.getUserId());
        loadingDialog.findViewById(R.id.set_chips_history).setOnClickListener(new DashboardButtonListener(this, 6));
        loadingDialog.findViewById(R.id.set_rules).setOnClickListener(new DashboardButtonListener(this, 7));
        loadingDialog.findViewById(R.id.set_feedback).setOnClickListener(new DashboardButtonListener(this, 8));
        loadingDialog.findViewById(R.id.set_privacy).setOnClickListener(new DashboardPrivacyClickListener(this));
        loadingDialog.findViewById(R.id.set_terms).setOnClickListener(new TermsLinkListener(this));
        for (int id : new int[]{R.id.set_language, R.id.set_how_to_play, R.id.set_faq, R.id.set_more_games,
                R.id.set_share, R.id.set_logout})
            loadingDialog.findViewById(id).setOnClickListener(this);
        sizePanel(loadingDialog, 760, 640, 30);
        // Replaces the close listener sizePanel set, so closing settings goes through
        // DashboardDismissListener.
        loadingDialog.findViewById(R.id.dialog_close).setOnClickListener(new DashboardDismissListener(this));
        PrefrenceManager.showDialog(loadingDialog);
    }

    /**
     * One row per language; the check mark shows the stored one. A tap stores the new language and
     * restarts the screen in it (LanguageClickListener).
     */
    private void showLanguageDialog() {
        // Rows are all built before any listener is set, so each LanguageClickListener gets the
        // full checks array and can move the mark. The names array needs at least as many entries
        // as languageCodes.
        if (languageDialog != null && languageDialog.isShowing())
            return;
        languageDialog = newDialog(R.layout.dashboard_list);
        ((TextView) languageDialog.findViewById(R.id.list_title)).setText(R.string.dashboard_language);
        languageDialog.findViewById(R.id.list_recycler).setVisibility(View.GONE);
        LinearLayout rows = (LinearLayout) languageDialog.findViewById(R.id.list_linear);
        String[] names = getResources().getStringArray(R.array.dashboard_language_names);
        ImageView[] checks = new ImageView[languageCodes.length];
        for (int i = 0; i < languageCodes.length; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(this);
            name.setText(names[i]);
            name.setTextColor(0xFFFFFFFF);
            row.addView(name, new LinearLayout.LayoutParams(screenScaler.scaleTo1280(300), scaleHeight(60)));
            checks[i] = new ImageView(this);
            checks[i].setImageResource(R.drawable.star);
            checks[i].setVisibility(languageCodes[i].equals(PrefrenceManager.getLanguageCode()) ? View.VISIBLE : View.GONE);
            row.addView(checks[i], new LinearLayout.LayoutParams(scaleHeight(40), scaleHeight(40)));
            rows.addView(row);
        }
        for (int i = 0; i < languageCodes.length; i++)
            rows.getChildAt(i).setOnClickListener(new LanguageClickListener(this, i, checks));
        sizePanel(languageDialog, 560, 560, 32);
        PrefrenceManager.showDialog(languageDialog);
    }

    /**
     * Questions and answers from the FAQ string arrays; a tap opens or closes the answer.
     */
    private void showFaq() {
        // Questions and answers are paired by index, so the answers array must be at least as long
        // as the questions array.
        if (firstDialog != null && firstDialog.isShowing())
            return;
        firstDialog = newDialog(R.layout.dashboard_list);
        ((TextView) firstDialog.findViewById(R.id.list_title)).setText(R.string.dashboard_faq);
        RecyclerView recycler = (RecyclerView) firstDialog.findViewById(R.id.list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        List<String> questions = Arrays.asList(getResources().getStringArray(R.array.dashboard_faq_questions));
        List<String> answers = Arrays.asList(getResources().getStringArray(R.array.dashboard_faq_answers));
        recycler.setAdapter(new FaqAdapter(questions, answers));
        sizePanel(firstDialog, 900, 600, 28);
        // Replaces the close listener sizePanel set.
        firstDialog.findViewById(R.id.dialog_close).setOnClickListener(new DashboardFaqDismissListener(this));
        PrefrenceManager.showDialog(firstDialog);
    }

    /**
     * The promoted games from the "more games" request: a tap opens the game or its store page.
     */
    public void showMoreGames(String json) {
        // An open more games dialog is replaced rather than kept, so the newest list shows. A
        // reply without a "data" array is logged and nothing opens.
        try {
            JSONArray array = new JSONObject(json).getJSONArray("data");
            List<AppInfo> games = new Gson().fromJson(array.toString(), new TypeToken<List<AppInfo>>() {
            }.getType());
            if (idleDialog != null && idleDialog.isShowing())
                idleDialog.dismiss();
            idleDialog = newDialog(R.layout.dashboard_list);
            ((TextView) idleDialog.findViewById(R.id.list_title)).setText(R.string.dashboard_more_games);
            RecyclerView recycler = (RecyclerView) idleDialog.findViewById(R.id.list_recycler);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setAdapter(new MoreGamesAdapter(games));
            sizePanel(idleDialog, 800, 560, 30);
            PrefrenceManager.showDialog(idleDialog);
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, logTag, "MoreGames", e);
            e.printStackTrace();
        }
    }

    /**
     * Prefilled with the stored email; the send button goes to onClick.
     */
    public void showFeedbackDialog() {
        if (feedbackDialog != null && feedbackDialog.isShowing())
            return;
        feedbackDialog = newDialog(R.layout.dashboard_feedback);
        EditText email = (EditText) feedbackDialog.findViewById(R.id.feedback_email);
        email.setText(PrefrenceManager.getEmail());
        feedbackDialog.findViewById(R.id.feedback_send).setOnClickListener(this);
        sizePanel(feedbackDialog, 800, 520, 30);
        PrefrenceManager.showDialog(feedbackDialog);
    }

    public void showAlertDialog(String title, String message, String button) {
        showPromoBanner(this, title, message, button);
    }

    /**
     * The generic alert (errorDialog, alert_popup layout). While one shows, further alerts are
     * dropped.
     */
    public static void showPromoBanner(Dashboard dashboard, String title, String message, String button) {
        // Yes and close both go to DashboardCloseListener; the no button is hidden.
        if (errorDialog != null && errorDialog.isShowing())
            return;
        errorDialog = dashboard.alertPopup(title, message, button);
        errorDialog.findViewById(R.id.no).setVisibility(View.GONE);
        errorDialog.findViewById(R.id.yes).setOnClickListener(new DashboardCloseListener(dashboard));
        errorDialog.findViewById(R.id.close).setOnClickListener(new DashboardCloseListener(dashboard));
        PrefrenceManager.showDialog(errorDialog);
    }

    /**
     * An alert_popup dialog sized as on the other screens.
     */
    private Dialog alertPopup(String title, String message, String yesText) {
        // The background's width also uses scaleHeight, so the panel keeps its shape on any screen
        // width.
        Dialog dialog = newDialog(R.layout.alert_popup);
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.background).getLayoutParams();
        backParams.width = scaleHeight(746);
        backParams.height = scaleHeight(418);
        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        ((FrameLayout.LayoutParams) titleText.getLayoutParams()).topMargin = scaleHeight(20);
        style(titleText, 44);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.width = closeParams.height = scaleHeight(37);
        closeParams.topMargin = scaleHeight(30);
        closeParams.rightMargin = screenScaler.scaleTo1280(30);
        FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.center_linear).getLayoutParams();
        centerParams.height = scaleHeight(295);
        centerParams.topMargin = scaleHeight(100);
        TextView messageText = (TextView) dialog.findViewById(R.id.msg);
        LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams) messageText.getLayoutParams();
        msgParams.height = scaleHeight(211);
        msgParams.width = scaleHeight(690);
        style(messageText, 35);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.button_linear).getLayoutParams()).topMargin = scaleHeight(10);
        for (int id : new int[]{R.id.yes, R.id.no}) {
            TextView button = (TextView) dialog.findViewById(id);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.width = screenScaler.scaleTo1280(155);
            params.height = scaleHeight(77);
            params.leftMargin = id == R.id.no ? screenScaler.scaleTo1280(10) : 0;
            button.setPadding(0, 0, 0, screenScaler.scaleTo720(10));
            style(button, 34);
        }
        titleText.setText(title);
        messageText.setText(message);
        ((TextView) dialog.findViewById(R.id.yes)).setText(yesText);
        return dialog;
    }

    /**
     * Yes/no prompt (loginDialog) for logout, rating and sharing.
     */
    private void showPrompt(int kind, String title, String message, String yesText, String noText) {
        // A prompt asked for while another shows is dropped before promptKind changes, so the open
        // prompt's yes still does what it was opened for.
        if (loginDialog != null && loginDialog.isShowing())
            return;
        promptKind = kind;
        loginDialog = newDialog(R.layout.dashboard_confirm);
        ((TextView) loginDialog.findViewById(R.id.confirm_title)).setText(title);
        ((TextView) loginDialog.findViewById(R.id.confirm_msg)).setText(message);
        TextView yes = (TextView) loginDialog.findViewById(R.id.confirm_yes);
        TextView no = (TextView) loginDialog.findViewById(R.id.confirm_no);
        yes.setText(yesText);
        no.setText(noText);
        if (kind == PROMPT_LOGOUT)
            yes.setOnClickListener(new DashboardButtonListener(this, 0));
        else
            yes.setOnClickListener(this);
        no.setOnClickListener(this);
        sizePanel(loginDialog, 700, 380, 32);
        PrefrenceManager.showDialog(loginDialog);
    }

    /**
     * A rate prompt whose yes opens the store page.
     */
    public static void showRateDialog(Dashboard dashboard) {
        dashboard.showPrompt(PROMPT_RATE, dashboard.getString(R.string.dashboard_rate_title),
                dashboard.getString(R.string.dashboard_rate_msg), dashboard.getString(R.string.dashboard_rate_btn),
                dashboard.getString(R.string.dashboard_later));
    }

    /**
     * A share prompt whose yes opens the system share chooser with the share text.
     */
    public static void showShareDialog(Dashboard dashboard) {
        dashboard.showPrompt(PROMPT_SHARE, dashboard.getString(R.string.invite),
                dashboard.getString(R.string.invite_txt), dashboard.getString(R.string.invite),
                dashboard.getString(R.string.dashboard_later));
    }

    /**
     * The game-mode popup (bonusDialog): a featured promo (image url, or "d" for none) whose tap
     * runs its action, and one tile per action of DashboardPromoButtonListener; the featured action's
     * tile is highlighted.
     */
    public static void showPromoDialog(Dashboard dashboard, String imageUrl, String type, String title) {
        // A new call replaces an open popup. An empty title shows the type instead. The feature
        // image shows unless the url is "d" or empty, and only a non-empty type makes it tappable.
        // The panel is 600 design px tall with the feature and 320 without.
        if (bonusDialog != null && bonusDialog.isShowing())
            bonusDialog.dismiss();
        bonusDialog = dashboard.newDialog(R.layout.dashboard_promo);
        ((TextView) bonusDialog.findViewById(R.id.promo_title)).setText(title.equals("") ? type : title);
        ImageView feature = (ImageView) bonusDialog.findViewById(R.id.promo_feature);
        boolean featured = !imageUrl.equals("d") && !imageUrl.equals("");
        if (!featured) {
            feature.setVisibility(View.GONE);
        } else {
            Glide.with(dashboard.getApplicationContext()).load(GameState.toFullUrl(imageUrl))
                    .apply(new RequestOptions().placeholder(R.drawable.event_placeholder)).into(feature);
            if (!type.equals(""))
                feature.setOnClickListener(new DashboardPromoButtonListener(dashboard, type));
        }
        String[] actions = {"INVITE", "MiniGame", "Hollywood", "LIVETABLE", "Vip", "JOKER", "OFFER", "lotto",
                "Tournament", "PromoGame", "Converter"};
        int[] ids = {R.id.promo_invite, R.id.promo_mini, R.id.promo_hollywood, R.id.promo_live, R.id.promo_vip,
                R.id.promo_joker, R.id.promo_offer, R.id.promo_lotto, R.id.promo_tournament, R.id.promo_game,
                R.id.promo_converter};
        for (int i = 0; i < actions.length; i++) {
            TextView tile = (TextView) bonusDialog.findViewById(ids[i]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tile.getLayoutParams();
            params.height = dashboard.scaleHeight(70);
            tile.setOnClickListener(new DashboardPromoButtonListener(dashboard, actions[i]));
            if (actions[i].equals(type))
                tile.setBackgroundColor(0xFFF9A825);
        }
        // The promo game tile needs the link the config announced.
        if (GameState.promoLink.equals(""))
            bonusDialog.findViewById(R.id.promo_game).setVisibility(View.INVISIBLE);
        dashboard.sizePanel(bonusDialog, 1000, featured ? 600 : 320, 28);
        bonusDialog.findViewById(R.id.dialog_close).setOnClickListener(new DashboardCancelClickListener(dashboard));
        // Marks a popup as open for code outside this screen; DashboardCancelClickListener handles
        // the close.
        GameState.isPopupOpen = true;
        PrefrenceManager.showDialog(bonusDialog);
    }

    /**
     * "+gold" floats up from the balance; DashboardChipsGainAnimationListener then hides it and shows the
     * stored balance.
     */
    public static void showChipsGain(Dashboard dashboard, long gold) {
        // The text slides up from 60 design px below its place while the fade starts after 1 s;
        // the coin sound plays at once.
        dashboard.bonusText.setText("+" + PrefrenceManager.formatNumber(gold));
        dashboard.bonusText.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0.0f, 0.0f, dashboard.scaleHeight(60), 0.0f));
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setStartOffset(1000L);
        set.addAnimation(fade);
        set.setDuration(1500L);
        set.setAnimationListener(new DashboardChipsGainAnimationListener(dashboard));
        dashboard.bonusText.startAnimation(set);
        dashboard.adManager.playCoinSound();
    }

    /**
     * NC: notification count and the special offers (Campaign list) the inbox shows; the timed
     * offer's seconds go to lastTickTime.
     */
    public static void handleNotificationCounter(Dashboard dashboard, String dataJson) {
        // The offers replace GameState.screens. If several have the "Timer" kind, the last one's
        // seconds win. The badge is updated even when parsing fails, from whatever counts are
        // left.
        try {
            JSONObject data = new JSONObject(dataJson);
            notificationCount = data.getInt("count");
            List<Campaign> offers = new Gson().fromJson(data.getJSONArray("offers").toString(), new TypeToken<List<Campaign>>() {
            }.getType());
            GameState.screens = new ArrayList<>(offers);
            for (Campaign offer : offers) {
                if (offer.getOffer().equals("Timer"))
                    lastTickTime = offer.getTimeDiff();
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "NOTIFICATIONCOUNTER", e);
            e.printStackTrace();
        }
        dashboard.updateBadge();
    }

    /**
     * WWV with flag set: last week's winners are out, so the weekly winner screen is opened on them (WWL).
     */
    public static void handleWeeklyWinner(Dashboard dashboard, String dataJson) {
        // dataJson is not read; the flag makes the weekly winner screen open on the previous week.
        GameState.showPreviousWeek = true;
        dashboard.sendRequest("WWL");
    }

    /**
     * UUP's reply (the profile after a settings change): the header is refreshed from it.
     */
    public static void handleExitOffer(Dashboard dashboard, String json) {
        // Refreshes name, picture, gold, gems, level, converter lock and VIP badge from the new
        // profile.
        try {
            dashboard.showProfile(new JSONObject(json).getJSONObject("data"));
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "UPDATEPROFILE", e);
            e.printStackTrace();
        }
    }

    /**
     * UVL: the VIP level changed.
     */
    public static void handleServerData(Dashboard dashboard, String json) {
        // Only the VIP badge and bar change; the rest of the header stays.
        try {
            dashboard.showVipLevel(new JSONObject(json).getJSONObject("data").getJSONObject("vip_level"));
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "UPDATEVIPLEVEL", e);
            e.printStackTrace();
        }
    }

    /**
     * Magic box countdown of secs seconds; DailyCountdownTimer shows it and enables the collect
     * when it ends (at once for 0).
     */
    public static void startSpinTimer(Dashboard dashboard, long secs) {
        // The old timer is cancelled so only one countdown runs. The box, the double button and
        // the glow stay disabled until the timer ends; 3600 s gives a 3 600 000 ms timer with 1 s
        // ticks.
        if (dashboard.dailyBonusTimer != null)
            dashboard.dailyBonusTimer.cancel();
        dashboard.magicTimerText.clearAnimation();
        dashboard.magicImage.setEnabled(false);
        dashboard.doubleMagicImage.setEnabled(false);
        dashboard.glowIcon.setEnabled(false);
        dashboard.isAdShowing = true;
        dashboard.dailyBonusTimer = new DailyCountdownTimer(dashboard, secs * 1000L, 1000L).start();
    }

    /**
     * Alternates the magic box's "Magic Box" label and its countdown, then pops the collect bubble
     * (DashboardScaleListener, DashboardHideListener, which repeats this every 5 s while the box
     * can be collected).
     */
    public static void flipPanels(Dashboard dashboard) {
        // Swaps the two panels: if the countdown shows, the label appears, and the other way
        // round.
        View shown = dashboard.countdownFrame.getVisibility() == View.VISIBLE ? dashboard.achievementLayout : dashboard.countdownFrame;
        View hidden = shown == dashboard.achievementLayout ? dashboard.countdownFrame : dashboard.achievementLayout;
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        // Grows from nothing out of the bottom centre over 600 ms and shrinks back the same way,
        // 1.2 s in all.
        ScaleAnimation bubble = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 1.0f);
        bubble.setDuration(600L);
        bubble.setRepeatCount(1);
        bubble.setRepeatMode(Animation.REVERSE);
        bubble.setAnimationListener(new DashboardHideListener(dashboard));
        // The new panel first unfolds sideways over 300 ms; DashboardScaleListener starts the
        // bubble after that.
        ScaleAnimation flip = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        flip.setDuration(300L);
        flip.setAnimationListener(new DashboardScaleListener(dashboard, bubble));
        shown.startAnimation(flip);
    }

    /**
     * One step of the tile icon wobble; DashboardAnimationListener chains steps 0 to 3.
     */
    public void startRotateAnimation(int step) {
        // Swings between -8 and 8 degrees around the centre: four passes of 150 ms, 600 ms per
        // tile.
        RotateAnimation rotate = new RotateAnimation(-8.0f, 8.0f, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(150L);
        rotate.setRepeatCount(3);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setAnimationListener(new DashboardAnimationListener(this, step));
        tileIcons[step].startAnimation(rotate);
    }

    /**
     * One step of the header pulse (add gold, add gems, VIP badge); DashboardFlashAnimationListener
     * chains steps 0 to 2.
     */
    public static void pulseIcon(Dashboard dashboard, int step) {
        // Grows to 115 percent and back: 400 ms per icon.
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, 1, 0.5f, 1, 0.5f);
        pulse.setDuration(200L);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setAnimationListener(new DashboardFlashAnimationListener(dashboard, step));
        dashboard.pulseViews[step].startAnimation(pulse);
    }

    /**
     * One hop of the bottom menu wave; DashboardCountdownAnimationListener runs slots 3 to 0 and
     * starts over.
     */
    public static void animateChipToSlot(Dashboard dashboard, int slot) {
        // Lifts the icon 10 design px and drops it back: 500 ms per slot.
        TranslateAnimation hop = new TranslateAnimation(0.0f, 0.0f, 0.0f, -dashboard.scaleHeight(10));
        hop.setDuration(250L);
        hop.setRepeatCount(1);
        hop.setRepeatMode(Animation.REVERSE);
        hop.setAnimationListener(new DashboardCountdownAnimationListener(dashboard, slot));
        dashboard.cardImages[slot].startAnimation(hop);
    }

    /**
     * Fades in views[index]; BounceAnimationListener starts the next one and, after the last,
     * bounces the layout in (the private table unlock's arrows and second lock).
     */
    public void animateView(int index, ImageView[] views, FrameLayout layout) {
        // Each view fades in over 500 ms before the listener moves on to the next index.
        views[index].setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(500L);
        fade.setAnimationListener(new BounceAnimationListener(this, index, views, layout));
        views[index].startAnimation(fade);
    }

    public static void showLevelUpDialog(Dashboard dashboard, int gold, int level) {
        // The header level changes at once; an open level-up dialog is replaced by the new one.
        if (levelUpDialog != null && levelUpDialog.isShowing())
            levelUpDialog.dismiss();
        dashboard.levelText2.setText(dashboard.getString(R.string.lvl_dash, level));
        levelUpDialog = dashboard.newDialog(R.layout.dashboard_level_up);
        ((TextView) levelUpDialog.findViewById(R.id.levelup_level)).setText(dashboard.getString(R.string.lvl_txt, level));
        ((TextView) levelUpDialog.findViewById(R.id.levelup_gold)).setText("+" + PrefrenceManager.formatNumber(gold));
        // The level decides the follow-up: 5 unlocks the converter, 7 shows the private tables.
        levelUpDialog.findViewById(R.id.levelup_ok).setOnClickListener(new DashboardDialogListener(dashboard, level));
        dashboard.sizePanel(levelUpDialog, 640, 460, 36);
        PrefrenceManager.showDialog(levelUpDialog);
    }

    /**
     * OFC poll again in secs seconds (DashboardTimer).
     */
    public static void restartTimer(Dashboard dashboard, int secs) {
        // Cancelling first keeps a single poll pending however often this is called.
        if (dashboard.offerCountdown != null)
            dashboard.offerCountdown.cancel();
        dashboard.offerCountdown = new DashboardTimer(dashboard, secs * 1000L, 1000L).start();
    }

    /**
     * OFC reply: unread messages, notifications (friend requests), claimable quests and the
     * balance.
     */
    public static void updateCounterBadge(Dashboard dashboard, String json) {
        // The quest marker shows "!" whenever quest is above 0. The badge is recomputed even if
        // parsing fails.
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            activeCount = data.getInt("count");
            notificationCount = data.getInt("fr");
            dashboard.questCounter.setVisibility(data.getInt("quest") > 0 ? View.VISIBLE : View.GONE);
            dashboard.questCounter.setText("!");
            PrefrenceManager.setGold(data.getLong("gold"));
            PrefrenceManager.setGems(data.getLong("gems"));
            dashboard.chipsText2.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
            dashboard.gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "OFC", e);
            e.printStackTrace();
        }
        dashboard.updateBadge();
    }

    /**
     * The purchase result (purchased_gold layout): bought, promo, VIP and total gold, and the
     * gems. Closing it after the Hollywood purchase opens the Hollywood promo.
     */
    public static void showPurchasedGoldDialog(Dashboard dashboard, long initGold, long promoGold, long vipGold,
                                               long totalGold, long totalGems, boolean exitOffer) {
        // The balance is stored and shown before the check, so a second result while the dialog is
        // open still updates the header but opens no new dialog.
        PrefrenceManager.setGold(totalGold);
        PrefrenceManager.setGems(totalGems);
        dashboard.chipsText2.setText(PrefrenceManager.formatNumber(totalGold));
        dashboard.gemsText.setText(PrefrenceManager.formatNumber(totalGems));
        if (dashboard.goldDialog != null && dashboard.goldDialog.isShowing())
            return;
        dashboard.goldDialog = dashboard.newDialog(R.layout.purchased_gold);
        ImageView close = (ImageView) dashboard.goldDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.width = closeParams.height = dashboard.scaleHeight(90);
        closeParams.topMargin = closeParams.rightMargin = dashboard.scaleHeight(20);
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) dashboard.goldDialog.findViewById(R.id.background).getLayoutParams();
        mainParams.width = dashboard.screenScaler.scaleTo1280(816);
        mainParams.height = dashboard.scaleHeight(596);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) dashboard.goldDialog.findViewById(R.id.title).getLayoutParams();
        titleParams.width = dashboard.screenScaler.scaleTo1280(479);
        titleParams.height = dashboard.scaleHeight(182);
        titleParams.topMargin = dashboard.scaleHeight(-20);
        ((FrameLayout.LayoutParams) dashboard.goldDialog.findViewById(R.id.center_relative).getLayoutParams()).topMargin = dashboard.scaleHeight(80);
        // Five rows: the first four also have a point icon (p1 to p4); the texts are found by the
        // names txt1..txt5 and value1..value5, in the order of values.
        long[] values = {initGold, promoGold, vipGold, totalGold, totalGems};
        for (int i = 0; i < 5; i++) {
            if (i < 4) {
                View point = dashboard.goldDialog.findViewById(dashboard.getResources().getIdentifier("p" + (i + 1), "id", dashboard.getPackageName()));
                RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) point.getLayoutParams();
                pointParams.width = pointParams.height = dashboard.scaleHeight(46);
                pointParams.topMargin = dashboard.scaleHeight(70);
            }
            TextView label = (TextView) dashboard.goldDialog.findViewById(dashboard.getResources().getIdentifier("txt" + (i + 1), "id", dashboard.getPackageName()));
            TextView value = (TextView) dashboard.goldDialog.findViewById(dashboard.getResources().getIdentifier("value" + (i + 1), "id", dashboard.getPackageName()));
            dashboard.style(label, 40);
            dashboard.style(value, 44);
            value.setPadding(0, 0, 0, dashboard.scaleHeight(10));
            LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) value.getLayoutParams();
            valueParams.width = dashboard.screenScaler.scaleTo1280(160);
            valueParams.height = dashboard.scaleHeight(73);
            value.setText(PrefrenceManager.formatNumber(values[i]));
        }
        close.setOnClickListener(new DashboardPreferenceClickListener(dashboard, exitOffer));
        PrefrenceManager.showDialog(dashboard.goldDialog);
    }

    /**
     * Maintenance starts in secs seconds: a banner counts down, then the Maintenance screen opens.
     */
    public static void startCountdown(final Dashboard dashboard, long secs) {
        // A second warning restarts the countdown with the new time. At the end this screen opens
        // Maintenance and finishes, and finish cancels this screen's timers and dialogs.
        if (dashboard.bonusTimer3 != null)
            dashboard.bonusTimer3.cancel();
        dashboard.maintenanceText.setVisibility(View.VISIBLE);
        dashboard.bonusTimer3 = new CountDownTimer(secs * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                dashboard.maintenanceText.setText(dashboard.getString(R.string.maintanace_txt_dash1, formatTime(dashboard, millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                dashboard.maintenanceText.setVisibility(View.GONE);
                dashboard.startActivity(new Intent(dashboard, Maintenance.class));
                dashboard.overridePendingTransition(R.anim.transition_in, R.anim.none);
                dashboard.finish();
            }
        }.start();
    }

    /**
     * A big win or loss: the exit offer (exitDialog) leads to the gold store; it closes when a
     * purchase lands (1017 "Purchase Gold").
     */
    public static void showExitOffer(Dashboard dashboard, long gold, String url, String type) {
        if (dashboard.exitDialog != null && dashboard.exitDialog.isShowing())
            return;
        // A gold of 0 counts as a loss; the amount is shown without its sign, so -2500 reads as a
        // loss of 2,500.
        dashboard.exitDialog = dashboard.offerDialog(OFFER_EXIT,
                dashboard.getString(gold > 0 ? R.string.dashboard_you_won : R.string.dashboard_you_lost, PrefrenceManager.formatNumber(Math.abs(gold))),
                dashboard.getString(R.string.dashboard_exit_offer_msg), url);
        PrefrenceManager.showDialog(dashboard.exitDialog);
    }

    /**
     * The first-time buyer offer: the special deal when there is one, otherwise the store.
     */
    public void showFirstTimeOffer(String url, String type) {
        // offerDialogShown is shared with the special offer: once set, no first-time offer shows
        // until a close, a buy without a deal or the special offer's timer clears it.
        if ((firstOfferDialog != null && firstOfferDialog.isShowing()) || GameState.offerDialogShown)
            return;
        GameState.offerDialogShown = true;
        GoldPack deal = pendingUser.get();
        // With a pending deal the text names its total gold and price and its own image wins over
        // url; without one the general message and url are used.
        firstOfferDialog = offerDialog(OFFER_FIRST, getString(R.string.limite_time_offer),
                deal != null ? getString(R.string.dashboard_offer_pack, PrefrenceManager.formatNumber(deal.getTotalGold()), String.valueOf(deal.getPrice()))
                        : getString(R.string.dashboard_first_offer_msg),
                deal != null && deal.getOfferImage() != null ? deal.getOfferImage() : url);
        PrefrenceManager.showDialog(firstOfferDialog);
    }

    /**
     * The role goes into the buy button's tag, where onClick reads it back for buyOffer. A null or
     * empty url shows the placeholder without loading anything.
     */
    private Dialog offerDialog(int role, String title, String message, String imageUrl) {
        Dialog dialog = newDialog(R.layout.dashboard_offer);
        ((TextView) dialog.findViewById(R.id.offer_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.offer_msg)).setText(message);
        ImageView image = (ImageView) dialog.findViewById(R.id.offer_img);
        if (imageUrl == null || imageUrl.equals(""))
            image.setImageResource(R.drawable.offer_placeholder);
        else
            Glide.with(getApplicationContext()).load(GameState.toFullUrl(imageUrl))
                    .apply(new RequestOptions().placeholder(R.drawable.offer_placeholder)).into(image);
        View buy = dialog.findViewById(R.id.offer_buy);
        buy.setTag(role);
        buy.setOnClickListener(this);
        sizePanel(dialog, 760, 560, 32);
        return dialog;
    }

    /**
     * Exit offer: opens the store. First offer: buys the pending deal, or without one closes and
     * opens the store. Special offer: buys offerPack if there is one.
     */
    private void buyOffer(int role) {
        if (role == OFFER_EXIT) {
            loader.setMessage("Please Wait...");
            loader.show();
            GameMessageSender.sendGetStatus();
        } else if (role == OFFER_FIRST) {
            GoldPack deal = pendingUser.get();
            if (deal != null) {
                purchase(deal.getInApp(), deal.getId());
            } else {
                PrefrenceManager.dismissDialog(firstOfferDialog);
                GameState.offerDialogShown = false;
                loader.setMessage("Please Wait...");
                loader.show();
                GameMessageSender.sendGetStatus();
            }
        } else if (offerPack != null) {
            purchase(offerPack.getInApp(), offerPack.getId());
        }
    }

    /**
     * The result of the last game (dialogA); its promo opens the promo popup (DashboardJoinListener).
     */
    public static void showWinLoss(Dashboard dashboard, long gold, String url, String type) {
        // A new result replaces an open one. An empty url hides the promo; otherwise its tap
        // passes url and type to DashboardJoinListener.
        if (dashboard.dialogA != null && dashboard.dialogA.isShowing())
            dashboard.dialogA.dismiss();
        dashboard.dialogA = dashboard.newDialog(R.layout.dashboard_win_loss);
        ((TextView) dashboard.dialogA.findViewById(R.id.winloss_title)).setText(gold > 0 ? R.string.win : R.string.loss);
        ((TextView) dashboard.dialogA.findViewById(R.id.winloss_amount)).setText(
                dashboard.getString(gold > 0 ? R.string.dashboard_you_won : R.string.dashboard_you_lost, PrefrenceManager.formatNumber(Math.abs(gold))));
        ImageView promo = (ImageView) dashboard.dialogA.findViewById(R.id.winloss_promo);
        if (url.equals("")) {
            promo.setVisibility(View.GONE);
        } else {
            Glide.with(dashboard.getApplicationContext()).load(GameState.toFullUrl(url))
                    .apply(new RequestOptions().placeholder(R.drawable.event_placeholder)).into(promo);
            promo.setOnClickListener(new DashboardJoinListener(dashboard, url, type));
        }
        dashboard.dialogA.findViewById(R.id.winloss_ok).setOnClickListener(dashboard);
        dashboard.sizePanel(dashboard.dialogA, 700, 520, 34);
        PrefrenceManager.showDialog(dashboard.dialogA);
    }

    /**
     * The idle timer: after secs seconds without server traffic outside a game the socket is
     * dropped (DashboardIdleCountdownTimer).
     */
    public static void startOfferTimer(Dashboard dashboard, long secs) {
        // sessionTimer is static, so this also cancels a timer another dashboard started.
        if (sessionTimer != null)
            sessionTimer.cancel();
        sessionTimer = new DashboardIdleCountdownTimer(dashboard, secs * 1000L, 1000L).start();
    }

    public static void stopTimer() {
        if (sessionTimer != null)
            sessionTimer.cancel();
    }

    /**
     * Offers are off (the store's promo is empty): no special deal is pending any more.
     */
    public static void refreshOffer() {
        // With no pending deal the first-time offer falls back to the store.
        pendingUser.set(null);
    }

    /**
     * EO: cheaper packs after failed purchases; the first is offered (specialOfferDialog) until the
     * offer's time runs out.
     */
    public static void handleStoreData(Dashboard dashboard, String json) {
        try {
            // The packs are nested under data.data. An empty list, or a special offer already on
            // screen, leaves offerPack and the dialog as they were.
            JSONArray packs = new JSONObject(json).getJSONObject("data").getJSONArray("data");
            List<GoldPack> list = new Gson().fromJson(packs.toString(), new CardListTypeToken(dashboard).getType());
            if (list.size() == 0 || (dashboard.specialOfferDialog != null && dashboard.specialOfferDialog.isShowing()))
                return;
            dashboard.offerPack = list.get(0);
            GameState.offerDialogShown = true;
            dashboard.specialOfferDialog = dashboard.offerDialog(OFFER_SPECIAL, dashboard.getString(R.string.limite_time_offer),
                    dashboard.getString(R.string.dashboard_offer_pack, PrefrenceManager.formatNumber(dashboard.offerPack.getTotalGold()), String.valueOf(dashboard.offerPack.getPrice())),
                    dashboard.offerPack.getOfferImage());
            PrefrenceManager.showDialog(dashboard.specialOfferDialog);
            if (dashboard.bonusCountdown != null)
                dashboard.bonusCountdown.cancel();
            final Dashboard screen = dashboard;
            final TextView timerText = (TextView) dashboard.specialOfferDialog.findViewById(R.id.offer_timer);
            // The offer lasts 10 minutes (600 000 ms); the timer text counts down from "10:00",
            // and at the end the dialog closes and offers may show again.
            dashboard.bonusCountdown = new CountDownTimer(600000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timerText.setText(formatCountdown(screen, millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    GameState.offerDialogShown = false;
                    PrefrenceManager.dismissDialog(screen.specialOfferDialog);
                }
            }.start();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "EXTRAOFFER", e);
            e.printStackTrace();
        }
    }

    /**
     * Offer packs for the special deal: the first becomes the pending deal.
     */
    public static void handleOfferData(Dashboard dashboard, String json) {
        try {
            // An empty array clears the pending deal.
            JSONArray packs = new JSONObject(json).getJSONArray("data");
            List<GoldPack> list = new Gson().fromJson(packs.toString(), new PlayerListTypeToken(dashboard).getType());
            pendingUser.set(list.size() != 0 ? list.get(0) : null);
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "OFFERDATA", e);
            e.printStackTrace();
        }
    }

    /**
     * OC: a gold offer multiplier is running; its "NX" tag on the gold button pulses.
     */
    public static void showLoadingSpinner(Dashboard dashboard) {
        // The label keeps pulsing between 100 and 120 percent until something clears its
        // animation.
        dashboard.coinsLabelText.setVisibility(View.VISIBLE);
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        pulse.setDuration(500L);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        dashboard.coinsLabelText.startAnimation(pulse);
    }

    /**
     * Minutes and seconds, e.g. 125000 ms gives "02:05".
     */
    public static String formatCountdown(Dashboard dashboard, long millis) {
        // Minutes are not capped at 59: 3 725 000 ms gives "62:05".
        long seconds = millis / 1000L;
        return dashboard.twoDigits(seconds / 60L) + ":" + dashboard.twoDigits(seconds % 60L);
    }

    /**
     * Hours, minutes and seconds, e.g. 3725000 ms gives "01:02:05".
     */
    public static String formatTime(Dashboard dashboard, long millis) {
        // Hours are not capped at 23: 90 000 000 ms gives "25:00:00".
        long seconds = millis / 1000L;
        return dashboard.twoDigits(seconds / 3600L) + ":" + dashboard.twoDigits(seconds / 60L % 60L) + ":" + dashboard.twoDigits(seconds % 60L);
    }

    /**
     * Starts the Play billing purchase of sku; the result comes to onActivityResult. The pack id
     * goes with the receipt to the server.
     */
    private void purchase(String sku, String packId) {
        // Without a bound service the player sees the warning alert and nothing is bought.
        if (billingService == null || !isPurchasing) {
            showPromoBanner(this, getString(R.string.warn_title), getString(R.string.bug_msg), getString(R.string.ok_fine));
            return;
        }
        try {
            // Billing API version 3, item type "inapp", with the pack id as the developer payload.
            // A non-zero RESPONSE_CODE returns without a message.
            Bundle buyIntent = billingService.getBuyIntent(3, getPackageName(), sku, "inapp", packId);
            if (buyIntent.getInt("RESPONSE_CODE") != 0)
                return;
            // Stored only once the buy intent exists, so onActivityResult routes the result by the
            // product actually bought.
            purchaseInApp = sku;
            purchasePackId = packId;
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            GameMessageSender.sendExceptionLog(this, logTag, "Purchase", e);
            e.printStackTrace();
        }
    }

    /**
     * A completed purchase goes to the server: the Hollywood unlock as UHT, gold packs as HPG
     * (the pack is consumed so it can be bought again).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled flows, other request codes, a missing intent or a non-zero code are all
        // ignored; a missing code defaults to 1 and counts as failed.
        if (requestCode != PURCHASE_REQUEST || resultCode != RESULT_OK || data == null
                || data.getIntExtra("RESPONSE_CODE", 1) != 0)
            return;
        try {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            JSONObject purchaseJson = new JSONObject(purchaseData);
            String orderId = purchaseJson.getString("orderId");
            loader.setMessage("Please Wait...");
            loader.show();
            // The Hollywood unlock is not consumed, so it stays owned; every other product is
            // consumed first so the same pack can be bought again, then reported with its receipt
            // and signature.
            if (purchaseInApp.equals(productId)) {
                GameMessageSender.sendUploadReceipt(purchasePackId, purchaseInApp, purchaseData, signature, orderId);
            } else {
                billingService.consumePurchase(3, getPackageName(), purchaseJson.getString("purchaseToken"));
                GameMessageSender.sendPurchaseGems(purchasePackId, purchaseInApp, purchaseData, signature, orderId, 1, "");
            }
        } catch (JSONException | RemoteException e) {
            GameMessageSender.sendExceptionLog(this, logTag, "PurchaseResult", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Points the socket's context and the UI handler at this screen so replies reach it. The
        // header is refilled from PrefrenceManager, since other screens may have changed the
        // balance meanwhile.
        super.onResume();
        GameState.uiHandler = dashboardHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
        nameText.setText(PrefrenceManager.getUserName());
        chipsText2.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
        gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
        updateBadge();
    }

    @Override
    public void onPause() {
        // The socket and handler keep pointing here while paused; only the foreground flag
        // changes.
        super.onPause();
        GameState.uiHandler = dashboardHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 19 and above the same flags as in onCreate are set again each time the window
        // regains focus.
        if (sdkVersion >= 19 && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Back asks before leaving the game (exitDialog2).
     */
    @Override
    public void onBackPressed() {
        // While an exit prompt shows, further presses are ignored. Yes goes to
        // DashboardExitListener; no and close both go to DashboardExitCancelButtonListener.
        if (!backEnabled || (exitDialog2 != null && exitDialog2.isShowing()))
            return;
        exitDialog2 = alertPopup(getString(R.string.exit), getString(R.string.dashboard_exit_msg), getString(R.string.yes));
        TextView no = (TextView) exitDialog2.findViewById(R.id.no);
        no.setText(getString(R.string.no));
        exitDialog2.findViewById(R.id.yes).setOnClickListener(new DashboardExitListener(this));
        no.setOnClickListener(new DashboardExitCancelButtonListener(this));
        exitDialog2.findViewById(R.id.close).setOnClickListener(new DashboardExitCancelButtonListener(this));
        PrefrenceManager.showDialog(exitDialog2);
    }

    @Override
    public void finish() {
        // Cleanup runs before super.finish, while the views and dialogs still exist.
        loader.dismiss();
        // Removes every pending post on this screen's handler, which also stops the promo banner
        // rotation.
        if (ownHandler != null)
            ownHandler.removeCallbacksAndMessages(null);
        // The shared statics and the idle timer are cleared only while they still hold this
        // instance's handler; after a language change the newer dashboard keeps its own.
        if (dashboardHandler != null && dashboardHandler == ownHandler) {
            dashboardHandler = null;
            handler = null;
            if (sessionTimer != null)
                sessionTimer.cancel();
        }
        // Each timer is cancelled so none ticks into views of a finished screen.
        for (CountDownTimer timer : new CountDownTimer[]{bonusTimer2, bonusTimer3, bonusCountdown, offerCountdown, dailyBonusTimer}) {
            if (timer != null)
                timer.cancel();
        }
        for (Dialog dialog : new Dialog[]{bonusDialog, errorDialog, levelUpDialog, buyDialog, dialog3, dialog4, dialogA,
                exitDialog, exitDialog2, feedbackDialog, firstDialog, firstOfferDialog, goldDialog, idleDialog,
                languageDialog, loadingDialog, loginDialog, confirmDialog, specialOfferDialog, specialModesDialog}) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        if (billingConnection != null) {
            // Unbinding a connection that was never bound throws, so the error is only printed.
            try {
                unbindService(billingConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            billingConnection = null;
        }
        // SocketManager's popups are attached to this screen and are closed with it.
        if (SocketManager.reconnectPopup != null)
            SocketManager.reconnectPopup.dismiss();
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
            SocketManager.challengeDialog.dismiss();
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
            SocketManager.connectionLossDialog.dismiss();
        super.finish();
        // Plays the exit transition as the screen closes.
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * FAQ rows: a tap opens the answer with a drop animation, after which FaqAnimationListener turns
     * the icon open; a second tap closes it.
     */
    public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
        public List<String> questions, answers;

        public FaqAdapter(List<String> questions, List<String> answers) {
            this.questions = questions;
            this.answers = answers;
        }

        public class FaqViewHolder extends RecyclerView.ViewHolder {
            public TextView question, answer;
            public ImageView icon;

            /**
             * Fonts and icon size are set once per holder, not on every bind.
             */
            public FaqViewHolder(View itemView) {
                super(itemView);
                question = (TextView) itemView.findViewById(R.id.faq_question);
                answer = (TextView) itemView.findViewById(R.id.faq_answer);
                icon = (ImageView) itemView.findViewById(R.id.faq_icon);
                style(question, 28);
                style(answer, 24);
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
                iconParams.width = iconParams.height = scaleHeight(36);
            }
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        @Override
        public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FaqViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_faq_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final FaqViewHolder holder, final int position) {
            holder.question.setText(questions.get(position));
            holder.answer.setText(answers.get(position));
            holder.answer.setVisibility(View.GONE);
            holder.icon.setBackgroundResource(R.drawable.faq_open);
            holder.icon.setRotation(-90.0f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adManager.playClickSound();
                    // A tap on an open row closes it and turns the icon back without animation.
                    if (holder.answer.getVisibility() == View.VISIBLE) {
                        holder.answer.setVisibility(View.GONE);
                        holder.icon.setRotation(-90.0f);
                        return;
                    }
                    // Opening shows the answer and turns the icon to 0 degrees; the answer then
                    // drops in from 20 design px above over 250 ms.
                    holder.icon.setRotation(0.0f);
                    holder.answer.setVisibility(View.VISIBLE);
                    TranslateAnimation drop = new TranslateAnimation(0.0f, 0.0f, -scaleHeight(20), 0.0f);
                    drop.setDuration(250L);
                    drop.setAnimationListener(new FaqAnimationListener(FaqAdapter.this, holder));
                    holder.answer.startAnimation(drop);
                }
            });
        }
    }

    /**
     * The "more games" rows: icon, name and a play link (AppLaunchClickListener).
     */
    public class MoreGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Dashboard dashboard = Dashboard.this;
        public List<AppInfo> items;

        public MoreGamesAdapter(List<AppInfo> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_game_item, parent, false);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) view.findViewById(R.id.game_icon).getLayoutParams();
            iconParams.width = iconParams.height = scaleHeight(80);
            styleAll(view, 28);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The icon path is made a full url before Glide loads it.
            AppInfo game = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.game_name)).setText(game.getAppName());
            Glide.with(getApplicationContext()).load(GameState.toFullUrl(game.getIcon()))
                    .apply(new RequestOptions().placeholder(R.drawable.event_placeholder))
                    .into((ImageView) holder.itemView.findViewById(R.id.game_icon));
            holder.itemView.setOnClickListener(new AppLaunchClickListener(this, position));
        }
    }

    /**
     * Reads the PB banners ({img, type} each) off the UI thread and shows them in turn in the promo
     * spot, changing every 5 s.
     */
    public class PromoBannerTask extends AsyncTask<String, Void, List<String[]>> {
        @Override
        protected List<String[]> doInBackground(String... json) {
            List<String[]> banners = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(json[0]);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject banner = array.getJSONObject(i);
                    banners.add(new String[]{banner.getString("img"), banner.getString("type")});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return banners;
        }

        @Override
        protected void onPostExecute(List<String[]> banners) {
            promoBanners = banners;
            promoIndex = 0;
            if (banners.size() == 0 || dashboardHandler == null) {
                promoImage.setVisibility(View.GONE);
                return;
            }
            promoImage.setVisibility(View.VISIBLE);
            showBanner();
        }

        private void showBanner() {
            // Each call posts the next one 5 s later on dashboardHandler. The loop ends once the
            // handler is cleared, and finish also removes the pending post.
            if (dashboardHandler == null || promoBanners.size() == 0)
                return;
            Glide.with(getApplicationContext()).load(GameState.toFullUrl(promoBanners.get(promoIndex)[0]))
                    .apply(new RequestOptions().placeholder(R.drawable.event_placeholder)).into(promoImage);
            dashboardHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With 3 banners the index runs 0, 1, 2, 0 and so on, one step every 5 s.
                    promoIndex = (promoIndex + 1) % promoBanners.size();
                    showBanner();
                }
            }, 5000L);
        }
    }
}

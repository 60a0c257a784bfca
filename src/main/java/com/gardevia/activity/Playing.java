/*
 * Runs the two-seat card table: the static handle* methods take this activity and a server JSON
 * payload, rewrite the shared hand state and then lay out or animate the views. The local hand is
 * the string list handCards2, drawn slot by slot by handCards, where each view also carries the
 * group index that tints it and decides its deadwood; opponentCards, chatHistory (the current
 * melds) and giftItems change with the same events. Player input goes the other way: onClick and
 * the drag handling in onTouch select, move or sort cards, search melds locally with
 * findAllPossibleSpreds, and send requests through SocketManager and GameMessageSender, then lock
 * the controls until the next event opens them. While isAnimating is set, from onPause until
 * onResume, the handlers write each end state directly instead of animating. The static uiHandler
 * is created in onCreate and nulled in finish, so every delayed post checks it first.
 */
package com.gardevia.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.GiftAdapter;
import app.adapter.PlayingQuestAdapter;
import app.adapter.QuickMessageAdapter;
import app.ads.InterstitialAds;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.model.Quest;
import app.model.RoundScore;
import app.model.ScreenPoint;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.network.TableInfo;
import app.ui.callbacks.CardAnimationListener;
import app.ui.callbacks.ChatEditorActionListener;
import app.ui.callbacks.CoinsTextUpdater;
import app.ui.callbacks.ImmersiveModeListener;
import app.ui.callbacks.IntegerListToken;
import app.ui.callbacks.PlayingAltLayoutRunnable;
import app.ui.callbacks.PlayingAltLayoutTask;
import app.ui.callbacks.PlayingAnimationListener;
import app.ui.callbacks.PlayingGiftAnimationListener;
import app.ui.callbacks.PlayingCardAnimationListener;
import app.ui.callbacks.PlayingCardLayoutTask;
import app.ui.callbacks.PlayingCardRevealTask;
import app.ui.callbacks.PlayingCountdownTimer;
import app.ui.callbacks.PlayingQuestCountdownTimer;
import app.ui.callbacks.PlayingChatBubbleCountdownTimer;
import app.ui.callbacks.PlayingDismissClickListener;
import app.ui.callbacks.PlayingFadeListener;
import app.ui.callbacks.PlayingLayoutRunnable;
import app.ui.callbacks.PlayingDrawControlsLayoutRunnable;
import app.ui.callbacks.PlayingPlayerPassLayoutRunnable;
import app.ui.callbacks.PlayingOpponentPassLayoutRunnable;
import app.ui.callbacks.PlayingOpponentGinLayoutRunnable;
import app.ui.callbacks.PlayingOpponentBigGinLayoutRunnable;
import app.ui.callbacks.PlayingOpponentKnockLayoutTask;
import app.ui.callbacks.PlayingListTypeToken;
import app.ui.callbacks.PlayingListToken;
import app.ui.callbacks.PlayingMessageHandler;
import app.ui.callbacks.PlayingRunnable;
import app.ui.callbacks.PlayingSecondLayoutRunnable;
import app.ui.callbacks.PlayingSendTextClickListener;
import app.ui.callbacks.PlayingStringListType;
import app.ui.callbacks.PlayingTimeoutMeldStringListType;
import app.ui.callbacks.PlayingTypeToken;
import app.ui.callbacks.PromoCloseListener;
import app.ui.callbacks.StringListListToken;
import app.ui.effects.ChipAnimation;
import app.util.ViewUtils;
import shared.game.data.MeldGroup;

import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.app.NotificationCompat;

/**
 * Playing
 * <p>
 * Core gameplay screen for Gin Rummy.
 * Handles the game events sent by the server (bets, card deal, draws from the
 * closed and open deck, turn end, winner) and updates the table views.
 * <p>
 * Game table screen. It holds the hand, deck and discard views and the round and turn timers, and
 * it lays out and animates the cards.
 * <p>
 * Game table screen: builds the 11 hand card views, keeps them in step with the string list
 * handCards2, and turns touches on them into taps or drag-to-reorder moves.
 * <p>
 * Game table screen: shows both hands, the discard pile and the turn timers, and animates each
 * discard.
 */
public class Playing extends Activity implements View.OnClickListener,View.OnTouchListener {
    /**
     * Created in onCreate around PlayingMessageHandler and set to null in finish after its queued
     * callbacks are removed. It is static, so every delayed post in this class checks it for null
     * and skips the post once the screen has closed.
     */
    public static Handler uiHandler;
    /**
     * Compared with GameState.gameType to keep the knock button from pulsing, and with jokerMode
     * to choose a 54-card reset in resetGame.
     */
    public static String jokerLabel="joker";
    /**
     * Set from the snapshot's _id in applyGameState and cleared when this player leaves. The
     * switch-table request sends it as ltbid and the score request as tbid; while it is empty the
     * switch-table choice does nothing.
     */
    public static String tableId;
    /**
     * Sent with the table invite that onResume issues when GameState.sendLtidPending is set.
     */
    public static String lastGameId="";
    public static String sessionKey="";
    /**
     * Bet per seat, from bv in the bet event or the snapshot. handleLeaveTable reports it as the
     * gold won or lost, and the switch-table request sends it again.
     */
    public static long betValue;
    /**
     * From the snapshot's point; only read again by the switch-table request.
     */
    public static int pointValue;
    /**
     * Seat an invite is aimed at; set to opponentIndex when the empty seat's invite image is
     * tapped.
     */
    public static int inviteSeat=-1;
    public static boolean isClosed;
    /**
     * From the snapshot's mode. A value above 3 makes handleCardDeal count a 54-card deck instead
     * of 52, and the switch-table request resends it.
     */
    public static int gameMode=1;
    /**
     * When true, showBackMenu hides the switch-table row.
     */
    public static boolean isActive;
    /**
     * A non-empty value hides the switch-table row and stops the invite image from sending another
     * invite.
     */
    public static String inviteTarget="";
    public ImageView avatarOverlay;
    public ImageView myStatusIcon;
    public Animation fadeOut;
    public ImageView opponentStatusIcon;
    public ImageView bottomRobotTxt;
    public Animation bigGinAnim;
    public ImageView closeDeckImage;
    public ImageView bottomRobotGift;
    public Animation slideDown;
    public RelativeLayout bettingLayout;
    public TextView deckText;
    public ImageView bottomRobotDragon;
    public TextView countdownText;
    public ImageView bottomGift;
    public int[] cardPositions;
    public ImageView dealCardImage;
    public ImageView closeDeckIcon;
    public int cardSpacingX;
    public ImageView deckIcon;
    public ImageView sortButton;
    public int cardSpacingY;
    public ImageView faceUpButton;
    public TextView goldText;
    public ImageView discardButton;
    public TextView titleText;
    public int drawTimerSeconds;
    public ImageView newGameButton;
    public RelativeLayout tableLayout;
    public CountDownTimer actionEnable;
    public int dragOffsetX;
    public ImageView bannerImage;
    public TextView ipWarningText;
    public ImageView leftCardImage;
    public ImageView rightCardImage;
    public TextView scoreText;
    public ImageView centerCardImage;
    public CountDownTimer drawCardTimer;
    public TextView actionLabel;
    public FrameLayout overlayFrame;
    public Dialog exitDialog;
    public TextView secondCountdownText;
    public RelativeLayout avatarLayout;
    public Dialog alertDialog;
    public FrameLayout boardFrame;
    public ImageView vipStoneImage;
    public GiftAdapter giftAdapter;
    public FrameLayout giftFrame;
    public ImageView closeDeckSupportImage;
    public GridLayoutManager gridLayoutManager;
    public TextView gameInfoText;
    public RotateAnimation rotateAnim;
    public FrameLayout gridFrame;
    public LinearLayout meldLayout;
    public TextView infoText;
    public CountDownTimer countdownTimer;
    public FrameLayout bottomFrame;
    public RecyclerView chipsSelect;
    public ArrayList<Quest> questList;
    public FrameLayout deckFrame;
    public PlayingQuestAdapter questAdapter;
    public CountDownTimer meldTimer;
    public ImageView closeGlow;
    public ImageView backIcon;
    public LoadingDialog preloaderDialog;
    public TextView detailText;
    public ArrayList<TableInfo> players;
    public CountDownTimer animationTimer;
    public LinearLayout bottomLayout;
    public ImageView chatImage;
    public CountDownTimer questCountDownTimer;
    public FrameLayout chipsFrame;
    public ImageView discardView;
    public CountDownTimer opponentTimer;
    public FrameLayout backButtonFrame;
    public ImageView discardPileView;
    public NotificationManager notificationManager;
    public ImageView lockButton;
    public LinearLayout chatLayout;
    public CountDownTimer inviteTimer;
    public ImageView vipStatusImage;
    public MagicTextView inviteText;
    public ImageView bottomLeftIcon;
    public CircleImageView localAvatarView;
    public Handler delayHandler;
    public LinearLayout topLayout;
    public CircleImageView avatarView;
    public LinearLayout infoLayout;
    public HoloCircleSeekBar betSeekBar;
    public ImageView dropIcon;
    public FrameLayout frameIcon;
    public MagicTextView localNameText;
    public FrameLayout giftFrameB;
    public FrameLayout vipBackFrame;
    public ImageView closeIcon;
    public TextView messageText;
    public ImageView actionImageB;
    public TextView betAmountText;
    public ImageView hintImage;
    public LinearLayout actionbar;
    public ImageView avatarImage;
    public TextView countText;
    public ImageView closeShade;
    public ImageView faceIcon;
    public TextView actionTextA;
    public AnimationDrawable leftAnim;
    public TextView actionText;
    public AnimationDrawable rightAnim;
    public LinearLayout scoreLayout;
    public LinearLayout opponentInfoLayout;
    public SessionHelper sessionHelper;
    public Dialog waitDialog;
    public TextView nameText;
    public MagicTextView opponentNameText;
    public Dialog helpDialog;
    public TextView levelText;
    public CircleImageView popupAvatarView;
    public FontLoader fontLoader;
    public int dragStartX;
    public TextView coinText;
    public HoloCircleSeekBar betSeekBar2;
    public TextToSpeech textToSpeech;
    public int dragStartY;
    public FrameLayout actionFrame;
    public FrameLayout opponentFrame;
    public FrameLayout a23Frame;
    public FrameLayout giftPopupFrame;
    public ImageView giftIcon;
    public ImageView a23Button;
    public Animation fadeIn;
    public ImageView settingsIcon;
    public ImageView menuIcon;
    public Animation blinkEffect;
    public LinearLayout[] meldScore=new LinearLayout[3];
    public TextView[] deadText=new TextView[3];
    public TextView[] oppPoint=new TextView[3];
    public ImageViewClass[] myCards=new ImageViewClass[11];
    public ArrayList<ScreenPoint> drawPileStack=new ArrayList<>();
    /**
     * GameState instance used here only for scaleTo1280 when the static handlers size the action
     * labels.
     */
    public GameState backdup =GameState.getInstance();
    /**
     * The local hand as card codes: "<prefix>-<rank>", raw jokers "j-0" and "j-1", or joker tags
     * written by tagMeldCards. Position i is drawn by handCards[i]. Most handlers replace the
     * whole list, so a reference kept from before an event may point at an old hand.
     */
    public ArrayList<String> handCards2=new ArrayList<>();
    // Card names of the opponent's hand.
    public ArrayList<String> opponentCards=new ArrayList<>();
    public ArrayList<String> discardPile=new ArrayList<>();
    public int[] suitImg = {
            R.drawable.daimond,
            R.drawable.rhombus,
            R.drawable.trapezoid,
            R.drawable.hexagon,
            R.drawable.emerald,
            R.drawable.tonk_master
    };
    /**
     * Chooses which of the two face-up sender calls onClick makes. applyRoundState sets it from
     * its meld-phase flag and handlePassUpdate sets it; a sent move and the last seconds of the
     * turn timer clear it.
     */
    public boolean canDiscard = false;
    public boolean soundEnabled=true;
    public String jokermode="jokermode";
    public boolean isSave=false;
    public int disCard=0;
    /**
     * Reset to 0 by a new deal and by resetGame. The opponent step of each dealt card in
     * animateDrawCard runs only while it is below 11.
     */
    public int selectedIndex=0;
    public int deckCount=52;
    /**
     * Card taken from the open pile this turn; it may not be discarded before the turn ends. Set
     * by handleOpenDiscard and handlePassUpdate, cleared by handleTurnData, handleTurnEnd and
     * resetGame. The deadwood sums leave it out when they pick the highest loose card to take off.
     */
    public String lastDiscard="";
    /**
     * Guards the opening part of animateDeal so it runs once per deal. onCreate sets it for an
     * RGTI snapshot and applyRoundState sets it when the hand arrives with the turn, so in both
     * cases the deal animation is skipped.
     */
    public boolean hasDrawn = false;
    public boolean showChipsInfo=false;
    public int seekbrProgress=100;
    /**
     * Tick counter of the turn timer in startTurnTimer, reset to 0 at each start.
     */
    public int discardPileSize=0;
    public boolean isClaimingGin=false;
    /**
     * True while this player may discard: after a draw or pick lands, or after a turn end when no
     * drag is open. A sent move or an arriving knock, gin or big gin clears it.
     */
    public boolean canDiscard2=false;
    public String[] highlightColors={"#5095FBA1", "#5098CFFE", "#50FEFA98"};
    /**
     * Code of the card last tapped; the discard button shows only when it differs from
     * lastDiscard. Moving a dragged card over another slot clears it.
     */
    public String lastPlayedCard="";
    public ArrayList<RoundScore> roundScores=new ArrayList<>();
    public String timeOutLabel="Time Out";
    public String passLabel="PASS";
    public String knockLabel="KNOCK";
    public String ginLabel="GEEN";
    public String bigGinLabel="BIG GEEN";
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime; onClick drops any click
     * that comes less than 1000 ms after it.
     */
    public long lastActionTime=0L;
    public int animCount=0;
    public int meldPreviewCount=2;
    /**
     * Deadwood of the local hand. Server events copy their deadwood value in; updateDeadwood
     * overwrites it with the local sum after a sort, drag or tap.
     */
    public int deadwoodCount=0;
    public boolean gameRestoreInProgress=false;
    public String pendingTable="";
    public boolean isPractice=false;
    public ImageView[] chatImages=new ImageView[10];
    /**
     * Seconds shown by the start timer in startRoundTimer; each tick takes one off and the timer's
     * finish puts it back to 5.
     */
    public long countdownSeconds=5L;
    public long countdownTime=GameState.defaultTimeout;
    public boolean autoDealInProgress=false;
    public int[][] rowD={
            {46, 35, 26, 20, 16, 15, 16, 20, 26, 35, 46},
            {40, 30, 23, 18, 15, 15, 18, 23, 30, 40},
            {27, 21, 17, 15, 15, 17, 21, 27},
            {24, 19, 16, 15, 16, 19, 24}
    };
    public float[][] rowL = {
            {-7.5f, -6f, -4.5f, -3f, -1f, 0f, 1f, 3f, 4.5f, 6f, 7.5f },
            {-6.5f, -5f, -3.5f, -2f, -0.5f, 0.5f, 2f, 3.5f, 5f, 6.5f},
            { -4.5f, -3f, -1.5f, -0.5f, 0.5f, 1.5f, 3f, 4.5f },
            {-4f, -2.5f, -1.5f, 0f, 1f, 2.5f, 4f }
    };
    /**
     * Seat of this user, found by matching the user id in refreshPlayerViews or applyRejoinData.
     * Seat 0 makes opponentIndex 1 and seat 1 makes it 0.
     */
    public int playerIndex=0;
    public int opponentIndex=1;
    /**
     * Six empty entries until layoutHandCards2 replaces the array with eleven views inside
     * rightLinCard. layoutPlayerHand and assignGroups skip null entries, so they work before a
     * deal too.
     */
    public ImageViewClass[] opponentCardViews=new ImageViewClass[6];
    /**
     * onCreate replaces both sizes with scaleTo1280(148) and scaleToScreen(196); the raw numbers
     * only hold before that.
     */
    public int cardWidth=148;
    public int cardHeight=196;
    /**
     * Set by onPause while a task of this package is on top and cleared by onResume. While true
     * the handlers place cards, counts and labels straight into their final state instead of
     * animating them.
     */
    public boolean isAnimating=false;
    public long animDuration=150L;
    public long longAnimDuration=500L;
    public long lastClickTime=0L;
    /**
     * Slot where the current drag began, -1 between touches. handleTurnEnd leaves canDiscard2
     * false while this is not -1.
     */
    public int fromIndex = -1;
    public int deckHeight=0;
    public boolean discardEnabled=false;
    public boolean cardsRevealed=false;
    /**
     * When false a dragged card still follows the finger, but no drop slot is tracked and the
     * discard button stays hidden; startTurnTimer clears it in the last seconds of this player's
     * turn.
     */
    public boolean allowDrop=true;
    public int insertIndex=-1;
    /**
     * Slot under the dragged card, -1 until the card crosses a slot; on release the card is moved
     * there in handCards2.
     */
    public int meldEndIndex=-1;
    /**
     * Slot the neighbours were last shifted around during this drag; -1 before the first shift
     * picks the first-shift branches in onTouch.
     */
    public int lastInsertIndex=-1;
    /**
     * Horizontal step between hand slots on the 1280 base: slot i sits at scaleTo1280(80 * i), so
     * slot 3 is at scaleTo1280(240).
     */
    public int cardSpacing = 80;
    /**
     * Top card of the open deck at deal time; the end of the deal shows it on closedDeckIcon.
     */
    public String discardCard="";
    /**
     * Deadwood limit from maindeadwood; the knock button only pulses when the deadwood is at or
     * below it, and the deadwood text shows it after the slash.
     */
    public int maxDeadwood = 10;
    public ArrayList<MeldGroup> eventStack=new ArrayList<>();
    public ArrayList<ArrayList<String>> sentMessages=new ArrayList<>();
    public ImageView[] slotViews=new ImageView[5];

    /**
     * Clears the whole table through resetGame.
     */
    public static void refreshTable(Playing playing) {
        playing.resetGame();
    }

    /**
     * Applies a PASS event. The seat in si gets the pass label beside its avatar; when it is this
     * player the back menu closes, the timer ring hides and the hand is replaced by the server's
     * cards. Once GameState.isExiting is set the event is ignored.
     */
    public static void handlePassTurn(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        // 0 is View.VISIBLE, so this only shows the betting layout when it was hidden.
        if (playing.bettingLayout.getVisibility() != 0) {
            playing.bettingLayout.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            if (data.getInt("si") == playing.playerIndex) {
                Dialog dialog = playing.backMenuDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.backMenuDialog.dismiss();
                }
                playing.betSeekBar2.setVisibility(View.GONE);
                // cardOrder indexes slots rather than cards, so it returns to identity before a
                // new hand list arrives.
                playing.resetCardOrder();
                playing.handCards2 = playing.parseStringList(data.getJSONArray("cards").toString());
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_pass);
                // Every action label is scaleToScreen(152) high with its own width on the 1280
                // base: 319 for pass, 435 for knock, 215 for gin, 465 for big gin and 583 for time
                // out.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                lp.width = playing.backdup.scaleTo1280(319);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                // Without uiHandler nothing is posted and the label stays as set here.
                if (uiHandler != null) uiHandler.postDelayed(new PlayingPlayerPassLayoutRunnable(playing), 200L);
            } else if (data.getInt("si") == playing.opponentIndex) {
                playing.betSeekBar.setVisibility(View.GONE);
                playing.avatarImage.setImageResource(R.drawable.txt_pass);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(319);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingOpponentPassLayoutRunnable(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel PassTurn", e);
            e.printStackTrace();
        }
    }

    /**
     * Applies a KNOCK event. The event data is first passed to handleTurnData as a KNOCK caller,
     * which applies the knocker's discard and hand; then the knocker's seat gets the knock label,
     * and for this player playFlashAnimation also runs its frame animation.
     */
    public static void handleKnock(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        // Discard and both sort buttons are turned off before the event is applied, so nothing
        // more can be sent for this turn.
        playing.canDiscard2 = false;
        playing.discardEnabled = false;
        playing.setDrawPileEnabled(false, false);
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            playing.handleTurnData(data.toString(), "KNOCK");
            int si = data.getInt("si");
            if (si == playing.playerIndex) {
                Dialog dialog = playing.backMenuDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.backMenuDialog.dismiss();
                }
                playing.clearCardAnimations();
                playing.playFlashAnimation();
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_knock);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                lp.width = playing.backdup.scaleTo1280(435);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingLayoutTask(playing), 200L);
            } else if (si == playing.opponentIndex) {
                playing.avatarImage.setImageResource(R.drawable.txt_knock);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(435);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingOpponentKnockLayoutTask(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel knock", e);
            e.printStackTrace();
        }
    }

    /**
     * Applies a GIN event in the same way as handleKnock: the discard goes through handleTurnData
     * with caller GIN, then the label shows at the seat in si. There is no flash animation here.
     */
    public static void handleGin(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        playing.canDiscard2 = false;
        playing.discardEnabled = false;
        playing.setDrawPileEnabled(false, false);
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            playing.handleTurnData(data.toString(), "GIN");
            int si = data.getInt("si");
            if (si == playing.playerIndex) {
                Dialog dialog = playing.backMenuDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.backMenuDialog.dismiss();
                }
                playing.clearCardAnimations();
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_gin);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                lp.width = playing.backdup.scaleTo1280(215);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingAltLayoutTask(playing), 200L);
            } else if (si == playing.opponentIndex) {
                playing.avatarImage.setImageResource(R.drawable.txt_gin);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(215);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingOpponentGinLayoutRunnable(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel GiftData", e);
            e.printStackTrace();
        }
    }

    /**
     * Applies a BIG GIN event. Unlike handleKnock and handleGin it does not call handleTurnData,
     * so hands and piles stay as they are and only the controls and the label change.
     */
    public static void handleBigGin(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        playing.canDiscard2 = false;
        playing.discardEnabled = false;
        playing.setDrawPileEnabled(false, false);
        try {
            int si = new JSONObject(body).getJSONObject("data").getInt("si");
            if (si == playing.playerIndex) {
                Dialog dialog = playing.backMenuDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.backMenuDialog.dismiss();
                }
                playing.clearCardAnimations();
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_biggin);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                lp.width = playing.backdup.scaleTo1280(465);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingSecondLayoutRunnable(playing), 200L);
            } else if (si == playing.opponentIndex) {
                playing.avatarImage.setImageResource(R.drawable.txt_biggin);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(465);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingOpponentBigGinLayoutRunnable(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel BigGin", e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards to setDrawPileEnabled: enabled drives the btnA23/a23Frm pair and discardOnly the
     * btnAaa/aaaFrm pair.
     */
    public static void setActionButtons(Playing playing, boolean enabled, boolean discardOnly) {
        playing.setDrawPileEnabled(enabled, discardOnly);
    }

    /**
     * Handles a seat leaving. This player's own leave ends the screen, unless data's isfrom is
     * JTOF or HN, which keeps it open and resets it; an opponent's leave clears the opponent seat
     * back to its empty invite look. promoUrl and promoType are stored first in every case.
     */
    public static void handleLeaveTable(Playing playing, int leaverSeat, int leaveMode, int silentLeave, String data, String promoUrl, String promoType, long score, String roomId, int action) {
        boolean adsOn = PrefrenceManager.adsEnabled();
        GameState.promoUrl = promoUrl;
        GameState.promoType = promoType;
        int i = 0;
        if (leaverSeat == playing.playerIndex) {
            // Looks for this player's entry; if its roomId differs from the roomId of the event,
            // the whole handler returns before anything is cleared.
            while (i < playing.players.size()) {
                if (playing.playerIndex != playing.players.get(i).seats) {
                    i++;
                    continue;
                }
                if (!roomId.equals(playing.players.get(i).roomId)) {
                    return;
                }
                playing.players.remove(i);
                break;
            }
            GameState.pendingTableKey = "";
            tableId = "";
            playing.pendingTable = "";
            NotificationManager manager = (NotificationManager) playing.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                manager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is cleared whether or not an entry was removed above.
            playing.players.clear();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // For isfrom JTOF or HN the activity stays open: isExiting makes handlePassTurn,
                // handleKnock, handleGin and handleBigGin return at once, resetGame clears the
                // table, and finish is not reached.
                if (jsonObject.getString("isfrom").equals("JTOF") || jsonObject.getString("isfrom").equals("HN")) {
                    GameState.isExiting = true;
                    playing.resetGame();
                    if (PrefrenceManager.isConnected()) {
                        GameMessageSender.sendTableSession(">>>Playing  EXITGAME " + jsonObject.getString("isfrom"));
                    }
                    return;
                }
            } catch (JSONException e2) {
                GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel Leavetable", e2);
                e2.printStackTrace();
            }
            if (PrefrenceManager.isConnected()) {
                GameMessageSender.sendTableSession(">>>Playing  EXITGAME normal");
            }
            // The dashboard is told only when leaveMode is not 1 and ResultScreen has no
            // gameHandler; otherwise the activity just finishes. A restart takes priority over the
            // ads check, and the ads check takes priority over the plain message.
            if (leaveMode != 1 && ResultScreen.gameHandler == null) {
                if (GameState.isRestarting) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1090);
                } else if (PrefrenceManager.adsEnabled()) {
                    InterstitialAds.showInterstitial(true, new PromoCloseListener(playing, promoType, promoUrl, score));
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        JSONObject object2 = new JSONObject();
                        object2.put("type", promoType);
                        object2.put("url", promoUrl);
                        JSONObject object_winlose = new JSONObject();
                        // Gold is +betValue for a positive score, -betValue for a negative one and
                        // 0 for a score of 0; for example score -12 with betValue 500 reports
                        // -500.
                        object_winlose.put("Gold", score != 0L ? score > 0L ? betValue : -betValue : 0L);
                        obj.put("Promo", object2);
                        obj.put("WinLoss", object_winlose);
                        if (Dashboard.dashboardHandler != null) {
                            Message message = new Message();
                            message.what = 1079;
                            message.obj = obj.toString();
                            Dashboard.dashboardHandler.sendMessage(message);
                        }
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            playing.finish();
        } else if (leaverSeat == playing.opponentIndex) {
            // Only the entry on the opponent's seat is removed; the rest of the seat reset is
            // skipped when silentLeave is 1.
            for (int j = 0; j < playing.players.size(); j++) {
                if (playing.opponentIndex == playing.players.get(j).seats) {
                    playing.players.remove(j);
                    break;
                }
            }
            if (silentLeave == 1) {
                return;
            }
            if (playing.isPractice) {
                playing.chatLayout.setVisibility(View.INVISIBLE);
            }
            playing.inviteText.setText(playing.getString(R.string.invite_txt));
            playing.avatarView.setImageResource(0);
            playing.avatarView.setVisibility(View.GONE);
            playing.giftFrameB.setVisibility(View.GONE);
            playing.actionImageB.setImageResource(R.drawable.gift);
            playing.giftFrameB.setVisibility(View.GONE);
            playing.frameIcon.setVisibility(View.GONE);
            if (playing.hintImage.getAnimation() != null) {
                playing.hintImage.clearAnimation();
            }
            playing.hintImage.setVisibility(View.GONE);
            playing.betSeekBar.setVisibility(View.GONE);
            playing.actionTextA.setVisibility(View.GONE);
        }
        // With one entry left, the score button hides and the score panel slides out.
        if (playing.players.size() == 1) {
            playing.bottomLeftIcon.setVisibility(View.GONE);
            playing.actionBar.startAnimation(playing.fadeOutAnimation);
            playing.actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * timeLeft is taken as seconds: startRoundTimer multiplies it by 1000.
     */
    public static void handleTimerTick(Playing playing, long timeLeft) {
        playing.startRoundTimer(timeLeft);
    }

    public ImageView bigGinBtn;
    public ImageView deckImage;
    public ImageView closedDeckIcon;
    public ImageView handBackground;
    public ImageView closeDeckImg;
    public ImageView hintAvatar;
    public TextView deckCountText;
    public RelativeLayout avatarLayoutB;
    public FrameLayout handFrame;
    public LinearLayout actionLayout;
    public TextView bannerTextView;
    public ImageView cardImageX;
    public ImageView cardImageE;
    public TextView deadwoodText;
    public ImageView btnNew;
    public ImageView btnFaceup;
    public FrameLayout backBtn;
    public ImageView btnDiscard;
    public ImageView avatarImage2;
    public LinearLayout actionBar;
    public ImageView bannerImageView;
    public ImageView opponentCardImage;
    public AnimationDrawable leftAnimation;
    public TextView actionTextB;
    public AnimationDrawable rightAnimation;
    public LinearLayout actionLayout2;
    public TextView actionText2;
    public TextView betAmtTxt;
    public SessionHelper soundPlayer;
    public FrameLayout aaaFrame;
    public ImageView cardImageY;
    public ImageView cardImageZ;
    public Animation slideAnimation;
    public LinearLayout[] seatLayouts = new LinearLayout[3];
    public TextView[] meldScoreTexts = new TextView[3];
    public ImageViewClass[] handCards = new ImageViewClass[11];
    public GameState screenScaler = GameState.getInstance();
    public int discardCount = 0;
    public int deckSize = 52;
    public boolean hasDrawn2 = false;
    public boolean allowReorder = false;
    public boolean backEnabled = true;//back button
    public long potValue = 0L;
    public int roundNumber = 0;
    public long defaultTimeout = GameState.defaultTimeout;
    public boolean isWaiting = false;
    public int selectedIndex2 = -1;//select card no

    /**
     * Handles the bet event. It closes the back menu, shows the betting layout, lifts a "-bet"
     * label over each seat listed in "s", and schedules the pot and coin updates from "time".
     */
    public static void handleBetValue(Playing playing, JSONObject data) {
        playing.countdownText.setVisibility(View.GONE);
        // Back stays locked while the bet is collected; applyRoundState opens it again at the next
        // turn.
        playing.backEnabled = false;
        if (playing.backMenuDialog != null && playing.backMenuDialog.isShowing()) {
            playing.backMenuDialog.dismiss();
        }

        playing.bettingLayout.setVisibility(View.VISIBLE);
        playing.backBtn.setEnabled(false);
        playing.backIcon.setEnabled(false);

        if (BuddieScreen.sharedHandler != null)
            BuddieScreen.sharedHandler.sendEmptyMessage(1059);

        try {
            // time is in milliseconds: the label rise takes time / 2, the pot update is posted at
            // time / 2 and the coin text at time + 100. For time 2000 that is 1000, 1000 and 2100
            // ms.
            long timer = data.getLong("time");
            playing.potValue = data.getLong("pv");
            betValue = data.getLong("bv");
            JSONArray arr = data.getJSONArray("s");
            // s lists the seats that pay the bet; each gets a "-bet" label that rises by
            // scaleTo720(-50) and snaps back because fillAfter is false.
            for (int ix = 0; ix < arr.length(); ix++) {
                if (playing.playerIndex == arr.getInt(ix)) {

                    TranslateAnimation anim = new TranslateAnimation(
                            0, 0, 0, playing.screenScaler.scaleTo720(-50));
                    anim.setDuration(timer / 2);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setFillAfter(false);

                    // In the background the label is skipped, but the controls below still change.
                    if (!playing.isAnimating) {
                        playing.infoText.setVisibility(View.VISIBLE);
                        playing.infoText.bringToFront();
                        playing.infoText.startAnimation(anim);
                        playing.infoText.setText("-" + PrefrenceManager.formatNumber(betValue));
                        playing.infoText.setTextColor(Color.parseColor("#76FF03"));
                    }

                    playing.actionLayout.setVisibility(View.VISIBLE);
                    playing.setDrawPileEnabled(false, false);
                    playing.soundPlayer.play();


                } else if (playing.opponentIndex == arr.getInt(ix)) {

                    TranslateAnimation anim = new TranslateAnimation(
                            0, 0, 0, playing.screenScaler.scaleTo720(-50));
                    anim.setDuration(timer / 2);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setFillAfter(false);

                    if (!playing.isAnimating) {
                        playing.actionTextB.setVisibility(View.VISIBLE);
                        playing.actionTextB.bringToFront();
                        playing.actionTextB.startAnimation(anim);
                        playing.actionTextB.setText("-" + PrefrenceManager.formatNumber(betValue));
                    }


                }
            }
            playing.soundPlayer.play();
            // With a handler and in the foreground the pot text waits for the rise; otherwise it
            // is written at once.
            if (uiHandler != null && !playing.isAnimating)
                uiHandler.postDelayed(new PlayingRunnable(playing, timer), timer / 2);
            else {

                playing.betAmtTxt.setText(String.valueOf(PrefrenceManager.formatNumber(playing.potValue)));
            }

            if (uiHandler != null) {

                uiHandler.postDelayed(new CoinsTextUpdater(playing), timer + 100);
            }

        } catch (JSONException je) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel CBV", je);
            je.printStackTrace();
        }


    }

    /**
     * Starts a new deal: resets the deck count, reads the deadwood limit and the open card, takes
     * this player's hand when none is held, builds the eleven opponent slots and then starts the
     * card-by-card deal through animateDrawCard.
     */
    public static void handleCardDeal(Playing playing, JSONObject data) {
        playing.handCards2.size();

        // Mode 4 and above counts 54 cards, for example mode 4 gives 54 and mode 2 gives 52.
        playing.deckSize = (gameMode > 3) ? 54 : 52;
        playing.deckCountText.setText(PrefrenceManager.formatNumber(playing.deckSize));
        if (playing.backMenuDialog != null && playing.backMenuDialog.isShowing()) {
            playing.backMenuDialog.dismiss();
        }
        playing.countdownText.setVisibility(View.GONE);
        playing.backEnabled = false;
        playing.canDiscard2 = false;

        try {
            JSONArray arr = data.getJSONArray("s");
            playing.maxDeadwood = data.getInt("maindeadwood");
            JSONArray od = data.getJSONArray("open_deck");
            ArrayList<String> openDeckList = playing.parseStringList(od.toString());
            // The last entry of open_deck is the visible open card; it only appears when the deal
            // animation ends. An empty open_deck throws here outside the JSONException catch.
            playing.discardCard = openDeckList.get(openDeckList.size() - 1);

            // A hand already present, for example from a rejoin snapshot, is kept and the server's
            // lists are not read.
            if (playing.handCards2.size() == 0) {
                String jsoncards = data.getJSONArray("cards").toString();
                String json = arr.toString();
                List<ArrayList<String>> list2 = (List<ArrayList<String>>) new Gson().fromJson(jsoncards, new PlayingStringListType(playing).getType());
                ArrayList<Integer> demands = (ArrayList<Integer>) new Gson().fromJson(json, new IntegerListToken(playing).getType());
                list2.size();
                demands.toString();
                // The code pairs cards[i] with s[i], so this player's hand is the list at its
                // position in s; for s = [1, 0] and playerIndex 0 the second list is taken.
                for (int ix = 0; ix < demands.size(); ix++) {
                    if (demands.get(ix) == playing.playerIndex) {
                        playing.handCards2.clear();
                        playing.handCards2 = list2.get(ix);
                        playing.handCards2.toString();

                        // An empty group list leaves every slot ungrouped (grpInd -1).
                        playing.updateMelds(new ArrayList<>(), false);
                        break;
                    }
                }


            }

            arr.length();

            playing.closedDeckIcon.setVisibility(View.INVISIBLE);
            playing.closedDeckIcon.bringToFront();
            playing.actionLayout.setVisibility(View.VISIBLE);
            // Builds the eleven face-down opponent slots; the deal animation shows them, so this
            // must run before it.
            playing.layoutHandCards2();


        } catch (JSONException je) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel CardDeal", je);

            je.printStackTrace();

        }


        // Outside the try, so the turn state is reset and the deal animation starts even when the
        // deal data fails to parse.
        playing.hasDrawn = false;

        // selectedIndex gates the opponent step of each dealt card and discardCount is the next
        // hand slot to fill, so both start at 0 before animateDrawCard.
        playing.selectedIndex = 0;
        playing.discardCount = 0;

        playing.animateDrawCard();
    }

    public static int getDeadwood(Playing playing) {
        return playing.deadwoodCount;
    }

    public static int setDeadwood(Playing playing, int deadwood) {
        playing.deadwoodCount = deadwood;
        return deadwood;
    }

    public static void applyMessage(Playing playing, String message) {
        playing.applyGameState(message);
    }

    public static void applyMeldGroups(Playing playing, ArrayList groups) {
        playing.buildMeldGroups(groups);
    }

    public static void applyMelds(Playing playing, ArrayList melds, boolean isMyTurn) {
        playing.updateMelds(melds, isMyTurn);
    }

    /**
     * Applies a draw from the closed deck (PFCD). For this player it replaces the hand, groups and
     * deadwood, selects the drawn card and flies it into the last slot; for the opponent it
     * refreshes the face-down row. isknock decides which claim button pulses afterwards.
     */
    public static void handleCardDraw(Playing playing, String data) {

        try {

            JSONObject jsonObj = new JSONObject(data);

            int si = jsonObj.getInt("si");
            String drawnCard = jsonObj.getString("c");
            // close_deck_length is the count after the draw; at 0 the closed deck image and its
            // counter are hidden.
            playing.deckSize = jsonObj.getInt("close_deck_length");
            int deadwood = jsonObj.getInt("deadwood");
            int isknock = jsonObj.getInt("isknock");
            JSONArray arrSets = jsonObj.getJSONArray("spc");
            ArrayList<ArrayList<String>> set = (ArrayList<ArrayList<String>>) new Gson().fromJson(arrSets.toString(), new PlayingListToken(playing).getType());


            if (playing.deckSize == 0) {
                playing.closeDeckImg.setVisibility(View.INVISIBLE);
                playing.deckCountText.setVisibility(View.INVISIBLE);

            }

            if (si == playing.playerIndex) {

                playing.leftAnimation.stop();
                playing.closeGlow.setVisibility(View.INVISIBLE);
                playing.handCards2 = playing.parseStringList(jsonObj.getJSONArray("cards").toString());
                // cardOrder indexes slots, so it returns to identity whenever the hand list is
                // replaced.
                playing.resetCardOrder();
                // Selecting and reordering are allowed only once this player has drawn.
                playing.allowReorder = true;
                playing.deadwoodCount = deadwood;

                playing.buildMeldGroups(set);
                playing.assignGroups(set, playing.handCards2, playing.handCards);

                // The code treats the drawn card as last in the server list, so it starts
                // selected; for an 11-card hand that is index 10.
                playing.selectedIndex2 = playing.handCards2.size() - 1;

                playing.deadwoodText.setText(playing.deadwoodCount + "/" + playing.maxDeadwood);
                playing.handCards2.toString();

                if (!playing.isAnimating)
                    playing.animateDrawCard(playing.closeDeckImg, playing.handCards[playing.handCards.length - 1], playing.playerIndex, drawnCard, playing.handCards2, isknock);
                else {
                    playing.handCards[playing.handCards.length - 1].setVisibility(View.VISIBLE);
                    playing.handCards[playing.handCards.length - 1].setImageResource(playing.getCardResId(drawnCard));
                    playing.layoutHandCards();
                    playing.btnDiscard.setVisibility(View.VISIBLE);
                    playing.deckCountText.setText(String.valueOf(playing.deckSize));
                    // Same isknock mapping as in handlePassUpdate: 1 big gin, 2 gin, 3 knock.
                    switch (isknock) {
                        case 1:
                            playing.pulseView(playing.bigGinBtn);
                            break;

                        case 2:
                            playing.pulseView(playing.cardImageY);
                            break;

                        case 3:
                            playing.pulseView(playing.cardImageZ);
                            break;
                    }
                    playing.isWaiting = false;
                    playing.canDiscard2 = true;
                    playing.setActionButtonsEnabled(true, false);
                }


            } else {

                // For the opponent only the face-down row changes; its card faces are not shown.
                if (si == playing.opponentIndex) {

                    playing.opponentCards.clear();
                    playing.opponentCards = playing.parseStringList(jsonObj.getJSONArray("cards").toString());
                    playing.opponentCards.toString();
                    playing.assignGroups(set, playing.opponentCards, playing.opponentCardViews);//opponent

                    if (!playing.isAnimating)
                        playing.animateDrawCard(playing.closeDeckImg, playing.deckImage, playing.opponentIndex, drawnCard, playing.opponentCards, isknock);
                    else {
                        playing.layoutPlayerHand(playing.opponentIndex);
                        playing.deckCountText.setText(String.valueOf(playing.deckSize));
                    }
                }
            }

        } catch (JSONException e) {

            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel PFCD", e);
            e.printStackTrace();
        }
    }

    public static void updateLabel(Playing playing, String roundTime, String miss) {
        playing.handleTurnData(roundTime, miss);
    }

    /**
     * Applies a pick from the open pile (PFOD), or shows the server's msg in an alert when flag is
     * true. The picked card c becomes lastDiscard so it cannot be thrown back this turn, and
     * closedDeckIcon then shows the new top of open_deck.
     */
    public static void handleOpenDiscard(Playing playing, String data) {

        try {

            JSONObject json = new JSONObject(data);
            if (json.has("flag") && json.getBoolean("flag")) {
                playing.showAlertDialog(playing.getString(R.string.alert),
                        json.getString("msg"),
                        playing.getString(R.string.btn_ok));

            } else {
                int si = json.getInt("si");
                JSONArray od = json.getJSONArray("open_deck");

                JSONArray arrSets = json.getJSONArray("spc");
                ArrayList<ArrayList<String>> set = (ArrayList<ArrayList<String>>) new Gson().fromJson(arrSets.toString(), new StringListListToken(playing).getType());

                String discrd = json.getString("c");
                int deadwood = json.getInt("deadwood");
                int isknock = json.getInt("isknock");
                ArrayList<String> openDeckList = playing.parseStringList(od.toString());
                openDeckList.size();
                openDeckList.toString();
                String openDesk = "";
                // An empty open_deck leaves openDesk as an empty string.
                if (openDeckList.size() >= 1) {
                    openDesk = openDeckList.get(openDeckList.size() - 1);
                }

                if (si == playing.playerIndex) {
                    playing.allowReorder = true;
                    playing.lastDiscard = discrd;

                    playing.handCards2 = playing.parseStringList(json.getJSONArray("cards").toString());
                    playing.resetCardOrder();
                    playing.deadwoodCount = deadwood;

                    playing.buildMeldGroups(set);
                    playing.assignGroups(set, playing.handCards2, playing.handCards);

                    playing.selectedIndex2 = playing.handCards2.size() - 1;
                    playing.deadwoodText.setText(playing.deadwoodCount + "/" + playing.maxDeadwood);
                    playing.handCards2.toString();


                    if (!playing.isAnimating)
                        playing.animateDealCard(playing.closedDeckIcon, playing.handCards[playing.handCards.length - 1], playing.playerIndex, discrd, isknock);
                    else {

                        playing.isWaiting = false;
                        playing.canDiscard2 = true;

                        // Here the slot is handCards2.size() - 1 rather than slot 10, so the card
                        // lands at the end of the hand whatever its length.
                        playing.handCards[playing.handCards2.size() - 1].bringToFront();
                        playing.handCards[playing.handCards2.size() - 1].setVisibility(View.VISIBLE);
                        playing.handCards[playing.handCards2.size() - 1].setImageResource(playing.getCardResId(discrd));

                        playing.layoutHandCards();
                        playing.setActionButtonsEnabled(true, false);
                        switch (isknock) {
                            case 1:
                                playing.pulseView(playing.bigGinBtn);
                                break;

                            case 2:
                                playing.pulseView(playing.cardImageY);
                                break;

                            case 3:
                                playing.pulseView(playing.cardImageZ);
                                break;
                        }


                    }


                    playing.leftAnimation.stop();
                    playing.closeGlow.setVisibility(View.INVISIBLE);

                } else {

                    if (si == playing.opponentIndex) {

                        playing.opponentCards.clear();
                        playing.opponentCards = playing.parseStringList(json.getJSONArray("cards").toString());
                        playing.opponentCards.toString();
                        playing.assignGroups(set, playing.opponentCards, playing.opponentCardViews);//opponent

                        if (!playing.isAnimating)
                            playing.animateDealCard(playing.closedDeckIcon, playing.deckImage, playing.opponentIndex, discrd, isknock);
                        else {
                            playing.layoutPlayerHand(playing.opponentIndex);
                        }
                    }
                }

                playing.closedDeckIcon.setImageResource(playing.getCardResId(openDesk));
            }

        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel PFOD", e);

            e.printStackTrace();
        }

    }

    public static void refreshBoard(Playing playing) {
        playing.clearCardAnimations();
    }

    public static void setTurnEnabled(Playing playing, boolean canAct, boolean playSound) {
        playing.setActionButtonsEnabled(canAct, playSound);
    }

    /**
     * Ends a round: timers, move buttons and claim buttons go away and sorting is off. data is a
     * JSON array with one entry per seat; the entry with w == 1 spins the winner image at its
     * seat.
     */
    public static void handleWinner(Playing playing, String data) {

        playing.betSeekBar2.setVisibility(View.GONE);
        playing.betSeekBar.setVisibility(View.GONE);
        playing.btnNew.setVisibility(View.GONE);
        playing.btnFaceup.setVisibility(View.GONE);
        playing.btnDiscard.setVisibility(View.GONE);
        playing.clearCardAnimations();
        playing.setDrawPileEnabled(false, false);

        try {

            JSONArray arr = new JSONArray(data);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject top = arr.getJSONObject(i);
                if (top.getInt("w") == 1) {
                    if (top.getInt("si") == playing.playerIndex) {
                        playing.bottomRobotDragon.setVisibility(View.VISIBLE);
                        playing.spinView(playing.bottomRobotDragon);



                    } else {
                        if (top.getInt("si") == playing.opponentIndex) {
                            playing.hintImage.setVisibility(View.VISIBLE);

                            playing.spinView(playing.hintImage);



                        }
                    }

                }
            }

        } catch (JSONException je) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel Winner", je);


            je.printStackTrace();

        }

        // The round counter goes up after the result, so startRoundTimer titles the next round
        // with the new number.
        playing.layoutPlayerHand(playing.playerIndex);
        playing.roundNumber++;
    }

    /**
     * Applies a turn that ended on time (TE): the server has thrown c for seat si. For this player
     * it shows the time-out label and optionally a warning, flies the thrown card from its old
     * slot to discardPileView, then installs the server's hand and groups. For the opponent it
     * shows the label and flies its last face-down card.
     */
    public static void handleTurnEnd(Playing playing, String data, boolean t1Flag) {
        playing.backEnabled = false;

        if (playing.backMenuDialog != null && playing.backMenuDialog.isShowing()) {
            playing.backMenuDialog.dismiss();
        }

        try {
            ArrayList<ArrayList<String>> set;

            NotificationManager notificationManager;
            JSONObject json = new JSONObject(data);
            JSONArray od = json.getJSONArray("open_deck");
            ArrayList<String> openDeck = playing.parseStringList(od.toString());
            ArrayList<String> currentCards = playing.parseStringList(json.getJSONArray("cards").toString());
            int deadword = json.getInt("deadwood");
            od.toString();
            currentCards.toString();
            if (openDeck.size() >= 1) {
                // In the background the new top card is written directly onto discardPileView.
                if (playing.isAnimating

                ) {
                    playing.discardPileView.setVisibility(View.VISIBLE);
                    playing.discardPileView.setImageResource(playing.getCardResId(openDeck.get(openDeck.size() - 1)));
                }

            }

            int si = json.getInt("si");

            String discrd = json.getString("c");

            // A discard name containing "j" goes through jokerwore before it is looked up in the
            // hand returned by normalizeHand below.
            if (discrd.contains("j"))
                discrd = playing.jokerwore(discrd);
            // Selection and the open-pile lock are cleared because the turn is over.
            playing.selectedIndex2 = -1;

            playing.lastDiscard = "";
            if (si == playing.playerIndex) {


                playing.clearCardAnimations();


                playing.deadwoodCount = deadword;

                playing.canDiscard2 = true;
                playing.allowDrop = true;
                // Both sort buttons come back on.
                playing.setDrawPileEnabled(true, true);

                try {
                    // Remove all notifications from the notification bar
                    notificationManager = (NotificationManager) playing.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
                        notificationManager.cancelAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    playing.allowReorder = false;
                    // The warning only shows when the server counts a missed turn (turn_miss_cont
                    // 1) and the caller passes t1Flag; startCountdown(5) hides it five seconds
                    // later.
                    if (json.getInt("turn_miss_cont") == 1 && t1Flag == true) {
                        playing.actionText.setVisibility(View.VISIBLE);
                        playing.actionText.startAnimation(playing.slideAnimation);
                        playing.actionText.setText(playing.getString(R.string.time_out_playing));
                        playing.startCountdown(5);

                    }
                    // Drag state is cleared so a card held during the time-out does not drop into
                    // the new hand.
                    playing.dragStartX = 0;
                    playing.meldEndIndex = -1;
                    playing.lastInsertIndex = -1;
                    playing.resetCardOrder();
                    playing.handCards2.toString();
                    playing.leftAnimation.stop();
                    playing.closeGlow.setVisibility(View.INVISIBLE);
                    playing.rightAnimation.stop();
                    playing.handBackground.setVisibility(View.INVISIBLE);

                    playing.btnNew.setVisibility(View.GONE);
                    playing.btnFaceup.setVisibility(View.GONE);
                    playing.btnDiscard.setVisibility(View.GONE);
                    playing.betSeekBar2.setVisibility(View.GONE);
                    playing.setActionButtonsEnabled(false, false);
                    playing.bottomRobotTxt.setImageResource(R.drawable.txt_timeout);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                    layoutParams.width = playing.screenScaler.scaleTo1280(583);
                    layoutParams.height = playing.scaleToScreen(152);

                    layoutParams.leftMargin = playing.screenScaler.scaleTo1280(20);
                    layoutParams.topMargin = playing.scaleToScreen(30);
                    playing.bottomRobotTxt.setLayoutParams(layoutParams);
                    if (uiHandler != null) {
                        uiHandler.postDelayed(new PlayingLayoutRunnable(playing), 200);
                    }
                    JSONArray arrSets = json.getJSONArray("spc");
                    set = (ArrayList<ArrayList<String>>) new Gson().fromJson(arrSets.toString(), new PlayingTimeoutMeldStringListType(playing).getType());
                    // The old hand is normalized so a tagged joker is found by its raw code, the
                    // same form discrd has after jokerwore.
                    ArrayList<String> hand = playing.normalizeHand(playing.handCards2);


                    if (!playing.isAnimating && !discrd.equals("")) {
                        playing.canDiscard2 = false;
                        try {
                            // If discrd is not in the old hand, indexOf gives -1, the array access
                            // throws, and the catch below shows the card on closedDeckIcon without
                            // animation.
                            playing.animateCardMove(playing.handCards[hand.indexOf(discrd)], playing.discardPileView, playing.playerIndex, openDeck, discrd, playing.handCards2, "TE");
                        } catch (Exception e) {
                            playing.closedDeckIcon.bringToFront();
                            playing.closedDeckIcon.setVisibility(View.VISIBLE);
                            playing.closedDeckIcon.setImageResource(playing.getCardResId(discrd));

                            e.printStackTrace();

                        }
                    }

                    // The server's cards replace the hand only after the old positions were used
                    // to find the thrown card's slot.
                    playing.handCards2.clear();
                    playing.handCards2 = currentCards;
                    playing.buildMeldGroups(set);
                    playing.assignGroups(set, playing.handCards2, playing.handCards);

                    playing.layoutPlayerHand(si);
                    playing.deadwoodText.setText(PrefrenceManager.formatNumber(playing.deadwoodCount) + "/" + playing.maxDeadwood);


                    // canDiscard2 stays false while a drag is still open (fromIndex not -1).
                    playing.canDiscard2 = playing.fromIndex == -1;

                } catch (JSONException je) {
                    GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel TE", je);

                    je.printStackTrace();
                }
            } else if (si == playing.opponentIndex) {

                playing.opponentCards.clear();
                playing.opponentCards = playing.parseStringList(json.getJSONArray("cards").toString());
                playing.layoutPlayerHand(si);
                playing.betSeekBar.setVisibility(View.GONE);
                playing.avatarImage.setImageResource(R.drawable.txt_timeout);
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                layoutParams1.width = playing.screenScaler.scaleTo1280(583);
                layoutParams1.height = playing.scaleToScreen(152);

                layoutParams1.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(layoutParams1);
                if (uiHandler != null) {
                    uiHandler.postDelayed(new PlayingAltLayoutRunnable(playing), 200);
                }
                // The start view is the opponent's last face-down card; with no cards left the row
                // is only laid out again.
                if (!playing.isAnimating && !discrd.equals("") && playing.opponentCards.size() != 0) {

                    playing.animateCardMove(playing.opponentCardViews[playing.opponentCards.size() - 1], playing.discardPileView, playing.opponentIndex, openDeck, discrd, playing.opponentCards, "TE");
                } else {
                    playing.layoutPlayerHand(playing.opponentIndex);
                }
            }
        } catch (JSONException je) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel TE", je);

            je.printStackTrace();
        }
    }


    /* ---------- IO / LAYOUT ---------- */

    public ImageView ginButton;
    public ImageView playerChipsImage;
    public ImageView discardImage;
    public ImageView playerGiftImage;
    public TextView playerChatText;
    public ImageView openDeckImage;
    public int[] cardOrder;
    public ImageView indicatorImage;
    public ImageView closedDeckImage;
    public TextView noticeText;
    public FrameLayout tableFrame;
    public CountDownTimer chatTimer;
    public ImageView headerImage;
    public FrameLayout rootFrame;
    public CountDownTimer noticeTimer;
    public ImageView footerImage;
    public ImageView backgroundImage;
    public ImageView logoImage;
    public CircleImageView avatarTwo;
    public CircleImageView opponentAvatar;
    public FrameLayout opponentGiftFrame;
    public ImageView dealerImage;
    public ImageView opponentGiftIcon;
    public ImageView opponentChipsImage;
    public ImageView opponentGiftImage;
    public ImageView opponentHandImage;
    public TextView opponentChatText;
    public LoadingDialog loader;
    public TextView statusText;
    public CircleImageView playerAvatar;
    public TextView alertMessageText;
    public TextToSpeech speech;
    public FrameLayout playerGiftFrame;
    public ImageView bigGinButton;
    public Animation blinkAnimation;
    public ImageView knockButton;
    public ImageView playerGiftIcon;
    public TextView[] seatLabels = new TextView[3];

    public ArrayList<ScreenPoint> deckCards = new ArrayList<>();

    public int[] vipBadges = {
            R.drawable.daimond,
            R.drawable.rhombus,
            R.drawable.trapezoid,
            R.drawable.hexagon,
            R.drawable.emerald,
            R.drawable.tonk_master
    };

    /* ---------- STATE ---------- */

    public boolean noGiftReceived = true;
    public String pickedCard = "";

    public boolean skipAnimations = false;
    public int lastCardIndex = -1;

    /**
     * Shows a chat line for five seconds in the bubble of the seat whose entry has the sender's
     * uid as roomId. A uid with no entry shows nothing.
     */
    public static void handleChatMessage(Playing playing, String message) {
        try {
            JSONObject chat = new JSONObject(message);
            String senderId = chat.getString("uid");

            // Both bubbles share chatTimer, so a new message cancels the old timer and the new
            // text gets the full five seconds.
            if (playing.chatTimer != null) playing.chatTimer.cancel();

            for (int i = 0; i < playing.players.size(); i++) {
                TableInfo player = playing.players.get(i);
                if (senderId.equals(player.roomId)) {
                    if (player.seats == playing.opponentIndex) {
                        playing.actionTextA.bringToFront();

                        playing.actionTextA.setVisibility(View.VISIBLE);
                        playing.actionTextA.setText(chat.getString("body"));
                        playing.chatTimer = new PlayingChatBubbleCountdownTimer(playing, 5000L, 1000L).start();
                    } else if (player.seats == playing.playerIndex) {
                        playing.scoreText.bringToFront();

                        playing.scoreText.setVisibility(View.VISIBLE);
                        playing.scoreText.setText(chat.getString("body"));
                        playing.chatTimer = new PlayingChatBubbleCountdownTimer(playing, 5000L, 1000L).start();
                    }
                }
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(
                    playing, ">>>Playing ", "Handel COT", e
            );
            e.printStackTrace();
        }
    }

    public static void handleTurnRefresh(Playing playing, String message) {
        playing.refreshPlacement();
    }

    /**
     * Replaces the gift catalogue in GameState.products and opens the gift picker.
     */
    public static void handleGiftData(Playing playing, String message) {
        try {
            // The JSONArray round trip means malformed text throws JSONException before
            // GameState.products is replaced.
            JSONArray array = new JSONArray(message);
            (GameState.products = (ArrayList) new Gson()
                    .fromJson(array.toString(), new PlayingListTypeToken(playing).getType())).size();
            playing.showGiftDialog();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(
                    playing, ">>>Playing ", "Handel GetGiftData", e
            );
            e.printStackTrace();
        }
    }

    /**
     * Animates a gift between seats. sid and rid are matched against each entry's roomId; the
     * sender's gift image loads the picture and flies to the receiver's gift frame, which covers
     * gifts to oneself as well.
     */
    public static void handleSendGift(Playing playing, JSONObject data) {
        playing.noGiftReceived = false;

        try {
            String senderId = data.getString("sid");
            String receiverId = data.getString("rid");
            String giftImg = data.getString("img");

            // Both default to seat 0, so a uid that matches no entry is treated as seat 0.
            int sender = 0, receiver = 0;
            for (int i = 0; i < playing.players.size(); i++) {
                TableInfo p = playing.players.get(i);
                if (senderId.equals(p.roomId)) sender = p.seats;
                if (receiverId.equals(p.roomId)) receiver = p.seats;
            }

            String giftUrl = GameState.toFullUrl(giftImg);

            int player = playing.playerIndex;
            int opponent = playing.opponentIndex;
            if (sender == player && receiver == player) {
                Glide.with(playing.getApplicationContext()).load(giftUrl).into(playing.bottomRobotGift);
                playing.animateCardMove(playing.bottomRobotGift, playing.overlayFrame,
                        GameState.toFullUrl(giftImg), playing.bottomGift);
            } else if (sender == player && receiver == opponent) {
                Glide.with(playing.getApplicationContext()).load(giftUrl).into(playing.bottomRobotGift);
                playing.animateCardMove(playing.bottomRobotGift, playing.giftFrameB,
                        GameState.toFullUrl(giftImg), playing.actionImageB);
            } else if (sender == opponent && receiver == player) {
                Glide.with(playing.getApplicationContext()).load(giftUrl).into(playing.actionImageC);
                playing.animateCardMove(playing.actionImageC, playing.overlayFrame,
                        GameState.toFullUrl(giftImg), playing.bottomGift);
            } else if (sender == opponent && receiver == opponent) {
                Glide.with(playing.getApplicationContext()).load(giftUrl).into(playing.actionImageC);
                playing.animateCardMove(playing.actionImageC, playing.giftFrameB,
                        GameState.toFullUrl(giftImg), playing.actionImageB);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(
                    playing, ">>>Playing ", "Handel Sendgift to user", e
            );
            e.printStackTrace();
        }
    }

    /**
     * The countdown in startTimer finishes this activity when it runs out.
     */
    public static void handleTimerValue(Playing playing, long seconds) {
        playing.startTimer(seconds);
    }

    /**
     * Redraws this player's fan from handCards2.
     */
    public static void handleRoundReset(Playing playing, String message) {
        playing.layoutHandCards();
    }

    /**
     * Runs the chip animation toward the seat in data[0].si, except in tournaments. Any failure, a
     * missing key included, is caught and only printed.
     */
    public static void handleSeatUpdate(Playing playing, String message) {
        try {
            JSONObject root = new JSONObject(message);
            JSONArray data = root.getJSONArray("data");
            int seat = data.getJSONObject(0).getInt("si");

            if (root.getBoolean("isTournament")) return;

            if (seat == playing.playerIndex) {
                playing.animateChipsToPot(playing.playerAvatar, playing.playerChipsImage);
            } else if (seat == playing.opponentIndex) {
                playing.animateChipsToPot(playing.opponentAvatar, playing.opponentChipsImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleCountdownStart(Playing playing, long seconds) {
        playing.startCountdown(seconds);
    }

    /**
     * sec is in seconds and ticks are one second apart, so 90 gives a 90000 ms timer. The old
     * quest timer is cancelled first so only one writes to its view.
     */
    public static void startQuestCountdown(Playing playing, long sec, TextView target) {
        if (playing.questCountDownTimer != null) playing.questCountDownTimer.cancel();

        playing.questCountDownTimer =
                new PlayingQuestCountdownTimer(playing, sec * 1000L, 1000L, target).start();
    }

    public static void handleSetFlag(Playing playing, boolean flag) {
        playing.setPanelVisible(flag);
    }

    public static void handleAlert(Playing playing, boolean success, String message) {
        playing.showMessage(success, message);
    }

    /**
     * Adds a joining seat (JT) to players: cards, groups, deadwood and comp from ui, and name,
     * uid, vip level and picture from the nested ui.ui. comp == 1 marks a replacement entry, which
     * shows a notice for nine seconds and may take the place of the entry already on that seat.
     */
    public static void handlePlayerInfo(Playing playing, String message) {
        try {
            JSONObject root = new JSONObject(message);
            JSONObject ui = root.getJSONObject("ui");
            JSONArray cardsArray = ui.getJSONArray("cards");
            ArrayList<String> cards = new ArrayList<>();
            for (int i = 0; i < cardsArray.length(); i++) cards.add((String) cardsArray.get(i));

            JSONArray spcArray = ui.getJSONArray("spc");
            ArrayList<ArrayList<String>> specialCards = new ArrayList<>();
            for (int i = 0; i < spcArray.length(); i++) {
                JSONArray group = spcArray.getJSONArray(i);
                ArrayList<String> tmp = new ArrayList<>();
                for (int j = 0; j < group.length(); j++) tmp.add((String) group.get(j));
                specialCards.add(tmp);
            }

            int deadwood = ui.getInt("deadwood");
            int seat = root.getInt("si");

            JSONObject pObj = ui.getJSONObject("ui");
            String name = pObj.getString("pn");
            String uid = pObj.getString("uid");
            int comp = ui.getInt("comp");
            int level = pObj.getInt("viplvl");
            String pp = GameState.toFullUrl(pObj.getString("pp"));

            if (comp == 1) {
                Animation anim = AnimationUtils.loadAnimation(playing, R.anim.transition_in);
                playing.actionText.setVisibility(View.VISIBLE);
                playing.actionText.startAnimation(anim);
                playing.actionText.setText(playing.getString(R.string.comp_replace));
                playing.startCountdown(9L);
            }

            // A uid that is already seated is ignored, so a repeated join adds nothing.
            boolean found = false;
            for (int i = 0; i < playing.players.size(); i++) {
                if (uid.equals(playing.players.get(i).roomId)) {
                    found = true;
                    break;
                }
            }

            if (found) return;
            // The old entry on that seat is only removed when three entries exist.
            if (playing.players.size() == 3 && comp == 1) {
                for (int i = 0; i < 3; i++) {
                    if (seat == playing.players.get(i).seats) {
                        playing.players.remove(i);
                        break;
                    }
                }
            }
            // The last argument is viplvl - 1, for example 3 for level 4.
            TableInfo info = new TableInfo(name, uid, seat, pp,
                    cards, deadwood, specialCards, "", comp == 1, level - 1);
            playing.players.add(info);
            playing.players.size();

            int round = playing.roundNumber;
            // A replacement entry only brings back the score button after round 1 and does not
            // redraw the seats.
            if (comp == 1) {
                if (round > 1) {
                    playing.bottomLeftIcon.setVisibility(View.VISIBLE);
                }
                return;
            }
            playing.refreshPlayerViews();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(
                    playing, ">>>Playing ", "Handel setplayerInfo", e
            );
            e.printStackTrace();
        }
    }

    // Flies the label image towards its target while scaling it up, and reads the label out loud.
    public static void animateFlyingLabel(Playing playing, ImageView card, int fromX, int fromY, int toX, int toY,
            int startX, String discardText) {
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        card.getWidth();

        // Nothing runs during a table switch, the speech included.
        if (!GameState.isSwitchingTable) {

            AnimationSet a = new AnimationSet(true);
            // x goes from startX to deltaX minus a quarter of the card width and y from 0 to
            // deltaY, in pixels from the card's place; for a 100 px card and deltaX 400 the label
            // ends 375 px to the right.
            TranslateAnimation t = new TranslateAnimation(
                    startX,
                    deltaX - card.getWidth() / 4,
                    0.0F,
                    deltaY
            );
            t.setDuration(1000L);
            t.setFillAfter(false);
            t.setInterpolator(new LinearInterpolator());

            // Without pivot arguments the scale grows from the view's top-left corner.
            ScaleAnimation scaleAnim = new ScaleAnimation(0.3F, 0.8F, 0.3F, 0.8F);
            scaleAnim.setDuration(1000L);
            scaleAnim.setFillAfter(false);
            scaleAnim.setInterpolator(new LinearInterpolator());

            a.addAnimation(scaleAnim);
            a.addAnimation(t);
            a.setFillAfter(false);

            // Index 1 is the translation because the scale was added first; its end runs
            // PlayingFadeListener.
            Animation animation = a.getAnimations().get(1);

            animation.setAnimationListener(new PlayingFadeListener(playing, card));
            if (!playing.isAnimating) {
                card.setVisibility(View.VISIBLE);
                card.bringToFront();
                card.startAnimation(a);
            }
            // Speech runs even when isAnimating suppresses the flight. Text equal to knockLabel
            // is never spoken.
            if (PrefrenceManager.isSoundOn()) {
                if (!discardText.equals(playing.knockLabel)) {
                    playing.speech.speak(discardText, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }

    public static void handleShowView(Playing playing, ImageView target) {
        playing.pulseView(target);
    }

    /**
     * Acts on a back-menu choice: 0 sends the exit request EG, 1 asks to switch to another table
     * with the same bet, mode and point. Any other id only closes the menu with a click sound.
     */
    public static void handleDialogChoice(Playing playing, int id) {
        if (playing.backMenuDialog != null) playing.backMenuDialog.dismiss();
        playing.soundPlayer.playClickSound();

        if (id == 0) {
            // "Exit game" request
            playing.gameState2.show();
            playing.gameState2.setMessage(playing.getString(R.string.loader_msg));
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
        } else if (id == 1 && !tableId.equals("")) {
            // "Switch table" request
            if (PrefrenceManager.getChips() <= 200L) {
                playing.showAlertDialog(playing.getString(R.string.not_enough_gold_txt),
                        playing.getString(R.string.enough_gold), playing.getString(R.string.btn_ok));
            } else {
                // While set, animateFlyingLabel shows and speaks nothing.
                GameState.isSwitchingTable = true;
                playing.gameState2.show();
                playing.gameState2.setMessage(playing.getString(R.string.switching_table));
                int mode = gameMode;
                int point = pointValue;
                long bet = betValue;
                String lastTableId = tableId;

                JSONObject packets = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    data.put("bv", bet);
                    data.put("mode", mode);
                    data.put("point", point);
                    data.put("ltbid", lastTableId);
                    packets.put("en", "ST");
                    packets.put("data", data);
                    SocketManager.sendRequest(packets, "ST");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static ArrayList readStringList(Playing playing, String json) {
        return playing.parseStringList(json);
    }

    /**
     * ct is not passed on; the other values go to applyRoundState in the same order.
     */
    public static void handleDealUpdate(Playing playing, int round, int ct, boolean drawToPile, boolean hasTimer,
            ArrayList deck, ArrayList opponentData, ArrayList playerCards) {
        playing.applyRoundState(round, drawToPile, hasTimer, deck, opponentData, playerCards);
    }

    /**
     * dropZoneIcon is the pass button (pass_btn); its pulse stops and it hides.
     */
    public static void hideIndicator(Playing playing) {
        if (playing.dropZoneIcon.getAnimation() != null) {
            playing.dropZoneIcon.clearAnimation();
        }
        playing.dropZoneIcon.setVisibility(View.GONE);
    }

    /**
     * Applies a pick from the open pile in the pass phase (PFODPASS). It works like
     * handleOpenDiscard, but also records pickedCard and lastCardIndex, sets canDiscard rather
     * than canDiscard2, hides btnFaceup, turns both sort buttons on, and hides closedDeckIcon when
     * the open deck is left empty.
     */
    public static void handlePassUpdate(Playing playing, String message) {
        try {
            JSONObject root = new JSONObject(message);
            if (root.has("flag") && root.getBoolean("flag")) {
                playing.showAlertDialog(playing.getString(R.string.alert), root.getString("msg"),
                        playing.getString(R.string.btn_ok));
                return;
            }

            int si = root.getInt("si");
            ArrayList<String> deck = playing.parseStringList(root.getJSONArray("open_deck").toString());
            ArrayList<String> cards = playing.parseStringList(root.getJSONArray("cards").toString());
            ArrayList<ArrayList<String>> spc = new Gson().fromJson(root.getJSONArray("spc").toString(),
                    new PlayingTypeToken(playing).getType());

            String picked = root.getString("c");
            // With an empty open_deck, top stays empty and is never looked up.
            String top = deck.size() > 0 ? deck.get(deck.size() - 1) : "";

            int knock = root.getInt("isknock");
            int deadwood = root.getInt("deadwood");

            if (si == playing.playerIndex) {
                playing.allowReorder = true;
                playing.pickedCard = picked;
                playing.lastDiscard = picked;
                playing.handCards2.clear();
                // handCards2 is replaced by the new list after the old list is emptied.
                playing.handCards2 = cards;
                playing.resetCardOrder();
                playing.deadwoodCount = deadwood;
                playing.buildMeldGroups(spc);
                playing.assignGroups(spc, playing.handCards2, playing.handCards);
                // lastCardIndex marks the picked card for updateDeadwood(boolean).
                playing.lastCardIndex = playing.handCards2.size() - 1;
                playing.deadwoodText.setText(playing.deadwoodCount + "/" + playing.maxDeadwood);
                if (!playing.isAnimating) {
                    // The picked card flies from the open deck image to slot 10.
                    playing.animateDealCard(playing.closedDeckIcon,
                            playing.handCards[playing.handCards.length - 1], playing.playerIndex, picked, knock);
                } else {
                    playing.isWaiting = false;
                    playing.canDiscard = true;
                    playing.handCards[playing.handCards2.size() - 1].bringToFront();
                    playing.handCards[playing.handCards2.size() - 1].setVisibility(View.VISIBLE);
                    playing.handCards[playing.handCards2.size() - 1].setImageResource(playing.getCardResId(picked));
                    playing.layoutHandCards();
                    playing.setActionButtonsEnabled(true, false);

                    // knock values 1, 2 and 3 pulse the big gin, gin and knock buttons, as after the
                    // other draws. Any other value pulses nothing.
                    switch (knock) {
                        case 1: playing.pulseView(playing.bigGinBtn); break;
                        case 2: playing.pulseView(playing.cardImageY); break;
                        case 3: playing.pulseView(playing.cardImageZ); break;
                    }
                }
                playing.btnFaceup.setVisibility(View.GONE);
                playing.setDrawPileEnabled(true, true);

            } else if (si == playing.opponentIndex) {
                playing.opponentCards.clear();
                playing.opponentCards = cards;

                cards.toString();

                playing.assignGroups(spc, playing.opponentCards, playing.opponentCardViews);
                if (!playing.isAnimating) {
                    playing.animateDealCard(playing.closeDeckImg, playing.deckImage,
                            playing.opponentIndex, picked, knock);
                } else {
                    playing.layoutPlayerHand(playing.opponentIndex);
                    playing.deckCountText.setText(String.valueOf(playing.deckSize));
                }
            }

            if (deck.size() != 0) {
                playing.closedDeckIcon.setImageResource(playing.getCardResId(top));
            } else {
                playing.closedDeckIcon.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(
                    playing, ">>>Playing ", "Handel PFODPASS", e
            );
            e.printStackTrace();
        }
    }

    // Hides the notice text once the given number of seconds has passed.
    public final void startCountdown(long seconds) {
        noticeTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                actionText.setVisibility(View.GONE);
                // blinkAnimation is the maintanance_out animation loaded in onCreate.
                actionText.startAnimation(blinkAnimation);
            }
        }.start();
    }

    /**
     * Decodes a JSON array of strings into a new list through Gson. Most callers pass
     * JSONArray.toString(), so malformed text has already thrown JSONException before this.
     */
    public final ArrayList<String> parseStringList(String json) {
        return (ArrayList) new Gson().fromJson(json,
                new TypeToken<List<String>>() {}.getType());
    }

    // Moves the entry at fromIndex of cardOrder to toIndex.
    public void swapCards(int fromIndex, int toIndex) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < cardOrder.length; i++) {
            ids.add(cardOrder[i]);
        }

        int temp = cardOrder[fromIndex];
        temp = cardOrder[toIndex];
        // For cardOrder [0, 1, 2, 3], moving index 1 to 3 removes the 1 and inserts it at 3,
        // giving [0, 2, 3, 1]; the entries between slide one place left.
        ids.remove(fromIndex);
        ids.add(toIndex, cardOrder[fromIndex]);

        for (int i = 0; i < ids.size(); i++) {
            cardOrder[i] = ids.get(i);
        }
    }

    /**
     * Rank of a card code is the number after the first dash, so a code ending in "-12" gives 12.
     * Any code containing "j", tagged jokers included, counts 0. The deadwood sums cap the result
     * at 10.
     */
    public int cardValue(String card) {
        if (card.contains("j")) return 0;
        return Integer.parseInt(card.split("-")[1]);
    }

    /**
     * Spins the view about its centre six times, one run plus five repeats of 600 ms, 3.6 s in
     * all, then hides it with GONE.
     */
    public final void spinView(final ImageView view) {
        final RotateAnimation spinAnim =
                new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnim.setDuration(600);
        spinAnim.setFillAfter(false);
        spinAnim.setRepeatCount(5);
        spinAnim.setInterpolator(new LinearInterpolator());

        AnimationSet spinSet = new AnimationSet(false);
        spinSet.addAnimation(spinAnim);

        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        view.startAnimation(spinSet);

        spinSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /* ---------- GAME LOGIC ---------- */

    public final void updateDeadwood(boolean forceDisplay) {
        // Variant of updateDeadwood() used after a meld search and on taps: it takes off the card
        // at lastCardIndex rather than the selected one, and the knock button may only pulse when
        // forceDisplay is true.
        int base = 0;
        int removeValue = 0;
        ArrayList<String> validCards = new ArrayList<>();

        for (int i = 0; i < handCards2.size(); i++) {
            // Stops at eleven slots, since only handCards carries group indices.
            if (i >= handCards.length) break;
            if (handCards[i].getGrpInd() != -1) continue;

            if (!lastDiscard.equals(handCards2.get(i))) {
                validCards.add(handCards2.get(i));
            }

            // Each loose card adds its rank capped at 10: a 12 adds 10, a 4 adds 4.
            base += (cardValue(handCards2.get(i)) < 10) ?
                    cardValue(handCards2.get(i)) : 10;
        }

        int adjust = 0;
        // A lastCardIndex of -1 means no adjustment. Otherwise it must index both handCards2 and
        // handCards. adjust is the newest card's value when it is ungrouped and not the picked
        // card.
        if (lastCardIndex != -1 &&
                !handCards2.get(lastCardIndex).equals(lastDiscard) &&
                handCards[lastCardIndex].getGrpInd() == -1) {
            adjust = (cardValue(handCards2.get(lastCardIndex)) < 10) ?
                    cardValue(handCards2.get(lastCardIndex)) : 10;
        }

        validCards.size();
        handCards2.size();

        // At 8 or 11 cards the highest loose card other than lastDiscard is taken off; loose 4, 9
        // and 12 sum 23, the 12 counts 10, and 13 remains.
        if ((handCards2.size() == 8 || handCards2.size() == 11) &&
                validCards.size() >= 1) {

            if (!lastDiscard.equals("")) {
                validCards.remove(lastDiscard);
            }

            String highest = getHighestCard(validCards);
            removeValue =
                    (cardValue(highest) < 10) ?
                            cardValue(highest) : 10;

            base -= removeValue;
        }

        // The knock button pulses only when forced, within maxDeadwood, not zero, and
        // GameState.gameType differs from jokerLabel; otherwise it stops and hides.
        if (forceDisplay &&
                base <= maxDeadwood &&
                !jokerLabel.equals(GameState.gameType) &&
                base != 0) {
            pulseView(cardImageZ);
        } else {
            if (cardImageZ.getAnimation() != null) cardImageZ.clearAnimation();
            cardImageZ.setVisibility(View.GONE);
        }

        deadwoodCount = base;
        // The text adds the removed card back and takes the lastCardIndex card off: with 13 left,
        // the 12 removed and the 4 at lastCardIndex, it shows 13 + 10 - 4 = 19.
        deadwoodText.setText(PrefrenceManager.formatNumber(deadwoodCount + removeValue - adjust)
                + "/" + maxDeadwood);
    }

    public ImageView avatarImageA;
    public ImageView deckHighlight;
    public RelativeLayout topFrame;
    public ImageView chatBtn;
    public ImageView helpImg;
    public FrameLayout chatFrame;
    public Dialog chatDialog;
    public FontLoader gameController;
    public CountDownTimer meldCountDownTimer;
    public ImageView closeButton;
    public ImageView leftImage;
    public LinearLayout navLayout;
    public ImageView rightImage;
    public TextView alertMsg;
    public TextView betAmt;
    public TextView roundText;
    public ImageView scoreImg;
    public TextView[] playerLabels = new TextView[3];
    public ArrayList<RoundScore> cardStrengths = new ArrayList<>();
    public String jokerMode = "jokermode";
    public boolean drawn2 = false;
    public int seekbarProgress = 100;
    public String[] groupColors = {"#5095FBA1", "#5098CFFE", "#50FEFA98"};
    public long defaultTimeoutMs = GameState.defaultTimeout;
    public int[][] cardOffsets = {{46, 35, 26, 20, 16, 15, 16, 20, 26, 35, 46}, {40, 30, 23, 18, 15, 15, 18, 23, 30, 40},
            {27, 21, 17, 15, 15, 17, 21, 27}, {24, 19, 16, 15, 16, 19, 24}};
    public boolean isDragging = false;
    public ArrayList<MeldGroup> giftItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> chatHistory = new ArrayList<>();

    // Resolves the drawable for a card code; joker codes are mapped onto the joker drawables.
    public final int getCardResId(String input) {
        if (!input.contains("j")) {
            // A plain code such as "x-5" resolves to the drawable card_x_5; getIdentifier gives 0
            // when there is no such drawable.
            return getResources().getIdentifier("card_" + input.replace("-", "_"), "drawable", getPackageName());
        }
        else
        {
            if (input.length()>3)
                input ="j-0-"+input.replace(input.contains("j-0") ?"-j-0" : "-j-1","");
            return getResources().getIdentifier(input.replace("-", "_"), "drawable", getPackageName());
        }
    }

    // Scales a value laid out for a 720 px wide screen to the current screen width.
    public final int scaleToScreen(int value) {
        // Scales by realScreenHeight / 720 with the division last; for a height of 1080, 152
        // becomes 228 and 25 becomes 37.
        return (GameState.realScreenHeight * value) / 720;
    }

    /**
     * Returns the card with the largest raw rank, keeping the later one on a tie because of >=;
     * for ranks [3, 10, 10] the third card wins. The list must not be empty, since its first card
     * is read before the loop.
     */
    public String getHighestCard(ArrayList<String> cards) {
        String result = "";
        int val=0;
        cards.toString();
        val = cardValue(cards.get(0));
        result = cards.get(0);
        for (int i = 0; i < cards.size(); i++) {
            if (cardValue(cards.get(i)) >= val) {
                val = cardValue(cards.get(i));
                result = cards.get(i);
            }
        }
    return result;
    }

    /**
     * Adds each ancestor's left offset until the parent is the root view, giving the view's x in
     * the window; a null view counts 0. The card animations subtract two such values to get the
     * distance between views.
     */
    public final int getAbsoluteLeft(View myView) {
        if (myView == null)
            return 0;
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
    }

    /**
     * Same walk as getAbsoluteLeft for the top offsets.
     */
    public final int getAbsoluteTop(View myView) {
        if (myView == null)
            return 0;
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getAbsoluteTop((View) myView.getParent());
    }

    /**
     * Pads to two digits: 7 gives "07", 42 gives "42".
     */
    public final String formatTime(long time) {
        String timeStr = "";
        if (time < 10) {
            timeStr = ("0" + time);
        } else {
            timeStr = ("" + time);
        }
        return timeStr;
    }

    /**
     * Shows the pre-round countdown for elapsedMs seconds (the value is multiplied by 1000 below)
     * and titles the round. Near its end the back menu is locked and closed; when it finishes the
     * betting layout shows and the start sound plays.
     */
    public final void startRoundTimer(long elapsedMs) {
        titleText.setText(getString(R.string.round_txt,roundNumber));
        // Visible only after round 1, but the second setEnabled call leaves it enabled in every
        // round.
        bottomLeftIcon.setVisibility((roundNumber>1 ? View.VISIBLE:View.GONE));
        bottomLeftIcon.setEnabled(roundNumber>1);
        bottomLeftIcon.setEnabled(true);
        try {
            countdownText.bringToFront();
            countdownText.setVisibility(View.VISIBLE);
            closeDeckImg.setVisibility(View.VISIBLE);
            deckCountText.setVisibility(View.VISIBLE);
            if(InviteToPlay.handler!=null)
                InviteToPlay.handler.sendEmptyMessage(1059);

            meldCountDownTimer=new CountDownTimer(elapsedMs*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // The text shows countdownSeconds - 1 and the counter then drops by one, so
                    // starting at 5 the ticks show 4, 3, 2.
                    countdownText.setText(getString(R.string.game_start_timer, (countdownSeconds - 1)));
                    countdownSeconds -= 1;
                    // At 2 back is locked, and onBackPressed with backEnabled false only closes an
                    // open back menu.
                    if (countdownSeconds<=2)
                    {
                        backEnabled=false;
                        onBackPressed();
                    }
                }

                @Override
                public void onFinish() {
                    countdownSeconds=5;
                    bettingLayout.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE );
                    if(backMenuDialog!=null && backMenuDialog.isShowing()){
                        backMenuDialog.dismiss();
                    }
                    try {
                        if (PrefrenceManager.isSoundOn() && soundPlayer.canPlay(soundPlayer.context)) {
                            SessionHelper.soundPool.play(SessionHelper.startSoundId, soundPlayer.volume,
                                    soundPlayer.volume, 1, 0, 1.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Back is opened again only when the private tag (ipWarningText) is visible.
                    backEnabled =ipWarningText.getVisibility()==View.VISIBLE;
                }
            };
            meldCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a deal once every slot is filled. The first call per deal (hasDrawn false) flips
     * the open card into place and flips each hand card face up, with PlayingCardRevealTask posted
     * one second later per card; in the background the end state is written at once. Every call
     * marks the hand revealed and writes the deadwood into scoreText.
     */
    public final void animateDeal() {
        if (!hasDrawn) {
            hasDrawn = true;
            if (!isAnimating)
            {
                // closedDeckIcon starts at closeDeckImg's position (offset xPos, yPos) and slides
                // to its own place over 2000 ms.
                int xPos = getAbsoluteLeft(closeDeckImg) - getAbsoluteLeft(closedDeckIcon);
                int yPos = getAbsoluteTop(closeDeckImg) - getAbsoluteTop(closedDeckIcon);
                ScaleAnimation anim;
                AnimationSet deckAnim = new AnimationSet(true);
                TranslateAnimation slideAnim = new TranslateAnimation((float) xPos, 0.0f, (float) yPos, 0.0f);
                slideAnim.setDuration(2000);
                slideAnim.setInterpolator(new LinearInterpolator());
                slideAnim.setFillAfter(false);
                // Pivot type 1 is RELATIVE_TO_SELF and repeat mode 2 is REVERSE, so the card grows
                // to 1.5 times about its centre and shrinks back, 2000 ms in all.
                anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, 1,0.5f, 1,0.5f);
                anim.setDuration(1000);
                anim.setRepeatCount(1);
                anim.setRepeatMode(2);
                anim.setFillAfter(false);
                anim.setInterpolator(new LinearInterpolator());
                // Narrowing x to 0 and back is the flip; it starts 200 ms in.
                ScaleAnimation scaleIn = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1,0.5f, 1,0.5f);
                scaleIn.setDuration(1000);
                scaleIn.setStartOffset(200);
                scaleIn.setRepeatCount(1);
                scaleIn.setRepeatMode(2);
                scaleIn.setFillAfter(false);
                deckAnim.addAnimation(anim);
                deckAnim.addAnimation(scaleIn);
                deckAnim.addAnimation(slideAnim);
                deckAnim.setAnimationListener(new PlayingStartAnimationListener(this));
                closedDeckIcon.bringToFront();
                closedDeckIcon.setVisibility(View.VISIBLE);
                closedDeckIcon.setImageResource(R.drawable.back_card);
                closedDeckIcon.startAnimation(deckAnim);
                for (int i = 0; i < handCards2.size(); i++) {
                    // Pot and chip texts are written again on every pass; only the flip differs
                    // per card.
                    String draw = "" + PrefrenceManager.formatNumber(potValue);
                    betAmtTxt.setText(draw);
                    gameInfoText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
                    if (!isAnimating)
                    {
                        ScaleAnimation reveal = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1,0.5f, 1,0.5f);
                        reveal.setDuration(1000);
                        reveal.setRepeatCount(1);
                        reveal.setRepeatMode(2);
                        reveal.setFillAfter(false);
                        ScaleAnimation bounce = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.3f, 1,0.5f, 1,0.5f);
                        bounce.setDuration(1000);
                        bounce.setRepeatCount(1);
                        bounce.setRepeatMode(2);
                        bounce.setFillAfter(false);
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(reveal);
                        animationSet.addAnimation(bounce);
                        handCards[i].startAnimation(animationSet);
                        // The handler is created here on first use; each reveal task gets its slot
                        // index.
                        if (delayHandler == null) {
                            delayHandler = new Handler();
                        }
                        delayHandler.postDelayed(new PlayingCardRevealTask(this, i), 1000);
                    } else {
                        cardsRevealed = true;
                        ImageViewClass imageViewClass = handCards[i];
                        imageViewClass.setImageResource(getCardResId((String) handCards2.get(i)));
                    }
                }
            } else {
                closedDeckIcon.bringToFront();
                closedDeckIcon.setVisibility(View.VISIBLE);
                closedDeckIcon.setImageResource(getCardResId(discardCard));
                layoutPlayerHand(playerIndex);
                // Background path: the open card is taken off the deck count here instead.
                int deckSize = this.deckSize - 1;
                this.deckSize = deckSize;
                deckCountText.setText(String.valueOf(deckSize));
                cardsRevealed = true;
            }
        }
        // cardsRevealed makes onTouch ignore the hand until applyRoundState clears it.
        cardsRevealed = true;
        TextView textView = scoreText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(deadwoodCount);
        stringBuilder.append("/");
        stringBuilder.append(maxDeadwood);
        textView.setText(stringBuilder.toString());
    }

    /**
     * Starts a turn. Back, the chips text and the sort buttons come back for both seats, and the
     * seat currentPlayerId starts its timer ring. For this player it also takes the hand when none
     * is held, plays the turn sound, posts a notice when backgrounded without network, shows the
     * draw controls after 200 ms, and shows the last entry of pickedCard as the open card.
     */
    public final void applyRoundState(int currentPlayerId, boolean isMeldPhase, boolean turnStarted, ArrayList pickedCard, ArrayList hand, ArrayList groups) {
        bettingLayout.bringToFront();
        bettingLayout.setVisibility(View.VISIBLE);
        // A turn update opens the hand to touch (select, drag, discard); the deal, the round
        // result and resetGame close it again by setting cardsRevealed.
        cardsRevealed = false;
        touchEnabled = true;
        this.allowDrop = true;
        gameInfoText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
        countdownText.setVisibility(View.GONE);
        backIcon.setEnabled(true);
        backBtn.setEnabled(true);
        bettingLayout.setVisibility(View.VISIBLE);
        this.backEnabled = true;
        int leftCards = this.deckSize;
        // A deck still at 52 or 54 means nothing was drawn yet, so this player's fan is laid out
        // again.
        if (leftCards == 54 || leftCards == 52) {
            layoutPlayerHand(this.playerIndex);
        }
        setDrawPileEnabled(true, true);


        if (currentPlayerId == this.playerIndex) {
            // isMeldPhase decides which face-up request is sent later (see canDiscard).
            this.canDiscard = isMeldPhase;
            this.isWaiting = false;
            // An empty hand here means the deal was missed, for example after a rejoin; the hand
            // and groups come from the arguments and hasDrawn keeps the deal animation from
            // running.
            if (this.handCards2.size() == 0) {
                this.handCards2.size();
                this.actionLayout.setVisibility(View.VISIBLE);
                this.handCards2.clear();
                this.handCards2 = hand;
                updateMelds(groups, false);
                this.hasDrawn = true;
                layoutPlayerHand(this.playerIndex);
            }

            if (this.chatDialog != null && this.chatDialog.isShowing()) {
                this.chatDialog.dismiss();
            }
            if (this.exitDialog != null && this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
            }
            // defaultTimeoutMs is taken as seconds; startTurnTimer multiplies by 1000. The ring
            // starts full at 100.
            startTurnTimer(this.defaultTimeoutMs, this.betSeekBar2, 100.0f, this.playerIndex);
            try {
                if (PrefrenceManager.isSoundOn() && this.soundPlayer.canPlay(this.soundPlayer.context)) {
                    SessionHelper.soundPool.play(SessionHelper.turnSoundId, this.soundPlayer.volume,
                            this.soundPlayer.volume, 1, 0, 1.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reordering waits for the draw.
            this.allowReorder = false;
            if (this.isAnimating) {
                // Only when backgrounded and GameState.networkOk is false.
                if (!GameState.networkOk) {
                    String CHANNEL_ID;
                    Notification notification;
                    if (this.notificationManager == null) {
                        this.notificationManager = (NotificationManager) getSystemService("notification");
                    }
                    CHANNEL_ID = getString(R.string.no_internat);
                    CharSequence name = getString(R.string.no_internet_msg);
                    NotificationCompat.Builder mBuilder;
                    PendingIntent pendingIntent;
                    Intent notificationIntent;
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (this.notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                            // Importance 4 is IMPORTANCE_HIGH; the channel is created only once
                            // per id.
                            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, 4);
                            mChannel.enableVibration(true);
                            this.notificationManager.createNotificationChannel(mChannel);
                        }
                        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                        notificationIntent = new Intent(this, Playing.class);
                        notificationIntent.setFlags(603979776);
                        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                        mBuilder.setContentTitle(getString(R.string.turn_noti));
                        mBuilder.setSmallIcon(R.mipmap.noti_icon);
                        mBuilder.setContentText(getString(R.string.app_name));
                        // -1 is DEFAULT_ALL, so sound, vibration and lights follow the system
                        // defaults.
                        mBuilder.setDefaults(-1);
                        mBuilder.setAutoCancel(true);
                        mBuilder.setContentIntent(pendingIntent);
                    } else {
                        mBuilder = new NotificationCompat.Builder(this);
                        notificationIntent = new Intent(this, Playing.class);
                        notificationIntent.setFlags(603979776);
                        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                        mBuilder.setContentTitle(getString(R.string.turn_noti));
                        mBuilder.setSmallIcon(R.mipmap.noti_icon);
                        mBuilder.setContentText(getString(R.string.app_name));
                        mBuilder.setDefaults(-1);
                        mBuilder.setAutoCancel(true);
                        mBuilder.setContentIntent(pendingIntent);
                        mBuilder.setPriority(1);
                    }
                    notification = mBuilder.build();
                    // A fixed id, so each new notice replaces the one before; the cancelAll calls
                    // in onResume and handleTurnEnd remove it.
                    this.notificationManager.notify(666, notification);
                }
            }
            // Back stays locked during this player's turn.
            this.backEnabled =false;

            this.scoreText.setVisibility(View.VISIBLE);
            if (Playing.uiHandler != null) {
                // The draw controls appear after 200 ms through the posted runnable with both
                // flags.
                Playing.uiHandler.postDelayed(new PlayingDrawControlsLayoutRunnable(this, isMeldPhase, turnStarted), 200);
            }
            this.btnDiscard.setVisibility(View.GONE);
            if (pickedCard.size() >= 1) {
                this.closedDeckIcon.setImageResource(getCardResId((String) pickedCard.get(pickedCard.size() - 1)));
            }
        } else if (currentPlayerId == this.opponentIndex) {
            // For the opponent only the card list and the ring change.
            this.opponentCards = hand;
            startTurnTimer(this.defaultTimeoutMs, this.betSeekBar, 100.0f, this.opponentIndex);
        }
    }


    /**
     * Places every filled slot on the fan from the 11-card rows: slot i at scaleTo1280(80 * i),
     * sunk by cardOffsets[0][i] and tilted by cardRotations[0][i]. Slot 0 sits at 0, 46 down,
     * tilted -8; slot 5 at scaleTo1280(400), 15 down, upright. Slots past the hand are hidden.
     */
    public final void layoutHandCards() {
        this.handCards2.toString();
        int count = -1;
        for (ImageViewClass cardView : this.handCards) {
            count++;
            if (count < this.handCards2.size()) {
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(this.cardWidth, this.cardHeight);
                layout.leftMargin = this.screenScaler.scaleTo1280(this.cardSpacing * count);
                layout.bottomMargin = scaleToScreen(-cardOffsets[0][count]);
                // 80 is Gravity.BOTTOM.
                layout.gravity = 80;
                // The selected slot is drawn 1.2 times larger, so 148 wide becomes 177.
                if (this.selectedIndex2 == count) {
                    layout.width = (int) (((float) this.cardWidth) * 1.2f);
                    layout.height = (int) (((float) this.cardHeight) * 1.2f);
                } else {
                    layout.width = this.cardWidth;
                    layout.height = this.cardHeight;
                }
                // Grouped cards get a translucent colour per group, cycling every three groups
                // (group 4 uses the second colour); DST mode leaves loose cards unchanged.
                if (cardView.getGrpInd() > -1) {
                    cardView.setColorFilter(new PorterDuffColorFilter(Color.parseColor(groupColors[cardView.getGrpInd() % 3]), PorterDuff.Mode.SRC_ATOP));
                } else {
                    cardView.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.DST));
                }
                // Bringing each slot to front in turn keeps later cards above earlier ones.
                cardView.bringToFront();
                cardView.setRotation(cardRotations[0][count]);
                cardView.setVisibility(View.VISIBLE);
                cardView.setImageResource(getCardResId((String) this.handCards2.get(count)));
                cardView.setLayoutParams(layout);
            } else {
                cardView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the table for a new round: timers and label animations stop, every hand and meld list
     * empties, both hands are redrawn empty, the deck count resets and every control is off. In
     * invite mode the opponent seat also returns to its empty invite look.
     */
    public final void resetGame() {
        CountDownTimer countDownTimer = this.chatTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // cardsRevealed true keeps onTouch away from the hand until the next applyRoundState.
        this.cardsRevealed = true;
        this.allowDrop = true;
        this.isDragging = false;
        this.isWaiting = false;
        this.lastDiscard = "";
        this.canDiscard = false;
        this.allowReorder = false;
        clearCardAnimations();
        if (this.actionText.getAnimation() != null) {
            this.actionText.clearAnimation();
        }
        this.actionText.setVisibility(View.GONE);
        if (this.bottomRobotDragon.getAnimation() != null) {
            this.bottomRobotDragon.clearAnimation();
        }
        if (this.hintImage.getAnimation() != null) {
            this.hintImage.clearAnimation();
        }
        this.bottomRobotDragon.setVisibility(View.GONE);
        this.hintImage.setVisibility(View.GONE);
        CountDownTimer countDownTimer2 = this.questCountDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        this.scoreText.setVisibility(View.GONE);
        this.actionTextA.setVisibility(View.GONE);
        this.betSeekBar2.setValue(100.0f);
        this.betSeekBar.setValue(100.0f);
        if (this.betSeekBar2.getAnimation() != null) {
            this.betSeekBar2.clearAnimation();
        }
        if (this.betSeekBar.getAnimation() != null) {
            this.betSeekBar.clearAnimation();
        }
        this.betSeekBar2.setVisibility(View.GONE);
        this.betSeekBar.setVisibility(View.GONE);
        this.handCards2.clear();
        this.discardPile.clear();
        this.opponentCards.clear();
        this.giftItems.clear();
        this.chatHistory.clear();
        layoutPlayerHand(this.playerIndex);
        layoutPlayerHand(this.opponentIndex);
        // 54 only when the static jokerLabel equals jokerMode; otherwise 52.
        if (jokerLabel.equals(this.jokerMode)) {
            this.deckSize = 54;
            this.deckCountText.setText(PrefrenceManager.formatNumber(54));
        } else {
            this.deckSize = 52;
            this.deckCountText.setText(PrefrenceManager.formatNumber(52));
        }
        setActionButtonsEnabled(false, false);
        this.deckCountText.setText(PrefrenceManager.formatNumber(this.deckSize));
        this.discardPileView.setImageResource(0);
        this.discardPileView.setVisibility(View.INVISIBLE);
        this.closedDeckIcon.setImageResource(0);
        this.closedDeckIcon.setVisibility(View.INVISIBLE);
        for (ImageViewClass image : this.handCards) {
            image.setImageResource(0);
            image.setVisibility(View.INVISIBLE);
            image.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.DST));
        }
        // Opponent slots exist only after a deal built them.
        if (this.opponentCardViews[0] != null) {
            for (ImageViewClass opponentCard : this.opponentCardViews) {
                opponentCard.setImageResource(0);
            }
        }
        this.discardCount = 0;
        this.selectedIndex = 0;
        this.btnFaceup.setVisibility(View.GONE);
        this.btnDiscard.setVisibility(View.GONE);
        this.btnNew.setVisibility(View.GONE);
        this.betSeekBar2.setVisibility(View.GONE);
        this.betSeekBar.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = this.leftAnimation;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        animationDrawable = this.rightAnimation;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        this.closeGlow.setVisibility(View.INVISIBLE);
        this.handBackground.setVisibility(View.INVISIBLE);
        this.betAmtTxt.setText("0");
        if (!this.drawn2) {
            this.scoreText.setText("0/0");
        }
        if (GameState.inviteMode) {
            this.bottomLeftIcon.setVisibility(View.GONE);
            this.countdownText.setVisibility(View.GONE);
            this.deckCards.clear();
            setDrawPileEnabled(false, false);
            this.betAmtTxt.setText("0");
            this.avatarView.setVisibility(View.GONE);
            this.inviteText.setText(getString(R.string.invite_txt));
            this.frameIcon.setVisibility(View.GONE);
            this.giftFrameB.setVisibility(View.GONE);
            this.bottomGift.setImageResource(R.drawable.gift);
            this.actionImageB.setImageResource(R.drawable.gift);
            if (this.bottomRobotTxt.getAnimation() != null) {
                this.bottomRobotTxt.clearAnimation();
            }
            if (this.avatarImage.getAnimation() != null) {
                this.avatarImage.clearAnimation();
            }
            if (this.avatarImageA.getAnimation() != null) {
                this.avatarImageA.clearAnimation();
            }
            this.avatarImageA.setVisibility(View.GONE);
            if (this.bottomGift.getAnimation() != null) {
                this.bottomGift.clearAnimation();
            }
            if (this.actionImageB.getAnimation() != null) {
                this.actionImageB.clearAnimation();
            }
            if (this.bettingLayout.getAnimation() != null) {
                this.bettingLayout.clearAnimation();
            }
            this.bottomGift.setVisibility(View.VISIBLE);
            this.actionImageB.setVisibility(View.VISIBLE);
            this.bottomRobotTxt.setVisibility(View.GONE);
            this.avatarImage.setVisibility(View.GONE);
            CountDownTimer countDownTimer3 = this.meldCountDownTimer;
            if (countDownTimer3 != null) {
                countDownTimer3.cancel();
            }
            setActionButtonsEnabled(false, false);
        }
    }


    public static Handler messageHandler;
    // ── UI Views ──────────────────────────────────────────────────────────────
    public LinearLayout[] _layookout = new LinearLayout[3];
    public int[] suitDrawables = new int[]{R.drawable.daimond, R.drawable.rhombus, R.drawable.trapezoid, R.drawable.hexagon, R.drawable.emerald, R.drawable.tonk_master};
    public ImageView actionImageA, actionImageD;
    public boolean firstLaunch = true;
    public FrameLayout cardFrame;
    public int seekProgress = 100;
    public MagicTextView messageText3;
    public ImageView bottomDealCard;
    public ImageView opponentDealCard;
    public ImageView gameStatusIcon;
    public ImageView btnDiscardB, btnDiscardC, btnDiscardD;
    public CircleImageView avatarView3;
    public boolean inviteInProgress = false;
    public String gameState = "";
    public int oppornentIndex = 1;
    public PlayingQuestAdapter friendsAdapter;
    public RecyclerView chatList;
    /**
     * The back menu; many game events dismiss it so it does not cover the table while they apply.
     */
    public Dialog backMenuDialog;
    /**
     * Unscaled card size, used only for the opponent row in layoutHandCards2.
     */
    public int c_width = 148;
    public int c_height = 196;
    /**
     * Length in ms of one dealt card in animateDrawCard; its fade lasts 25 ms less and the
     * opponent's card follows after half of it.
     */
    public long totalTime = 150;
    public boolean alloeDrop = true;
    public FrameLayout bottomFrame2;
    public LinearLayout avatarLayoutA;
    public ImageView bottomVipStone;
    public CountDownTimer countDown;
    public RotateAnimation rotateAnimation;
    public SessionHelper soundHelper;
    public FrameLayout bottomFrame5;

    /**
     * Rebuilds the eleven overlapping card slots inside the card frame.
     */
    public final void layoutHandCards2() {
        rightLinCard.removeAllViews();
        // The array is replaced, so views of an earlier deal are dropped together with
        // removeAllViews.
        opponentCardViews = new ImageViewClass[11];

        for (int i = 0; i < 11; i++) {
            //Layout Parameters
            opponentCardViews[i] = new ImageViewClass(Playing.this);
            rightLinCard.addView(opponentCardViews[i]);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) opponentCardViews[i].getLayoutParams();
            // Each back is half a card, 74 x 98, and slots step by c_width / 5 = 29 px, so slot 10
            // starts at 290.
            layoutParams.width = c_width / 2;
            layoutParams.height = c_height / 2;
            layoutParams.leftMargin = i * (c_width / 5);
        }
    }

    /**
     * Switches the board, deck, table and title art to the league theme.
     */
    public final void applyLeagueTheme() {
        this.boardFrame.setBackgroundResource(R.drawable.background_league);
        this.deckFrame.setBackgroundResource(R.drawable.bg_deck_league);
        this.bottomFrame.setBackgroundResource(R.drawable.table_league);
        this.discardView.setBackgroundResource(R.drawable.txt_league_master);
    }

    /**
     * Restores both seats' names, avatars, badges and gifts from the player
     * list, then the open-deck top card and the closed-deck count from the
     * {@code jSON} rejoin payload.
     */
    public final void applyRejoinData(String jSON) {

        // playerIndex comes from the entry whose roomId is this user's id; without one it keeps
        // its value.
        for (int i = 0; i < this.players.size(); ++i) {
            TableInfo tableInfo = this.players.get(i);
            if (tableInfo.roomId.equals(PrefrenceManager.getUserId())) {
                this.playerIndex = tableInfo.seats;
                break;
            }
        }
        // Only seats 0 and 1 are mirrored. Any other playerIndex leaves opponentIndex unchanged.
        if (playerIndex == 0) {
            opponentIndex = 1;
        } else if (playerIndex == 1) {
            opponentIndex = 0;
        }
        for (int i = 0; i < this.players.size(); ++i) {
            TableInfo tableInfo = this.players.get(i);
            tableInfo.hands.size();
            tableInfo.players.size();
            tableInfo.hands.toString();
            if (tableInfo.seats == this.playerIndex) {
                // This player's seat: name, chips, avatar and vip stone; a non-empty tournament
                // value is loaded as the gift picture, an empty one shows the default gift.
                this.localNameText.setText(tableInfo.gameType);
                MagicTextView textView = this.messageText3;
                textView.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
                String string3 = "";
                Glide.with(this.getApplicationContext()).load(tableInfo.variant).placeholder(R.drawable.default_user).into(this.avatarView3);
                // round indexes suitDrawables, so it must lie in 0 to 5.
                this.bottomVipStone.setBackgroundResource(this.suitDrawables[tableInfo.round]);
                String string4 = tableInfo.tournament;
                if (!string4.equals(string3)) {
                    String string5 = GameState.toFullUrl(tableInfo.tournament);
                    Glide.with(this.getApplicationContext()).load(string5).into(this.bottomGift);
                    continue;
                } else {
                    this.bottomGift.setImageResource(R.drawable.gift);
                }
                continue;
            }
            if (tableInfo.seats == this.opponentIndex) {
                this.inviteText.setText(tableInfo.gameType);
                String string6 = "";
                Glide.with(this.getApplicationContext()).load(tableInfo.variant).placeholder(R.drawable.default_user).into(this.avatarView);
                this.actionImageA.setBackgroundResource(this.suitDrawables[tableInfo.round]);
                // The opponent's card list only sets how many backs show.
                this.opponentCards = tableInfo.players;
                this.layoutPlayerHand(this.opponentIndex);
                String string7 = tableInfo.tournament;
                if (!string7.equals(string6)) {
                    String string8 = GameState.toFullUrl(tableInfo.tournament);
                    Glide.with(this.getApplicationContext()).load(string8).placeholder(R.drawable.default_user).into(this.actionImageB);
                    continue;
                } else {
                    this.actionImageB.setImageResource(R.drawable.gift);
                }
            }
        }
        try {
            String json = jSON;
            // An empty payload stops after the seat views.
            if (json.equals("")) {
                return;
            }
            JSONObject m2 = new JSONObject(json);
            JSONObject data = m2.getJSONObject("data");
            JSONArray openDeck = data.getJSONArray("open_deck");
            JSONArray closeDeck = data.getJSONArray("close_deck");
            String currentState = gameState;
            char c = 65535;
            // The switch matches the two state strings exactly; GameStartTimer and
            // CollectingBootValue show no open card, any other state shows the last open_deck
            // entry.
            switch (currentState.hashCode()) {
                case -1973064217:
                    if (currentState.equals("CollectingBootValue")) {
                        c = 1;
                    }
                    break;
                case 561245621:
                    if (currentState.equals("GameStartTimer")) {
                        c = 0;
                    }
                    break;
            }
            switch (c) {
                case 0:
                case 1:
                    break;
                default:
                    if (openDeck.length() >= 1) {
                        String card = openDeck.getString(openDeck.length() - 1);
                        this.discardPileView.setVisibility(View.VISIBLE);
                        this.discardPileView.setImageResource(this.getCardResId(card));
                    }
                    break;
            }
            // The closed deck count is restored only for a started round with hasDrawn set.
            if (gameState.equals("RoundStarted")) {
                if (hasDrawn) {
                    deckSize = closeDeck.length();
                    deckCountText.setText(PrefrenceManager.formatNumber(deckSize));
                }
            }
        } catch (JSONException jSON2) {
            GameMessageSender.sendExceptionLog(this, ">>>Playing ", "SetrejoinData", jSON2);
            jSON2.printStackTrace();
        }
    }

    /**
     * Shows the highlight image and starts its rotate animation.
     */
    public final void showHighlight() {
        actionImageD.setVisibility(View.VISIBLE);
        // rotateAnimation turns once per second with no end (repeat count -1), so it runs until
        // cleared.
        actionImageD.startAnimation(rotateAnimation);
    }

    /**
     * Runs the turn timer ring for {@code second} seconds from {@code v} down to
     * zero; near the end of the local player's turn ({@code i}) his moves are
     * disabled.
     */
    public final void startTurnTimer(long second, final HoloCircleSeekBar seekBar, float v, final int i) {
        Drawable thumb = getResources().getDrawable(R.drawable.star);
        int thummbWidth = this.scaleToScreen(21);
        int thummbH = this.scaleToScreen(19);
        // The ring's thumb is the star drawable at 21 x 19 on the 720 base.
        seekBar.thumbDrawable = thumb;
        seekBar.thumbWidth = thummbWidth;
        seekBar.thumbHeight = thummbH;
        seekBar.invalidate();

        seekProgress = (int) v;
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setValue((int) (v));

        // The tick counter starts from 0 for this timer.
        discardPileSize = 0;
        if (countDown != null) {
            countDown.cancel();
        }

        if (v != 100) {
            seekBar.setValue(seekProgress);
        }

        allowDrop = true;
        // The ring value falls linearly from v to 0 over second * 1000 ms, so 30 gives 30000 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(seekProgress, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                seekBar.setValue(progress);
            }
        });

        valueAnimator.setDuration(second * 1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();

        countDown = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                discardPileSize += 1;
                // From the tick that brings the count to second - 2, this player can no longer
                // drop, discard or sort; for second = 30 that is tick 28. For the opponent's seat
                // the condition is false and nothing locks.
                if (discardPileSize >= second - 2 && i == playerIndex) {
                    allowDrop = false;
                    canDiscard = false;
                    if (leftAnimation != null) leftAnimation.stop();
                    if (rightAnimation != null) rightAnimation.stop();
                    handBackground.setVisibility(View.INVISIBLE);
                    closeGlow.setVisibility(View.INVISIBLE);
                    btnDiscard.setVisibility(View.GONE);
                    setActionButtonsEnabled(false, false);
                    setDrawPileEnabled(false, false);
                    clearCardAnimations();
                }
            }

            @Override
            public void onFinish() {
                // When the timer ends only the ring hides.
                seekBar.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    /**
     * Opens the in-game back menu dialog with its options and the sound and
     * vibration switches.
     */
    public final void showBackMenu() {
        // While back is locked the menu does not open.
        if (!backEnabled) {
            return;
        }

        if (this.chatDialog != null && this.chatDialog.isShowing()) {
            this.chatDialog.dismiss();
        }
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
        }

        // A menu already open is left as it is.
        if (this.backMenuDialog != null && this.backMenuDialog.isShowing()) {
            return;
        }

        this.backMenuDialog = new Dialog(this, R.style.DailogTheme);
        this.backMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.backMenuDialog.setContentView(R.layout.back_menu_screen);
        this.backMenuDialog.setCancelable(false);
        WindowManager.LayoutParams lp = this.backMenuDialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.PauseDialogAnimation;

        View background = this.backMenuDialog.findViewById(R.id.background);
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) background.getLayoutParams();
        // Sizes are scaled from a 720-wide reference. For example, realScreenHeight = 1080 gives
        // 1170 x 660.
        backParams.width = GameState.realScreenHeight * 780 / 720;
        backParams.height = GameState.realScreenHeight * 440 / 720;

        TextView tv = this.backMenuDialog.findViewById(R.id.title);
        FrameLayout.LayoutParams tParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
        tParams.topMargin = GameState.realScreenHeight * 20 / 720;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.screenScaler.scaleFloatHeight(44));
        tv.setTypeface(FontLoader.boogalooTypeface);

        ImageView closeX = this.backMenuDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeX.getLayoutParams();
        // topMargin is set twice below; the later value, 16, is the one kept.
        closeParams.width = closeParams.height = scaleToScreen(82);
        closeParams.topMargin = scaleToScreen(77);
        closeParams.rightMargin = screenScaler.scaleTo1280(10);
        closeParams.topMargin = scaleToScreen(16);


        View centerMain = this.backMenuDialog.findViewById(R.id.center_main_linear);
        FrameLayout.LayoutParams centerMainParams = (FrameLayout.LayoutParams) centerMain.getLayoutParams();
        centerMainParams.width = scaleToScreen(710);
        centerMainParams.height = scaleToScreen(305);
        centerMainParams.topMargin = scaleToScreen(100);
        centerMainParams.leftMargin = screenScaler.scaleTo1280(8);

        FrameLayout l[] = new FrameLayout[5];
        ImageView ic[] = new ImageView[3];
        TextView text[] = new TextView[5];

        // Rows lin1 to lin5 with labels txt1 to txt5; the first three also have icons icon1 to
        // icon3.
        for (int i = 0; i < l.length; i++) {
            l[i] = this.backMenuDialog.findViewById(getResources().getIdentifier("lin" + (i + 1), "id", getPackageName()));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) l[i].getLayoutParams();
            params.width = scaleToScreen(350);
            params.height = scaleToScreen(86);
            l[i].setPadding(screenScaler.scaleTo1280(18), 0, screenScaler.scaleTo1280(18), scaleToScreen(10));

            text[i] = this.backMenuDialog.findViewById(getResources().getIdentifier("txt" + (i + 1), "id", getPackageName()));
            text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(30));
            text[i].setTypeface(FontLoader.boogalooTypeface);

            // Icon i reports choice i.
            if (i < 3) {
                ic[i] = this.backMenuDialog.findViewById(getResources().getIdentifier("icon" + (i + 1), "id", getPackageName()));
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) ic[i].getLayoutParams();
                params2.width = scaleToScreen(48);
                params2.height = scaleToScreen(46);
                final int clickId = i;
                ic[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Playing.handleDialogChoice(Playing.this, clickId);
                    }
                });
            }
            // Rows 3 to 5 (i = 2 to 4) report i - 2, so they map to choices 0, 1 and 2; choice 2
            // only closes the menu.
            if (i > 1) {
                final int clickId = i;
                l[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Playing.handleDialogChoice(Playing.this, clickId - 2);
                    }
                });
                text[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Playing.handleDialogChoice(Playing.this, clickId - 2);
                    }
                });
            }
        }


        FrameLayout switchF = this.backMenuDialog.findViewById(R.id.switchf);
        // No switch-table row for practice, active, invite-in-progress or targeted-invite tables.
        if (this.isPractice || isActive || this.inviteInProgress || !inviteTarget.equals("")) {
            switchF.setVisibility(View.GONE);
        } else {
            switchF.setVisibility(View.VISIBLE);
        }

        CheckBox soundCheck = this.backMenuDialog.findViewById(R.id.sound_check);
        boolean s_st = PrefrenceManager.isSoundOn();
        soundCheck.setChecked(s_st);
        FrameLayout.LayoutParams soundCheckParams = (FrameLayout.LayoutParams) soundCheck.getLayoutParams();
        soundCheckParams.width = screenScaler.scaleTo1280(127);
        soundCheckParams.height = scaleToScreen(51);

        CheckBox vibratCheck = this.backMenuDialog.findViewById(R.id.vibrate_check);
        boolean v_st = PrefrenceManager.isVibrateOn();
        vibratCheck.setChecked(v_st);
        FrameLayout.LayoutParams vibrateCheckParams = (FrameLayout.LayoutParams) vibratCheck.getLayoutParams();
        vibrateCheckParams.width = screenScaler.scaleTo1280(127);
        vibrateCheckParams.height = scaleToScreen(51);

        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p1, final boolean p2) {
                soundPlayer.playClickSound();
                // commit writes the setting at once, so the next isSoundOn check already sees it.
                PrefrenceManager.editor.putBoolean("SOUND", p2).commit();
            }
        });
        vibratCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p1, final boolean p2) {
                soundPlayer.playClickSound();
                PrefrenceManager.editor.putBoolean("VIBRATE", p2).commit();
            }
        });

        closeX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                soundPlayer.playClickSound();
                backMenuDialog.dismiss();
            }
        });

        this.backMenuDialog.show();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleContextWrapper before the activity uses it.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * Moves one card from the deal card into the next hand slot, then deals one
     * card towards the opponent's avatar.
     */
    public final void animateDrawCard() {

        // discardCount is the next slot to fill; once all 11 have landed the deal ends in
        // animateDeal.
        if (discardCount >= handCards.length) {
            animateDeal();
            return;
        }
        //animate card move to hand
        int c_x_f = getAbsoluteLeft(handCards[discardCount]);
        int c_y_f = getAbsoluteTop(handCards[discardCount]);
        int c_x_to = getAbsoluteLeft(bottomDealCard);
        int c_y_to = getAbsoluteTop(bottomDealCard);
        // The card image starts at bottomDealCard and moves by the offset to the slot, fading out
        // over totalTime - 25 ms.
        int c_xToA = c_x_f - c_x_to;
        int c_yToA = c_y_f - c_y_to;

        final TranslateAnimation animation = new TranslateAnimation(0, c_xToA, 0, c_yToA);
        animation.setDuration(totalTime);
        animation.setFillAfter(false);
        animation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(totalTime - 25);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        soundPlayer.playCardSound();
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(animation);

        // Index 1 is the translation; its start takes a card off the deck count and its end
        // uncovers the slot as a card back.
        animSet.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                deckSize -= 1;
                deckCountText.setText("" + deckSize);

                // The opponent's card is dealt half the deal time after this card starts moving,
                // for example 75 ms with totalTime = 150. With no uiHandler, no opponent card
                // is dealt.
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The opponent step is skipped once selectedIndex reaches 11.
                            if (selectedIndex < 11) {
                                rightLinCard.setVisibility(View.VISIBLE);

                                // deal a card towards the opponent's avatar
                                int o_xToA = getAbsoluteLeft(avatarView) - getAbsoluteLeft(deckImage);
                                int o_yToA = getAbsoluteTop(avatarView) - getAbsoluteTop(deckImage);

                                AlphaAnimation oppAlpha = new AlphaAnimation(1, 0);
                                oppAlpha.setDuration(totalTime);
                                oppAlpha.setInterpolator(new LinearInterpolator());
                                oppAlpha.setFillAfter(false);

                                TranslateAnimation oppMove = new TranslateAnimation(0, o_xToA, 0, o_yToA);
                                oppMove.setDuration(totalTime);
                                oppMove.setFillAfter(false);
                                oppMove.setInterpolator(new LinearInterpolator());

                                soundPlayer.playCardSound();
                                AnimationSet oppSet = new AnimationSet(true);
                                oppSet.addAnimation(oppAlpha);
                                oppSet.addAnimation(oppMove);
                                // PlayingCardAnimationListener follows the fade of the opponent's
                                // card.
                                oppSet.getAnimations().get(0).setAnimationListener(new PlayingCardAnimationListener(Playing.this));

                                // In the background the rest of the deal is skipped: ten opponent
                                // backs, this player's hand, the open card and a deck count of 31
                                // are written at once.
                                if (isAnimating) {
                                    for (int i = 0; i < opponentCardViews.length - 1; i++) {
                                        opponentCardViews[i].setVisibility(View.VISIBLE);
                                        opponentCardViews[i].setImageResource(R.drawable.back_card);
                                    }
                                    layoutPlayerHand(playerIndex);
                                    closedDeckIcon.bringToFront();
                                    closedDeckIcon.setVisibility(View.VISIBLE);
                                    closedDeckIcon.setImageResource(getCardResId(discardCard));
                                    deckSize = 31;
                                    deckCountText.setText(String.valueOf(31));
                                    deadwoodText.setVisibility(View.VISIBLE);
                                    deadwoodText.setText(PrefrenceManager.formatNumber(deadwoodCount) + "/" + maxDeadwood);
                                    return;
                                }
                                deckImage.bringToFront();
                                deckImage.setVisibility(View.VISIBLE);
                                deckImage.startAnimation(oppSet);
                            }
                        }
                    }, totalTime / 2);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomDealCard.setVisibility(View.INVISIBLE);
                handCards[discardCount].setVisibility(View.VISIBLE);
                handCards[discardCount].setImageResource(R.drawable.back_card);
                // The slot counter advances only when the card lands.
                discardCount++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (discardCount > 11) {
            animateDeal();
        } else {

            // The same background shortcut, taken before any card moves.
            if (isAnimating) {
                rightLinCard.setVisibility(View.VISIBLE);
                for (int i = 0; i < opponentCardViews.length - 1; i++) {
                    opponentCardViews[i].setVisibility(View.VISIBLE);
                    opponentCardViews[i].setImageResource(R.drawable.back_card);
                }
                deckSize = 31;
                deckCountText.setText(String.valueOf(31));
                layoutPlayerHand(playerIndex);
                closedDeckIcon.setVisibility(View.VISIBLE);
                closedDeckIcon.setImageResource(getCardResId(discardCard));
                deadwoodText.setVisibility(View.VISIBLE);
                deadwoodText.setText(PrefrenceManager.formatNumber(deadwoodCount) + "/" + maxDeadwood);
                return;
            }
            bottomDealCard.bringToFront();
            bottomDealCard.setVisibility(View.VISIBLE);
            bottomDealCard.startAnimation(animSet);
        }
    }


	public ImageView cardImage;
	public ImageView dealerImageA;
	public ImageView dealerImageB;
	public FrameLayout mainFrame;
	public FrameLayout leftPileFrame;
	public FrameLayout rightPileFrame;
	public ImageView leftPileButton;
	public ImageView rightPileButton;
	public FrameLayout rightFrame;
	public ImageView deltaImage;
	public FrameLayout chipsFrm;

	/**
	 * Ten chip views, made anew on each call of animateChipsToPot.
	 */
	public ImageView[] moveDeltaImage = new ImageView[10];
	public ChipAnimation animationLayout = new ChipAnimation();

	/**
	 * Flies ten chips from chipsFrm to the centre of potCircle and spins dealerButton. A sound
	 * plays at the start and when chip 0 lands; the end of chip 9 hides every chip.
	 */
	public final void animateChipsToPot(CircleImageView potCircle, ImageView dealerButton) {
		soundPlayer.play();
		ChipAnimation chipAnimation = animationLayout;
		int length = moveDeltaImage.length;
		chipAnimation.animations = new TranslateAnimation[length];
		chipAnimation.count = length;
		int chipSizePx = scaleToScreen(25);
		int chipsStartX = getAbsoluteLeft(chipsFrm);
		int chipsStartY = getAbsoluteTop(chipsFrm);
		// The target is the centre: left edge plus half the width.
		int potTargetX = getAbsoluteLeft(potCircle) + potCircle.getWidth() / 2;
		int potTargetY = getAbsoluteTop(potCircle) + potCircle.getHeight() / 2;

		chipsFrm.setVisibility(View.VISIBLE);
		chipsFrm.bringToFront();

		// One params object is shared by all chips, each scaleToScreen(25) square.
		FrameLayout.LayoutParams chipLayoutParams = new FrameLayout.LayoutParams(chipSizePx, chipSizePx);
		for (int i = 0; i < moveDeltaImage.length; i++) {
			moveDeltaImage[i] = new ImageView(this);
			moveDeltaImage[i].setLayoutParams(chipLayoutParams);
			chipsFrm.addView(moveDeltaImage[i]);
		}

		animationLayout.createAnimations(chipsStartX, potTargetX, chipsStartY, potTargetY);

		// Avvia l'animazione per ogni chip
		for (int i = 0; i < moveDeltaImage.length; i++) {
			moveDeltaImage[i].setVisibility(View.VISIBLE);
			moveDeltaImage[i].setBackgroundResource(R.drawable.chip_icon);
			moveDeltaImage[i].startAnimation(animationLayout.animations[i]);

			final int chipIndex = i; // Usato per identificare il chip corrente

			animationLayout.animations[i].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Nasconde il chip completato
					moveDeltaImage[chipIndex].setVisibility(View.GONE);

					if (chipIndex == 0) {
						soundPlayer.play();
					} else if (chipIndex == moveDeltaImage.length - 1) {
						// Operazioni da eseguire solo al termine dell'ultima animazione
						for (int j = 0; j < moveDeltaImage.length; j++) {
							if (moveDeltaImage[j].getAnimation() != null) {
								moveDeltaImage[j].clearAnimation();
							}
							moveDeltaImage[j].setVisibility(View.GONE);
						}
					}
				}
			});
		}

		spinView(dealerButton);
	}

	/**
	 * Two switches: the first enables the open-deck views and btnFaceup, the second closeDeckImg
	 * and btnNew. Disabled views still show; callers set visibility themselves.
	 */
	public final void setActionButtonsEnabled(boolean deckActionsEnabled, boolean buttonNewEnabled) {
		deckIcon.setEnabled(deckActionsEnabled);
		closedDeckIcon.setEnabled(deckActionsEnabled);
		btnFaceup.setEnabled(deckActionsEnabled);
		closeDeckImg.setEnabled(buttonNewEnabled);
		btnNew.setEnabled(buttonNewEnabled);
	}

	/**
	 * Enables the two sort buttons: leftPileEnabled for btnA23 and its frame, rightPileEnabled for
	 * btnAaa and its frame. After one sort the other button is the one left on.
	 */
	public final void setDrawPileEnabled(boolean leftPileEnabled, boolean rightPileEnabled) {
		btnA23.setEnabled(leftPileEnabled);
		a23Frm.setEnabled(leftPileEnabled);
		btnAaa.setEnabled(rightPileEnabled);
		aaaFrm.setEnabled(rightPileEnabled);
	}


    public ImageView dropZoneIcon;
    public ImageView avatarImageB;
    public ImageView closeDeckSupportImg;
    public RelativeLayout actions;
    public ImageView closeBtn;
    public TextView countdownText2;
    /**
     * Frame holding the opponent's face-down row built by layoutHandCards2.
     */
    public FrameLayout rightLinCard;
    public FrameLayout a23Frm;
    public RecyclerView chat_list;
    public FrameLayout aaaFrm;
    public ImageView btnA23;
    public ImageView btnAaa;
    public ImageView avatarView2;
    public MagicTextView messageText2;
    public TextView infoTextB;
    public ImageView actionImageC;
    public LinearLayout bottomRobotLin;
    public FrameLayout bottomVipBack2;
    public LinearLayout[] seatViews = new LinearLayout[3];
    public TextView[] labels = new TextView[3];
    public GameState scale = GameState.getInstance();
    public boolean stateFlag = false;

    /**
     * Binds the table views and sizes them from design values, widths on the 1280 base through
     * scaleTo1280 and heights on the 720 base through scaleToScreen. It ends by making this
     * activity the click listener of the controls and turning the deck and sort controls off.
     */
    public final void setupLayout() {
        this.boardFrame = findViewById(R.id.main);
        FrameLayout.LayoutParams localLayoutParams =
                (FrameLayout.LayoutParams) findViewById(R.id.top_left_linear).getLayoutParams();
        localLayoutParams.leftMargin = scaleToScreen(10);
        localLayoutParams.topMargin = scaleToScreen(10);
        this.backBtn = findViewById(R.id.back_btn);
        this.backIcon = findViewById(R.id.back_icon);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.backBtn.getLayoutParams();
        lp.width = this.scale.scaleTo1280(88);
        lp.height = this.scaleToScreen(83);
        FrameLayout.LayoutParams layoutParamsTmp = (FrameLayout.LayoutParams) this.backIcon.getLayoutParams();
        layoutParamsTmp.width = this.scale.scaleTo1280(34);
        layoutParamsTmp.height = this.scaleToScreen(49);
        layoutParamsTmp.topMargin = this.scaleToScreen(10);
        this.avatarLayoutA = findViewById(R.id.chips_linear_frm);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.avatarLayoutA.getLayoutParams();
        layoutParams.width = this.scale.scaleTo1280(154);
        layoutParams.height = this.scaleToScreen(54);
        layoutParams.leftMargin = this.scale.scaleTo1280(12);
        this.cardImageE = findViewById(R.id.chips_img);
        LinearLayout.LayoutParams layoutParamsA = (LinearLayout.LayoutParams) this.cardImageE.getLayoutParams();
        layoutParamsA.width = this.scaleToScreen(52);
        layoutParamsA.height = this.scaleToScreen(56);
        this.messageText3 = findViewById(R.id.user_chip);
        this.messageText3.setTextSize(0, this.scale.scaleFloatHeight(25));
        this.messageText3.setTypeface(FontLoader.boogalooTypeface);
        this.meldLayout = findViewById(R.id.gems_linear_frm);
        LinearLayout.LayoutParams layoutParamsB = (LinearLayout.LayoutParams) this.meldLayout.getLayoutParams();
        layoutParamsB.width = this.scale.scaleTo1280(104);
        layoutParamsB.height = this.scaleToScreen(54);
        layoutParamsB.leftMargin = this.scale.scaleTo1280(36);
        this.avatarView2 = findViewById(R.id.gems_img);
        LinearLayout.LayoutParams layoutParamsC = (LinearLayout.LayoutParams) this.avatarView2.getLayoutParams();
        layoutParamsC.width = this.scaleToScreen(67);
        layoutParamsC.height = this.scaleToScreen(51);
        layoutParamsC.leftMargin = this.scale.scaleTo1280(-26);
        this.messageText2 = findViewById(R.id.user_gems);
        this.messageText2.setTextSize(0, this.scale.scaleFloatHeight(30));
        this.messageText2.setTypeface(FontLoader.boogalooTypeface);
        // The table spans the full 1280 width and 566 on the 720 base, 30 below the top.
        this.deckFrame = findViewById(R.id.table);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.deckFrame.getLayoutParams();

        layoutParamsTmp.height = this.scaleToScreen(566);
        layoutParamsTmp.width = this.scale.scaleTo1280(1280);
        layoutParamsTmp.topMargin = scaleToScreen(30);

        // actionLayout2 is the quest panel (config_linear) that setPanelVisible slides in and out.
        this.actionLayout2 = findViewById(R.id.config_linear);
        FrameLayout.LayoutParams configParams =
                (FrameLayout.LayoutParams) actionLayout2.getLayoutParams();
        configParams.width = this.scale.scaleTo1280(177);
        configParams.height = this.scaleToScreen(150);
        configParams.leftMargin = scale.scaleTo1280(250);
        configParams.topMargin = scaleToScreen(110);

        this.gameInfoText = findViewById(R.id.point_txt);
        this.gameInfoText.setTextSize(0, this.scale.scaleFloatHeight(24));
        gameInfoText.setTypeface(FontLoader.boogalooTypeface);

        this.cardImageE = findViewById(R.id.chip_icon);
        layoutParamsA = (LinearLayout.LayoutParams) this.cardImageE.getLayoutParams();
        layoutParamsA.width = this.scaleToScreen(25);
        layoutParamsA.height = this.scaleToScreen(25);

        this.chipsFrm = findViewById(R.id.chips_frm);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.chipsFrm.getLayoutParams();
        layoutParamsTmp.leftMargin = this.scale.scaleTo1280(320);

        this.chipsFrm.setVisibility(View.INVISIBLE);

        this.betAmtTxt = findViewById(R.id.bet_amt_txt);
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) betAmtTxt.getLayoutParams();
        lp4.leftMargin = this.scale.scaleTo1280(10);
        this.betAmtTxt.setTextSize(0, this.scale.scaleFloatHeight(23));
        this.betAmtTxt.setTypeface(FontLoader.boogalooTypeface);


        this.titleText = findViewById(R.id.round_txt);
        this.titleText.setPadding(0, this.scaleToScreen(4), 0, 0);
        this.titleText.setTextSize(0, this.scale.scaleFloatHeight(23));
        titleText.setTypeface(FontLoader.boogalooTypeface);
        titleText.setPadding(0, this.scaleToScreen(6), 0, 0);

        // bettingLayout is the deck frame (id deck); the game handlers show it once a round is
        // under way.
        this.bettingLayout = findViewById(R.id.deck);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.bettingLayout.getLayoutParams();
        layoutParamsTmp.width = this.scale.scaleTo1280(230);
        layoutParamsTmp.height = this.scaleToScreen(197);
        layoutParamsTmp.bottomMargin = this.scaleToScreen(90);
        layoutParamsTmp.rightMargin = scale.scaleTo1280(250);

        this.deckIcon = findViewById(R.id.open_deck_back);

        FrameLayout.LayoutParams lp22 = (FrameLayout.LayoutParams) this.deckIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);

        // closedDeckIcon is bound to open_deck_img and shows the open pile's top card; discards
        // fly onto it and picks start from it.
        this.closedDeckIcon = findViewById(R.id.open_deck_img);
        lp22 = (FrameLayout.LayoutParams) this.closedDeckIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);
        lp22.bottomMargin = this.scaleToScreen(2);

        this.handBackground = findViewById(R.id.open_glow);
        lp22 = (FrameLayout.LayoutParams) this.handBackground.getLayoutParams();
        lp22.width = scaleToScreen(130);
        lp22.height = scaleToScreen(171);

        // discardPileView (open_deck_support_img) shows the card beneath the open top, and carries
        // this player's pick in animateDealCard.
        this.discardPileView = findViewById(R.id.open_deck_support_img);
        lp22 = (FrameLayout.LayoutParams) this.discardPileView.getLayoutParams();
        lp22.width = scaleToScreen(97);
        lp22.height = scaleToScreen(140);
        lp22.bottomMargin = this.scaleToScreen(2);

        this.closeGlow = findViewById(R.id.close_glow);
        lp22 = (FrameLayout.LayoutParams) this.closeGlow.getLayoutParams();
        lp22.width = this.scaleToScreen(130);
        lp22.height = this.scaleToScreen(171);

        // Carries this player's dealt cards from the deck to the slots.
        bottomDealCard = findViewById(R.id.bottom_deal_card);
        lp22 = (FrameLayout.LayoutParams) bottomDealCard.getLayoutParams();
        lp22.width = scaleToScreen(97);
        lp22.height = scaleToScreen(140);

        // deckImage (right_deal_card) carries the opponent's dealt, drawn and picked cards.
        this.deckImage = findViewById(R.id.right_deal_card);
        lp22 = (FrameLayout.LayoutParams) this.deckImage.getLayoutParams();
        lp22.width = scaleToScreen(97);
        lp22.height = scaleToScreen(140);

        this.closeDeckSupportImg = findViewById(R.id.close_deck_support_img);
        lp22 = (FrameLayout.LayoutParams) this.closeDeckSupportImg.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);

        // closeDeckImg is the closed deck; a click on it requests a new card like btnNew.
        this.closeDeckImg = findViewById(R.id.close_deck_img);
        lp22 = (FrameLayout.LayoutParams) this.closeDeckImg.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);


        this.deckCountText = findViewById(R.id.counter);
        lp22 = (FrameLayout.LayoutParams) this.deckCountText.getLayoutParams();
        lp22.width = this.scaleToScreen(43);
        lp22.height = this.scaleToScreen(43);
        lp22.topMargin = this.scaleToScreen(20);
        this.deckCountText.setTextSize(0, this.scale.scaleFloatHeight(26));
        deckCountText.setTypeface(FontLoader.boogalooTypeface);

        this.bottomFrame2 = findViewById(R.id.btn_frm);
        lp22 = (FrameLayout.LayoutParams) this.bottomFrame2.getLayoutParams();
        lp22.topMargin = this.scaleToScreen(118);
        lp22.leftMargin = this.scale.scaleTo1280(252);

        // gin_btn, big_gin_btn, knock_btn and pass_btn all get the same 174 x 147 size.
        this.cardImageY = findViewById(R.id.gin_btn);
        lp22 = (FrameLayout.LayoutParams) this.cardImageY.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        this.bigGinBtn = findViewById(R.id.big_gin_btn);
        lp22 = (FrameLayout.LayoutParams) this.bigGinBtn.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        this.cardImageZ = findViewById(R.id.knock_btn);
        lp22 = (FrameLayout.LayoutParams) this.cardImageZ.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        this.dropZoneIcon = findViewById(R.id.pass_btn);
        lp22 = (FrameLayout.LayoutParams) this.dropZoneIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        // discardView is the mode label (mode_txt) whose background applyLeagueTheme replaces.
        this.discardView = findViewById(R.id.mode_txt);
        lp22 = (FrameLayout.LayoutParams) this.discardView.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(242);
        lp22.height = this.scaleToScreen(65);
        lp22.topMargin = this.scaleToScreen(100);

        this.bottomLayout = findViewById(R.id.action_linear);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        layoutParamsTmp.bottomMargin = this.scaleToScreen(40);

        this.btnNew = findViewById(R.id.btn_new);
        LinearLayout.LayoutParams localLinearLayoutBtnParams = (LinearLayout.LayoutParams) this.btnNew.getLayoutParams();
        localLinearLayoutBtnParams.width = scaleToScreen(120);
        localLinearLayoutBtnParams.height = scaleToScreen(102);

        this.btnFaceup = findViewById(R.id.btn_faceup);
        localLinearLayoutBtnParams = (LinearLayout.LayoutParams) this.btnFaceup.getLayoutParams();
        localLinearLayoutBtnParams.width = scaleToScreen(120);
        localLinearLayoutBtnParams.height = scaleToScreen(102);
        localLinearLayoutBtnParams.leftMargin = scale.scaleTo1280(10);

        this.btnDiscard = findViewById(R.id.btn_discard);
        localLinearLayoutBtnParams = (LinearLayout.LayoutParams) this.btnDiscard.getLayoutParams();
        localLinearLayoutBtnParams.width = scaleToScreen(120);
        localLinearLayoutBtnParams.height = scaleToScreen(102);
        localLinearLayoutBtnParams.leftMargin = scale.scaleTo1280(10);

        this.avatarImageB = findViewById(R.id.hammer_preloader);
        lp22 = (FrameLayout.LayoutParams) this.avatarImageB.getLayoutParams();
        lp22.width = this.scaleToScreen(90);
        lp22.height = this.scaleToScreen(90);
        lp22.bottomMargin = this.scaleToScreen(100);
        this.avatarImageB.setVisibility(View.GONE);

        this.avatarImageA = findViewById(R.id.knock_anim);
        lp22 = (FrameLayout.LayoutParams) this.avatarImageA.getLayoutParams();
        lp22.width = scale.scaleTo1280(531);
        lp22.height = scaleToScreen(271);
        lp22.bottomMargin = scaleToScreen(70);

        this.bottomRobotLin = (findViewById(R.id.bottom_robot_lin));
        FrameLayout.LayoutParams localLayoutParams7 = (FrameLayout.LayoutParams) bottomRobotLin.getLayoutParams();
        localLayoutParams7.topMargin = this.scaleToScreen(30);
        localLayoutParams7.leftMargin = scale.scaleTo1280(20);

        this.localNameText = findViewById(R.id.bottom_player_name);
        localNameText.setTextSize(0, this.scale.scaleFloatHeight(30));
        localNameText.setTypeface(FontLoader.boogalooTypeface);
        LinearLayout.LayoutParams playerFrameParams =
                (LinearLayout.LayoutParams) findViewById(R.id.bottom_player_frm).getLayoutParams();
        playerFrameParams.width = this.scaleToScreen(224);

        this.avatarView3 = findViewById(R.id.bottom_robot_img);
        lp22 = (FrameLayout.LayoutParams) this.avatarView3.getLayoutParams();
        lp22.width = this.scaleToScreen(150);
        lp22.height = this.scaleToScreen(150);

        this.betSeekBar2 = findViewById(R.id.bottom_robot_timer);
        // consume touches so the timer ring cannot be dragged by the user
        this.betSeekBar2.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                                    return true;
                                                }
                                            }
        );
        lp22 = (FrameLayout.LayoutParams) this.betSeekBar2.getLayoutParams();
        lp22.width = this.scaleToScreen(150);
        lp22.height = this.scaleToScreen(150);

        this.bottomVipBack2 = findViewById(R.id.bottom_vip_back);
        lp22 = (FrameLayout.LayoutParams) this.bottomVipBack2.getLayoutParams();
        lp22.width = this.scaleToScreen(56);
        lp22.height = this.scaleToScreen(62);
        lp22.topMargin = this.scaleToScreen(30);
        lp22.leftMargin = this.scale.scaleTo1280(10);

        this.bottomVipStone = findViewById(R.id.bottom_vip_ston);
        lp22 = (FrameLayout.LayoutParams) this.bottomVipStone.getLayoutParams();
        lp22.height = lp22.width = this.scaleToScreen(50);

        this.bottomRobotGift = findViewById(R.id.bottom_robot_gift);
        lp22 = (FrameLayout.LayoutParams) this.bottomRobotGift.getLayoutParams();
        lp22.width = this.scaleToScreen(55);
        lp22.height = this.scaleToScreen(55);

        this.overlayFrame = findViewById(R.id.bottom_gift_back);
        lp22 = (FrameLayout.LayoutParams) this.overlayFrame.getLayoutParams();
        lp22.width = this.scaleToScreen(84);
        lp22.height = this.scaleToScreen(84);
        lp22.topMargin = this.scaleToScreen(-30);
        lp22.rightMargin = this.scaleToScreen(-4);

        this.bottomGift = findViewById(R.id.bottom_gift);
        lp22 = (FrameLayout.LayoutParams) this.bottomGift.getLayoutParams();
        lp22.width = this.scaleToScreen(54);
        lp22.height = this.scaleToScreen(54);


        // This player's action label (pass, knock, gin, time out).
        this.bottomRobotTxt = findViewById(R.id.bottom_robot_txt);
        lp22 = (FrameLayout.LayoutParams) this.bottomRobotTxt.getLayoutParams();

        lp22.leftMargin = this.scale.scaleTo1280(20);
        lp22.topMargin = this.scaleToScreen(30);

        bottomRobotDragon = findViewById(R.id.bottom_robot_dragon);
        lp22 = (FrameLayout.LayoutParams) bottomRobotDragon.getLayoutParams();
        lp22.width = this.scaleToScreen(224);
        lp22.height = this.scaleToScreen(224);
        lp22.leftMargin = this.scale.scaleTo1280(20);
        lp22.topMargin = this.scaleToScreen(30);

        // scoreText is this player's chat bubble; animateDeal also writes the deadwood into it.
        this.scoreText = findViewById(R.id.bottom_msg_tooltip);
        lp22 = (FrameLayout.LayoutParams) this.scoreText.getLayoutParams();
        lp22.width = scale.scaleTo1280(192);
        lp22.leftMargin = scale.scaleTo1280(160);
        lp22.topMargin = scaleToScreen(40);
        this.scoreText.setPadding(scale.scaleTo1280(30), 0, scale.scaleTo1280(10), scaleToScreen(10));
        this.scoreText.setTextSize(0, this.scale.scaleFloatHeight(28));
        scoreText.setTypeface(FontLoader.boogalooTypeface);

        this.chatLayout = findViewById(R.id.right_robot_lin);

        this.inviteText = findViewById(R.id.right_player_name);
        inviteText.setTextSize(0, this.scale.scaleFloatHeight(30));
        inviteText.setTypeface(FontLoader.boogalooTypeface);
        playerFrameParams = (LinearLayout.LayoutParams) findViewById(R.id.right_player_frm).getLayoutParams();
        playerFrameParams.width = this.scaleToScreen(222);

        this.avatarTwo = findViewById(R.id.right_invite);
        lp22 = (FrameLayout.LayoutParams) this.avatarTwo.getLayoutParams();
        lp22.width = this.scaleToScreen(121);
        lp22.height = this.scaleToScreen(121);

        this.avatarView = findViewById(R.id.right_robot_img);
        lp22 = (FrameLayout.LayoutParams) this.avatarView.getLayoutParams();
        lp22.width = this.scaleToScreen(121);
        lp22.height = this.scaleToScreen(121);

        betSeekBar = findViewById(R.id.right_robot_timer);
        // consume touches so the timer ring cannot be dragged by the user
        this.betSeekBar.setOnTouchListener(new View.OnTouchListener() {
                                               @Override
                                               public boolean onTouch(View arg0, MotionEvent arg1) {
                                                   return true;
                                               }
                                           }
        );
        lp22 = (FrameLayout.LayoutParams) betSeekBar.getLayoutParams();
        lp22.width = scaleToScreen(121);
        lp22.height = this.scaleToScreen(121);

        this.frameIcon = findViewById(R.id.right_vip_back);
        lp22 = (FrameLayout.LayoutParams) this.frameIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(56);
        lp22.height = this.scaleToScreen(62);
        lp22.leftMargin = this.scale.scaleTo1280(20);
        lp22.topMargin = this.scaleToScreen(20);

        this.actionImageC = findViewById(R.id.right_robot_gift);
        lp22 = (FrameLayout.LayoutParams) this.actionImageC.getLayoutParams();
        lp22.width = this.scaleToScreen(55);
        lp22.height = this.scaleToScreen(55);

        this.actionImageA = findViewById(R.id.right_vip_ston);
        lp22 = (FrameLayout.LayoutParams) this.actionImageA.getLayoutParams();
        lp22.height = lp22.width = this.scaleToScreen(50);

        this.giftFrameB = findViewById(R.id.right_gift_back);
        lp22 = (FrameLayout.LayoutParams) this.giftFrameB.getLayoutParams();
        lp22.width = this.scaleToScreen(84);
        lp22.height = this.scaleToScreen(84);
        lp22.topMargin = this.scaleToScreen(-26);

        this.actionImageB = findViewById(R.id.right_gift);
        lp22 = (FrameLayout.LayoutParams) this.actionImageB.getLayoutParams();
        lp22.width = this.scaleToScreen(56);
        lp22.height = this.scaleToScreen(56);

        // The opponent's chat bubble.
        this.actionTextA = findViewById(R.id.right_msg_tooltip);
        lp22 = (FrameLayout.LayoutParams) this.actionTextA.getLayoutParams();
        lp22.width = scale.scaleTo1280(192);
        lp22.leftMargin = scale.scaleTo1280(160);
        lp22.topMargin = scaleToScreen(40);
        this.actionTextA.setPadding(scale.scaleTo1280(30), 0, scale.scaleTo1280(10), scaleToScreen(10));
        this.actionTextA.setTextSize(0, this.scale.scaleFloatHeight(28));
        actionTextA.setTypeface(FontLoader.boogalooTypeface);


        // The view showHighlight spins after a move is sent.
        this.actionImageD = findViewById(R.id.right_anim_card);
        lp22 = (FrameLayout.LayoutParams) this.actionImageD.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(90);
        lp22.height = this.scaleToScreen(120);
        lp22.topMargin = this.scaleToScreen(40);

        // hintImage spins when the opponent wins.
        this.hintImage = findViewById(R.id.right_robot_dragon);
        lp22 = (FrameLayout.LayoutParams) this.hintImage.getLayoutParams();
        lp22.width = this.scaleToScreen(180);
        lp22.height = this.scaleToScreen(180);

        // The opponent's action label.
        this.avatarImage = findViewById(R.id.right_robot_txt);
        lp22 = (FrameLayout.LayoutParams) this.avatarImage.getLayoutParams();
        lp22.topMargin = this.scaleToScreen(20);

        // countdownText carries the pre-round countdown of startRoundTimer.
        this.countdownText = findViewById(R.id.timer_patti);
        lp22 = (FrameLayout.LayoutParams) this.countdownText.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(526);
        lp22.height = this.scaleToScreen(76);
        this.countdownText.setTypeface(FontLoader.boogalooTypeface);
        this.countdownText.setTextSize(0, this.scale.scaleFloatHeight(38));

        this.bottomFrame = findViewById(R.id.my_card_lin);
        FrameLayout.LayoutParams localLayoutParams6 = (FrameLayout.LayoutParams) bottomFrame.getLayoutParams();
        localLayoutParams6.bottomMargin = this.scaleToScreen(40);
        localLayoutParams6.width = this.scale.scaleTo1280(968);
        localLayoutParams6.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        this.actionLayout = findViewById(R.id.base_deadwood);
        FrameLayout.LayoutParams layoutParamsM = (FrameLayout.LayoutParams) this.actionLayout.getLayoutParams();
        layoutParamsM.width = scale.scaleTo1280(891);
        layoutParamsM.height = scaleToScreen(132);
        actionLayout.setPadding(0, 0, 0, scaleToScreen(10));

        // a23 and aaa are the two sort buttons handled by setDrawPileEnabled and onClick.
        this.a23Frm = findViewById(R.id.a23_frm);
        LinearLayout.LayoutParams LayoutParamsFrm = (LinearLayout.LayoutParams) this.a23Frm.getLayoutParams();
        LayoutParamsFrm.width = scale.scaleTo1280(167);
        LayoutParamsFrm.height = scaleToScreen(72);

        this.btnA23 = findViewById(R.id.btn_a23);
        lp22 = (FrameLayout.LayoutParams) this.btnA23.getLayoutParams();
        lp22.width = scale.scaleTo1280(142);
        lp22.height = scaleToScreen(57);
        lp22.leftMargin = this.scale.scaleTo1280(4);

        this.aaaFrm = findViewById(R.id.aaa_frm);
        LayoutParamsFrm = (LinearLayout.LayoutParams) this.aaaFrm.getLayoutParams();
        LayoutParamsFrm.width = scale.scaleTo1280(167);
        LayoutParamsFrm.height = scaleToScreen(72);

        this.btnAaa = findViewById(R.id.btn_aaa);
        lp22 = (FrameLayout.LayoutParams) this.btnAaa.getLayoutParams();
        lp22.width = scale.scaleTo1280(142);
        lp22.height = scaleToScreen(57);
        lp22.rightMargin = this.scale.scaleTo1280(4);

        LinearLayout.LayoutParams LayoutParamsTxt =
                (LinearLayout.LayoutParams) findViewById(R.id.deadwood_txt_lin).getLayoutParams();
        LayoutParamsTxt.width = scale.scaleTo1280(175);
        LayoutParamsTxt.height = scaleToScreen(75);
        LayoutParamsTxt.leftMargin = scale.scaleTo1280(16);
        LayoutParamsTxt.rightMargin = scale.scaleTo1280(16);

        LayoutParamsTxt = (LinearLayout.LayoutParams) findViewById(R.id.deadwood_txt).getLayoutParams();
        LayoutParamsTxt.width = scale.scaleTo1280(147);
        LayoutParamsTxt.height = scaleToScreen(18);

        this.deadwoodText = findViewById(R.id.my_deadwood);
        deadwoodText.setTextSize(0, this.scale.scaleFloatHeight(24));
        deadwoodText.setTypeface(FontLoader.boogalooTypeface);

        // actionText shows the time-out and replacement notices.
        this.actionText = findViewById(R.id.time_out_txt);
        FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) this.actionText.getLayoutParams();
        layoutParams0.width = scale.scaleTo1280(185);
        layoutParams0.height = scaleToScreen(215);
        this.actionText.setPadding(scale.scaleTo1280(12), scaleToScreen(12), scale.scaleTo1280(12), scaleToScreen(12));
        this.actionText.setTextSize(0, this.scale.scaleFloatHeight(26));
        actionText.setTypeface(FontLoader.boogalooTypeface);

        // countdownText2 carries the countdown of startTimer.
        this.countdownText2 = findViewById(R.id.maintainance_txt);
        layoutParams0 = (FrameLayout.LayoutParams) this.countdownText2.getLayoutParams();
        layoutParams0.width = scale.scaleTo1280(185);
        layoutParams0.height = scaleToScreen(215);
        this.countdownText2.setPadding(scale.scaleTo1280(12), scaleToScreen(12), scale.scaleTo1280(12), scaleToScreen(12));
        this.countdownText2.setTextSize(0, this.scale.scaleFloatHeight(26));
        countdownText2.setTypeface(FontLoader.boogalooTypeface);

        this.rightLinCard = findViewById(R.id.right_lin_card);

        this.chatBtn = findViewById(R.id.btn_chat);
        lp22 = (FrameLayout.LayoutParams) this.chatBtn.getLayoutParams();
        lp22.width = scale.scaleTo1280(85);
        lp22.height = scaleToScreen(96);
        lp22.bottomMargin = scaleToScreen(50);

        this.countText = findViewById(R.id.win_txt);
        lp22 = (FrameLayout.LayoutParams) this.countText.getLayoutParams();
        lp22.leftMargin = scale.scaleTo1280(180);
        lp22.topMargin = scaleToScreen(100);
        this.countText.setTypeface(FontLoader.boogalooTypeface);
        this.countText.setTextSize(0, scale.scaleFloatHeight(34));

        FrameLayout.LayoutParams overImg = (FrameLayout.LayoutParams) countText.getLayoutParams();
        overImg.topMargin = scaleToScreen(140);
        overImg.leftMargin = scale.scaleTo1280(100);

        this.bottomLeftIcon = findViewById(R.id.score_btn);
        lp22 = (FrameLayout.LayoutParams) this.bottomLeftIcon.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(88);
        lp22.height = this.scaleToScreen(83);
        lp22.rightMargin = this.scale.scaleTo1280(10);
        lp22.topMargin = this.scaleToScreen(10);

        // The score panel that handleLeaveTable slides out when one entry remains.
        this.actionBar = findViewById(R.id.full_score_frm);
        lp22 = (FrameLayout.LayoutParams) this.actionBar.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(125);
        lp22.height = this.scaleToScreen(164);

        this.infoTextB = findViewById(R.id.scor_txt);
        LinearLayout.LayoutParams scoreTextParams = (LinearLayout.LayoutParams) this.infoTextB.getLayoutParams();
        scoreTextParams.height = this.scaleToScreen(34);
        infoTextB.setTextSize(0, this.scale.scaleFloatHeight(20));
        infoTextB.setTypeface(FontLoader.boogalooTypeface);

        // score rows are looked up by name: row1.., player_score1.., player_name1..
        for (int i = 0; i < seatViews.length; i++) {
            seatViews[i] = findViewById(this.getResources().getIdentifier("row" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) seatViews[i].getLayoutParams();
            linearParams.height = scaleToScreen(38);
            linearParams.width = scale.scaleTo1280(119);
            linearParams.topMargin = scaleToScreen(2);
            meldScoreTexts[i] = findViewById(this.getResources().getIdentifier("player_score" + (i + 1), "id", getPackageName()));
            meldScoreTexts[i].setTextSize(0, this.scale.scaleFloatHeight(22));
            meldScoreTexts[i].setTypeface(FontLoader.boogalooTypeface);
            labels[i] = findViewById(this.getResources().getIdentifier("player_name" + (i + 1), "id", getPackageName()));
            labels[i].setTextSize(0, this.scale.scaleFloatHeight(22));
            labels[i].setTypeface(FontLoader.boogalooTypeface);
            seatViews[i].setOnClickListener(this);
            seatViews[i].setVisibility(View.INVISIBLE);
        }
        actionBar.setOnClickListener(this);

        // The alert bar used by showMessage, with alertMsg for its text.
        this.actions = findViewById(R.id.alert_frm);
        localLayoutParams7 = (FrameLayout.LayoutParams) this.actions.getLayoutParams();
        localLayoutParams7.height = scaleToScreen(129);

        RelativeLayout.LayoutParams localLayoutParams5 =
                (RelativeLayout.LayoutParams) findViewById(R.id.speaker).getLayoutParams();
        localLayoutParams5.width = this.scale.scaleTo1280(126);
        localLayoutParams5.height = this.scaleToScreen(79);
        localLayoutParams5.topMargin = this.scaleToScreen(10);

        this.alertMsg = findViewById(R.id.alert_msg);
        localLayoutParams5 = (RelativeLayout.LayoutParams) this.alertMsg.getLayoutParams();
        localLayoutParams5.bottomMargin = scaleToScreen(30);
        localLayoutParams5.leftMargin = scale.scaleTo1280(10);
        localLayoutParams5.rightMargin = scale.scaleTo1280(10);
        alertMsg.setTextSize(0, scale.scaleFloatHeight(32));
        alertMsg.setTypeface(FontLoader.boogalooTypeface);

        closeBtn = findViewById(R.id.close);
        localLayoutParams5 = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        localLayoutParams5.width = scaleToScreen(76);
        localLayoutParams5.height = scaleToScreen(76);
        localLayoutParams5.topMargin = scaleToScreen(10);
        localLayoutParams5.rightMargin = scale.scaleTo1280(8);

        // Bet labels that rise over each seat in handleBetValue.
        this.actionTextB = findViewById(R.id.right_boot_amount);
        this.infoText = findViewById(R.id.bottom_boot_amount);
        actionTextB.setTextSize(0, scale.scaleFloatHeight(38));
        actionTextB.setTypeface(FontLoader.boogalooTypeface);
        infoText.setTextSize(0, scale.scaleFloatHeight(38));
        infoText.setTypeface(FontLoader.boogalooTypeface);

        actionTextB.setVisibility(View.INVISIBLE);
        infoText.setVisibility(View.INVISIBLE);

        // ipWarningText is the private tag; its visibility decides whether back opens when the
        // start timer ends.
        this.ipWarningText = findViewById(R.id.private_tag);
        layoutParamsTmp = (FrameLayout.LayoutParams) ipWarningText.getLayoutParams();
        layoutParamsTmp.width = scale.scaleTo1280(155);
        layoutParamsTmp.height = scaleToScreen(24);
        layoutParamsTmp.topMargin = scaleToScreen(-100);
        ipWarningText.setTypeface(FontLoader.boogalooTypeface);
        ipWarningText.setTextSize(0, scale.scaleFloatHeight(30));
        ipWarningText.setVisibility(View.GONE);

        this.chatBtn.setOnClickListener(this);
        this.closeBtn.setOnClickListener(this);
        this.bottomRobotDragon.setVisibility(View.GONE);
        this.hintImage.setVisibility(View.GONE);
        this.backBtn.setOnClickListener(this);
        this.backIcon.setOnClickListener(this);
        this.bottomLeftIcon.setOnClickListener(this);
        this.actionImageB.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.avatarTwo.setOnClickListener(this);
        this.bottomGift.setOnClickListener(this);
        this.avatarView3.setOnClickListener(this);
        this.closeDeckImg.setOnClickListener(this);
        this.closedDeckIcon.setOnClickListener(this);
        this.deckIcon.setOnClickListener(this);
        this.cardImageY.setOnClickListener(this);
        this.bigGinBtn.setOnClickListener(this);
        this.cardImageZ.setOnClickListener(this);
        this.dropZoneIcon.setOnClickListener(this);
        this.btnNew.setOnClickListener(this);
        this.btnFaceup.setOnClickListener(this);
        this.btnDiscard.setOnClickListener(this);

        this.aaaFrm.setOnClickListener(this);
        this.btnAaa.setOnClickListener(this);
        this.a23Frm.setOnClickListener(this);
        this.btnA23.setOnClickListener(this);

        // The deck and sort controls start disabled; turn events enable them.
        setDrawPileEnabled(false, false);
        closeGlow.setEnabled(false);
        closeDeckImg.setEnabled(false);
        handBackground.setEnabled(false);
        closedDeckIcon.setEnabled(false);
        discardPileView.setEnabled(false);
        deckIcon.setEnabled(false);

        bottomRobotTxt.setVisibility(View.INVISIBLE);
        avatarImage.setVisibility(View.INVISIBLE);
        bettingLayout.setVisibility(View.INVISIBLE);
        bottomRobotGift.setVisibility(View.INVISIBLE);
        actionImageC.setVisibility(View.INVISIBLE);
        actionImageD.setVisibility(View.INVISIBLE);

        // The quest icon opens the quest panel.
        this.chatImage = findViewById(R.id.quest_icon);
        FrameLayout.LayoutParams localLayoutParams17 = (FrameLayout.LayoutParams) chatImage.getLayoutParams();
        localLayoutParams17.width = this.scale.scaleTo1280(61);
        localLayoutParams17.height = scaleToScreen(194);
        this.chatImage.setVisibility(View.GONE);
        this.chatImage.setOnClickListener(this);

        this.goldText = findViewById(R.id.quest_claim_counter);
        localLayoutParams17 = (FrameLayout.LayoutParams) goldText.getLayoutParams();
        localLayoutParams17.width = scaleToScreen(44);
        localLayoutParams17.height = scaleToScreen(44);
        localLayoutParams17.topMargin = scaleToScreen(-10);
        this.goldText.setTextSize(0, scale.scaleFloatHeight(18f));
        goldText.setTypeface(FontLoader.boogalooTypeface);
        this.goldText.setVisibility(View.GONE);


        actionFrame = findViewById(R.id.quest_frm);

        avatarLayoutB = findViewById(R.id.quest_popup);
        localLayoutParams17 = (FrameLayout.LayoutParams) avatarLayoutB.getLayoutParams();
        localLayoutParams17.width = scale.scaleTo1280(269);
        localLayoutParams17.height = scaleToScreen(438);

        localLayoutParams5 = (RelativeLayout.LayoutParams) findViewById(R.id.quest_title).getLayoutParams();
        localLayoutParams5.width = scale.scaleTo1280(115);
        localLayoutParams5.height = scaleToScreen(42);
        localLayoutParams5.topMargin = scaleToScreen(34);

        avatarOverlay = findViewById(R.id.close_quest);
        localLayoutParams5 = (RelativeLayout.LayoutParams) avatarOverlay.getLayoutParams();
        localLayoutParams5.width = scaleToScreen(46);
        localLayoutParams5.height = scaleToScreen(46);
        localLayoutParams5.topMargin = scaleToScreen(26);
        localLayoutParams5.rightMargin = scale.scaleTo1280(8);

        localLayoutParams5 = (RelativeLayout.LayoutParams) findViewById(R.id.timer_lin).getLayoutParams();
        localLayoutParams5.topMargin = scaleToScreen(20);
        localLayoutParams5.leftMargin = scale.scaleTo1280(20);

        LinearLayout.LayoutParams localLayoutParams19 =
                (LinearLayout.LayoutParams) findViewById(R.id.timer_icon_quest).getLayoutParams();
        localLayoutParams19.width = scale.scaleTo1280(28);
        localLayoutParams19.height = scaleToScreen(30);


        messageText = findViewById(R.id.quest_timer);
        LinearLayout.LayoutParams localLayoutParams20 = (LinearLayout.LayoutParams) messageText.getLayoutParams();
        localLayoutParams20.leftMargin = scale.scaleTo1280(10);
        messageText.setTextSize(0, this.scale.scaleFloatHeight(24));
        messageText.setTypeface(FontLoader.boogalooTypeface);

        this.chat_list = findViewById(R.id.quest_recycle);
        localLayoutParams5 = (RelativeLayout.LayoutParams) chat_list.getLayoutParams();
        localLayoutParams5.bottomMargin = scaleToScreen(30);
        localLayoutParams5.leftMargin = scale.scaleTo1280(20);

        avatarLayoutB.setOnClickListener(this);
        avatarOverlay.setOnClickListener(this);
        actionFrame.setOnClickListener(this);
    }

    public ImageView imgAvtar;
    public ImageView imgIncrmntCardCnt;
    public int iDeadWoodMax;
    public FrameLayout frmTop;
    public LinearLayout groupLayout;
    public LinearLayout singleCardLayout;
    public ImageView imgFlipCardPile;
    public TextView turnInfo;
    public TextView noOfCards;
    public FrameLayout frmBottom;
    public FrameLayout frmThrowhint;
    /**
     * Passed to updateDeadwood(boolean) after each local meld search, so it decides whether the
     * knock button may pulse then.
     */
    public boolean handViewFlag = false;
    /**
     * Sent unchanged with the sorted hand.
     */
    public int userScore = 0;
    /**
     * Set after a local meld search has finished.
     */
    public boolean spreadsCalculated = false;
    public int tableSeatNumber = 0;
    /**
     * Touch data only reported with a meld search error.
     */
    public int touchedCardIndex = -1;
    public int touchedCardPosition = -1;

    @Override
    public void finish() {
        // Tears the screen down: removes every queued callback and nulls uiHandler so later posts
        // are skipped, cancels four timers, tells other screens through their handlers and closes
        // every dialog before the exit transition.
        deckCards.clear();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (questCountDownTimer != null) {
            questCountDownTimer.cancel();
        }
        if (meldCountDownTimer != null) {
            meldCountDownTimer.cancel();
        }
        if (countDown != null) {
            countDown.cancel();
        }
        if (Dashboard.handler != null) {
            Dashboard.handler.sendEmptyMessage(1058);
        }
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
            SocketManager.challengeDialog.dismiss();
        }
        GameState.isInGame = false;
        GameState.sessionActive = false;
        // Only the first non-null of these two handlers is told.
        if (ProfileScreen.uiHandler != null) {
            ProfileScreen.uiHandler.sendEmptyMessage(1059);
        } else if (InviteToPlay.handler != null) {
            InviteToPlay.handler.sendEmptyMessage(1059);
        }
        if (backMenuDialog != null && backMenuDialog.isShowing()) {
            backMenuDialog.dismiss();
        }
        if (backMenuDialog != null && backMenuDialog.isShowing()) {
            backMenuDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.finish();
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Finds melds in hand by scanning left to right: at each card not yet used it tries a set of
     * equal ranks or a run of one prefix with consecutive ranks, jokers filling gaps. The melds go
     * to giftItems and chatHistory, their slots get group indices, jokers inside them are renamed
     * in handCards2 by tagMeldCards, and the sorted hand, melds and deadwood are sent on.
     * whichThrow only labels the error report.
     */
    public final void findAllPossibleSpreds(ArrayList<String> hand, String whichThrow) {
        hand.toString();
        ArrayList<ArrayList<String>> spreadSets = new ArrayList<>();
        spreadSets.toString();
        // cards already placed in a spread
        ArrayList<String> node = new ArrayList<>();
        try {
            // The last card is never a starting point, since every meld starts from the pair k, k
            // + 1.
            for (int k = 0; k < hand.size() - 1; ++k) {
                String c = (hand.get(k).contains("j")) ? jokerwore(hand.get(k)) : hand.get(k);
                // Cards already in a meld are skipped, jokers by their raw code.
                if (node.contains(c)) {
                    continue;
                }
                // decide whether a set (same rank), a run (same suit) or both are tried from here
                boolean checkSet;
                boolean checkRun;
                // Two real cards may start either kind of meld; with a joker in the pair,
                // isValidRunAt and isSequenceA decide.
                if (!hand.get(k).contains("j") && !hand.get(k + 1).contains("j")) {
                    checkSet = true;
                    checkRun = true;
                } else if (isValidRunAt(k, hand)) {
                    checkSet = false;
                    checkRun = true;
                } else if (isSequenceA(k, hand) || hand.get(k + 1).contains("j")) {
                    checkSet = true;
                    checkRun = false;
                } else {
                    checkSet = true;
                    checkRun = true;
                }
                // A set starts from equal ranks or a joker on either side.
                if (checkSet && (cardValue(hand.get(k)) == cardValue(hand.get(k + 1))
                        || hand.get(k).contains("j") || hand.get(k + 1).contains("j"))) {
                    String card1 = hand.get(k);
                    ArrayList<String> sequence = new ArrayList<>();
                    sequence.add((hand.get(k).contains("j")) ? jokerwore(hand.get(k)) : hand.get(k));
                    sequence.add((hand.get(k + 1).contains("j")) ? jokerwore(hand.get(k + 1)) : hand.get(k + 1));
                    int rank;
                    int j;
                    // Two leading jokers need a third card for the rank; with none left the whole
                    // scan ends.
                    if (sequence.get(0).contains("j") && sequence.get(1).contains("j")) {
                        if (k + 2 >= hand.size()) {
                            break;
                        }
                        sequence.add(hand.get(k + 2));
                        rank = cardValue(hand.get(k + 2));
                        j = k + 3;
                    } else {
                        rank = cardValue(sequence.get(0).contains("j") ? sequence.get(1) : sequence.get(0));
                        j = k + 2;
                    }
                    // The set grows while ranks match or jokers follow; past three cards it stops
                    // before a joker that starts its own set or a card that starts a run.
                    for (; j < hand.size(); ++j) {
                        if (rank != cardValue(hand.get(j)) && !hand.get(j).contains("j")) {
                            break;
                        }
                        String card = hand.get(j);
                        sequence.toString();
                        if (sequence.size() >= 3) {
                            if (hand.get(j).contains("j") && isSequenceA(j, hand)) {
                                break;
                            }
                            if (isValidRunAt(j, hand)) {
                                break;
                            }
                        }
                        if (hand.get(j).contains("j")) {
                            sequence.add(hand.get(j));
                        } else {
                            if (cardValue(hand.get(j)) != rank) {
                                break;
                            }
                            sequence.add(hand.get(j));
                        }
                    }
                    // Three or more cards make a set; a raw joker in it is tagged with the rank,
                    // so rank 7 and j-0 give a-7-j-0.
                    if (sequence.size() >= 3) {
                        node.addAll(sequence);
                        if (sequence.contains("j-0") || sequence.contains("j-1")) {
                            sequence = tagMeldCards(sequence, String.valueOf(rank), "tin", hand);
                        }
                        spreadSets.add(sequence);
                        sequence.toString();
                        node.toString();
                        spreadSets.toString();
                    }
                    // A failed set still skips the run check for this k.
                    continue;
                }
                // A run starts from the same prefix with ranks one apart, or a joker on either
                // side.
                if (checkRun && ((getPrefix(hand.get(k)).equals(getPrefix(hand.get(k + 1)))
                        && Math.abs(cardValue(hand.get(k)) - cardValue(hand.get(k + 1))) == 1)
                        || hand.get(k).contains("j") || hand.get(k + 1).contains("j"))) {
                    ArrayList<String> sequence2 = new ArrayList<>();
                    sequence2.add((hand.get(k).contains("j")) ? jokerwore(hand.get(k)) : hand.get(k));
                    sequence2.add((hand.get(k + 1).contains("j")) ? jokerwore(hand.get(k + 1)) : hand.get(k + 1));
                    String suit;
                    if (sequence2.get(0).contains("j") && sequence2.get(1).contains("j")) {
                        suit = "";
                    } else if (!sequence2.get(0).contains("j")) {
                        suit = getPrefix(sequence2.get(0));
                    } else {
                        suit = getPrefix(sequence2.get(1));
                    }
                    // jokers in the run, and how many of them already fill a gap
                    int jokerCount;
                    if (suit.equals("")) {
                        jokerCount = 2;
                    } else if (!sequence2.get(0).contains("j") && !sequence2.get(1).contains("j")) {
                        jokerCount = 0;
                    } else {
                        jokerCount = 1;
                    }
                    int usedJokers = sequence2.get(0).contains("j") ? 1 : 0;
                    // jokerOpen is true while a joker in the run waits to stand for a skipped
                    // rank; usedJokers counts jokers already placed in a gap.
                    boolean jokerOpen;
                    int j;
                    if (suit.equals("")) {
                        sequence2.add(hand.get(k + 2));
                        suit = getPrefix(sequence2.get(2));
                        usedJokers = jokerCount;
                        jokerOpen = false;
                        j = k + 3;
                    } else {
                        jokerOpen = !sequence2.get(0).contains("j");
                        j = k + 2;
                    }
                    // Direction comes from the first two cards here and is worked out again from
                    // the real cards for each new card.
                    boolean ascending = cardValue(sequence2.get(1)) - cardValue(sequence2.get(0)) > 0;
                    sequence2.toString();
                    while (j < hand.size() && (suit.equals(getPrefix(hand.get(j))) || hand.get(j).contains("j"))) {
                        // A run stops after a rank of 1 or 13.
                        if (sequence2.size() >= 2 && (cardValue(sequence2.get(sequence2.size() - 1)) == 1
                                || cardValue(sequence2.get(sequence2.size() - 1)) == 13)) {
                            break;
                        }
                        if (sequence2.size() >= 3 && (isValidRunAt(j, hand) || isSequenceA(j, hand))) {
                            break;
                        }
                        if (hand.get(j).contains("j")) {
                            jokerCount++;
                            sequence2.add(jokerwore(hand.get(j)));
                            jokerOpen = true;
                        } else {
                            ArrayList<String> temp = new ArrayList<>(sequence2);
                            temp.add(hand.get(j));
                            temp.remove("j-0");
                            temp.remove("j-1");
                            ascending = cardValue(temp.get(1)) - cardValue(temp.get(0)) > 0;
                            temp.toString();
                            // With no gap open the next real card must be exactly one step on, for
                            // example 5 then 6 going up.
                            if ((usedJokers == jokerCount || !jokerOpen)
                                    && cardValue(hand.get(j)) - cardValue(sequence2.get(sequence2.size() - 1))
                                    == (ascending ? 1 : -1)) {
                                sequence2.add(hand.get(j));
                            } else if (!jokerOpen || usedJokers == jokerCount) {
                                break;
                            } else if (!sequence2.get(sequence2.size() - 2).contains("j")
                                    && cardValue(hand.get(j)) - cardValue(sequence2.get(sequence2.size() - 2))
                                    == (ascending ? 2 : -2)) {
                                // With a joker open, a card two steps past the card before the
                                // joker fills it: 5, joker, 7 places the joker as 6.
                                sequence2.add(hand.get(j));
                                usedJokers++;
                            } else if (usedJokers == 0 && jokerCount == 2
                                    && cardValue(hand.get(j)) - cardValue(sequence2.get(sequence2.size() - 3))
                                    == (ascending ? 3 : -3)) {
                                // With two jokers still unused, a card three steps past fills
                                // both: 5, joker, joker, 8.
                                sequence2.add(hand.get(j));
                                usedJokers++;
                            } else {
                                break;
                            }
                        }
                        ++j;
                    }
                    if (sequence2.size() >= 3) {
                        // A joker pair with one real card is tagged as a set of that card's rank.
                        if (sequence2.contains("j-0") && sequence2.contains("j-1") && sequence2.size() == 3) {
                            node.addAll(sequence2);
                            ArrayList<String> temp = new ArrayList<>(sequence2);
                            temp.remove("j-0");
                            temp.remove("j-1");
                            sequence2 = tagMeldCards(sequence2, String.valueOf(cardValue(temp.get(0))), "tin", hand);
                        } else if ((!ascending && sequence2.get(0).contains("j")
                                && sequence2.get(1).contains("j")
                                && sequence2.get(2).equals(suit + "-12"))
                                || (ascending && sequence2.get(sequence2.size() - 1).contains("j")
                                && sequence2.get(sequence2.size() - 2).contains("j")
                                && sequence2.get(sequence2.size() - 3).equals(suit + "-12"))
                                || (ascending && sequence2.get(0).contains("j")
                                && sequence2.get(1).contains("j")
                                && sequence2.get(2).equals(suit + "-2"))
                                || (!ascending && sequence2.get(sequence2.size() - 1).contains("j")
                                && sequence2.get(sequence2.size() - 2).contains("j")
                                && sequence2.get(sequence2.size() - 3).equals(suit + "-2"))) {
                            // two jokers beside a 12 or a 2: drop the joker at the end
                            sequence2.remove(sequence2.get(0).contains("j") ? 0 : sequence2.size() - 1);
                            node.addAll(sequence2);
                            sequence2.toString();
                            sequence2 = tagMeldCards(sequence2, suit, "ron", hand);
                        } else if (!sequence2.contains("j-0") && !sequence2.contains("j-1")) {
                            // Runs without jokers need no tags.
                            node.addAll(sequence2);
                        } else {
                            node.addAll(sequence2);
                            sequence2 = tagMeldCards(sequence2, suit, "ron", hand);
                        }
                        spreadSets.add(sequence2);
                        sequence2.toString();
                        node.toString();
                        spreadSets.toString();
                    }
                }
            }
            spreadSets.toString();
            giftItems.size();
            node.toString();
            handCards2.toString();
            // giftItems now mirrors spreadSets; each card of each group marks its slot, found by
            // its tagged code in handCards2.
            buildMeldGroups(spreadSets);
            for (int g = 0; g < giftItems.size(); g++) {
                MeldGroup group = giftItems.get(g);
                String message = ">>>Playing  SingleSpread " + group.getCards();
                for (int c = 0; c < group.getCards().size(); c++) {
                    String card = (String) group.getCards().get(c);
                    handCards[handCards2.indexOf(group.getCards().get(c))].setGrpInd(group.getGroupIndex());
                }
            }
            // Slots outside the melds go back to -1, and a tagged joker left loose gets its raw
            // code back at the same position.
            for (int s = 0; s < handCards.length; s++) {
                if (s < handCards2.size()) {
                    if (!node.contains(handCards2.get(s).contains("j") ? jokerwore(handCards2.get(s)) : handCards2.get(s))) {
                        handCards[handCards2.indexOf(handCards2.get(s))].setGrpInd(-1);
                        if (handCards2.get(s).contains("j") && handCards2.get(s).length() > 3) {
                            String card = jokerwore(handCards2.get(s));
                            handCards2.add(s, card);
                            handCards2.toString();
                            // Adding at s and removing s + 1 replaces the entry without shifting
                            // the rest.
                            handCards2.remove(s + 1);
                        }
                    }
                } else {
                    handCards[s].setGrpInd(-1);
                }
            }
            layoutPlayerHand(playerIndex);
            // Deadwood is worked out after the layout so the knock button follows the new groups.
            updateDeadwood(handViewFlag);
            spreadsCalculated = true;
            GameMessageSender.sendSortedHand(handCards2, spreadSets, deadwoodCount, 2, playerIndex, userScore);
            refreshPlacement();
            handCards2.toString();
        } catch (Exception e) {
            // Any exception is reported with the hand, melds and touch state, and the hand is laid
            // out as it stands.
            JSONObject spreadSetList = new JSONObject();
            try {
                spreadSetList.put("mycard", handCards2);
                spreadSetList.put("spread", spreadSets.toString());
                spreadSetList.put("Pspread", giftItems.size());
                spreadSetList.put("traversedNode", node);
                spreadSetList.put("playingplayer", players.size());
                spreadSetList.put("MyseatIndex", playerIndex);
                spreadSetList.put("Deadwood", deadwoodCount);
                spreadSetList.put("UID", PrefrenceManager.getUserId());
                spreadSetList.put("Exception", e);
                spreadSetList.put("isFrom", whichThrow);
                spreadSetList.put("CurrentTouchCard", touchedCardIndex);
                spreadSetList.put("CurrentTouchCardPosittion", touchedCardPosition);
                spreadSetList.put("version", GameState.appVersion);
                GameMessageSender.sendExceptionReport(this, spreadSetList);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            layoutPlayerHand(playerIndex);
            e.printStackTrace();
        }
    }

    /**
     * Copies hand with each joker code reduced through jokerwore, so positions match and tags read
     * as raw jokers: [x-5, a-7-j-0] becomes [x-5, j-0].
     */
    public final ArrayList<String> normalizeHand(ArrayList<String> hand) {
        ArrayList<String> cards = new ArrayList<>();
        for (int k = 0; k < hand.size(); k++) {
            cards.add(hand.get(k).contains("j") ? jokerwore(hand.get(k)) : hand.get(k));
        }
        return cards;
    }

    // a placed joker keeps the card it stands for in its last three characters
    public final String jokerwore(String ref) {
        final String jokerCard = "j";
        // A code longer than three characters that contains "j" keeps only its last three:
        // "a-7-j-0" gives "j-0" and "x-4-j-1" gives "j-1"; raw jokers and other codes come back
        // unchanged.
        return (ref.length() > 3 && ref.contains(jokerCard)) ? ref.substring(ref.length() - 3) : ref;
    }


	public boolean actionView_boolean=true;
	public int drawcard=0;
	public String lastdiscard="";
	public Dialog waitDia;
	public GiftAdapter adapter;
	public ImageView flashView;
	/**
	 * 3-second timer started by startCountdown().
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Shows the gift picker dialog unless it is already showing.
	 */
	public final void showGiftDialog(){
		// exitDialog holds the gift picker; showBackMenu and applyRoundState close it when they
		// run.
		Dialog dialog = exitDialog;
		if(dialog != null && dialog.isShowing())
			return;
		exitDialog= new Dialog(Playing.this, R.style.DailogTheme);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.gift_dialog);
		exitDialog.setCancelable(false);
		exitDialog.getWindow().getAttributes().windowAnimations = R.style.PlayingGiftEnter;
		
		FrameLayout GiftParent= (FrameLayout) exitDialog.findViewById(R.id.gift_frm);
		FrameLayout.LayoutParams giftParams= (FrameLayout.LayoutParams) GiftParent.getLayoutParams();
		giftParams.width=screenScaler.scaleTo1280(515);
		
		RecyclerView gift_recycler = (RecyclerView) exitDialog.findViewById(R.id.gift_recycler);
		FrameLayout.LayoutParams recycler_params = (FrameLayout.LayoutParams) gift_recycler.getLayoutParams();
		recycler_params.width=screenScaler.scaleTo1280(386);
		recycler_params.topMargin = recycler_params.bottomMargin=scaleToScreen(10);
		recycler_params.leftMargin = recycler_params.rightMargin=screenScaler.scaleTo1280(10);
		ImageView closeBtn = (ImageView) exitDialog.findViewById(R.id.close_gift);
		FrameLayout.LayoutParams flCloseBtn= (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
		flCloseBtn.width=screenScaler.scaleTo1280(77);
		flCloseBtn.height=scaleToScreen(66);
		// 345 - 311 is 34 on the 1280 base.
		flCloseBtn.leftMargin = screenScaler.scaleTo1280(345-311);
		flCloseBtn.bottomMargin = scaleToScreen(50);
		adapter = new GiftAdapter(Playing.this);
		// Gifts are shown in two columns.
		gridLayoutManager = new GridLayoutManager(this, 2);
		gift_recycler.setLayoutManager(gridLayoutManager);
		gift_recycler.setAdapter(adapter);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.playClickSound();
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}
	/**
	 * Plays the frame animation on avatarImageA, plays a sound after one second
	 * and hides the view again once the animation has run.
	 */
	public final void playFlashAnimation() {

		avatarImageA.setVisibility(View.VISIBLE);
		// The background of avatarImageA must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		AnimationDrawable flashAnim = (AnimationDrawable) avatarImageA.getBackground();
		flashAnim.start();

		// uiHandler is static and shared by all instances. When it is null, neither the sound nor
		// the hide is posted, and avatarImageA stays visible.
		Handler flashHandler = uiHandler;
		if (flashHandler != null) {
			flashHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SessionHelper player = soundPlayer;
					try {
						if (PrefrenceManager.isSoundOn() && player.canPlay(player.context)) {
							SoundPool pool = SessionHelper.soundPool;
							int soundId = SessionHelper.opponentWinSound;
							float volume = player.volume;
							pool.play(soundId, volume, volume, 1, 0, 1.0f);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		}

		int numberOfFrames = flashAnim.getNumberOfFrames();
		// The hide assumes equal frames: getDuration(0) times the frame count, plus 150 ms; 12
		// frames of 80 ms hide the view at 1110 ms.
		int duration = flashAnim.getDuration(0) * numberOfFrames;
		Handler flashHandler1 = uiHandler;
		if (flashHandler1 != null) {
			flashHandler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					avatarImageA.setVisibility(View.GONE);
				}
			}, duration + 150);
		}
	}
	
	/**
	 * Cancels any running countdown and starts a new 3-second one.
	 */
	public final void startCountdown() {
		CountDownTimer timer = countDownTimer;
		if (timer != null) timer.cancel();
		countDownTimer = new PlayingCountdownTimer(this, 3000, 1000).start();
	}

	/**
	 * Resets cardOrder to the identity order for every hand card slot.
	 */
	public final void resetCardOrder() {
		handCards2.size();
		for (int i = 0; i < handCards.length; i++) {
			// cardOrder is created in onCreate with 11 entries before the first call; any slot
			// beyond it is left alone.
			if (i < cardOrder.length) {
				cardOrder[i] = i;
			}
		}
	}

	/**
	 * Shows a one-button alert popup with the given title, message and button
	 * text, unless an alert is already showing.
	 */
	public final void showAlertDialog(String title, String msg,String btn) {

		if(alertDialog != null && alertDialog.isShowing())
			return;
		
		alertDialog= new Dialog(this, R.style.DailogTheme);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert_popup);
		alertDialog.setCancelable(false);
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		
		View background= alertDialog.findViewById(R.id.background);
		FrameLayout.LayoutParams backParams =(FrameLayout.LayoutParams) background.getLayoutParams();
		backParams.width= scaleToScreen(746);
		backParams.height=scaleToScreen(418);
		
		
		
		TextView titleText = (TextView) alertDialog.findViewById(R.id.title);		
		FrameLayout.LayoutParams titleParams =(FrameLayout.LayoutParams) titleText.getLayoutParams();
		titleParams.topMargin=scaleToScreen(20);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(44));
		titleText.setTypeface(FontLoader.boogalooTypeface);
		
		ImageView closeBtn = (ImageView) alertDialog.findViewById(R.id.close);		
		FrameLayout.LayoutParams closeBtnParams =(FrameLayout.LayoutParams) closeBtn.getLayoutParams();
		closeBtnParams.width= scaleToScreen(66);
		closeBtnParams.height=scaleToScreen(68);
		closeBtnParams.topMargin=scaleToScreen(20);
		closeBtnParams.rightMargin=screenScaler.scaleTo1280(12);
		

		View centerlayout = alertDialog.findViewById(R.id.center_linear);		
		FrameLayout.LayoutParams centerlayoutParams =(FrameLayout.LayoutParams) centerlayout.getLayoutParams();
		centerlayoutParams.height=scaleToScreen(295);
		centerlayoutParams.topMargin=scaleToScreen(100);
		
		
		TextView msgText = (TextView) alertDialog.findViewById(R.id.msg);		
		LinearLayout.LayoutParams msgTextParams =(LinearLayout.LayoutParams) msgText.getLayoutParams();
		msgTextParams.height=scaleToScreen(211);
		msgTextParams.width=scaleToScreen(690);
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(35));
		msgText.setTypeface(FontLoader.boogalooTypeface);
		
		View linearlayout = alertDialog.findViewById(R.id.button_linear);		
		LinearLayout.LayoutParams linearlayoutParams =(LinearLayout.LayoutParams) linearlayout.getLayoutParams();
		linearlayoutParams.topMargin=scaleToScreen(10);
		
		
		final TextView yes = (TextView) alertDialog.findViewById(R.id.yes);		
		LinearLayout.LayoutParams yesParams =(LinearLayout.LayoutParams) yes.getLayoutParams();
		yesParams.width=screenScaler.scaleTo1280(155);
		yesParams.height=scaleToScreen(77);
		yes.setPadding(0, 0, 0,scaleToScreen(10) );
		yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(34));
		yes.setTypeface(FontLoader.boogalooTypeface);
		
		
		final TextView no = (TextView) alertDialog.findViewById(R.id.no);		
		LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams) no.getLayoutParams();
		noParams.width=screenScaler.scaleTo1280(155);
		noParams.height=scaleToScreen(77);
		noParams.leftMargin = screenScaler.scaleTo1280(10);
		no.setPadding(0,0, 0, scaleToScreen(10));
		no.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(34));
		no.setTypeface(FontLoader.boogalooTypeface);
		// The second button is hidden, leaving one button that dismisses.
		no.setVisibility(View.GONE);
		// The label "I Am Here" gets 28 instead of 34.
		if(btn.equals("I Am Here"))
			yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(28));
		else
			yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(34));
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				soundPlayer.playClickSound();
				alertDialog.dismiss();
			}
		});
		titleText.setText(title);
		msgText.setText(msg);
		
		yes.setText(btn);
		// Shown through PrefrenceManager.showDialog rather than show().
		PrefrenceManager.showDialog(alertDialog);
	}
	/**
	 * Counts the hand cards that belong to no group and highlights the matching
	 * action button: bigGinBtn when none is left, cardImageY when only one is left
	 * and it is not the last discarded card, cardImageZ when the deadwood is
	 * below maxDeadwood. Otherwise all card animations are cleared and the
	 * deadwood is updated.
	 */
	public final void refreshPlacement() {
		// Nothing changes before this player has drawn.
		if(!allowReorder)
			return;
		// emptyCount counts ungrouped slots; discardAvailable turns false when one of them holds
		// lastDiscard.
		int emptyCount = 0;
		int actionType = 0; // 0=big gin, 1=gin, 2=knock, -1=none
		boolean discardAvailable = true;
		ImageViewClass[] cardViews = handCards;
		int j = 0;
		while (j < cardViews.length) {
			ImageViewClass cardView = cardViews[j];
			if (cardView.getGrpInd() == -1) {
				if (discardAvailable && handCards2.get(j).equals(lastDiscard)) {
					// This is cleared once any ungrouped card equals lastDiscard. When lastDiscard
					// is empty, only an empty card string clears it.
					discardAvailable = false;
				}
				emptyCount++;
			}
			j++;
		}
		int currentDeadwood = deadwoodCount;
		int maxAllowed = maxDeadwood;
		// No loose card keeps actionType 0 (big gin); one loose card that is not lastDiscard gives
		// gin; one that is lastDiscard gives none; two or more give knock when deadwood is below
		// maxDeadwood. With 11 cards, 10 grouped and the loose one not just picked, gin pulses.
		if (emptyCount == 1 || emptyCount == 0) {
			if (emptyCount != 0) {
				if (emptyCount == 1 && discardAvailable) {
					actionType = 1;
				} else {
					actionType = -1;
				}
			}
		} else if (currentDeadwood < maxAllowed) {
			actionType = 2;
		} else {
			actionType = -1;
		}
		if (actionType == 0) {
			ImageView ginView = cardImageY;
			if (ginView.getAnimation() != null) {
				ginView.clearAnimation();
			}
			cardImageY.setVisibility(View.GONE);
			ImageView knockView = cardImageZ;
			if (knockView.getAnimation() != null) {
				knockView.clearAnimation();
			}
			cardImageZ.setVisibility(View.GONE);
			// Big gin clears the selection and redraws the fan.
			selectedIndex2 = -1;
			layoutHandCards();
			pulseView(bigGinBtn);
			return;
		} else if (actionType == 1) {
			ImageView bigGinView = bigGinBtn;
			if (bigGinView.getAnimation() != null) {
				bigGinView.clearAnimation();
			}
			bigGinBtn.setVisibility(View.GONE);
			ImageView knockView2 = cardImageZ;
			if (knockView2.getAnimation() != null) {
				knockView2.clearAnimation();
			}
			cardImageZ.setVisibility(View.GONE);
			pulseView(cardImageY);
			return;
		}
		// No claim here: updateDeadwood() may still pulse the knock button by its own test.
		if (actionType != 2) {
			clearCardAnimations();
			updateDeadwood();
			return;
		}
		ImageView bigGinView2 = bigGinBtn;
		if (bigGinView2.getAnimation() != null) {
			bigGinView2.clearAnimation();
		}
		bigGinBtn.setVisibility(View.GONE);
		ImageView ginView2 = cardImageY;
		if (ginView2.getAnimation() != null) {
			ginView2.clearAnimation();
		}
		cardImageY.setVisibility(View.GONE);
		pulseView(cardImageZ);
	}

	@Override
	public void onBackPressed() {
		// An open back menu takes the back press, and no second one opens.
		if(backMenuDialog != null && backMenuDialog.isShowing()){
			backMenuDialog.dismiss();
			return;
		}
		// When backEnabled is false, back does nothing except close the back menu.
		if(!backEnabled)
			return;
		showBackMenu();
	}
	public ImageView ginBtn;
	public ImageView knockBtn, btnFacedown;
	public TextView btnScoreBoard;

	
    public static String giftTarget = "";
    public ImageView handBg;
    public ImageView bottomPic;
    public ImageView rightPic;
    public LinearLayout bottomInfoLayout;
    public LinearLayout rightInfoLayout;
    public ImageView nextIcon;
    public LoadingDialog gameState2;
    public TextView toastText;
    public FrameLayout quesFrm1;
    public boolean isMultiplayer = false;



    @Override
    public void onClick(View v) {

        // Debouncer: prevent rapid taps on the same or different buttons
        long now = android.os.SystemClock.elapsedRealtime();
        // Clicks within 1000 ms of the last accepted one are dropped: after one at 5000 ms, 5600
        // is ignored and 6100 goes through. The time only moves on accepted clicks.
        if (now - lastActionTime < 1000) {
            return;
        }
        lastActionTime = android.os.SystemClock.elapsedRealtime();

        switch (v.getId()) {
            // Face-up: canDiscard picks which of the two sender calls sends the hand and melds;
            // then the controls lock until the next event.
            case R.id.btn_faceup:
                isWaiting = true;
                soundPlayer.playClickSound();
                showHighlight();
                canDiscard2 = false;
                if (canDiscard) {
                    GameMessageSender.sendPlayedCardsUpdate(handCards2, chatHistory);
                }
                else
                    GameMessageSender.sendPlayedCardsDiscard(handCards2, chatHistory);

                canDiscard = false;

                setActionButtonsEnabled(false, false);
                clearCardAnimations();
                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                break;

            case R.id.btn_discard: {
                // Needs a selected card.
                if (selectedIndex2 == -1)
                    return;

                // Joker cards (strings containing "j") are compared through jokerwore, other
                // cards as they stand. The card last taken from the open deck may not be thrown
                // straight back.
                if (lastDiscard.equals(handCards2.get(selectedIndex2).contains("j") ? jokerwore(handCards2.get(selectedIndex2)) : handCards2.get(selectedIndex2))) {
                    showMessage(true, "You can't throw last pick card from open deck");
                    return;
                }
                isWaiting = true;
                canDiscard2 = false;
                showHighlight();

                // The chosen card goes out with the whole hand and the current melds
                // (chatHistory).
                GameMessageSender.sendTurnCards(handCards2.get(selectedIndex2), handCards2, chatHistory);

                setActionButtonsEnabled(false, false);
                clearCardAnimations();
                btnDiscard.setVisibility(View.GONE);
                break;
            }

            // New card from the closed deck: a PFCD request with the hand, the melds and a UTC
            // time stamp in dd-MM-yyyy HH:mm:ss.
            case R.id.btn_new:
            case R.id.close_deck_img: {
                isWaiting = true;

                soundPlayer.playClickSound();
                showHighlight();
                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "PFCD");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "PFCD");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                clearCardAnimations();

                canDiscard2 = false;
                setActionButtonsEnabled(false, false);
                break;
            }

            // Sort by rank: grouped cards stay first in their order and loose cards follow by
            // ascending rank, then melds are searched again. For loose ranks 9, 3, 9 the order
            // becomes 3, 9, 9.
            case R.id.btn_aaa:
            case R.id.aaa_frm: {

                // Ignored while a move waits for the server.
                if (isWaiting) return;

                soundPlayer.playClickSound();

                ArrayList<String> gHCards = new ArrayList<>(handCards2);
                gHCards.toString();
                ArrayList<String> tempGroupCards = new ArrayList<>();
                ArrayList<Integer> ranks = new ArrayList<>();

                for (int f = 0; f < handCards2.size(); f++) {
                    if (handCards[f].getGrpInd() != -1) {
                        tempGroupCards.add(handCards2.get(f));
                    }
                }

                // removeAll drops every copy of a grouped code from the loose list.
                gHCards.removeAll(tempGroupCards);

                for (int g = 0; g < gHCards.size(); g++)
                    ranks.add(cardValue(gHCards.get(g)));

                ranks.toString();
                tempGroupCards.toString();
                gHCards.toString();
                Collections.sort(ranks);

                for (int t = 0; t < handCards.length; t++) {
                    if (t < tempGroupCards.size())
                        handCards[t].setGrpInd(handCards[handCards2.indexOf(tempGroupCards.get(t))].getGrpInd());
                    else
                        handCards[t].setGrpInd(-1);
                }

                // For each sorted rank the first loose card of that rank not yet placed is
                // appended.
                for (int k = 0; k < gHCards.size(); k++) {
                    for (int w = 0; w < gHCards.size(); w++) {
                        if (ranks.get(k) == cardValue(gHCards.get(w))) {
                            if (!tempGroupCards.contains(gHCards.get(w))) {
                                tempGroupCards.add(gHCards.get(w));
                                break;
                            }
                        }
                    }
                }
                ranks.toString();
                tempGroupCards.toString();
                giftItems.size();

                selectedIndex2 = -1;
                handCards2 = tempGroupCards;

                // This sort button goes off and the other one on.
                setDrawPileEnabled(true, false);
                // In multiplayer the sorted hand goes through normalizeHand before melds are
                // searched. Otherwise it is passed unchanged.
                findAllPossibleSpreds(isMultiplayer ? normalizeHand(handCards2) : handCards2, "TinSort");
                btnDiscard.setVisibility(View.GONE);
                break;
            }

            // Sort by code: as the rank sort, but loose cards sort as strings, so within one
            // prefix "-10" comes before "-2".
            case R.id.btn_a23:
            case R.id.a23_frm: {

                if (isWaiting) return;

                soundPlayer.playClickSound();

                ArrayList<String> gHCards = new ArrayList<>(handCards2);
                gHCards.toString();
                ArrayList<String> tempGroupCards = new ArrayList<>();

                for (int f = 0; f < gHCards.size(); f++) {
                    if (handCards[f].getGrpInd() != -1) {
                        tempGroupCards.add(handCards2.get(f));
                    }
                }

                gHCards.removeAll(tempGroupCards);
                Collections.sort(gHCards);
                tempGroupCards.toString();
                gHCards.toString();

                for (int j = 0; j < handCards.length; j++) {
                    if (j < tempGroupCards.size())
                        handCards[j].setGrpInd(handCards[handCards2.indexOf(tempGroupCards.get(j))].getGrpInd());
                    else
                        handCards[j].setGrpInd(-1);
                }

                ArrayList<String> cHCards = new ArrayList<>();
                cHCards.addAll(tempGroupCards);
                cHCards.addAll(gHCards);

                selectedIndex2 = -1;
                handCards2.clear();
                handCards2.addAll(tempGroupCards);
                handCards2.addAll(gHCards);
                handCards2.toString();

                findAllPossibleSpreds(isMultiplayer ? normalizeHand(handCards2) : handCards2, "RonSort");
                setDrawPileEnabled(false, true);
                btnDiscard.setVisibility(View.GONE);
                break;
            }

            // Tapping the open deck before drawing sends the same request as face-up; after
            // drawing it discards the selected card with the same checks as btn_discard.
            case R.id.open_deck_img:
            case R.id.open_deck_back: {

                boolean mayKnock = canDiscard;

                if (!allowReorder) {
                    if (mayKnock)
                        GameMessageSender.sendPlayedCardsUpdate(handCards2, chatHistory);

                    else {

                        GameMessageSender.sendPlayedCardsDiscard(handCards2, chatHistory);

                    }
                    btnFaceup.setVisibility(View.GONE);
                    btnNew.setVisibility(View.GONE);
                } else {
                    if (selectedIndex2 == -1)
                        return;

                    if (lastDiscard.equals(handCards2.get(selectedIndex2).contains("j") ? jokerwore(handCards2.get(selectedIndex2)) : handCards2.get(selectedIndex2))) {
                        showMessage(true, "You can't throw last pick card from open deck");
                        return;
                    }

                    GameMessageSender.sendTurnCards(handCards2.get(selectedIndex2), handCards2, chatHistory);
                    btnDiscard.setVisibility(View.GONE);
                }
                soundPlayer.playClickSound();
                showHighlight();
                setActionButtonsEnabled(false, false);
                isWaiting = true;
                canDiscard2 = false;
                canDiscard = false;
                clearCardAnimations();
                break;
            }

            case R.id.quest_icon: {
                soundPlayer.playClickSound();
                setPanelVisible(true);
                break;
            }
            // Asks for the score board of tableId and waits for an acknowledgement while the
            // loader shows.
            case R.id.score_btn: {
                soundPlayer.playClickSound();
                gameState2.show();
                gameState2.setMessage(getString(R.string.loader_msg));
                String mTableId = tableId;
                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    dataObj.put("tbid", mTableId);
                    reqObj.put("en", "SB");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequestAck(reqObj, "SB");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            // The chat dialog is built anew whenever none is showing.
            case R.id.btn_chat: {
                soundPlayer.playClickSound();
                if (chatDialog == null || !chatDialog.isShowing()) {
                    chatDialog = new Dialog(this, R.style.DailogTheme);
                    chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    chatDialog.setContentView(R.layout.message_dialog);
                    chatDialog.setCancelable(false);
                    // Clearing these window flags lets the dialog's EditText take focus and the
                    // soft keyboard.
                    chatDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    chatDialog.getWindow()
                            .getAttributes().windowAnimations = R.style.PlayingMsgEnter;
                    FrameLayout gameMsgFrm = (FrameLayout) chatDialog.findViewById(R.id.msg_frm);
                    RecyclerView msgRecycler = (RecyclerView) chatDialog
                            .findViewById(R.id.playing_default_msg_recycler);
                    ImageView close = (ImageView) chatDialog
                            .findViewById(R.id.close_msg);
                    FrameLayout.LayoutParams flpgmf = (FrameLayout.LayoutParams) gameMsgFrm
                            .getLayoutParams();
                    flpgmf.width = screenScaler.scaleTo1280(463);
                    RelativeLayout.LayoutParams rlpmr = (RelativeLayout.LayoutParams) msgRecycler
                            .getLayoutParams();
                    rlpmr.width = screenScaler.scaleTo1280(348);
                    rlpmr.topMargin = scaleToScreen(10);
                    rlpmr.bottomMargin = rlpmr.topMargin;
                    msgRecycler.setLayoutManager(
                            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    msgRecycler.setAdapter(new QuickMessageAdapter(GameState.screenNames, Playing.this));
                    RelativeLayout.LayoutParams rlpbgchat = (RelativeLayout.LayoutParams) chatDialog
                            .findViewById(R.id.bg_chat).getLayoutParams();
                    rlpbgchat.width = screenScaler.scaleTo1280(324);
                    rlpbgchat.height = scaleToScreen(48);
                    rlpbgchat.topMargin = scaleToScreen(4);
                    final EditText editMessage = (EditText) chatDialog.findViewById(R.id.editname);
                    FrameLayout.LayoutParams flpedittext = (FrameLayout.LayoutParams) editMessage
                            .getLayoutParams();
                    flpedittext.width = screenScaler.scaleTo1280(264);
                    flpedittext.height = scaleToScreen(48);
                    editMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(22.0F));
                    editMessage.setTypeface(FontLoader.boogalooTypeface);
                    editMessage.setPadding(screenScaler.scaleTo1280(10), 0, 0, 0);
                    ImageView send = (ImageView) chatDialog.findViewById(R.id.send);
                    FrameLayout.LayoutParams flps = (FrameLayout.LayoutParams) send.getLayoutParams();
                    flps.width = screenScaler.scaleTo1280(60);
                    flps.height = scaleToScreen(44);
                    flps.rightMargin = screenScaler.scaleTo1280(2);
                    flps.bottomMargin = scaleToScreen(2);
                    ImageView clos1 = (ImageView) chatDialog.findViewById(R.id.close_msg);
                    FrameLayout.LayoutParams flpdel2 = (FrameLayout.LayoutParams) clos1.getLayoutParams();
                    flpdel2.width = screenScaler.scaleTo1280(77);
                    flpdel2.height = scaleToScreen(66);
                    flpdel2.rightMargin = screenScaler.scaleTo1280(34);
                    flpdel2.bottomMargin = scaleToScreen(50);

                    editMessage.setOnEditorActionListener(new ChatEditorActionListener(Playing.this, editMessage));

                    send.setOnClickListener(new PlayingSendTextClickListener(Playing.this, editMessage));
                    clos1.setOnClickListener(new PlayingDismissClickListener(Playing.this));

                    chatDialog.show();
                }

                break;
            }

            case R.id.quest_frm:
            case R.id.close_quest: {
                soundPlayer.playClickSound();
                setPanelVisible(false);
                break;
            }

            // PASS sends the hand and melds like the draw request, then locks every control.
            case R.id.pass_btn: {

                soundPlayer.playClickSound();

                showHighlight();

                btnFaceup.setVisibility(View.GONE);
                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "PASS");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "PASS");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBackground.setVisibility(View.INVISIBLE);

                canDiscard = false;
                clearCardAnimations();
                break;
            }
            // BIGGIN, KNOCK and GIN send the same body with a different en; all controls lock and
            // the claim buttons hide.
            case R.id.big_gin_btn: {

                soundPlayer.playClickSound();
                showHighlight();

                canDiscard2 = false;

                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "BIGGIN");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "BIGGIN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);
                setDrawPileEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBackground.setVisibility(View.INVISIBLE);

                clearCardAnimations();

                break;
            }

            case R.id.knock_btn: {

                soundPlayer.playClickSound();
                showHighlight();

                canDiscard2 = false;

                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "KNOCK");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "KNOCK");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);
                setDrawPileEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBackground.setVisibility(View.INVISIBLE);

                clearCardAnimations();

                break;
            }

            case R.id.gin_btn: {

                soundPlayer.playClickSound();
                showHighlight();

                canDiscard2 = false;

                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "GIN");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "GIN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);
                setDrawPileEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBackground.setVisibility(View.INVISIBLE);

                clearCardAnimations();

                break;
            }
            case R.id.right_gift:
            case R.id.right_gift_back: {
                // Gift taps are ignored while a gift is flying; the gift animation turns
                // soundEnabled off.
                if (!soundEnabled)
                    return;

                soundPlayer.playClickSound();

                // A loaded gift list opens the gift dialog at once. Otherwise a loader shows while gold
                // details are fetched.
                if (GameState.products != null)
                    showGiftDialog();
                else {
                    gameState2.show();
                    gameState2.setMessage(getString(R.string.loader_msg));

                    GameMessageSender.sendGetGoldDetails();
                }

                // The opponent's uid becomes the gift target.
                for (int j = 0; j < players.size(); j++) {
                    if (opponentIndex == players.get(j).seats) {
                        giftTarget = players.get(j).roomId;
                        break;
                    }
                }
                break;
            }

            case R.id.right_robot_img:

                soundPlayer.playClickSound();

                // The opponent's profile is only requested when its entry is not private.
                for (int i = 0; i < players.size(); i++) {
                    if (opponentIndex == players.get(i).seats) {
                        if (players.get(i).isPrivate)
                            return;

                        gameState2.show();
                        gameState2.setMessage(getString(R.string.loader_msg));
                        GameMessageSender.sendOpponentUpdate(players.get(i).roomId);
                        break;
                    }
                }
                break;

            case R.id.bottom_robot_img:

                soundPlayer.playClickSound();

                GameState.robotRequested = true;

                gameState2.show();
                gameState2.setMessage(getString(R.string.loader_msg));
                GameMessageSender.sendMpRequest();
                break;

            case R.id.bottom_gift:
            case R.id.bottom_gift_back: {
                if (!soundEnabled)
                    return;

                soundPlayer.playClickSound();

                if (GameState.products != null)
                    showGiftDialog();
                else {
                    gameState2.show();
                    gameState2.setMessage(getString(R.string.loader_msg));

                    GameMessageSender.sendGetGoldDetails();
                }
                // This user's own id becomes the gift target.
                giftTarget = PrefrenceManager.getUserId();
                break;
            }

            // A new invite only goes out when no invite is in progress and no target is set.
            case R.id.right_invite:
                if (inviteInProgress) {
                    return;
                }
                if (inviteTarget.equals("")) {
                    inviteSeat = opponentIndex;
                    soundPlayer.playClickSound();
                    gameState2.show();
                    gameState2.setMessage(getString(R.string.loader_msg));
                    GameMessageSender.sendItemPage(0, 0);
                }

                break;

            case R.id.back_icon:
            case R.id.back_btn: {
                soundPlayer.playClickSound();
                if (backEnabled)
                    showBackMenu();
                break;
            }

            // close is the alert bar's close button; it hides the bar.
            case R.id.close:
                soundPlayer.playClickSound();
                showMessage(false, "");
                break;
        }
    }


    public Animation fadeOutAnimation2;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public int dragOffsetY;
    public int sdkVersion;
    public ImageView leftIndicator;
    public FrameLayout chipsAnimLayer;
    public ImageView messageImage;
    public int cardLeftX = 0;
    /**
     * Off until applyRoundState; onTouch ignores the hand while it is off.
     */
    public boolean touchEnabled = false;
    public ImageView[] gemViews = new ImageView[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i2;
        // Sets the table up in a fixed order: views, sound and speech, a fresh uiHandler, then
        // setupLayout, whose views every later step uses. With no seat JSON and no pending game
        // the screen finishes at once; otherwise the eleven hand slots are built,
        // GameState.seatJson is applied through applyGameState and then cleared.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);
        // Uncaught exceptions in the process now go to CrashRestartHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        FirebaseAnalytics firebaseAnalytics = GameState.analytics;
        this.chipsAnimLayer = (FrameLayout) findViewById(R.id.chips_frm_anim);
        i2 = 0;
        // Five gem views wait hidden in chips_frm_anim.
        while (i2 < this.gemViews.length) {
            this.gemViews[i2] = new ImageView(this);
            this.chipsAnimLayer.addView(this.gemViews[i2]);
            this.gemViews[i2].setBackgroundResource(R.drawable.ic_gems);
            this.gemViews[i2].setVisibility(View.INVISIBLE);
            i2++;
        }
        // cardOrder must exist before resetCardOrder below.
        this.cardOrder = new int[11];
        this.gameController = new FontLoader(this);
        this.gameState2 = new LoadingDialog(this);
        this.soundPlayer = SessionHelper.getInstance(this);
        this.players = new ArrayList<>();
        GameState.appActive = true;
        this.speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // US English is set only when the engine started and sound is on.
                if (status != TextToSpeech.ERROR && PrefrenceManager.isSoundOn()) {
                    Playing.this.speech.setLanguage(Locale.US);
                }
            }
        });
        this.cardWidth = this.screenScaler.scaleTo1280(148);
        this.cardHeight = scaleToScreen(196);
        // Another screen's handler, if registered, gets messages 1059 and 1058 before this screen
        // installs its own.
        if (!(GameState.uiHandler == null || GameState.uiHandler == uiHandler)) {
            GameState.uiHandler.sendEmptyMessage(1059);
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        resetCardOrder();
        uiHandler = new Handler(new PlayingMessageHandler(this));
        setupLayout();
        this.betSeekBar2.setValue(0.0f);
        this.betSeekBar.setValue(0.0f);
        // A pending game resets the session and goes on; with no snapshot the screen closes and,
        // when asked, tells the dashboard.
        if (GameState.pendingGame) {
            GameState.resetSession();
        } else if (GameState.seatJson.equals("")) {
            finish();
            if (GameState.returnToDashboard && Dashboard.dashboardHandler != null) {
                Dashboard.dashboardHandler.sendEmptyMessage(1120);
            }
            return;
        }
        this.handCards = new ImageViewClass[11];
        i2 = 0;
        // Each slot starts as an invisible card back on the fan and sends its touches to onTouch.
        while (i2 < this.handCards.length) {
            this.handCards[i2] = new ImageViewClass(this);
            this.bottomFrame.addView(this.handCards[i2]);
            this.handCards[i2].setOnTouchListener(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.handCards[i2].getLayoutParams();
            params.width = this.cardWidth;
            params.height = this.cardHeight;
            params.leftMargin = this.screenScaler.scaleTo1280(this.cardSpacing * i2);
            params.bottomMargin = scaleToScreen(-this.cardOffsets[0][i2]);
            params.gravity = 80;
            this.handCards[i2].setRotation(this.cardRotations[0][i2]);
            this.handCards[i2].setVisibility(View.INVISIBLE);
            this.handCards[i2].setImageResource(R.drawable.back_card);
            i2++;
        }
        this.deckCards.clear();
        this.deckCards.size();
        // PlayingCardLayoutTask runs 500 ms later, after deckCards has been emptied.
        uiHandler.postDelayed(new PlayingCardLayoutTask(this), 500);
        if (GameState.isTimerActive && GameState.startAfterTimer > 0) {
            startTimer(GameState.startAfterTimer);
        }
        // Both backgrounds must be AnimationDrawables; the casts throw otherwise.
        this.leftAnimation = (AnimationDrawable) this.closeGlow.getBackground();
        this.rightAnimation = (AnimationDrawable) this.actionImageB.getBackground();
        if (GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1059);
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        GameState.appActive = true;
        GameState.skipFlag = false;
        GameState.seatLookupDone = false;
        try {
            // An RGTI snapshot sets hasDrawn so the deal animation does not run again.
            this.hasDrawn = new JSONObject(GameState.seatJson).getString("en").equals("RGTI");
        } catch (Exception e) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
            e.printStackTrace();
        }

        // seatJson is applied once and then cleared, so a later onCreate without a new snapshot
        // finishes at once.
        applyGameState(GameState.seatJson);
        GameState.sendLtidPending = false;
        GameState.pendingDialog = false;
        GameState.seatJson = "";
        this.rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.rotateAnimation.setDuration(1000);
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setRepeatMode(1);
        this.rotateAnimation.setFillAfter(false);
        this.sdkVersion = Build.VERSION.SDK_INT;
        // Immersive sticky full-screen flags
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this, decorView));
        GameState.playingVisible = true;
        this.messageText3.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
        this.messageText2.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
        this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
        this.blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.maintanance_out);
        this.slideAnimation = AnimationUtils.loadAnimation(this, R.anim.maintanance_in);
        AnimationUtils.loadAnimation(this, R.anim.transition_in);
        this.fadeOutAnimation2 = AnimationUtils.loadAnimation(this, R.anim.transition_out);
        GameState.pausedFlag = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getApplication();
        // Marks the screen as backgrounded (isAnimating) when a running task's top activity
        // belongs to this package, and registers this activity with GameState and SocketManager.
        List<ActivityManager.RunningTaskInfo> services = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE);
        boolean isActivityFound = false;
        int i = 0;
        while (true) {
            if (i >= services.size()) {
                break;
            } else if (services.get(i).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                isActivityFound = true;
                break;
            } else {
                i++;
            }
        }
        if (isActivityFound) {
            this.isAnimating = true;
        }
        GameState.uiHandler = uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onDestroy() {
        if (speech != null) {
            speech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back in the foreground, animations run again.
        if (this.isAnimating) {
            this.isAnimating = false;
        }
        GameState.appActive = true;
        GameState.pausedFlag = false;
        GameState.uiHandler = uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Only the first registered of these screens is told.
        if (ProfileScreen.uiHandler != null) {
            ProfileScreen.uiHandler.sendEmptyMessage(1059);
        } else if (GoldStore.handler != null) {
            GoldStore.handler.sendEmptyMessage(1059);
        } else if (InviteToPlay.handler != null) {
            InviteToPlay.handler.sendEmptyMessage(1059);
        } else if (ResultScreen.gameHandler != null) {
            ResultScreen.gameHandler.sendEmptyMessage(1059);
        }
        try {
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrefrenceManager.isAppInForeground = true;
        // A pending table invite is sent now the screen is visible, and seatJson is dropped with
        // it.
        if (GameState.sendLtidPending) {
            GameState.sendLtidPending = false;
            GameState.seatJson = "";
            this.gameState2.show();
            this.gameState2.setMessage(getString(R.string.loader_msg));
            GameMessageSender.sendTargetTableInvite(lastGameId, "", "", "");
        }
        this.deckCards.clear();
        this.deckCards.size();
        // The card layout task is posted again on every return.
        uiHandler.postDelayed(new PlayingCardLayoutTask(this), 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus on API 19 or later applies the same window flags as onCreate again.
        if (this.sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Turns touches on a hand slot into a selection or a drag. Down lifts the card and selects
        // it when reordering is allowed; move drags it and shifts the neighbours around the slot
        // under it; up either moves the card in handCards2 and searches melds, or treats the touch
        // as a tap. Touches are ignored while cardsRevealed is set or touchEnabled is off.
        this.dragOffsetX = (int) motionEvent.getRawX();
        this.dragOffsetY = (int) motionEvent.getRawY();
        int x = (int) motionEvent.getX();
        motionEvent.getY();
        // Screen x of the touched card's left edge
        this.cardLeftX = this.dragOffsetX - x;
        int shiftIndex = 0;
        for (int size = 0; size < this.handCards2.size(); size++) {
            if (!this.cardsRevealed && this.touchEnabled && view == this.handCards[size]) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    this.bottomFrame.bringToFront();
                    this.actionLayout.bringToFront();
                    this.fromIndex = size;
                    // Before the draw a touch only lifts the card; nothing gets selected.
                    this.selectedIndex2 = this.allowReorder ? size : -1;
                    // The fan is redrawn first so a previously lifted card drops back.
                    layoutHandCards();
                    FrameLayout.LayoutParams touchLayout2 = (FrameLayout.LayoutParams) this.handCards[size].getLayoutParams();
                    // Finger offset inside the card, kept for the move step; layoutHandCards'
                    // params have topMargin 0, so cardSpacingY is the raw y of the press.
                    this.cardSpacingX = this.dragOffsetX - touchLayout2.leftMargin;
                    this.cardSpacingY = this.dragOffsetY - touchLayout2.topMargin;
                    touchLayout2.bottomMargin = scaleToScreen(20);
                    touchLayout2.width = (int) (((float) this.cardWidth) * 1.2f);
                    touchLayout2.height = (int) (((float) this.cardHeight) * 1.2f);
                    this.handCards[size].setLayoutParams(touchLayout2);
                    this.handCards[size].setRotation(0.0f);
                    if (this.handCards2.get(size).contains("j")) {
                        this.handCards[size].setImageResource(getCardResId(jokerwore(this.handCards2.get(size))));
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_UP) {
                    // Shifts made while moving are only visual, so the order goes back to
                    // identity.
                    resetCardOrder();
                    int selected = this.allowReorder ? this.fromIndex : -1;
                    this.selectedIndex2 = selected;
                    // A drop on another slot moves the card: for [A, B, C, D] dragged from 0 to 2
                    // the hand becomes [B, C, A, D].
                    if (this.fromIndex != this.meldEndIndex && this.meldEndIndex != -1 && this.allowDrop) {
                        // Move the dragged card to its drop position
                        String cardData = this.handCards2.get(this.fromIndex);
                        this.handCards2.remove(this.fromIndex);
                        this.handCards2.add(this.meldEndIndex, cardData);
                        this.handCards2.toString();
                        if (this.fromIndex != this.meldEndIndex && this.meldEndIndex != -1) {
                            this.selectedIndex2 = -1;
                            findAllPossibleSpreds(this.isMultiplayer ? normalizeHand(this.handCards2) : this.handCards2, "CardMove");
                            this.handCards2.toString();
                            resetCardOrder();
                        } else {
                            this.selectedIndex2 = !this.allowReorder ? -1 : this.fromIndex;
                        }
                    } else {
                        // A tap on a loose card works the deadwood out again: updateDeadwood(true)
                        // normally, updateDeadwood() when it is the card just taken from the open
                        // pile.
                        if (selected != -1 && this.handCards[selected].getGrpInd() == -1) {
                            if (!this.lastDiscard.equals(this.handCards2.get(this.selectedIndex2))) {
                                updateDeadwood(true);
                            } else {
                                updateDeadwood();
                            }
                        }
                        layoutHandCards();
                    }
                    int i3 = this.selectedIndex2;
                    // The discard button shows only for a selected card that is not lastDiscard,
                    // and not at all while drops are locked.
                    if (i3 != -1 && this.allowDrop) {
                        this.lastPlayedCard = this.handCards2.get(i3);
                        this.btnDiscard.setVisibility(!this.lastDiscard.equals(jokerwore(this.lastPlayedCard)) ? View.VISIBLE : View.GONE);
                        this.btnDiscard.setEnabled(!this.lastDiscard.equals(jokerwore(this.lastPlayedCard)));
                    } else {
                        this.btnDiscard.setVisibility(View.GONE);
                    }
                    // Drag state is cleared for the next touch.
                    this.cardLeftX = 0;
                    this.fromIndex = -1;
                    this.meldEndIndex = -1;
                    this.lastInsertIndex = -1;
                    this.touchEnabled = true;
                    return true;
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    if (!this.cardsRevealed && this.touchEnabled) {
                        FrameLayout.LayoutParams touchLayout = (FrameLayout.LayoutParams) this.handCards[size].getLayoutParams();
                        // The card follows the finger; since cardSpacingY is the press position,
                        // moving 50 px up gives bottomMargin 50.
                        touchLayout.leftMargin = this.dragOffsetX - this.cardSpacingX;
                        touchLayout.bottomMargin = -(this.dragOffsetY - this.cardSpacingY);
                        this.handCards[size].setLayoutParams(touchLayout);
                        // With drops locked the card still follows, but no slot is tracked.
                        if (!this.allowDrop) {
                            return false;
                        }
                        for (int index = 0; index < this.deckCards.size(); index++) {
                            // Each deckCards entry is read as the [x, y] span of one slot; the
                            // slot whose span holds the card's left edge is the one under it.
                            if (index < this.handCards2.size() && this.cardLeftX >= this.deckCards.get(index).x && this.cardLeftX <= this.deckCards.get(index).y) {
                                this.meldEndIndex = index;
                                if (this.fromIndex == -1) {
                                    this.fromIndex = index;
                                }
                                int lastInsert = this.lastInsertIndex;
                                if (lastInsert == -1) {
                                    // First shift, dragged right: the cards up to the target close
                                    // the gap. Dragging slot 2 onto slot 4 moves slots 0, 1, 3 and
                                    // 4 to positions 0 to 3.
                                    if (index > size) {
                                        // Dragged right: shift cards up to the target to the left
                                        swapCards(this.fromIndex, index);
                                        this.lastInsertIndex = this.meldEndIndex;
                                        int moveIndex = 0;
                                        for (; shiftIndex <= index; shiftIndex++) {
                                            if (shiftIndex != this.fromIndex) {
                                                FrameLayout.LayoutParams touchLayout3 = (FrameLayout.LayoutParams) this.handCards[shiftIndex].getLayoutParams();
                                                touchLayout3.leftMargin = this.screenScaler.scaleTo1280(this.cardSpacing * moveIndex);
                                                moveIndex++;
                                                this.handCards[shiftIndex].setLayoutParams(touchLayout3);
                                            }
                                        }
                                        break;
                                    }
                                    // First shift, dragged left: the target and every later card
                                    // except the dragged one move one place right. Dragging slot 4
                                    // onto slot 1 puts slots 1, 2 and 3 at positions 2, 3 and 4.
                                    if (index < size) {
                                        // Dragged left: shift cards from the target on to the right
                                        swapCards(this.fromIndex, index);
                                        int cardIndex = this.meldEndIndex;
                                        int moveIndex = cardIndex + 1;
                                        this.lastInsertIndex = cardIndex;
                                        while (cardIndex < this.handCards.length) {
                                            if (cardIndex != this.fromIndex) {
                                                FrameLayout.LayoutParams touchLayout4 = (FrameLayout.LayoutParams) this.handCards[cardIndex].getLayoutParams();
                                                touchLayout4.leftMargin = this.screenScaler.scaleTo1280(this.cardSpacing * moveIndex);
                                                moveIndex++;
                                                this.handCards[cardIndex].bringToFront();
                                                this.handCards[cardIndex].setLayoutParams(touchLayout4);
                                            }
                                            cardIndex++;
                                        }
                                    }
                                    break;
                                }
                                // Later shifts move cardOrder from the last insert slot to the new
                                // one and place the slots by that order.
                                if (index > lastInsert) {
                                    swapCards(lastInsert, index);
                                    int target = this.meldEndIndex;
                                    int count = target + 1;
                                    if (this.lastInsertIndex == 0) {
                                        count = target;
                                    }
                                    this.lastInsertIndex = target;
                                    for (int pos = 0; pos < count; pos++) {
                                        if (this.cardOrder[pos] != this.fromIndex) {
                                            FrameLayout.LayoutParams touchLayout6 = (FrameLayout.LayoutParams) this.handCards[this.cardOrder[pos]].getLayoutParams();
                                            touchLayout6.leftMargin = this.screenScaler.scaleTo1280(this.cardSpacing * pos);
                                            this.handCards[this.cardOrder[pos]].setLayoutParams(touchLayout6);
                                            if (this.meldEndIndex >= this.fromIndex) {
                                                this.handCards[size].bringToFront();
                                            }
                                            for (int i6 = 0; i6 < this.handCards2.size(); i6++) {
                                                if (this.cardOrder[i6] != this.fromIndex) {
                                                    this.handCards[this.cardOrder[i6]].bringToFront();
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                if (index < lastInsert) {
                                    swapCards(lastInsert, index);
                                    int moveIndex = this.meldEndIndex;
                                    this.lastInsertIndex = moveIndex;
                                    for (; moveIndex < this.handCards2.size(); moveIndex++) {
                                        if (this.cardOrder[moveIndex] != this.fromIndex) {
                                            FrameLayout.LayoutParams touchLayout5 = (FrameLayout.LayoutParams) this.handCards[this.cardOrder[moveIndex]].getLayoutParams();
                                            touchLayout5.leftMargin = this.screenScaler.scaleTo1280(this.cardSpacing * moveIndex);
                                            this.handCards[this.cardOrder[moveIndex]].setLayoutParams(touchLayout5);
                                            this.handCards[this.cardOrder[moveIndex]].bringToFront();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Once over another slot the card is no longer a discard candidate.
                        if (this.fromIndex != this.meldEndIndex && this.meldEndIndex != -1) {
                            this.lastPlayedCard = "";
                            this.selectedIndex2 = -1;
                        }
                        return true;
                    }
                    return false;
                }
            }
        }
        this.bottomFrame.invalidate();
        return false;
    }

    public Animation fadeInAnimation2;
    /**
     * Hides the alert bar after 5 seconds; showMessage restarts or cancels it.
     */
    public CountDownTimer knockCountDownTimer;
    public FrameLayout discardFrame;
    public MagicTextView headlineText;
    public LinearLayout seatA;
    public TextView infoTextA;
    public ImageView cardImageY2;
    /**
     * Length in ms of the draw and pick flights; this player's draw slides during the last 200 ms
     * after a 300 ms flip.
     */
    public long animDuration2 = 500L;

    /**
     * Flies a card drawn from the closed deck. For this player a face-down copy on
     * closeDeckSupportImg flips, then slides by the offset from iv to iv2; on landing slot 10
     * shows cardNumber2, the discard button and the claim button chosen by startX2 (1 big gin, 2
     * gin, 3 knock) appear and the controls unlock. For the opponent iv2 starts at iv's position,
     * turns half round and settles in place, then the row is redrawn.
     */
    public final void animateDrawCard(final ImageView iv, final ImageView iv2, final int item3, final String cardNumber2, final ArrayList<String> meldGroup, final int startX2) {
        meldGroup.toString();
        AnimationSet set = new AnimationSet(true);
        int startX = getAbsoluteLeft(iv2) - getAbsoluteLeft(iv); int startY = getAbsoluteTop(iv2) - getAbsoluteTop(iv); TranslateAnimation translateAnim = new TranslateAnimation(0, startX, 0, startY); translateAnim.setDuration(animDuration2); translateAnim.setInterpolator(new LinearInterpolator()); translateAnim.setFillAfter(false);
           if (item3 == playerIndex) {
               // The slide waits 300 ms for the flip and lasts the remaining 200 ms of
               // animDuration2.
               translateAnim.setDuration(animDuration2 - 300L);
                translateAnim.setStartOffset(300L);
                ScaleAnimation rotateAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                ViewUtils.configureAnimation(rotateAnim, 150L, 1, 2);
                rotateAnim.setFillAfter(false);
                rotateAnim.setAnimationListener(new ImageSwapListener(this, cardNumber2));
                set.addAnimation(rotateAnim);
                set.addAnimation(translateAnim);
                soundPlayer.playFlipSound();
            ((Animation) set.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    deckCountText.setText(deckSize + "");

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handCards[(handCards.length - 1)].setVisibility(View.VISIBLE);
                    handCards[(handCards.length - 1)].setImageResource(getCardResId(cardNumber2));
                    layoutHandCards();
                    btnDiscard.setVisibility(View.VISIBLE);
                    deckCountText.setText(String.valueOf(deckSize));
                    switch (startX2) {
                        case 1:
                            pulseView(bigGinBtn);
                            break;
                        case 2:
                            pulseView(cardImageY);
                            break;
                        case 3:
                            pulseView(cardImageZ);
                            break;
                    }
                    isWaiting = false;
                    canDiscard2 = true;
                    setActionButtonsEnabled(true, false);
                    setDrawPileEnabled(true, true);
                    closeDeckSupportImg.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
                closeDeckSupportImg.bringToFront();
                closeDeckSupportImg.setImageResource(R.drawable.back_card);
                closeDeckSupportImg.setVisibility(View.VISIBLE);
                closeDeckSupportImg.startAnimation(set);
            } else {
                int getAbsLeftDw208 = getAbsoluteLeft(iv2) - getAbsoluteLeft(iv);
                int getAbsTopDw229 = getAbsoluteTop(iv2) - getAbsoluteTop(iv);
                // Starting at minus the offset puts iv2 at iv's position; it ends at its own
                // place.
                TranslateAnimation translateAnim2 = new TranslateAnimation(-getAbsLeftDw208, 0.0f, -getAbsTopDw229, 0.0f);
                translateAnim2.setDuration(animDuration2);
                translateAnim2.setInterpolator(new LinearInterpolator());
                translateAnim2.setFillAfter(false);
                RotateAnimation rotateAnim2 = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
                rotateAnim2.setDuration(animDuration2);
                rotateAnim2.setInterpolator(new LinearInterpolator());
                rotateAnim2.setFillAfter(false);
                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f);
                scaleAnim.setFillAfter(false);
                scaleAnim.setDuration(animDuration2);
                scaleAnim.setInterpolator(new LinearInterpolator());
                set.addAnimation(rotateAnim2);
                set.addAnimation(scaleAnim);
                set.addAnimation((Animation) translateAnim2);
                ((Animation) set.getAnimations().get(2)).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deckCountText.setText(deckSize + "");
                        soundPlayer.playSlideSound();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv2.setVisibility(View.INVISIBLE);
                        layoutPlayerHand(item3);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                iv2.bringToFront();
                iv2.setVisibility(View.VISIBLE);
                iv2.setImageResource(R.drawable.back_card);
                iv2.startAnimation(set);
            }
        }

    /**
     * Flies a card taken from the open deck. For this player discardPileView shows cardNumber and
     * moves by the offset from iv to iv2 over 500 ms, and CardAnimationListener gets the card and
     * the Int4 claim flag. For the opponent iv2 shows the card, starts at iv's position, spins
     * once while shrinking from 1.3 to 0.8 and ends in place.
     */
    public final void animateDealCard(final ImageView iv, final ImageView iv2, final int item3, final String cardNumber, final int Int4) {
        AnimationSet set = new AnimationSet(true);
        int startX = getAbsoluteLeft(iv2) - getAbsoluteLeft(iv);
        int startY = getAbsoluteTop(iv2) - getAbsoluteTop(iv);
        TranslateAnimation translateAnim = new TranslateAnimation(0, startX, 0, startY);
        translateAnim.setDuration(500);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setFillAfter(false);
        if (item3 == playerIndex) {
            set.addAnimation(translateAnim);
            set.setAnimationListener(new CardAnimationListener(this, cardNumber, Int4));
            discardPileView.bringToFront();
            discardPileView.setVisibility(View.VISIBLE);
            discardPileView.setImageResource(getCardResId(cardNumber));
            discardPileView.startAnimation(set);
        } else {
            int dx = getAbsoluteLeft(iv2) - getAbsoluteLeft(iv);
            int dy = getAbsoluteTop(iv2) - getAbsoluteTop(iv);
            TranslateAnimation tAnim = new TranslateAnimation(-dx, 0, -dy, 0);
            tAnim.setDuration(animDuration2);
            tAnim.setInterpolator(new LinearInterpolator());
            tAnim.setFillAfter(false);
            RotateAnimation rotateAnim = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
            rotateAnim.setDuration(animDuration2);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setFillAfter(false);
            ScaleAnimation scaleAnim = new ScaleAnimation(1.3f, 0.8f, 1.3f, 0.8f);
            scaleAnim.setFillAfter(false);
            scaleAnim.setDuration(animDuration2);
            scaleAnim.setInterpolator(new LinearInterpolator());
            set.addAnimation(rotateAnim);
            set.addAnimation(scaleAnim);
            set.addAnimation(tAnim);
            ((Animation) set.getAnimations().get(2)).setAnimationListener(new PlayingAnimationListener(this, iv2, item3));
            iv2.bringToFront();
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageResource(getCardResId(cardNumber));
            iv2.startAnimation(set);

        }
    }

    /**
     * Shows or hides the quest panel. Showing slides actionLayout2 in; hiding slides it out, fades
     * actionFrame to half over 300 ms and only then hides the frame.
     */
    public final void setPanelVisible(boolean z) {
        if (z) {
            actionFrame.setVisibility(View.VISIBLE);
            Animation anim = android.view.animation.AnimationUtils.loadAnimation(Playing.this, R.anim.transition_in);
            this.actionLayout2.startAnimation(anim);
            this.actionLayout2.setVisibility(View.VISIBLE);
            return;
        }
        Animation anim2 = android.view.animation.AnimationUtils.loadAnimation(Playing.this, R.anim.transition_out);
        this.actionLayout2.startAnimation(anim2);

        actionLayout2.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(false);
        actionFrame.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Finds this user's seat by id, mirrors it for the opponent, and fills both seats from
     * players: name (gameType), avatar (variant) and vip stone (suitDrawables[round]). A private
     * opponent entry hides its gift and vip views.
     */
    public final void refreshPlayerViews() {
        int i = 0;
        while (i < players.size()) {
            TableInfo player = players.get(i);
            if (player.roomId.equals(PrefrenceManager.getUserId())) {
                playerIndex = player.seats;
                break;
            }
            i++;
        }
        // Only seats 0 and 1 swap; any other seat leaves opponentIndex as it was.
        if (playerIndex == 0) {
            opponentIndex = 1;
        } else if (playerIndex == 1) {
            opponentIndex = 0;
        }
        for (int i2 = 0; i2 < players.size(); i2++) {
            TableInfo player2 = players.get(i2);
            if (playerIndex != player2.seats) {
                if (opponentIndex == player2.seats) {
                    inviteText.setText(player2.gameType);
                    chatLayout.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(player2.variant).placeholder(R.drawable.default_user).into(avatarView);
                    actionImageA.setBackgroundResource(suitDrawables[player2.round]);
                    inviteText.setVisibility(View.VISIBLE);
                    giftFrameB.setVisibility(player2.isPrivate ? View.GONE : View.VISIBLE);
                    actionImageA.setVisibility(player2.isPrivate ? View.GONE : View.VISIBLE);
                    frameIcon.setVisibility(player2.isPrivate ? View.GONE : View.VISIBLE);
                }
            } else {
                localNameText.setText(player2.gameType);
                Glide.with(getApplicationContext()).load(player2.variant).placeholder(R.drawable.default_user).into(avatarView3);
                bottomVipStone.setBackgroundResource(suitDrawables[player2.round]);
            }
        }
    }

    /**
     * Tags the slots from meldGroups and resets the slot order; updateHand first rebuilds the
     * opponent row through layoutHandCards2.
     */
    public final void updateMelds(ArrayList<ArrayList<String>> meldGroups, boolean updateHand) {
        handCards2.size();
        if (updateHand) {
            layoutHandCards2();
        }
        assignGroups(meldGroups, handCards2, handCards);
        resetCardOrder();
    }

    /**
     * Turns groups into MeldGroup entries and keeps meldGroups itself as chatHistory, the list
     * each move request sends as spc. Empty groups are skipped, but their index is not reused.
     */
    public final void buildMeldGroups(ArrayList<ArrayList<String>> meldGroups) {
        meldGroups.toString();
        meldGroups.size();
        giftItems.clear();
        chatHistory.clear();
        chatHistory = meldGroups;
        if (meldGroups.size() != 0) {
            MeldGroup gift2;
            for (int idx = 0; idx < meldGroups.size(); idx++) {
                if (meldGroups.get(idx).size() > 0) {
                    // a group whose first two cards share a value is a set, otherwise a run
                    String giftType = "ron";
                    // Type from the first two cards: ranks 7 and 7 give "tin", 4 and 5 give "ron";
                    // two leading jokers both read 0 and also give "tin".
                    if (cardValue(meldGroups.get(idx).get(0)) == cardValue(meldGroups.get(idx).get(1))) {
                        giftType = "tin";
                    }
                    gift2 = new MeldGroup(meldGroups.get(idx), idx, giftType);
                    giftItems.add(gift2);
                }
            }
            giftItems.size();
            meldGroups.size();
        }
    }

    // Sums the deadwood of ungrouped cards and shows the knock button when it is low enough.
    public final void updateDeadwood() {
        ArrayList<String> unmatched = new ArrayList<>();
        int highestValue = 0;
        int deadwood = 0;
        int i = 0;
        while (i < handCards2.size() && i < handCards.length) {
            if (handCards[i].getGrpInd() == -1) {
                if (!lastDiscard.equals(handCards2.get(i))) {
                    unmatched.add(handCards2.get(i));
                }
                // Each loose card adds its rank capped at 10.
                deadwood += cardValue(handCards2.get(i)) < 10 ? cardValue(handCards2.get(i)) : 10;
            }
            i++;
        }
        int newValueCard = 0;
        // The selected card counts only when loose and not lastDiscard; its value comes off the
        // shown number.
        if (selectedIndex2 != -1 && !handCards2.get(selectedIndex2).equals(lastDiscard) && handCards[selectedIndex2].getGrpInd() == -1) {
            newValueCard = cardValue(handCards2.get(selectedIndex2)) < 10 ? cardValue(handCards2.get(selectedIndex2)) : 10;
        }
        // With 11 or 8 cards the highest loose card other than lastDiscard is taken off
        // deadwoodCount.
        if ((handCards2.size() == 11 || handCards2.size() == 8) && unmatched.size() >= 1) {
            String highestUnmatched = getHighestCard(unmatched);
            highestValue = cardValue(highestUnmatched) < 10 ? cardValue(highestUnmatched) : 10;
            deadwood -= highestValue;
        }
        unmatched.toString();
        // Knock needs deadwood from 1 to maxDeadwood, at least one loose card besides lastDiscard,
        // and GameState.gameType other than jokerLabel.
        if (deadwood <= maxDeadwood && !jokerLabel.equals(GameState.gameType) && deadwood != 0 && unmatched.size() >= 1) {
            pulseView(this.cardImageZ);
        } else {
            if (cardImageZ.getAnimation() != null) {
                this.cardImageZ.clearAnimation();
            }
            this.cardImageZ.setVisibility(View.GONE);
        }
        deadwoodCount = deadwood;
        TextView textView = deadwoodText;
        // For loose 4, 9 and 12 with the 4 selected, deadwoodCount is 13 and the text shows 13 +
        // 10 - 4 = 19 over maxDeadwood.
        ViewUtils.appendAndSetText(new StringBuilder().append(PrefrenceManager.formatNumber(deadwoodCount + highestValue - newValueCard)).append("/"), this.maxDeadwood, textView);
    }

    /**
     * true shows message2 in the alert bar and restarts the 5-second PlayingCountdownTimer; false
     * hides the bar and stops that timer.
     */
    public final void showMessage(boolean echo, String message2) {
        if (echo) {
            actions.setVisibility(View.VISIBLE);
            actions.setAnimation(fadeInAnimation);
            alertMsg.setText(message2);
            CountDownTimer countDownTimer = knockCountDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            knockCountDownTimer = new PlayingCountdownTimer(Playing.this, 5000, 1000).start();
        } else {
            actions.setVisibility(View.GONE);
            actions.setAnimation(fadeOutAnimation);
            CountDownTimer countDownTimer2 = knockCountDownTimer;
            if (countDownTimer2 != null) {
                countDownTimer2.cancel();
            }
        }
    }

    // Checks whether a run of one suit starts at the given index, with jokers filling gaps.
    public final boolean isValidRunAt(int startX, ArrayList<String> unprocessedCards) {
        unprocessedCards.size();
        // Needs at least two cards from startX.
        if (startX > unprocessedCards.size() - 2) {
            return false;
        }
        ArrayList<String> candidateCards = new ArrayList<>();
        candidateCards.add(unprocessedCards.get(startX));
        candidateCards.add(unprocessedCards.get(startX + 1));
        String suit2 = candidateCards.get(0).contains("j") && candidateCards.get(1).contains("j") ? "" : getPrefix(candidateCards.get(candidateCards.get(0).contains("j") ? 1 : 0));
        int left;
        if (suit2.equals("")) {
            left = 2;
        } else if (candidateCards.get(0).contains("j") || candidateCards.get(1).contains("j")) {
            left = 1;
        } else {
            left = 0;
        }
        // Two real cards of equal rank start a set, not a run.
        if (!candidateCards.get(0).contains("j") && !candidateCards.get(1).contains("j") && cardValue(candidateCards.get(0)) == cardValue(candidateCards.get(1))) {
            return false;
        }
        // A joker in front of a 13 or a 1 gives false.
        if ((candidateCards.get(0).contains("j") && cardValue(candidateCards.get(1)) == 13) || ((candidateCards.get(0).contains("j") && cardValue(candidateCards.get(1)) == 1) || ((candidateCards.size() > 2 && candidateCards.get(0).contains("j") && candidateCards.get(1).contains("j") && cardValue(candidateCards.get(2)) == 13) || (candidateCards.size() > 2 && candidateCards.get(0).contains("j") && candidateCards.get(1).contains("j") && cardValue(candidateCards.get(2)) == 1)))) {
            return false;
        }
        boolean assume;
        int skipped;
        int index;
        if (!suit2.equals("")) {
            assume = !candidateCards.get(0).contains("j");
            // Two real cards must share the prefix and differ by exactly 1.
            if (left == 0 && (!getPrefix(candidateCards.get(0)).equals(getPrefix(candidateCards.get(1))) || Math.abs(cardValue(candidateCards.get(0)) - cardValue(candidateCards.get(1))) != 1)) {
                return false;
            }
            index = 2;
            skipped = 0;
        } else {
            // A leading joker pair needs a third card, which gives the suit.
            if (startX + 2 >= unprocessedCards.size()) {
                return false;
            }
            candidateCards.add(unprocessedCards.get(startX + 2));
            suit2 = getPrefix(candidateCards.get(2));
            assume = false;
            index = 3;
            skipped = left;
        }
        candidateCards.toString();
        boolean ascending = cardValue(candidateCards.get(1)) - cardValue(candidateCards.get(0)) > 0;
        boolean ghosted = false;
        // The scan goes on while cards share the suit or are jokers, with the same gap rules as
        // the run search in findAllPossibleSpreds.
        for (int scan = startX + index; scan < unprocessedCards.size() && (suit2.equals(getPrefix(unprocessedCards.get(scan))) || unprocessedCards.get(scan).contains("j")); scan++) {
            candidateCards.toString();
            if (unprocessedCards.get(scan).contains("j")) {
                left++;
                candidateCards.add(unprocessedCards.get(scan));
                if (candidateCards.size() >= 3) {
                    boolean isEdge = ascending && cardValue((String) ViewUtils.fromEnd(candidateCards, 2)) == 13;
                    boolean isEdgeDesc = !ascending && cardValue((String) ViewUtils.fromEnd(candidateCards, 2)) == 1;
                    // A joker after a 13 going up or a 1 going down is dropped and ends the scan.
                    if ((isEdge || isEdgeDesc) && ((String) ViewUtils.fromEnd(candidateCards, 1)).contains("j")) {
                        candidateCards.remove(candidateCards.size() - 1);
                        break;
                    }
                }
                assume = true;
            } else {
                if (!ghosted) {
                    // At the first real card the direction is worked out again from the real cards
                    // only.
                    ArrayList<String> resolved = normalizeHand(new ArrayList<>(candidateCards));
                    resolved.remove("j-0");
                    resolved.remove("j-1");
                    resolved.add(unprocessedCards.get(scan));
                    // With fewer than two real cards no direction can be set, and the card is
                    // skipped.
                    if (resolved.size() < 2) {
                        continue;
                    }
                    ascending = cardValue(resolved.get(1)) - cardValue(resolved.get(0)) > 0;
                    resolved.toString();
                    candidateCards.toString();
                    ghosted = true;
                }
                if ((skipped == left || !assume) && cardValue(unprocessedCards.get(scan)) - cardValue(candidateCards.get(candidateCards.size() - 1)) == (ascending ? 1 : -1)) {
                    candidateCards.add(unprocessedCards.get(scan));
                } else if (!assume || skipped == left
                        || (((String) ViewUtils.fromEnd(candidateCards, 2)).contains("j") || cardValue(unprocessedCards.get(scan)) - cardValue((String) ViewUtils.fromEnd(candidateCards, 2)) != (ascending ? 2 : -2))
                        && (skipped != 0 || left != 2 || cardValue(unprocessedCards.get(scan)) - cardValue(candidateCards.get(candidateCards.size() - 3)) != (ascending ? 3 : -3))) {
                    break;
                } else {
                    candidateCards.add(unprocessedCards.get(scan));
                    skipped++;
                }
            }
        }
        ArrayList<String> processed = normalizeHand(candidateCards);
        processed.toString();
        if (processed.size() >= 3) {
            processed.toString();
            // Three or more cards count, except a three-card run of both jokers and one card, a
            // three-card run ending in a joker after a 1 or a 13, and a descending run that starts
            // with two jokers before a 12.
            return (processed.size() != 3 || (!processed.contains("j-0") || !processed.contains("j-1"))
                    && (!processed.get(2).contains("j") || cardValue(processed.get(1)) != 1)
                    && (!processed.get(2).contains("j") || cardValue(processed.get(1)) != 13))
                    && (!processed.get(0).contains("j") || !processed.get(1).contains("j") || ascending || cardValue(processed.get(2)) != 12);
        }
        return false;
    }



    public ImageView cardImgB;
    public ImageView avtrImgA;
    public ImageView cardImgE;
    public ImageView avtrImgB;
    public TextView lblBet;
    public ImageView cardImgF;
    public ImageView cardDiscard;
    public ImageView avtrImgC;
    public ImageView imgTurnIndicator;
    public ImageView imgTurnArrow;
    public TextView lblBetAmount;
    public FrameLayout layoutGameBoard;
    public TextView lblTimer1;
    public FrameLayout rlChat;
    public ImageView imgRound;
    public TextView txt_deadwood;
    public FrameLayout layoutFlop;
    public ImageView imgArrSort;
    public ImageView betBtn;
    public CircleImageView avtrImgMain;
    public HoloCircleSeekBar bet_seekbar_a;
    public ImageView discardBtn;
    public ImageView opponentHandCard;
    public TextView lblTimer;
    public AnimationDrawable animDrawTurnIndicator;
    public TextView txt_table_info;
    public HoloCircleSeekBar bet_seekbar_bottom;
    public FrameLayout rlCardBack;
    public FrameLayout rlMessage;
    public FrameLayout rlCardLeftBack;
    public FrameLayout rlCardRightBack;
    public ImageView cardImgC;
    public ImageView imgSelectCard;
    public ImageView cardImgA;
    public ImageView cardImgD;

    /**
     * One view per card slot of the local hand; opponentCardViews holds 6.
     */
    public ImageViewClass[] playerACards = new ImageViewClass[11];
    public boolean isDropCard = false;
    public boolean soundsEnabled = true;
    public int selectorPosition = 0;

    public String prevEncounteredCard = "";
    public boolean isAutoArrange = false;
    public boolean isCardDraggable = false;

    public int currentIndex = 0;
    public ImageViewClass[] opponentCardsA = new ImageViewClass[6];
    public long anim_time = 500L;
    public int draggedViewIndexA = -1;
    public int max_dead_wood = 10;

    // Replaces the jokers of a meld with tags naming the card they stand for.
    public final ArrayList<String> tagMeldCards(ArrayList<String> meldCards, String path, String meldFlag, ArrayList<String> originalCards) {
        meldCards.toString();
        switch (meldFlag) {
            case "tin":
                for (int i = 0; i < meldCards.size(); i++) {
                    if (meldCards.get(i).contains("j")) {
                        // A set joker becomes "a-<rank>-<raw joker>": rank "7" and j-0 give
                        // "a-7-j-0".
                        String newTag = "a-" + path + "-" + jokerwore(meldCards.get(i));
                        // The joker must exist in originalCards, whose positions must line up with
                        // handCards2; indexOf gives -1 otherwise and set throws.
                        int jokerIndexInRealList = originalCards.indexOf(meldCards.get(i));
                        handCards2.set(jokerIndexInRealList, newTag);
                        meldCards.set(i, newTag);
                    }
                }
                meldCards.toString();
                handCards2.toString();
                return meldCards;


            case "ron":
                meldCards.toString();
                for (int i = 0; i < meldCards.size(); i++) {
                    meldCards.get(i).contains("j");
                }

                if (meldCards.contains("j-0"))
                    meldCards.contains("j-1");

                handCards2.toString();
                ArrayList<String> mockCards = new ArrayList<String>(meldCards);
                mockCards.remove("j-0");
                mockCards.remove("j-1");
                mockCards.toString();
                meldCards.toString();
                // Direction comes from the first two real cards.
                boolean increment = cardValue(mockCards.get(1)) - cardValue(mockCards.get(0)) > 0 ? true : false;
                for (int i = 0; i < meldCards.size(); i++) {
                    if (meldCards.get(i).contains("j")) {
                        int jokerIndexInRealList = originalCards.indexOf(meldCards.get(i));
                        String originalTag = meldCards.get(i);
                        String newTag = "";
                        // A leading joker stands one rank before the next real card, or two before
                        // when another joker follows: [j-0, x-5, x-6] gives x-4-j-0.
                        if (i == 0) {
                            String referenceCard = meldCards.get(i + 1).contains("j") ? meldCards.get(i + 2) : meldCards.get(i + 1);
                            int forwardSteps = meldCards.get(i + 1).contains("j") ? 2 : 1;
                            newTag = path + "-" + (Integer.parseInt(referenceCard.split("-")[1]) + (increment ? -forwardSteps : forwardSteps)) + "-" + originalTag;
                        } else {
                            // A later joker follows the card before it: [x-5, j-1, x-7] gives
                            // x-6-j-1; a tagged neighbour still carries its rank in the second
                            // field.
                            newTag = path + "-" + (Integer.parseInt(meldCards.get(i - 1).split("-")[1]) + (increment ? 1 : -1)) + "-" + originalTag;
                        }
                        meldCards.set(i, newTag);
                        handCards2.set(jokerIndexInRealList, newTag);
                        meldCards.toString();
                    }
                }
                meldCards.toString();
                return meldCards;

        }
        // Any other flag returns null.
        return null;
    }

    /**
     * Tests whether a set of one rank, at least three cards long, starts at stIndex, jokers
     * matching any rank. For ranks 7, 7, joker, 7 from index 0 it is true; two leading jokers take
     * the rank from the third card.
     */
    public final boolean isSequenceA(int stIndex, ArrayList<String> input) {
        input.size();
        if (stIndex > input.size() - 2)
            return false;
        ArrayList<String> arrList = new ArrayList<>();
        arrList.add(input.get(stIndex));
        arrList.add(input.get(stIndex + 1));
        if (!arrList.get(0).contains("j") && !arrList.get(1).contains("j") && cardValue(arrList.get(0)) != cardValue(arrList.get(1)))
            return false;
        int startIndexForLoop = 2;
        int i = 0;
        if (arrList.get(0).contains("j") && arrList.get(1).contains("j")) {
            if (stIndex + 2 >= input.size())
                return false;
            arrList.add(input.get(stIndex + 2));
            i = cardValue(input.get(stIndex + 2));
            startIndexForLoop = 3;
        } else if (arrList.get(0).contains("j")) {
            i = cardValue(arrList.get(1));
        } else {
            i = cardValue(arrList.get(0));
        }
        for (int j = stIndex + startIndexForLoop; j < input.size(); j++) {
            // The set ends at the first real card of another rank.
            if (i != cardValue(input.get(j)) && !input.get(j).contains("j"))
                break;
            arrList.toString();
            if (input.get(j).contains("j")) {
                arrList.add(input.get(j));
                continue;
            }
            if (cardValue(input.get(j)) != i)
                break;
            arrList.add(input.get(j));
        }
        arrList.toString();
        return arrList.size() > 2;
    }

    /**
     * Shows a mm:ss countdown in countdownText2 for the given seconds and finishes the activity
     * when it runs out; a new call replaces the old timer.
     */
    public final void startTimer(long seconds) {
        if (countdownTimer != null)
            countdownTimer.cancel();
        countdownText2.setVisibility(View.VISIBLE);
        countdownTimer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                // 125 seconds left shows 02:05.
                String hms = formatTime(secondsLeft / 60) + ":" + formatTime(secondsLeft % 60);
                String txt = getString(R.string.maintanace_txt_dash1, hms);
                SpannableString spannable = new SpannableString(txt);
                // The colour and 1.1 size spans run from the fixed character offset 35 of the
                // formatted text to its end.
                int startIndex = 35;
                int endIndex = spannable.length();
                int textColor = getResources().getColor(R.color.text_title);
                float textSizeMultiplier = 1.1f;
                spannable.setSpan(
                        new ForegroundColorSpan(textColor),
                        startIndex,
                        endIndex,
                        0
                );

                spannable.setSpan(
                        new RelativeSizeSpan(textSizeMultiplier),
                        startIndex,
                        endIndex,
                        0
                );
                countdownText2.setMovementMethod(LinkMovementMethod.getInstance());
                countdownText2.setText(spannable, TextView.BufferType.SPANNABLE);
                countdownText2.setSelected(true);
            }

            public void onFinish() {
                finish();
            }
        };
        countdownTimer.start();
    }

    /**
     * Stops and hides the gin, knock and big gin buttons; the pass button keeps its pulse and
     * stays visible while isDropCard is set.
     */
    public final void clearCardAnimations() {
        if (cardImageY.getAnimation() != null)
            cardImageY.clearAnimation();
        if (bigGinBtn.getAnimation() != null)
            bigGinBtn.clearAnimation();
        if (cardImageZ.getAnimation() != null)
            cardImageZ.clearAnimation();
        if (!isDropCard && dropZoneIcon.getAnimation() != null)
            dropZoneIcon.clearAnimation();
        cardImageY.setVisibility(View.GONE);
        cardImageZ.setVisibility(View.GONE);
        bigGinBtn.setVisibility(View.GONE);
        dropZoneIcon.setVisibility(isDropCard ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies a discard; the knock and gin handlers and updateLabel call it. For this player the
     * hand and groups come from the server and the thrown card c flies from its old slot to
     * closedDeckIcon; for the opponent it flies from deckImage. caller goes to the animation, and
     * only "TC" turns the sort buttons back on.
     */
    public final void handleTurnData(String rawData, String caller) {

        // The quest timer stops with each discard.
        if (questCountDownTimer != null)
            questCountDownTimer.cancel();

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            JSONArray jsonArray = jsonObject.getJSONArray("open_deck");
            ArrayList<String> openDeck = parseStringList(jsonArray.toString());
            int selectedIndex = jsonObject.getInt("si");
            int hand_pts = jsonObject.getInt("deadwood");
            String selectedCard = jsonObject.getString("c");

            ArrayList<ArrayList<String>> spc = (ArrayList<ArrayList<String>>) new Gson().fromJson(jsonObject.getJSONArray("spc").toString(), new TypeToken<List<List<String>>>() {
            }.getType());

            ArrayList<String> playerCard = parseStringList(jsonObject.getJSONArray("cards").toString());

            jsonArray.toString();
            // An empty open_deck makes get(-1) throw JSONException, so the rest is skipped and
            // logged.
            jsonArray.get(jsonArray.length() - 1).toString();

            if (isAnimating) {
                closedDeckIcon.setVisibility(View.VISIBLE);
                closedDeckIcon.setImageResource(getCardResId(selectedCard));
            }


            prevEncounteredCard = "";
            if (selectedIndex == playerIndex) {
                isAutoArrange = false;
                // The discard ends the turn: the card taken from the open pile may go next turn.
                lastDiscard = "";
                btnDiscard.setVisibility(View.GONE);
                ArrayList<String> list = isMultiplayer ? this.normalizeHand(handCards2) : new ArrayList<>(handCards2);
                handCards2.clear();
                handCards2 = playerCard;
                deadwoodText.setText(hand_pts + "/" + maxDeadwood);
                draggedViewIndexA = -1;
                handCards2.size();
                list.toString();
                betSeekBar2.setVisibility(View.GONE);

                buildMeldGroups(spc);
                assignGroups(spc, handCards2, handCards);


                if (!isAnimating) {
                    ImageViewClass targetView = handCards[list.indexOf(selectedCard)];
                    animateCardMove(targetView, closedDeckIcon, playerIndex, openDeck, selectedCard, handCards2, caller);
                } else {

                    isCardDraggable = false;
                    closedDeckIcon.setVisibility(View.VISIBLE);
                    closedDeckIcon.setImageResource(getCardResId(selectedCard));
                    layoutPlayerHand(playerIndex);
                }
                rightAnimation.stop();
                handBackground.setVisibility(View.INVISIBLE);


                setActionButtonsEnabled(false, false);
                setDrawPileEnabled(caller.equals("TC"), caller.equals("TC"));

            } else if (selectedIndex == opponentIndex) {

                opponentCards.clear();
                opponentCards = parseStringList(jsonObject.getJSONArray("cards").toString());
                assignGroups(spc, opponentCards, opponentCardViews);
                betSeekBar.setVisibility(View.GONE);
                if (!isAnimating) {
                    animateCardMove(deckImage, discardPileView, opponentIndex, openDeck, selectedCard, opponentCards, caller);
                } else {
                    layoutPlayerHand(opponentIndex);
                    closedDeckIcon.setVisibility(View.VISIBLE);
                    closedDeckIcon.setImageResource(getCardResId(selectedCard));
                }
            }


        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, ">>>Playing ", "Handel TOD", e);
            e.printStackTrace();
        }
    }

    public final void hideTurnIndicator() {
        if (imgTurnArrow.getAnimation() != null)
            imgTurnArrow.clearAnimation();
        imgTurnArrow.setVisibility(View.GONE);
    }

    public final void animateCardMove(ImageView from, ImageView to, int index, ArrayList<String> openDeck, String selectedCard, ArrayList<String> list, String caller) {
        list.toString();
        AnimationSet animSet = new AnimationSet(true);
        float enlargeIntensity = 1.05f;
        ScaleAnimation scaleAnim = new ScaleAnimation(enlargeIntensity, 1.0f, enlargeIntensity, 1.0f);
        scaleAnim.setFillAfter(false);
        scaleAnim.setDuration(350);
        scaleAnim.setInterpolator(new LinearInterpolator());
        if (index == playerIndex) {
            // Start offset is the source position minus the target's, ending at 0, so closedDeckIcon
            // appears to travel from the source onto its own spot.
            int fromX = getAbsoluteLeft(from) - getAbsoluteLeft(to);
            int fromY = getAbsoluteTop(from) - getAbsoluteTop(to);
            int toX = 0;
            int toY = 0;
            TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
            translateAnimation.setDuration(500);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setFillAfter(false);
            RotateAnimation rotateAnimation = new RotateAnimation(closedDeckIcon.getRotation(), 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(false);
            animSet.addAnimation(rotateAnimation);
            animSet.addAnimation(translateAnimation);
            animSet.setAnimationListener(new TurnAnimationListener(this, index, caller));
            from.setVisibility(View.INVISIBLE);
            if (openDeck.size()>1){
                discardPileView.setVisibility(View.VISIBLE);
                discardPileView.setImageResource(getCardResId(openDeck.get(openDeck.size() - 2)));
            }
            closedDeckIcon.bringToFront();
            closedDeckIcon.startAnimation(animSet);
            closedDeckIcon.setVisibility(View.VISIBLE);
            closedDeckIcon.setImageResource(getCardResId(selectedCard));
        } else {
            int fromX = getAbsoluteLeft(avatarView) - getAbsoluteLeft(closedDeckIcon);
            int fromY = getAbsoluteTop(avatarView) - getAbsoluteTop(closedDeckIcon);
            int toX = 0;
            int toY = 0;
            TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
            translateAnimation.setDuration(anim_time);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setFillAfter(false);
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(anim_time);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(false);
            animSet.addAnimation(rotateAnimation);
            animSet.addAnimation(scaleAnim);
            animSet.addAnimation(translateAnimation);
            animSet.getAnimations().get(2).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundPlayer.playCardSound();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    discardPileView.setVisibility(View.INVISIBLE);
                    layoutPlayerHand(index);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (openDeck.size()>1){
                discardPileView.setVisibility(View.VISIBLE);
                discardPileView.setImageResource(getCardResId(openDeck.get(openDeck.size() - 2)));
            }
            closedDeckIcon.bringToFront();
            closedDeckIcon.startAnimation(animSet);
            closedDeckIcon.setVisibility(View.VISIBLE);
            closedDeckIcon.setImageResource(getCardResId(selectedCard));

        }
    }

    public String getPrefix(String val) {
        return val.split("-")[0];
    }

    /**
     * Fan angles in degrees, one row per hand size as in cardOffsets (11, 10, 8 and 7 cards);
     * cards left of the middle lean left and cards right of it lean right.
     */
    public int[][] cardRotations = {{-8, -7, -5, -4, -2, 0, 2, 4, 5, 7, 8}, {-7, -6, -4, -3, -1, 1, 3, 4, 6, 7},
            {-4, -4, -2, -1, 1, 2, 4, 4}, {-4, -3, -1, 0, 1, 3, 4}};
    /**
     * Set while a server hand (SMC) is being applied and cleared when the round result arrives.
     */
    public static boolean isDealing;

    /**
     * Applies a GTI or RGTI table snapshot, {"en":..,"data":{..}}: the table values, one player
     * entry per filled seat of "pi" (an empty object is a free seat), this player's hand and
     * groups, and then the seat views and the decks through refreshPlayerViews and
     * applyRejoinData.
     */
    public final void applyGameState(String json) {
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            tableId = data.getString("_id");
            GameState.joinedTableId = tableId;
            pendingTable = tableId;
            betValue = data.getLong("bv");
            pointValue = data.getInt("point");
            gameMode = data.getInt("mode");
            if (data.has("maindeadwood")) maxDeadwood = data.getInt("maindeadwood");
            if (data.has("pv")) potValue = data.getLong("pv");
            if (data.has("round")) roundNumber = data.getInt("round");
            // "GameStartTimer", "CollectingBootValue" or "RoundStarted"; applyRejoinData reads it.
            gameState = data.has("gs") ? data.getString("gs") : "";

            players.clear();
            JSONArray seats = data.getJSONArray("pi");
            for (int i = 0; i < seats.length(); i++) {
                JSONObject seat = seats.getJSONObject(i);
                if (seat.length() == 0) continue;
                JSONObject ui = seat.getJSONObject("ui");
                ArrayList<String> cards = parseStringList(seat.getJSONArray("cards").toString());
                ArrayList<ArrayList<String>> spc = new Gson().fromJson(seat.getJSONArray("spc").toString(),
                        new PlayingTypeToken(this).getType());
                // Same entry as handlePlayerInfo builds for JT: viplvl is passed one lower, and
                // the gift image goes where applyRejoinData reads it.
                players.add(new TableInfo(ui.getString("pn"), ui.getString("uid"), seat.getInt("si"),
                        GameState.toFullUrl(ui.getString("pp")), cards, seat.getInt("deadwood"), spc,
                        seat.has("gift") ? seat.getString("gift") : "", seat.has("comp") && seat.getInt("comp") == 1,
                        ui.getInt("viplvl") - 1));
            }

            // Sets playerIndex and opponentIndex from the user id, and the seat views.
            refreshPlayerViews();
            // On a rejoin the hand comes back with its groups and deadwood.
            for (int i = 0; i < players.size(); i++) {
                TableInfo player = players.get(i);
                if (player.seats == playerIndex && player.players.size() != 0) {
                    handCards2 = player.players;
                    deadwoodCount = player.buyIn;
                    resetCardOrder();
                    buildMeldGroups(player.hands);
                    assignGroups(player.hands, handCards2, handCards);
                    layoutPlayerHand(playerIndex);
                    deadwoodText.setVisibility(View.VISIBLE);
                    deadwoodText.setText(PrefrenceManager.formatNumber(deadwoodCount) + "/" + maxDeadwood);
                }
            }
            applyRejoinData(json);
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, ">>>Playing ", "Handel GameState", e);
            e.printStackTrace();
        }
    }

    /**
     * Lays out one seat's cards: this player's fan through layoutHandCards, the opponent's row
     * face down, one slot per card in opponentCards.
     */
    public final void layoutPlayerHand(int seat) {
        if (seat == playerIndex) {
            layoutHandCards();
        } else if (seat == opponentIndex) {
            rightLinCard.setVisibility(View.VISIBLE);
            for (int i = 0; i < opponentCardViews.length; i++) {
                // The slots exist only once layoutHandCards2 has built them for a deal.
                if (opponentCardViews[i] == null) continue;
                if (i < opponentCards.size()) {
                    opponentCardViews[i].setVisibility(View.VISIBLE);
                    opponentCardViews[i].setImageResource(R.drawable.back_card);
                } else {
                    opponentCardViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Gives each card view the index of the group its card belongs to in groups, and -1 to every
     * other view; layoutHandCards tints the cards by it and the deadwood counts only -1 cards.
     */
    public final void assignGroups(ArrayList<ArrayList<String>> groups, ArrayList<String> cards, ImageViewClass[] views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) views[i].setGrpInd(-1);
        }
        for (int g = 0; g < groups.size(); g++) {
            for (int c = 0; c < groups.get(g).size(); c++) {
                int index = cards.indexOf(groups.get(g).get(c));
                if (index != -1 && index < views.length && views[index] != null) {
                    views[index].setGrpInd(g);
                }
            }
        }
    }

    /**
     * Shows an action button and lets it pulse until its animation is cleared.
     */
    public final void pulseView(ImageView view) {
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setInterpolator(new LinearInterpolator());
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        view.startAnimation(pulse);
    }

    /**
     * Shows a gift at the sender's gift image, then flies it to the receiver's gift frame, where
     * PlayingGiftAnimationListener puts the gift from imageUrl into the receiver's gift icon. Gift
     * taps stay off (soundEnabled) until it has landed.
     */
    public final void animateCardMove(ImageView gift, FrameLayout target, String imageUrl, ImageView icon) {
        soundEnabled = false;
        TranslateAnimation move = new TranslateAnimation(0, getAbsoluteLeft(target) - getAbsoluteLeft(gift),
                0, getAbsoluteTop(target) - getAbsoluteTop(gift));
        move.setDuration(1000);
        move.setInterpolator(new LinearInterpolator());
        move.setFillAfter(false);
        ScaleAnimation pop = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(500);
        pop.setInterpolator(new LinearInterpolator());
        pop.setAnimationListener(new PlayingGiftAnimationListener(this, gift, move, icon, imageUrl));
        gift.setVisibility(View.VISIBLE);
        gift.bringToFront();
        gift.startAnimation(pop);
    }

    /**
     * Stops the running turn countdown, so its lockout of the controls no longer fires once the
     * server has answered a move.
     */
    public static void cancelTurnTimer(Playing playing) {
        if (playing.countDown != null) {
            playing.countDown.cancel();
        }
    }
}

package com.gardevia.activity;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.callbacks.ImmersiveModeListener;
import app.ui.callbacks.PlayingCardLayoutTask;
import app.ui.callbacks.PlayingMessageHandler;
import app.dialog.GameMessageSender;
import app.core.dialog.SessionState;
import app.model.ScreenPoint;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.core.network.LoadingDialog;
import app.network.TableInfo;
import app.core.network.Tracker;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Game table screen: builds the 11 hand card views, keeps them in step with the string list
 * handCards2, and turns touches on them into taps or drag-to-reorder moves.
 */
public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {
    public static Handler uiHandler;
    public static String lastGameId = "";
    public Animation fadeOutAnimation2;
    public ImageView btnDiscard;
    public Animation fadeInAnimation;
    public ImageView btnNew;
    public Animation fadeOutAnimation;
    public TextView actionTextA;
    public TextView infoText;
    public int[] cardOrder;
    public ImageView closeDeckImg;
    public int dragOffsetX;
    public ImageView actionImageB;
    public int dragOffsetY;
    public ImageView bottomLeftIcon;
    public int sdkVersion;
    public ImageView leftIndicator;
    public ImageView backIcon;
    public ImageView handBackground;
    public TextView countText;
    public FrameLayout handFrame;
    public FrameLayout boardFrame;
    public TextView actionText;
    public RotateAnimation rotateAnimation;
    public FrameLayout chipsAnimLayer;
    public LinearLayout actionLayout;
    public ImageView deckImage;
    public FontLoader gameController;
    public ArrayList<TableInfo> players;
    public ImageView messageImage;
    public FrameLayout chipsFrm;
    public ImageView bannerImageView;
    public ImageView discardPileView;
    public ImageView bottomRobotGift;
    public LinearLayout avatarLayoutA;
    public CircleImageView avatarView;
    public LinearLayout meldLayout;
    public HoloCircleSeekBar betSeekBar;
    public ImageView dropZoneIcon;
    public MagicTextView messageText2;
    public MagicTextView messageText3;
    public ImageView avatarView2;
    public TextView scoreText;
    public LinearLayout actionBar;
    public AnimationDrawable leftAnimation;
    public AnimationDrawable rightAnimation;
    public LoadingDialog gameState2;
    public CircleImageView avatarView3;
    public Tracker soundPlayer;
    public int cardSpacingX;
    public HoloCircleSeekBar betSeekBar2;
    public TextToSpeech speech;
    public int cardSpacingY;
    public FrameLayout rootFrame;
    public Animation blinkAnimation;
    public Animation slideAnimation;
    public LinearLayout[] seatLayouts = new LinearLayout[3];
    public TextView[] meldScoreTexts = new TextView[3];
    public TextView[] labels = new TextView[3];
    public ImageViewClass[] handCards = new ImageViewClass[11];
    public ArrayList<ScreenPoint> deckCards = new ArrayList<>();
    public GameState screenScaler = GameState.getInstance();
    public ArrayList<String> handCards2 = new ArrayList<>();
    public ArrayList<String> discardPile = new ArrayList<>();
    public ArrayList<String> opponentCards = new ArrayList<>();
    public int[] suitDrawables = new int[]{R.drawable.daimond, R.drawable.rhombus, R.drawable.trapezoid, R.drawable.hexagon, R.drawable.emerald, R.drawable.tonk_master};
    public boolean canDiscard = false;
    public boolean soundEnabled = true;
    public boolean isMultiplayer = false;
    public String lastDiscard = "";
    public boolean hasDrawn = false;
    public boolean allowReorder = false;
    /**
     * Bottom offsets for the fan, one row per hand size: 11, 10, 8 and 7 cards.
     */
    public int[][] cardOffsets = new int[][]{{46, 35, 26, 20, 16, 15, 16, 20, 26, 35, 46}, {40, 30, 23, 18, 15, 15, 18, 23, 30, 40}, {27, 21, 17, 15, 15, 17, 21, 27}, {24, 19, 16, 15, 16, 19, 24}};

    public int cardWidth = 148;
    public int cardHeight = 196;
    public boolean isAnimating = false;

    public int selectedIndex2 = -1;
    public int cardLeftX = 0;
    public boolean touchEnabled = false;
    public boolean cardsRevealed = false;
    public boolean allowDrop = true;
    public int fromIndex = -1;
    public int meldEndIndex = -1;
    public int lastInsertIndex = -1;
    public int cardSpacing = 80;
    public String lastPlayedCard = "";
    public ImageView[] gemViews = new ImageView[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);
        // Installed first so that a crash anywhere in setup is handled by CrashRestartHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        FirebaseAnalytics firebaseAnalytics = GameState.analytics;
        this.chipsAnimLayer = (FrameLayout) findViewById(R.id.chips_frm_anim);
        i2 = 0;
        // A fixed pool of five gem views, created hidden inside the chips animation layer.
        while (i2 < this.gemViews.length) {
            this.gemViews[i2] = new ImageView(this);
            this.chipsAnimLayer.addView(this.gemViews[i2]);
            this.gemViews[i2].setBackgroundResource(R.drawable.ic_gems);
            this.gemViews[i2].setVisibility(View.INVISIBLE);
            i2++;
        }
        this.cardOrder = new int[11];
        this.gameController = new FontLoader(this);
        this.gameState2 = new LoadingDialog(this);
        this.soundPlayer = Tracker.create(this);
        this.players = new ArrayList<>();
        GameState.appActive = true;
        this.speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR && PrefrenceManager.isSpeechEnabled()) {
                    Playing.this.speech.setLanguage(Locale.US);
                }
            }
        });
        this.cardWidth = this.screenScaler.scaleTo1280(148);
        this.cardHeight = scaleToScreen(196);
        // Only a handler left by something other than this class's previous instance gets these
        // messages at this point.
        if (!(GameState.uiHandler == null || GameState.uiHandler == uiHandler)) {
            GameState.uiHandler.sendEmptyMessage(1059);
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        resetCardOrder();
        uiHandler = new Handler(new PlayingMessageHandler(this));
        setupLayout();
        this.betSeekBar2.setValue(0.0f);
        this.betSeekBar.setValue(0.0f);
        // With no pending game and no pending state there is nothing to show. The screen closes
        // before any hand views are built, and the dashboard may be told.
        if (GameState.pendingGame) {
            GameState.resetSession();
        } else if (GameState.pendingState.equals("")) {
            finish();
            if (GameState.returnToDashboard && Dashboard.dashboardHandler != null) {
                Dashboard.dashboardHandler.sendEmptyMessage(1120);
            }
            return;
        }
        // Eleven views cover the largest hand, matching the 11 entries in the first cardOffsets
        // row.
        this.handCards = new ImageViewClass[11];
        i2 = 0;
        while (i2 < this.handCards.length) {
            this.handCards[i2] = new ImageViewClass(this);
            this.handFrame.addView(this.handCards[i2]);
            this.handCards[i2].setOnTouchListener(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.handCards[i2].getLayoutParams();
            params.width = this.cardWidth;
            params.height = this.cardHeight;
            // Cards are spaced cardSpacing apart on a 1280-wide basis. Card 3 gets
            // scaleTo1280(240).
            params.leftMargin = this.screenScaler.scaleTo1280(this.cardSpacing * i2);
            // The margin is negative, so cards toward the ends of the fan sit lower, by 46 units
            // at the edges and 15 in the middle.
            params.bottomMargin = scaleToScreen(-this.cardOffsets[0][i2]);
            params.gravity = 80;
            this.handCards[i2].setRotation(this.cardOffsetsY[0][i2]);
            this.handCards[i2].setVisibility(View.INVISIBLE);
            this.handCards[i2].setImageResource(R.drawable.back_card);
            i2++;
        }
        this.deckCards.clear();
        this.deckCards.size();
        // Card layout runs after a 500 ms delay.
        uiHandler.postDelayed(new PlayingCardLayoutTask(this), 500);
        if (GameState.hasTimer && GameState.timerRemaining > 0) {
            startTimer(GameState.timerRemaining);
        }
        this.leftAnimation = (AnimationDrawable) this.leftIndicator.getBackground();
        this.rightAnimation = (AnimationDrawable) this.actionImageB.getBackground();
        if (GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1059);
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        GameState.appActive = true;
        GameState.skipFlag = false;
        GameState.pendingAction = false;
        try {
            // hasDrawn becomes true only when the pending state's "en" field is "RGTI". If parsing
            // fails it stays false.
            this.hasDrawn = new JSONObject(GameState.pendingState).getString("en").equals("RGTI");
        } catch (Exception e) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
            e.printStackTrace();
        }

        // The state must be applied before pendingState is cleared, which happens two lines below.
        applyGameState(GameState.pendingState);
        GameState.sendLtidPending = false;
        GameState.pendingDialog = false;
        GameState.pendingState = "";
        // One full turn per second around the view's centre, repeated without end. Here 1 means
        // RELATIVE_TO_SELF for the pivots and RESTART for the mode.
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
        this.messageText3.setText(PrefrenceManager.formatAmount(PrefrenceManager.getSecondaryBalance()));
        this.messageText2.setText(PrefrenceManager.formatAmount(PrefrenceManager.getPrimaryBalance()));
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
        // isAnimating is set only when some running task's top activity belongs to this package.
        // onResume clears it again.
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
        // Publishes this screen's handler and context so other code can reach it while it is
        // paused.
        GameState.uiHandler = uiHandler;
        SessionState.context = this;
        SessionState.activity = this;
        PrefrenceManager.isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.isAnimating) {
            this.isAnimating = false;
        }
        GameState.appActive = true;
        GameState.pausedFlag = false;
        GameState.uiHandler = uiHandler;
        SessionState.context = this;
        SessionState.activity = this;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Only the first non-null handler in this chain is notified.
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
        PrefrenceManager.isForeground = true;
        // The flag is cleared before sending, so the game start goes out once per pending request.
        if (GameState.sendLtidPending) {
            GameState.sendLtidPending = false;
            GameState.pendingState = "";
            this.gameState2.show();
            this.gameState2.setMessage(getString(R.string.loader_msg));
            GameMessageSender.sendGameStart(lastGameId, "", "", "");
        }
        this.deckCards.clear();
        this.deckCards.size();
        uiHandler.postDelayed(new PlayingCardLayoutTask(this), 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are dropped when focus is lost, so they are reapplied on regaining focus
        // from API 19 up.
        if (this.sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw coordinates are screen-based, so they stay valid while the dragged card's own
        // margins change under the finger.
        this.dragOffsetX = (int) motionEvent.getRawX();
        this.dragOffsetY = (int) motionEvent.getRawY();
        int x = (int) motionEvent.getX();
        motionEvent.getY();
        // Screen x of the touched card's left edge
        this.cardLeftX = this.dragOffsetX - x;
        int shiftIndex = 0;
        for (int size = 0; size < this.handCards2.size(); size++) {
            // Only the first handCards2.size() views respond, so spare views beyond the current
            // hand size never take touches.
            if (!this.cardsRevealed && this.touchEnabled && view == this.handCards[size]) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    this.handFrame.bringToFront();
                    this.actionLayout.bringToFront();
                    this.fromIndex = size;
                    // The index is kept only when reordering is allowed. Otherwise nothing stays
                    // selected.
                    this.selectedIndex2 = this.allowReorder ? size : -1;
                    layoutHandCards();
                    FrameLayout.LayoutParams touchLayout2 = (FrameLayout.LayoutParams) this.handCards[size].getLayoutParams();
                    // Keeps the gap between the finger and the card's margins so the card does not
                    // jump under the finger. With the finger at x 500 and leftMargin 400,
                    // cardSpacingX is 100, and a later move to 560 puts leftMargin at 460.
                    this.cardSpacingX = this.dragOffsetX - touchLayout2.leftMargin;
                    this.cardSpacingY = this.dragOffsetY - touchLayout2.topMargin;
                    touchLayout2.bottomMargin = scaleToScreen(20);
                    // The lifted card is drawn 20% larger. With a width of 148 this gives 177,
                    // since the cast truncates.
                    touchLayout2.width = (int) (((float) this.cardWidth) * 1.2f);
                    touchLayout2.height = (int) (((float) this.cardHeight) * 1.2f);
                    this.handCards[size].setLayoutParams(touchLayout2);
                    this.handCards[size].setRotation(0.0f);
                    // Cards whose string contains "j" switch to the image for their suffix while
                    // lifted.
                    if (this.handCards2.get(size).contains("j")) {
                        this.handCards[size].setImageResource(getCardResId(jokerSuffix(this.handCards2.get(size))));
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_UP) {
                    resetCardOrder();
                    int selected = this.allowReorder ? this.fromIndex : -1;
                    this.selectedIndex2 = selected;
                    // A real move needs three things: a slot was hit during the drag, it differs
                    // from the start slot, and drops are allowed. Anything else is handled as a
                    // tap.
                    if (this.fromIndex != this.meldEndIndex && this.meldEndIndex != -1 && this.allowDrop) {
                        // Move the dragged card to its drop position
                        String cardData = this.handCards2.get(this.fromIndex);
                        this.handCards2.remove(this.fromIndex);
                        this.handCards2.add(this.meldEndIndex, cardData);
                        this.handCards2.toString();
                        if (this.fromIndex != this.meldEndIndex && this.meldEndIndex != -1) {
                            this.selectedIndex2 = -1;
                            // In multiplayer, jokers are resolved before meld detection, and the
                            // move is reported with the "CardMove" tag.
                            findMelds(this.isMultiplayer ? resolveJokers(this.handCards2) : this.handCards2, "CardMove");
                            this.handCards2.toString();
                            resetCardOrder();
                        } else {
                            this.selectedIndex2 = !this.allowReorder ? -1 : this.fromIndex;
                        }
                    } else {
                        // A tap only affects deadwood for a card outside any group (group index
                        // -1). Tapping the card that matches lastDiscard takes its own path
                        // instead.
                        if (selected != -1 && this.handCards[selected].getGrpInd() == -1) {
                            if (!this.lastDiscard.equals(this.handCards2.get(this.selectedIndex2))) {
                                updateDeadwood(true);
                            } else {
                                onLastDiscardSelected();
                            }
                        }
                        layoutHandCards();
                    }
                    int i3 = this.selectedIndex2;
                    if (i3 != -1 && this.allowDrop) {
                        this.lastPlayedCard = this.handCards2.get(i3);
                        // The banner is shown and enabled only when the chosen card, joker suffix
                        // stripped, differs from the last discard.
                        this.bannerImageView.setVisibility(!this.lastDiscard.equals(jokerSuffix(this.lastPlayedCard)) ? View.VISIBLE : View.GONE);
                        this.bannerImageView.setEnabled(!this.lastDiscard.equals(jokerSuffix(this.lastPlayedCard)));
                    } else {
                        this.bannerImageView.setVisibility(View.GONE);
                    }
                    // Clears all drag state so the next ACTION_DOWN starts from scratch.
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
                        touchLayout.leftMargin = this.dragOffsetX - this.cardSpacingX;
                        // The card is bottom-anchored (gravity 80 is Gravity.BOTTOM), so upward
                        // finger movement has to become a larger bottom margin. That is why the
                        // sign is flipped.
                        touchLayout.bottomMargin = -(this.dragOffsetY - this.cardSpacingY);
                        this.handCards[size].setLayoutParams(touchLayout);
                        // With drops disabled the card still follows the finger, but no slot is
                        // tracked and the event is reported as unhandled.
                        if (!this.allowDrop) {
                            return false;
                        }
                        for (int index = 0; index < this.deckCards.size(); index++) {
                            // Here each deckCards entry gives one slot's x range, with screenX as
                            // the left bound and screenY as the right. A slot is hit when the
                            // dragged card's left edge falls inside it. While the list is empty,
                            // which it is right after onCreate and onResume clear it, no slot can
                            // be hit.
                            if (index < this.handCards2.size() && this.cardLeftX >= this.deckCards.get(index).screenX && this.cardLeftX <= this.deckCards.get(index).screenY) {
                                this.meldEndIndex = index;
                                // If the drag has no start index yet, the first slot hit becomes
                                // the start.
                                if (this.fromIndex == -1) {
                                    this.fromIndex = index;
                                }
                                int lastInsert = this.lastInsertIndex;
                                // This is the first slot change since the press, so it is measured
                                // against the touched card's own index.
                                if (lastInsert == -1) {
                                    if (index > size) {
                                        // Dragged right: shift cards up to the target to the left
                                        swapCards(this.fromIndex, index);
                                        this.lastInsertIndex = this.meldEndIndex;
                                        int moveIndex = 0;
                                        // Closes the gap. Cards 0 to index, skipping the dragged
                                        // one, are packed at consecutive spacing, for example 0,
                                        // 80, 160 before scaling.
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
                                    if (index < size) {
                                        // Dragged left: shift cards from the target on to the right
                                        swapCards(this.fromIndex, index);
                                        int cardIndex = this.meldEndIndex;
                                        // Cards from the target onward move one slot to the right.
                                        // Each is raised as it goes so the rightmost card ends up
                                        // on top.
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
                                // Later slot changes are measured from the previous insert point.
                                // Here cardOrder maps a slot position to the view shown there.
                                if (index > lastInsert) {
                                    swapCards(lastInsert, index);
                                    int target = this.meldEndIndex;
                                    int count = target + 1;
                                    // When the previous insert was at slot 0, one fewer leading
                                    // slot is re-laid out.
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
                                            // Raises the views in position order so each card
                                            // overlaps the one to its left.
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
                        // Once the card has left its start slot, no card counts as played or
                        // selected.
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
        // Touches on views other than live hand cards fall through as unhandled.
        this.handFrame.invalidate();
        return false;
    }
}

package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.RoundScore;
import app.model.ScreenPoint;
import app.network.FontLoader;
import app.network.GameState;
import app.network.PendingEvent;
import app.network.SessionHelper;
import app.ui.callbacks.PlayingCardRevealTask;
import app.ui.callbacks.PlayingLayoutRunnable2;
import app.ui.callbacks.PlayingStartAnimationListener;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

/**
 * Game table screen. It holds the hand, deck and discard views and the round and turn timers, and
 * it lays out and animates the cards.
 */
public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {
    public static Handler uiHandler;
    public static String jokerLabel = "joker";
    public ImageView bottomRobotDragon;
    public ImageView bottomRobotTxt;
    public RelativeLayout bettingLayout;
    public TextView statusText;
    public TextView infoText;
    public ImageView closedDeckIcon;
    public ImageView discardPileView;
    public ImageView avatarImageA;
    public ImageView deckHighlight;
    public ImageView backIcon;
    public ImageView closeDeckImg;
    public TextView countdownText;
    public TextView ipWarningText;
    public ImageView closeGlow;
    public RelativeLayout topFrame;
    public int deadwoodCount;
    public TextView titleText;
    public ImageView chatBtn;
    public TextView deckCountText;
    public ImageView helpImg;
    public TextView actionText;
    public FrameLayout chatFrame;
    public Dialog chatDialog;
    public Dialog exitDialog;
    public FrameLayout overlayFrame;
    public LinearLayout actionLayout;
    public FontLoader gameController;
    public TextView scoreText;
    public CountDownTimer chatTimer;
    public ImageView btnNew;
    public CountDownTimer meldCountDownTimer;
    public FrameLayout boardFrame;
    public ImageView btnFaceup;
    public FrameLayout backBtn;
    public ImageView btnDiscard;
    public NotificationManager notificationManager;
    public ImageView closeButton;
    public CountDownTimer turnTimer;
    public ImageView leftImage;
    public MagicTextView inviteText;
    public ImageView bottomLeftIcon;
    public Handler delayHandler;
    public CircleImageView avatarView;
    public LinearLayout navLayout;
    public HoloCircleSeekBar betSeekBar;
    public ImageView rightImage;
    public FrameLayout frameIcon;
    public MagicTextView messageText;
    public FrameLayout giftFrameB;
    public ImageView handBackground;
    public MagicTextView gameInfoText;
    public ImageView actionImageB;
    public ImageView hintImage;
    public LinearLayout meldLayout;
    public ImageView avatarImage;
    public TextView alertMsg;
    public TextView actionTextA;
    public AnimationDrawable leftAnimation;
    public AnimationDrawable rightAnimation;
    public Dialog waitDialog;
    public TextView betAmt;
    public TextView betAmtTxt;
    public SessionHelper sessionHelper;
    public TextView roundText;
    public HoloCircleSeekBar betSeekBar2;
    public TextToSpeech speech;
    public FrameLayout handFrame;
    public FrameLayout actionFrame;
    public ImageView scoreImg;
    public ImageView bottomGift;
    public Animation slideAnimation;
    public LinearLayout[] seatLayouts = new LinearLayout[3];
    public TextView[] playerLabels = new TextView[3];
    public ImageViewClass[] handCards = new ImageViewClass[11];
    public ArrayList<RoundScore> cardStrengths = new ArrayList<>();
    public GameState screenScaler = GameState.getInstance();
    public ArrayList<String> handCards2 = new ArrayList<>();
    public ArrayList<String> discardPile = new ArrayList<>();
    public ArrayList<String> opponentCards = new ArrayList<>();
    public boolean canDiscard = false;
    public boolean soundEnabled = true;
    public String jokerMode = "jokermode";
    public int discardCount = 0;
    public int selectedIndex = 0;
    public int deckSize = 52;
    public String lastDiscard = "";
    public boolean drawn2 = false;
    public boolean hasDrawn = false;
    public int seekbarProgress = 100;
    public boolean allowReorder = false;
    public boolean backEnabled = true;
    /**
     * These are ARGB tints with alpha 0x50, picked by group index modulo 3.
     */
    public String[] groupColors = {"#5095FBA1", "#5098CFFE", "#50FEFA98"};
    public String discardCard = "";
    public ArrayList<ScreenPoint> deckCards = new ArrayList<>();
    public long potValue = 0L;
    public int roundNumber = 0;
    public long countdownSeconds = 5L;
    public long defaultTimeoutMs = GameState.defaultTimeout;
    public boolean isWaiting = false;
    /**
     * The rows hold 11, 10, 8 and 7 vertical offsets, one per card position; layoutHandCards reads
     * only row 0.
     */
    public int[][] cardOffsets = {{46, 35, 26, 20, 16, 15, 16, 20, 26, 35, 46}, {40, 30, 23, 18, 15, 15, 18, 23, 30, 40},
            {27, 21, 17, 15, 15, 17, 21, 27}, {24, 19, 16, 15, 16, 19, 24}};
    public int playerIndex = 0;
    public int opponentIndex = 1;
    public ImageViewClass[] opponentCardViews = new ImageViewClass[6];
    public int cardWidth = 148;
    public int cardHeight = 196;
    public boolean isAnimating = false;
    public int selectedIndex2 = -1;
    public boolean cardsRevealed = false;
    public boolean isDragging = false;
    public boolean allowDrop = true;
    public int cardSpacing = 80;
    public int maxDeadwood = 10;
    public ArrayList<PendingEvent> giftItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> chatHistory = new ArrayList<>();

    // Resolves the drawable for a card code; joker codes are mapped onto the joker drawables.
    public final int getCardResId(String input) {
        // Any code containing "j" takes the joker path. A normal code such as "h-10" maps to the
        // drawable "card_h_10", and an unknown name gives 0 from getIdentifier.
        if (!input.contains("j")) {
            return getResources().getIdentifier("card_" + input.replace("-", "_"), "drawable", getPackageName());
        }
        else
        {
            // Codes longer than three characters carry a joker suffix. "-j-0" or "-j-1" is
            // stripped and "j-0-" is put in front, so "h-5-j-1" becomes "j-0-h-5" and then the
            // resource name "j_0_h_5". Shorter joker codes only have their dashes turned into
            // underscores.
            if (input.length()>3)
                input ="j-0-"+input.replace(input.contains("j-0") ?"-j-0" : "-j-1","");
            return getResources().getIdentifier(input.replace("-", "_"), "drawable", getPackageName());
        }
    }

    // Scales a value laid out for a 720 px wide screen to the current screen width.
    public final int scaleToScreen(int value) {
        // Integer maths truncates. At 1080 px, 46 becomes 69 and 10 becomes 15; negative inputs
        // round toward zero.
        return (GameState.screenWidthScaled * value) / 720;
    }

    /**
     * Ties go to the later card because of >=. An empty list throws IndexOutOfBoundsException from
     * get(0).
     */
    public String getHighestCard(ArrayList<String> cards) {
        String result = "";
        int val=0;
        cards.toString();
        val = getCardValue(cards.get(0));
        result = cards.get(0);
        for (int i = 0; i < cards.size(); i++) {
            if (getCardValue(cards.get(i)) >= val) {
                val = getCardValue(cards.get(i));
                result = cards.get(i);
            }
        }
    return result;
    }

    /**
     * Sums getLeft up to the first view whose parent is the root view, giving a left offset
     * relative to that root. A null view gives 0.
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
     * Same walk as getAbsoluteLeft, but using top offsets.
     */
    public final int getAbsoluteTop(View myView) {
        if (myView == null)
            return 0;
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getAbsoluteTop((View) myView.getParent());
    }

    public final String formatTime(long time) {
        String timeStr = "";
        // Single digits get a leading zero: 7 becomes "07", while 12 stays "12".
        if (time < 10) {
            timeStr = ("0" + time);
        } else {
            timeStr = ("" + time);
        }
        return timeStr;
    }

    public final void startRoundTimer(long elapsedMs) {
        roundText.setText(getString(R.string.round_txt,roundNumber));
        bottomLeftIcon.setVisibility((roundNumber>1 ? View.VISIBLE:View.GONE));
        bottomLeftIcon.setEnabled(roundNumber>1);
        bottomLeftIcon.setEnabled(true);
        try {
            countdownText.bringToFront();
            countdownText.setVisibility(View.VISIBLE);
            closeDeckImg.setVisibility(View.VISIBLE);
            deckCountText.setVisibility(View.VISIBLE);
            // Message 1059 is sent only when InviteToPlay has a live handler.
            if(InviteToPlay.handler!=null)
                InviteToPlay.handler.sendEmptyMessage(1059);

            // elapsedMs is multiplied by 1000, so it is taken as seconds. A value of 5 gives a
            // 5000 ms timer that ticks once a second.
            meldCountDownTimer=new CountDownTimer(elapsedMs*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // The label shows one less than countdownSeconds before it is decremented, so
                    // starting from 5 the ticks read 4, 3, 2 and so on.
                    countdownText.setText(getString(R.string.game_start_timer, (countdownSeconds - 1)));
                    countdownSeconds -= 1;
                    // Once the count reaches 2 or below, back is disabled and onBackPressed is
                    // called, and this repeats on every remaining tick.
                    if (countdownSeconds<=2)
                    {
                        backEnabled=false;
                        onBackPressed();
                    }
                }

                @Override
                public void onFinish() {
                    // Restored to 5 so the next round's countdown starts from the same value.
                    countdownSeconds=5;
                    bettingLayout.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE );
                    if(waitDialog!=null && waitDialog.isShowing()){
                        waitDialog.dismiss();
                    }
                    try {
                        if (PrefrenceManager.isSoundOn() && sessionHelper.canPlaySound(sessionHelper.context)) {
                            SessionHelper.soundPool.play(SessionHelper.startSoundId, sessionHelper.volume,
                                    sessionHelper.volume, 1, 0, 1.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After the countdown, back stays enabled only while the IP warning text is
                    // visible.
                    backEnabled =ipWarningText.getVisibility()==View.VISIBLE;
                }
            };
            meldCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void animateDeal() {
        // hasDrawn makes the deal run only once. Later calls only refresh the deadwood text until
        // something clears the flag.
        if (!hasDrawn) {
            hasDrawn = true;
            if (!isAnimating)
            {
                int xPos = getAbsoluteLeft(closeDeckImg) - getAbsoluteLeft(closedDeckIcon);
                int yPos = getAbsoluteTop(closeDeckImg) - getAbsoluteTop(closedDeckIcon);
                ScaleAnimation anim;
                AnimationSet deckAnim = new AnimationSet(true);
                // Starts offset by the distance between the two deck views and slides back to
                // closedDeckIcon's own place, so the card appears to travel from closeDeckImg.
                TranslateAnimation slideAnim = new TranslateAnimation((float) xPos, 0.0f, (float) yPos, 0.0f);
                slideAnim.setDuration(2000);
                slideAnim.setInterpolator(new LinearInterpolator());
                slideAnim.setFillAfter(false);
                // Pivot type 1 with 0.5 scales about the view's own centre. Repeat mode 2 with one
                // repeat plays the change once forward and once back.
                anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, 1,0.5f, 1,0.5f);
                anim.setDuration(1000);
                anim.setRepeatCount(1);
                anim.setRepeatMode(2);
                anim.setFillAfter(false);
                anim.setInterpolator(new LinearInterpolator());
                ScaleAnimation scaleIn = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1,0.5f, 1,0.5f);
                scaleIn.setDuration(1000);
                // The grow and squeeze animations each run 1000 ms forward and 1000 ms in reverse,
                // so each lasts about 2000 ms, matching the 2000 ms slide. This one starts 200 ms
                // late and ends near 2200 ms.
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
                // handCards is indexed by position in the hand list, so the hand must hold at most
                // 11 cards.
                for (int i = 0; i < handCards2.size(); i++) {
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
                        if (delayHandler == null) {
                            delayHandler = new Handler();
                        }
                        // Posted at 1000 ms, the moment the reveal animation has squeezed the card
                        // to zero width, so whatever the task changes happens while the card is
                        // edge-on.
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
                updatePlayerCards(playerIndex);
                // One card leaves the deck here, so the counter drops by one, for example from 52
                // to 51.
                int deckSize = this.deckSize - 1;
                this.deckSize = deckSize;
                deckCountText.setText(String.valueOf(deckSize));
                cardsRevealed = true;
            }
        }
        // The text reads as deadwood over limit, for example "7/10" with the default maxDeadwood
        // of 10.
        cardsRevealed = true;
        TextView textView = scoreText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(deadwoodCount);
        stringBuilder.append("/");
        stringBuilder.append(maxDeadwood);
        textView.setText(stringBuilder.toString());
    }

    public final void applyRoundState(int currentPlayerId, boolean isMeldPhase, boolean turnStarted, ArrayList pickedCard, ArrayList hand, ArrayList groups) {
        bettingLayout.bringToFront();
        bettingLayout.setVisibility(View.VISIBLE);
        cardsRevealed = true;
        this.allowDrop = true;
        gameInfoText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
        countdownText.setVisibility(View.GONE);
        closeButton.setEnabled(true);
        backBtn.setEnabled(true);
        bettingLayout.setVisibility(View.VISIBLE);
        this.backEnabled = true;
        int leftCards = this.deckSize;
        // A deck size of 54 or 52 is the full starting deck for joker and normal games, so the
        // player's cards are refreshed here only before any draw.
        if (leftCards == 54 || leftCards == 52) {
            updatePlayerCards(this.playerIndex);
        }
        updateTurnButtons(true, true);


        if (currentPlayerId == this.playerIndex) {
            this.canDiscard = isMeldPhase;
            this.isWaiting = false;
            // The incoming hand is taken only when this side holds no cards yet, as on the first
            // update of a round.
            if (this.handCards2.size() == 0) {
                this.handCards2.size();
                this.actionLayout.setVisibility(View.VISIBLE);
                this.handCards2.clear();
                // handCards2 now refers to the caller's list itself, so a change made through
                // either reference is seen by both.
                this.handCards2 = hand;
                showGroups(groups, false);
                this.hasDrawn = true;
                updatePlayerCards(this.playerIndex);
            }

            if (this.chatDialog != null && this.chatDialog.isShowing()) {
                this.chatDialog.dismiss();
            }
            if (this.exitDialog != null && this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
            }
            // The player's timer runs on betSeekBar2, starting full at 100.
            startTurnTimer(this.defaultTimeoutMs, this.betSeekBar2, 100.0f, this.playerIndex);
            try {
                if (PrefrenceManager.isSoundOn() && this.sessionHelper.canPlaySound(this.sessionHelper.context)) {
                    SessionHelper.soundPool.play(SessionHelper.turnSoundId, this.sessionHelper.volume,
                            this.sessionHelper.volume, 1, 0, 1.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.allowReorder = false;
            // The turn notification is posted only when isAnimating is set and GameState reports
            // no network.
            if (this.isAnimating) {
                PrefrenceManager.clearSession();
                if (!GameState.networkOk) {
                    String CHANNEL_ID;
                    Notification notification;
                    if (this.notificationManager == null) {
                        this.notificationManager = (NotificationManager) getSystemService("notification");
                    }
                    CHANNEL_ID = getString(R.string.no_internat);
                    CharSequence name = getString(R.string.no_internet_msg);
                    b.h.b.n mBuilder;
                    PendingIntent pendingIntent;
                    Intent notificationIntent;
                    if (Build.VERSION.SDK_INT >= 26) {
                        // The channel is looked up by an id taken from a string resource and is
                        // created only once. On API 26 and up a notification needs a channel.
                        if (this.notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, 4);
                            mChannel.enableVibration(true);
                            this.notificationManager.createNotificationChannel(mChannel);
                        }
                        mBuilder = new b.h.b.n(this,CHANNEL_ID);
                        notificationIntent = new Intent(this, Playing.class);
                        notificationIntent.setFlags(603979776);
                        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                        mBuilder.d(getString(R.string.turn_noti));
                        mBuilder.u.icon = R.mipmap.noti_icon;
                        mBuilder.c(getString(R.string.app_name));
                        mBuilder.e(-1);
                        mBuilder.f(16, true);
                        mBuilder.f = pendingIntent;
                    } else {
                        mBuilder = new b.h.b.n(this,null);
                        notificationIntent = new Intent(this, Playing.class);
                        notificationIntent.setFlags(603979776);
                        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                        mBuilder.d(getString(R.string.turn_noti));
                        mBuilder.u.icon = R.mipmap.noti_icon;
                        mBuilder.c(getString(R.string.app_name));
                        mBuilder.e(-1);
                        mBuilder.f(16, true);
                        mBuilder.f= pendingIntent;
                        mBuilder.i = 1;
                    }
                    notification = mBuilder.a();
                    // A fixed notification id makes each new turn notice replace the previous one
                    // instead of stacking.
                    this.notificationManager.notify(666, notification);
                }
            }
            this.backEnabled =false;

            this.scoreText.setVisibility(View.VISIBLE);
            if (Playing.uiHandler != null) {
                Playing.uiHandler.postDelayed(new PlayingLayoutRunnable2(this, isMeldPhase, turnStarted), 200);
            }
            this.btnDiscard.setVisibility(View.GONE);
            // The last picked card is shown on the deck icon; an empty list leaves the icon
            // unchanged.
            if (pickedCard.size() >= 1) {
                this.closedDeckIcon.setImageResource(getCardResId((String) pickedCard.get(pickedCard.size() - 1)));
            }
        } else if (currentPlayerId == this.opponentIndex) {
            this.opponentCards = hand;
            startTurnTimer(this.defaultTimeoutMs, this.betSeekBar, 100.0f, this.opponentIndex);
        }
    }


    public final void layoutHandCards() {
        this.handCards2.toString();
        int count = -1;
        for (ImageViewClass cardView : this.handCards) {
            count++;
            if (count < this.handCards2.size()) {
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(this.cardWidth, this.cardHeight);
                // Each card moves cardSpacing (80) units further right per position before
                // scaling.
                layout.leftMargin = this.screenScaler.scaleSize(this.cardSpacing * count);
                // Row 0 of cardOffsets has 11 entries, one per hand view. Outer cards sink further
                // (46) than middle ones (15), which gives an arc. On a 720 px screen 46 stays 46
                // px; on a 1080 px screen it becomes 69 px.
                layout.bottomMargin = scaleToScreen(-cardOffsets[0][count]);
                layout.gravity = 80;
                if (this.selectedIndex2 == count) {
                    // The selected card is drawn 1.2 times larger: 148 by 196 becomes 177 by 235
                    // after truncation.
                    layout.width = (int) (((float) this.cardWidth) * 1.2f);
                    layout.height = (int) (((float) this.cardHeight) * 1.2f);
                } else {
                    layout.width = this.cardWidth;
                    layout.height = this.cardHeight;
                }
                if (cardView.getGrpInd() > -1) {
                    // Group indices cycle through the three tint colours, so group 3 uses the same
                    // colour as group 0.
                    cardView.setColorFilter(new PorterDuffColorFilter(Color.parseColor(groupColors[cardView.getGrpInd() % 3]), PorterDuff.Mode.SRC_ATOP));
                } else {
                    // DST mode keeps the card drawing as it is, so this removes any earlier group
                    // tint.
                    cardView.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.DST));
                }
                // Cards are brought forward in index order, so later cards overlap earlier ones.
                cardView.bringToFront();
                cardView.setRotation(cardRotations[0][count]);
                cardView.setVisibility(View.VISIBLE);
                cardView.setImageResource(getCardResId((String) this.handCards2.get(count)));
                cardView.setLayoutParams(layout);
            } else {
                // INVISIBLE hides unused views but they keep their layout space.
                cardView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the table between rounds. The chat and turn timers are cancelled before their views
     * are reset, so no tick lands on a half-reset screen.
     */
    public final void resetGame() {
        CountDownTimer countDownTimer = this.chatTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.cardsRevealed = true;
        this.allowDrop = true;
        this.isDragging = false;
        this.isWaiting = false;
        this.lastDiscard = "";
        this.canDiscard = false;
        this.allowReorder = false;
        resetTurnViews();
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
        CountDownTimer countDownTimer2 = this.turnTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        this.statusText.setVisibility(View.GONE);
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
        updatePlayerCards(this.playerIndex);
        updatePlayerCards(this.opponentIndex);
        // Only a jokerMode equal to "joker" gives the 54-card deck; the default "jokermode" gives
        // 52.
        if (jokerLabel.equals(this.jokerMode)) {
            this.deckSize = 54;
            this.deckCountText.setText(PrefrenceManager.formatNumber(54));
        } else {
            this.deckSize = 52;
            this.deckCountText.setText(PrefrenceManager.formatNumber(52));
        }
        updateDeckButtons(false, false);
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
        // Only the first opponent view is checked, so the six views are expected to be created
        // together or not at all.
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
        this.deckHighlight.setVisibility(View.INVISIBLE);
        this.betAmtTxt.setText("0");
        // While drawn2 is set, the deadwood text from the last round is kept.
        if (!this.drawn2) {
            this.scoreText.setText("0/0");
        }
        // Invite mode also resets the invite text, gift icons and avatars, and cancels the start
        // countdown timer.
        if (GameState.inviteMode) {
            this.bottomLeftIcon.setVisibility(View.GONE);
            this.countdownText.setVisibility(View.GONE);
            this.deckCards.clear();
            updateTurnButtons(false, false);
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
            updateDeckButtons(false, false);
        }
    }
}

/*
 * Runs a six-slot card betting table as an Android activity. onCreate sizes every view from a 1280
 * by 720 design to the screen and reads each slot's plus and minus multipliers from the launching
 * intent. The player steps the bet with the arrow buttons, and a slot's plus or minus button sends
 * a table action through GameMessageSender, shows the loading dialog and locks all bet buttons. A
 * round then plays as a chain of animations whose end listeners call the next step:
 * showBetDeduction, moveCardToSlot, flipCard, showResult and returnDeckCard, which unlocks the
 * buttons again. The chain reads shared public fields (vid, card, win, won, outcome, ibal,
 * finalReport), and while isPaused is set each step applies its end state at once instead of
 * animating.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlayingQuestAdapter;
import app.ui.callbacks.HollywoodArrowClickListener;
import app.ui.callbacks.HollywoodCloseListener;
import app.ui.callbacks.HollywoodDismissListener;
import app.ui.callbacks.HollywoodExitListener;
import app.ui.callbacks.HollywoodListTypeToken;
import app.ui.callbacks.HollywoodTableAnimationListener;
import app.ui.callbacks.TableMessageHandler;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.Quest;
import app.model.SurveyQuestion;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * Acts as the click, touch and long-click listener for its own views, so onClick, onTouch and
 * onLongClick each switch on the view id; the twelve slot buttons use the two anonymous listeners
 * below instead.
 */
public class HollywoodTable extends Activity
        implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Created in onCreate around a TableMessageHandler, copied into GameState.uiHandler in onPause
     * and onResume, and set to null in finish after its queue is emptied; RepeatChipTask,
     * onLongClick and showCardsInOrder post to it, and only showCardsInOrder checks it for null
     * first.
     */
    public static Handler uiHandler;
    /**
     * Uptime in milliseconds of the last click that opened or closed the quest popup or opened
     * help; onClick drops every click that arrives less than 1000 ms after it, so a tap at 5600 is
     * ignored when help opened at 5000.
     */
    public static long lastClickTime;
    /**
     * Static so that a second help click while it is showing is ignored and finish can dismiss it;
     * a new dialog is built on each help click when none is showing.
     */
    public static Dialog helpDialog;
    public FrameLayout questFromLayout;
    public RelativeLayout questPopupRelative;
    public ImageView closeQuest;
    public ImageView questImg;
    public TextView questTimerText;
    public TextView questClaimCounter;
    public RecyclerView questRecyclerView;
    public PlayingQuestAdapter questAdapter;
    public LinearLayout gems_Lin;
    public ImageView imgGems;
    public MagicTextView userGems;
    public LoadingDialog prDialog;
    public SessionHelper soundManager;
    public FontLoader fontManager;
    public ArrayList<Quest> questLists;
    public CountDownTimer questCountDownTimer;
    public FrameLayout anchorFrame;
    public LinearLayout gamesLayout;
    /**
     * API level stored by hideSystemUi; it stays 0 until that runs, so onWindowFocusChanged does
     * nothing before onCreate reaches hideSystemUi.
     */
    public int sdkVersion;
    public ImageView backCard;
    public ImageView lockFrame;
    /**
     * Reused by showAlert: a new dialog is built only when none exists or the last one is no
     * longer showing, so at most one alert is visible at a time.
     */
    public Dialog dAlert;
    public ImageView wonLoss;
    public FrameLayout chipsFrm;
    public TextView myChips;
    public TextView txtStatus;
    public TextView myBal;
    public TextView txtBet;
    public ImageView barMinus;
    public ImageView barPlus;
    public ImageView btnClose;
    /**
     * The six-entry per-slot arrays share one index with betSlots, multiPlier and divPlier: index
     * 0 is slot A and index 5 is slot F.
     */
    public ImageView[] imgCard = new ImageView[6];
    public TextView[] TXTSmallName = new TextView[6];
    public TextView[] plusBetLabels = new TextView[6];
    public TextView[] plusBetAppliedBtn = new TextView[6];
    public ImageView[] greenStar = new ImageView[6];
    public TextView[] minusBetLabels = new TextView[6];
    public TextView[] minusBetAppliedBtn = new TextView[6];
    public ImageView[] redStars = new ImageView[6];
    /**
     * Five rows of the last-games panel; row i shows finalReport entry i and is filled by
     * showLastFive.
     */
    public RelativeLayout[] gamesFrame = new RelativeLayout[5];
    public TextView[] txtSequence = new TextView[5];
    public TextView[] txtAmount = new TextView[5];
    public TextView[] txtWL = new TextView[5];
    public ImageView[] coin = new ImageView[5];
    /**
     * Singleton supplying scaleTo1280 for widths and scaleFloatHeight for text sizes; heights go
     * through this class's scaleHeight.
     */
    public GameState layoutScale = GameState.getInstance();
    /**
     * Hold state of the bet arrows: onLongClick sets a flag, onTouch clears it on release or
     * cancel, and RepeatChipTask keeps stepping only while one is set.
     */
    public boolean RightKeyPressed = false;
    public boolean LeftKeyPressed = false;
    /**
     * Milliseconds between steps of a held arrow, giving about ten steps per second.
     */
    public long repeatDelay = 100L;
    /**
     * Both the step and the floor of the bet: the arrows add or subtract 100, and the bet cannot
     * be stepped below 100.
     */
    public int dAmount = 100;
    /**
     * Slot labels sent as the slot id in table actions; the array position is the slot index used
     * by all per-slot views.
     */
    public String[] betSlots = {"A", "B", "C", "D", "E", "F"};
    public ArrayList<String> users = new ArrayList<>();
    /**
     * Index of the slot holding the dealt card; returnDeckCard indexes imgCard with it, so it must
     * hold 0 to 5 before a round reaches that step.
     */
    public int vid = -1;
    /**
     * Read by showResult only for a won round: 0, or 1 together with vid from 0 to 5, leads to
     * onRoundEnd.
     */
    public int outcome = -1;
    /**
     * Picks the sign, colour and slide direction of the chips text in showResult.
     */
    public boolean won = false;
    /**
     * Card name drawn on the returning deck card by returnDeckCard, resolved through
     * cardResourceId.
     */
    public String card = "";
    /**
     * Round payout: 0 skips the chips text and goes straight to returnDeckCard, any value at or
     * below 0 shows the loss banner, and a negative value is printed as its absolute value.
     */
    public long win = 0L;
    /**
     * Balance written to myBal once the result slide ends, or at once when paused.
     */
    public long ibal = 0L;
    /**
     * History rows for the last-games panel; showLastFive draws index 0 as the highlighted top row
     * and shows at most the first five entries.
     */
    public ArrayList<Objectified> finalReport = new ArrayList<>();
    /**
     * Finds which plus button was tapped by comparing identities, checks the bet against the chip
     * balance, then sends the bet and locks the table until returnDeckCard unlocks it. A view that
     * is not one of the six buttons returns before any sound plays.
     */
    public View.OnClickListener betPlusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = 0;
            while (true) {
                if (index >= plusBetLabels.length) {
                    return;
                }
                if (view == plusBetAppliedBtn[index]) {
                    break;
                }
                index++;
            }
            soundManager.playClickSound();
            // The whole bet must be covered by the balance: with 400 chips a bet of 500 brings up
            // the buy alert, while a bet of 400 passes.
            if (defaultBet > PrefrenceManager.getChips()) {
                showAlert(HollywoodTable.this, "Buy Gold", "cancel",
                        getString(R.string.not_enough_gold_msg), "Buy Gold!");
            } else {
                prDialog.show();
                prDialog.setMessage("Please Wait...");
                // Sends the slot label, the current bet and 1 for the plus side; the minus
                // listener sends 0.
                GameMessageSender.sendTableAction(betSlots[index], defaultBet, 1);
                // Disabling all twelve slot buttons keeps a second bet from going out while this
                // one is in progress, and the green star marks the chosen slot.
                setBetButtonsEnabled(false);
                setStarVisibility(true, index);
            }
        }
    };
    /**
     * Same identity lookup as the plus listener but against the minus buttons; it adds the
     * divPlier check below, sends flag 0 and marks the slot with a red star.
     */
    public View.OnClickListener betMinusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = 0;
            while (true) {
                if (index >= minusBetLabels.length) {
                    return;
                }
                if (view == minusBetAppliedBtn[index]) {
                    break;
                }
                index++;
            }
            soundManager.playClickSound();
            float bet = defaultBet;
            // The sell-side stake is the slot's minus multiplier times the current bet, and it
            // must fit in the chips left after the bet itself. For example, a bet of 100 with a
            // multiplier of 2.5 needs 250, so 400 chips pass (400 - 100 = 300) while 300 chips
            // bring up the alert (300 - 100 = 200). A slot with no divPlier entry does nothing.
            if (index >= divPlier.size()) {
                return;
            }
            // Float product, so a multiplier of 1.5 on a bet of 300 gives 450.0, which is then
            // compared with the long chip difference after widening.
            float required = divPlier.get(index).floatValue() * bet;
            long chips = PrefrenceManager.getChips();
            if (required > chips - defaultBet) {
                showAlert(HollywoodTable.this, "Buy Gold", "cancel",
                        getString(R.string.not_enough_gold_msg), "Buy Gold!");
            } else {
                prDialog.show();
                prDialog.setMessage("Please Wait...");
                GameMessageSender.sendTableAction(betSlots[index], defaultBet, 0);
                setBetButtonsEnabled(false);
                setStarVisibility(false, index);
            }
        }
    };
    /**
     * Field initialisers run in declaration order, so this reads dAmount after it is set and
     * starts at 100; the arrows keep it in steps of 100 between 100 and 300000.
     */
    public long defaultBet = dAmount;
    /**
     * Plus and minus multipliers parsed in onCreate, one per slot in the order the intent lists
     * them; divPlier gates the minus listener, so a slot past its size cannot be bet on the minus
     * side.
     */
    public ArrayList<Float> multiPlier = new ArrayList<>();
    public ArrayList<Float> divPlier = new ArrayList<>();
    /**
     * Base animation time in milliseconds: the card move takes 1000, the result banner 2000 and
     * the card's return 500.
     */
    public long duration = 1000L;
    /**
     * Set by onPause and cleared by onResume; each step of the round chain checks it and, when
     * set, applies its end state without animating so the round still completes.
     */
    public boolean isPaused = false;
    /**
     * Five gem images created in onCreate inside chipsFrm and left invisible there.
     */
    public ImageView[] gemImgs = new ImageView[5];

    /**
     * Buzzes for 100 ms only when the vibrate preference is on; RepeatChipTask calls it once per
     * held step.
     */
    public static void vibrate2(HollywoodTable hollywoodTable) {
        if (PrefrenceManager.isVibrateOn()) {
            ((Vibrator) hollywoodTable.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
        }
    }

    /**
     * Builds and shows the two-button alert: string becomes the confirm button text, string2 the
     * cancel text, string3 the message and string4 the title. Confirm is wired to
     * HollywoodExitListener and cancel to HollywoodDismissListener. The dialog is not cancelable,
     * so one of the two buttons must be pressed to leave it. Nothing happens while an alert is
     * already showing.
     */
    public static void showAlert(HollywoodTable hollywoodTable, String string, String string2, String string3, String string4) {
        if (hollywoodTable.dAlert == null || !hollywoodTable.dAlert.isShowing()) {
            hollywoodTable.dAlert = new Dialog(hollywoodTable, R.style.DailogTheme);
            hollywoodTable.dAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            hollywoodTable.dAlert.setContentView(R.layout.alert_popup);
            hollywoodTable.dAlert.setCancelable(false);
            hollywoodTable.dAlert.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // Sizes follow the 1280 by 720 design; on a 1080 px tall screen the 424 px panel
            // height becomes 636 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hollywoodTable.dAlert.findViewById(R.id.background).getLayoutParams();
            layoutParams.width = hollywoodTable.layoutScale.scaleTo1280(744);
            layoutParams.height = hollywoodTable.scaleHeight(424);
            TextView tAlert = (TextView) hollywoodTable.dAlert.findViewById(R.id.title);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) tAlert.getLayoutParams();
            layoutParams2.topMargin = hollywoodTable.scaleHeight(30);
            tAlert.setTextSize(0, hollywoodTable.layoutScale.scaleFloatHeight(44.0f));
            tAlert.setTypeface(FontLoader.boogalooTypeface);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) hollywoodTable.dAlert.findViewById(R.id.center_linear).getLayoutParams();
            layoutParams3.topMargin = hollywoodTable.scaleHeight(100);
            layoutParams3.height = hollywoodTable.scaleHeight(295);
            TextView mAlert = (TextView) hollywoodTable.dAlert.findViewById(R.id.msg);
            mAlert.setText(string3);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) mAlert.getLayoutParams();
            layoutParams4.height = hollywoodTable.scaleHeight(211);
            layoutParams4.width = hollywoodTable.layoutScale.scaleTo1280(690);
            mAlert.setTextSize(0, hollywoodTable.layoutScale.scaleFloatHeight(35.0f));
            mAlert.setTypeface(FontLoader.boogalooTypeface);
            TextView dAlertOk = (TextView) hollywoodTable.dAlert.findViewById(R.id.yes);
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) dAlertOk.getLayoutParams();
            layoutParams5.width = hollywoodTable.scaleHeight(200);
            layoutParams5.height = hollywoodTable.scaleHeight(84);
            dAlertOk.setText(string);
            dAlertOk.setTextSize(0, hollywoodTable.layoutScale.scaleFloatHeight(34.0f));
            dAlertOk.setTypeface(FontLoader.boogalooTypeface);
            TextView dAlertCc = (TextView) hollywoodTable.dAlert.findViewById(R.id.no);
            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) dAlertCc.getLayoutParams();
            layoutParams6.width = hollywoodTable.scaleHeight(200);
            layoutParams6.height = hollywoodTable.scaleHeight(84);
            dAlertCc.setTextSize(0, hollywoodTable.layoutScale.scaleFloatHeight(34.0f));
            dAlertCc.setTypeface(FontLoader.boogalooTypeface);
            dAlertCc.setVisibility(View.VISIBLE);
            dAlertCc.setText(string2);
            dAlertOk.setOnClickListener(new HollywoodExitListener(hollywoodTable));
            dAlertCc.setOnClickListener(new HollywoodDismissListener(hollywoodTable));
            tAlert.setText(string4);
            PrefrenceManager.showDialog(hollywoodTable.dAlert);
        }
    }

    /**
     * Slides the deck card (backCard) onto slot n and then hands over to flipCard with card name
     * string. The offset is the difference of root-relative positions: a slot at left 300 with the
     * deck at 900 gives dx -600. With fill-after off the deck card snaps back when the slide ends,
     * so the end listener hides it and shows imgCard[n] face down in its place before flipping;
     * showLastFive also runs here, so the history panel refreshes as the card lands.
     */
    public final void moveCardToSlot(final String string, final int n) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
                getAbsoluteLeft(this.imgCard[n]) - getAbsoluteLeft(this.backCard),
                0.0f,
                getAbsoluteTop(this.imgCard[n]) - getAbsoluteTop(this.backCard));
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                HollywoodTable.this.imgCard[n].setBackgroundResource(R.drawable.back_card);
                HollywoodTable.this.imgCard[n].setVisibility(View.VISIBLE);
                HollywoodTable.this.flipCard(string, n);
                HollywoodTable.this.backCard.setVisibility(View.INVISIBLE);
                HollywoodTable.this.showLastFive();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                HollywoodTable.this.soundManager.playCardSound();
            }
        });
        // The deck frame is brought to the front so the sliding card draws over the slot views it
        // crosses.
        if (!this.isPaused) {
            this.anchorFrame.bringToFront();
            this.backCard.startAnimation(translateAnimation);
        } else {
            // Paused: the same end state as the listener above, reached at once without the slide
            // or its card sound.
            this.imgCard[n].setBackgroundResource(R.drawable.back_card);
            this.imgCard[n].setVisibility(View.VISIBLE);
            this.flipCard(string, n);
            this.backCard.setVisibility(View.INVISIBLE);
            this.showLastFive();
        }
    }

    /**
     * Starts a round's animation chain: shows -l in red on myChips and lets it sink 150 scaled
     * pixels over 2 s, then writes balance l2 to myBal and moves card string to slot n. For
     * example l = 500 and l2 = 4500 shows "-500" sinking and leaves 4500 displayed. When paused it
     * goes straight to the card move and the final balance.
     */
    public final void showBetDeduction(final long l, final String string, final int n, final long l2) {
        this.myChips.setTextColor(Color.parseColor("#f44336"));
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, scaleHeight(150));
        translateAnimation.setDuration(2000L);
        translateAnimation.setFillAfter(false);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The new balance appears only once the deduction text has finished sinking.
                HollywoodTable.this.myBal.setText(PrefrenceManager.formatNumber(l2));
                HollywoodTable.this.moveCardToSlot(string, n);
                HollywoodTable.this.myChips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                HollywoodTable.this.soundManager.play();
            }
        });
        if (!isPaused) {
            this.myChips.setText("-" + PrefrenceManager.formatNumber(l));
            this.myChips.setVisibility(View.VISIBLE);
            this.myChips.startAnimation(translateAnimation);
        } else {
            moveCardToSlot(string, n);
            myChips.setVisibility(View.INVISIBLE);
            myBal.setText(PrefrenceManager.formatNumber(l2));
        }
    }

    /**
     * Enables or disables all twelve slot buttons together; both arrays hold six entries, so the
     * minus array's length bounds both.
     */
    public final void setBetButtonsEnabled(boolean n) {
        for (int i = 0; i < minusBetAppliedBtn.length; i++) {
            minusBetAppliedBtn[i].setEnabled(n);
            plusBetAppliedBtn[i].setEnabled(n);
        }
    }

    /**
     * Flips slot n's card: the X scale shrinks to 0 over 750 ms and, with one reversed repeat,
     * grows back over the next 750 ms, 1500 ms in all. The delayed swap fires at the 750 ms point,
     * when the card is edge-on, so the face appears as it widens. The end listener set below calls
     * showResult; when paused, the face is set at once and showResult runs directly.
     */
    public final void flipCard(final String string, final int n) {
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(750L);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);
        // Swap to the card face halfway through the flip
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getIdentifier yields 0 for an unknown name, and a background resource of 0
                // clears the background; the catch covers failures such as a null card name.
                try {
                    HollywoodTable.this.imgCard[n].setBackgroundResource(cardResourceId(string));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 750L);
        if (!isPaused) {
            imgCard[n].startAnimation(scaleAnimation);
        } else {
            imgCard[n].setBackgroundResource(cardResourceId(string));
            showResult();
        }
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                HollywoodTable.this.showResult();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                HollywoodTable.this.soundManager.playCardSound();
            }
        });
    }

    /**
     * Reveals help pages one at a time: each page starts the info_in animation and becomes
     * visible, and its end listener reveals the next index while index is below 2, so pages 0, 1
     * and 2 appear in turn and the recursion stops there. Each start also queues a card sound 500
     * ms later on uiHandler, skipped when the handler is null.
     */
    public final void showCardsInOrder(final ImageView[] images, final int index) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.info_in);
        images[index].startAnimation(animation);
        images[index].setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (index < 2) {
                    HollywoodTable.this.showCardsInOrder(images, index + 1);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (HollywoodTable.uiHandler != null) {
                    HollywoodTable.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HollywoodTable.this.soundManager.playCardSound();
                        }
                    }, 500L);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Tears down what would outlive the activity: this class's dialogs, the socket dialogs held in
     * static SocketManager fields, and every pending post on uiHandler, so no RepeatChipTask or
     * delayed card sound runs afterwards. A failure while dismissing the socket dialogs is logged
     * through sendExceptionLog and closing carries on.
     */
    @Override
    public void finish() {
        if (HollywoodTable.helpDialog != null && HollywoodTable.helpDialog.isShowing()) {
            HollywoodTable.helpDialog.dismiss();
        }
        if (this.dAlert != null && this.dAlert.isShowing()) {
            this.dAlert.dismiss();
        }
        try {
            if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
                SocketManager.challengeDialog.dismiss();
            }
            if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
            if (SocketManager.reconnectPopup != null) {
                SocketManager.reconnectPopup.dismiss();
            }
        } catch (Exception ex) {
            GameMessageSender.sendExceptionLog(this, ">>HOLLYWOODTABLE ", "Method-FINISH", ex);
            ex.printStackTrace();
        }
        // Passing null removes every callback and message; nulling the static field then makes
        // later showCardsInOrder posts skip.
        if (HollywoodTable.uiHandler != null) {
            HollywoodTable.uiHandler.removeCallbacksAndMessages(null);
            HollywoodTable.uiHandler = null;
        }
        GameState.isHollywoodOpen = false;
        super.finish();
        // The exit animation is set right after super.finish, which is when
        // overridePendingTransition applies it.
        this.overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Shows the round result. The won or lost banner grows to 1.3 times its size while fading to
     * 0.4 over 2000 ms. A win of 0 ends the round through returnDeckCard at once. Otherwise
     * myChips shows the signed amount in green or red: a win slides the text up from 150 scaled
     * pixels into place, a loss slides it down by 150, and when that slide ends the deck card
     * returns and myBal shows ibal.
     */
    public final void showResult() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(duration * 2);
        scaleAnimation.setFillAfter(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(duration * 2);
        alphaAnimation.setFillAfter(false);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        if (!this.isPaused) {
            this.wonLoss.bringToFront();
            ImageView imageView = this.wonLoss;
            // A win of 0 or less picks the loss banner; a positive win picks the won banner.
            int n = win <= 0L ? R.drawable.you_loss_hollywood : R.drawable.you_won__hollywood;
            imageView.setBackgroundResource(n);
            this.wonLoss.setVisibility(View.VISIBLE);
            this.wonLoss.startAnimation(animationSet);
        }
        animationSet.setAnimationListener(new HollywoodTableAnimationListener(this));
        // A round with nothing won or lost skips the chips text and goes straight to returning the
        // card.
        if (this.win == 0) {
            this.returnDeckCard();
            return;
        }
        // For a won round, outcome 0, or outcome 1 with vid from 0 to 5, calls onRoundEnd; any
        // other combination skips it.
        if (this.won) {
            switch (this.outcome) {
                default:
                    break;
                case 0: {
                    this.onRoundEnd();
                    break;
                }
                case 1: {
                    switch (this.vid) {
                        default:
                            break;
                        case 1: {
                            this.onRoundEnd();
                            break;
                        }
                        case 2: {
                            this.onRoundEnd();
                            break;
                        }
                        case 3: {
                            this.onRoundEnd();
                            break;
                        }
                        case 4: {
                            this.onRoundEnd();
                            break;
                        }
                        case 5: {
                            this.onRoundEnd();
                            break;
                        }
                        case 0: {
                            this.onRoundEnd();
                            break;
                        }
                    }
                    break;
                }
            }
        }
        this.myChips.setTextColor(Color.parseColor(this.won ? "#76FF03" : "#f44336"));
        // The result sound plays before the pause check below, so it is played in both branches.
        soundManager.playResultSound();
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, this
                .won ? this.scaleHeight(150) : 0.0f, this.won ? 0.0f : this.scaleHeight(150));
        translateAnimation.setDuration(2000L);
        translateAnimation.setFillAfter(false);
        translateAnimation.setInterpolator(new LinearInterpolator());
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(2000L);
        alphaAnimation2.setFillAfter(false);
        alphaAnimation2.setInterpolator(new LinearInterpolator());
        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.addAnimation(translateAnimation);
        // The listener sits on the set's first child, the translate, so the end of that slide
        // drives the card return and the balance update.
        animationSet2.getAnimations().get(0).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                HollywoodTable.this.returnDeckCard();
                HollywoodTable.this.myChips.setVisibility(View.INVISIBLE);
                HollywoodTable.this.myBal.setText(PrefrenceManager.formatNumber(ibal));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        if (!this.isPaused) {
            TextView textView = this.myChips;
            StringBuilder stringBuilder = new StringBuilder(this.won ? "+" : "-");
            String a0;
            if (this.won) {
                a0 = PrefrenceManager.formatNumber(this.win);
            } else {
                // abs keeps a negative loss from printing with two signs: a win of -250 shows
                // "-250".
                a0 = PrefrenceManager.formatNumber(Math.abs(this.win));
            }
            textView.setText(stringBuilder.append(a0).toString());
            this.myChips.startAnimation(animationSet2);
        } else {
            // Paused: the card returns without the chips text, and the buttons and balance are set
            // here directly.
            this.returnDeckCard();
            this.setBetButtonsEnabled(true);
            this.myBal.setText(PrefrenceManager.formatNumber(this.ibal));
        }
    }

    /**
     * true shows the overlay frame and slides the popup in; false slides the popup out and hides
     * it, then fades the overlay frame to half opacity over 300 ms and hides it when that fade
     * ends.
     */
    public final void showQuestPopup(boolean n) {
        if (n) {
            this.questFromLayout.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.transition_in);
            this.questPopupRelative.startAnimation(loadAnimation);
            this.questPopupRelative.setVisibility(View.VISIBLE);
        } else {
            Animation loadAnimation2 = AnimationUtils.loadAnimation(this, R.anim.transition_out);
            this.questPopupRelative.startAnimation(loadAnimation2);
            this.questPopupRelative.setVisibility(View.GONE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
            alphaAnimation.setDuration(300L);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setFillAfter(false);
            this.questFromLayout.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    HollywoodTable.this.questFromLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /**
     * Ends a round by sending the shown card back to the deck. backCard is drawn with the dealt
     * card's face, starts at slot vid's position and slides home over 500 ms: with the slot at
     * left 300 and the deck at 900 it starts at dx -600. When the slide ends the deck card shows
     * its back again, the lock frame is removed, both rows of stars are cleared and the close and
     * bet buttons are enabled, which is what lets the next bet be placed.
     */
    public final void returnDeckCard() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                -(getAbsoluteLeft(this.backCard) - getAbsoluteLeft(this.imgCard[vid])),
                0.0f,
                -(getAbsoluteTop(this.backCard) - getAbsoluteTop(this.imgCard[vid])),
                0.0f);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(duration / 2);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                HollywoodTable.this.backCard.setBackgroundResource(R.drawable.back_card);
                HollywoodTable.this.lockFrame.setVisibility(View.GONE);
                HollywoodTable.this.setStarVisibility(true, -1);
                HollywoodTable.this.setStarVisibility(false, -1);
                HollywoodTable.this.btnClose.setEnabled(true);
                HollywoodTable.this.setBetButtonsEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                HollywoodTable.this.soundManager.playCardSound();
            }
        });
        if (!isPaused) {
            // The slot card is hidden as the deck card, now showing the dealt face, starts at the
            // slot's position, so the card appears to lift off the slot.
            imgCard[vid].setVisibility(View.INVISIBLE);
            backCard.setVisibility(View.VISIBLE);
            backCard.setBackgroundResource(cardResourceId(card));
            backCard.startAnimation(translateAnimation);
        } else {
            // Paused: the slot card is hidden and the table is unlocked at once, without the
            // slide.
            imgCard[vid].setVisibility(View.INVISIBLE);
            backCard.setVisibility(View.VISIBLE);
            lockFrame.setVisibility(View.GONE);
            setStarVisibility(true, -1);
            setStarVisibility(false, -1);
            btnClose.setEnabled(true);
            setBetButtonsEnabled(true);
        }
    }

    /**
     * Shows the star of slot selected on one side and hides the other five; a selected value
     * outside 0 to 5, such as -1, hides all six. The opposite side's stars are left as they are,
     * which is why returnDeckCard calls it once per side.
     */
    public final void setStarVisibility(boolean plusSide, int selected) {
        if (plusSide) {
            for (int i = 0; ; i++) {
                if (i >= this.greenStar.length) {
                    return;
                }
                this.greenStar[i].setVisibility(selected == i ? View.VISIBLE : View.GONE);
            }
        }
        for (int i = 0; ; i++) {
            if (i >= this.redStars.length) {
                return;
            }
            this.redStars[i].setVisibility(selected == i ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps a card name to a drawable id by prefixing card_ and turning each '-' into '_': "x-y"
     * becomes card_x_y. It returns 0 when no such drawable exists, and a null name throws.
     */
    public final int cardResourceId(String string) {
        return getResources().getIdentifier("card_" + string.replace("-", "_"), "drawable", this.getPackageName());
    }

    /**
     * Scales a length from the 720 px design height to the screen height in integer maths,
     * multiplying before dividing to keep precision: on a 1080 px screen 150 gives 225 and 58
     * gives 87. Negative margins scale the same way.
     */
    public final int scaleHeight(int n) {
        return GameState.screenHeight * n / 720;
    }

    /**
     * Returns the view's left edge relative to the root view by adding each ancestor's getLeft
     * until the parent is the root. Only differences of these values are used, as slide offsets,
     * so the two views compared must sit under the same root; scroll and translation are not
     * included.
     */
    public final int getAbsoluteLeft(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return getAbsoluteLeft((View) view.getParent()) + view.getLeft();
    }

    /**
     * Every click is dropped within 1000 ms of lastClickTime; only the quest and help branches
     * record that time, so close and the bet arrows can be tapped quickly in a row but are blocked
     * for a second after those.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - HollywoodTable.lastClickTime < 1000L) return;
        int id = view.getId();
        switch (id) {
            case R.id.close_btn: {
                this.soundManager.playClickSound();
                this.finish();
                break;
            }
            case R.id.close_quest:
            case R.id.quest_frm: {
                HollywoodTable.lastClickTime = SystemClock.elapsedRealtime();
                this.soundManager.playClickSound();
                this.showQuestPopup(false);
                break;
            }
            case R.id.help: {
                if (SystemClock.elapsedRealtime() - HollywoodTable.lastClickTime < 1000L) return;
                HollywoodTable.lastClickTime = SystemClock.elapsedRealtime();
                this.soundManager.playClickSound();
                // A help click while the dialog is already showing does nothing beyond the click
                // sound.
                if (helpDialog != null && helpDialog.isShowing()) break;
                helpDialog = new Dialog(this, R.style.DailogTheme);
                helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setContentView(R.layout.hollywood_help);
                helpDialog.setCancelable(false);
                helpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                // Only this second setting counts, so the help dialog can be closed with back or
                // an outside tap.
                helpDialog.setCancelable(true);
                // Of the two flags cleared, only FLAG_NOT_FOCUSABLE is set again, so the help
                // window does not take input focus.
                helpDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                helpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helpDialog.findViewById(R.id.title).getLayoutParams();
                layoutParams.topMargin = this.scaleHeight(30);
                layoutParams.width = this.layoutScale.scaleTo1280(746);
                layoutParams.height = this.scaleHeight(58);

                final ImageView image = helpDialog.findViewById(R.id.close);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) image.getLayoutParams();
                layoutParams2.width = this.layoutScale.scaleTo1280(88);
                layoutParams2.height = this.scaleHeight(83);
                layoutParams2.topMargin = this.scaleHeight(16);
                layoutParams2.rightMargin = this.layoutScale.scaleTo1280(16);

                final ImageView[] infoImg = new ImageView[4];
                // Pages use ids img1 to img4 and start hidden; pages 0 and 2 are 290 wide, page 1
                // is 460 wide with 40 on each side, and page 3 spans 1090, all 561 high in design
                // pixels.
                for (int n3 = 0; n3 < infoImg.length; ++n3) {
                    infoImg[n3] = helpDialog.findViewById(this.getResources().getIdentifier("img" + (n3 + 1), "id", this.getPackageName()));
                    infoImg[n3].setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) infoImg[n3].getLayoutParams();
                    if (n3 == 0 || n3 == 2) {
                        layoutParams3.width = this.layoutScale.scaleTo1280(290);
                        layoutParams3.height = this.scaleHeight(561);
                    } else if (n3 == 1) {
                        layoutParams3.width = this.layoutScale.scaleTo1280(460);
                        layoutParams3.height = this.scaleHeight(561);
                        layoutParams3.leftMargin = (layoutParams3.rightMargin = this.layoutScale.scaleTo1280(40));
                    } else if (n3 == 3) {
                        layoutParams3.width = this.layoutScale.scaleTo1280(1090);
                        layoutParams3.height = this.scaleHeight(561);
                    }
                }
                final ImageView[] shadowImg = new ImageView[2];
                final ImageView[] arrowImg = new ImageView[2];

                int i;
                FrameLayout.LayoutParams layoutParams3;

                // Each arrow gets its own HollywoodArrowClickListener over the same page, arrow
                // and shadow arrays, so both listeners see one shared page state.
                for (i = 0; i < 2; ++i) {
                    shadowImg[i] = helpDialog.findViewById(this.getResources().getIdentifier("shadow" + (i + 1), "id", this.getPackageName()));
                    arrowImg[i] = helpDialog.findViewById(this.getResources().getIdentifier("arrow_img" + (i + 1), "id", this.getPackageName()));
                    layoutParams3 = (FrameLayout.LayoutParams) shadowImg[i].getLayoutParams();
                    layoutParams3.width = this.layoutScale.scaleTo1280(79);
                    layoutParams3.height = this.scaleHeight(106);
                    layoutParams3 = (FrameLayout.LayoutParams) arrowImg[i].getLayoutParams();
                    layoutParams3.width = this.layoutScale.scaleTo1280(59);
                    layoutParams3.height = this.scaleHeight(68);
                    arrowImg[i].setOnClickListener(new HollywoodArrowClickListener(this, infoImg, arrowImg, shadowImg));
                }
                // Initial state: the first arrow is disabled with its shadow hidden, and the
                // second is enabled with its shadow shown.
                arrowImg[0].setEnabled(false);
                arrowImg[1].setEnabled(true);
                shadowImg[0].setVisibility(View.INVISIBLE);
                shadowImg[1].setVisibility(View.VISIBLE);
                this.showCardsInOrder(infoImg, 0);
                image.setOnClickListener(new HollywoodCloseListener(this));
                helpDialog.show();
                break;
            }
            // Steps the bet down by 100 only while it is above 100, so 200 becomes 100 and 100
            // stays.
            case R.id.m_left: {
                this.soundManager.playClickSound();
                if (this.defaultBet > this.dAmount) {
                    this.defaultBet -= this.dAmount;
                    this.txtBet.setText(PrefrenceManager.formatNumber(this.defaultBet));
                }
                break;
            }
            // Steps up by 100 only while below 300000; from multiples of 100 that caps the bet at
            // exactly 300000.
            case R.id.m_right: {
                this.soundManager.playClickSound();
                if (this.defaultBet < 300000L) {
                    this.defaultBet += this.dAmount;
                    this.txtBet.setText(PrefrenceManager.formatNumber(this.defaultBet));
                }
                break;
            }
            case R.id.quest_icon: {
                HollywoodTable.lastClickTime = SystemClock.elapsedRealtime();
                this.soundManager.playClickSound();
                this.showQuestPopup(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the layout, installs CrashRestartHandler as the default handler for uncaught exceptions
     * on every thread, creates the helpers and uiHandler, then sizes views to the screen. Widths
     * go through scaleTo1280 and heights through scaleHeight, so each number is a pixel size in
     * the 1280 by 720 design. It ends by registering listeners, reading slot data from the intent
     * and showing the stored chip and gem balances.
     */
    @Override
    public void onCreate(final Bundle extras) {
        super.onCreate(extras);
        this.setContentView(R.layout.activity_hollywood_table);
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        this.prDialog = new LoadingDialog(this);
        this.soundManager = SessionHelper.getInstance(this);
        this.fontManager = new FontLoader(this);
        // The Handler is bound to the main thread's looper, and TableMessageHandler receives the
        // messages sent to it.
        HollywoodTable.uiHandler = new Handler(new TableMessageHandler(this));
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.findViewById(R.id.title).getLayoutParams();
        layoutParams.width = this.layoutScale.scaleTo1280(505);
        layoutParams.height = this.scaleHeight(107);
        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.findViewById(R.id.table_rel).getLayoutParams();
        layoutParams2.width = this.layoutScale.scaleTo1280(964);
        layoutParams2.height = this.scaleHeight(270);
        final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) (this.anchorFrame = (FrameLayout) this.findViewById(R.id.deck_frm)).getLayoutParams();
        layoutParams3.rightMargin = this.layoutScale.scaleTo1280(160);
        layoutParams3.topMargin = this.scaleHeight(40);
        final FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) this.findViewById(R.id.deck_up).getLayoutParams();
        layoutParams4.width = this.layoutScale.scaleTo1280(24);
        layoutParams4.height = this.scaleHeight(149);
        layoutParams4.rightMargin = this.layoutScale.scaleTo1280(10);
        final FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) (this.backCard = (ImageView) this.findViewById(R.id.back_card)).getLayoutParams();
        layoutParams5.width = this.layoutScale.scaleTo1280(80);
        layoutParams5.height = this.scaleHeight(106);
        final FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) this.findViewById(R.id.deck_down).getLayoutParams();
        layoutParams6.width = this.layoutScale.scaleTo1280(24);
        layoutParams6.height = this.scaleHeight(149);
        final RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) this.findViewById(R.id.yes_frm).getLayoutParams();
        layoutParams7.width = this.layoutScale.scaleTo1280(185);
        layoutParams7.height = this.scaleHeight(232);
        final RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) this.findViewById(R.id.no_frm).getLayoutParams();
        layoutParams8.width = this.layoutScale.scaleTo1280(185);
        layoutParams8.height = this.scaleHeight(232);
        final RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) (this.gamesLayout = (LinearLayout) this.findViewById(R.id.line_lin)).getLayoutParams();
        layoutParams9.width = this.layoutScale.scaleTo1280(399);
        layoutParams9.height = this.scaleHeight(170);
        layoutParams9.bottomMargin = this.scaleHeight(20);
        final TextView[] cardTxt = new TextView[16];
        // Sixteen suit rows found by numbered ids suit_lin, suit_txt and sui_img 1 to 16; the
        // listed rows get small top-margin nudges, and the rest keep the layout's margin.
        for (int n = 0; n < 16; ++n) {
            final RelativeLayout.LayoutParams layoutParams10 = (RelativeLayout.LayoutParams) this.findViewById(this.getResources().getIdentifier("suit_lin" + (n + 1), "id", this.getPackageName())).getLayoutParams();
            switch (n) {
                default:
                    break;
                case 0:
                    layoutParams10.topMargin = this.scaleHeight(10);
                    break;
                case 2:
                    layoutParams10.topMargin = this.scaleHeight(-12);
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 14:
                case 15:
                    layoutParams10.topMargin = this.scaleHeight(-6);
                    break;
                case 10:
                case 11:
                case 12:
                    layoutParams10.topMargin = this.scaleHeight(-10);
                    break;
            }
            (cardTxt[n] = (TextView) this.findViewById(this.getResources().getIdentifier("suit_txt" + (n + 1), "id", this.getPackageName()))).setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
            cardTxt[n].setTypeface(FontLoader.boogalooTypeface);
            final LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) this.findViewById(this.getResources().getIdentifier("sui_img" + (n + 1), "id", this.getPackageName())).getLayoutParams();
            layoutParams11.width = this.layoutScale.scaleTo1280(29);
            layoutParams11.height = this.scaleHeight(31);
        }
        final TextView[] block = new TextView[6];
        // Six bet blocks and their card slots; each card stays hidden until a card is dealt to it.
        for (int n2 = 0; n2 < 6; ++n2) {
            block[n2] = (TextView) this.findViewById(this.getResources().getIdentifier("block" + (n2 + 1), "id", this.getPackageName()));
            ((RelativeLayout.LayoutParams) block[n2].getLayoutParams()).bottomMargin = this.scaleHeight(-4);
            block[n2].setTextSize(0, this.layoutScale.scaleFloatHeight(32.0f));
            block[n2].setTypeface(FontLoader.boogalooTypeface);
            this.imgCard[n2] = (ImageView) this.findViewById(this.getResources().getIdentifier("card" + (n2 + 1), "id", this.getPackageName()));
            final RelativeLayout.LayoutParams layoutParams12 = (RelativeLayout.LayoutParams) this.imgCard[n2].getLayoutParams();
            layoutParams12.width = this.layoutScale.scaleTo1280(80);
            layoutParams12.height = this.scaleHeight(106);
            this.imgCard[n2].setVisibility(View.INVISIBLE);
        }
        final RelativeLayout.LayoutParams layoutParams13 = (RelativeLayout.LayoutParams) (this.wonLoss = (ImageView) this.findViewById(R.id.won_loss_txt)).getLayoutParams();
        layoutParams13.width = this.layoutScale.scaleTo1280(431);
        layoutParams13.height = this.scaleHeight(105);
        final RelativeLayout.LayoutParams layoutParams14 = (RelativeLayout.LayoutParams) (this.txtStatus = (TextView) this.findViewById(R.id.help)).getLayoutParams();
        layoutParams14.width = this.layoutScale.scaleTo1280(129);
        layoutParams14.height = this.scaleHeight(68);
        layoutParams14.topMargin = this.scaleHeight(20);
        final RelativeLayout.LayoutParams layoutParams15 = (RelativeLayout.LayoutParams) (this.btnClose = (ImageView) this.findViewById(R.id.close_btn)).getLayoutParams();
        layoutParams15.height = (layoutParams15.width = this.scaleHeight(88));
        layoutParams15.topMargin = this.scaleHeight(10);
        layoutParams15.rightMargin = this.layoutScale.scaleTo1280(10);
        final RelativeLayout.LayoutParams layoutParams16 = (RelativeLayout.LayoutParams) this.findViewById(R.id.last_five_game_status).getLayoutParams();
        layoutParams16.width = this.layoutScale.scaleTo1280(210);
        layoutParams16.height = this.scaleHeight(204);
        layoutParams16.bottomMargin = this.scaleHeight(180);
        final TextView timerValue = (TextView) this.findViewById(R.id.txt_status);
        final RelativeLayout.LayoutParams layoutParams17 = (RelativeLayout.LayoutParams) timerValue.getLayoutParams();
        layoutParams17.topMargin = (layoutParams17.bottomMargin = this.scaleHeight(3));
        timerValue.setTextSize(0, this.layoutScale.scaleFloatHeight(25.0f));
        timerValue.setTypeface(FontLoader.boogalooTypeface);
        // Five last-games rows, hidden until showLastFive fills them; only the first row has no
        // top gap.
        for (int n3 = 0; n3 < this.gamesFrame.length; ++n3) {
            this.gamesFrame[n3] = (RelativeLayout) this.findViewById(this.getResources().getIdentifier("game_frm" + (n3 + 1), "id", this.getPackageName()));
            final RelativeLayout.LayoutParams layoutParams19 = (RelativeLayout.LayoutParams) this.gamesFrame[n3].getLayoutParams();
            layoutParams19.width = this.layoutScale.scaleTo1280(200);
            layoutParams19.height = this.scaleHeight(30);
            layoutParams19.topMargin = this.scaleHeight((n3 == 0) ? 0 : 3);
            this.gamesFrame[n3].setVisibility(View.INVISIBLE);
            this.txtSequence[n3] = (TextView) this.findViewById(this.getResources().getIdentifier("txt_seqance" + (n3 + 1), "id", this.getPackageName()));
            ((RelativeLayout.LayoutParams) this.txtSequence[n3].getLayoutParams()).leftMargin = this.layoutScale.scaleTo1280(4);
            this.txtSequence[n3].setTextSize(0, this.layoutScale.scaleFloatHeight(22.0f));
            this.txtSequence[n3].setTypeface(FontLoader.boogalooTypeface);
            this.coin[n3] = (ImageView) this.findViewById(this.getResources().getIdentifier("coin" + (n3 + 1), "id", this.getPackageName()));
            final RelativeLayout.LayoutParams layoutParams20 = (RelativeLayout.LayoutParams) this.coin[n3].getLayoutParams();
            layoutParams20.width = this.scaleHeight(25);
            layoutParams20.height = this.scaleHeight(25);
            layoutParams20.leftMargin = this.layoutScale.scaleTo1280(8);
            this.txtAmount[n3] = (TextView) this.findViewById(this.getResources().getIdentifier("txt_amount" + (n3 + 1), "id", this.getPackageName()));
            ((RelativeLayout.LayoutParams) this.txtAmount[n3].getLayoutParams()).leftMargin = this.layoutScale.scaleTo1280(4);
            this.txtAmount[n3].setTextSize(0, this.layoutScale.scaleFloatHeight(20.0f));
            this.txtAmount[n3].setTypeface(FontLoader.boogalooTypeface);
            this.txtWL[n3] = (TextView) this.findViewById(this.getResources().getIdentifier("txt_winloss" + (n3 + 1), "id", this.getPackageName()));
            final RelativeLayout.LayoutParams layoutParams21 = (RelativeLayout.LayoutParams) this.txtWL[n3].getLayoutParams();
            layoutParams21.leftMargin = this.layoutScale.scaleTo1280(4);
            layoutParams21.rightMargin = this.layoutScale.scaleTo1280(8);
            this.txtWL[n3].setTextSize(0, this.layoutScale.scaleFloatHeight(22.0f));
            this.txtWL[n3].setTypeface(FontLoader.boogalooTypeface);
        }
        final RelativeLayout.LayoutParams layoutParams22 = (RelativeLayout.LayoutParams) this.findViewById(R.id.bet_lin).getLayoutParams();
        layoutParams22.width = this.layoutScale.scaleTo1280(317);
        layoutParams22.height = this.scaleHeight(108);
        layoutParams22.topMargin = this.scaleHeight(-40);
        final TextView titleText = (TextView) this.findViewById(R.id.title_txt1);
        titleText.setTextSize(0, this.layoutScale.scaleFloatHeight(25.0f));
        titleText.setTypeface(FontLoader.boogalooTypeface);
        final LinearLayout.LayoutParams layoutParams23 = (LinearLayout.LayoutParams) this.findViewById(R.id.row_top1).getLayoutParams();
        layoutParams23.width = this.layoutScale.scaleTo1280(260);
        layoutParams23.height = this.scaleHeight(52);
        layoutParams23.topMargin = this.scaleHeight(6);
        final FrameLayout.LayoutParams layoutParams24 = (FrameLayout.LayoutParams) (this.barMinus = (ImageView) this.findViewById(R.id.m_left)).getLayoutParams();
        layoutParams24.width = this.layoutScale.scaleTo1280(46);
        layoutParams24.height = this.scaleHeight(46);
        layoutParams24.leftMargin = this.layoutScale.scaleTo1280(2);
        final FrameLayout.LayoutParams layoutParams25 = (FrameLayout.LayoutParams) (this.barPlus = (ImageView) this.findViewById(R.id.m_right)).getLayoutParams();
        layoutParams25.width = this.layoutScale.scaleTo1280(46);
        layoutParams25.height = this.scaleHeight(46);
        layoutParams25.rightMargin = this.layoutScale.scaleTo1280(2);
        (this.txtBet = (TextView) this.findViewById(R.id.bet_amt)).setText(PrefrenceManager.formatNumber((long) this.dAmount));
        ((FrameLayout.LayoutParams) this.txtBet.getLayoutParams()).width = this.layoutScale.scaleTo1280(164);
        this.txtBet.setPadding(0, 0, 0, this.scaleHeight(6));
        this.txtBet.setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
        this.txtBet.setTypeface(FontLoader.boogalooTypeface);
        final RelativeLayout.LayoutParams layoutParams26 = (RelativeLayout.LayoutParams) this.findViewById(R.id.bg_chips).getLayoutParams();
        layoutParams26.width = this.layoutScale.scaleTo1280(144);
        layoutParams26.height = this.scaleHeight(50);
        layoutParams26.topMargin = this.scaleHeight(30);
        layoutParams26.leftMargin = this.layoutScale.scaleTo1280(30);
        final RelativeLayout.LayoutParams layoutParams27 = (RelativeLayout.LayoutParams) this.findViewById(R.id.chip_icon).getLayoutParams();
        layoutParams27.height = this.scaleHeight(36);
        layoutParams27.width = layoutParams27.height;
        layoutParams27.leftMargin = this.layoutScale.scaleTo1280(4);
        (this.myBal = (TextView) this.findViewById(R.id.user_chips)).setTypeface(FontLoader.boogalooTypeface);
        this.myBal.setTextSize(0, this.layoutScale.scaleFloatHeight(26.0f));
        (this.myChips = (TextView) this.findViewById(R.id.chips_add_animation)).setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
        this.myChips.setTypeface(FontLoader.boogalooTypeface);
        final RelativeLayout.LayoutParams layoutParams28 = (RelativeLayout.LayoutParams) this.findViewById(R.id.table_rel_lock).getLayoutParams();
        layoutParams28.width = this.layoutScale.scaleTo1280(886);
        layoutParams28.height = this.scaleHeight(280);
        final RelativeLayout.LayoutParams layoutParams29 = (RelativeLayout.LayoutParams) this.findViewById(R.id.solo_score).getLayoutParams();
        layoutParams29.width = this.layoutScale.scaleTo1280(886);
        layoutParams29.height = this.scaleHeight(280);
        final TextView[] indexTxt = new TextView[6];
        // Binds the six slot views by numbered ids so that index n4 matches betSlots[n4]; stars
        // start hidden, all bet buttons start enabled, and each button gets the shared plus or
        // minus listener, which finds its slot by identity.
        for (int n4 = 0; n4 < this.TXTSmallName.length; ++n4) {
            indexTxt[n4] = (TextView) this.findViewById(this.getResources().getIdentifier("index" + (n4 + 1), "id", this.getPackageName()));
            this.TXTSmallName[n4] = (TextView) this.findViewById(this.getResources().getIdentifier("s_name" + (n4 + 1), "id", this.getPackageName()));
            this.plusBetLabels[n4] = (TextView) this.findViewById(this.getResources().getIdentifier("plus_bet" + (n4 + 1), "id", this.getPackageName()));
            this.plusBetAppliedBtn[n4] = (TextView) this.findViewById(this.getResources().getIdentifier("bet_plus" + (n4 + 1), "id", this.getPackageName()));
            this.minusBetLabels[n4] = (TextView) this.findViewById(this.getResources().getIdentifier("minus_bet" + (n4 + 1), "id", this.getPackageName()));
            this.minusBetAppliedBtn[n4] = (TextView) this.findViewById(this.getResources().getIdentifier("bet_minus" + (n4 + 1), "id", this.getPackageName()));
            this.greenStar[n4] = (ImageView) this.findViewById(this.getResources().getIdentifier("plus_star" + (n4 + 1), "id", this.getPackageName()));
            this.redStars[n4] = (ImageView) this.findViewById(this.getResources().getIdentifier("minus_star" + (n4 + 1), "id", this.getPackageName()));
            final RelativeLayout.LayoutParams layoutParams30 = (RelativeLayout.LayoutParams) this.greenStar[n4].getLayoutParams();
            layoutParams30.width = this.layoutScale.scaleTo1280(26);
            layoutParams30.height = this.scaleHeight(28);
            final RelativeLayout.LayoutParams layoutParams31 = (RelativeLayout.LayoutParams) this.redStars[n4].getLayoutParams();
            layoutParams31.width = this.layoutScale.scaleTo1280(26);
            layoutParams31.height = this.scaleHeight(28);
            this.greenStar[n4].setVisibility(View.GONE);
            this.redStars[n4].setVisibility(View.GONE);
            this.plusBetAppliedBtn[n4].setEnabled(true);
            this.minusBetAppliedBtn[n4].setEnabled(true);
            ((RelativeLayout.LayoutParams) this.plusBetLabels[n4].getLayoutParams()).leftMargin = this.layoutScale.scaleTo1280(16);
            ((RelativeLayout.LayoutParams) this.minusBetLabels[n4].getLayoutParams()).leftMargin = this.layoutScale.scaleTo1280(16);
            final RelativeLayout.LayoutParams layoutParams32 = (RelativeLayout.LayoutParams) this.plusBetAppliedBtn[n4].getLayoutParams();
            layoutParams32.width = this.layoutScale.scaleTo1280(68);
            layoutParams32.height = this.scaleHeight(38);
            layoutParams32.rightMargin = this.layoutScale.scaleTo1280(16);
            final RelativeLayout.LayoutParams layoutParams33 = (RelativeLayout.LayoutParams) this.minusBetAppliedBtn[n4].getLayoutParams();
            layoutParams33.width = this.layoutScale.scaleTo1280(68);
            layoutParams33.height = this.scaleHeight(38);
            layoutParams33.rightMargin = this.layoutScale.scaleTo1280(20);
            indexTxt[n4].setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
            indexTxt[n4].setTypeface(FontLoader.boogalooTypeface);
            this.TXTSmallName[n4].setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
            this.TXTSmallName[n4].setTypeface(FontLoader.boogalooTypeface);
            this.plusBetLabels[n4].setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
            this.plusBetLabels[n4].setTypeface(FontLoader.boogalooTypeface);
            this.minusBetLabels[n4].setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
            this.minusBetLabels[n4].setTypeface(FontLoader.boogalooTypeface);
            this.plusBetAppliedBtn[n4].setOnClickListener(this.betPlusListener);
            this.minusBetAppliedBtn[n4].setOnClickListener(this.betMinusListener);
        }
        final RelativeLayout.LayoutParams layoutParams34 = (RelativeLayout.LayoutParams) (this.lockFrame = (ImageView) this.findViewById(R.id.lock_frm)).getLayoutParams();
        layoutParams34.width = this.layoutScale.scaleTo1280(402);
        layoutParams34.height = this.scaleHeight(238);
        // lock_frm has no case in onClick, so a tap on it only passes through the click gate and
        // the default branch; the same holds for the bet text and the quest popup.
        this.lockFrame.setOnClickListener((View.OnClickListener) this);
        final TextView textView2 = (TextView) this.findViewById(R.id.min_bet);
        final TextView textView3 = (TextView) this.findViewById(R.id.max_bet);
        textView2.setTextSize(0, this.layoutScale.scaleFloatHeight(24.0f));
        textView2.setTypeface(FontLoader.boogalooTypeface);
        textView3.setTextSize(0, this.layoutScale.scaleFloatHeight(24.0f));
        textView3.setTypeface(FontLoader.boogalooTypeface);
        this.txtBet.setOnClickListener((View.OnClickListener) this);
        this.barMinus.setOnClickListener((View.OnClickListener) this);
        this.barPlus.setOnClickListener((View.OnClickListener) this);
        // Touch listeners see the release of a held arrow, which stops the repeat that the
        // long-click listener starts.
        this.barMinus.setOnTouchListener((View.OnTouchListener) this);
        this.barPlus.setOnTouchListener((View.OnTouchListener) this);
        this.barPlus.setOnLongClickListener((View.OnLongClickListener) this);
        this.barMinus.setOnLongClickListener((View.OnLongClickListener) this);
        this.btnClose.setOnClickListener((View.OnClickListener) this);
        this.txtStatus.setOnClickListener((View.OnClickListener) this);
        final ImageView animImage = (ImageView) this.findViewById(R.id.anim_img);
        final FrameLayout.LayoutParams layoutParams35 = (FrameLayout.LayoutParams) (this.questImg = (ImageView) this.findViewById(R.id.quest_icon)).getLayoutParams();
        layoutParams35.width = this.layoutScale.scaleTo1280(61);
        layoutParams35.height = this.scaleHeight(194);
        // The quest icon and its claim counter start hidden.
        this.questImg.setVisibility(View.GONE);
        this.questImg.setOnClickListener((View.OnClickListener) this);
        final FrameLayout.LayoutParams layoutParams36 = (FrameLayout.LayoutParams) (this.questClaimCounter = (TextView) this.findViewById(R.id.quest_claim_counter)).getLayoutParams();
        layoutParams36.width = (layoutParams36.height = this.scaleHeight(44));
        layoutParams36.topMargin = this.scaleHeight(-10);
        this.questClaimCounter.setTextSize(0, this.layoutScale.scaleFloatHeight(18.0f));
        this.questClaimCounter.setTypeface(FontLoader.boogalooTypeface);
        this.questClaimCounter.setVisibility(View.GONE);
        this.questFromLayout = (FrameLayout) this.findViewById(R.id.quest_frm);
        final FrameLayout.LayoutParams layoutParams37 = (FrameLayout.LayoutParams) (this.questPopupRelative = (RelativeLayout) this.findViewById(R.id.quest_popup)).getLayoutParams();
        layoutParams37.width = this.layoutScale.scaleTo1280(269);
        layoutParams37.height = this.scaleHeight(438);
        final RelativeLayout.LayoutParams layoutParams38 = (RelativeLayout.LayoutParams) this.findViewById(R.id.quest_title).getLayoutParams();
        layoutParams38.width = this.layoutScale.scaleTo1280(115);
        layoutParams38.height = this.scaleHeight(42);
        layoutParams38.topMargin = this.scaleHeight(34);
        final RelativeLayout.LayoutParams layoutParams39 = (RelativeLayout.LayoutParams) (this.closeQuest = (ImageView) this.findViewById(R.id.close_quest)).getLayoutParams();
        layoutParams39.width = (layoutParams39.height = this.scaleHeight(46));
        layoutParams39.topMargin = this.scaleHeight(26);
        layoutParams39.rightMargin = this.layoutScale.scaleTo1280(8);
        final RelativeLayout.LayoutParams layoutParams40 = (RelativeLayout.LayoutParams) this.findViewById(R.id.timer_lin).getLayoutParams();
        layoutParams40.topMargin = this.scaleHeight(20);
        layoutParams40.leftMargin = this.layoutScale.scaleTo1280(20);
        final LinearLayout.LayoutParams layoutParams41 = (LinearLayout.LayoutParams) this.findViewById(R.id.timer_icon_quest).getLayoutParams();
        layoutParams41.width = this.layoutScale.scaleTo1280(28);
        layoutParams41.height = this.scaleHeight(30);
        final LinearLayout.LayoutParams layoutParams42 = (LinearLayout.LayoutParams) (this.questTimerText = (TextView) this.findViewById(R.id.quest_timer)).getLayoutParams();
        layoutParams42.leftMargin = this.layoutScale.scaleTo1280(10);
        this.questTimerText.setTextSize(0, this.layoutScale.scaleFloatHeight(24.0f));
        this.questTimerText.setTypeface(FontLoader.boogalooTypeface);
        final RelativeLayout.LayoutParams layoutParams43 = (RelativeLayout.LayoutParams) (this.questRecyclerView = (RecyclerView) this.findViewById(R.id.quest_recycle)).getLayoutParams();
        layoutParams43.bottomMargin = this.scaleHeight(30);
        layoutParams43.leftMargin = this.layoutScale.scaleTo1280(20);
        this.questPopupRelative.setOnClickListener((View.OnClickListener) this);
        this.closeQuest.setOnClickListener((View.OnClickListener) this);
        this.questFromLayout.setOnClickListener((View.OnClickListener) this);
        final RelativeLayout.LayoutParams layoutParams44 = (RelativeLayout.LayoutParams) (this.gems_Lin = (LinearLayout) this.findViewById(R.id.gems_linear_frm)).getLayoutParams();
        layoutParams44.width = this.layoutScale.scaleTo1280(104);
        layoutParams44.height = this.scaleHeight(50);
        layoutParams44.leftMargin = this.layoutScale.scaleTo1280(36);
        final LinearLayout.LayoutParams layoutParams45 = (LinearLayout.LayoutParams) (this.imgGems = (ImageView) this.findViewById(R.id.gems_img)).getLayoutParams();
        layoutParams45.width = this.scaleHeight(50);
        layoutParams45.height = this.scaleHeight(38);
        layoutParams45.leftMargin = this.layoutScale.scaleTo1280(-12);
        (this.userGems = (MagicTextView) this.findViewById(R.id.user_gems)).setTextSize(0, this.layoutScale.scaleFloatHeight(30.0f));
        this.userGems.setTypeface(FontLoader.boogalooTypeface);
        // Applies immersive mode, which also stores sdkVersion for onWindowFocusChanged.
        this.hideSystemUi();
        this.chipsFrm = (FrameLayout) this.findViewById(R.id.chips_frm_anim);
        for (int n9 = 0; n9 < this.gemImgs.length; ++n9) {
            this.gemImgs[n9] = new ImageView(this);
            this.chipsFrm.addView(this.gemImgs[n9]);
            this.gemImgs[n9].setBackgroundResource(R.drawable.ic_gems);
            this.gemImgs[n9].setVisibility(View.INVISIBLE);
        }
        // Sends message 1058 to GameState's handler when one is set, then marks the table open;
        // finish clears that flag.
        if (GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        GameState.isHollywoodOpen = true;
        // users gets the six slot labels A to F in slot order.
        this.users.addAll(Arrays.asList(this.betSlots));
        // The extra "data" holds JSON whose "data" object must have an int "isfirst" and an array
        // "data" of slot entries with yes, no and name. Entry j fills slot j: its yes and no
        // strings become the labels and are parsed into multiPlier and divPlier. At most six
        // entries fit the slot arrays. A missing key throws JSONException before any slot is
        // filled, leaving divPlier empty so no minus bet can be placed.
        final Intent intent = this.getIntent();
        if (intent != null) {
            new StringBuilder(">>HOLLYWOODTABLE  data ").append(intent.getData()).toString();
            final String stringExtra = intent.getStringExtra("data");
            try {
                final JSONObject jsonObject = new JSONObject(stringExtra).getJSONObject("data");
                // The isfirst value is not kept, but a missing isfirst still throws and skips the
                // slot setup.
                jsonObject.getInt("isfirst");
                final Gson gson = new Gson();
                // Gson maps the array to SurveyQuestion items using the type supplied by
                // HollywoodListTypeToken.
                final ArrayList<SurveyQuestion> list = (ArrayList<SurveyQuestion>) gson.fromJson(jsonObject.getJSONArray("data").toString(), new HollywoodListTypeToken(this).getType());
                for (int j = 0; j < list.size(); ++j) {
                    this.multiPlier.add(Float.parseFloat(list.get(j).getYes()));
                    this.divPlier.add(Float.parseFloat(list.get(j).getNo()));
                    this.plusBetLabels[j].setText(list.get(j).getYes());
                    this.minusBetLabels[j].setText(list.get(j).getNo());
                    this.TXTSmallName[j].setText(list.get(j).getName());
                }
                this.multiPlier.toString();
                this.divPlier.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.myBal.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
        this.userGems.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
    }

    /**
     * Starts repeating bet steps while an arrow is held: sets that arrow's flag and posts the
     * first RepeatChipTask, which re-posts itself. Returning false leaves the long press
     * unhandled, so releasing the arrow also delivers a normal click, subject to the click gate.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            default:
                return false;
            case R.id.m_left: {
                this.LeftKeyPressed = true;
                HollywoodTable.uiHandler.post((Runnable) new RepeatChipTask());
                return false;
            }
            case R.id.m_right: {
                this.RightKeyPressed = true;
                HollywoodTable.uiHandler.post((Runnable) new RepeatChipTask());
                return false;
            }
        }
    }

    /**
     * After the task scan below sets isPaused, uiHandler and this activity are published to
     * GameState and SocketManager, and the app is recorded as not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        final Context applicationContext = getApplication();
        final ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        // Marks the table paused when a task of this app is still on top
        boolean appOnTop = false;
        // Stops at the first match; any task whose top activity has this package counts.
        for (int i = 0; i < runningTasks.size(); ++i) {
            if (runningTasks.get(i).topActivity.getPackageName().toString().equalsIgnoreCase(applicationContext.getPackageName().toString())) {
                appOnTop = true;
                break;
            }
        }
        if (appOnTop) {
            this.isPaused = true;
        }
        GameState.uiHandler = HollywoodTable.uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    /**
     * Reverses onPause: reapplies immersive mode, cancels all of this app's notifications,
     * republishes uiHandler and this activity, clears isPaused so later round steps animate again,
     * sends 1059 to ProfileScreen's handler when it is set, and marks the app in the foreground. A
     * failure to cancel notifications is only printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameState.uiHandler = HollywoodTable.uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        if (this.isPaused) {
            this.isPaused = false;
        }
        if (ProfileScreen.uiHandler != null) {
            ProfileScreen.uiHandler.sendEmptyMessage(1059);
        }
        PrefrenceManager.isAppInForeground = true;
    }

    /**
     * Clears both held-arrow flags on release or cancel; the next RepeatChipTask run then finds no
     * flag and stops without re-posting. Returning false lets click and long-click handling go on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) && this.LeftKeyPressed) {
            this.LeftKeyPressed = false;
        }
        if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) && this.RightKeyPressed) {
            this.RightKeyPressed = false;
        }
        return false;
    }

    /**
     * Regaining focus reapplies the same flag set as hideSystemUi when the stored API level is 19
     * or more.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sdkVersion >= 19 && hasFocus) {
            this.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Top-edge counterpart of getAbsoluteLeft, summing getTop up to the root; used with it for the
     * card slide offsets.
     */
    public final int getAbsoluteTop(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        }
        return getAbsoluteTop((View) view.getParent()) + view.getTop();
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07" and 12 gives "12".
     */
    public final String twoDigit(long value) {
        if (value < 10L) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * The assignment inside the test stores the API level in sdkVersion even when it is below 19.
     */
    public final void hideSystemUi() {
        if ((sdkVersion = Build.VERSION.SDK_INT) >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            // Re-applies immersive mode whenever the system bars come back
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When bit 4 of the new visibility is clear, the full flag set is applied
                    // again.
                    if ((visibility & 4) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    /**
     * Fills the last-games rows from the head of finalReport, stopping at five rows or at the end
     * of the list: with three entries rows 0 to 2 are filled and rows 3 and 4 keep what they
     * showed before. Row 0 gets the highlight background. Each entry's isWin must be non-null,
     * since it is unboxed to pick the colour and text. Finally row 0's amount bounces from 1.4
     * times its size down to normal over one second.
     */
    public final void showLastFive() {
        finalReport.size();
        int remaining = finalReport.size();
        for (int i = 0; remaining > 0 && i < 5; i++, remaining--) {
            Boolean isWin = finalReport.get(i).isWin;
            txtWL[i].setTextColor(getResources().getColor(isWin ? R.color.green : R.color.best_score));
            txtWL[i].setText(getString(isWin.booleanValue() ? R.string.win : R.string.loss));
            txtAmount[i].setText(finalReport.get(i).amount);
            txtSequence[i].setText(finalReport.get(i).sequence);
            gamesFrame[i].setVisibility(View.VISIBLE);
            gamesFrame[i].setBackgroundResource(i == 0 ? R.drawable.hollywood_last_five_bg2
                    : R.drawable.hollywood_last_five_bg1);
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000L);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        txtAmount[0].startAnimation(scaleAnimation);
    }

    /**
     * Called by showResult for the won combinations listed there, before the chips animation
     * starts.
     */
    public final void onRoundEnd() {
    }

    /**
     * Does not call super, so the back key does not close the table; the close button is the way
     * out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * One last-games row: amount and sequence are shown as given, and isWin picks the win or loss
     * text and colour. As an inner class, each instance needs an enclosing table.
     */
    public class Objectified {
        public String amount;
        public String sequence;
        public Boolean isWin;
    }

    // Keeps stepping the bet while a bet button is held down
    public class RepeatChipTask implements Runnable {
        @Override
        public void run() {
            // Each run makes one step and posts a fresh task 100 ms later only if that step
            // happened, so the chain ends when the flag is cleared or a limit is reached; the
            // right flag wins if both are set. Holding plus from 1000 for about a second reaches
            // about 2000 with ten vibrations, and at 300000 a run changes nothing and posts
            // nothing.
            final HollywoodTable table = HollywoodTable.this;
            if (table.RightKeyPressed) {
                if (table.defaultBet < 300000L) {
                    table.defaultBet += table.dAmount;
                    table.txtBet.setText(PrefrenceManager.formatNumber(table.defaultBet));
                    HollywoodTable.uiHandler.postDelayed(table.new RepeatChipTask(), table.repeatDelay);
                    HollywoodTable.vibrate2(table);
                }
            } else if (table.LeftKeyPressed) {
                if (table.defaultBet > table.dAmount) {
                    table.defaultBet -= table.dAmount;
                    table.txtBet.setText(PrefrenceManager.formatNumber(table.defaultBet));
                    HollywoodTable.uiHandler.postDelayed(table.new RepeatChipTask(), table.repeatDelay);
                    HollywoodTable.vibrate2(table);
                }
            }
        }
    }
}

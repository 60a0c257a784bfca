package com.gardevia.activity;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.network.SessionHelper;
import app.report.ExceptionReporter;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Game table screen: shows both hands, the discard pile and the turn timers, and animates each
 * discard.
 */
public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {

    public static Handler uiHandler;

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
    public ImageView chatBtn;
    public FrameLayout layoutGameBoard;
    public TextView lblTimer1;
    public FrameLayout rlChat;
    public ImageView imgRound;
    public CountDownTimer countdownTimer;
    public TextView txt_deadwood;
    public FrameLayout layoutFlop;
    public ImageView imgArrSort;
    public ImageView betBtn;
    public CountDownTimer turnTimer;
    public ImageView knockBtn;
    public CircleImageView avtrImgMain;
    public LinearLayout meldLayout;
    public HoloCircleSeekBar bet_seekbar_a;
    public ImageView discardBtn;
    public ImageView opponentHandCard;
    public TextView lblTimer;
    public AnimationDrawable animDrawTurnIndicator;
    public TextView txt_table_info;
    public SessionHelper soundPlayer;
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
     * One view per card slot of the local hand; opponentCardsA holds 6.
     */
    public ImageViewClass[] playerACards = new ImageViewClass[11];
    public ArrayList<String> currentCards = new ArrayList<String>();
    public ArrayList<String> opponentCards = new ArrayList<String>();
    public boolean isDropCard = false;
    public boolean soundsEnabled = true;
    public boolean isMultiplayer = false;
    public int selectorPosition = 0;

    public String prevEncounteredCard = "";
    public boolean isAutoArrange = false;
    public boolean isCardDraggable = false;

    public int currentIndex = 0;
    public int opponentIndex = 1;
    public ImageViewClass[] opponentCardsA = new ImageViewClass[6];
    public boolean isAnimating = false;
    /**
     * Duration in milliseconds of the opponent's discard animation; the local one is fixed at 500.
     */
    public long anim_time = 500L;
    /**
     * -1 means no card is being dragged.
     */
    public int draggedViewIndexA = -1;
    public int max_dead_wood = 10;

    // Replaces the jokers of a meld with tags naming the card they stand for.
    public final ArrayList<String> tagMeldCards(ArrayList<String> meldCards, String path, String meldFlag, ArrayList<String> originalCards) {
        meldCards.toString();
        switch (meldFlag) {
            case "tin":
                for (int i = 0; i < meldCards.size(); i++) {
                    if (meldCards.get(i).contains("j")) {
                        String newTag = "a-" + path + "-" + jokerSuffix(meldCards.get(i));
                        // The joker must exist in originalCards, whose positions must line up with
                        // currentCards; indexOf gives -1 otherwise and set throws.
                        int jokerIndexInRealList = originalCards.indexOf(meldCards.get(i));
                        currentCards.set(jokerIndexInRealList, newTag);
                        meldCards.set(i, newTag);
                    }
                }
                meldCards.toString();
                currentCards.toString();
                return meldCards;


            case "ron":
                meldCards.toString();
                for (int i = 0; i < meldCards.size(); i++) {
                    meldCards.get(i).contains("j");
                }

                if (meldCards.contains("j-0"))
                    meldCards.contains("j-1");

                currentCards.toString();
                ArrayList<String> mockCards = new ArrayList<String>(meldCards);
                mockCards.remove("j-0");
                mockCards.remove("j-1");
                mockCards.toString();
                meldCards.toString();
                // Direction comes from the first two non-joker cards, so a "ron" meld needs at
                // least two of them; ranks are read from the text after the first "-" and must
                // parse as integers.
                boolean increment = cardValue(mockCards.get(1)) - cardValue(mockCards.get(0)) > 0 ? true : false;
                for (int i = 0; i < meldCards.size(); i++) {
                    if (meldCards.get(i).contains("j")) {
                        int jokerIndexInRealList = originalCards.indexOf(meldCards.get(i));
                        String originalTag = meldCards.get(i);
                        String newTag = "";
                        if (i == 0) {
                            String referenceCard = meldCards.get(i + 1).contains("j") ? meldCards.get(i + 2) : meldCards.get(i + 1);
                            int forwardSteps = meldCards.get(i + 1).contains("j") ? 2 : 1;
                            // With two leading jokers the reference is the third card and the step
                            // is 2, e.g. ["j-0","j-1","s-7","s-8"] ascending tags j-0 as rank 5,
                            // then j-1 follows as 5+1 = 6.
                            newTag = path + "-" + (Integer.parseInt(referenceCard.split("-")[1]) + (increment ? -forwardSteps : forwardSteps)) + "-" + originalTag;
                        } else {
                            // A joker takes the previous card's rank plus or minus one; that card
                            // may be a joker already re-tagged above, which is why each tag is
                            // written back into meldCards before moving on.
                            newTag = path + "-" + (Integer.parseInt(meldCards.get(i - 1).split("-")[1]) + (increment ? 1 : -1)) + "-" + originalTag;
                        }
                        meldCards.set(i, newTag);
                        currentCards.set(jokerIndexInRealList, newTag);
                        meldCards.toString();
                    }
                }
                meldCards.toString();
                return meldCards;

        }
        return null;
    }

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
        // Two leading jokers give no value to match, so the third card sets it and must exist.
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

    public final void startTimer(long seconds) {
        // Only one countdown may run; a second would also call finish() when it ends.
        if (countdownTimer != null)
            countdownTimer.cancel();
        lblTimer1.setVisibility(View.VISIBLE);
        countdownTimer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                // Shown as mm:ss, e.g. 125 seconds gives "02:05".
                String hms = formatTwoDigits(secondsLeft / 60) + ":" + formatTwoDigits(secondsLeft % 60);
                String txt = getString(R.string.maintanace_txt_dash1, hms);
                SpannableString spannable = new SpannableString(txt);
                // The coloured, enlarged part begins at character 35, so the formatted string must
                // be at least that long or setSpan throws.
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
                lblTimer1.setMovementMethod(LinkMovementMethod.getInstance());
                lblTimer1.setText(spannable, TextView.BufferType.SPANNABLE);
                lblTimer1.setSelected(true);
            }

            public void onFinish() {
                finish();
            }
        };
        countdownTimer.start();
    }

    public final void clearCardAnimations() {
        if (cardImgA.getAnimation() != null)
            cardImgA.clearAnimation();
        if (cardImgB.getAnimation() != null)
            cardImgB.clearAnimation();
        if (cardImgC.getAnimation() != null)
            cardImgC.clearAnimation();
        // A dropped card keeps its animation and stays visible.
        if (!isDropCard && cardImgE.getAnimation() != null)
            cardImgE.clearAnimation();
        cardImgA.setVisibility(View.GONE);
        cardImgC.setVisibility(View.GONE);
        cardImgB.setVisibility(View.GONE);
        cardImgE.setVisibility(isDropCard ? View.VISIBLE : View.GONE);
    }

    public final void handleTurnData(String rawData, String caller) {

        // The turn timer stays cancelled even if parsing below fails.
        if (turnTimer != null)
            turnTimer.cancel();

        // A missing key (open_deck, si, deadwood, c, spc, cards) throws, is reported, and leaves
        // the board unchanged.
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
            jsonArray.get(jsonArray.length() - 1).toString();

            if (isAnimating) {
                cardImgF.setVisibility(View.VISIBLE);
                cardImgF.setImageResource(getCardResId(selectedCard));
            }


            prevEncounteredCard = "";
            if (selectedIndex == currentIndex) {
                isAutoArrange = false;
                imgArrSort.setVisibility(View.GONE);
                // This snapshot of the old hand must be taken before the clear below, which
                // empties the previous list object; it is used only to find the old slot of the
                // discarded card.
                ArrayList<String> list = isMultiplayer ? this.prepareAllCardsNoJoker(currentCards) : new ArrayList<>(currentCards);
                currentCards.clear();
                currentCards = playerCard;
                txt_deadwood.setText(hand_pts + "/" + max_dead_wood);
                draggedViewIndexA = -1;
                currentCards.size();
                list.toString();
                bet_seekbar_bottom.setVisibility(View.GONE);

                buildMeldGroups(spc);
                assignGroups(spc, currentCards, playerACards);


                if (!isAnimating) {
                    // The selected card must be in the previous hand, or indexOf gives -1 and the
                    // array lookup throws.
                    ImageViewClass targetView = playerACards[list.indexOf(selectedCard)];
                    animateCardMove(targetView, cardImgF, currentIndex, openDeck, selectedCard, currentCards, caller);
                } else {

                    isCardDraggable = false;
                    cardImgF.setVisibility(View.VISIBLE);
                    cardImgF.setImageResource(getCardResId(selectedCard));
                    layoutPlayerHand(currentIndex);
                }
                animDrawTurnIndicator.stop();
                imgTurnIndicator.setVisibility(View.INVISIBLE);


                setActionButtonsEnabled(false, false);
                // The draw pile is enabled only when the turn data came from caller "TC".
                setDrawPileEnabled(caller.equals("TC"), caller.equals("TC"));

            } else if (selectedIndex == opponentIndex) {

                opponentCards.clear();
                opponentCards = parseStringList(jsonObject.getJSONArray("cards").toString());
                assignGroups(spc, opponentCards, opponentCardsA);
                bet_seekbar_a.setVisibility(View.GONE);
                if (!isAnimating) {
                    animateCardMove(opponentHandCard, cardDiscard, opponentIndex, openDeck, selectedCard, opponentCards, caller);
                } else {
                    layoutPlayerHand(opponentIndex);
                    cardImgF.setVisibility(View.VISIBLE);
                    cardImgF.setImageResource(getCardResId(selectedCard));
                }
            }


        } catch (JSONException e) {
            ExceptionReporter.sendExceptionLog(this, ">>>Playing ", "Handel TOD", e);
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
        // With sharing on, the set's own interpolator applies to every child, in place of the ones
        // set on each animation below.
        AnimationSet animSet = new AnimationSet(true);
        float enlargeIntensity = 1.05f;
        ScaleAnimation scaleAnim = new ScaleAnimation(enlargeIntensity, 1.0f, enlargeIntensity, 1.0f);
        scaleAnim.setFillAfter(false);
        scaleAnim.setDuration(350);
        scaleAnim.setInterpolator(new LinearInterpolator());
        if (index == currentIndex) {
            // Start offset is the source position minus the target's, ending at 0, so cardImgF
            // appears to travel from the source onto its own spot.
            int fromX = getAbsoluteLeft(from) - getAbsoluteLeft(to);
            int fromY = getAbsoluteTop(from) - getAbsoluteTop(to);
            int toX = 0;
            int toY = 0;
            TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
            translateAnimation.setDuration(500);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setFillAfter(false);
            RotateAnimation rotateAnimation = new RotateAnimation(cardImgF.getRotation(), 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(false);
            animSet.addAnimation(rotateAnimation);
            animSet.addAnimation(translateAnimation);
            animSet.setAnimationListener(new TurnAnimationListener(this, index, caller));
            from.setVisibility(View.INVISIBLE);
            // The newest open-deck card is the one in flight, so the discard pile shows the one
            // beneath it; with a single card the pile view is left as it is.
            if (openDeck.size()>1){
                cardDiscard.setVisibility(View.VISIBLE);
                cardDiscard.setImageResource(getCardResId(openDeck.get(openDeck.size() - 2)));
            }
            cardImgF.bringToFront();
            cardImgF.startAnimation(animSet);
            cardImgF.setVisibility(View.VISIBLE);
            cardImgF.setImageResource(getCardResId(selectedCard));
        } else {
            // The opponent's card starts from the avatar position, not from the passed source
            // view.
            int fromX = getAbsoluteLeft(avtrImgMain) - getAbsoluteLeft(cardImgF);
            int fromY = getAbsoluteTop(avtrImgMain) - getAbsoluteTop(cardImgF);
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
            // Index 2 is the translate animation only because of the add order above; reordering
            // the addAnimation calls moves this listener onto another animation.
            animSet.getAnimations().get(2).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundPlayer.playSound();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    cardDiscard.setVisibility(View.INVISIBLE);
                    layoutPlayerHand(index);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (openDeck.size()>1){
                cardDiscard.setVisibility(View.VISIBLE);
                cardDiscard.setImageResource(getCardResId(openDeck.get(openDeck.size() - 2)));
            }
            cardImgF.bringToFront();
            cardImgF.startAnimation(animSet);
            cardImgF.setVisibility(View.VISIBLE);
            cardImgF.setImageResource(getCardResId(selectedCard));

        }
    }

    /**
     * "h-5" gives "h"; a string without "-" comes back whole.
     */
    public String getPrefix(String val) {
        return val.split("-")[0];
    }
}

package com.gardevia.activity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import c.b.a.b_2;
import shared.game.data.Constants;
import shared.game.data.MeldGroup;
import shared.game.data.PlayerInfo;
import shared.game.data.SoundPlayer;
import shared.game.data.TableState;
import shared.game.model.DeckCard;
import shared.game.screen.OpponentCardMoveListener;
import shared.game.screen.OwnCardMoveListener;
import app.ui.callbacks.PlayingCountdownTimer;
import shared.support.tools.outline.ViewUtils;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {
    public static Handler uiHandler;
    public static String jokerLabel = "joker";
    public ImageView bigGinBtn;
    public ImageView bannerImageView;
    public Animation fadeInAnimation2;
    public Animation fadeOutAnimation;
    public TextView infoTextB;
    public ImageView discardPileView;
    public ImageView chatImage;
    public ImageView cardImageE;
    public ImageView closeDeckSupportImg;
    public RelativeLayout tableLayout;
    public int deadwoodCount;
    public TextView alertMsg;
    public ImageView avatarImageA;
    public TextView deckCountText;
    public CountDownTimer knockCountDownTimer;
    public FrameLayout actionFrame;
    public RelativeLayout actionLayout2;
    public FrameLayout boardFrame;
    public ImageView avatarImageB;
    public TextView countText;
    public TextView deadwoodText;
    public ArrayList<PlayerInfo> players;
    public FrameLayout discardFrame;
    public ImageView btnDiscard;
    public ImageView bottomGift;
    public LinearLayout chatLayout;
    public ImageView cardImageX;
    public MagicTextView inviteText;
    public CircleImageView avatarView;
    public LinearLayout meldLayout;
    public FrameLayout frameIcon;
    public FrameLayout giftFrameB;
    public ImageView actionImageA;
    public MagicTextView headlineText;
    public TextView goldText;
    public TextView scoreText;
    public LinearLayout seatA;
    public TableState tableState;
    public TextView titleText;
    public MagicTextView localNameText;
    public TextView infoTextA;
    public CircleImageView avatarView3;
    public SoundPlayer soundPlayer;
    public TextView statusText;
    public HoloCircleSeekBar betSeekBar2;
    public ImageView cardImageY;
    public ImageView bottomVipStone;
    public ImageView cardImageZ;
    public ImageView cardImageY2;
    public LinearLayout[] seatLayouts = new LinearLayout[3];
    public TextView[] labels = new TextView[3];
    public TextView[] meldScoreTexts = new TextView[3];
    public ImageViewClass[] handCards = new ImageViewClass[11];
    public ArrayList<DeckCard> deckCards = new ArrayList<>();
    public ArrayList<String> handCards2 = new ArrayList<>();
    public int[] suitDrawables = {R.drawable.daimond, R.drawable.rhombus, R.drawable.trapezoid,
            R.drawable.hexagon, R.drawable.emerald, R.drawable.tonk_master};
    public int selectedIndex = 0;
    public int deckSize = 52;
    public String lastDiscard = "";
    public boolean hasDrawn = false;
    public boolean isWaiting = false;
    public int playerIndex = 0;
    public int opponentIndex = 1;
    public long animDuration2 = 500L;
    public int selectedIndex2 = -1;
    public boolean canDiscard2 = false;
    public int maxDeadwood = 10;
    public ArrayList<MeldGroup> giftItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> chatHistory = new ArrayList<>();

    /**
     * Animates a drawn card toward iv2. The local player's card flips and slides, while an
     * opponent's card spins into place face down.
     */
    public final void animateDrawCard(final ImageView iv, final ImageView iv2, final int item3, final String cardNumber2, final ArrayList<String> meldGroup, final int startX2) {
        meldGroup.toString();
        AnimationSet set = new AnimationSet(true);
        int startX = getAbsoluteLeft(iv2) - getAbsoluteLeft(iv); int startY = getAbsoluteTop(iv2) - getAbsoluteTop(iv); TranslateAnimation translateAnim = new TranslateAnimation(0, startX, 0, startY); translateAnim.setDuration(animDuration2); translateAnim.setInterpolator(new LinearInterpolator()); translateAnim.setFillAfter(false);
           if (item3 == playerIndex) {
               translateAnim.setDuration(animDuration2 - 300L);
                // For the local player the card flips first (scale to zero width over 150 ms),
                // then travels from 300 ms for animDuration2 - 300 ms, so both branches end at
                // animDuration2 (500 ms by default). animDuration2 must stay above 300, because
                // setDuration rejects a negative duration.
                translateAnim.setStartOffset(300L);
                ScaleAnimation rotateAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                ViewUtils.configureAnimation(rotateAnim, 150L, 1, 2);
                rotateAnim.setFillAfter(false);
                rotateAnim.setAnimationListener(new CardFlipListener(this, cardNumber2));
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
                    // The drawn card always lands in the last hand slot, handCards[10].
                    handCards[(handCards.length - 1)].setVisibility(View.VISIBLE);
                    handCards[(handCards.length - 1)].setImageResource(getCardResId(cardNumber2));
                    layoutHandCards();
                    btnDiscard.setVisibility(View.VISIBLE);
                    deckCountText.setText(String.valueOf(deckSize));
                    // startX2 picks which action button to pulse (1, 2 or 3); any other value
                    // pulses none.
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
                // This runs from minus the iv-to-iv2 offset back to zero, so the card flies from
                // iv's position into iv2's own laid-out spot.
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
                iv2.setVisibility(0);
                iv2.setImageResource(R.drawable.back_card);
                iv2.startAnimation(set);
            }
        }

    /**
     * Animates a card move. The local card slides from the discard pile view face up, and an
     * opponent's card spins and shrinks into iv2.
     */
    public final void animateDealCard(final ImageView iv, final ImageView iv2, final int item3, final String cardNumber, final int Int4) {
        AnimationSet set = new AnimationSet(true);
        int startX = getAbsoluteLeft(iv2) - getAbsoluteLeft(iv);
        int startY = getAbsoluteTop(iv2) - getAbsoluteTop(iv);
        TranslateAnimation translateAnim = new TranslateAnimation(0, startX, 0, startY);
        // This uses a fixed 500 ms and does not follow animDuration2.
        translateAnim.setDuration(500);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setFillAfter(false);
        if (item3 == playerIndex) {
            set.addAnimation(translateAnim);
            // There is only one child animation here, so the listener is put on the whole set.
            set.setAnimationListener(new OwnCardMoveListener(this, cardNumber, Int4));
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
            ((Animation) set.getAnimations().get(2)).setAnimationListener(new OpponentCardMoveListener(this, iv2, item3));
            iv2.bringToFront();
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageResource(getCardResId(cardNumber));
            iv2.startAnimation(set);

        }
    }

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
        // When hiding, actionFrame dims to half alpha over 300 ms and is removed only when that
        // fade ends.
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
     * Finds the local seat by user ID, then fills in the opponent's and the local player's name,
     * avatar and level badge.
     */
    public final void refreshPlayerViews() {
        int i = 0;
        // The first matching entry wins. If none matches, playerIndex keeps its previous value.
        while (i < players.size()) {
            PlayerInfo player = players.get(i);
            if (player.roomId.equals(PrefrenceManager.getUserId())) {
                playerIndex = player.seats;
                break;
            }
            i++;
        }
        // Only seats 0 and 1 swap. Any other seat leaves opponentIndex unchanged.
        if (playerIndex == 0) {
            opponentIndex = 1;
        } else if (playerIndex == 1) {
            opponentIndex = 0;
        }
        for (int i2 = 0; i2 < players.size(); i2++) {
            PlayerInfo player2 = players.get(i2);
            if (playerIndex != player2.seats) {
                if (opponentIndex == player2.seats) {
                    inviteText.setText(player2.gameType);
                    chatLayout.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.VISIBLE);
                    ViewUtils.withPlaceholder(R.drawable.default_user, b_2.e(getApplicationContext()).j(player2.variant)).w(avatarView);
                    // level indexes suitDrawables, so it must be from 0 to 5.
                    actionImageA.setBackgroundResource(suitDrawables[player2.level]);
                    inviteText.setVisibility(View.VISIBLE);
                    // A private opponent has the gift frame, badge and icon hidden.
                    giftFrameB.setVisibility(player2.isPrivate ? View.GONE : View.VISIBLE);
                    actionImageA.setVisibility(player2.isPrivate ? View.GONE : View.VISIBLE);
                    frameIcon.setVisibility(player2.isPrivate ? View.GONE : View.VISIBLE);
                }
            } else {
                localNameText.setText(player2.gameType);
                ViewUtils.withPlaceholder(R.drawable.default_user, b_2.e(getApplicationContext()).j(player2.variant)).w(avatarView3);
                bottomVipStone.setBackgroundResource(suitDrawables[player2.level]);
            }
        }
    }

    public final void updateMelds(ArrayList<ArrayList<String>> meldGroups, boolean updateHand) {
        handCards2.size();
        if (updateHand) {
            // The hand is laid out before groups are assigned, so group indices refer to the new
            // order.
            layoutHandCards2();
        }
        assignGroups(meldGroups, handCards2, handCards);
        resetCardOrder();
    }

    /**
     * Turns card groups into MeldGroups tagged as sets ("tin") or runs ("ron").
     */
    public final void buildMeldGroups(ArrayList<ArrayList<String>> meldGroups) {
        meldGroups.toString();
        meldGroups.size();
        giftItems.clear();
        // chatHistory is cleared before it is reassigned. If the caller passes the list
        // chatHistory already holds, that input is emptied before it is read.
        chatHistory.clear();
        // chatHistory keeps the caller's list itself, so later changes by the caller show up here.
        chatHistory = meldGroups;
        if (meldGroups.size() != 0) {
            MeldGroup gift2;
            for (int idx = 0; idx < meldGroups.size(); idx++) {
                if (meldGroups.get(idx).size() > 0) {
                    // a group whose first two cards share a value is a set, otherwise a run
                    String giftType = "ron";
                    // Any non-empty group must hold at least two cards, or get(1) throws.
                    if (cardValue(meldGroups.get(idx).get(0)) == cardValue(meldGroups.get(idx).get(1))) {
                        giftType = "tin";
                    }
                    // idx counts skipped empty groups too, so a MeldGroup's index always matches
                    // its position in meldGroups.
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
                // The last discard still adds to the deadwood, but it is kept out of the cards
                // that can be dropped as the highest.
                if (!lastDiscard.equals(handCards2.get(i))) {
                    unmatched.add(handCards2.get(i));
                }
                // Values above 10 count as 10.
                deadwood += cardValue(handCards2.get(i)) < 10 ? cardValue(handCards2.get(i)) : 10;
            }
            i++;
        }
        int newValueCard = 0;
        // -1 means no card is selected. The selected card's value is only counted when it is
        // ungrouped and is not the last discard.
        if (selectedIndex2 != -1 && !handCards2.get(selectedIndex2).equals(lastDiscard) && handCards[selectedIndex2].getGrpInd() == -1) {
            newValueCard = cardValue(handCards2.get(selectedIndex2)) < 10 ? cardValue(handCards2.get(selectedIndex2)) : 10;
        }
        // An 11- or 8-card hand holds one card due for discard, so the highest unmatched card is
        // left out. For example, ungrouped 3, 7 and K give 3 + 7 + 10 = 20, and dropping the K
        // leaves 10.
        if ((handCards2.size() == 11 || handCards2.size() == 8) && unmatched.size() >= 1) {
            String highestUnmatched = getHighestCard(unmatched);
            highestValue = cardValue(highestUnmatched) < 10 ? cardValue(highestUnmatched) : 10;
            deadwood -= highestValue;
        }
        unmatched.toString();
        // Zero deadwood leaves the knock button hidden, as does a hand with no unmatched card.
        if (deadwood <= maxDeadwood && (!jokerLabel.equals(Constants.FIRST_LOCKED_MODE) || !jokerLabel.equals(Constants.SECOND_LOCKED_MODE)) && deadwood != 0 && unmatched.size() >= 1) {
            pulseView(this.cardImageZ);
        } else {
            if (cardImageZ.getAnimation() != null) {
                this.cardImageZ.clearAnimation();
            }
            this.cardImageZ.setVisibility(View.GONE);
        }
        // deadwoodCount holds the total after the highest card has been dropped.
        deadwoodCount = deadwood;
        TextView textView = deadwoodText;
        // The shown value is the full sum minus the selected card. With the 3, 7, K example and
        // the 3 selected, it shows 20 + 10 - 3 = 17 over maxDeadwood.
        ViewUtils.appendAndShow(new StringBuilder().append(PrefrenceManager.formatNumber(deadwoodCount + highestValue - newValueCard)).append("/"), this.maxDeadwood, textView);
    }

    /**
     * Shows the message panel with a fresh countdown, or hides it and stops the countdown.
     */
    public final void showMessage(boolean echo, String message2) {
        if (echo) {
            tableLayout.setVisibility(View.VISIBLE);
            tableLayout.setAnimation(fadeInAnimation2);
            alertMsg.setText(message2);
            // Any running timer is cancelled first, so at most one countdown is ever active.
            CountDownTimer countDownTimer = knockCountDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The message countdown lasts 5 s and ticks every second.
            knockCountDownTimer = new PlayingCountdownTimer(Playing.this, 5000, 1000).start();
        } else {
            tableLayout.setVisibility(View.GONE);
            tableLayout.setAnimation(fadeOutAnimation);
            CountDownTimer countDownTimer2 = knockCountDownTimer;
            if (countDownTimer2 != null) {
                countDownTimer2.cancel();
            }
        }
    }

    // Checks whether a run of one suit starts at the given index, with jokers filling gaps.
    public final boolean isValidRunAt(int startX, ArrayList<String> unprocessedCards) {
        unprocessedCards.size();
        // A run needs two cards starting at startX, so startX may be at most size - 2.
        if (startX > unprocessedCards.size() - 2) {
            return false;
        }
        ArrayList<String> candidateCards = new ArrayList<>();
        candidateCards.add(unprocessedCards.get(startX));
        candidateCards.add(unprocessedCards.get(startX + 1));
        // The suit comes from the first non-joker card. Two leading jokers leave it empty until a
        // third card is read.
        String suit2 = candidateCards.get(0).contains("j") && candidateCards.get(1).contains("j") ? "" : getPrefix(candidateCards.get(candidateCards.get(0).contains("j") ? 1 : 0));
        int left;
        // left counts the jokers seen so far, starting with those among the first two cards.
        if (suit2.equals("")) {
            left = 2;
        } else if (candidateCards.get(0).contains("j") || candidateCards.get(1).contains("j")) {
            left = 1;
        } else {
            left = 0;
        }
        // Two real cards of equal value make a set, not a run.
        if (!candidateCards.get(0).contains("j") && !candidateCards.get(1).contains("j") && cardValue(candidateCards.get(0)) == cardValue(candidateCards.get(1))) {
            return false;
        }
        // A leading joker cannot stand before a K (13) or an A (1), because no run value lies
        // beyond them.
        if ((candidateCards.get(0).contains("j") && cardValue(candidateCards.get(1)) == 13) || ((candidateCards.get(0).contains("j") && cardValue(candidateCards.get(1)) == 1) || ((candidateCards.size() > 2 && candidateCards.get(0).contains("j") && candidateCards.get(1).contains("j") && cardValue(candidateCards.get(2)) == 13) || (candidateCards.size() > 2 && candidateCards.get(0).contains("j") && candidateCards.get(1).contains("j") && cardValue(candidateCards.get(2)) == 1)))) {
            return false;
        }
        boolean assume;
        int skipped;
        int index;
        if (!suit2.equals("")) {
            assume = !candidateCards.get(0).contains("j");
            // Two real leading cards must share a suit and differ by exactly 1.
            if (left == 0 && (!getPrefix(candidateCards.get(0)).equals(getPrefix(candidateCards.get(1))) || Math.abs(cardValue(candidateCards.get(0)) - cardValue(candidateCards.get(1))) != 1)) {
                return false;
            }
            index = 2;
            skipped = 0;
        } else {
            // With two leading jokers, a third card is needed to fix the suit.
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
        // The scan stops at the first card that is neither of the run's suit nor a joker.
        for (int scan = startX + index; scan < unprocessedCards.size() && (suit2.equals(getPrefix(unprocessedCards.get(scan))) || unprocessedCards.get(scan).contains("j")); scan++) {
            candidateCards.toString();
            if (unprocessedCards.get(scan).contains("j")) {
                left++;
                candidateCards.add(unprocessedCards.get(scan));
                if (candidateCards.size() >= 3) {
                    boolean isEdge = ascending && cardValue((String) ViewUtils.fromEnd(candidateCards, 2)) == 13;
                    boolean isEdgeDesc = !ascending && cardValue((String) ViewUtils.fromEnd(candidateCards, 2)) == 1;
                    // A joker cannot extend past K in an ascending run or past A in a descending
                    // one, so it is dropped and the scan ends.
                    if ((isEdge || isEdgeDesc) && ((String) ViewUtils.fromEnd(candidateCards, 1)).contains("j")) {
                        candidateCards.remove(candidateCards.size() - 1);
                        break;
                    }
                }
                assume = true;
            } else {
                if (!ghosted) {
                    // On the first real card after the start, the direction is recomputed from
                    // real cards only, with the jokers resolved and the j-0 and j-1 entries
                    // removed. If fewer than two real cards remain, the card is skipped.
                    ArrayList<String> resolved = resolveJokers(new ArrayList<>(candidateCards));
                    resolved.remove("j-0");
                    resolved.remove("j-1");
                    resolved.add(unprocessedCards.get(scan));
                    if (resolved.size() < 2) {
                        continue;
                    }
                    ascending = cardValue(resolved.get(1)) - cardValue(resolved.get(0)) > 0;
                    resolved.toString();
                    candidateCards.toString();
                    ghosted = true;
                }
                // With no joker left to spend, the card must be exactly the next value in the
                // run's direction.
                if ((skipped == left || !assume) && cardValue(unprocessedCards.get(scan)) - cardValue(candidateCards.get(candidateCards.size() - 1)) == (ascending ? 1 : -1)) {
                    candidateCards.add(unprocessedCards.get(scan));
                } else if (!assume || skipped == left
                        || (((String) ViewUtils.fromEnd(candidateCards, 2)).contains("j") || cardValue(unprocessedCards.get(scan)) - cardValue((String) ViewUtils.fromEnd(candidateCards, 2)) != (ascending ? 2 : -2))
                        && (skipped != 0 || left != 2 || cardValue(unprocessedCards.get(scan)) - cardValue(candidateCards.get(candidateCards.size() - 3)) != (ascending ? 3 : -3))) {
                    // Otherwise the card may bridge a gap of 2 using one joker, or a gap of 3
                    // using two jokers. Any other gap ends the run.
                    break;
                } else {
                    candidateCards.add(unprocessedCards.get(scan));
                    // skipped counts the jokers used as fillers; once it equals left, no joker
                    // remains free.
                    skipped++;
                }
            }
        }
        ArrayList<String> processed = resolveJokers(candidateCards);
        processed.toString();
        if (processed.size() >= 3) {
            processed.toString();
            // A 3-card run is rejected when both of its cards beyond one are jokers, or when a
            // trailing joker follows an A or a K. Two leading jokers before a Q are rejected in a
            // descending run of any length.
            return (processed.size() != 3 || (!processed.contains("j-0") || !processed.contains("j-1"))
                    && (!processed.get(2).contains("j") || cardValue(processed.get(1)) != 1)
                    && (!processed.get(2).contains("j") || cardValue(processed.get(1)) != 13))
                    && (!processed.get(0).contains("j") || !processed.get(1).contains("j") || ascending || cardValue(processed.get(2)) != 12);
        }
        return false;
    }

}

package com.gardevia.activity;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.dialog.DialogUtil;
import app.ui.callbacks.CoinsTextUpdater;
import app.ui.callbacks.PlayingStringListType;
import app.ui.callbacks.IntegerListToken;
import app.ui.callbacks.PlayingLayoutRunnable;
import app.ui.callbacks.PlayingStringListType2;
import app.ui.callbacks.PlayingAltLayoutRunnable;
import app.ui.callbacks.PlayingListToken;
import app.ui.callbacks.StringListListToken;
import app.ui.callbacks.PlayingRunnable;
import app.network.GameState;
import app.network.SessionHelper;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.PrefrenceManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * Playing
 * <p>
 * Core gameplay screen for Gin Rummy.
 * Handles the game events sent by the server (bets, card deal, draws from the
 * closed and open deck, turn end, winner) and updates the table views.
 */
public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * This handler is static and may be null, so every post in this class checks it first.
     */
    public static Handler uiHandler;
    /**
     * Static, so the last bet value is shared by every instance.
     */
    public static long betValue;
    public static int gameMode = 1;
    public static boolean isActive;
    public ImageView bigGinBtn;
    public ImageView bottomRobotDragon;
    public ImageView bottomRobotTxt;
    public ImageView deckImage;
    public RelativeLayout bettingLayout;
    public TextView scoreText;
    public TextView infoText;
    public ImageView closedDeckIcon;
    public ImageView discardPileView;
    public ImageView handBackground;
    public ImageView closeDeckImg;
    public TextView countdownText;
    public ImageView closeGlow;
    public int deadwoodCount;
    public ImageView discardView;
    public ImageView hintAvatar;
    public TextView deckCountText;
    public TextView actionText;
    public FrameLayout boardFrame;
    public TextView messageText;
    public RelativeLayout avatarLayoutB;
    public FrameLayout handFrame;
    public FrameLayout overlayFrame;
    public ImageView chatImage;
    public TextView gameInfoText;
    public LinearLayout actionLayout;
    public TextView bannerTextView;
    public FrameLayout actionFrame;
    public FrameLayout bottomFrame;
    public ImageView cardImageX;
    public ImageView cardImageE;
    public TextView deadwoodText;
    public LinearLayout meldLayout;
    public ImageView btnNew;
    public FrameLayout a23Frame;
    public ImageView btnFaceup;
    public FrameLayout backBtn;
    public ImageView btnDiscard;
    public ImageView backIcon;
    public ImageView avatarImage2;
    public LinearLayout actionBar;
    public HoloCircleSeekBar betSeekBar;
    public ImageView bannerImageView;
    public TextView goldText;
    public ImageView hintImage;
    public LinearLayout bottomLayout;
    public ImageView avatarImage;
    public ImageView opponentCardImage;
    public AnimationDrawable leftAnimation;
    public TextView actionTextB;
    public AnimationDrawable rightAnimation;
    public LinearLayout actionLayout2;
    public Dialog waitDialog;
    public TextView actionText2;
    public TextView betAmtTxt;
    public SessionHelper soundPlayer;
    public HoloCircleSeekBar betSeekBar2;
    public FrameLayout aaaFrame;
    public ImageView cardImageY;
    public ImageView cardImageZ;
    public Animation slideAnimation;
    public LinearLayout[] seatLayouts = new LinearLayout[3];
    public TextView[] meldScoreTexts = new TextView[3];
    /**
     * Eleven slots: a full hand plus the card just drawn, which is always placed in the last slot.
     */
    public ImageViewClass[] handCards = new ImageViewClass[11];
    public GameState screenScaler = GameState.getInstance();
    public ArrayList<String> handCards2 = new ArrayList<>();//main data for player cards
    public ArrayList<String> opponentCards = new ArrayList<>();
    public boolean soundEnabled = true;
    public int discardCount = 0;
    public int selectedIndex = 0;
    public int deckSize = 52;
    public String lastDiscard = "";
    public boolean hasDrawn = false;
    public boolean hasDrawn2 = false;
    public boolean allowReorder = false;
    public boolean backEnabled = true;//back button
    public String discardCard = "";
    public long potValue = 0L;
    public int roundNumber = 0;
    /**
     * Read from GameState once, when the screen object is created.
     */
    public long defaultTimeout = GameState.defaultTimeout;
    public boolean isWaiting = false;
    /**
     * Seat numbers compared with "si" and "s" in server events to tell the local player from the
     * opponent.
     */
    public int playerIndex = 0;
    public int opponentIndex = 1;
    public ImageViewClass[] opponentCardViews = new ImageViewClass[6];
    public boolean isAnimating = false;
    public int selectedIndex2 = -1;//select card no
    public int dragStartX = 0;
    public boolean canDiscard2 = false;
    public boolean allowDrop = true;
    public int fromIndex = -1;
    public int meldEndIndex = -1;
    public int lastInsertIndex = -1;
    /**
     * Default until the deal sends "maindeadwood". It is shown as deadwoodCount/maxDeadwood, for
     * example "7/10".
     */
    public int maxDeadwood = 10;

    /**
     * Handles the bet event. It closes the wait dialog, shows the betting layout, lifts a "-bet"
     * label over each seat listed in "s", and schedules the pot and coin updates from "time".
     */
    public static void handleBetValue(Playing playing, JSONObject data) {
        playing.countdownText.setVisibility(View.GONE);
        playing.backEnabled = false;
        if (playing.waitDialog != null && playing.waitDialog.isShowing()) {
            playing.waitDialog.dismiss();
        }

        playing.bettingLayout.setVisibility(View.VISIBLE);
        playing.backBtn.setEnabled(false);
        playing.backIcon.setEnabled(false);

        // Sent only when BuddieScreen has a handler set.
        if (BuddieScreen.sharedHandler != null)
            BuddieScreen.sharedHandler.sendEmptyMessage(1059);

        try {
            long timer = data.getLong("time");
            playing.potValue = data.getLong("pv");
            betValue = data.getLong("bv");
            JSONArray arr = data.getJSONArray("s");
            for (int ix = 0; ix < arr.length(); ix++) {
                if (playing.playerIndex == arr.getInt(ix)) {

                    TranslateAnimation anim = new TranslateAnimation(
                            0, 0, 0, playing.screenScaler.scaleTo720(-50));
                    // The label rises 50 units, scaled from a 720 reference, over half of the
                    // server's time. With time 2000 the rise lasts 1000 ms.
                    anim.setDuration(timer / 2);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setFillAfter(false);

                    // When isAnimating is set, no floating label is shown. Throughout this class,
                    // isAnimating being true selects the direct, non-animated path.
                    if (!playing.isAnimating) {
                        playing.infoText.setVisibility(View.VISIBLE);
                        playing.infoText.bringToFront();
                        playing.infoText.startAnimation(anim);
                        playing.infoText.setText("-" + PrefrenceManager.formatNumber(betValue));
                        playing.infoText.setTextColor(Color.parseColor("#76FF03"));
                    }

                    playing.actionLayout.setVisibility(View.VISIBLE);
                    // The local player's draw piles stay disabled while bets are collected.
                    playing.setDrawPileEnabled(false, false);
                    playing.soundPlayer.onPlayerBet();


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
            playing.soundPlayer.onBetsCollected();
            // The runnable fires at timer / 2, when the rise ends. With no handler, or when
            // isAnimating is set, the pot total is written at once instead.
            if (uiHandler != null && !playing.isAnimating)
                uiHandler.postDelayed(new PlayingRunnable(playing, timer), timer / 2);
            else {

                playing.betAmtTxt.setText(String.valueOf(PrefrenceManager.formatNumber(playing.potValue)));
            }

            if (uiHandler != null) {

                // Runs 100 ms after the full timer, for example at 2100 ms for time 2000, so it
                // comes after the delayed step above.
                uiHandler.postDelayed(new CoinsTextUpdater(playing), timer + 100);
            }

        } catch (JSONException je) {
            DialogUtil.sendExceptionLog(playing, ">>>Playing ", "Handel CBV", je);
            je.printStackTrace();
        }


    }

    /**
     * Handles the deal. It sets the deck size, the deadwood limit and the open card, then lays out
     * the local hand.
     */
    public static void handleCardDeal(Playing playing, JSONObject data) {
        playing.handCards2.size();

        // Modes above 3 use a 54-card deck and all others use 52. For example, gameMode 4 shows 54
        // in the deck counter.
        playing.deckSize = (gameMode > 3) ? 54 : 52;
        playing.deckCountText.setText(PrefrenceManager.formatNumber(playing.deckSize));
        if (playing.waitDialog != null && playing.waitDialog.isShowing()) {
            playing.waitDialog.dismiss();
        }
        playing.countdownText.setVisibility(View.GONE);
        playing.backEnabled = false;
        // Discard is off at the deal. It is switched on after a draw or at the end of a turn.
        playing.canDiscard2 = false;

        try {
            JSONArray arr = data.getJSONArray("s");
            playing.maxDeadwood = data.getInt("maindeadwood");
            JSONArray od = data.getJSONArray("open_deck");
            ArrayList<String> openDeckList = playing.parseStringList(od.toString());
            // The top of the open deck is the last entry of open_deck.
            playing.discardCard = openDeckList.get(openDeckList.size() - 1);

            // The hand is read from this event only when none is held yet, so a repeated deal
            // leaves the current hand as it is.
            if (playing.handCards2.size() == 0) {
                String jsoncards = data.getJSONArray("cards").toString();
                String json = arr.toString();
                List<ArrayList<String>> list2 = (List<ArrayList<String>>) new Gson().fromJson(jsoncards, new PlayingStringListType(playing).getType());
                ArrayList<Integer> demands = (ArrayList<Integer>) new Gson().fromJson(json, new IntegerListToken(playing).getType());
                list2.size();
                demands.toString();
                // "s" lists seat indices and "cards" lists hands in the same order, so the hand at
                // this position belongs to that seat. For example, with s = [1, 0] and playerIndex
                // 0, the local hand is cards[1].
                for (int ix = 0; ix < demands.size(); ix++) {
                    if (demands.get(ix) == playing.playerIndex) {
                        playing.handCards2.clear();
                        playing.handCards2 = list2.get(ix);
                        playing.handCards2.toString();

                        playing.updateMelds(new ArrayList<>(), false);
                        break;
                    }
                }


            }

            arr.length();

            playing.closedDeckIcon.setVisibility(View.INVISIBLE);
            playing.closedDeckIcon.bringToFront();
            playing.actionLayout.setVisibility(View.VISIBLE);
            playing.layoutHandCards2();


        } catch (JSONException je) {
            DialogUtil.sendExceptionLog(playing, ">>>Playing ", "Handel CardDeal", je);

            je.printStackTrace();

        }


        // Outside the try, so the turn state is reset and finishDeal is called even when the deal
        // data fails to parse.
        playing.hasDrawn2 = false;

        playing.selectedIndex = 0;
        playing.discardCount = 0;

        playing.finishDeal();
    }

    public static int getDeadwood(Playing playing) {
        return playing.deadwoodCount;
    }

    /**
     * Returns the stored value so the caller can use it in the same expression.
     */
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
     * Handles a draw from the closed deck by seat "si". That seat's hand is replaced with "cards"
     * from the server.
     */
    public static void handleCardDraw(Playing playing, String data) {

        try {

            JSONObject jsonObj = new JSONObject(data);

            int si = jsonObj.getInt("si");
            String drawnCard = jsonObj.getString("c");
            playing.deckSize = jsonObj.getInt("close_deck_length");
            int deadwood = jsonObj.getInt("deadwood");
            int isknock = jsonObj.getInt("isknock");
            JSONArray arrSets = jsonObj.getJSONArray("spc");
            ArrayList<ArrayList<String>> set = (ArrayList<ArrayList<String>>) new Gson().fromJson(arrSets.toString(), new PlayingListToken(playing).getType());


            // An empty closed deck hides its image and its counter.
            if (playing.deckSize == 0) {
                playing.closeDeckImg.setVisibility(View.INVISIBLE);
                playing.deckCountText.setVisibility(View.INVISIBLE);

            }

            if (si == playing.playerIndex) {

                playing.leftAnimation.stop();
                playing.closeGlow.setVisibility(View.INVISIBLE);
                playing.handCards2 = playing.parseStringList(jsonObj.getJSONArray("cards").toString());
                playing.resetCardOrder();
                playing.allowReorder = true;
                playing.deadwoodCount = deadwood;

                playing.buildMeldGroups(set);
                playing.assignGroups(set, playing.handCards2, playing.handCards);

                // The selection points at the last card, the one just drawn. With 11 cards this is
                // index 10.
                playing.selectedIndex2 = playing.handCards2.size() - 1;

                playing.deadwoodText.setText(playing.deadwoodCount + "/" + playing.maxDeadwood);
                playing.handCards2.toString();

                // The drawn card goes into the last of the 11 hand slots. When isAnimating is set,
                // the slot, layout, discard button and deck count are updated directly rather than
                // through the animation.
                if (!playing.isAnimating)
                    playing.animateDrawCard(playing.closeDeckImg, playing.handCards[playing.handCards.length - 1], playing.playerIndex, drawnCard, playing.handCards2, isknock);
                else {
                    playing.handCards[playing.handCards.length - 1].setVisibility(View.VISIBLE);
                    playing.handCards[playing.handCards.length - 1].setImageResource(playing.getCardResId(drawnCard));
                    playing.layoutHandCards();
                    playing.btnDiscard.setVisibility(View.VISIBLE);
                    playing.deckCountText.setText(String.valueOf(playing.deckSize));
                    // Only the values 1, 2 and 3 pulse a control. Any other isknock value pulses
                    // nothing.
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
                    // After a draw the player has to discard, so waiting ends and the discard and
                    // action buttons are enabled.
                    playing.isWaiting = false;
                    playing.canDiscard2 = true;
                    playing.setActionButtonsEnabled(true, false);
                }


            } else {

                if (si == playing.opponentIndex) {

                    playing.opponentCards.clear();
                    playing.opponentCards = playing.parseStringList(jsonObj.getJSONArray("cards").toString());
                    playing.opponentCards.toString();
                    playing.assignGroups(set, playing.opponentCards, playing.opponentCardViews);//opponent

                    if (!playing.isAnimating)
                        playing.animateDrawCard(playing.closeDeckImg, playing.opponentCardImage, playing.opponentIndex, drawnCard, playing.opponentCards, isknock);
                    else {
                        playing.layoutPlayerHand(playing.opponentIndex);
                        playing.deckCountText.setText(String.valueOf(playing.deckSize));
                    }
                }
            }

        } catch (JSONException e) {

            DialogUtil.sendExceptionLog(playing, ">>>Playing ", "Handel PFCD", e);
            e.printStackTrace();
        }
    }

    public static void updateLabel(Playing playing, String roundTime, String miss) {
        playing.handleTurnData(roundTime, miss);
    }

    /**
     * Handles a take from the open deck. The fields match a closed draw, with open_deck added.
     */
    public static void handleOpenDiscard(Playing playing, String data) {

        try {

            JSONObject json = new JSONObject(data);
            // A true flag means the take was refused. Only the message is shown, and no hand or
            // deck state changes.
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
                            playing.animateDealCard(playing.closedDeckIcon, playing.opponentCardImage, playing.opponentIndex, discrd, isknock);
                        else {
                            playing.layoutPlayerHand(playing.opponentIndex);
                        }
                    }
                }

                // For any seat, closedDeckIcon shows the last entry of open_deck after the take.
                playing.closedDeckIcon.setImageResource(playing.getCardResId(openDesk));
            }

        } catch (JSONException e) {
            DialogUtil.sendExceptionLog(playing, ">>>Playing ", "Handel PFOD", e);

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
     * Shows the winner image for each seat result marked with w equal to 1.
     */
    public static void handleWinner(Playing playing, String data) {

        // Controls are hidden before parsing, so they stay hidden even if the winner data cannot
        // be read.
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
                // Every entry with w equal to 1 is marked, so both seats can show the winner
                // image.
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
            DialogUtil.sendExceptionLog(playing, ">>>Playing ", "Handel Winner", je);


            je.printStackTrace();

        }

        // These lines sit outside the try, so they run even after a parse failure and the round
        // counter advances once per winner event.
        playing.layoutPlayerHand(playing.playerIndex);
        playing.roundNumber++;
    }

    /**
     * Handles the end of a turn. The server hand in "cards" replaces the local one.
     */
    public static void handleTurnEnd(Playing playing, String data, boolean t1Flag) {
        playing.backEnabled = false;

        if (playing.waitDialog != null && playing.waitDialog.isShowing()) {
            playing.waitDialog.dismiss();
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
            // With animations off there is no card flight, so the discard pile image is set
            // straight to the new top card.
            if (openDeck.size() >= 1) {
                if (playing.isAnimating

                ) {
                    playing.discardPileView.setVisibility(View.VISIBLE);
                    playing.discardPileView.setImageResource(playing.getCardResId(openDeck.get(openDeck.size() - 1)));
                }

            }

            int si = json.getInt("si");

            String discrd = json.getString("c");

            // A discard name containing "j" goes through jokerSuffix before it is looked up in the
            // hand returned by resolveJokers below.
            if (discrd.contains("j"))
                discrd = playing.jokerSuffix(discrd);
            // A finished turn clears any card selection and the last taken card.
            playing.selectedIndex2 = -1;

            playing.lastDiscard = "";
            if (si == playing.playerIndex) {


                playing.clearCardAnimations();


                playing.deadwoodCount = deadword;

                playing.canDiscard2 = true;
                playing.allowDrop = true;
                playing.setDrawPileEnabled(true, true);

                try {
                    // Remove all notifications from the notification bar
                    notificationManager = (NotificationManager) playing.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Clearing notifications is best-effort, so a failure here does not stop the
                    // rest of the turn-end handling.
                    try {
                        notificationManager.cancelAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    playing.allowReorder = false;
                    // The timeout text and startCountdown(5) run only when turn_miss_cont is 1 and
                    // the caller passed t1Flag as true.
                    if (json.getInt("turn_miss_cont") == 1 && t1Flag == true) {
                        playing.actionText.setVisibility(View.VISIBLE);
                        playing.actionText.startAnimation(playing.slideAnimation);
                        playing.actionText.setText(playing.getString(R.string.time_out_playing));
                        playing.startCountdown(5);

                    }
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
                    // Width scales from a 1280 reference, and height goes through scaleToScreen.
                    layoutParams.width = playing.screenScaler.scaleTo1280(583);
                    layoutParams.height = playing.scaleToScreen(152);

                    layoutParams.leftMargin = playing.screenScaler.scaleTo1280(20);
                    layoutParams.topMargin = playing.scaleToScreen(30);
                    playing.bottomRobotTxt.setLayoutParams(layoutParams);
                    if (uiHandler != null) {
                        // PlayingLayoutRunnable runs 200 ms later, after the timeout image has its
                        // new size.
                        uiHandler.postDelayed(new PlayingLayoutRunnable(playing), 200);
                    }
                    JSONArray arrSets = json.getJSONArray("spc");
                    set = (ArrayList<ArrayList<String>>) new Gson().fromJson(arrSets.toString(), new PlayingStringListType2(playing).getType());
                    ArrayList<String> hand = playing.resolveJokers(playing.handCards2);


                    if (!playing.isAnimating && !discrd.equals("")) {
                        // Discarding stays blocked while the card is in flight.
                        playing.canDiscard2 = false;
                        try {
                            // The card view to animate is found by the discard's position in the
                            // resolved hand, so this must run while handCards2 still holds the
                            // hand from before the discard; the hand is replaced below. If the
                            // card is not found, indexOf gives -1, the array access throws, and
                            // the catch shows the discard face up on closedDeckIcon instead.
                            playing.animateCardMove(playing.handCards[hand.indexOf(discrd)], playing.discardPileView, playing.playerIndex, openDeck, discrd, playing.handCards2, "TE");
                        } catch (Exception e) {
                            playing.closedDeckIcon.bringToFront();
                            playing.closedDeckIcon.setVisibility(View.VISIBLE);
                            playing.closedDeckIcon.setImageResource(playing.getCardResId(discrd));

                            e.printStackTrace();

                        }
                    }

                    // The hand is replaced only after the move animation has taken its source view
                    // from the old hand.
                    playing.handCards2.clear();
                    playing.handCards2 = currentCards;
                    playing.buildMeldGroups(set);
                    playing.assignGroups(set, playing.handCards2, playing.handCards);

                    playing.layoutPlayerHand(si);
                    playing.deadwoodText.setText(PrefrenceManager.formatNumber(playing.deadwoodCount) + "/" + playing.maxDeadwood);


                    // Discard is enabled again only while fromIndex is -1.
                    playing.canDiscard2 = playing.fromIndex == -1;

                } catch (JSONException je) {
                    DialogUtil.sendExceptionLog(playing, ">>>Playing ", "Handel TE", je);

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
                // The opponent's move starts from its last card view. With animations off, no
                // discard, or an empty hand, the hand is only laid out again.
                if (!playing.isAnimating && !discrd.equals("") && playing.opponentCards.size() != 0) {

                    playing.animateCardMove(playing.opponentCardViews[playing.opponentCards.size() - 1], playing.discardPileView, playing.opponentIndex, openDeck, discrd, playing.opponentCards, "TE");
                } else {
                    playing.layoutPlayerHand(playing.opponentIndex);
                }
            }
        } catch (JSONException je) {
            DialogUtil.sendExceptionLog(playing, ">>>Playing ", "Handel TE", je);

            je.printStackTrace();
        }
    }
}

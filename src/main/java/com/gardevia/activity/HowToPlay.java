package com.gardevia.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.SessionHelper;
import app.ui.callbacks.HowToPlayAnimationListener;
import app.ui.callbacks.HowToPlayDiscardAnimationListener;
import app.ui.callbacks.HowToPlayClickListener;
import app.ui.callbacks.HowToPlayImageRunnable;
import app.ui.callbacks.HowToPlayStartAnimationListener;
import app.ui.callbacks.HowToPlayVisibilityListener;

import com.gardevia.R;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scripted tutorial. Ten cards each are dealt while the deck counts down, the face-up card is
 * turned, and hints with a pointer walk through taking, discarding and laying down a run that a
 * joker completes; the rule pages close it.
 */
public class HowToPlay extends Activity implements View.OnClickListener {

    /**
     * Also sent as the table session name.
     */
    public String logTag = ">>>HOWTOPLAY ";
    // Animation callbacks post to it; cleared in finish() so their runnables stop.
    public static Handler handler;

    public GameState app = GameState.getInstance();
    public SessionHelper soundPlayer;
    public FontLoader fontHelper;
    public int sdkVersion;
    public int cardWidth, cardHeight, pageWidth, pageHeight;

    // ── Table ─────────────────────────────────────────────────────────────
    public FrameLayout rootLayout, board;
    public ImageView closeButton, deckImage, oppoCard, cardImage, pointer;
    public TextView titleText, countText;
    public LinearLayout handLayout, tileLayout;
    public ImageView[] handCards = new ImageView[11];
    /**
     * The tutorial hand; the eleventh slot takes the face-up card.
     */
    public String[] handCodes = {"h-5", "h-6", "j-0", "c-9", "d-9", "s-2", "d-3", "c-11", "s-13", "d-12"};
    // The king of spades is the deadwood the player is shown to discard.
    public int discardIndex = 8;

    // ── Deal ──────────────────────────────────────────────────────────────
    // Ten cards each, the player first; the deck counts down from 52.
    public int totalCount = 20, finishedCount = 0, startedCount = 0, remainingCount = 52;
    public long animationDuration = 400L;
    public View movingCard;
    public ArrayList<View> dealtCards = new ArrayList<>();
    public String currentCard = "s-9";

    // ── Hints ─────────────────────────────────────────────────────────────
    public View messageLayout, pointerTarget;
    public TextView messageTitle, messageText, messageRule, nextButton;
    public ObjectAnimator pointerAnimation;
    public int step = -1;

    // ── Meld ──────────────────────────────────────────────────────────────
    // "j" is the joker; it is laid last and takes the card the run needs.
    public ArrayList<String> tokens = new ArrayList<>(Arrays.asList("h-5", "h-6", "j"));
    public ImageViewClass[] tiles = new ImageViewClass[3];
    public ArrayList<String> answerList = new ArrayList<>();
    public String selectedValue = "";
    public int selectedIndex = -1;
    public FrameLayout parentLayout;
    public View hintView, clearButton;

    // ── Rule pages ────────────────────────────────────────────────────────
    public View pagesLayout;
    public HorizontalScrollView pageScroll;
    public LinearLayout pageContainer;
    public ImageView pagePrev, pageNext;
    public ImageView[] pageImages;
    public List<String> imageNames = Arrays.asList("helpone", "helptwo", "helpthree", "helpfour",
            "helpfive", "helpsix", "helpseven", "helpeight");
    public TextView pageCounter;
    // 1-based, shown as "current/total".
    public int currentPage = 1, totalPages;

    /**
     * Scales a value given in 720-based design space to device pixels.
     */
    public final int scale(int basePx) {
        return GameState.realScreenHeight * basePx / 720;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        GameState.trackScreen("HOWTOPLAY");
        // Registering exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        soundPlayer = SessionHelper.getInstance(this);
        fontHelper = new FontLoader(this);

        if (PrefrenceManager.isConnected())
            GameMessageSender.sendTableSession(logTag);

        cardWidth = app.scaleTo1280(100);
        cardHeight = scale(140);
        pageWidth = app.scaleTo1280(1000);
        pageHeight = scale(520);

        rootLayout = (FrameLayout) findViewById(R.id.how_to_play_root);
        board = (FrameLayout) findViewById(R.id.board);

        // ── Header ────────────────────────────────────────────────────────
        ((FrameLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).height = scale(100);
        titleText = (TextView) findViewById(R.id.title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.leftMargin = app.scaleTo1280(30);
        titleParams.topMargin = scale(15);
        titleText.setTextSize(0, app.scaleFloatHeight(50));
        titleText.setTypeface(FontLoader.boogalooTypeface);
        closeButton = (ImageView) findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = closeParams.height = scale(80);
        closeParams.topMargin = scale(10);
        closeParams.rightMargin = app.scaleTo1280(10);

        // ── Table: opponent, deck with its count, face-up card, hand ──────
        oppoCard = (ImageView) findViewById(R.id.oppo_card);
        placeOnBoard(oppoCard, 590, 20);
        deckImage = (ImageView) findViewById(R.id.deck);
        placeOnBoard(deckImage, 430, 230);
        countText = (TextView) findViewById(R.id.count_txt);
        placeOnBoard(countText, 430, 230);
        countText.setTextSize(0, app.scaleFloatHeight(50));
        countText.setTypeface(FontLoader.boogalooTypeface);
        countText.setText(String.valueOf(remainingCount));
        cardImage = (ImageView) findViewById(R.id.open_card);
        placeOnBoard(cardImage, 570, 230);

        handLayout = (LinearLayout) findViewById(R.id.hand_layout);
        ((FrameLayout.LayoutParams) handLayout.getLayoutParams()).bottomMargin = scale(20);
        for (int i = 0; i < handCards.length; i++) {
            handCards[i] = (ImageView) findViewById(getResources().getIdentifier("hand_card" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) handCards[i].getLayoutParams();
            cardParams.width = cardWidth;
            cardParams.height = cardHeight;
            // The cards overlap by a fifth of their width.
            cardParams.leftMargin = i == 0 ? 0 : -app.scaleTo1280(20);
            handCards[i].setImageResource(R.drawable.back_card);
            handCards[i].setVisibility(View.INVISIBLE);
        }
        // Laid out but hidden, so the slots keep their places while cards are dealt into them.
        handLayout.setVisibility(View.VISIBLE);

        // ── Meld board ────────────────────────────────────────────────────
        parentLayout = (FrameLayout) findViewById(R.id.meld_layout);
        FrameLayout.LayoutParams meldParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        meldParams.gravity = Gravity.TOP | Gravity.LEFT;
        meldParams.width = tokens.size() * (cardWidth + app.scaleTo1280(10));
        meldParams.height = cardHeight;
        meldParams.leftMargin = app.scaleTo1280(40);
        meldParams.topMargin = scale(230);
        parentLayout.setVisibility(View.INVISIBLE);
        tileLayout = (LinearLayout) findViewById(R.id.tile_layout);
        ((FrameLayout.LayoutParams) tileLayout.getLayoutParams()).bottomMargin = scale(20);
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = (ImageViewClass) findViewById(getResources().getIdentifier("tile" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams tileParams = (LinearLayout.LayoutParams) tiles[i].getLayoutParams();
            tileParams.width = cardWidth;
            tileParams.height = cardHeight;
            tileParams.leftMargin = i == 0 ? 0 : app.scaleTo1280(10);
        }
        tileLayout.setVisibility(View.INVISIBLE);
        hintView = findViewById(R.id.hint_txt);
        TextView hintText = (TextView) hintView;
        ((FrameLayout.LayoutParams) hintText.getLayoutParams()).bottomMargin = scale(180);
        hintText.setPadding(app.scaleTo1280(20), scale(8), app.scaleTo1280(20), scale(8));
        hintText.setTextSize(0, app.scaleFloatHeight(32));
        hintText.setTypeface(FontLoader.boogalooTypeface);
        clearButton = findViewById(R.id.clear_btn);
        TextView clearText = (TextView) clearButton;
        FrameLayout.LayoutParams clearParams = (FrameLayout.LayoutParams) clearText.getLayoutParams();
        clearParams.leftMargin = app.scaleTo1280(40);
        clearParams.bottomMargin = scale(60);
        clearText.setPadding(app.scaleTo1280(30), scale(10), app.scaleTo1280(30), scale(10));
        clearText.setTextSize(0, app.scaleFloatHeight(36));
        clearText.setTypeface(FontLoader.boogalooTypeface);

        // ── Message box ───────────────────────────────────────────────────
        messageLayout = findViewById(R.id.message_layout);
        FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) messageLayout.getLayoutParams();
        messageParams.width = app.scaleTo1280(360);
        messageParams.rightMargin = app.scaleTo1280(20);
        messageLayout.setPadding(app.scaleTo1280(20), scale(15), app.scaleTo1280(20), scale(15));
        messageTitle = (TextView) findViewById(R.id.message_title);
        messageTitle.setTextSize(0, app.scaleFloatHeight(44));
        messageTitle.setTypeface(FontLoader.boogalooTypeface);
        messageText = (TextView) findViewById(R.id.message_txt);
        messageText.setTextSize(0, app.scaleFloatHeight(32));
        messageText.setTypeface(FontLoader.boogalooTypeface);
        messageRule = (TextView) findViewById(R.id.message_rule);
        messageRule.setTextSize(0, app.scaleFloatHeight(28));
        messageRule.setTypeface(FontLoader.boogalooTypeface);
        ((LinearLayout.LayoutParams) messageRule.getLayoutParams()).topMargin = scale(10);
        nextButton = (TextView) findViewById(R.id.next_btn);
        ((LinearLayout.LayoutParams) nextButton.getLayoutParams()).topMargin = scale(15);
        nextButton.setPadding(app.scaleTo1280(40), scale(8), app.scaleTo1280(40), scale(8));
        nextButton.setTextSize(0, app.scaleFloatHeight(36));
        nextButton.setTypeface(FontLoader.boogalooTypeface);

        // ── Pointer: bobs above its target while it waits for a tap ──────
        pointer = (ImageView) findViewById(R.id.pointer);
        FrameLayout.LayoutParams pointerParams = (FrameLayout.LayoutParams) pointer.getLayoutParams();
        pointerParams.width = pointerParams.height = scale(70);
        pointerAnimation = ObjectAnimator.ofFloat(pointer, "translationY", 0.0f, -scale(25));
        pointerAnimation.setDuration(400L);
        pointerAnimation.setRepeatCount(ValueAnimator.INFINITE);
        pointerAnimation.setRepeatMode(ValueAnimator.REVERSE);
        pointerTarget = cardImage;

        // ── Rule pages ────────────────────────────────────────────────────
        pagesLayout = findViewById(R.id.pages_layout);
        pageScroll = (HorizontalScrollView) findViewById(R.id.page_scroll);
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) pageScroll.getLayoutParams();
        scrollParams.width = pageWidth;
        scrollParams.height = pageHeight;
        // Pages turn with the arrows only, so the counter always matches the page shown.
        pageScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        pageContainer = (LinearLayout) findViewById(R.id.page_container);
        pagePrev = (ImageView) findViewById(R.id.page_prev);
        pageNext = (ImageView) findViewById(R.id.page_next);
        for (ImageView arrow : new ImageView[]{pagePrev, pageNext}) {
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            arrowParams.width = arrowParams.height = scale(70);
        }
        pageCounter = (TextView) findViewById(R.id.page_counter);
        ((LinearLayout.LayoutParams) pageCounter.getLayoutParams()).leftMargin = app.scaleTo1280(40);
        ((LinearLayout.LayoutParams) pageCounter.getLayoutParams()).rightMargin = app.scaleTo1280(40);
        pageCounter.setTextSize(0, app.scaleFloatHeight(40));
        pageCounter.setTypeface(FontLoader.boogalooTypeface);

        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        pagePrev.setOnClickListener(this);
        pageNext.setOnClickListener(this);

        handler = new Handler();
        sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new HowToPlayVisibilityListener(this, decorView));

        // The deal starts once the table is laid out, so the cards know where to fly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextAnimation();
            }
        }, 500L);
    }

    /**
     * Sizes a card-sized view and puts it at a 1280 x 720 design position on the board.
     */
    public final void placeOnBoard(View view, int left, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = cardWidth;
        params.height = cardHeight;
        params.leftMargin = app.scaleTo1280(left);
        params.topMargin = scale(top);
    }

    /**
     * Position of a view relative to the board, as {left, top}.
     */
    public final int[] getBoardLocation(View view) {
        int[] location = new int[2];
        int[] boardLocation = new int[2];
        view.getLocationInWindow(location);
        board.getLocationInWindow(boardLocation);
        return new int[]{location[0] - boardLocation[0], location[1] - boardLocation[1]};
    }

    // ── Deal ──────────────────────────────────────────────────────────────

    /**
     * Deals the next card from the deck: even deals go to the player's hand slots, odd ones to
     * the opponent. Each card flies on its own view, so overlapping flights each end.
     */
    public void startNextAnimation() {
        int index = startedCount++;
        // Slots whose card has already landed show it face down.
        for (int i = 0; i < finishedCount; i += 2)
            handCards[i / 2].setVisibility(View.VISIBLE);
        if (finishedCount > 1)
            oppoCard.setVisibility(View.VISIBLE);

        View target = index % 2 == 0 ? handCards[index / 2] : oppoCard;
        int[] from = getBoardLocation(deckImage);
        int[] to = getBoardLocation(target);
        ImageView card = new ImageView(this);
        card.setImageResource(R.drawable.back_card);
        card.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = to[0];
        params.topMargin = to[1];
        board.addView(card, params);
        dealtCards.add(card);
        movingCard = card;

        TranslateAnimation deal = new TranslateAnimation(from[0] - to[0], 0, from[1] - to[1], 0);
        deal.setDuration(animationDuration);
        deal.setAnimationListener(new HowToPlayAnimationListener(this));
        card.startAnimation(deal);
        soundPlayer.playCardSound();
    }

    /**
     * The deal is over: the hand turns face up and the face-up card flies to the open pile.
     */
    public void onAllAnimationsDone() {
        for (View card : dealtCards)
            board.removeView(card);
        dealtCards.clear();
        for (int i = 0; i < handCodes.length; i++) {
            handCards[i].setImageResource(getCardImageResource(handCodes[i]));
            handCards[i].setVisibility(View.VISIBLE);
        }
        oppoCard.setVisibility(View.VISIBLE);
        soundPlayer.playFlipSound();

        cardImage.setImageResource(R.drawable.back_card);
        cardImage.setVisibility(View.VISIBLE);
        int[] from = getBoardLocation(deckImage);
        int[] to = getBoardLocation(cardImage);
        // Longer than the 1100 ms after which the listener turns the card face up.
        TranslateAnimation open = new TranslateAnimation(from[0] - to[0], 0, from[1] - to[1], 0);
        open.setDuration(1400L);
        open.setAnimationListener(new HowToPlayStartAnimationListener(this));
        cardImage.startAnimation(open);
    }

    /**
     * Card code to drawable, as at the table: "h-10" is card_h_10, "j-0"/"j-1" the jokers, and a
     * joker standing for a card ("h-7-j-0") its j_0_h_7 face. The board's bare "j" shows j_0.
     */
    public int getCardImageResource(String card) {
        if (card.equals("j"))
            card = "j-0";
        if (!card.contains("j"))
            return getResources().getIdentifier("card_" + card.replace("-", "_"), "drawable", getPackageName());
        if (card.length() > 3)
            card = "j-0-" + card.replace(card.contains("j-0") ? "-j-0" : "-j-1", "");
        return getResources().getIdentifier(card.replace("-", "_"), "drawable", getPackageName());
    }

    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    // ── Hints and steps ───────────────────────────────────────────────────

    /**
     * Fills the message box; showNext shows the Next button, otherwise the player acts on the
     * pointer's target.
     */
    public void showMessage(String title, String message, String rule, boolean showNext) {
        messageTitle.setText(title);
        messageText.setText(message);
        messageRule.setText(rule);
        nextButton.setVisibility(showNext ? View.VISIBLE : View.GONE);
        nextButton.setEnabled(showNext);
    }

    /**
     * Puts the pointer just above the middle of the target.
     */
    public void showPointer(View target) {
        int[] location = getBoardLocation(target);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pointer.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = location[0] + (target.getWidth() - params.width) / 2;
        params.topMargin = location[1] - params.height;
        pointer.setLayoutParams(params);
        pointer.setVisibility(View.VISIBLE);
    }

    /**
     * 0: take the face-up card; 1: discard; 2: lay down the run with the joker; 3: rule pages.
     */
    public void setStep(int newStep) {
        step = newStep;
        switch (newStep) {
            case 0:
                // Message and pointer are already showing; the face-up card now takes the tap.
                pointerTarget.setOnClickListener(this);
                break;
            case 1:
                showMessage(getString(R.string.how_to_play1), getString(R.string.htp_discard), getString(R.string.htp_deadwood_rule), false);
                pointerTarget = handCards[discardIndex];
                pointerTarget.setOnClickListener(this);
                showPointer(pointerTarget);
                pointerAnimation.start();
                break;
            case 2:
                showMessage(getString(R.string.how_to_play1), getString(R.string.htp_meld), getString(R.string.htp_joker_rule), false);
                handLayout.setVisibility(View.INVISIBLE);
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i].setCard(tokens.get(i));
                    tiles[i].setImageResource(getCardImageResource(tokens.get(i)));
                    tiles[i].setVisibility(View.VISIBLE);
                    // The joker, laid last, is placed by HowToPlayClickListener.
                    tiles[i].setOnClickListener(i == tiles.length - 1 ? new HowToPlayClickListener(this) : this);
                }
                tileLayout.setVisibility(View.VISIBLE);
                parentLayout.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                setButtonsEnabled(false, false);
                setInputEnabled(true);
                updateDisplay();
                break;
            case 3:
                resetBoard();
                messageLayout.setVisibility(View.GONE);
                board.setVisibility(View.GONE);
                pagesLayout.setVisibility(View.VISIBLE);
                totalPages = imageNames.size();
                pageImages = new ImageView[totalPages];
                pageContainer.removeAllViews();
                for (int i = 0; i < totalPages; i++) {
                    pageImages[i] = new ImageView(this);
                    pageImages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                    pageContainer.addView(pageImages[i], new LinearLayout.LayoutParams(pageWidth, pageHeight));
                    // One page image per message, so the pages load without holding up the UI.
                    handler.postDelayed(new HowToPlayImageRunnable(this, i), 50L * i);
                }
                break;
        }
    }

    /**
     * Step 0: the face-up card goes into the eleventh hand slot.
     */
    public void takeOpenCard() {
        soundPlayer.playCardSound();
        resetBoard();
        cardImage.setOnClickListener(null);
        int[] from = getBoardLocation(cardImage);
        int[] to = getBoardLocation(handCards[10]);
        cardImage.setVisibility(View.INVISIBLE);
        handCards[10].setImageResource(getCardImageResource(currentCard));
        handCards[10].setVisibility(View.VISIBLE);
        TranslateAnimation take = new TranslateAnimation(from[0] - to[0], 0, from[1] - to[1], 0);
        take.setDuration(400L);
        handCards[10].startAnimation(take);
        setStep(1);
    }

    /**
     * Step 1: the pointed card flies to the open pile, which then shows it.
     */
    public void discardCard() {
        soundPlayer.playCardSound();
        resetBoard();
        ImageView card = handCards[discardIndex];
        card.setOnClickListener(null);
        currentCard = handCodes[discardIndex];
        int[] from = getBoardLocation(card);
        int[] to = getBoardLocation(cardImage);
        TranslateAnimation discard = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
        discard.setDuration(500L);
        discard.setAnimationListener(new HowToPlayDiscardAnimationListener(this, card));
        card.startAnimation(discard);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cardImage.setImageResource(getCardImageResource(currentCard));
                cardImage.setVisibility(View.VISIBLE);
                setStep(2);
            }
        }, 600L);
    }

    // ── Meld board ────────────────────────────────────────────────────────

    /**
     * Lays the tile's value into the next slot of the meld: a new card flies there from the tile,
     * which is hidden. The meld has one slot per token.
     */
    public void placeTile(ImageViewClass tile, FrameLayout parent, int delay, ArrayList<String> answers, String value, ArrayList<String> cards) {
        int slot = answers.size() - 1;
        ImageViewClass placed = new ImageViewClass(this);
        placed.setCard(value);
        placed.setGrpInd(slot);
        placed.setScaleType(ImageView.ScaleType.FIT_XY);
        placed.setImageResource(getCardImageResource(value));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = slot * (parent.getLayoutParams().width / cards.size());
        parent.addView(placed, params);
        int[] from = getBoardLocation(tile);
        int[] to = getBoardLocation(parent);
        TranslateAnimation move = new TranslateAnimation(from[0] - to[0] - params.leftMargin, 0, from[1] - to[1], 0);
        move.setDuration(400L);
        move.setStartOffset(delay);
        placed.startAnimation(move);
        tile.setVisibility(View.INVISIBLE);
        soundPlayer.playCardSound();
    }

    /**
     * The card a joker stands for, given the cards laid before it: in a set the set's rank ("a"
     * for any suit), in a run the next rank up, or the one below the first card when the run ends
     * at the king. The result carries the joker ("h-7-j-0").
     */
    public String resolveJoker(String joker) {
        String jokerTag = joker.equals("j") ? "j-0" : joker;
        String[] first = answerList.get(0).split("-");
        String[] last = answerList.get(answerList.size() - 1).split("-");
        int lastRank = Integer.parseInt(last[1]);
        if (first[1].equals(last[1]))
            return "a-" + lastRank + "-" + jokerTag;
        int rank = lastRank < 13 ? lastRank + 1 : Integer.parseInt(first[1]) - 1;
        return first[0] + "-" + rank + "-" + jokerTag;
    }

    public void setButtonsEnabled(boolean clearEnabled, boolean nextEnabled) {
        clearButton.setEnabled(clearEnabled);
        clearButton.setAlpha(clearEnabled ? 1.0f : 0.5f);
        nextButton.setEnabled(nextEnabled);
    }

    /**
     * Only the tile whose turn it is takes taps, so the run is laid in order.
     */
    public void setInputEnabled(boolean enabled) {
        for (int i = 0; i < tiles.length; i++)
            tiles[i].setEnabled(enabled && i == answerList.size());
    }

    /**
     * Stops and hides the pointer.
     */
    public void resetBoard() {
        pointerAnimation.cancel();
        pointer.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows where the run stands: the pointer on the next tile (with the hint when it is the
     * joker), or the finished message with Next.
     */
    public void updateDisplay() {
        int placed = answerList.size();
        if (placed == tokens.size()) {
            showMessage(getString(R.string.how_to_play1), getString(R.string.htp_meld_done), getString(R.string.htp_pages_rule), true);
            return;
        }
        hintView.setVisibility(tokens.get(placed).equals("j") ? View.VISIBLE : View.GONE);
        showPointer(tiles[placed]);
        pointerAnimation.start();
    }

    /**
     * A tile other than the joker was tapped.
     */
    public void selectTile(int index) {
        selectedIndex = index;
        selectedValue = tokens.get(index);
        tiles[index].setEnabled(false);
        answerList.add(selectedValue);
        placeTile(tiles[index], parentLayout, 0, answerList, selectedValue, tokens);
        setButtonsEnabled(true, false);
        resetBoard();
        updateDisplay();
        selectedValue = "";
        selectedIndex = -1;
        setInputEnabled(true);
    }

    /**
     * Takes the laid cards back to the tile row.
     */
    public void clearBoard() {
        parentLayout.removeAllViews();
        answerList.clear();
        for (ImageViewClass tile : tiles)
            tile.setVisibility(View.VISIBLE);
        setButtonsEnabled(false, false);
        resetBoard();
        updateDisplay();
        setInputEnabled(true);
    }

    // ── Rule pages ────────────────────────────────────────────────────────

    public void scrollToPage(int page) {
        currentPage = page + 1;
        pageScroll.smoothScrollTo(page * pageWidth, 0);
        pageCounter.setText(PrefrenceManager.formatNumber(currentPage) + "/" + totalPages);
        pagePrev.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        pageNext.setVisibility(currentPage < totalPages ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        soundPlayer.playClickSound();
        // The joker tile has its own listener, so a tile here is one of the two before it.
        if (v instanceof ImageViewClass) {
            selectTile(v == tiles[0] ? 0 : 1);
            return;
        }
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.next_btn:
                setStep(step + 1);
                break;
            case R.id.clear_btn:
                clearBoard();
                break;
            case R.id.page_prev:
                scrollToPage(currentPage - 2);
                break;
            case R.id.page_next:
                scrollToPage(currentPage);
                break;
            case R.id.open_card:
                if (step == 0)
                    takeOpenCard();
                break;
            default:
                if (step == 1 && v == handCards[discardIndex])
                    discardCard();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sdkVersion >= 19 && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (pointerAnimation != null)
            pointerAnimation.cancel();
        if (Dashboard.dashboardHandler != null)
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        if (SocketManager.reconnectPopup != null)
            SocketManager.reconnectPopup.dismiss();
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
            SocketManager.challengeDialog.dismiss();
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
            SocketManager.connectionLossDialog.dismiss();
        super.finish();
        overridePendingTransition(0, R.anim.transition_out);
    }
}

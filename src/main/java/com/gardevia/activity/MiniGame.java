/*
 * Runs two gem card games inside one activity, driven by socket replies. onClick and onTouch send
 * a start, a guess or a collect, show the loader and wait. The public and static methods, such as
 * loadGame, moveCard, showHighLowResult, beginGame and animateChipCount, draw the results and read
 * shared state: inGame, winIndex, pendingPlay and isDeckMode. showChoice resets that state.
 * onPause sets instantReveal, so results that arrive while the screen is hidden skip their
 * animations; onResume then finishes any game such a result ended.
 */
package com.gardevia.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.CardFlipAnimationListener;
import app.ui.callbacks.MiniGameAnimationListener;
import app.ui.callbacks.MiniGameCardAnimationListener;
import app.ui.callbacks.MiniGameClickListener;
import app.ui.callbacks.MiniGameFadeListener;
import app.ui.callbacks.MiniGameHandler;
import app.ui.callbacks.MiniGameAnimatorListener;
import app.ui.callbacks.MiniGameHintTimer;
import app.ui.callbacks.MiniGameVisibilityListener;
import app.ui.effects.ChipAnimation;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

/**
 * The two gems card games on one screen. Red/Black (SSAH, reply 1050): the hidden deck card is dragged
 * onto the spades pile (black) or the hearts pile (red), sent as UserTurn. High/Low (SHLG, reply 1114):
 * the hidden card is guessed higher or lower than the open one, sent as UserTurnHILO. Each right guess
 * climbs one level of the ladder (winIndex); collect (CWA / CWAHILO) pays the level's gems. A game costs
 * gems, or is free after a rewarded video (VideoRewardHandler sends the start with IsFree). The replies
 * are handled in MiniGameHandler.
 */
public class MiniGame extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * One Handler under both names: SocketManager posts to handler, the listeners to uiHandler.
     */
    public static Handler handler, uiHandler;
    /**
     * Static, so they can be reached without the activity; finish dismisses both, and helpDialog
     * also keeps showHelp from opening a second copy.
     */
    public static Dialog alertDialog, helpDialog;

    /**
     * Sent with the table session request and with every exception log from this screen.
     */
    public String logTag = ">>>MINIGAME ";
    public LoadingDialog loader;
    public SessionHelper soundManager;
    public FontLoader fontLoader;
    public GameState config = GameState.getInstance();
    /**
     * The chips that fly from chipsLayout into gemsIcon when a prize is collected.
     */
    public ChipAnimation deck = new ChipAnimation();
    /**
     * backEnabled false makes onBackPressed do nothing. inGame marks a running game, and
     * isDeckMode tells whether it is Red/Black. pendingPlay blocks drags, hints and High/Low
     * buttons until beginGame clears it. instantReveal is true from onPause to onResume. stopHint
     * clears slideEnabled.
     */
    public boolean backEnabled = true, inGame, pendingPlay, instantReveal, isDeckMode, slideEnabled;
    /**
     * winIndex is -1 while no level is reached, otherwise 0 to 5, an index into levelTexts.
     * hintCount alternates the piles of the drag hint.
     */
    public int winIndex = -1, playTry, sdkVersion, hintCount;
    /**
     * spadeType and heartType come from the Red/Black reply and are sent with UserTurn for the
     * pile the card is dropped on.
     */
    public String gameData = "", lastMessage = "", spadeType = "", heartType = "", gameId = "";
    /**
     * Raw screen position at ACTION_DOWN, the origin of the drag offset in onTouch.
     */
    public float touchX, touchY;

    public ImageView sourceCard, flipCard, hintCard, spadesCard, heartsCard, spadesDeckView, heartsDeckView, gemsIcon;
    public TextView gemsText, collectText, winText, correctText, tryText;
    public View gemsLayout, animFrame, highButton, lowButton, gameLayout, pilesLayout, hiloLayout;
    public FrameLayout chipsLayout;
    /**
     * Six ladder levels, each with two lights: level i uses levelLights[2 * i] and levelLights[2 *
     * i + 1].
     */
    public TextView[] levelTexts = new TextView[6];
    public View[] levelLights = new View[12];
    public View[] miniGameImages = new View[2];
    public ImageView[] cardImages = new ImageView[10];
    /**
     * Shows the drag hint (slideToDeck) when a Red/Black card lies untouched for a while.
     */
    public MiniGameHintTimer hintTimer;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_game);
        GameState.trackScreen("MINIGAME");
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        fontLoader = new FontLoader(this);
        soundManager = SessionHelper.getInstance(this);
        loader = new LoadingDialog(this);
        // The table session request goes out only while connected.
        if (PrefrenceManager.isConnected()) {
            GameMessageSender.sendTableSession(logTag);
        }

        findViewById(R.id.mini_back).setOnClickListener(this);
        findViewById(R.id.mini_help).setOnClickListener(this);
        size(findViewById(R.id.mini_back), config.scaleTo1280(80), scaled(80));
        size(findViewById(R.id.mini_help), config.scaleTo1280(80), scaled(80));

        gemsLayout = findViewById(R.id.mini_gems_lin);
        gemsLayout.setPadding(config.scaleTo1280(16), scaled(6), config.scaleTo1280(16), scaled(6));
        gemsIcon = findViewById(R.id.mini_gems_img);
        size(gemsIcon, scaled(50), scaled(50));
        gemsText = text(R.id.mini_gems_txt, 36);
        gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));

        for (int i = 0; i < miniGameImages.length; i++) {
            // Views are looked up by numbered id names (mini_game1, mini_title1, mini_play1,
            // mini_free1 and so on), so the layout must keep those names.
            miniGameImages[i] = findViewById(getResources().getIdentifier("mini_game" + (i + 1), "id", getPackageName()));
            text(getResources().getIdentifier("mini_title" + (i + 1), "id", getPackageName()), 44);
            button(text(getResources().getIdentifier("mini_play" + (i + 1), "id", getPackageName()), 34));
            TextView free = button(text(getResources().getIdentifier("mini_free" + (i + 1), "id", getPackageName()), 30));
            // The free plays of a day come from the config; the server counts them.
            free.setVisibility(GameState.totalFreeMini > 0 ? View.VISIBLE : View.GONE);
        }

        gameLayout = findViewById(R.id.mini_game_frm);
        for (int i = 0; i < levelTexts.length; i++) {
            // Ids mini_level1 to mini_level6 fill the six ladder texts; mini_light1 to
            // mini_light12 fill the lights below.
            levelTexts[i] = text(getResources().getIdentifier("mini_level" + (i + 1), "id", getPackageName()), 30);
            levelTexts[i].setPadding(0, scaled(4), 0, scaled(4));
        }
        for (int i = 0; i < levelLights.length; i++) {
            levelLights[i] = findViewById(getResources().getIdentifier("mini_light" + (i + 1), "id", getPackageName()));
        }
        tryText = text(R.id.mini_try, 30);
        collectText = button(text(R.id.mini_collect, 36));

        pilesLayout = findViewById(R.id.mini_piles);
        spadesCard = card(R.id.mini_spades_card);
        spadesDeckView = card(R.id.mini_spades_deck);
        heartsCard = card(R.id.mini_hearts_card);
        heartsDeckView = card(R.id.mini_hearts_deck);
        // The gap between the piles takes the deck card and a margin on each side.
        size(findViewById(R.id.mini_pile_gap), config.scaleTo1280(148 + 2 * 90), 1);
        hiloLayout = findViewById(R.id.mini_hilo_lin);
        highButton = button(text(R.id.mini_high, 36));
        lowButton = button(text(R.id.mini_low, 36));

        flipCard = card(R.id.mini_flip_card);
        sourceCard = card(R.id.mini_source_card);
        sourceCard.setOnTouchListener(this);
        animFrame = findViewById(R.id.mini_hint_frm);
        hintCard = card(R.id.mini_hint_card);
        correctText = text(R.id.mini_correct, 60);
        winText = text(R.id.mini_win_txt, 60);
        chipsLayout = findViewById(R.id.mini_chips_frm);

        // One Handler is stored under both static names, and finish nulls both.
        handler = new Handler(new MiniGameHandler(this));
        uiHandler = handler;

        sdkVersion = Build.VERSION.SDK_INT;
        View decorView = getWindow().getDecorView();
        // The same flags are applied again in onWindowFocusChanged when focus returns.
        decorView.setSystemUiVisibility(5894);
        decorView.setOnSystemUiVisibilityChangeListener(new MiniGameVisibilityListener(this, decorView));
    }

    /**
     * Sizes are designed against a 720 base, as on the other screens.
     */
    public final int scaled(int value) {
        // Multiplies before dividing: on a 1080-high screen scaled(80) = 1080 * 80 / 720 = 120.
        return GameState.realScreenHeight * value / 720;
    }

    /**
     * Sets both dimensions and assigns the params again, so the view is laid out with the new
     * size.
     */
    private void size(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Text size is in pixels scaled to the height. The view is returned so button() can wrap the
     * call.
     */
    private TextView text(int id, int textSize) {
        TextView view = findViewById(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleFloatHeight(textSize));
        view.setTypeface(FontLoader.boogalooTypeface);
        return view;
    }

    private TextView button(TextView view) {
        // Every button gets the same padding and this activity as its listener, so all taps land
        // in onClick.
        view.setPadding(config.scaleTo1280(24), scaled(8), config.scaleTo1280(24), scaled(12));
        view.setOnClickListener(this);
        return view;
    }

    private ImageView card(int id) {
        ImageView view = findViewById(id);
        // Every card view gets the same 148 by 196 design size, so the flying flipCard matches the
        // deck and the piles.
        size(view, config.scaleTo1280(148), scaled(196));
        return view;
    }

    /**
     * The drawable of a card code: "h-10" is card_h_10.
     */
    public int getCardResId(String card) {
        // Also "s-1" gives card_s_1. getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier("card_" + card.replace("-", "_"), "drawable", getPackageName());
    }

    /**
     * Left of the view on the screen, adding up the parents' offsets to the root view.
     */
    public int getAbsoluteLeft(View view) {
        // Sums layout positions up to the child of the root, so translations and running
        // animations do not count: a view at left 20 inside a parent at left 100 gives 120.
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    /**
     * Same walk as getAbsoluteLeft, adding the parents' top offsets.
     */
    public int getAbsoluteTop(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        }
        return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * Asks the framework for the on-screen position instead of summing layout offsets as the two
     * methods above do.
     */
    public int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Stops a running animation of the view, so that its screen position is its laid-out one.
     */
    public void prepareView(View view) {
        // Has an effect only when an animation is attached.
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    /**
     * Shows the game of a 1050 (Red/Black) or 1114 (High/Low) reply held in gameData: its id, chances,
     * the gems left after the fee, the ladder's prizes and, for High/Low, the open card.
     */
    public void loadGame(boolean deckMode) {
        isDeckMode = deckMode;
        try {
            // Expects an object with a "data" member. A missing key throws, the error is logged
            // and the views below are still reset, so a bad reply still shows a game layout.
            JSONObject data = new JSONObject(gameData).getJSONObject("data");
            gameId = data.getString("gid");
            playTry = data.getInt("play_try");
            PrefrenceManager.setGems(data.getLong("gems"));
            JSONArray prizes = data.getJSONArray("level");
            for (int i = 0; i < levelTexts.length; i++) {
                // With fewer than six prizes the upper levels are left blank; extra prizes are
                // ignored.
                levelTexts[i].setText(i < prizes.length() ? PrefrenceManager.formatNumber(prizes.getLong(i)) : "");
            }
            if (deckMode) {
                spadeType = data.getString("spade_type");
                heartType = data.getString("heart_type");
                // The Red/Black deck card has no image here; the drawn card's face appears only on
                // its pile.
                sourceCard.setImageDrawable(null);
            } else {
                // In High/Low sourceCard shows the open card the guess is compared to.
                sourceCard.setImageResource(getCardResId(data.getString("card")));
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, logTag, "loadGame", e);
            e.printStackTrace();
        }
        // Clears the piles and hides the views of the previous card, so nothing from an earlier
        // game shows.
        spadesCard.setImageDrawable(null);
        heartsCard.setImageDrawable(null);
        spadesDeckView.setVisibility(View.INVISIBLE);
        heartsDeckView.setVisibility(View.INVISIBLE);
        pilesLayout.setVisibility(deckMode ? View.VISIBLE : View.GONE);
        hiloLayout.setVisibility(deckMode ? View.GONE : View.VISIBLE);
        // guessHighLow disables both buttons, so each new game must enable them again.
        highButton.setEnabled(true);
        lowButton.setEnabled(true);
        flipCard.setVisibility(View.GONE);
        sourceCard.setVisibility(View.VISIBLE);
        sourceCard.setEnabled(true);
        gameLayout.setVisibility(View.VISIBLE);
        showLadder();
        // startHintTimer starts a timer only in deck mode; in High/Low it only stops an old hint.
        startHintTimer();
    }

    /**
     * Lights the ladder up to winIndex and shows the chances left; collect looks enabled once a level
     * is reached.
     */
    public void showLadder() {
        for (int i = 0; i < levelTexts.length; i++) {
            // With winIndex 2, levels 0 to 2 and lights 0 to 5 are lit; with -1 none are.
            levelTexts[i].setBackgroundResource(i <= winIndex ? R.drawable.bg_select : R.drawable.unselect);
            levelLights[2 * i].setBackgroundResource(i <= winIndex ? R.drawable.light_select : R.drawable.unselect);
            levelLights[2 * i + 1].setBackgroundResource(i <= winIndex ? R.drawable.light_select : R.drawable.unselect);
        }
        tryText.setText(getString(R.string.mini_game_tries, playTry));
        // Only the alpha changes; the button still takes taps, and collect() returns when winIndex
        // is below 0.
        collectText.setAlpha(winIndex >= 0 ? 1.0f : 0.5f);
    }

    /**
     * Shows the outcome of a guess over the table: "Correct!" or "Wrong!" fades in and goes.
     */
    public void showOutcome(boolean win) {
        if (win) {
            soundManager.playWinSound();
        } else {
            soundManager.playLossSound();
        }
        showLadder();
        correctText.setText(getString(win ? R.string.correct_mini : R.string.wrong_mini));
        correctText.setVisibility(View.VISIBLE);
        correctText.bringToFront();
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(500L);
        fade.setAnimationListener(new MiniGameFadeListener(this));
        correctText.startAnimation(fade);
    }

    /**
     * Red/Black: the drawn card flies face down from the deck (from) to its pile (to), then turns over
     * there (MiniGameCardAnimationListener puts its face on the pile). The pile's previous card shows
     * under it: lastCard when the reply names it, else the card the pile showed so far.
     */
    public void moveCard(int toX, int toY, int fromX, int fromY, final ImageView target, final String card, String lastCard,
                         ImageView deckView, boolean win) {
        if (!lastCard.isEmpty()) {
            deckView.setImageResource(getCardResId(lastCard));
            deckView.setVisibility(View.VISIBLE);
        } else if (target.getDrawable() != null) {
            deckView.setImageDrawable(target.getDrawable());
            deckView.setVisibility(View.VISIBLE);
        }
        showOutcome(win);
        // In the background the card face is put on the pile at once, with no fly or turn; the
        // outcome still shows.
        if (instantReveal) {
            target.setImageResource(getCardResId(card));
            return;
        }
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flipCard.getLayoutParams();
        // Margins go back to zero so the fly starts from flipCard's laid-out place; dx and dy are
        // measured from there.
        params.leftMargin = 0;
        params.topMargin = 0;
        flipCard.setLayoutParams(params);
        flipCard.setImageResource(R.drawable.back_card);
        flipCard.setVisibility(View.VISIBLE);
        // With from at (400, 300) and to at (200, 100), the card travels dx = -200 and dy = -200.
        final int dx = toX - fromX;
        final int dy = toY - fromY;
        TranslateAnimation fly = new TranslateAnimation(0.0f, dx, 0.0f, dy);
        fly.setDuration(400L);
        fly.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Margins move the centred card onto the pile, where it turns over.
                flipCard.clearAnimation();
                // The translation is cleared first. If it stayed, its offset would add to these
                // margins and the card would land twice as far away.
                params.leftMargin = dx;
                params.topMargin = dy;
                flipCard.setLayoutParams(params);
                // Shrinks the width from full to zero around the centre and keeps it at zero
                // (fillAfter) until the listener takes over.
                ScaleAnimation turn = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                turn.setDuration(250L);
                turn.setFillAfter(true);
                turn.setAnimationListener(new MiniGameCardAnimationListener(MiniGame.this, target, card, flipCard));
                flipCard.startAnimation(turn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        soundManager.playSlideSound();
        flipCard.startAnimation(fly);
    }

    /**
     * High/Low: the hidden card over the open one turns over (CardFlipAnimationListener shows the new
     * card as the open one). While the screen is in the background (instantReveal) the new card is
     * shown at once, as in moveCard.
     */
    public void showHighLowResult(String card, boolean win) {
        showOutcome(win);
        if (instantReveal) {
            sourceCard.setImageResource(getCardResId(card));
            // In the background the buttons come back only if no pendingPlay marks the game as
            // ending.
            highButton.setEnabled(!pendingPlay);
            lowButton.setEnabled(!pendingPlay);
            return;
        }
        flipCard.setImageResource(R.drawable.back_card);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flipCard.getLayoutParams();
        // moveCard may have left flipCard's margins at a pile's offset; resetting them puts the
        // card back in its laid-out place.
        params.leftMargin = 0;
        params.topMargin = 0;
        flipCard.setLayoutParams(params);
        flipCard.setVisibility(View.VISIBLE);
        ScaleAnimation turn = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(300L);
        turn.setFillAfter(true);
        turn.setAnimationListener(new CardFlipAnimationListener(this, sourceCard, card, flipCard));
        soundManager.playFlipSound();
        flipCard.startAnimation(turn);
    }

    /**
     * The drag hint: a ghost card slides from the deck card to one pile, then (MiniGameAnimationListener)
     * to the other a second later, while slideEnabled stays set.
     */
    public void slideToDeck() {
        // The hint only runs while a Red/Black game waits for a drag; any other state stops it.
        if (!inGame || !isDeckMode || pendingPlay) {
            stopHint();
            return;
        }
        // Even counts aim at spades and odd counts at hearts, and the count rises on every call,
        // so the piles alternate.
        ImageView pile = hintCount++ % 2 == 0 ? spadesCard : heartsCard;
        // Uses layout offsets, so the moving deck card or a running animation does not skew the
        // distance: a pile at left 200 and a deck card at left 500 give a slide of -300.
        TranslateAnimation slide = new TranslateAnimation(0.0f, getAbsoluteLeft(pile) - getAbsoluteLeft(sourceCard), 0.0f,
                getAbsoluteTop(pile) - getAbsoluteTop(sourceCard));
        slide.setDuration(1000L);
        slide.setAnimationListener(new MiniGameAnimationListener(this));
        hintCard.startAnimation(slide);
    }

    public void startHintTimer() {
        // Stops any earlier timer first, so at most one hint timer runs.
        stopHint();
        if (isDeckMode) {
            // Runs 4000 ms with a tick every 1000 ms.
            hintTimer = new MiniGameHintTimer(this, 4000L, 1000L);
            hintTimer.start();
        }
    }

    public void stopHint() {
        if (hintTimer != null) {
            hintTimer.cancel();
            hintTimer = null;
        }
        slideEnabled = false;
        // Removes the hint animation and hides its frame, so a stopped hint leaves no ghost card
        // on screen.
        hintCard.clearAnimation();
        animFrame.setVisibility(View.GONE);
    }

    /**
     * Back to the choice of game: the ladder is cleared and the game views hidden.
     */
    public void showChoice() {
        // Clears every flag of a running game, so touches, hints and collect are ignored until the
        // next loadGame.
        inGame = false;
        pendingPlay = false;
        winIndex = -1;
        stopHint();
        gameLayout.setVisibility(View.GONE);
        miniGameImages[0].setVisibility(View.VISIBLE);
        miniGameImages[1].setVisibility(View.VISIBLE);
        gemsIcon.setBackgroundResource(R.drawable.ic_gems);
        gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
        showLadder();
    }

    /**
     * Called when the last card of a game has been shown: a game that ends on a level collects its
     * prize, a lost one goes back to the choice.
     */
    public static void beginGame(MiniGame game) {
        // Cleared first, so the collect below and a later game are not blocked.
        game.pendingPlay = false;
        if (game.inGame && game.winIndex >= 0) {
            // performClick runs onClick as a real tap would, playing the click sound and calling
            // collect().
            game.collectText.performClick();
            return;
        }
        game.showChoice();
    }

    /**
     * Counts the gems text up to the new total (1055).
     */
    public static void animateChipCount(final MiniGame game, int gemsAdded) {
        // Expects the stored gems to hold the new total already: with 500 stored and gemsAdded
        // 120, the text counts from 380 to 500 over one second.
        long gems = PrefrenceManager.getGems();
        ValueAnimator counter = ValueAnimator.ofFloat(gems - gemsAdded, gems);
        counter.setDuration(1000L);
        counter.addUpdateListener(new MiniGameAnimatorListener(game));
        counter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the text is set from the stored total, so the last float update
                // cannot leave a different number on screen.
                game.gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
            }
        });
        counter.start();
    }

    private void startGame(boolean deckMode) {
        // The loader stays up until the reply arrives.
        loader.show();
        loader.setMessage(getString(R.string.loader_msg));
        if (deckMode) {
            // The paid start of Red/Black goes through sendSetSortAutoHand, and that of High/Low
            // through sendSetLobbyGame, both with false and 0.
            GameMessageSender.sendSetSortAutoHand(false, 0);
        } else {
            GameMessageSender.sendSetLobbyGame(false, 0);
        }
    }

    /**
     * A free game after a rewarded video: VideoRewardHandler sends the start of freeMiniGameType
     * (1 Red/Black, 2 High/Low) with IsFree; a missing video answers 1073.
     */
    private void watchVideo(int type) {
        // Without Dashboard.iabHelper no video can play, so 1073 is sent through uiHandler
        // instead.
        if (Dashboard.iabHelper == null) {
            uiHandler.sendEmptyMessage(1073);
            return;
        }
        // These flags are set before the ad is shown, so they are in place when the reward
        // arrives.
        GameState.isFreeMiniGame = true;
        GameState.freeMiniGameType = type;
        loader.show();
        loader.setMessage(getString(R.string.video_loading));
        Dashboard.iabHelper.showRewardedAd();
    }

    private void collect() {
        // Nothing is collected outside a game or before the first level is reached.
        if (!inGame || winIndex < 0) {
            return;
        }
        stopHint();
        loader.show();
        loader.setMessage(getString(R.string.loader_msg));
        if (isDeckMode) {
            // A collect is sent as a CancelWait of the game id with false, in the variant for the
            // current game.
            GameMessageSender.sendCancelWait(gameId, false);
        } else {
            GameMessageSender.sendCancelWaitHilo(gameId, false);
        }
    }

    private void guessHighLow(int high) {
        // Both buttons stay disabled until the result; loadGame and the background path of
        // showHighLowResult enable them again.
        highButton.setEnabled(false);
        lowButton.setEnabled(false);
        loader.show();
        GameMessageSender.sendUserTurnHilo(gameId, high);
    }

    @Override
    public void onClick(View view) {
        soundManager.playClickSound();
        int id = view.getId();
        if (id == R.id.mini_back) {
            onBackPressed();
        } else if (id == R.id.mini_help) {
            showHelp();
        } else if (id == R.id.mini_play1 || id == R.id.mini_play2) {
            startGame(id == R.id.mini_play1);
        } else if (id == R.id.mini_free1 || id == R.id.mini_free2) {
            // 1 is Red/Black and 2 is High/Low, the values freeMiniGameType uses.
            watchVideo(id == R.id.mini_free1 ? 1 : 2);
        } else if (id == R.id.mini_collect) {
            collect();
        } else if (id == R.id.mini_high || id == R.id.mini_low) {
            // The guess is sent as 1 for higher and 0 for lower.
            guessHighLow(id == R.id.mini_high ? 1 : 0);
        }
    }

    /**
     * Red/Black: the deck card follows the finger; let go over a pile, it is the guess of that pile's
     * colour (UserTurn); let go elsewhere, it goes back.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false outside a Red/Black turn leaves the touch unconsumed.
        if (!inGame || !isDeckMode || pendingPlay || !sourceCard.isEnabled()) {
            return false;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sourceCard.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopHint();
                // Raw screen coordinates are used because the card itself moves under the finger;
                // view-relative ones would shift with it.
                touchX = event.getRawX();
                touchY = event.getRawY();
                soundManager.playCardSound();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Margins follow the finger's offset from the down point: down at (300, 500) and
                // moved to (340, 450) gives left 40 and top -50.
                params.leftMargin = (int) (event.getRawX() - touchX);
                params.topMargin = (int) (event.getRawY() - touchY);
                sourceCard.setLayoutParams(params);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The card snaps back to the deck before the drop is judged, whether or not a
                // guess follows.
                params.leftMargin = 0;
                params.topMargin = 0;
                sourceCard.setLayoutParams(params);
                // Spades is tested first, so spades wins where the two piles' bounds overlap; a
                // drop on neither gives null.
                String type = isOver(spadesCard, event) ? spadeType : isOver(heartsCard, event) ? heartType : null;
                if (type == null) {
                    startHintTimer();
                    return true;
                }
                loader.show();
                GameMessageSender.sendUserTurn(gameId, type);
                // The timer restarts after a guess too; slideToDeck stops the hint while
                // pendingPlay is set.
                startHintTimer();
                return true;
        }
        return false;
    }

    private boolean isOver(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Both edges count as inside the pile.
        return event.getRawX() >= location[0] && event.getRawX() <= location[0] + view.getWidth()
                && event.getRawY() >= location[1] && event.getRawY() <= location[1] + view.getHeight();
    }

    private void showHelp() {
        // A help dialog already showing is left as it is.
        if (helpDialog != null && helpDialog.isShowing()) {
            return;
        }
        helpDialog = new Dialog(this, R.style.DailogTheme);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.mini_game_help);
        // Not cancelable, so only the close button's MiniGameClickListener dismisses it.
        helpDialog.setCancelable(false);
        helpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        ((LinearLayout.LayoutParams) helpDialog.findViewById(R.id.header).getLayoutParams()).height = scaled(120);
        TextView title = helpDialog.findViewById(R.id.invite_play_txt);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleFloatHeight(60.0f));
        title.setTypeface(FontLoader.boogalooTypeface);
        title.setText(getString(R.string.mini_game_help));
        ImageView close = helpDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.width = scaled(88);
        closeParams.height = scaled(83);
        close.setOnClickListener(new MiniGameClickListener(this));
        // Row i holds the rules of game i. Both games share the last two rule strings.
        int[][] rules = {{R.string.red_black_help1, R.string.red_black_help2, R.string.mini_help3, R.string.mini_help4},
                {R.string.high_low_help1, R.string.high_low_help2, R.string.mini_help3, R.string.mini_help4}};
        int[] titles = {R.string.red_black, R.string.high_low};
        for (int i = 0; i < titles.length; i++) {
            // Ids title1, title2 and recycle1, recycle2 pair each game's heading with its rule
            // list.
            TextView gameTitle = helpDialog.findViewById(getResources().getIdentifier("title" + (i + 1), "id", getPackageName()));
            gameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleFloatHeight(30.0f));
            gameTitle.setTypeface(FontLoader.boogalooTypeface);
            gameTitle.setText(getString(titles[i]));
            ArrayList<String> items = new ArrayList<>();
            for (int rule : rules[i]) {
                items.add(getString(rule));
            }
            RecyclerView list = helpDialog.findViewById(getResources().getIdentifier("recycle" + (i + 1), "id", getPackageName()));
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            list.setAdapter(new HelpAdapter(items));
        }
        PrefrenceManager.showDialog(helpDialog);
    }

    /**
     * One rule a row, in mini_game_item_help.
     */
    public class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the list it was given; the adapter does not copy it.
         */
        public ArrayList<String> items;

        public HelpAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Styling is done once for each row view created; binding only sets the text.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_game_item_help, parent, false);
            row.findViewById(R.id.center_linear).setPadding(config.scaleTo1280(20), scaled(20), config.scaleTo1280(20), scaled(20));
            TextView rowText = row.findViewById(R.id.txt);
            rowText.setTypeface(FontLoader.boogalooTypeface);
            rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleFloatHeight(35.0f));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.txt)).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
        // A reply handled in the background showed its card at once; a game it ended goes on here.
        if (instantReveal) {
            instantReveal = false;
            // A game the background result ended goes to beginGame, which collects or returns to
            // the choice; a game still running shows the deck card again.
            if (inGame && pendingPlay) {
                beginGame(this);
            } else if (inGame) {
                sourceCard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until onResume, results skip their animations.
        instantReveal = true;
        GameState.uiHandler = handler;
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

    /**
     * Leaving a game on a level collects its prize first (1076); otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!backEnabled) {
            return;
        }
        // On a reached level, 1076 is sent through uiHandler in place of closing.
        if (inGame && winIndex >= 0) {
            uiHandler.sendEmptyMessage(1076);
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        // The hint timer is cancelled and queued messages are dropped, so nothing touches the
        // views after the screen closes.
        if (hintTimer != null) {
            hintTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Both static names are cleared, since they hold the same Handler.
        handler = null;
        uiHandler = null;
        loader.dismiss();
        PrefrenceManager.dismissDialog(alertDialog);
        PrefrenceManager.dismissDialog(helpDialog);
        // A failure while dismissing the socket dialogs is logged, and finish still goes on.
        try {
            if (SocketManager.reconnectPopup != null) {
                SocketManager.reconnectPopup.dismiss();
            }
            if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
                SocketManager.challengeDialog.dismiss();
            }
            if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
        } catch (Exception e) {
            GameMessageSender.sendExceptionLog(this, logTag, "FINISH", e);
        }
        if (Dashboard.dashboardHandler != null) {
            // Tells the Dashboard with 1058 when its handler exists.
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }
        super.finish();
        // Applied after super.finish, so the screen leaves with transition_out.
        overridePendingTransition(0, R.anim.transition_out);
    }
}

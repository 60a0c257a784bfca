package com.gardevia.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlayingQuestAdapter;
import app.dialog.GameMessageSender;
import app.locale.LocaleContextWrapper;
import app.network.FontLoader;
import app.network.GameState;
import app.network.SessionHelper;
import app.network.TableInfo;
import app.ui.callbacks.PlayingCardAnimationListener;

import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {

    public static Handler messageHandler;
    public static boolean isActive;
    public static String inviteTarget = "";
    // ── UI Views ──────────────────────────────────────────────────────────────
    public LinearLayout[] _layookout = new LinearLayout[3];
    public TextView titleText;
    public ImageView closeGlow;
    public TextView deckCountText;
    // Card slots that are filled one by one while dealing.
    public ImageViewClass[] handCards = new ImageViewClass[11];

    public GameState screenScaler = GameState.getInstance();
    public ArrayList<TableInfo> players;

    // Card names of the opponent's hand.
    public ArrayList<String> opponentCards = new ArrayList<>();
    public int[] suitDrawables = new int[]{R.drawable.daimond, R.drawable.rhombus, R.drawable.trapezoid, R.drawable.hexagon, R.drawable.emerald, R.drawable.tonk_master};
    public String discardCard = "";
    public ImageView discardPileView, discardView, closedDeckIcon;
    public ImageView actionImageB, actionImageA, actionImageD;
    public AnimationDrawable leftAnimation;
    public AnimationDrawable rightAnimation;
    public TextView goldText;
    public TextView scoreText;
    public TextView infoText, deadwoodText;
    public ImageView btnNew;
    public LinearLayout actionBar;
    public boolean canDiscard = false;
    public boolean firstLaunch = true;
    public ImageView btnDiscard;
    public int discardCount = 0;
    public int selectedIndex = 0;
    public FrameLayout cardFrame;
    public int deckSize = 52;
    public boolean hasDrawn = false;
    public int seekProgress = 100;
    public MagicTextView messageText3, localNameText;
    public int discardPileSize = 0;
    public ImageView bottomDealCard;
    public ImageView opponentDealCard;
    public Animation slideAnimation;
    public int deadwoodCount;
    public boolean backEnabled = true;
    public ImageView gameStatusIcon;
    public MagicTextView inviteText;
    public ImageView btnDiscardB, btnDiscardC, btnDiscardD;
    public CircleImageView avatarView;
    public CircleImageView avatarView3;
    public boolean inviteInProgress = false;
    public String gameState = "";
    public boolean isPractice = false;
    public int playerIndex = 0;
    public int oppornentIndex = 1;
    public PlayingQuestAdapter friendsAdapter;
    public RecyclerView chatList;
    public Dialog backMenuDialog;
    public Dialog chatDialog;
    public Dialog exitDialog;
    public ImageViewClass[] opponentCardViews = new ImageViewClass[6];
    public int c_width = 148;
    public int c_height = 196;
    public boolean isAnimating = false;
    public long totalTime = 150;
    public boolean alloeDrop = true;
    public FontLoader fontLoader;
    public FrameLayout boardFrame, bottomFrame, bottomFrame2;
    public FrameLayout overlayFrame;
    public RelativeLayout deckFrame, tableLayout;
    public LinearLayout avatarLayoutA;
    public ImageView bottomLeftIcon, bottomVipStone, bottomGift;
    public CountDownTimer countDown;
    public RotateAnimation rotateAnimation;
    public int maxDeadwood = 10;
    public ImageView handBackground;
    public SessionHelper soundHelper;
    public FrameLayout actionFrame;
    public FrameLayout bottomFrame5;

    /**
     * Rebuilds the eleven overlapping card slots inside the card frame.
     */
    public final void layoutHandCards2() {
        cardFrame.removeAllViews();
        // This replaces the array with eleven new slots after the old views are removed, so
        // earlier slot references no longer point at views in the frame.
        opponentCardViews = new ImageViewClass[11];

        for (int i = 0; i < 11; i++) {
            //Layout Parameters
            opponentCardViews[i] = new ImageViewClass(Playing.this);
            cardFrame.addView(opponentCardViews[i]);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) opponentCardViews[i].getLayoutParams();
            // Each slot is half a card in size and is offset by a fifth of a card width, so the
            // slots overlap. With 148 x 196 each slot is 74 x 98 and the step is 29, so the last
            // slot starts at 290 and the row spans 364 px.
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

        // The local seat is found by matching each entry's roomId against the stored user id. If
        // no entry matches, playerIndex keeps its previous value.
        for (int i = 0; i < this.players.size(); ++i) {
            TableInfo tableInfo = this.players.get(i);
            if (tableInfo.roomId.equals(PrefrenceManager.getUserId())) {
                this.playerIndex = tableInfo.seats;
                break;
            }
        }
        // Only seats 0 and 1 are mirrored. Any other playerIndex leaves oppornentIndex unchanged.
        if (playerIndex == 0) {
            oppornentIndex = 1;
        } else if (playerIndex == 1) {
            oppornentIndex = 0;
        }
        for (int i = 0; i < this.players.size(); ++i) {
            TableInfo tableInfo = this.players.get(i);
            tableInfo.hands.size();
            tableInfo.players.size();
            tableInfo.hands.toString();
            if (tableInfo.seats == this.playerIndex) {
                this.localNameText.setText(tableInfo.gameType);
                MagicTextView textView = this.messageText3;
                textView.setText(PrefrenceManager.formatAmount(PrefrenceManager.getChips()));
                String string3 = "";
                Glide.with(this.getApplicationContext()).load(tableInfo.variant).placeholder(R.drawable.default_user).into(this.avatarView3);
                // round indexes suitDrawables, so it must lie in 0..5 or this throws
                // ArrayIndexOutOfBoundsException.
                this.bottomVipStone.setBackgroundResource(this.suitDrawables[tableInfo.round]);
                String string4 = tableInfo.tournament;
                // An empty tournament value falls back to the built-in gift image. Otherwise it is
                // expanded to a full URL and loaded.
                if (!string4.equals(string3)) {
                    String string5 = GameState.toFullUrl(tableInfo.tournament);
                    Glide.with(this.getApplicationContext()).load(string5).into(this.bottomGift);
                    continue;
                } else {
                    this.bottomGift.setImageResource(R.drawable.gift);
                }
                continue;
            }
            if (tableInfo.seats == this.oppornentIndex) {
                this.inviteText.setText(tableInfo.gameType);
                String string6 = "";
                Glide.with(this.getApplicationContext()).load(tableInfo.variant).placeholder(R.drawable.default_user).into(this.avatarView);
                this.actionImageA.setBackgroundResource(this.suitDrawables[tableInfo.round]);
                // This assignment shares the seat's list object rather than copying it, so later
                // changes to either list show in both.
                this.opponentCards = tableInfo.hands;
                this.layoutPlayerHand(this.oppornentIndex);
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
            // An empty payload still restores both seats from the player list. Only the deck part
            // is skipped.
            if (json.equals("")) {
                return;
            }
            JSONObject m2 = new JSONObject(json);
            // A missing "data", "open_deck" or "close_deck" key throws JSONException. The rest of
            // the block is then skipped and only the log below runs, while the seats restored
            // above stay applied.
            JSONObject data = m2.getJSONObject("data");
            JSONArray openDeck = data.getJSONArray("open_deck");
            JSONArray closeDeck = data.getJSONArray("close_deck");
            String currentState = gameState;
            // The state is matched by its hash first and then confirmed with equals, so a
            // different string with the same hash still falls through to the default branch. Any
            // state other than these two leaves c at 65535, which is that default branch.
            char c = 65535;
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
            // During "GameStartTimer" and "CollectingBootValue" the open-deck card is left as it
            // was. Every other state, including an empty one, shows the top open card.
            switch (c) {
                case 0:
                case 1:
                    break;
                default:
                    if (openDeck.length() >= 1) {
                        // The last entry of open_deck is taken as the top card. An empty array
                        // leaves the discard pile view unchanged.
                        String card = openDeck.getString(openDeck.length() - 1);
                        this.discardPileView.setVisibility(View.VISIBLE);
                        this.discardPileView.setImageResource(this.getCardResId(card));
                    }
                    break;
            }
            // The closed-deck count is restored only in "RoundStarted" and only once hasDrawn is
            // set. Otherwise deckSize keeps its current value.
            if (gameState.equals("RoundStarted")) {
                if (hasDrawn) {
                    deckSize = closeDeck.length();
                    deckCountText.setText(PrefrenceManager.formatAmount(deckSize));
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
        seekBar.thumbDrawable = thumb;
        seekBar.thumbWidth = thummbWidth;
        seekBar.thumbHeight = thummbH;
        seekBar.invalidate();

        // v is truncated to int. A start value of 62.9 becomes 62.
        seekProgress = (int) v;
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setValue((int) (v));

        // The tick counter restarts here and the previous countdown is cancelled, so only one
        // timer drives the lockout.
        discardPileSize = 0;
        if (countDown != null) {
            countDown.cancel();
        }

        if (v != 100) {
            seekBar.setValue(seekProgress);
        }

        alloeDrop = true;
        // The ring runs linearly from the start value to 0 over the whole turn. For example, v =
        // 100 and second = 20 lowers it 5 units per second.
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

        // The timer ticks once per second for second * 1000 ms. onFinish hides the ring no matter
        // whose turn it was.
        countDown = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                discardPileSize += 1;
                // discardPileSize counts the ticks since this timer started. The lockout begins
                // two ticks before the end, and only on the local player's turn. For example,
                // second = 15 starts it from the 13th tick, and every later tick repeats it.
                if (discardPileSize >= second - 2 && i == playerIndex) {
                    alloeDrop = false;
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
                seekBar.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    /**
     * Opens the in-game back menu dialog with its options and the sound and
     * vibration switches.
     */
    public final void showBackMenu() {
        // With backEnabled off, the menu never opens.
        if (!backEnabled) {
            return;
        }

        if (this.chatDialog != null && this.chatDialog.isShowing()) {
            this.chatDialog.dismiss();
        }
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
        }

        // An open menu is left as it is, so repeated back presses do not stack dialogs.
        if (this.backMenuDialog != null && this.backMenuDialog.isShowing()) {
            return;
        }

        this.backMenuDialog = new Dialog(this, R.style.DailogTheme);
        this.backMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.backMenuDialog.setContentView(R.layout.back_menu_screen);
        // The back key and outside touches do not close the menu, so only the close button does.
        this.backMenuDialog.setCancelable(false);
        WindowManager.LayoutParams lp = this.backMenuDialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.PauseDialogAnimation;

        View background = this.backMenuDialog.findViewById(R.id.background);
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) background.getLayoutParams();
        // Sizes are scaled from a 720-wide reference. For example, screenWidthScaled = 1080 gives
        // 1170 x 660.
        backParams.width = GameState.screenWidthScaled * 780 / 720;
        backParams.height = GameState.screenWidthScaled * 440 / 720;

        TextView tv = this.backMenuDialog.findViewById(R.id.title);
        FrameLayout.LayoutParams tParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
        tParams.topMargin = GameState.screenWidthScaled * 20 / 720;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.screenScaler.scaleFloatHeight(44));
        tv.setTypeface(FontLoader.boogalooTypeface);

        ImageView closeX = this.backMenuDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeX.getLayoutParams();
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

        for (int i = 0; i < l.length; i++) {
            // The layout must define lin1..lin5, txt1..txt5 and icon1..icon3. A missing id makes
            // getIdentifier return 0, and the lookup then yields no view.
            l[i] = this.backMenuDialog.findViewById(getResources().getIdentifier("lin" + (i + 1), "id", getPackageName()));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) l[i].getLayoutParams();
            params.width = scaleToScreen(350);
            params.height = scaleToScreen(86);
            l[i].setPadding(screenScaler.scaleTo1280(18), 0, screenScaler.scaleTo1280(18), scaleToScreen(10));

            text[i] = this.backMenuDialog.findViewById(getResources().getIdentifier("txt" + (i + 1), "id", getPackageName()));
            text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(30));
            text[i].setTypeface(FontLoader.boogalooTypeface);

            // Icons 1-3 pass choices 0-2 directly.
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
            // Rows 3-5 and their texts pass choices 0-2, matching icons 1-3. Rows 1 and 2 get no
            // click handler here.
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
        // The switch option is hidden in practice games, while isActive is set, during an invite,
        // or whenever an invite target is set.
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
                soundHelper.playClickSound();
                // commit writes the preference synchronously, before the listener returns.
                PrefrenceManager.editor.putBoolean("SOUND", p2).commit();
            }
        });
        vibratCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p1, final boolean p2) {
                soundHelper.playClickSound();
                PrefrenceManager.editor.putBoolean("VIBRATE", p2).commit();
            }
        });

        closeX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                soundHelper.playClickSound();
                backMenuDialog.dismiss();
            }
        });

        this.backMenuDialog.show();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The activity's resources are resolved through the context returned by
        // LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * Moves one card from the deal card into the next hand slot, then deals one
     * card towards the opponent's avatar.
     */
    public final void animateDrawCard() {

        //animate card move to hand
        int c_x_f = getAbsoluteLeft(handCards[discardCount]);
        int c_y_f = getAbsoluteTop(handCards[discardCount]);
        int c_x_to = getAbsoluteLeft(bottomDealCard);
        int c_y_to = getAbsoluteTop(bottomDealCard);
        int c_xToA = c_x_f - c_x_to;
        int c_yToA = c_y_f - c_y_to;

        // The deal card moves by the slot's position minus its own position. For example, a slot
        // at 400 and a deal card at 600 gives -200, a move to the left.
        final TranslateAnimation animation = new TranslateAnimation(0, c_xToA, 0, c_yToA);
        animation.setDuration(totalTime);
        animation.setFillAfter(false);
        animation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // The fade ends 25 ms before the move, so the card has vanished just before it reaches the
        // slot.
        alphaAnimation.setDuration(totalTime - 25);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        soundHelper.playCardSound();
        // With false, each child keeps its own linear interpolator.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(animation);

        // Index 1 is the translate animation because it was added second. Reordering the
        // addAnimation calls would move this listener onto the fade.
        animSet.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The deck count drops when the move starts, not when it lands.
                deckSize -= 1;
                deckCountText.setText("" + deckSize);

                // The opponent's card is dealt half the deal time after this card starts moving,
                // for example 75 ms with totalTime = 150. With no messageHandler, no opponent card
                // is dealt.
                Handler handler = messageHandler;
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedIndex < 11) {
                                cardFrame.setVisibility(View.GONE);

                                // deal a card towards the opponent's avatar
                                int o_xToA = getAbsoluteLeft(avatarView) - getAbsoluteLeft(opponentDealCard);
                                int o_yToA = getAbsoluteTop(avatarView) - getAbsoluteTop(opponentDealCard);

                                AlphaAnimation oppAlpha = new AlphaAnimation(1, 0);
                                oppAlpha.setDuration(totalTime);
                                oppAlpha.setInterpolator(new LinearInterpolator());
                                oppAlpha.setFillAfter(false);

                                TranslateAnimation oppMove = new TranslateAnimation(0, o_xToA, 0, o_yToA);
                                oppMove.setDuration(totalTime);
                                oppMove.setFillAfter(false);
                                oppMove.setInterpolator(new LinearInterpolator());

                                soundHelper.playCardSound();
                                // Unlike the hand set, this set shares a single interpolator
                                // across both children.
                                AnimationSet oppSet = new AnimationSet(true);
                                oppSet.addAnimation(oppAlpha);
                                oppSet.addAnimation(oppMove);
                                // Index 0 is the fade, so PlayingCardAnimationListener receives
                                // the fade's callbacks.
                                oppSet.getAnimations().get(0).setAnimationListener(new PlayingCardAnimationListener(Playing.this));

                                if (isAnimating) {
                                    // Every opponent slot except the last is shown face down.
                                    for (int i = 0; i < opponentCardViews.length - 1; i++) {
                                        opponentCardViews[i].setVisibility(View.VISIBLE);
                                        opponentCardViews[i].setImageResource(R.drawable.back_card);
                                    }
                                    layoutPlayerHand(playerIndex);
                                    closedDeckIcon.bringToFront();
                                    closedDeckIcon.setVisibility(View.VISIBLE);
                                    closedDeckIcon.setImageResource(getCardResId(discardCard));
                                    // This path ends the deal at once with the same deck count and
                                    // display as the shortcut below, and it skips the opponent's
                                    // deal animation.
                                    deckSize = 31;
                                    deckCountText.setText(String.valueOf(31));
                                    deadwoodText.setVisibility(View.VISIBLE);
                                    deadwoodText.setText(PrefrenceManager.formatAmount(deadwoodCount) + "/" + maxDeadwood);
                                    return;
                                }
                                opponentDealCard.bringToFront();
                                opponentDealCard.setVisibility(View.VISIBLE);
                                opponentDealCard.startAnimation(oppSet);
                            }
                        }
                    }, totalTime / 2);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // setFillAfter(false) returns the deal card to its start when the move ends. It is
                // hidden here, and the next slot is revealed in its place.
                bottomDealCard.setVisibility(View.INVISIBLE);
                handCards[discardCount].setVisibility(View.VISIBLE);
                handCards[discardCount].setImageResource(R.drawable.back_card);
                // discardCount advances only when a move ends, so the next call targets the next
                // slot.
                discardCount++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // animateDeal takes over only once discardCount has passed 11.
        if (discardCount > 11) {
            animateDeal();
        } else {

            // While isAnimating is set, the whole deal is shown in its final state without any
            // card moves.
            if (isAnimating) {
                cardFrame.setVisibility(View.GONE);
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
                deadwoodText.setText(PrefrenceManager.formatAmount(deadwoodCount) + "/" + maxDeadwood);
                return;
            }
            bottomDealCard.bringToFront();
            bottomDealCard.setVisibility(View.VISIBLE);
            bottomDealCard.startAnimation(animSet);
        }
    }

}

package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.callbacks.CardGroupsToken;
import app.callbacks.ChatHideTimer;
import app.callbacks.GiftListToken;
import app.ui.callbacks.PlayingFadeListener;
import app.callbacks.TurnCountdownTimer;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.ScreenPoint;
import app.network.GameState;
import app.network.PlayerInfo;
import app.network.PreloaderDialog;
import app.network.SoundPlayer;
import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * When GameState.gameType equals this, the knock button never pulses.
     */
    public static String jokerLabel = "joker";
    /**
     * These static fields are shared by every Playing instance and outlive it. tableId must be set
     * before the switch-table choice calls equals on it.
     */
    public static String tableId;
    public static long betValue;
    public static int pointValue;
    public static int gameMode = 1;

    /* ---------- IO / LAYOUT ---------- */

    public ImageView ginButton;
    public ImageView playerChipsImage;
    public ImageView discardImage;
    public ImageView chatImage;
    public ImageView bannerImage;
    public ImageView playerGiftImage;
    public TextView playerChatText;
    public ImageView openDeckImage;
    public int[] cardOrder;
    public ImageView indicatorImage;
    public ImageView closedDeckImage;
    public int deadwoodCount;
    public TextView betAmountText;
    public ImageView avatarImage;
    public TextView deckCountText;
    public TextView noticeText;
    public FrameLayout tableFrame;
    public RelativeLayout avatarLayout;
    public ImageView frameIcon;
    public FrameLayout boardFrame;
    public ImageView menuIcon;
    public CountDownTimer turnTimer;
    public TextView deadwoodText;
    public ArrayList<PlayerInfo> players;
    public CountDownTimer chatTimer;
    public ImageView headerImage;
    public FrameLayout rootFrame;
    public ImageView faceUpButton;
    public CountDownTimer noticeTimer;
    public ImageView footerImage;
    public ImageView backgroundImage;
    public LinearLayout meldLayout;
    public ImageView logoImage;
    public MagicTextView messageText;
    public ImageView bottomLeftIcon;
    public CircleImageView avatarTwo;
    public CircleImageView opponentAvatar;
    public LinearLayout chatLayout;
    public FrameLayout chipsFrame;
    public MagicTextView inviteText;
    public FrameLayout opponentGiftFrame;
    public ImageView dealerImage;
    public MagicTextView localNameText;
    public ImageView opponentGiftIcon;
    public TextView titleText;
    public ImageView opponentChipsImage;
    public LinearLayout actionBar;
    public ImageView hintImage;
    public ImageView opponentGiftImage;
    public ImageView opponentHandImage;
    public TextView opponentChatText;
    public TextView scoreText;
    public LinearLayout actionLayout;
    public LinearLayout bottomLayout;
    public PreloaderDialog loader;
    public Dialog waitDialog;
    public TextView countText;
    public MagicTextView statusText;
    public TextView gameInfoText;
    public CircleImageView playerAvatar;
    public SoundPlayer soundPlayer;
    public TextView alertMessageText;
    public TextToSpeech speech;
    public FrameLayout actionFrame;
    public FrameLayout bottomFrame;
    public FrameLayout playerGiftFrame;
    public ImageView bigGinButton;
    public Animation blinkAnimation;
    public ImageView knockButton;
    public ImageView playerGiftIcon;

    /**
     * Three seats are assumed here and when handlePlayerInfo replaces a player.
     */
    public LinearLayout[] seatLayouts = new LinearLayout[3];
    public TextView[] meldScoreTexts = new TextView[3];
    public TextView[] seatLabels = new TextView[3];
    /**
     * Eleven views cap how many hand cards can show and how many updateDeadwood counts.
     */
    public ImageViewClass[] handCardViews = new ImageViewClass[11];

    public ArrayList<ScreenPoint> deckCards = new ArrayList<>();
    public ArrayList<String> handCards = new ArrayList<>();
    public ArrayList<String> opponentCards = new ArrayList<>();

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
    public int selectedIndex = 0;
    public int deckSize = 52;
    /**
     * Empty means no card picked. updateDeadwood keeps this card out of the discard choice.
     */
    public String pickedCard = "";
    public boolean hasDrawn = false;
    public boolean allowReorder = false;
    /**
     * Discard text equal to this is not spoken.
     */
    public String knockLabel = "KNOCK";
    public int roundNumber = 0;
    public boolean isWaiting = false;
    /**
     * These are matched against PlayerInfo.seatIndex in every handler.
     */
    public int playerIndex = 0;
    public int opponentIndex = 1;

    /* ---------- OPPONENT ---------- */

    public ImageViewClass[] opponentCardViews = new ImageViewClass[6];

    public boolean skipAnimations = false;
    /**
     * -1 means no newest card, so updateDeadwood makes no adjustment.
     */
    public int lastCardIndex = -1;
    public boolean canDiscard = false;
    /**
     * Upper bound on deadwood for the knock button, and the number after "/" in the label.
     */
    public int maxDeadwood = 10;

    public static void handleChatMessage(Playing playing, String message) {
        try {
            JSONObject chat = new JSONObject(message);
            String senderId = chat.getString("uid");

            // One timer serves both bubbles. The pending timer is cancelled even when no player
            // matches senderId, and then no new one starts.
            if (playing.chatTimer != null) playing.chatTimer.cancel();

            for (int i = 0; i < playing.players.size(); i++) {
                PlayerInfo player = playing.players.get(i);
                if (senderId.equals(player.userId)) {
                    if (player.seatIndex == playing.opponentIndex) {
                        playing.opponentChatText.bringToFront();

                        playing.opponentChatText.setVisibility(View.VISIBLE);
                        playing.opponentChatText.setText(chat.getString("body"));
                        // Runs for 5000 ms with 1000 ms ticks.
                        playing.chatTimer = new ChatHideTimer(playing, 5000L, 1000L).start();
                    } else if (player.seatIndex == playing.playerIndex) {
                        playing.playerChatText.bringToFront();

                        playing.playerChatText.setVisibility(View.VISIBLE);
                        playing.playerChatText.setText(chat.getString("body"));
                        playing.chatTimer = new ChatHideTimer(playing, 5000L, 1000L).start();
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
        playing.refreshTurn();
    }

    public static void handleGiftData(Playing playing, String message) {
        try {
            // The JSONArray round trip means malformed text throws JSONException before
            // GameState.giftList is replaced.
            JSONArray array = new JSONArray(message);
            (GameState.giftList = (ArrayList) new Gson()
                    .fromJson(array.toString(), new GiftListToken(playing).getType())).size();
            playing.showGiftDialog();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(
                    playing, ">>>Playing ", "Handel GetGiftData", e
            );
            e.printStackTrace();
        }
    }

    public static void handleSendGift(Playing playing, JSONObject data) {
        // This is set before parsing, so even a malformed gift message clears noGiftReceived.
        playing.noGiftReceived = false;

        try {
            String senderId = data.getString("sid");
            String receiverId = data.getString("rid");
            String giftImg = data.getString("img");

            // A uid not found among players leaves that side at seat 0.
            int sender = 0, receiver = 0;
            for (int i = 0; i < playing.players.size(); i++) {
                PlayerInfo p = playing.players.get(i);
                if (senderId.equals(p.userId)) sender = p.seatIndex;
                if (receiverId.equals(p.userId)) receiver = p.seatIndex;
            }

            GameState.toFullUrl(giftImg);

            int player = playing.playerIndex;
            int opponent = playing.opponentIndex;
            // The gift is shown at the sender's image and flown to the receiver's frame. Seats
            // other than playerIndex and opponentIndex animate nothing.
            if (sender == player && receiver == player) {
                Glide.with(playing.getApplicationContext()).load(giftImg).into(playing.playerGiftImage);
                playing.animateCardMove(playing.playerGiftImage, playing.playerGiftFrame,
                        GameState.toFullUrl(giftImg), playing.playerGiftIcon);
            } else if (sender == player && receiver == opponent) {
                Glide.with(playing.getApplicationContext()).load(giftImg).into(playing.playerGiftImage);
                playing.animateCardMove(playing.playerGiftImage, playing.opponentGiftFrame,
                        GameState.toFullUrl(giftImg), playing.opponentGiftIcon);
            } else if (sender == opponent && receiver == player) {
                Glide.with(playing.getApplicationContext()).load(giftImg).into(playing.opponentGiftImage);
                playing.animateCardMove(playing.opponentGiftImage, playing.playerGiftFrame,
                        GameState.toFullUrl(giftImg), playing.playerGiftIcon);
            } else if (sender == opponent && receiver == opponent) {
                Glide.with(playing.getApplicationContext()).load(giftImg).into(playing.opponentGiftImage);
                playing.animateCardMove(playing.opponentGiftImage, playing.opponentGiftFrame,
                        GameState.toFullUrl(giftImg), playing.opponentGiftIcon);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(
                    playing, ">>>Playing ", "Handel Sendgift to user", e
            );
            e.printStackTrace();
        }
    }

    public static void handleTimerValue(Playing playing, long seconds) {
        playing.startTimer(seconds);
    }

    public static void handleRoundReset(Playing playing, String message) {
        playing.layoutHandCards();
    }

    public static void handleSeatUpdate(Playing playing, String message) {
        try {
            JSONObject root = new JSONObject(message);
            JSONArray data = root.getJSONArray("data");
            // The seat is read before the tournament check, so an empty "data" array fails even in
            // tournaments. Any exception here is only printed.
            int seat = data.getJSONObject(0).getInt("si");

            // Tournament games skip the chips-to-pot animation.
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

    public static void startTurnCountdown(Playing playing, long sec, TextView target) {
        // The old timer is cancelled first so only one timer counts into target. A call with 15
        // runs 15000 ms in 1000 ms ticks.
        if (playing.turnTimer != null) playing.turnTimer.cancel();

        playing.turnTimer =
                new TurnCountdownTimer(playing, sec * 1000L, 1000L, target).start();
    }

    public static void handleSetFlag(Playing playing, boolean flag) {
        playing.setPanelVisible(flag);
    }

    public static void handleAlert(Playing playing, boolean success, String message) {
        playing.showMessage(success, message);
    }

    public static void handlePlayerInfo(Playing playing, String message) {
        try {
            JSONObject root = new JSONObject(message);
            JSONObject ui = root.getJSONObject("ui");
            JSONArray cardsArray = ui.getJSONArray("cards");
            ArrayList<String> cards = new ArrayList<>();
            // Each card entry must already be a JSON string; the cast does no conversion. The same
            // holds for the "spc" groups.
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

            // The player details sit in a second "ui" object inside the first.
            JSONObject pObj = ui.getJSONObject("ui");
            String name = pObj.getString("pn");
            String uid = pObj.getString("uid");
            int comp = ui.getInt("comp");
            int level = pObj.getInt("viplvl");
            String pp = GameState.toFullUrl(pObj.getString("pp"));

            // The computer-replacement notice shows before the duplicate check, so a repeated
            // message still shows it. It hides after 9 seconds.
            if (comp == 1) {
                Animation anim = AnimationUtils.loadAnimation(playing, R.anim.transition_in);
                playing.noticeText.setVisibility(View.VISIBLE);
                playing.noticeText.startAnimation(anim);
                playing.noticeText.setText(playing.getString(R.string.comp_replace));
                playing.startCountdown(9L);
            }

            boolean found = false;
            for (int i = 0; i < playing.players.size(); i++) {
                if (uid.equals(playing.players.get(i).userId)) {
                    found = true;
                    break;
                }
            }

            // A uid already in players is never added twice.
            if (found) return;
            // With three players, a computer player replaces whoever holds the same seat.
            if (playing.players.size() == 3 && comp == 1) {
                for (int i = 0; i < 3; i++) {
                    if (seat == playing.players.get(i).seatIndex) {
                        playing.players.remove(i);
                        break;
                    }
                }
            }
            // viplvl is passed one lower, so 1 becomes 0.
            PlayerInfo info = new PlayerInfo(name, uid, seat, pp,
                    cards, deadwood, specialCards, "", comp == 1, level - 1);
            playing.players.add(info);
            playing.players.size();

            int round = playing.roundNumber;
            // For computer players, bottomLeftIcon shows only after round 1, and
            // refreshPlayerViews is skipped.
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

        // While a table switch is in progress nothing runs, not even speech.
        if (!GameState.switchingTable) {

            AnimationSet a = new AnimationSet(true);
            // X runs from startX to deltaX less a quarter of the card width, and Y from 0 to
            // deltaY. From (100,200) to (400,500) with width 80, and startX 0, it ends at
            // (280,300).
            TranslateAnimation t = new TranslateAnimation(
                    startX,
                    deltaX - card.getWidth() / 4,
                    0.0F,
                    deltaY
            );
            t.setDuration(1000L);
            t.setFillAfter(false);
            t.setInterpolator(new LinearInterpolator());

            // Scales from 30% to 80% around the top-left corner, the default pivot of this
            // constructor.
            ScaleAnimation scaleAnim = new ScaleAnimation(0.3F, 0.8F, 0.3F, 0.8F);
            scaleAnim.setDuration(1000L);
            scaleAnim.setFillAfter(false);
            scaleAnim.setInterpolator(new LinearInterpolator());

            a.addAnimation(scaleAnim);
            a.addAnimation(t);
            a.setFillAfter(false);

            // Index 1 is the translation only because it was added second. Reordering the adds
            // moves the listener onto the scale.
            Animation animation = a.getAnimations().get(1);

            animation.setAnimationListener(new PlayingFadeListener(playing, card));
            if (!playing.skipAnimations) {
                card.setVisibility(View.VISIBLE);
                card.bringToFront();
                card.startAnimation(a);
            }
            // Speech runs even when skipAnimations suppresses the flight. Text equal to knockLabel
            // is never spoken.
            if (PrefrenceManager.isSpeechOn()) {
                if (!discardText.equals(playing.knockLabel)) {
                    playing.speech.speak(discardText, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }

    public static void handleShowView(Playing playing, ImageView target) {
        playing.pulseView(target);
    }

    public static void handleDialogChoice(Playing playing, int id) {
        if (playing.waitDialog != null) playing.waitDialog.dismiss();
        playing.soundPlayer.playClick();

        // id 0 leaves the game. id 1 switches table only when tableId is non-empty, and tableId
        // must not be null. Other ids only dismiss and click.
        if (id == 0) {
            // "Exit game" request
            playing.loader.show();
            playing.loader.setMessage(playing.getString(R.string.loader_msg));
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
            if (PrefrenceManager.getGold() <= 200L) {
                // Switching needs more than 200 gold; exactly 200 is refused.
                playing.showAlertDialog(playing.getString(R.string.not_enough_gold_txt),
                        playing.getString(R.string.enough_gold), playing.getString(R.string.btn_ok));
            } else {
                // This is set before the request so animateFlyingLabel stays idle during the
                // switch.
                GameState.switchingTable = true;
                playing.loader.show();
                playing.loader.setMessage(playing.getString(R.string.switching_table));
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

    public static void handleDealUpdate(Playing playing, int round, int ct, boolean drawToPile, boolean hasTimer,
            ArrayList deck, ArrayList opponentData, ArrayList playerCards) {
        playing.applyRoundState(round, drawToPile, hasTimer, deck, opponentData, playerCards);
    }

    public static void hideIndicator(Playing playing) {
        if (playing.indicatorImage.getAnimation() != null) {
            playing.indicatorImage.clearAnimation();
        }
        playing.indicatorImage.setVisibility(View.GONE);
    }

    public static void handlePassUpdate(Playing playing, String message) {
        try {
            JSONObject root = new JSONObject(message);
            // A true "flag" only shows the alert; no cards or decks change.
            if (root.has("flag") && root.getBoolean("flag")) {
                playing.showAlertDialog(playing.getString(R.string.alert), root.getString("msg"),
                        playing.getString(R.string.btn_ok));
                return;
            }

            int si = root.getInt("si");
            ArrayList<String> deck = playing.parseStringList(root.getJSONArray("open_deck").toString());
            ArrayList<String> cards = playing.parseStringList(root.getJSONArray("cards").toString());
            ArrayList<ArrayList<String>> spc = new Gson().fromJson(root.getJSONArray("spc").toString(),
                    new CardGroupsToken(playing).getType());

            String picked = root.getString("c");
            // The open deck's top is its last entry, or "" when empty. It is drawn only when the
            // deck is non-empty.
            String top = deck.size() > 0 ? deck.get(deck.size() - 1) : "";

            int knock = root.getInt("isknock");
            int deadwood = root.getInt("deadwood");

            if (si == playing.playerIndex) {
                playing.allowReorder = true;
                playing.pickedCard = picked;
                playing.handCards.clear();
                // handCards is replaced by the new list after the old list is emptied.
                playing.handCards = cards;
                playing.resetCardOrder();
                playing.deadwoodCount = deadwood;
                playing.buildMeldGroups(spc);
                playing.assignGroups(spc, playing.handCards, playing.handCardViews);
                // Marks the newest card for the adjustment in updateDeadwood.
                playing.lastCardIndex = playing.handCards.size() - 1;
                playing.deadwoodText.setText(playing.deadwoodCount + "/" + playing.maxDeadwood);
                if (!playing.skipAnimations) {
                    playing.animateDealCard(playing.openDeckImage,
                            playing.handCardViews[playing.handCardViews.length - 1], playing.playerIndex, picked, knock);
                } else {
                    playing.isWaiting = false;
                    playing.canDiscard = true;
                    // The hand may hold at most 11 cards here, the number of views.
                    playing.handCardViews[playing.handCards.size() - 1].bringToFront();
                    playing.handCardViews[playing.handCards.size() - 1].setVisibility(View.VISIBLE);
                    playing.handCardViews[playing.handCards.size() - 1].setImageResource(playing.getCardResId(picked));
                    playing.layoutHandCards();
                    playing.setActionButtonsEnabled(true, false);

                    // knock values 1, 2 and 3 pulse the gin, big gin and knock buttons. Any other
                    // value pulses nothing.
                    switch (knock) {
                        case 1: playing.pulseView(playing.ginButton); break;
                        case 2: playing.pulseView(playing.bigGinButton); break;
                        case 3: playing.pulseView(playing.knockButton); break;
                    }
                }
                playing.faceUpButton.setVisibility(View.GONE);
                playing.setDrawPileEnabled(true, true);

            } else if (si == playing.opponentIndex) {
                playing.opponentCards.clear();
                playing.opponentCards = cards;

                cards.toString();

                playing.assignGroups(spc, playing.opponentCards, playing.opponentCardViews);
                if (!playing.skipAnimations) {
                    // Opponent draws fly from the closed deck to the opponent's hand image.
                    playing.animateDealCard(playing.closedDeckImage, playing.opponentHandImage,
                            playing.opponentIndex, picked, knock);
                } else {
                    playing.layoutPlayerHand(playing.opponentIndex);
                    playing.deckCountText.setText(String.valueOf(playing.deckSize));
                }
            }

            if (deck.size() != 0) {
                playing.openDeckImage.setImageResource(playing.getCardResId(top));
            } else {
                playing.openDeckImage.setVisibility(View.INVISIBLE);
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
        // Ticks are ignored. On finish the notice hides and blinkAnimation starts. A call with 9
        // runs 9000 ms.
        noticeTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                noticeText.setVisibility(View.GONE);
                noticeText.startAnimation(blinkAnimation);
            }
        }.start();
    }

    public final ArrayList<String> parseStringList(String json) {
        return (ArrayList) new Gson().fromJson(json,
                new TypeToken<List<String>>() {}.getType());
    }

    // Moves the entry at fromIndex of cardOrder to toIndex.
    public void swapCards(int fromIndex, int toIndex) {
        // This moves an entry rather than swapping two: the entries between shift by one. For
        // [a,b,c,d], moving 0 to 2 gives [b,c,a,d]. Both indices must be within cardOrder.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < cardOrder.length; i++) {
            ids.add(cardOrder[i]);
        }

        int temp = cardOrder[fromIndex];
        temp = cardOrder[toIndex];
        ids.remove(fromIndex);
        // cardOrder is not rewritten until the loop below, so cardOrder[fromIndex] is still the
        // moved entry.
        ids.add(toIndex, cardOrder[fromIndex]);

        for (int i = 0; i < ids.size(); i++) {
            cardOrder[i] = ids.get(i);
        }
    }

    /**
     * Any card text containing "j" scores 0. Otherwise a number must follow the first "-", or the
     * split or parseInt throws. "x-12" gives 12.
     */
    public int cardValue(String card) {
        if (card.contains("j")) return 0;
        return Integer.parseInt(card.split("-")[1]);
    }

    public final void spinView(final ImageView view) {
        // Each turn about the centre takes 600 ms. Five repeats make six turns, 3600 ms in all,
        // after which the view is hidden.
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
        int base = 0;
        int removeValue = 0;
        ArrayList<String> validCards = new ArrayList<>();

        for (int i = 0; i < handCards.size(); i++) {
            // Cards past the 11 views are not counted.
            if (i >= handCardViews.length) break;
            // Grouped cards, those with getGrpInd() other than -1, never add deadwood.
            if (handCardViews[i].getGrpInd() != -1) continue;

            // The picked card still adds to base but cannot be the card subtracted below.
            if (!pickedCard.equals(handCards.get(i))) {
                validCards.add(handCards.get(i));
            }

            // Values of 10 and up count as 10, so "x-12" adds 10 and "x-7" adds 7. Cards
            // containing "j" add 0.
            base += (cardValue(handCards.get(i)) < 10) ?
                    cardValue(handCards.get(i)) : 10;
        }

        int adjust = 0;
        // A lastCardIndex of -1 means no adjustment. Otherwise it must index both handCards and
        // handCardViews. adjust is the newest card's value when it is ungrouped and not the picked
        // card.
        if (lastCardIndex != -1 &&
                !handCards.get(lastCardIndex).equals(pickedCard) &&
                handCardViews[lastCardIndex].getGrpInd() == -1) {
            adjust = (cardValue(handCards.get(lastCardIndex)) < 10) ?
                    cardValue(handCards.get(lastCardIndex)) : 10;
        }

        validCards.size();
        handCards.size();

        // Only at exactly 8 or 11 cards is the value of the card getHighestCard picks taken off
        // base. Its choice never includes the picked card.
        if ((handCards.size() == 8 || handCards.size() == 11) &&
                validCards.size() >= 1) {

            if (!pickedCard.equals("")) {
                validCards.remove(pickedCard);
            }

            String highest = getHighestCard(validCards);
            removeValue =
                    (cardValue(highest) < 10) ?
                            cardValue(highest) : 10;

            base -= removeValue;
        }

        // The knock button pulses only when asked to, when base is nonzero and at most
        // maxDeadwood, and when the game type is not jokerLabel. Otherwise it is stopped and
        // hidden.
        if (forceDisplay &&
                base <= maxDeadwood &&
                !jokerLabel.equals(GameState.gameType) &&
                base != 0) {
            pulseView(knockButton);
        } else {
            if (knockButton.getAnimation() != null) knockButton.clearAnimation();
            knockButton.setVisibility(View.GONE);
        }

        deadwoodCount = base;
        // The label adds the discard credit back and takes off the newest card. With ungrouped
        // values 3, 12 and a picked 5, base is 18. If getHighestCard returns the 12, deadwoodCount
        // becomes 8, but the label reads 18/10.
        deadwoodText.setText(PrefrenceManager.formatAmount(deadwoodCount + removeValue - adjust)
                + "/" + maxDeadwood);
    }
}

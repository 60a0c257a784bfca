package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.QuickMessageAdapter;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.FontLoader;
import app.network.GameState;
import app.network.PendingEvent;
import app.network.PreloaderDialog;
import app.network.TableInfo;
import app.network.Tracker;
import app.ui.callbacks.ChatEditorActionListener;
import app.ui.callbacks.PlayingDismissClickListener;
import app.ui.callbacks.PlayingSendTextClickListener;
import com.gardevia.R;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Static, so these values are shared by every Playing instance and outlive it.
     */
    public static String tableId;
    /**
     * Set by the gift taps: the opponent's roomId or this user's id.
     */
    public static String giftTarget = "";
    /**
     * Stays -1 until an invite records the opponent's seat.
     */
    public static int inviteSeat = -1;
    public static String inviteTarget = "";
    public ImageView backIcon;
    public TextView infoText;
    public ImageView handBg;
    public ImageView closeGlow;
    public Dialog chatDialog;
    public ArrayList<TableInfo> players;
    public ImageView btnNew;
    public ImageView btnFaceup;
    public ImageView btnDiscard;
    public ImageView bottomPic;
    public ImageView rightPic;
    public LinearLayout bottomInfoLayout;
    public LinearLayout rightInfoLayout;
    public ImageView nextIcon;
    public MagicTextView titleText;
    public AnimationDrawable leftAnimation;
    public AnimationDrawable rightAnimation;
    public PreloaderDialog gameState2;
    public Tracker tracker;
    public TextView toastText;
    public FrameLayout quesFrm1;
    public TextView[] labels = new TextView[3];
    public ImageViewClass[] handCards = new ImageViewClass[11];
    public GameState screenScaler = GameState.getInstance();
    public ArrayList<String> handCards2 = new ArrayList<String>();
    public boolean canDiscard = false;
    public boolean soundEnabled = true;
    public boolean isMultiplayer = false;
    public String lastDiscard = "";
    public boolean allowReorder = false;
    public boolean backEnabled = true;
    public boolean inviteInProgress = false;
    public boolean isWaiting = false;
    public int opponentIndex = 1;
    public long lastActionTime = 0L;
    /**
     * -1 means no card selected. Both discard paths return before sending anything while it is -1,
     * and each sort resets it because card positions change.
     */
    public int sIndex = -1; // index in hand to be discarded
    public boolean canDiscard2 = false;
    public ArrayList<PendingEvent> giftItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> chatHistory = new ArrayList<ArrayList<String>>();



    @Override
    public void onClick(View v) {

        // Debouncer: prevent rapid taps on the same or different buttons
        long now = android.os.SystemClock.elapsedRealtime();
        // Taps closer than 1000 ms to the last accepted tap are dropped, whichever button they
        // hit. With an accepted tap at 5000 ms, a tap at 5800 is ignored and one at 6100 is
        // handled. elapsedRealtime is monotonic, so changing the wall clock does not open or close
        // the window.
        if (now - lastActionTime < 1000) {
            return;
        }
        // Stamped only for accepted taps, and before the switch. A dropped tap never extends the
        // window, but a case that returns early (no card selected, sort while waiting) still uses
        // it up.
        lastActionTime = android.os.SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_faceup:
                // isWaiting blocks both sort cases until it is cleared again.
                isWaiting = true;
                tracker.onButtonClick();
                showHighlight();
                canDiscard2 = false;
                // canDiscard chooses which played-cards message is sent. It is cleared right
                // after.
                if (canDiscard) {
                    GameMessageSender.sendPlayedCardsUpdate(handCards2, chatHistory);
                }
                else
                    GameMessageSender.sendPlayedCardsDiscard(handCards2, chatHistory);

                canDiscard = false;

                setActionButtonsEnabled(false, false);
                clearCardAnimations();
                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                break;

            case R.id.btn_discard: {
                if (sIndex == -1)
                    return;

                // Joker cards (strings containing "j") are compared through jokerSuffix, other
                // cards as they stand. The card last taken from the open deck may not be thrown
                // straight back.
                if (lastDiscard.equals(handCards2.get(sIndex).contains("j") ? jokerSuffix(handCards2.get(sIndex)) : handCards2.get(sIndex))) {
                    showMessage(true, "You can't throw last pick card from open deck");
                    return;
                }
                // Set only after the checks pass, so a rejected discard leaves sorting available.
                isWaiting = true;
                canDiscard2 = false;
                showHighlight();

                GameMessageSender.sendTurnCards(handCards2.get(sIndex), handCards2, chatHistory);

                setActionButtonsEnabled(false, false);
                clearCardAnimations();
                btnDiscard.setVisibility(View.GONE);
                break;
            }

            case R.id.btn_new:
            case R.id.close_deck_img: {
                isWaiting = true;

                tracker.onButtonClick();
                showHighlight();
                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    // The hand goes out in its current on-screen order, with chatHistory as nested
                    // arrays under "spc".
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    // A new formatter is built per request because SimpleDateFormat is not
                    // thread-safe. Times are always sent in UTC as day-month-year 24-hour,
                    // whatever the device time zone.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "PFCD");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "PFCD");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                clearCardAnimations();

                canDiscard2 = false;
                setActionButtonsEnabled(false, false);
                break;
            }

            case R.id.btn_aaa:
            case R.id.aaa_frm: {

                // Sorting rewrites handCards2 and the group indices, so it is skipped while a move
                // is pending, keeping the hand as it was sent.
                if (isWaiting) return;

                tracker.onSortClick();

                ArrayList<String> gHCards = new ArrayList<>(handCards2);
                gHCards.toString();
                ArrayList<String> tempGroupCards = new ArrayList<>();
                ArrayList<Integer> ranks = new ArrayList<>();

                // Grouped cards (grpInd != -1) keep their relative order and go first. This
                // indexes handCards, so handCards2 must not hold more than 11 cards.
                for (int f = 0; f < handCards2.size(); f++) {
                    if (handCards[f].getGrpInd() != -1) {
                        tempGroupCards.add(handCards2.get(f));
                    }
                }

                // removeAll drops every entry equal to a grouped card, not just one.
                gHCards.removeAll(tempGroupCards);

                // Only ungrouped cards are ranked. ranks is sorted ascending, then used below to
                // reorder those cards by cardValue.
                for (int g = 0; g < gHCards.size(); g++)
                    ranks.add(cardValue(gHCards.get(g)));

                ranks.toString();
                tempGroupCards.toString();
                gHCards.toString();
                Collections.sort(ranks);

                // Slot t takes the group index of the t-th grouped card's old slot. That old slot
                // is never below t, so no slot is read after it has been overwritten. This must
                // run before handCards2 is replaced, because indexOf needs the old order.
                for (int t = 0; t < handCards.length; t++) {
                    if (t < tempGroupCards.size())
                        handCards[t].setGrpInd(handCards[handCards2.indexOf(tempGroupCards.get(t))].getGrpInd());
                    else
                        handCards[t].setGrpInd(-1);
                }

                // For each rank in turn, the first unplaced card with that value is appended.
                // Ungrouped cards valued 7 then 3 come out as the 3-card, then the 7-card.
                for (int k = 0; k < gHCards.size(); k++) {
                    for (int w = 0; w < gHCards.size(); w++) {
                        if (ranks.get(k) == cardValue(gHCards.get(w))) {
                            if (!tempGroupCards.contains(gHCards.get(w))) {
                                tempGroupCards.add(gHCards.get(w));
                                break;
                            }
                        }
                    }
                }
                ranks.toString();
                tempGroupCards.toString();
                giftItems.size();

                sIndex = -1;
                // Replaces the list object itself. The other sort refills the same list in place.
                handCards2 = tempGroupCards;

                setDrawPileEnabled(true, false);
                // In multiplayer the sorted hand goes through resolveJokers before melds are
                // searched. Otherwise it is passed unchanged.
                findMelds(isMultiplayer ? resolveJokers(handCards2) : handCards2, "TinSort");
                btnDiscard.setVisibility(View.GONE);
                break;
            }

            case R.id.btn_a23:
            case R.id.a23_frm: {

                if (isWaiting) return;

                tracker.onSortClick();

                ArrayList<String> gHCards = new ArrayList<>(handCards2);
                gHCards.toString();
                ArrayList<String> tempGroupCards = new ArrayList<>();

                for (int f = 0; f < gHCards.size(); f++) {
                    if (handCards[f].getGrpInd() != -1) {
                        tempGroupCards.add(handCards2.get(f));
                    }
                }

                gHCards.removeAll(tempGroupCards);
                // Ungrouped cards are ordered by the String text of the card codes here, not by
                // cardValue.
                Collections.sort(gHCards);
                tempGroupCards.toString();
                gHCards.toString();

                for (int j = 0; j < handCards.length; j++) {
                    if (j < tempGroupCards.size())
                        handCards[j].setGrpInd(handCards[handCards2.indexOf(tempGroupCards.get(j))].getGrpInd());
                    else
                        handCards[j].setGrpInd(-1);
                }

                ArrayList<String> cHCards = new ArrayList<>();
                cHCards.addAll(tempGroupCards);
                cHCards.addAll(gHCards);

                sIndex = -1;
                // Cleared in place. gHCards and tempGroupCards are separate lists, so refilling
                // from them still works.
                handCards2.clear();
                handCards2.addAll(tempGroupCards);
                handCards2.addAll(gHCards);
                handCards2.toString();

                findMelds(isMultiplayer ? resolveJokers(handCards2) : handCards2, "RonSort");
                setDrawPileEnabled(false, true);
                btnDiscard.setVisibility(View.GONE);
                break;
            }

            case R.id.open_deck_img:
            case R.id.open_deck_back: {

                // Without allowReorder, this acts like btn_faceup: canDiscard picks the update or
                // the discard message. With it, this acts like btn_discard, with the same
                // selection and last-pick checks.
                boolean mayKnock = canDiscard;

                if (!allowReorder) {
                    if (mayKnock)
                        GameMessageSender.sendPlayedCardsUpdate(handCards2, chatHistory);

                    else {

                        GameMessageSender.sendPlayedCardsDiscard(handCards2, chatHistory);

                    }
                    btnFaceup.setVisibility(View.GONE);
                    btnNew.setVisibility(View.GONE);
                } else {
                    // Returns before isWaiting is set, so nothing is locked when no card is
                    // chosen.
                    if (sIndex == -1)
                        return;

                    if (lastDiscard.equals(handCards2.get(sIndex).contains("j") ? jokerSuffix(handCards2.get(sIndex)) : handCards2.get(sIndex))) {
                        showMessage(true, "You can't throw last pick card from open deck");
                        return;
                    }

                    GameMessageSender.sendTurnCards(handCards2.get(sIndex), handCards2, chatHistory);
                    btnDiscard.setVisibility(View.GONE);
                }
                // Shared tail for both branches: it locks the action buttons and marks the turn as
                // waiting.
                tracker.onButtonClick();
                showHighlight();
                setActionButtonsEnabled(false, false);
                isWaiting = true;
                canDiscard2 = false;
                canDiscard = false;
                clearCardAnimations();
                break;
            }

            case R.id.quest_icon: {
                tracker.onButtonClick();
                setPanelVisible(true);
                break;
            }
            case R.id.score_btn: {
                tracker.onButtonClick();
                gameState2.show();
                gameState2.setMessage(getString(R.string.loader_msg));
                String mTableId = tableId;
                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    dataObj.put("tbid", mTableId);
                    reqObj.put("en", "SB");
                    reqObj.put("data", dataObj);
                    // The score board request uses the acknowledged send, unlike the move
                    // requests.
                    SocketManager.sendRequestAck(reqObj, "SB");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.btn_chat: {
                tracker.onButtonClick();
                // A fresh dialog is built on every open unless one is already showing, so layout
                // sizes are recomputed each time.
                if (chatDialog == null || !chatDialog.isShowing()) {
                    chatDialog = new Dialog(this, R.style.DailogTheme);
                    chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    chatDialog.setContentView(R.layout.message_dialog);
                    // Back and outside taps do not close it. Only the close button's listener
                    // dismisses it.
                    chatDialog.setCancelable(false);
                    // Clearing these flags lets the EditText take focus and bring up the soft
                    // keyboard.
                    chatDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    chatDialog.getWindow()
                            .getAttributes().windowAnimations = R.style.PlayingMsgEnter;
                    FrameLayout gameMsgFrm = (FrameLayout) chatDialog.findViewById(R.id.msg_frm);
                    RecyclerView msgRecycler = (RecyclerView) chatDialog
                            .findViewById(R.id.playing_default_msg_recycler);
                    ImageView close = (ImageView) chatDialog
                            .findViewById(R.id.close_msg);
                    FrameLayout.LayoutParams flpgmf = (FrameLayout.LayoutParams) gameMsgFrm
                            .getLayoutParams();
                    // Widths come from scaleTo1280, while heights and vertical margins come from
                    // scaleToScreen.
                    flpgmf.width = screenScaler.scaleTo1280(463);
                    RelativeLayout.LayoutParams rlpmr = (RelativeLayout.LayoutParams) msgRecycler
                            .getLayoutParams();
                    rlpmr.width = screenScaler.scaleTo1280(348);
                    rlpmr.topMargin = scaleToScreen(10);
                    rlpmr.bottomMargin = rlpmr.topMargin;
                    msgRecycler.setLayoutManager(
                            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    msgRecycler.setAdapter(new QuickMessageAdapter(GameState.screenNames, Playing.this));
                    RelativeLayout.LayoutParams rlpbgchat = (RelativeLayout.LayoutParams) chatDialog
                            .findViewById(R.id.bg_chat).getLayoutParams();
                    rlpbgchat.width = screenScaler.scaleTo1280(324);
                    rlpbgchat.height = scaleToScreen(48);
                    rlpbgchat.topMargin = scaleToScreen(4);
                    final EditText editMessage = (EditText) chatDialog.findViewById(R.id.editname);
                    FrameLayout.LayoutParams flpedittext = (FrameLayout.LayoutParams) editMessage
                            .getLayoutParams();
                    flpedittext.width = screenScaler.scaleTo1280(264);
                    flpedittext.height = scaleToScreen(48);
                    editMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(22.0F));
                    editMessage.setTypeface(FontLoader.boogalooTypeface);
                    editMessage.setPadding(screenScaler.scaleTo1280(10), 0, 0, 0);
                    ImageView send = (ImageView) chatDialog.findViewById(R.id.send);
                    FrameLayout.LayoutParams flps = (FrameLayout.LayoutParams) send.getLayoutParams();
                    flps.width = screenScaler.scaleTo1280(60);
                    flps.height = scaleToScreen(44);
                    flps.rightMargin = screenScaler.scaleTo1280(2);
                    flps.bottomMargin = scaleToScreen(2);
                    // Same view as close above. The dismiss listener is attached through this
                    // reference.
                    ImageView clos1 = (ImageView) chatDialog.findViewById(R.id.close_msg);
                    FrameLayout.LayoutParams flpdel2 = (FrameLayout.LayoutParams) clos1.getLayoutParams();
                    flpdel2.width = screenScaler.scaleTo1280(77);
                    flpdel2.height = scaleToScreen(66);
                    flpdel2.rightMargin = screenScaler.scaleTo1280(34);
                    flpdel2.bottomMargin = scaleToScreen(50);

                    editMessage.setOnEditorActionListener(new ChatEditorActionListener(Playing.this, editMessage));

                    send.setOnClickListener(new PlayingSendTextClickListener(Playing.this, editMessage));
                    clos1.setOnClickListener(new PlayingDismissClickListener(Playing.this));

                    chatDialog.show();
                }

                break;
            }

            case R.id.quest_frm:
            case R.id.close_quest: {
                tracker.onButtonClick();
                setPanelVisible(false);
                break;
            }

            case R.id.pass_btn: {

                tracker.onButtonClick();

                showHighlight();

                btnFaceup.setVisibility(View.GONE);
                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "PASS");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "PASS");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                // Pass, big gin, knock and gin all stop both turn animations and hide the glow and
                // hand background. None of them sets isWaiting here.
                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBg.setVisibility(View.INVISIBLE);

                canDiscard = false;
                clearCardAnimations();
                break;
            }
            case R.id.big_gin_btn: {

                tracker.onButtonClick();
                showHighlight();

                canDiscard2 = false;

                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "BIGGIN");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "BIGGIN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);
                setDrawPileEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBg.setVisibility(View.INVISIBLE);

                clearCardAnimations();

                break;
            }

            case R.id.knock_btn: {

                tracker.onButtonClick();
                showHighlight();

                canDiscard2 = false;

                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "KNOCK");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "KNOCK");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);
                setDrawPileEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBg.setVisibility(View.INVISIBLE);

                clearCardAnimations();

                break;
            }

            case R.id.gin_btn: {

                tracker.onButtonClick();
                showHighlight();

                canDiscard2 = false;

                JSONObject reqObj = new JSONObject(), dataObj = new JSONObject();
                try {
                    JSONArray cardsArr = new JSONArray(handCards2);
                    JSONArray spcArr = new JSONArray(chatHistory);
                    dataObj.put("cards", cardsArr);
                    dataObj.put("spc", spcArr);
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    dataObj.put("time", format.format(new Date()));
                    reqObj.put("en", "GIN");
                    reqObj.put("data", dataObj);
                    SocketManager.sendRequest(reqObj, "GIN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setActionButtonsEnabled(false, false);
                setDrawPileEnabled(false, false);

                btnFaceup.setVisibility(View.GONE);
                btnNew.setVisibility(View.GONE);
                btnDiscard.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                closeGlow.setVisibility(View.INVISIBLE);
                handBg.setVisibility(View.INVISIBLE);

                clearCardAnimations();

                break;
            }
            case R.id.right_gift:
            case R.id.right_gift_back: {
                // Gift taps are ignored while soundEnabled is false.
                if (!soundEnabled)
                    return;

                tracker.onButtonClick();

                // Cached state opens the gift dialog at once. Otherwise a loader shows while gold
                // details are fetched.
                if (GameState.cachedState != null)
                    showGiftDialog();
                else {
                    gameState2.show();
                    gameState2.setMessage(getString(R.string.loader_msg));

                    GameMessageSender.sendGetGoldDetails();
                }

                // The recipient is the player whose seats equals opponentIndex. If none matches,
                // giftTarget keeps its previous value.
                for (int j = 0; j < players.size(); j++) {
                    if (opponentIndex == players.get(j).seats) {
                        giftTarget = players.get(j).roomId;
                        break;
                    }
                }
                break;
            }

            case R.id.right_robot_img:

                tracker.onButtonClick();

                for (int i = 0; i < players.size(); i++) {
                    if (opponentIndex == players.get(i).seats) {
                        // Private opponents get no profile request and no loader.
                        if (players.get(i).isPrivate)
                            return;

                        gameState2.show();
                        gameState2.setMessage(getString(R.string.loader_msg));
                        GameMessageSender.sendOpponentUpdate(players.get(i).roomId);
                        break;
                    }
                }
                break;

            case R.id.bottom_robot_img:

                tracker.onButtonClick();

                // The flag is raised before the request goes out.
                GameState.robotRequested = true;

                gameState2.show();
                gameState2.setMessage(getString(R.string.loader_msg));
                GameMessageSender.sendMpRequest();
                break;

            case R.id.bottom_gift:
            case R.id.bottom_gift_back: {
                if (!soundEnabled)
                    return;

                tracker.onButtonClick();

                if (GameState.cachedState != null)
                    showGiftDialog();
                else {
                    gameState2.show();
                    gameState2.setMessage(getString(R.string.loader_msg));

                    GameMessageSender.sendGetGoldDetails();
                }
                giftTarget = PrefrenceManager.getUserId();
                break;
            }

            case R.id.right_invite:
                // Only one invite at a time, and only when no invite target is set yet. The tap is
                // tracked only when a request is sent.
                if (inviteInProgress) {
                    return;
                }
                if (inviteTarget.equals("")) {
                    inviteSeat = opponentIndex;
                    tracker.onButtonClick();
                    gameState2.show();
                    gameState2.setMessage(getString(R.string.loader_msg));
                    GameMessageSender.sendItemPage(0, 0);
                }

                break;

            case R.id.back_icon:
            case R.id.back_btn: {
                tracker.onButtonClick();
                // The tap is tracked even when the back menu is disabled.
                if (backEnabled)
                    showBackMenu();
                break;
            }

            case R.id.close:
                tracker.onButtonClick();
                showMessage(false, "");
                break;
        }
    }

}

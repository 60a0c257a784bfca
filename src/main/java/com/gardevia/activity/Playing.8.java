package com.gardevia.activity;
import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.ScreenPoint;
import app.network.GameState;
import app.network.TableInfo;
import app.network.PendingEvent;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class Playing extends Activity implements View.OnClickListener,
        View.OnTouchListener {
    public static Handler uiHandler;
    public static boolean isActive;
    public ImageView imgAvtar;
    public ImageView imgIncrmntCardCnt;
    public int iDeadWoodMax;
    public FrameLayout frmTop;
    public Dialog chatDialog;
    public Dialog exitDialog;
    public CountDownTimer turnTimer;
    public ArrayList<TableInfo> players;
    public CountDownTimer countdownTimer;
    public LinearLayout groupLayout;
    public LinearLayout singleCardLayout;
    public ImageView imgFlipCardPile;
    public MagicTextView messageText3;
    public TextView turnInfo;
    public Dialog waitDialog;
    public Dialog alertDialog;
    public TextView noOfCards;
    public HoloCircleSeekBar betSeekBar2;
    public FrameLayout frmBottom;
    public FrameLayout frmThrowhint;
    public ImageView avatarView2;
    public Animation slideAnimation;
    public ImageViewClass[] handCards = new ImageViewClass[11];
    public ArrayList<ScreenPoint> deckCards = new ArrayList<>();
    public ArrayList<String> handCards2 = new ArrayList<>();
    public int roundNumber = 0;
    public boolean isWaiting = false;
    public boolean handViewFlag = false;
    public int playerIndex = 0;
    public int userScore = 0;
    public long defaultTimeout = GameState.DEFAULT_TIMEOUT;
    public boolean spreadsCalculated = false;
    public int tableSeatNumber = 0;
    public ImageViewClass[] opponentCardViews = new ImageViewClass[6];
    public int touchedCardIndex = -1;
    public int touchedCardPosition = -1;
    public ArrayList<PendingEvent> spreadGroups = new ArrayList<>();

    @Override
    public void finish() {
        // Timers, the handler and dialogs are all dealt with before super.finish(). This keeps
        // queued callbacks and countdown ticks from running on a finished activity and keeps
        // Android from reporting a leaked dialog window.
        deckCards.clear();
        if (uiHandler != null) {
            uiHandler.removeCallbacks(null);
            uiHandler = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (turnTimer != null) {
            turnTimer.cancel();
        }
        if (Dashboard.handler != null) {
            Dashboard.handler.sendEmptyMessage(1058);
        }
        if (SocketManager.progressDialog != null && SocketManager.progressDialog.isShowing()) {
            SocketManager.progressDialog.dismiss();
        }
        // Cleared before the other screens handle their messages, so they see the game as ended.
        GameState.gameActive = false;
        GameState.sessionActive = false;
        // Only one screen is told: ProfileScreen if its handler exists, otherwise InviteToPlay.
        if (ProfileScreen.handler != null) {
            ProfileScreen.handler.sendEmptyMessage(1059);
        } else if (InviteToPlay.handler != null) {
            InviteToPlay.handler.sendEmptyMessage(1059);
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.finish();
        // Must follow super.finish() to replace the exit animation. Passing 0 means the next
        // screen gets no enter animation.
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Marks each card of a spread by giving its slot in handCards the spread's group index, resets
     * every other slot to -1, then redraws the hand and saves the result. Every step sits inside
     * one try, so any exception sends a report and still lays the hand out.
     */
    public final void findAllPossibleSpreds(ArrayList<String> hand, String whichThrow) {
        hand.toString();
        ArrayList<ArrayList<String>> spreadSets = new ArrayList<>();
        spreadSets.toString();
        // cards already placed in a spread
        ArrayList<String> node = new ArrayList<>();
        try {
            // Each step reads hand[k + 1], so k stops one short of the end. A hand of zero or one
            // card skips the scan.
            for (int k = 0; k < hand.size() - 1; ++k) {
                String c = (hand.get(k).contains("j")) ? jokerwore(hand.get(k)) : hand.get(k);
                if (node.contains(c)) {
                    continue;
                }
                // decide whether a set (same rank), a run (same suit) or both are tried from here
                boolean checkSet;
                boolean checkRun;
                if (!hand.get(k).contains("j") && !hand.get(k + 1).contains("j")) {
                    checkSet = true;
                    checkRun = true;
                } else if (isValidRunAt(k, hand)) {
                    checkSet = false;
                    checkRun = true;
                } else if (hasMeldAt(k, hand) || hand.get(k + 1).contains("j")) {
                    checkSet = true;
                    checkRun = false;
                } else {
                    checkSet = true;
                    checkRun = true;
                }
                if (checkSet && (cardValue(hand.get(k)) == cardValue(hand.get(k + 1))
                        || hand.get(k).contains("j") || hand.get(k + 1).contains("j"))) {
                    String card1 = hand.get(k);
                    ArrayList<String> sequence = new ArrayList<>();
                    sequence.add((hand.get(k).contains("j")) ? jokerwore(hand.get(k)) : hand.get(k));
                    sequence.add((hand.get(k + 1).contains("j")) ? jokerwore(hand.get(k + 1)) : hand.get(k + 1));
                    int rank;
                    int j;
                    if (sequence.get(0).contains("j") && sequence.get(1).contains("j")) {
                        // Two bare jokers with no third card end the whole scan, not just this
                        // candidate.
                        if (k + 2 >= hand.size()) {
                            break;
                        }
                        sequence.add(hand.get(k + 2));
                        rank = cardValue(hand.get(k + 2));
                        j = k + 3;
                    } else {
                        rank = cardValue(sequence.get(0).contains("j") ? sequence.get(1) : sequence.get(0));
                        j = k + 2;
                    }
                    for (; j < hand.size(); ++j) {
                        if (rank != cardValue(hand.get(j)) && !hand.get(j).contains("j")) {
                            break;
                        }
                        String card = hand.get(j);
                        sequence.toString();
                        // Once a set has three cards, a card that starts a run or a joker meld at
                        // j is left for that later spread.
                        if (sequence.size() >= 3) {
                            if (hand.get(j).contains("j") && hasMeldAt(j, hand)) {
                                break;
                            }
                            if (isValidRunAt(j, hand)) {
                                break;
                            }
                        }
                        if (hand.get(j).contains("j")) {
                            sequence.add(hand.get(j));
                        } else {
                            if (cardValue(hand.get(j)) != rank) {
                                break;
                            }
                            sequence.add(hand.get(j));
                        }
                    }
                    if (sequence.size() >= 3) {
                        node.addAll(sequence);
                        if (sequence.contains("j-0") || sequence.contains("j-1")) {
                            sequence = arrangeJokers(sequence, String.valueOf(rank), "tin", hand);
                        }
                        spreadSets.add(sequence);
                        sequence.toString();
                        node.toString();
                        spreadSets.toString();
                    }
                    // A pair that passes the set test never also tries a run from k, even if the
                    // set stays under three cards.
                    continue;
                }
                if (checkRun && ((getPrefix(hand.get(k)).equals(getPrefix(hand.get(k + 1)))
                        && Math.abs(cardValue(hand.get(k)) - cardValue(hand.get(k + 1))) == 1)
                        || hand.get(k).contains("j") || hand.get(k + 1).contains("j"))) {
                    ArrayList<String> sequence2 = new ArrayList<>();
                    sequence2.add((hand.get(k).contains("j")) ? jokerwore(hand.get(k)) : hand.get(k));
                    sequence2.add((hand.get(k + 1).contains("j")) ? jokerwore(hand.get(k + 1)) : hand.get(k + 1));
                    String suit;
                    if (sequence2.get(0).contains("j") && sequence2.get(1).contains("j")) {
                        suit = "";
                    } else if (!sequence2.get(0).contains("j")) {
                        suit = getPrefix(sequence2.get(0));
                    } else {
                        suit = getPrefix(sequence2.get(1));
                    }
                    // jokers in the run, and how many of them already fill a gap
                    int jokerCount;
                    if (suit.equals("")) {
                        jokerCount = 2;
                    } else if (!sequence2.get(0).contains("j") && !sequence2.get(1).contains("j")) {
                        jokerCount = 0;
                    } else {
                        jokerCount = 1;
                    }
                    // A joker in front extends the start of the run, so it counts as already used
                    // and cannot fill a later gap.
                    int usedJokers = sequence2.get(0).contains("j") ? 1 : 0;
                    boolean jokerOpen;
                    int j;
                    if (suit.equals("")) {
                        sequence2.add(hand.get(k + 2));
                        suit = getPrefix(sequence2.get(2));
                        usedJokers = jokerCount;
                        jokerOpen = false;
                        j = k + 3;
                    } else {
                        // Only a joker that follows a real card can fill a gap.
                        jokerOpen = !sequence2.get(0).contains("j");
                        j = k + 2;
                    }
                    // Provisional. At each real card it is recomputed from the first two non-joker
                    // cards, because a joker's value does not give the direction.
                    boolean ascending = cardValue(sequence2.get(1)) - cardValue(sequence2.get(0)) > 0;
                    sequence2.toString();
                    while (j < hand.size() && (suit.equals(getPrefix(hand.get(j))) || hand.get(j).contains("j"))) {
                        // A run that has reached value 1 or 13 cannot be extended.
                        if (sequence2.size() >= 2 && (cardValue(sequence2.get(sequence2.size() - 1)) == 1
                                || cardValue(sequence2.get(sequence2.size() - 1)) == 13)) {
                            break;
                        }
                        if (sequence2.size() >= 3 && (isValidRunAt(j, hand) || hasMeldAt(j, hand))) {
                            break;
                        }
                        if (hand.get(j).contains("j")) {
                            jokerCount++;
                            sequence2.add(jokerwore(hand.get(j)));
                            jokerOpen = true;
                        } else {
                            ArrayList<String> temp = new ArrayList<>(sequence2);
                            temp.add(hand.get(j));
                            temp.remove("j-0");
                            temp.remove("j-1");
                            ascending = cardValue(temp.get(1)) - cardValue(temp.get(0)) > 0;
                            temp.toString();
                            // Adjacent in the current direction, e.g. 6 after 5 going up. This
                            // applies only when no joker is waiting to fill a gap.
                            if ((usedJokers == jokerCount || !jokerOpen)
                                    && cardValue(hand.get(j)) - cardValue(sequence2.get(sequence2.size() - 1))
                                    == (ascending ? 1 : -1)) {
                                sequence2.add(hand.get(j));
                            } else if (!jokerOpen || usedJokers == jokerCount) {
                                break;
                            } else if (!sequence2.get(sequence2.size() - 2).contains("j")
                                    && cardValue(hand.get(j)) - cardValue(sequence2.get(sequence2.size() - 2))
                                    == (ascending ? 2 : -2)) {
                                sequence2.add(hand.get(j));
                                usedJokers++;
                            } else if (usedJokers == 0 && jokerCount == 2
                                    && cardValue(hand.get(j)) - cardValue(sequence2.get(sequence2.size() - 3))
                                    == (ascending ? 3 : -3)) {
                                sequence2.add(hand.get(j));
                                usedJokers++;
                            } else {
                                break;
                            }
                        }
                        ++j;
                    }
                    if (sequence2.size() >= 3) {
                        // Two jokers with one real card are arranged as a same-rank set of that
                        // card's rank.
                        if (sequence2.contains("j-0") && sequence2.contains("j-1") && sequence2.size() == 3) {
                            node.addAll(sequence2);
                            ArrayList<String> temp = new ArrayList<>(sequence2);
                            temp.remove("j-0");
                            temp.remove("j-1");
                            sequence2 = arrangeJokers(sequence2, String.valueOf(cardValue(temp.get(0))), "tin", hand);
                        } else if ((!ascending && sequence2.get(0).contains("j")
                                && sequence2.get(1).contains("j")
                                && sequence2.get(2).equals(suit + "-12"))
                                || (ascending && sequence2.get(sequence2.size() - 1).contains("j")
                                && sequence2.get(sequence2.size() - 2).contains("j")
                                && sequence2.get(sequence2.size() - 3).equals(suit + "-12"))
                                || (ascending && sequence2.get(0).contains("j")
                                && sequence2.get(1).contains("j")
                                && sequence2.get(2).equals(suit + "-2"))
                                || (!ascending && sequence2.get(sequence2.size() - 1).contains("j")
                                && sequence2.get(sequence2.size() - 2).contains("j")
                                && sequence2.get(sequence2.size() - 3).equals(suit + "-2"))) {
                            // two jokers beside a 12 or a 2: drop the joker at the end
                            sequence2.remove(sequence2.get(0).contains("j") ? 0 : sequence2.size() - 1);
                            node.addAll(sequence2);
                            sequence2.toString();
                            sequence2 = arrangeJokers(sequence2, suit, "ron", hand);
                        } else if (!sequence2.contains("j-0") && !sequence2.contains("j-1")) {
                            node.addAll(sequence2);
                        } else {
                            node.addAll(sequence2);
                            sequence2 = arrangeJokers(sequence2, suit, "ron", hand);
                        }
                        spreadSets.add(sequence2);
                        sequence2.toString();
                        node.toString();
                        spreadSets.toString();
                    }
                }
            }
            spreadSets.toString();
            spreadGroups.size();
            node.toString();
            handCards2.toString();
            buildSpreadGroups(spreadSets);
            for (int g = 0; g < spreadGroups.size(); g++) {
                PendingEvent group = spreadGroups.get(g);
                String message = ">>>Playing  SingleSpread " + group.getCards();
                for (int c = 0; c < group.getCards().size(); c++) {
                    String card = (String) group.getCards().get(c);
                    handCards[handCards2.indexOf(group.getCards().get(c))].setGrpInd(group.getGroupIndex());
                }
            }
            // Covers all 11 slots. Slots past the hand size are cleared so no stale group index is
            // left.
            for (int s = 0; s < handCards.length; s++) {
                if (s < handCards2.size()) {
                    if (!node.contains(handCards2.get(s).contains("j") ? jokerwore(handCards2.get(s)) : handCards2.get(s))) {
                        handCards[handCards2.indexOf(handCards2.get(s))].setGrpInd(-1);
                        // A placed joker (more than three characters) left outside every spread
                        // goes back to its short form. Inserting at s and removing s + 1 keeps its
                        // position in handCards2.
                        if (handCards2.get(s).contains("j") && handCards2.get(s).length() > 3) {
                            String card = jokerwore(handCards2.get(s));
                            handCards2.add(s, card);
                            handCards2.toString();
                            handCards2.remove(s + 1);
                        }
                    }
                } else {
                    handCards[s].setGrpInd(-1);
                }
            }
            layoutPlayerHand(tableSeatNumber);
            updateHandView(handViewFlag);
            // Set before the spreads are saved and the cards refreshed.
            spreadsCalculated = true;
            GameMessageSender.saveHandSpreads(handCards2, spreadSets, iDeadWoodMax, 2, playerIndex, userScore);
            refreshCards();
            handCards2.toString();
        } catch (Exception e) {
            // The report holds the hand, the spreads found so far and the touch state, so the
            // failing input can be rebuilt.
            JSONObject spreadSetList = new JSONObject();
            try {
                spreadSetList.put("mycard", handCards2);
                spreadSetList.put("spread", spreadSets.toString());
                spreadSetList.put("Pspread", spreadGroups.size());
                spreadSetList.put("traversedNode", node);
                spreadSetList.put("playingplayer", players.size());
                spreadSetList.put("MyseatIndex", tableSeatNumber);
                spreadSetList.put("Deadwood", iDeadWoodMax);
                spreadSetList.put("UID", PrefrenceManager.getUserId());
                spreadSetList.put("Exception", e);
                spreadSetList.put("isFrom", whichThrow);
                spreadSetList.put("CurrentTouchCard", touchedCardIndex);
                spreadSetList.put("CurrentTouchCardPosittion", touchedCardPosition);
                spreadSetList.put("version", GameState.appVersion);
                GameMessageSender.sendExceptionReport(this, spreadSetList);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            layoutPlayerHand(tableSeatNumber);
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list of the same size with each joker in its jokerwore form. The input list is
     * left unchanged.
     */
    public final ArrayList<String> normalizeHand(ArrayList<String> hand) {
        ArrayList<String> cards = new ArrayList<>();
        for (int k = 0; k < hand.size(); k++) {
            cards.add(hand.get(k).contains("j") ? jokerwore(hand.get(k)) : hand.get(k));
        }
        return cards;
    }

    // a placed joker keeps the card it stands for in its last three characters
    public final String jokerwore(String ref) {
        final String jokerCard = "j";
        return (ref.length() > 3 && ref.contains(jokerCard)) ? ref.substring(ref.length() - 3) : ref;
    }

}

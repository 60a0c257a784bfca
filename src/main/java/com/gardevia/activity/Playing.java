package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.GiftAdapter;
import app.adapter.PlayingQuestAdapter;
import app.ads.InterstitialAds;
import app.dialog.GameMessageSender;
import app.model.Quest;
import app.model.RoundScore;
import app.model.ScreenPoint;
import app.network.CardDeck;
import app.network.FontLoader;
import app.network.GameState;
import app.network.PendingEvent;
import app.network.PreloaderDialog;
import app.network.SessionHelper;
import app.network.TableInfo;
import app.ui.callbacks.PlayingAltLayoutTask;
import app.ui.callbacks.PlayingLayoutRunnable3;
import app.ui.callbacks.PlayingLayoutRunnable4;
import app.ui.callbacks.PlayingLayoutRunnable5;
import app.ui.callbacks.PlayingLayoutRunnable6;
import app.ui.callbacks.PlayingLayoutTask;
import app.ui.callbacks.PlayingLayoutTask2;
import app.ui.callbacks.PlayingSecondLayoutRunnable;
import app.ui.callbacks.PromoCloseListener;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

// Part 1 of 14 of the Playing activity. This part holds the static handlers for pass, knock,
// gin, big gin, leave-table and timer events, together with the field declarations.
// Members used here but declared in other parts:
//   public static void handleTurnEnd(Playing playing, String json, boolean flag)
//   public static void handleGiftData(Playing playing, String json)
//   public final ArrayList<String> parseStringList(String json)
//   public final int scaleToScreen(int value)
//   public final void startRoundTimer(long millis)
//   public final void resetGame()
//   public final void animateDrawCard()
//   public final void setDrawPileEnabled(boolean enabled, boolean visible)
//   public void finish()
//   public final ArrayList<String> resolveJokers(ArrayList<String> list)
//   public final void playFlashAnimation()
//   public final void resetCardOrder()
//   public final void showAlertDialog(String title, String message, String action)
//   public final void clearCardAnimations()
//   public final void handleTurnData(String json, String action)
public class Playing extends Activity implements View.OnClickListener,View.OnTouchListener {
    /**
     * Shared by every handler below. Each handler posts its follow-up only when this is non-null,
     * so when it is null the label stays up and the delayed step never runs.
     */
    public static Handler uiHandler;
    public static String jokerLabel="joker";
    public static String tableId;
    public static String lastGameId="";
    public static String sessionKey="";
    public static long betValue;
    public static int pointValue;
    public static int inviteSeat=-1;
    public static boolean isClosed;
    public static int gameMode=1;
    public static boolean isActive;
    public static String inviteTarget="";
    public ImageView avatarOverlay;
    public ImageView myStatusIcon;
    public Animation fadeOut;
    public ImageView opponentStatusIcon;
    public ImageView bottomRobotTxt;
    public Animation bigGinAnim;
    public ImageView closeDeckImage;
    public ImageView bottomRobotGift;
    public Animation slideDown;
    public RelativeLayout bettingLayout;
    public TextView deckText;
    public ImageView bottomRobotDragon;
    public TextView countdownText;
    public ImageView bottomGift;
    public int[] cardPositions;
    public ImageView dealCardImage;
    public ImageView closeDeckIcon;
    public int cardSpacingX;
    public ImageView deckIcon;
    public ImageView sortButton;
    public int cardSpacingY;
    public ImageView faceUpButton;
    public TextView goldText;
    public ImageView discardButton;
    public TextView titleText;
    public int drawTimerSeconds;
    public ImageView newGameButton;
    public RelativeLayout tableLayout;
    public CountDownTimer actionEnable;
    public int dragOffsetX;
    public ImageView bannerImage;
    public TextView ipWarningText;
    public ImageView leftCardImage;
    public ImageView rightCardImage;
    public TextView scoreText;
    public ImageView centerCardImage;
    public CountDownTimer drawCardTimer;
    public TextView actionLabel;
    public FrameLayout overlayFrame;
    public Dialog exitDialog;
    public TextView secondCountdownText;
    public RelativeLayout avatarLayout;
    public Dialog alertDialog;
    public FrameLayout boardFrame;
    public ImageView vipStoneImage;
    public GiftAdapter giftAdapter;
    public FrameLayout giftFrame;
    public ImageView closeDeckSupportImage;
    public GridLayoutManager gridLayoutManager;
    public TextView gameInfoText;
    public RotateAnimation rotateAnim;
    public FrameLayout gridFrame;
    public LinearLayout meldLayout;
    public TextView infoText;
    public CountDownTimer countdownTimer;
    public FrameLayout bottomFrame;
    public RecyclerView chipsSelect;
    public ArrayList<Quest> questList;
    public FrameLayout deckFrame;
    public PlayingQuestAdapter questAdapter;
    public CountDownTimer meldTimer;
    public ImageView closeGlow;
    public ImageView backIcon;
    public PreloaderDialog preloaderDialog;
    public TextView detailText;
    public ArrayList<TableInfo> players;
    public CountDownTimer animationTimer;
    public LinearLayout bottomLayout;
    public ImageView chatImage;
    public CountDownTimer turnTimer;
    public FrameLayout chipsFrame;
    public ImageView discardView;
    public CountDownTimer opponentTimer;
    public FrameLayout backButtonFrame;
    public ImageView discardPileView;
    public NotificationManager notificationManager;
    public ImageView lockButton;
    public LinearLayout chatLayout;
    public CountDownTimer inviteTimer;
    public ImageView vipStatusImage;
    public MagicTextView inviteText;
    public ImageView bottomLeftIcon;
    public CircleImageView localAvatarView;
    public Handler delayHandler;
    public LinearLayout topLayout;
    public CircleImageView avatarView;
    public LinearLayout infoLayout;
    public HoloCircleSeekBar betSeekBar;
    public ImageView dropIcon;
    public FrameLayout frameIcon;
    public MagicTextView localNameText;
    public FrameLayout giftFrameB;
    public FrameLayout vipBackFrame;
    public ImageView closeIcon;
    public MagicTextView messageText;
    public ImageView actionImageB;
    public TextView betAmountText;
    public ImageView hintImage;
    public LinearLayout actionbar;
    public ImageView avatarImage;
    public TextView countText;
    public ImageView closeShade;
    public ImageView faceIcon;
    public TextView actionTextA;
    public AnimationDrawable leftAnim;
    public TextView actionText;
    public AnimationDrawable rightAnim;
    public LinearLayout scoreLayout;
    public LinearLayout opponentInfoLayout;
    public SessionHelper sessionHelper;
    public Dialog waitDialog;
    public TextView nameText;
    public MagicTextView opponentNameText;
    public Dialog helpDialog;
    public TextView levelText;
    public CircleImageView popupAvatarView;
    public FontLoader fontLoader;
    public int dragStartX;
    public TextView coinText;
    public HoloCircleSeekBar betSeekBar2;
    public TextToSpeech textToSpeech;
    public int dragStartY;
    public FrameLayout actionFrame;
    public FrameLayout opponentFrame;
    public FrameLayout a23Frame;
    public FrameLayout giftPopupFrame;
    public ImageView giftIcon;
    public ImageView a23Button;
    public Animation fadeIn;
    public ImageView settingsIcon;
    public ImageView menuIcon;
    public Animation blinkEffect;
    /**
     * meldScore, deadText and oppPoint each hold three entries, the same count as highlightColors.
     */
    public LinearLayout[] meldScore=new LinearLayout[3];
    public TextView[] deadText=new TextView[3];
    public TextView[] oppPoint=new TextView[3];
    /**
     * Eleven hand views, matching the length of the longest row in rowD and rowL.
     */
    public ImageViewClass[] myCards=new ImageViewClass[11];
    public ArrayList<ScreenPoint> drawPileStack=new ArrayList<>();
    /**
     * Resolved once when the activity object is built. Every scaleTo1280 call below goes through
     * this instance.
     */
    public GameState backdup =GameState.getInstance();
    public ArrayList<String> handCards2=new ArrayList<>();
    public ArrayList<String> opponentCards=new ArrayList<>();
    public ArrayList<String> discardPile=new ArrayList<>();
    public int[] suitImg = {
            R.drawable.daimond,
            R.drawable.rhombus,
            R.drawable.trapezoid,
            R.drawable.hexagon,
            R.drawable.emerald,
            R.drawable.tonk_master
    };
    public boolean canDiscard = false;
    public boolean soundEnabled=true;
    public String jokermode="jokermode";
    public boolean isSave=false;
    public int disCard=0;
    public int selectedIndex=0;
    /**
     * Starts at a full deck of 52.
     */
    public int deckCount=52;
    public String lastDiscard="";
    public boolean hasDrawn = false;
    public boolean showChipsInfo=false;
    public int seekbrProgress=100;
    public int discardPileSize=0;
    public boolean isClaimingGin=false;
    public boolean canDiscard2=true;
    /**
     * These are Android #AARRGGBB strings; the shared leading 50 gives every highlight the same
     * partial alpha.
     */
    public String[] highlightColors={"#5095FBA1", "#5098CFFE", "#50FEFA98"};
    public String lastPlayedCard="";
    public ArrayList<RoundScore> roundScores=new ArrayList<>();
    public String timeOutLabel="Time Out";
    public String passLabel="PASS";
    public String knockLabel="KNOCK";
    public String ginLabel="GEEN";
    public String bigGinLabel="BIG GEEN";
    public long lastActionTime=0L;
    public int animCount=0;
    public int meldPreviewCount=2;
    public int deadwoodCount=0;
    public boolean gameRestoreInProgress=false;
    public String pendingTable="";
    public boolean isPractice=false;
    public ImageView[] chatImages=new ImageView[10];
    public CardDeck cardDeck=new CardDeck();
    public long countdownSeconds=5L;
    public long countdownTime=GameState.defaultTurnTime;
    public boolean autoDealInProgress=false;
    /**
     * Rows hold 11, 10, 8 and 7 entries. Each row mirrors around its middle, and 15 is its
     * smallest value.
     */
    public int[][] rowD={
            {46, 35, 26, 20, 16, 15, 16, 20, 26, 35, 46},
            {40, 30, 23, 18, 15, 15, 18, 23, 30, 40},
            {27, 21, 17, 15, 15, 17, 21, 27},
            {24, 19, 16, 15, 16, 19, 24}
    };
    /**
     * Row lengths match rowD (11, 10, 8, 7). Each row runs from a negative to a positive bound:
     * -7.5 to 7.5 for eleven entries, and -4 to 4 for seven.
     */
    public float[][] rowL = {
            {-7.5f, -6f, -4.5f, -3f, -1f, 0f, 1f, 3f, 4.5f, 6f, 7.5f },
            {-6.5f, -5f, -3.5f, -2f, -0.5f, 0.5f, 2f, 3.5f, 5f, 6.5f},
            { -4.5f, -3f, -1.5f, -0.5f, 0.5f, 1.5f, 3f, 4.5f },
            {-4f, -2.5f, -1.5f, 0f, 1f, 2.5f, 4f }
    };
    public int playerIndex=0;
    public int opponentIndex=1;
    /**
     * Six opponent card views, against eleven in myCards.
     */
    public ImageViewClass[] opponentCardViews=new ImageViewClass[6];
    public int cardWidth=148;
    public int cardHeight=196;
    public boolean isAnimating=false;
    public long animDuration=150L;
    public long longAnimDuration=500L;
    public long lastClickTime=0L;
    public int fromIndex = -1;
    public int deckHeight=0;
    public boolean discardEnabled=false;
    public boolean cardsRevealed=false;
    public boolean allowDrop=true;
    public int insertIndex=-1;
    public int meldEndIndex=-1;
    public int lastInsertIndex=-1;
    public int cardSpacing = 80;
    public String discardCard="";
    public int maxDeadwood = 10;
    public ArrayList<PendingEvent> eventStack=new ArrayList<>();
    public ArrayList<ArrayList<String>> sentMessages=new ArrayList<>();
    public ImageView[] slotViews=new ImageView[5];

    /**
     * Static entry point that only delegates to resetGame on the given activity.
     */
    public static void refreshTable(Playing playing) {
        playing.resetGame();
    }

    /**
     * Pass event. It does nothing once GameState.isExiting is set. The "si" seat in the payload
     * picks which side shows the pass label; a seat matching neither index changes nothing beyond
     * showing the betting layout.
     */
    public static void handlePassTurn(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        // 0 is View.VISIBLE. The betting layout is shown for either seat, before the payload is
        // parsed.
        if (playing.bettingLayout.getVisibility() != 0) {
            playing.bettingLayout.setVisibility(0);
        }
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            if (data.getInt("si") == playing.playerIndex) {
                Dialog dialog = playing.waitDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.waitDialog.dismiss();
                }
                playing.betSeekBar2.setVisibility(View.GONE);
                // The card order is reset before handCards2 is replaced by the "cards" array from
                // the payload.
                playing.resetCardOrder();
                playing.handCards2 = playing.parseStringList(data.getJSONArray("cards").toString());
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_pass);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                // Width goes through scaleTo1280 and height through scaleToScreen. The pass label
                // is 319 by 152; knock, gin and big gin use widths 435, 215 and 465 at the same
                // height.
                lp.width = playing.backdup.scaleTo1280(319);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                // The follow-up runs 200 ms later. The local seat uses bottomRobotTxt with a left
                // margin of 20, while the opponent side uses avatarImage with no left margin set.
                if (uiHandler != null) uiHandler.postDelayed(new PlayingLayoutRunnable3(playing), 200L);
            } else if (data.getInt("si") == playing.opponentIndex) {
                playing.betSeekBar.setVisibility(View.GONE);
                playing.avatarImage.setImageResource(R.drawable.txt_pass);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(319);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingLayoutRunnable4(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel PassTurn", e);
            e.printStackTrace();
        }
    }

    /**
     * Knock event. Discarding and the draw pile are disabled before parsing, so they stay disabled
     * even when the payload fails to parse.
     */
    public static void handleKnock(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        playing.canDiscard2 = false;
        playing.discardEnabled = false;
        playing.setDrawPileEnabled(false, false);
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            // Runs for both seats, before the seat check, with the action tag "KNOCK".
            playing.handleTurnData(data.toString(), "KNOCK");
            int si = data.getInt("si");
            if (si == playing.playerIndex) {
                Dialog dialog = playing.waitDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.waitDialog.dismiss();
                }
                playing.clearCardAnimations();
                // Only the local knock plays the flash animation, and it starts after running card
                // animations are cleared.
                playing.playFlashAnimation();
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_knock);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                lp.width = playing.backdup.scaleTo1280(435);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingLayoutTask(playing), 200L);
            } else if (si == playing.opponentIndex) {
                playing.avatarImage.setImageResource(R.drawable.txt_knock);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(435);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingLayoutTask2(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel knock", e);
            e.printStackTrace();
        }
    }

    /**
     * Gin event. It follows the same flow as handleKnock, using the tag "GIN" and no flash
     * animation.
     */
    public static void handleGin(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        playing.canDiscard2 = false;
        playing.discardEnabled = false;
        playing.setDrawPileEnabled(false, false);
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            playing.handleTurnData(data.toString(), "GIN");
            int si = data.getInt("si");
            if (si == playing.playerIndex) {
                Dialog dialog = playing.waitDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.waitDialog.dismiss();
                }
                playing.clearCardAnimations();
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_gin);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                lp.width = playing.backdup.scaleTo1280(215);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingSecondLayoutRunnable(playing), 200L);
            } else if (si == playing.opponentIndex) {
                playing.avatarImage.setImageResource(R.drawable.txt_gin);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(215);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingLayoutRunnable5(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel GiftData", e);
            e.printStackTrace();
        }
    }

    /**
     * Big gin event. Controls are disabled as for knock and gin, but only the "si" seat is read;
     * the payload is not passed to handleTurnData.
     */
    public static void handleBigGin(Playing playing, String body) {
        if (GameState.isExiting) {
            return;
        }
        playing.canDiscard2 = false;
        playing.discardEnabled = false;
        playing.setDrawPileEnabled(false, false);
        try {
            int si = new JSONObject(body).getJSONObject("data").getInt("si");
            if (si == playing.playerIndex) {
                Dialog dialog = playing.waitDialog;
                if (dialog != null && dialog.isShowing()) {
                    playing.waitDialog.dismiss();
                }
                playing.clearCardAnimations();
                playing.bottomRobotTxt.setImageResource(R.drawable.txt_biggin);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playing.bottomRobotTxt.getLayoutParams();
                lp.width = playing.backdup.scaleTo1280(465);
                lp.height = playing.scaleToScreen(152);
                lp.leftMargin = playing.backdup.scaleTo1280(20);
                lp.topMargin = playing.scaleToScreen(30);
                playing.bottomRobotTxt.setLayoutParams(lp);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingAltLayoutTask(playing), 200L);
            } else if (si == playing.opponentIndex) {
                playing.avatarImage.setImageResource(R.drawable.txt_biggin);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) playing.avatarImage.getLayoutParams();
                lp2.width = playing.backdup.scaleTo1280(465);
                lp2.height = playing.scaleToScreen(152);
                lp2.topMargin = playing.scaleToScreen(20);
                playing.avatarImage.setLayoutParams(lp2);
                if (uiHandler != null) uiHandler.postDelayed(new PlayingLayoutRunnable6(playing), 200L);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel BigGin", e);
            e.printStackTrace();
        }
    }

    /**
     * The second flag is passed on as the visible argument of setDrawPileEnabled.
     */
    public static void setActionButtons(Playing playing, boolean enabled, boolean discardOnly) {
        playing.setDrawPileEnabled(enabled, discardOnly);
    }

    /**
     * Leave event. When the local seat leaves, the activity exits unless the event belongs to a
     * different room. When the opponent seat leaves, that slot goes back to the invite state.
     * Whenever the method runs to its end, a single remaining player hides the action bar.
     */
    public static void handleLeaveTable(Playing playing, int leaverSeat, int leaveMode, int silentLeave, String data, String promoUrl, String promoType, long score, String roomId, int action) {
        boolean paid = PrefrenceManager.isPaid;
        GameState.promoUrl = promoUrl;
        GameState.promoType = promoType;
        int i = 0;
        if (leaverSeat == playing.playerIndex) {
            // Finds the local seat in players. If that entry's roomId differs from the event's,
            // the whole event is ignored, with no cleanup and no finish(). Once a match is found,
            // roomId must be non-null or equals throws.
            while (i < playing.players.size()) {
                if (playing.playerIndex != playing.players.get(i).seats) {
                    i++;
                    continue;
                }
                if (!roomId.equals(playing.players.get(i).roomId)) {
                    return;
                }
                playing.players.remove(i);
                break;
            }
            // This point is also reached when no player holds the local seat.
            GameState.pendingTableKey = "";
            tableId = "";
            playing.pendingTable = "";
            NotificationManager manager = (NotificationManager) playing.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any failure from cancelAll, including a null manager, is caught so that leaving
            // continues.
            try {
                manager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is emptied right after the single removal above, so the size check at the
            // end can never match on this path.
            playing.players.clear();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // For these two "isfrom" values the table is reset and the method returns without
                // finish() and without telling the dashboard. A parse failure or a missing
                // "isfrom" key is logged and falls through to the normal exit below.
                if (jsonObject.getString("isfrom").equals("JTOF") || jsonObject.getString("isfrom").equals("HN")) {
                    GameState.isExiting = true;
                    playing.resetGame();
                    if (PrefrenceManager.isDebugLogging()) {
                        GameMessageSender.sendTableSession(">>>Playing  EXITGAME " + jsonObject.getString("isfrom"));
                    }
                    return;
                }
            } catch (JSONException e2) {
                GameMessageSender.sendExceptionLog(playing, ">>>Playing ", "Handel Leavetable", e2);
                e2.printStackTrace();
            }
            if (PrefrenceManager.isDebugLogging()) {
                GameMessageSender.sendTableSession(">>>Playing  EXITGAME normal");
            }
            // The dashboard is told only when leaveMode is not 1 and ResultScreen has no
            // gameHandler; otherwise the activity just finishes. A restart takes priority over the
            // paid check, and the paid check takes priority over the plain message.
            if (leaveMode != 1 && ResultScreen.gameHandler == null) {
                if (GameState.isRestarting) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1090);
                } else if (PrefrenceManager.isPaid) {
                    InterstitialAds.showInterstitial(true, new PromoCloseListener(playing, promoType, promoUrl, score));
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        JSONObject object2 = new JSONObject();
                        object2.put("type", promoType);
                        object2.put("url", promoUrl);
                        JSONObject object_winlose = new JSONObject();
                        // Only the sign of score counts. With betValue 500, a score of 30 gives
                        // 500, a score of -12 gives -500, and a score of 0 gives 0.
                        object_winlose.put("Gold", score != 0L ? score > 0L ? betValue : -betValue : 0L);
                        obj.put("Promo", object2);
                        obj.put("WinLoss", object_winlose);
                        // Message 1079 is dropped when the dashboard handler is null, and the
                        // activity still finishes.
                        if (Dashboard.dashboardHandler != null) {
                            Message message = new Message();
                            message.what = 1079;
                            message.obj = obj.toString();
                            Dashboard.dashboardHandler.sendMessage(message);
                        }
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            playing.finish();
        } else if (leaverSeat == playing.opponentIndex) {
            // Removes only the first player found at the opponent seat.
            for (int j = 0; j < playing.players.size(); j++) {
                if (playing.opponentIndex == playing.players.get(j).seats) {
                    playing.players.remove(j);
                    break;
                }
            }
            // With silentLeave 1 the player is removed, but the opponent's views are left as they
            // were and the final size check is skipped.
            if (silentLeave == 1) {
                return;
            }
            if (playing.isPractice) {
                playing.chatLayout.setVisibility(View.INVISIBLE);
            }
            playing.inviteText.setText(playing.getString(R.string.invite_txt));
            playing.avatarView.setImageResource(0);
            playing.avatarView.setVisibility(View.GONE);
            playing.giftFrameB.setVisibility(View.GONE);
            playing.actionImageB.setImageResource(R.drawable.gift);
            playing.giftFrame.setVisibility(View.GONE);
            playing.frameIcon.setVisibility(View.GONE);
            // The animation is cleared so that it is stopped, not only hidden.
            if (playing.hintImage.getAnimation() != null) {
                playing.hintImage.clearAnimation();
            }
            playing.hintImage.setVisibility(View.GONE);
            playing.betSeekBar.setVisibility(View.GONE);
            playing.actionTextA.setVisibility(View.GONE);
        }
        // This check also runs when leaverSeat matches neither index.
        if (playing.players.size() == 1) {
            playing.bottomLeftIcon.setVisibility(View.GONE);
            playing.actionbar.startAnimation(playing.fadeOut);
            playing.actionbar.setVisibility(View.GONE);
        }
    }

    /**
     * timeLeft is forwarded as the millis argument of startRoundTimer.
     */
    public static void handleTimerTick(Playing playing, long timeLeft) {
        playing.startRoundTimer(timeLeft);
    }
}

/*
 * Holds app-wide state as static fields: screen sizes, flags, pending ids, reward lists and lookup
 * keys that other screens read and write directly. Its methods do five things. They look up the
 * player's own seat in stored table JSON and ask to register the table invite. They log analytics
 * events through a shared FirebaseAnalytics instance. They format large numbers as short K/M/B
 * text and open the store listing. They scale layout sizes from a 1280x720 design to the real
 * display. The scale helpers read screenWidth, screenHeight and realScreenHeight, and use the
 * 1280x720 defaults until calculateDisplaySize runs.
 */
package app.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.ads.InterstitialCloseListener;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.Campaign;
import app.model.GameSettings;
import app.model.GoldPack;
import app.model.PlayerDetail;
import app.model.Product;
import app.util.ViewUtils;

import com.gardevia.R;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameState {

    /**
     * Fallback target for findOwnSeat when the playing screen's handler is null; if both are null,
     * nothing is posted.
     */
    public static Handler uiHandler;
    /**
     * Must be assigned before any track method except trackScreen runs, because those call
     * logEvent directly and a null value throws NullPointerException.
     */
    public static FirebaseAnalytics analytics;
    /**
     * screenHeight becomes the 16:9 height of the width after calculateDisplaySize, while
     * realScreenHeight keeps the display's true shorter side.
     */
    public static int screenHeight = 720;
    public static int screenSize;
    public static int realScreenHeight = 720;

    /**
     * Created lazily by getInstance and reused afterwards.
     */
    public static GameState instance = null;
    public static String lastMessage = "";
    public static ArrayList<Campaign> screens = new ArrayList<>();
    public static ArrayList<String> screenNames = new ArrayList<>();

    public static boolean isConnected = false;

    public static ArrayList<Long> timestamps = new ArrayList<Long>();
    public static ArrayList<Long> elapsedTimes = new ArrayList<Long>();
    public static ArrayList<Integer> levels = new ArrayList<Integer>();
    public static ArrayList<Long> delays = new ArrayList<Long>();
    public static ArrayList<Long> durations = new ArrayList<Long>();
    public static ArrayList<Long> pauses = new ArrayList<Long>();
    /**
     * Unlike the lists above, these two start as null and must be assigned before use.
     */
    public static ArrayList<GoldPack> goldPacks;
    public static ArrayList<Product> products;

    public static ArrayList<PlayerDetail> tempPlayers;
    public static ArrayList<PlayerDetail> rummyPlayers, otherPlayers;
    public static ArrayList<GameSettings> playerList = new ArrayList<>();

    public static String gameVariantGin = "gin", gameVariantStraight = "straight", gameVariantOkhlahoma = "okhlahoma",
            jokerGin = "joker gin", jokerStraight = "joker straight", jokerOkhlahoma = "joker okhlahoma";

    public static String placeholder = "";


    public static String logTag = "SIZE";
    public static boolean isDebugBuild = true;
    public static boolean isTestMode = false;
    public static boolean isDemo = false;
    public static int pageIndex = 0;
    public static long shortDelayMs = 100;
    public static long longDelayMs = 600;
    public static long tickSeconds = 30;
    public static long lastTickTime = 0;
    public static long lastUpdateTime = 0;
    public static long lastSyncTime = 0;
    public static boolean isPaused = false;
    public static boolean isGameOver = false;
    public static boolean isSeatLocked = false;
    public static boolean isTableFull = false;

    public static boolean isAutoSort = true;
    public static boolean isRoundActive = false;
    public static boolean isInviteSent = false;
    public static boolean isSpectator = false;
    public static boolean isReconnecting = false;
    public static boolean isHintShown = false;
    public static boolean isMuted = false;
    public static boolean isPopupShown = false;
    public static boolean isRefreshing = false;
    public static boolean isChatEnabled = false;
    public static boolean isBlocked = false;
    public static boolean isDealt = false;
    public static boolean isLeaving = false;

    public static boolean isSoundOn = true;
    public static ArrayList<Integer> selectedCards = new ArrayList<>();
    public static ArrayList<Integer> discardedCards = new ArrayList<>();


    public static int maxPlayers = 2;
    public static boolean isVipUser = false;

    public static String pendingInvite = "";
    public static boolean isFirstLaunch = false;
    public static boolean isNetworkReady = false;
    public static boolean isAdShown = false;
    public static boolean isTutorialDone = false;
    public static boolean isRewardClaimed = false;

    public static boolean isLoginPending = false, isProfileLoaded = false;
    public static int loginAttempts = 0, loginRetries = 0;
    public static String pendingUserId = "";
    public static String facebookLoginType = "FB";
    public static String guestLoginType = "guest";
    public static String googleLoginType = "google";
    public static String pendingToken = "";
    public static String pendingPhone = "";
    public static String goldPurchasedKey = "GOLDPURCHASED";
    public static String dashboardPurchasedKey = "DASHBOARDPURCHASED";
    public static String pendingReceipt = "", pendingSku = "";
    public static long pollIntervalMs = 5000, retryIntervalMs = 2500;
    public static boolean isLobbyOpen = false, isTimerRunning = false,
            isCardMoving = false, isDrawDisabled = false, isDiscardDisabled = false, isKnockEnabled = false,
            isGinEnabled = false, isBigGinEnabled = false, isUndoEnabled = false, isSortEnabled = false;
    public static long lastEventTime = 0, lastBetTime = 0;
    public static ArrayList<Long> betHistory = new ArrayList<>();

    public static int maxRetries = 3;
    public static int activeTabIndex = 0, defaultTab = 1;
    public static String selectedTableCode = "", selectedMiniGame = "", selectedGameCode = "";
    /**
     * seatLookupDone is cleared at the start of findOwnSeat and is not set back to true there.
     */
    public static boolean isSwapping = false, isNetworkError = false, isLoginDone = false, isTournamentMode = false, seatLookupDone = false;
    /**
     * Raw table JSON read by findOwnSeat; the empty string means no table data is stored and sends
     * findOwnSeat down its handler-message path.
     */
    public static String seatJson = "";
    public static boolean adShowing, appActive, busy, canJoinTable, challengeDisabled, dailyBonusActive, exitPending,
            facebookRewardEnabled, forceUpdate, gameActive, gameLaunching, gemsConverterOpen, goldPromptShown, hasChipPacks,
            hasPendingInvite, hasPendingRejoin, hasPendingTable, hasPendingTournament, idleDisconnect, inForeground, inviteMode,
            isExitPending, isExiting, isExtraVideoReward, isFacebook, isHollywoodOpen, isInGame, isJoinPending, isLiveTable,
            isLiveTableOpening, isLoggedIn, isMaintenanceDialog, isNewGame, isOfferMode, isOnTable, isPlayingScreen, isPopupOpen,
            isQuitting, isRate, isRestarting, isRetryingJoin, isSearching, isSeatPending, isSingleRound, isSplashAds,
            isSwitchingTable, isTableLoaded, isTimerActive, isTournament, isTournamentOpen, joinRequested, leagueOpen,
            liveRefreshPending, liveTableOpen, loaderActive, loginHandled, lottoDialogShown, lottoLandOpen, maintenance,
            messageScreenOpen, networkOk, offerDialogShown, pausedFlag, pendingDialog, pendingGame, pendingGameStart, pendingJoin,
            pendingReturn, pendingWinner, playingLaunched, playingVisible, profilePending, promoEnabled, questScreenOpen,
            returnToDashboard, robotRequested, sendLtidPending, sessionActive, showPreviousWeek, skipFlag, skipReconnect,
            splashFinished, stillWaiting, unlockDialogShown, versionCheckActive, videoBonus, videoLoading, viewingOnly,
            waitingForTable, storeOpen, videoRewarded;
    public static boolean scratchEnabled = true;
    // rewarded-video flows: set when a video is started for one of them, read and cleared in VideoRewardHandler
    public static boolean isVideoMessage, isScratchCard, isFreeMiniGame, isGoldClose, isDailyBonusScreen, isHourlyBonus,
            isDailyBonusReward, isLevelUp, isMagicBonus, isBonusPending, isVideoRequested, isWatchingVideo;
    public static boolean dailyBonusPending, questPending, giftPending, magicPending, hourlyPending, offerPending, rewardReady,
            promoPending, inviteePending, doubleMagicPending, feedbackPending;
    public static int activeScreen, appVersion, freeMiniGameType, layoutMode, msDelay, requiredVersionCode, totalFreeMini, versionCode;
    // maintenance window in seconds (StartAfterTimer / RemoveAfterTimer); startAfterTimer counts down while isTimerActive
    public static long startAfterTimer, removeAfterTimer;
    public static long bonusDelay, defaultTimeout, entryGold, idealBonus, remainingMillis, rewardAmount, rewardBonus, socketIdeal;
    public static String gameType = "", joinedTableId = "", pendingSeatIndex = "", pendingTableId = "", pendingTableKey = "",
            promoLink = "", promoType = "", promoUrl = "", referralCode = "", spinImageUrl = "", storedData = "", updateMessage = "";
    public static ArrayList<Long> chipValues = new ArrayList<>(), dayChips = new ArrayList<>(), friendChips = new ArrayList<>(),
            scratchRewards = new ArrayList<>(), weeklyRewards = new ArrayList<>();
    public static ArrayList<Integer> specialPoints = new ArrayList<>(), normalPoints = new ArrayList<>();

    /** A pending game is taken up by the table that opens: the flag is cleared so it is not taken twice. */
    public static void resetSession() {
        pendingGame = false;
    }

    /**
     * Clears seatLookupDone first. With no stored seat JSON, it posts 1059 to the playing screen's
     * handler, or 1058 to the shared handler if that one is missing, and returns. Otherwise it
     * walks data.pi and stops at the first seat whose ui.uid equals the stored user id. For that
     * seat it sends the register-table invite with the table _id and the seat's si. If no seat
     * matches, nothing is sent. Malformed JSON or a missing key only prints the stack trace.
     */
    public static void findOwnSeat() {
        seatLookupDone = false;

        try {
            if (seatJson.equals("")) {
                if (Playing.uiHandler != null) {
                    Playing.uiHandler.sendEmptyMessage(1059);
                } else if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1058);
                }
                return;
            }

            JSONObject dataObj = new JSONObject(seatJson).getJSONObject("data");
            JSONArray seats = dataObj.getJSONArray("pi");
            for (int i = 0; i < seats.length(); i++) {
                JSONObject seatEntry = seats.getJSONObject(i);
                // Seat entries with no keys have no ui object, so they are skipped before
                // getJSONObject("ui") could throw.
                if (seatEntry.length() != 0) {
                    JSONObject userInfo = seatEntry.getJSONObject("ui");
                    if (PrefrenceManager.getUserId().equals(userInfo.getString("uid"))) {
                        GameMessageSender.sendRegisterTableInvite(dataObj.getString("_id"), userInfo.getString("si"));
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a SCREEN_VIEW event with the name under NAME; any exception, including a null
     * analytics, is swallowed so a tracking failure does not reach the caller.
     */
    public static void trackScreen(String s) {

        try {

            Bundle bundle = new Bundle();
            bundle.putString("NAME", s);
            analytics.logEvent("SCREEN_VIEW", bundle);

        } catch (Exception e) {
        }


    }

    /**
     * Has no try block, so a null analytics throws here, unlike trackScreen.
     */
    public static void trackWatchVideo(String s) {

        Bundle bundleAdBegin = ViewUtils.bundleOf("FROM", s);
        analytics.logEvent("WATCHVIDEO", bundleAdBegin);

    }

    /**
     * All three values are sent as string parameters: the SKU value under "Ammount", the balance
     * after purchase under "Gold", and the purchase type.
     */
    public static void trackChipsPurchase(long goldBalanceAfterPurchase, String skuValue, String type) {

        Bundle bundle = ViewUtils.bundleOf("Ammount", skuValue);
        bundle.putString("Gold", String.valueOf(goldBalanceAfterPurchase));
        bundle.putString("type", type);
        analytics.logEvent("ChipsPurchased", bundle);


    }

    /**
     * String.valueOf turns a null position into the text "null" instead of throwing.
     */
    public static void trackQuestClaim(String position) {

        Bundle bundle = new Bundle();
        bundle.putString("position", String.valueOf(position));
        analytics.logEvent("QuestClaim", bundle);


    }

    /**
     * The event carries an empty bundle, so it is logged with no parameters.
     */
    public static void trackRoundComplete() {

        Bundle bundle = new Bundle();
        analytics.logEvent("RoundComplete", bundle);


    }

    /**
     * The count is converted to text before logging, as in trackWeekWatchVideo.
     */
    public static void trackWeekRepeatUser(int RepeatUser) {


        Bundle b = new Bundle();
        b.putString("WeekRepeatUser", String.valueOf(RepeatUser));
        analytics.logEvent("PerWeekRepeatUser", b);

    }

    public static void trackWeekWatchVideo(int watchedVideo) {


        Bundle b = new Bundle();
        b.putString("WeekWatchVideo", String.valueOf(watchedVideo));
        analytics.logEvent("PerWeekWatchVideoed", b);

    }


    /**
     * Returns the one shared instance that holds screenWidth and the scaling methods, creating it
     * on the first call.
     */
    public static GameState getInstance() {
        if (instance == null)
            instance = new GameState();

        return instance;
    }

    /**
     * Any url containing "https" anywhere is returned unchanged; every other url, including plain
     * http ones, gets baseUrl prefixed. With the default empty baseUrl the input comes back as is.
     * A null url throws NullPointerException.
     */
    public static String toFullUrl(String url) {
        if (url.contains("https")) return url;
        else
            return baseUrl + url;
    }

    /**
     * Whole values keep a space: 2,000,000,000 gives "2 B". Other values keep one decimal, with
     * no space: 1,500 gives "1.5K" and 2,500,000 gives "2.5M". Values below 1000, including
     * negatives, come back as plain
     * digits. If the formatted digits fail to parse in the current locale, the raw number is
     * returned.
     */
    public static String formatCompactNumber(long value) {
        Log.d(logTag, "value " + value);
        try {
            if (value >= 1000000000) {
                double bValue = (double) value / 1000000000;
                double df = bValue * 10;
                // Multiplying by ten and taking the remainder finds values that are whole:
                // 3,000,000 gives 30.0, so the result is "3 M". 1,040 gives 10.4, not whole. That
                // value is formatted to one decimal as "1" and parsed back as a double, so it
                // prints as "1.0K".
                if (df % 10 == 0) {
                    return ((int) (df / 10)) + " B";
                } else {
                    return Double.valueOf(new DecimalFormat("#.#").format(bValue)) + "B";
                }
            } else if (value >= 1000000) {
                double mValue = (double) value / 1000000;
                double df = mValue * 10;
                if (df % 10 == 0) {
                    return ((int) (df / 10)) + " M";
                } else {
                    return Double.valueOf(new DecimalFormat("#.#").format(mValue)) + "M";
                }
            } else if (value >= 1000) {
                // Values in this branch are below 1,000,000, so the cast to int loses nothing.
                double kValue = (double) (int) value / 1000;
                double df = kValue * 10;
                if (df % 10 == 0) {
                    return ((int) (df / 10)) + " K";

                } else {
                    return Double.valueOf(new DecimalFormat("#.#").format(kValue)) + "K";
                }
            } else {
                return String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(value);
    }

    public static void openPlayStore(Activity activity, String appId) {

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException anfe) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId));
            activity.startActivity(Intent.createChooser(webIntent, activity.getString(R.string.open_in)));
        }


    }

    /**
     * Instance field, unlike the static heights, so callers reach it through getInstance(); it
     * defaults to the 1280 design width.
     */
    public int screenWidth = 1280;

    /**
     * When an interstitial closes, sends an MDB event with an empty data object through
     * SocketManager.sendRequestAck; a JSON error only prints the stack trace.
     */
    public static InterstitialCloseListener closeListener = new InterstitialCloseListener() {
        @Override public void onClose() {
            String tag = logTag;
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                object.put("en", "MDB");
                object.put("data", data);
                SocketManager.sendRequestAck(object, "MDB");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    };
    /**
     * baseUrl is the prefix that toFullUrl adds to urls without "https".
     */
    public static String baseUrl = "", goldKey = "gold", idKey = "_id", ppKey = "pp";

    /**
     * Takes the longer side as screenWidth and keeps the real shorter side in realScreenHeight.
     * It then replaces screenHeight with a 16:9 height. A 1080x2400 display gives 2400, 1080 and
     * 1350.
     */
    public void calculateDisplaySize(Context context) {
        Log.d(logTag, "CalculateDisplaySize called");
        // realScreenHeight is captured before the 16:9 replacement below. As a result,
        // scaleFloatHeight follows the true display height while scaleTo720 follows the ratio
        // height.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        realScreenHeight = screenHeight;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Landscape: the width is always the longer side
        if (screenHeight > screenWidth) {
            screenWidth = context.getResources().getDisplayMetrics().heightPixels;
            screenHeight = context.getResources().getDisplayMetrics().widthPixels;
            realScreenHeight = screenHeight;
        }

        // Height follows a 16:9 ratio of the width
        screenHeight = (int) (screenWidth * 0.5625);
        Log.d("SIZE", "height " + screenHeight + " width " + screenWidth);
    }

    /**
     * Scales a height from a 720-pixel-tall design to the real shorter side: 100 on a 1080 display
     * gives 150. A zero realScreenHeight is first reset to 720, which gives a one-to-one result.
     */
    public float scaleFloatHeight(float height) {
        if (realScreenHeight == 0) {
            realScreenHeight = 720;
        }
        return (height * realScreenHeight / 720.0f);

    }

    /**
     * Multiplies before dividing so integer truncation happens only once: 100 on a 2400-wide
     * screen gives 240000 / 1280 = 187. A zero width is reset to 1280 first.
     */
    public int scaleTo1280(int width) {
        if (screenWidth == 0) {
            screenWidth = 1280;
        }
        return (width * screenWidth / 1280);
    }

    /**
     * Uses the 16:9 screenHeight, not the real one: at width 2400 the height is 1350, so 100 gives
     * 135000 / 720 = 187.
     */
    public int scaleTo720(int height) {
        if (screenHeight == 0) {
            screenHeight = 720;
        }
        return (height * screenHeight / 720);

    }

}

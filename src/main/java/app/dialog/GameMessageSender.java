/*
 * Builds the client's outgoing game messages and sends them. Most static methods put their
 * arguments in a JSONObject called data. They place it under "data" beside an event code under
 * "en", then pass the envelope and that same code to SocketManager.sendRequest or
 * SocketManager.sendRequestAck, and which one each method uses should be kept as it is. sendPing
 * instead emits directly on SocketManager.socket. sendPurchaseTracking, sendExceptionLog and
 * sendExceptionReport POST JSON to paths under GameState.baseUrl through Volley. Values are read
 * from shared GameState fields and PrefrenceManager, and in the socket methods a JSONException
 * only prints its stack trace, so nothing is sent and the caller is not told.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.nkzawa.socketio.client.Socket;
import com.onesignal.OneSignal;

import app.network.GameState;

import com.gardevia.util.PrefrenceManager;
import com.gardevia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own: there are no fields, and each method is static and builds fresh JSON
 * objects on every call.
 */
public class GameMessageSender {

    /**
     * Sends LT with an empty data object through sendRequestAck. The second argument is read back
     * from "en", so it always equals the code that was just put; the other socket methods use the
     * same pattern.
     */
    public static void sendLtRequest() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            object.put("en", "LT");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends LLTI with the given id under "ltid" through plain sendRequest. On Android,
     * JSONObject.put with a null value removes the key, so a null sLtid would send an empty data
     * object instead of failing.
     */
    public static void sendLtidRequest(String sLtid) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("ltid", sLtid);
            object.put("en", "LLTI");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same payload as sendLtidRequest, only "ltid", but uses event code LTD. The two
     * methods differ only by that code, so calling the wrong one sends the other request.
     */
    public static void sendLtdRequest(String sLtid) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("ltid", sLtid);
            object.put("en", "LTD");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests MP with an empty data object through sendRequestAck.
     */
    public static void sendMpRequest() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            object.put("en", "MP");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ND with an empty data object through plain sendRequest, unlike LT, MP and OFC, which
     * have the same empty shape but go through sendRequestAck.
     */
    public static void sendNdRequest() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            object.put("en", "ND");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends OFC with an empty data object through sendRequestAck.
     */
    public static void sendOfcRequest() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "OFC");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends OUP through sendRequestAck with the opponent id under "oppid". sendUnblockUser uses
     * the same key for its user id.
     */
    public static void sendOpponentUpdate(String sOppId) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("oppid", sOppId);
            object.put("en", "OUP");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends PC with the message text under "body" and the recipient id under "r" through
     * sendRequest.
     */
    public static void sendChatMessage(String sRecipientId, String sMessage) {
        // Only the recipient id is logged, under tag SENT; the message body never reaches the log.
        Log.d("SENT", "r " + sRecipientId);
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("body", sMessage);
            data.put("r", sRecipientId);
            object.put("en", "PC");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the hand under "cards" and the grouped cards under "spc", with a UTC timestamp, as
     * event PFODPU. The spc array has one element per inner list, so two groups of three cards
     * give an array of length two.
     */
    public static void sendPlayedCardsUpdate(ArrayList<String> playedCards, ArrayList<ArrayList<String>> spc) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            JSONArray playedCardsJson = new JSONArray(playedCards);
            JSONArray spcJson = new JSONArray(spc);
            data.put("cards", playedCardsJson);
            data.put("spc", spcJson);

            // The timestamp is day-month-year then 24-hour time to the second, so two in the
            // afternoon prints as hour 14. setTimeZone forces UTC, and without it the device's own
            // zone would be used and strings from different devices would not line up.
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateTime = formatter.format(date);

            data.put("time", dateTime);
            object.put("en", "PFODPU");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same payload as sendPlayedCardsUpdate (cards, spc and a UTC time) but under event
     * PFOD. On the wire, only the event code tells the two actions apart.
     */
    public static void sendPlayedCardsDiscard(ArrayList<String> playedCards, ArrayList<ArrayList<String>> spc) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            JSONArray playedCardsJson = new JSONArray(playedCards);
            JSONArray spcJson = new JSONArray(spc);
            data.put("cards", playedCardsJson);
            data.put("spc", spcJson);

            // A new SimpleDateFormat is built on every call, so no formatter instance is shared
            // between callers or threads.
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateTime = formatter.format(date);

            data.put("time", dateTime);
            object.put("en", "PFOD");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends PLAYGAME with the parameters renamed on the wire: lTag goes out as "bv", iTag as
     * "mode" and iGroupId as "point". Callers must pass the bet value as the long and the mode as
     * the int.
     */
    public static void sendPlayGame(int iTag, long lTag, int iGroupId, boolean isPrivate) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("bv", lTag);
            data.put("mode", iTag);
            data.put("point", iGroupId);
            data.put("isPrivate", isPrivate);
            object.put("en", "PLAYGAME");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same PLAYGAME payload as sendPlayGame plus the notification id under "isnotiid".
     * Both methods use one event code, so that extra key is the only difference on the wire.
     */
    public static void sendPlayGameWithNotification(int iTag, long lTag, int iGroupId, boolean isPrivate, String notiId) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("bv", lTag);
            data.put("mode", iTag);
            data.put("point", iGroupId);
            data.put("isPrivate", isPrivate);
            data.put("isnotiid", notiId);
            object.put("en", "PLAYGAME");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends PT with its own key names: pt goes out as "ms" and the long type as "winbv", beside
     * bv, mode and the tournament id under "touId".
     */
    public static void sendTournamentJoin(long bv, int mode, int pt, String touId, long type) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("bv", bv);
            data.put("mode", mode);
            data.put("ms", pt);
            data.put("touId", touId);
            data.put("winbv", type);
            object.put("en", "PT");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Answers the server's keep-alive ping.
    public static void sendPing() {
        JSONObject object = new JSONObject();
        try {
            object.put("en", "PONG");
            // Here "data" is an empty string, not an empty JSONObject as in the other socket
            // messages.
            object.put("data", "");
            // The shared socket is read once into a local, so the null check and the emit use the
            // same reference. While SocketManager.socket is unset, nothing is sent and no error is
            // raised.
            Socket socket = SocketManager.socket;
            if (socket != null)
                socket.emit("PING", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs {"type": type} to baseUrl plus trackingpurchase on a new Volley queue created for this
     * call. Nothing is returned, and any exception while building or queuing the request is
     * printed and swallowed.
     */
    public static void sendPurchaseTracking(Context context, String type) {
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = GameState.baseUrl + "trackingpurchase";
            JSONObject jsonBody = new JSONObject();
            // The inner catch lets the request still be queued even if the type key could not be
            // added, in which case the body goes out empty.
            try {
                jsonBody.put("type", type);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Method value 1 is Volley's POST constant. The request runs asynchronously after
            // queue.add, so this method returns before any response arrives.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, url, jsonBody, new Response.Listener() {
                @Override
                public void onResponse(Object object) {
                    ((JSONObject) object).toString();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = "PurchaseTracking url " + error;
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GQBC through sendRequest with the chosen index under "index" and an int flag under
     * "isnoti".
     */
    public static void sendQuickBoardChoice(int iChoice, int isNoti) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("index", iChoice);
            data.put("isnoti", isNoti);
            object.put("en", "GQBC");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends RGTI with the table id under "tbid" and the seat value under "si" through sendRequest.
     */
    public static void sendRegisterTableInvite(String tableId, String si) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        // GameState.hasPendingInvite is cleared before the JSON is built. The flag is therefore
        // reset even if building or sending the message then fails.
        GameState.hasPendingInvite = false;

        try {
            data.put("tbid", tableId);
            data.put("si", si);
            object.put("en", "RGTI");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TRGTI with the same tbid and si as sendRegisterTableInvite plus the target's tuid and
     * tsi. Unlike that method, it leaves GameState.hasPendingInvite untouched.
     */
    public static void sendTargetTableInvite(String tuid, String tableId, String si, String tsi) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("tbid", tableId);
            data.put("si", si);
            data.put("tsi", tsi);
            data.put("tuid", tuid);
            object.put("en", "TRGTI");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends RGR with an empty data object through sendRequestAck.
     */
    public static void sendRegisterGameRequest() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            object.put("en", "RGR");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends RNID, naming the notification by sender under "s" and table under "tbid". data is
     * attached to object only after both keys are filled, although "en" is set first.
     */
    public static void sendRemoveNotificationTable(String senderId, String tableId) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            object.put("en", "RNID");
            data.put("s", senderId);
            data.put("tbid", tableId);
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends RND naming a single notification by "nid". sendRemoveNotificationTable instead
     * identifies one by sender and table.
     */
    public static void sendRemoveNotification(String notificationId) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("nid", notificationId);
            object.put("en", "RND");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends RFR with the notification id and the int answer under "res". The range of response is
     * not checked here; it is passed through as given.
     */
    public static void sendNotificationResponse(String notificationId, int response) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("nid", notificationId);
            data.put("res", response);
            object.put("en", "RFR");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the arranged hand as SORT through sendRequestAck. Besides cards, spc and a UTC time it
     * adds four counters: dw_withJoker as "deadwood", activePlayer as "ActivePlayer", round as
     * "round" and totalRound as "turncount". The key casing must match exactly.
     */
    public static void sendSortedHand(ArrayList<String> playedCards, ArrayList<ArrayList<String>> spc, int dw_withJoker, int activePlayer, int round, int totalRound) {

        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            JSONArray playedCardsJson = new JSONArray(playedCards);
            JSONArray spcJson = new JSONArray(spc);
            data.put("cards", playedCardsJson);
            data.put("spc", spcJson);
            data.put("deadwood", dw_withJoker);
            data.put("ActivePlayer", activePlayer);
            data.put("round", round);
            data.put("turncount", totalRound);

            // Uses the same UTC, second-precision timestamp as the played-card messages, taken
            // after the card arrays are built.
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateTime = formatter.format(date);
            data.put("time", dateTime);
            object.put("en", "SORT");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends SHLG through sendRequestAck with a boolean under "IsFree" and an int under "IsQuest".
     * In sendCancelWait the IsQuest key carries a boolean instead, so the two are not
     * interchangeable.
     */
    public static void sendSetLobbyGame(boolean isFre, int Isquest) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("IsFree", isFre);
            data.put("IsQuest", Isquest);
            object.put("en", "SHLG");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends SHG with an empty data object through plain sendRequest.
     */
    public static void sendShowGame() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "SHG");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same IsFree and IsQuest payload as sendSetLobbyGame, as event SSAH through
     * sendRequestAck.
     */
    public static void sendSetSortAutoHand(boolean isFre, int IsQuest) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("IsFree", isFre);
            data.put("IsQuest", IsQuest);
            object.put("en", "SSAH");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends BH with an empty data object through sendRequestAck.
     */
    public static void sendBetHistory() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            object.put("en", "BH");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TA with the type string, the long bet and the eventType int under "action". None of
     * the values are checked before sending.
     */
    public static void sendTableAction(String type, long bet, int eventType) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("bet", bet);
            data.put("action", eventType);

            object.put("en", "TA");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends COT with the text under "body". Unlike sendChatMessage, there is no "r" recipient and
     * nothing is logged.
     */
    public static void sendTableChat(String message) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("body", message);
            object.put("en", "COT");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TC with the picked card under "c" beside cards, spc and a UTC time. The cards list
     * uses the same "cards" key as the played-card messages.
     */
    public static void sendTurnCards(String pickcard, ArrayList<String> cards, ArrayList<ArrayList<String>> spc) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            JSONArray playedCardsJson = new JSONArray(cards);
            JSONArray spcJson = new JSONArray(spc);
            data.put("cards", playedCardsJson);
            data.put("spc", spcJson);

            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateTime = formatter.format(date);
            data.put("time", dateTime);
            data.put("c", pickcard);
            object.put("en", "TC");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends CDB through sendRequestAck with an int video flag under "isvideo".
     */
    public static void sendVideoFlag(int isVideo) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("isvideo", isVideo);
            object.put("en", "CDB");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TS with the session name under "sn" through sendRequest.
     */
    public static void sendTableSession(String sessionName) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("sn", sessionName);
            object.put("en", "TS");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no arguments and reads GameState.videoBonus when called, so that value must be set
     * beforehand. It then sends the value under "video" as CMB.
     */
    public static void sendVideoMessage() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("video", GameState.videoBonus);
            object.put("en", "CMB");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends UBU through sendRequestAck with the user id under "oppid".
     */
    public static void sendUnblockUser(String userId) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("oppid", userId);
            object.put("en", "UBU");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends CWA through sendRequestAck with the game id under "gid" and a boolean under "IsQuest".
     */
    public static void sendCancelWait(String gid, boolean IsQuest) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("gid", gid);
            data.put("IsQuest", IsQuest);
            object.put("en", "CWA");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends UHT through sendRequest with the pack id, order id and three receipt strings. It uses
     * the same five keys as sendHuaweiPurchase and sendPurchaseGems, so arguments must be passed
     * in the declared order.
     */
    public static void sendUploadReceipt(String pack, String signatureData, String subData, String inapp, String order) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("packid", pack);
            data.put("inapp", signatureData);
            data.put("receiptData", subData);
            data.put("orderId", order);
            data.put("receiptSignature", inapp);
            object.put("en", "UHT");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same shape as sendCancelWait, with tableId under "gid", but is sent as CWAHILO.
     */
    public static void sendCancelWaitHilo(String tableId, boolean isQuest) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("gid", tableId);
            data.put("IsQuest", isQuest);
            object.put("en", "CWAHILO");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends SU with the push flag under "_ispush" and the language code read from PrefrenceManager
     * at call time.
     */
    public static void sendSubscribe(boolean isPush) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("_ispush", isPush);
            data.put("lc", PrefrenceManager.getLanguageCode());
            object.put("en", "SU");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a stored player id. While PrefrenceManager has none, a PlayerIdCallback is handed to
     * OneSignal.idsAvailable and nothing is sent now. Otherwise the full SP profile goes through
     * sendRequestAck, followed by a setLanguage analytics event.
     */
    public static void sendProfile() {
        PrefrenceManager.getPlayerId().isEmpty();
        if (PrefrenceManager.getPlayerId().isEmpty()) {
            // No player id yet: defer to the callback instead of sending the profile.
            boolean isEnable = true;
            OneSignal.idsAvailable(new PrefrenceManager.PlayerIdCallback(isEnable));
        } else {
            JSONObject object = new JSONObject();
            try {
                JSONObject data = new JSONObject();
                data.put("player_id", PrefrenceManager.getPlayerId());
                // An empty stored login type falls back to GameState.guestLoginType; any other
                // value is sent as stored.
                data.put("ult", PrefrenceManager.getLoginType().equals("") ? GameState.guestLoginType : PrefrenceManager.getLoginType());
                // FID, GID, TOKEN and COUNTRYCODE are read straight from the preferences with an
                // empty-string default. A missing entry is therefore sent as "" rather than left
                // out.
                data.put("fid", PrefrenceManager.preferences.getString("FID", ""));
                data.put("ue", PrefrenceManager.getEmail());
                data.put("gid", PrefrenceManager.preferences.getString("GID", ""));
                data.put("aVersion", GameState.appVersion);
                data.put("pn", PrefrenceManager.getUserName());
                data.put("pp", PrefrenceManager.getProfilePic());
                // The device type is the fixed string android, while the model and the SDK level
                // come from Build at call time.
                data.put("det", "android");
                data.put("fb_token", PrefrenceManager.preferences.getString("TOKEN", ""));
                data.put("cc", PrefrenceManager.preferences.getString("COUNTRYCODE", ""));
                data.put("rfc", GameState.referralCode);
                data.put("model", Build.MODEL);
                data.put("lc", PrefrenceManager.getLanguageCode());
                data.put("aov", Build.VERSION.SDK_INT);

                object.put("en", "SP");
                object.put("data", data);

                SocketManager.sendRequestAck(object, object.getString("en"));

                // The language code is read again after sending and logged with setLanguage. This
                // step is reached only if no JSONException was thrown while building the profile.
                String lc = PrefrenceManager.getLanguageCode();
                Bundle parametersLC = new Bundle();
                parametersLC.putString("lc", lc);

                GameState.analytics.logEvent("setLanguage", parametersLC);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends UUP through sendRequestAck with the caller's object used directly as "data". Every key
     * it holds is sent as given, and nothing is added.
     */
    public static void sendUserProfileUpdate(JSONObject componentJsonString) {
        JSONObject object = new JSONObject();
        try {

            object.put("en", "UUP");
            object.put("data", componentJsonString);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs an exception summary to baseUrl plus EXEInsert with tag as "en", the app_name
     * resource, screenName, app version, user id, and the exception message as "obj". A null
     * message removes the obj key instead of sending null.
     */
    public static void sendExceptionLog(final Context context, final String screenName, final String tag, final Exception e) {
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = GameState.baseUrl + "EXEInsert";
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("en", tag);
                jsonBody.put("app", context.getString(R.string.app_name));
                jsonBody.put("screen", screenName);
                jsonBody.put("v", GameState.appVersion);
                jsonBody.put("uid", PrefrenceManager.getUserId());
                jsonBody.put("obj", e.getMessage());
            } catch (JSONException erer) {
                erer.printStackTrace();
            }

            // Uses POST (method 1) on a queue created for this call, the same as
            // sendPurchaseTracking. The response is handled asynchronously and never passed back.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, url, jsonBody, new Response.Listener() {
                @Override
                public void onResponse(Object object) {
                    ((JSONObject) object).toString();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = "Exception url " + error;
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception eer) {
            eer.printStackTrace();
        }
    }

    /**
     * Sends ULGSN with an empty data object through plain sendRequest.
     */
    public static void sendSocialLogout() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {

            object.put("en", "ULGSN");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs to the same EXEInsert path as sendExceptionLog, but nests the caller's whole
     * JSONObject under "obj" and sends no "en" or "screen" keys.
     */
    public static void sendExceptionReport(final Context context, JSONObject object) {
        object.toString();
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = GameState.baseUrl + "EXEInsert";
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("obj", object);
                jsonBody.put("v", GameState.appVersion);
                jsonBody.put("app", context.getString(R.string.app_name));
                jsonBody.put("uid", PrefrenceManager.getUserId());
            } catch (JSONException erer) {
                erer.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, url, jsonBody, new Response.Listener() {

                @Override
                public void onResponse(Object object) {
                    ((JSONObject) object).toString();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = "Exception url " + error;
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ULGS with an empty data object through sendRequest. sendSocialLogout is identical
     * except for its code, ULGSN.
     */
    public static void sendLogout() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {

            object.put("en", "ULGS");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends FB through sendRequestAck with the message and email. A nested "report" object holding
     * uid and iscomp is added only when isEnabled is true; otherwise uid and anInt are ignored.
     */
    public static void sendFeedback(String sMessage, String sEmail, boolean isEnabled, String uid, int anInt) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("body", sMessage);
            data.put("ue", sEmail);
            if (isEnabled) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", uid);
                jsonObject.put("iscomp", anInt);
                data.put("report", jsonObject);
            }

            object.put("en", "FB");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends UserTurn through sendRequestAck with name under "type" and uid under "id".
     */
    public static void sendUserTurn(String uid, String name) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("type", name);
            data.put("id", uid);

            object.put("en", "UserTurn");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends FFBU through sendRequestAck with the given id under "unid".
     */
    public static void sendUnblockFriend(String not_id) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("unid", not_id);

            object.put("en", "FFBU");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same keys as sendUserTurn, but "type" carries the int isPass, and the event is
     * UserTurnHILO.
     */
    public static void sendUserTurnHilo(String uid, int isPass) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("type", isPass);
            data.put("id", uid);

            object.put("en", "UserTurnHILO");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends SFR through sendRequestAck with the sender, recipient and iscom flag. It then logs an
     * empty FriendRequest analytics event, which is skipped if a JSONException was thrown first.
     */
    public static void sendFriendRequest(String sender, String resId, int com) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("s", sender);
            data.put("r", resId);
            data.put("iscom", com);
            object.put("en", "SFR");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));

            Bundle parametersFriendRequest = new Bundle();
            GameState.analytics.logEvent("FriendRequest", parametersFriendRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends VR through sendRequest with the count under "vr" and the skipped string under "type".
     */
    public static void sendVideoReward(String skipped, long videoRewardCount) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {

            data.put("vr", videoRewardCount);
            data.put("type", skipped);
            object.put("en", "VR");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GEMSS with an empty data object through sendRequestAck.
     */
    public static void sendGetGems() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "GEMSS");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same VR event as sendVideoReward but fills data conditionally: "vr" only when
     * isEnableReward is true, and "type" only while GameState.isExtraVideoReward is set. With both
     * false, VR goes out with empty data; with both true it carries the count and the 10% Extra
     * string.
     */
    public static void sendVideoRewardBonus(boolean isEnableReward, long videoRewardCount) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            if (isEnableReward) {
                data.put("vr", videoRewardCount);
            }
            if (GameState.isExtraVideoReward) {
                data.put("type", "10% Extra");
            }
            object.put("en", "VR");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GGD with an empty data object through sendRequestAck.
     */
    public static void sendGetGoldDetails() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "GGD");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends VCD with an empty data object through sendRequestAck.
     */
    public static void sendVideoCompleted() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "VCD");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends LB through sendRequestAck with the int type under "type".
     */
    public static void sendLeaderboard(int type) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            object.put("en", "LB");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GLL with an empty data object through plain sendRequest.
     */
    public static void sendGetLiveLobby() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "GLL");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GS with an empty data object through sendRequestAck.
     */
    public static void sendGetStatus() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "GS");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends HDD with an empty data object through plain sendRequest.
     */
    public static void sendHideDetails() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "HDD");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same five receipt keys as sendUploadReceipt under event HPGEMS, through
     * sendRequest.
     */
    public static void sendHuaweiPurchase(String pack, String signatureData, String subData, String inapp, String order) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("packid", pack);
            data.put("inapp", signatureData);
            data.put("receiptData", subData);
            data.put("orderId", order);
            data.put("receiptSignature", inapp);
            object.put("en", "HPGEMS");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same five receipt keys as sendUploadReceipt plus "ispromo" and "notiid", under
     * event HPG.
     */
    public static void sendPurchaseGems(String pack, String signatureData, String subData, String inapp, String order,
                                        int Ispromo, String NotId) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("packid", pack);
            data.put("inapp", signatureData);
            data.put("receiptData", subData);
            data.put("orderId", order);
            data.put("receiptSignature", inapp);
            data.put("ispromo", Ispromo);
            data.put("notiid", NotId);
            object.put("en", "HPG");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends IS with an empty data object through sendRequestAck.
     */
    public static void sendInitialState() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "IS");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ITPL through sendRequestAck with the list type and page number under "type" and
     * "pagenumber".
     */
    public static void sendItemPage(int type, int pageNumber) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("pagenumber", pageNumber);
            object.put("en", "ITPL");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an empty LiveTableJoin analytics event before any JSON is built, so it is logged even
     * if sending fails. It then sends JTOGR with point under "type" and the int bv under "si".
     */
    public static void sendLiveTableJoin(String tableId, String point, int bv) {

        Bundle parametersLiveTableJoin = new Bundle();
        GameState.analytics.logEvent("LiveTableJoin", parametersLiveTableJoin);

        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("tbid", tableId);
            data.put("type", point);
            data.put("si", bv);

            object.put("en", "JTOGR");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends JTOF with the table id, uid under "s", the type string and the int si, through
     * sendRequest.
     */
    public static void sendJoinTableFriend(String tbid, String uid, String type, int si) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("tbid", tbid);
            data.put("s", uid);
            data.put("type", type);
            data.put("si", si);

            object.put("en", "JTOF");
            object.put("data", data);

            SocketManager.sendRequest(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends LI with an empty data object through sendRequestAck.
     */
    public static void sendLiveInfo() {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "LI");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs LiveTableClick first, like sendLiveTableJoin, then sends LOPT with an empty data object
     * through sendRequestAck.
     */
    public static void sendLiveTableClick() {
        Bundle parametersLiveTableClick = new Bundle();
        GameState.analytics.logEvent("LiveTableClick", parametersLiveTableClick);

        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("en", "LOPT");
            object.put("data", data);

            SocketManager.sendRequestAck(object, object.getString("en"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

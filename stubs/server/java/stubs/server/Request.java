// Stand-in game server for the app's tests and start command: one request from the app and its replies.
package stubs.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * A decrypted {@code {en, data}} request. The first reply goes through the socket.io ack when the app
 * sent {@code reqack}, every other reply (and every reply to {@code req}) is emitted as {@code res}.
 */
public final class Request {

    public final String en;
    /** The request's data object (empty when the app sent none). */
    public final ObjectNode data;
    /** The player logged in on this connection, or null before SP. */
    public final Player player;

    final SocketIOClient client;
    private final AckRequest ack;
    private boolean acked;

    Request(String en, ObjectNode data, Player player, SocketIOClient client, AckRequest ack) {
        this.en = en;
        this.data = data;
        this.player = player;
        this.client = client;
        this.ack = ack;
    }

    /** Replies {@code {en, data}}. */
    public void reply(String en, JsonNode data) {
        reply(StandInServer.envelope(en, data));
    }

    /** Replies a whole envelope (for replies with top-level keys besides en and data); none without a connection. */
    public void reply(ObjectNode envelope) {
        String payload = Crypto.encrypt(StandInServer.socketKey, envelope.toString());
        if (ack != null && ack.isAckRequested() && !acked) {
            acked = true;
            ack.sendAckData(payload);
        } else if (client != null) {
            client.sendEvent("res", payload);
        }
    }

    /** The error reply SocketManager.handleResponse checks for: {en, flag:true, errcode, msg, data: the request's data}. */
    public void error(int errcode, String msg) {
        ObjectNode e = StandInServer.envelope(en, data);
        e.put("flag", true).put("errcode", errcode).put("msg", msg);
        reply(e);
    }

    /** Binds this connection to {@code p}: later requests on it carry p as {@link #player}, and pushes to p go here. */
    public void login(Player p) {
        StandInServer.bind(client, p);
    }
}

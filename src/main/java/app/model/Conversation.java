/*
 * Holds one chat conversation summary decoded by Gson: conversation id, last message, unread
 * counts, partner name and picture. getProfilePic passes the stored pp value through
 * GameState.toFullUrl, so callers get that method's result rather than the raw string.
 */
package app.model;

import app.network.GameState;
import com.google.gson.annotations.SerializedName;

public class Conversation {
    @SerializedName("_id")
    private String id;

    @SerializedName("cov_id")
    private String covId;

    @SerializedName("last_msg_sender")
    private String lastMsgSender;

    @SerializedName("last_msg_body")
    private String lastMsgBody;

    @SerializedName("newmsg_unread")
    private Integer newMsgUnread;

    @SerializedName("msg_unread")
    private Integer msgUnread;

    @SerializedName("pn")
    private String playerName;

    @SerializedName("pp")
    private String profilePic;

    @SerializedName("count")
    private Integer count;

    public String getCovId() {
        return covId;
    }

    public String getLastMsgBody() {
        return lastMsgBody;
    }

    public Integer getMsgUnread() {
        return msgUnread;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    /**
     * newMsgUnread is the only field that can be changed locally and has no getter, while
     * msgUnread, which getMsgUnread returns, keeps its decoded value.
     */
    public void setNewMsgUnread(Integer newMsgUnread) {
        this.newMsgUnread = newMsgUnread;
    }
}

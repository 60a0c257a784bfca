package app.model;

import app.network.GameState;

public class Conversation {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("cov_id")
    private String covId;

    @c.f.e.z.b_2("last_msg_sender")
    private String lastMsgSender;

    @c.f.e.z.b_2("last_msg_body")
    private String lastMsgBody;

    @c.f.e.z.b_2("newmsg_unread")
    private Integer newMsgUnread;

    @c.f.e.z.b_2("msg_unread")
    private Integer msgUnread;

    @c.f.e.z.b_2("pn")
    private String playerName;

    @c.f.e.z.b_2("pp")
    private String profilePic;

    @c.f.e.z.b_2("count")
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

    /**
     * Only profilePic goes through GameState.toFullUrl; other getters return stored values.
     */
    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    /**
     * Only newMsgUnread can be changed, and it has no getter; getMsgUnread reads the separate
     * msgUnread field.
     */
    public void setNewMsgUnread(Integer newMsgUnread) {
        this.newMsgUnread = newMsgUnread;
    }
}

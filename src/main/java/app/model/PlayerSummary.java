package app.model;

import app.network.GameState;

public class PlayerSummary {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("pn")
    private String playerName;

    @c.f.e.z.b_2("pp")
    private String profilePic;

    @c.f.e.z.b_2("gold")
    private long gold;

    @c.f.e.z.b_2("ccf")
    private String ccfCode;

    @c.f.e.z.b_2("flags")
    private PlayerInfo flags;

    @c.f.e.z.b_2("tbid")
    private String tableId;

    /**
     * Public flags without an annotation; a new instance starts enabled and not muted.
     */
    public boolean enabled = true;

    public boolean muted = false;

    public String getId() {
        return id;
    }

    public long getGold() {
        return gold;
    }

    /**
     * ccfCode and profilePic go through GameState.toFullUrl on each read; the fields keep the
     * stored value.
     */
    public String getCcfCode() {
        return GameState.toFullUrl(ccfCode);
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    public String getTableId() {
        return tableId;
    }

    public PlayerInfo getFlags() {
        return flags;
    }
}

package app.model;

import app.network.GameState;

public class PlayerDetail {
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

    /**
     * level holds a PlayerInfo, not a number; getLevel can return null.
     */
    @c.f.e.z.b_2("level")
    private PlayerInfo level;

    /**
     * Boxed Integers: null when unset, so unboxing them to int can throw.
     */
    @c.f.e.z.b_2("league_point")
    private Integer leaguePoint;

    @c.f.e.z.b_2("rank")
    private Integer rank;

    public String getId() {
        return id;
    }

    public long getGold() {
        return gold;
    }

    public String getCcfCode() {
        return GameState.toFullUrl(ccfCode);
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * Passes the stored value through GameState.toFullUrl on every read.
     */
    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    public PlayerInfo getLevel() {
        return level;
    }

    public Integer getLeaguePoint() {
        return leaguePoint;
    }

    public Integer getRank() {
        return rank;
    }
}

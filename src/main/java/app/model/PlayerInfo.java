package app.model;

import app.network.GameState;

public class PlayerInfo {
    @c.f.e.z.b_2("uid")
    private String userId;

    @c.f.e.z.b_2("pn")
    private String playerName;

    @c.f.e.z.b_2("pp")
    private String profilePic;

    @c.f.e.z.b_2("_iscom")
    private Integer isComputer;

    @c.f.e.z.b_2("si")
    private Integer seatIndex;

    @c.f.e.z.b_2("clvl")
    private Integer level;

    @c.f.e.z.b_2("cp")
    private Integer combatPower;

    @c.f.e.z.b_2("per")
    private Integer percent;

    public Integer getLevel() {
        return level;
    }

    /**
     * isComputer is an Integer, not a Boolean, and may be null.
     */
    public Integer getIsComputer() {
        return isComputer;
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * Only profilePic goes through GameState.toFullUrl; userId and playerName come back as stored.
     */
    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    public Integer getSeatIndex() {
        return seatIndex;
    }

    public String getUserId() {
        return userId;
    }
}

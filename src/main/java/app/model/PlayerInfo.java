/*
 * Holds per-player identity and seat data decoded by Gson, also used as the level object in
 * PlayerDetail, the flags object in PlayerSummary, and the entries of PlayerSlot and
 * TournamentInfo rounds. getProfilePic passes pp through GameState.toFullUrl.
 */
package app.model;

import app.network.GameState;
import com.google.gson.annotations.SerializedName;

public class PlayerInfo {
    @SerializedName("uid")
    private String userId;

    @SerializedName("pn")
    private String playerName;

    @SerializedName("pp")
    private String profilePic;

    /**
     * isComputer is an Integer flag, not a boolean, and is null when _iscom is missing.
     */
    @SerializedName("_iscom")
    private Integer isComputer;

    @SerializedName("si")
    private Integer seatIndex;

    @SerializedName("clvl")
    private Integer level;

    @SerializedName("cp")
    private Integer combatPower;

    @SerializedName("per")
    private Integer percent;

    public Integer getLevel() {
        return level;
    }

    public Integer getIsComputer() {
        return isComputer;
    }

    public String getPlayerName() {
        return playerName;
    }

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

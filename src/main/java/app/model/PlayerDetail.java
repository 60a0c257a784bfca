/*
 * Holds a player profile decoded by Gson: id, name, picture, gold, the ccf value, a nested
 * PlayerInfo under level, league points and rank. getProfilePic and getCcfCode both return their
 * stored strings passed through GameState.toFullUrl.
 */
package app.model;

import app.network.GameState;
import com.google.gson.annotations.SerializedName;

public class PlayerDetail {
    @SerializedName("_id")
    private String id;

    @SerializedName("pn")
    private String playerName;

    @SerializedName("pp")
    private String profilePic;

    /**
     * gold is a primitive long, so it reads 0 when absent.
     */
    @SerializedName("gold")
    private long gold;

    @SerializedName("ccf")
    private String ccfCode;

    @SerializedName("level")
    private PlayerInfo level;

    @SerializedName("league_point")
    private Integer leaguePoint;

    @SerializedName("rank")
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

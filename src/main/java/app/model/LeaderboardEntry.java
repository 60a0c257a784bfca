/*
 * Holds one leaderboard row decoded by Gson: name, picture, wager, win and deal gold, rank and
 * friendship flags. getProfilePic returns GameState.toFullUrl of the stored pp value, and the gold
 * totals are boxed Longs that are null when missing.
 */
package app.model;

import app.network.GameState;
import com.google.gson.annotations.SerializedName;

public class LeaderboardEntry {
    @SerializedName("_id")
    private String id;

    @SerializedName("pn")
    private String playerName;

    @SerializedName("pp")
    private String profilePic;

    @SerializedName("wg")
    private Long wagerGold;

    @SerializedName("win_gold")
    private Long winGold;

    @SerializedName("dg")
    private Long dealGold;

    @SerializedName("rank")
    private Integer rank;

    @SerializedName("frData")
    private FriendStatus friendInfo;


    public String getPlayerName() {
        return playerName;
    }

    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    public Long getWagerGold() {
        return wagerGold;
    }

    public Long getWinGold() {
        return winGold;
    }
}

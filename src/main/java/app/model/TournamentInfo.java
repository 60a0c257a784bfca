/*
 * Holds a tournament configuration decoded by Gson: bet and win values, points, mode, match size,
 * count, minimum points, bag limit and a list of rounds. Each Round holds the PlayerInfo list from
 * its player key, so players are reached through getRounds and then getPlayers.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class TournamentInfo {
    @SerializedName("_id")
    private String id;

    @SerializedName("bv")
    private Long betValue;

    @SerializedName("winbv")
    private Long winBetValue;

    @SerializedName("point")
    private Integer points;

    @SerializedName("mode")
    private Integer mode;

    @SerializedName("ms")
    private Integer matchSize;

    @SerializedName("count")
    private Integer count;

    @SerializedName("minpoint")
    private Integer minPoints;

    @SerializedName("baglimit")
    private Integer bagLimit;

    /**
     * Maps only the round1 key and stays null when that key is absent, so callers must check
     * before iterating.
     */
    @SerializedName("round1")
    private List<Round> rounds = null;

    public Long getBetValue() {
        return betValue;
    }

    public Integer getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getMode() {
        return mode;
    }

    public Integer getMatchSize() {
        return matchSize;
    }

    public List<Round> getRounds() {
        return rounds;
    }

    public Long getWinBetValue() {
        return winBetValue;
    }

    public class Round {

        @SerializedName("player")
        private List<PlayerInfo> players;

        public List<PlayerInfo> getPlayers() {
            return players;
        }
    }
}

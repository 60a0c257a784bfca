/*
 * Holds a game summary decoded by Gson, with the seated players as a list of PlayerSlot wrappers,
 * each reaching its player's details through a PlayerInfo.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class GameSummary {
    @SerializedName("_id")
    private String id;

    @SerializedName("bv")
    private Integer betValue;

    @SerializedName("point")
    private Integer points;

    @SerializedName("ap")
    private Integer actionPoints;

    /**
     * Stays null, not empty, when the pi key is absent, so callers must check before iterating.
     */
    @SerializedName("pi")
    private List<PlayerSlot> players = null;

    @SerializedName("mode")
    private Integer mode;

    public Integer getActionPoints() {
        return actionPoints;
    }

    public Integer getBetValue() {
        return betValue;
    }

    public String getId() {
        return id;
    }

    public Integer getMode() {
        return mode;
    }

    public List<PlayerSlot> getPlayers() {
        return players;
    }

    public Integer getPoints() {
        return points;
    }

}

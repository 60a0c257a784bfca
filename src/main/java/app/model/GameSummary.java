package app.model;

import java.util.List;

public class GameSummary {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("bv")
    private Integer betValue;

    @c.f.e.z.b_2("point")
    private Integer points;

    @c.f.e.z.b_2("ap")
    private Integer actionPoints;

    /**
     * Starts null; getPlayers returns the list itself, so callers must null-check, and changes
     * they make alter this object.
     */
    @c.f.e.z.b_2("pi")
    private List<PlayerSlot> players = null;

    @c.f.e.z.b_2("mode")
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

package app.model;

import java.util.List;

public class TournamentInfo {
    @c.f.e.z.b_2("_id")
    private String id;

    /**
     * Bet values are boxed Longs and may be null.
     */
    @c.f.e.z.b_2("bv")
    private Long betValue;

    @c.f.e.z.b_2("winbv")
    private Long winBetValue;

    @c.f.e.z.b_2("point")
    private Integer points;

    @c.f.e.z.b_2("mode")
    private Integer mode;

    @c.f.e.z.b_2("ms")
    private Integer matchSize;

    @c.f.e.z.b_2("count")
    private Integer count;

    @c.f.e.z.b_2("minpoint")
    private Integer minPoints;

    @c.f.e.z.b_2("baglimit")
    private Integer bagLimit;

    /**
     * Starts null; getRounds returns the list itself without copying.
     */
    @c.f.e.z.b_2("round1")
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

    /**
     * Non-static inner class: each Round keeps a reference to an enclosing TournamentInfo and
     * needs one to be created.
     */
    public class Round {

        @c.f.e.z.b_2("player")
        private List<PlayerInfo> players;

        public List<PlayerInfo> getPlayers() {
            return players;
        }
    }
}

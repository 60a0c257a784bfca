package app.model;

import app.network.GameState;

public class LeaderboardEntry {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("pn")
    private String playerName;

    @c.f.e.z.b_2("pp")
    private String profilePic;

    /**
     * Gold totals are boxed Longs and may be null; unboxing a null throws.
     */
    @c.f.e.z.b_2("wg")
    private Long wagerGold;

    @c.f.e.z.b_2("win_gold")
    private Long winGold;

    @c.f.e.z.b_2("dg")
    private Long dealGold;

    /**
     * rank and friendInfo have no getters in this class.
     */
    @c.f.e.z.b_2("rank")
    private Integer rank;

    @c.f.e.z.b_2("frData")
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

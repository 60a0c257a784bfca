package app.model;

import app.network.GameState;
import java.util.List;

public class RoundScore {

    @c.f.e.z.b_2("si")
    private Integer sequenceIndex;

    @c.f.e.z.b_2("previouspoint")
    private Integer previousPoints;

    @c.f.e.z.b_2("point")
    private Integer points;

    @c.f.e.z.b_2("totalpoint")
    private Integer totalPoints;

    @c.f.e.z.b_2("deadwood")
    private Integer deadwood;

    @c.f.e.z.b_2("gin")
    private Integer gin;

    @c.f.e.z.b_2("biggin")
    private Integer bigGin;

    @c.f.e.z.b_2("undercut")
    private Integer undercut;

    /**
     * specialCards nests lists of card strings. All list fields start null and their getters
     * return the stored list itself, so null-check first; changes made by callers alter this
     * record.
     */
    @c.f.e.z.b_2("spc")
    private List<List<String>> specialCards = null;

    @c.f.e.z.b_2("unusecard")
    private List<String> unusedCards = null;

    @c.f.e.z.b_2("layoff")
    private List<String> layoff = null;

    @c.f.e.z.b_2("cards")
    private List<String> cards = null;

    @c.f.e.z.b_2("pn")
    private String playerName;

    @c.f.e.z.b_2("pp")
    private String profilePic;

    @c.f.e.z.b_2("uid")
    private String userId;

    @c.f.e.z.b_2("w")
    private Integer win;

    @c.f.e.z.b_2("rw")
    private Integer roundWins;

    @c.f.e.z.b_2("currentroundpoint")
    private Integer roundPoints;

    /**
     * oldXp and newXp are separate LevelInfo objects; either may be null.
     */
    @c.f.e.z.b_2("oldxp")
    private LevelInfo oldXp;


    @c.f.e.z.b_2("newxp")
    private LevelInfo newXp;

    /**
     * banner has no getter in this class.
     */
    @c.f.e.z.b_2("egBanner")
    private PromoInfo banner;

    /**
     * Score fields are boxed Integers; unboxing a null one throws NullPointerException.
     */
    public Integer getBigGin() {
        return bigGin;
    }

    public Integer getRoundPoints() {
        return roundPoints;
    }

    public Integer getDeadwood() {
        return deadwood;
    }

    public Integer getGin() {
        return gin;
    }

    public List<String> getLayoff() {
        return layoff;
    }

    public LevelInfo getNewXp() {
        return newXp;
    }


    public LevelInfo getOldXp() {
        return oldXp;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Integer getPoints() {
        return points;
    }

    /**
     * Only profilePic goes through GameState.toFullUrl; playerName and userId are returned as
     * stored.
     */
    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    public Integer getRoundWins() {
        return roundWins;
    }

    public Integer getPreviousPoints() {
        return previousPoints;
    }

    public Integer getSequenceIndex() {
        return sequenceIndex;
    }

    public List<List<String>> getSpecialCards() {
        return specialCards;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getUndercut() {
        return undercut;
    }

    public List<String> getUnusedCards() {
        return unusedCards;
    }

    public Integer getWin() {
        return win;
    }
}

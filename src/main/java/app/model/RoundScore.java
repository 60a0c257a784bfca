/*
 * Holds one player's end-of-round result decoded by Gson: point totals, deadwood, gin, big gin and
 * undercut values, card lists, identity, win counts, two LevelInfo values under oldxp and newxp,
 * and a PromoInfo banner. Getters return the decoded values unchanged except getProfilePic, which
 * passes pp through GameState.toFullUrl. The banner has no getter.
 */
package app.model;

import app.network.GameState;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class RoundScore {

    @SerializedName("si")
    private Integer sequenceIndex;

    /**
     * previousPoints, points and totalPoints are stored separately as sent; nothing here checks
     * that previous plus points equals total, and only the first two have getters.
     */
    @SerializedName("previouspoint")
    private Integer previousPoints;

    @SerializedName("point")
    private Integer points;

    @SerializedName("totalpoint")
    private Integer totalPoints;

    @SerializedName("deadwood")
    private Integer deadwood;

    @SerializedName("gin")
    private Integer gin;

    @SerializedName("biggin")
    private Integer bigGin;

    @SerializedName("undercut")
    private Integer undercut;

    /**
     * specialCards is a list of card groups, each a list of card strings; it and the other card
     * lists stay null, not empty, when their keys are absent.
     */
    @SerializedName("spc")
    private List<List<String>> specialCards = null;

    @SerializedName("unusecard")
    private List<String> unusedCards = null;

    @SerializedName("layoff")
    private List<String> layoff = null;

    @SerializedName("cards")
    private List<String> cards = null;

    @SerializedName("pn")
    private String playerName;

    @SerializedName("pp")
    private String profilePic;

    @SerializedName("uid")
    private String userId;

    @SerializedName("w")
    private Integer win;

    @SerializedName("rw")
    private Integer roundWins;

    /**
     * roundPoints comes from currentroundpoint and is kept apart from points.
     */
    @SerializedName("currentroundpoint")
    private Integer roundPoints;

    @SerializedName("oldxp")
    private LevelInfo oldXp;


    @SerializedName("newxp")
    private LevelInfo newXp;

    @SerializedName("egBanner")
    private PromoInfo banner;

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

/*
 * Holds a level, experience, combat power and percent decoded by Gson; RoundScore holds two of
 * these, under oldxp and newxp.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class LevelInfo {
    @SerializedName("clvl")
    private Integer level;

    @SerializedName("xp")
    private Integer experience;

    @SerializedName("cp")
    private Integer combatPower;

    @SerializedName("per")
    private Integer percent;

    public Integer getLevel() {
        return level;
    }

    public Integer getPercent() {
        return percent;
    }

    public Integer getExperience() {
        return experience;
    }
}

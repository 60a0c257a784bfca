/*
 * Holds one table or game configuration decoded by Gson: bet and win values, image, mode, special
 * mode, match size, points and a version number. Every field is a boxed or String type with no
 * initial value, so each getter returns null for a key missing from the JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class GameSettings {
    @SerializedName("bv")
    private Integer betValue;

    @SerializedName("winbv")
    private Integer winBetValue;

    @SerializedName("img")
    private String imageUrl;

    @SerializedName("mode")
    private Integer mode;

    @SerializedName("specialmode")
    private String specialMode;

    @SerializedName("ms")
    private Integer matchSize;

    @SerializedName("point")
    private Integer points;

    @SerializedName("version")
    private Integer version;

    public Integer getBetValue() {
        return betValue;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getMode() {
        return mode;
    }

    public Integer getMatchSize() {
        return matchSize;
    }

    public Integer getPoints() {
        return points;
    }

    public String getSpecialMode() {
        return specialMode;
    }

    public Integer getVersion() {
        return version;
    }

    public Integer getWinBetValue() {
        return winBetValue;
    }
}

package app.model;

/**
 * Every field is boxed or a String, so each getter may return null; unboxing a null throws.
 */
public class GameSettings {
    @c.f.e.z.b_2("bv")
    private Integer betValue;

    @c.f.e.z.b_2("winbv")
    private Integer winBetValue;

    @c.f.e.z.b_2("img")
    private String imageUrl;

    @c.f.e.z.b_2("mode")
    private Integer mode;

    @c.f.e.z.b_2("specialmode")
    private String specialMode;

    @c.f.e.z.b_2("ms")
    private Integer matchSize;

    @c.f.e.z.b_2("point")
    private Integer points;

    /**
     * Compare version with equals, or unbox it only after a null check.
     */
    @c.f.e.z.b_2("version")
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

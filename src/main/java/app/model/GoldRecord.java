package app.model;

public class GoldRecord {
    @c.f.e.z.b_2("tp")
    private String type;

    /**
     * Gold amounts are primitive longs, so they start at 0 and are never null.
     */
    @c.f.e.z.b_2("gold")
    private long gold;

    @c.f.e.z.b_2("previous_gold")
    private long previousGold;

    @c.f.e.z.b_2("total_gold")
    private long totalGold;

    @c.f.e.z.b_2("isgems")
    private Integer isGems;

    @c.f.e.z.b_2("_id")
    private String id;

    public long getGold() {
        return gold;
    }

    /**
     * Boxed Integer; may be null, unlike the long getters.
     */
    public Integer getIsGems() {
        return isGems;
    }

    public long getPreviousGold() {
        return previousGold;
    }

    public long getTotalGold() {
        return totalGold;
    }

    public String getType() {
        return type;
    }
}

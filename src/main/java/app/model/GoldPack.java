package app.model;

public class GoldPack {

    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("packname")
    private String packName;

    /**
     * price is a boxed Double, so it may be null and is not an exact decimal.
     */
    @c.f.e.z.b_2("price")
    private Double price;

    @c.f.e.z.b_2("gems")
    private Integer gems;

    /**
     * gold, normalGold, totalGold and freeGold are primitive longs starting at 0; gems and
     * freeGems are Integers and may be null.
     */
    @c.f.e.z.b_2("gold")
    private long gold;

    @c.f.e.z.b_2("normalgold")
    private long normalGold;

    @c.f.e.z.b_2("totalgold")
    private long totalGold;

    @c.f.e.z.b_2("free_gems")
    private Integer freeGems;

    @c.f.e.z.b_2("free_gold")
    private long freeGold;

    @c.f.e.z.b_2("isoffer")
    private Integer isOffer;

    @c.f.e.z.b_2("bundle")
    private Integer bundle;

    @c.f.e.z.b_2("isadsremove")
    private Integer isAdsRemove;

    @c.f.e.z.b_2("status")
    private Integer status;

    @c.f.e.z.b_2("offerimg")
    private String offerImage;

    @c.f.e.z.b_2("inapp")
    private String inApp;

    @c.f.e.z.b_2("dashoffer")
    private String dashOffer;

    @c.f.e.z.b_2("vpoint")
    private Integer vPoint;

    @c.f.e.z.b_2("isdayoffer")
    private Integer isDayOffer;

    @c.f.e.z.b_2("offercode")
    private Integer offerCode;

    @c.f.e.z.b_2("tag")
    private String tag;

    /**
     * label is public and carries no annotation, unlike the other fields; it starts null.
     */
    public String label;

    public Integer getGems() {
        return gems;
    }

    public long getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getInApp() {
        return inApp;
    }

    public Integer getIsAdsRemove() {
        return isAdsRemove;
    }

    public long getNormalGold() {
        return normalGold;
    }

    public Integer getOfferCode() {
        return offerCode;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public Double getPrice() {
        return price;
    }

    public long getTotalGold() {
        return totalGold;
    }

    public Integer getVPoint() {
        return vPoint;
    }
}

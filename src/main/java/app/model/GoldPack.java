/*
 * Holds one store pack decoded by Gson: price, gem and gold amounts, free bonuses, offer flags, an
 * offer image and the in-app product id. Only some fields have getters; packName, freeGems,
 * freeGold, isOffer, bundle, status, dashOffer, isDayOffer and tag are decoded but not exposed.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class GoldPack {

    @SerializedName("_id")
    private String id;

    @SerializedName("packname")
    private String packName;

    /**
     * price is a boxed Double and is null when the key is missing.
     */
    @SerializedName("price")
    private Double price;

    @SerializedName("gems")
    private Integer gems;

    /**
     * The gold counts are primitive longs, so missing keys read as 0; totalGold is taken as sent
     * and is not computed here from gold, normalGold or freeGold.
     */
    @SerializedName("gold")
    private long gold;

    @SerializedName("normalgold")
    private long normalGold;

    @SerializedName("totalgold")
    private long totalGold;

    @SerializedName("free_gems")
    private Integer freeGems;

    @SerializedName("free_gold")
    private long freeGold;

    @SerializedName("isoffer")
    private Integer isOffer;

    @SerializedName("bundle")
    private Integer bundle;

    @SerializedName("isadsremove")
    private Integer isAdsRemove;

    @SerializedName("status")
    private Integer status;

    @SerializedName("offerimg")
    private String offerImage;

    @SerializedName("inapp")
    private String inApp;

    @SerializedName("dashoffer")
    private String dashOffer;

    @SerializedName("vpoint")
    private Integer vPoint;

    @SerializedName("isdayoffer")
    private Integer isDayOffer;

    @SerializedName("offercode")
    private Integer offerCode;

    @SerializedName("tag")
    private String tag;

    /**
     * label has no annotation and is public, so Gson maps it from a JSON key literally named
     * label, and callers may also set it directly.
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

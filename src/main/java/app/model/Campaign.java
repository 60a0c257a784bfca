/*
 * Carries one campaign or promotion record decoded by Gson from short JSON keys, with a nested
 * OfferDetail for the linked offer. Callers read it through getters. useStock is the only field
 * with a setter, so the used count can be changed locally and getStockLeft recomputes the
 * remainder from it. Several mapped fields, such as sender, html, cooldown and the date strings,
 * have no getter and are only kept from the payload.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Campaign {
    @SerializedName("_id")
    private String id;

    @SerializedName("s")
    private String sender;

    @SerializedName("un")
    private String username;

    @SerializedName("pp")
    private String profilePic;

    @SerializedName("t")
    private String text;

    @SerializedName("html")
    private String html;

    @SerializedName("msg")
    private String message;

    @SerializedName("isadmin")
    private Integer isAdmin;

    @SerializedName("is")
    private Integer isFlag;

    @SerializedName("ip")
    private Integer ip;

    @SerializedName("bname")
    private String bannerName;

    @SerializedName("bannerimg")
    private String bannerImage;

    @SerializedName("ispromo")
    private Integer promo;

    @SerializedName("cd")
    private String cooldown;

    @SerializedName("offer")
    private String offer;

    @SerializedName("sd")
    private String startDate;

    @SerializedName("ed")
    private String endDate;

    @SerializedName("stock")
    private Integer stock;

    @SerializedName("usestock")
    private Integer useStock;

    @SerializedName("status")
    private Integer status;

    @SerializedName("timediff")
    private Long timeDiff;

    @SerializedName("hmsg")
    private String hiddenMsg;

    @SerializedName("offerdata")
    private OfferDetail offerData;

    public String getHiddenMsg() {
        return hiddenMsg;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return bannerImage;
    }

    /**
     * Units of the offer still left: stock less useStock.
     */
    public Integer getStockLeft() {
        // Both counts must be present, because unboxing a null stock or useStock throws
        // NullPointerException. With stock 50 and useStock 12 this returns 38, and the result goes
        // negative if useStock exceeds stock.
        return stock - useStock;
    }

    public String getOffer() {
        return offer;
    }

    public OfferDetail getOfferData() {
        return offerData;
    }

    public String getId() {
        return id;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public Integer getStock() {
        return stock;
    }

    public Long getTimeDiff() {
        return timeDiff;
    }

    public Integer getUseStock() {
        return useStock;
    }

    /**
     * Replaces the used count directly, and getStockLeft uses the new value on its next call.
     */
    public void setUseStock(Integer useStock) {
        this.useStock = useStock;
    }

    /**
     * Decoded from the offerdata object; gold is a primitive long, so it reads 0 when the key is
     * missing, while the String fields stay null.
     */
    public class OfferDetail {
        @SerializedName("_id")
        private String id;

        @SerializedName("price")
        private String price;

        @SerializedName("gold")
        private long gold;

        @SerializedName("inapp")
        private String inApp;

        public long getGold() {
            return gold;
        }

        public String getId() {
            return id;
        }

        public String getInApp() {
            return inApp;
        }

        public String getPrice() {
            return price;
        }
    }
}

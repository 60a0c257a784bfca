package app.model;

public class Campaign {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("s")
    private String sender;

    @c.f.e.z.b_2("un")
    private String username;

    @c.f.e.z.b_2("pp")
    private String profilePic;

    @c.f.e.z.b_2("t")
    private String text;

    @c.f.e.z.b_2("html")
    private String html;

    @c.f.e.z.b_2("msg")
    private String message;

    @c.f.e.z.b_2("isadmin")
    private Integer isAdmin;

    @c.f.e.z.b_2("is")
    private Integer isFlag;

    @c.f.e.z.b_2("ip")
    private Integer ip;

    @c.f.e.z.b_2("bname")
    private String bannerName;

    @c.f.e.z.b_2("bannerimg")
    private String bannerImage;

    @c.f.e.z.b_2("ispromo")
    private Integer promo;

    @c.f.e.z.b_2("cd")
    private String cooldown;

    @c.f.e.z.b_2("offer")
    private String offer;

    @c.f.e.z.b_2("sd")
    private String startDate;

    @c.f.e.z.b_2("ed")
    private String endDate;

    @c.f.e.z.b_2("stock")
    private Integer stock;

    @c.f.e.z.b_2("usestock")
    private Integer useStock;

    @c.f.e.z.b_2("status")
    private Integer status;

    /**
     * timeDiff is a boxed Long; null when unset, so unboxing can throw.
     */
    @c.f.e.z.b_2("timediff")
    private Long timeDiff;

    @c.f.e.z.b_2("hmsg")
    private String hiddenMsg;

    @c.f.e.z.b_2("offerdata")
    private OfferDetail offerData;

    public String getHiddenMsg() {
        return hiddenMsg;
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

    /**
     * Returns profilePic as stored, without GameState.toFullUrl.
     */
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
     * Changes only this object's useStock; stock is left as is.
     */
    public void setUseStock(Integer useStock) {
        this.useStock = useStock;
    }

    /**
     * Non-static inner class: each OfferDetail holds a reference to an enclosing Campaign and
     * needs one to be created.
     */
    public class OfferDetail {
        @c.f.e.z.b_2("_id")
        private String id;

        /**
         * price is a String here, while gold is a primitive long that starts at 0.
         */
        @c.f.e.z.b_2("price")
        private String price;

        @c.f.e.z.b_2("gold")
        private long gold;

        @c.f.e.z.b_2("inapp")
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

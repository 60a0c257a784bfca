package app.model;

public class GameMessage {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("s")
    private String sender;

    @c.f.e.z.b_2("r")
    private String receiver;

    @c.f.e.z.b_2("type")
    private String type;

    @c.f.e.z.b_2("un")
    private String username;

    @c.f.e.z.b_2("pp")
    private String profilePic;

    @c.f.e.z.b_2("t")
    private String text;

    @c.f.e.z.b_2("html")
    private String html;

    @c.f.e.z.b_2("hmsg")
    private String hiddenMsg;

    @c.f.e.z.b_2("img")
    private String imageUrl;

    /**
     * gold, gems and betValue are primitive longs: they start at 0 and are never null, unlike the
     * Integer fields.
     */
    @c.f.e.z.b_2("gold")
    private long gold;

    @c.f.e.z.b_2("gems")
    private long gems;

    @c.f.e.z.b_2("msg")
    private String message;

    @c.f.e.z.b_2("is")
    private Integer isFlag;

    @c.f.e.z.b_2("ip")
    private Integer ipFlag;

    @c.f.e.z.b_2("bname")
    private String boardName;

    @c.f.e.z.b_2("bv")
    private long betValue;

    /**
     * offerData, tableId, promo and several other fields have no getter in this class.
     */
    @c.f.e.z.b_2("offerdata")
    private OfferData offerData;

    @c.f.e.z.b_2("ispromo")
    private Integer promo;

    @c.f.e.z.b_2("tbid")
    private String tableId;

    @c.f.e.z.b_2("point")
    private Integer points;

    @c.f.e.z.b_2("mode")
    private Integer mode;

    @c.f.e.z.b_2("totalgame")
    private Integer totalGames;

    @c.f.e.z.b_2("playgame")
    private Integer playGames;

    public String getHiddenMsg() {
        return hiddenMsg;
    }

    public long getBetValue() {
        return betValue;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns profilePic as stored, with no GameState.toFullUrl call, unlike PlayerInfo and
     * Conversation.
     */
    public String getProfilePic() {
        return profilePic;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getGold() {
        return gold;
    }

    public long getGems() {
        return gems;
    }

    /**
     * mode, playGames, points and totalGames are boxed and may be null; unboxing a null throws.
     */
    public Integer getMode() {
        return mode;
    }

    public Integer getPlayGames() {
        return playGames;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getTotalGames() {
        return totalGames;
    }
}

/*
 * Holds one message decoded by Gson from short JSON keys, covering plain and hidden text, an
 * image, gold and gem amounts, a linked OfferData and game details such as bet value, table id,
 * mode, points and game counts. Getters return each stored value unchanged, and unlike the profile
 * models getProfilePic does not go through GameState.toFullUrl. Several decoded fields, such as
 * sender, receiver, html and tableId, have no getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class GameMessage {
    @SerializedName("_id")
    private String id;

    @SerializedName("s")
    private String sender;

    @SerializedName("r")
    private String receiver;

    @SerializedName("type")
    private String type;

    @SerializedName("un")
    private String username;

    @SerializedName("pp")
    private String profilePic;

    @SerializedName("t")
    private String text;

    @SerializedName("html")
    private String html;

    @SerializedName("hmsg")
    private String hiddenMsg;

    @SerializedName("img")
    private String imageUrl;

    /**
     * gold, gems and betValue are primitive longs, so a missing key leaves them at 0 rather than
     * null, unlike the Integer fields such as mode and points.
     */
    @SerializedName("gold")
    private long gold;

    @SerializedName("gems")
    private long gems;

    @SerializedName("msg")
    private String message;

    @SerializedName("is")
    private Integer isFlag;

    @SerializedName("ip")
    private Integer ipFlag;

    @SerializedName("bname")
    private String boardName;

    @SerializedName("bv")
    private long betValue;

    @SerializedName("offerdata")
    private OfferData offerData;

    @SerializedName("ispromo")
    private Integer promo;

    @SerializedName("tbid")
    private String tableId;

    @SerializedName("point")
    private Integer points;

    @SerializedName("mode")
    private Integer mode;

    @SerializedName("totalgame")
    private Integer totalGames;

    @SerializedName("playgame")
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

    /**
     * type is a free string from the payload; nothing here limits its values.
     */
    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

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

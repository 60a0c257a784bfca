/*
 * Holds one contest listing decoded by Gson; only amount, win amount, player count, name, id and
 * the over flag have getters, while ticket, status and the date strings are kept without them.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Contest {
    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("tikit")
    private Integer ticket;

    @SerializedName("amt")
    private Integer amount;

    @SerializedName("wamt")
    private Integer winAmount;

    @SerializedName("status")
    private String status;

    @SerializedName("lsd")
    private String startDate;

    @SerializedName("led")
    private String endDate;

    @SerializedName("over")
    private Boolean over;

    /**
     * Starts at 0 so the count stays 0 when pcount is absent, since Gson builds the object through
     * its default constructor.
     */
    @SerializedName("pcount")
    private Integer playerCount = 0;

    public Integer getAmount() {
        return amount;
    }


    public String getId() {
        return id;
    }

    public Integer getPlayerCount() {
        return playerCount;
    }

    public Integer getWinAmount() {
        return winAmount;
    }

    public String getName() {
        return name;
    }

    public Boolean getOver() {
        return over;
    }
}

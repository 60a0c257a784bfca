/*
 * Holds one gold ledger entry decoded by Gson: its type, the amount, and the balance before and
 * after. previousGold and totalGold are stored as sent, with nothing here checking that they
 * differ by gold.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class GoldRecord {
    @SerializedName("tp")
    private String type;

    @SerializedName("gold")
    private long gold;

    @SerializedName("previous_gold")
    private long previousGold;

    @SerializedName("total_gold")
    private long totalGold;

    @SerializedName("isgems")
    private Integer isGems;

    @SerializedName("_id")
    private String id;

    public long getGold() {
        return gold;
    }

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

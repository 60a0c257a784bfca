/*
 * Holds one quest decoded by Gson: id, title, target total, gem reward, claim and complete states,
 * remaining time, image, message and index. claim and complete are the only fields with setters,
 * so local code can change those two states while every other field keeps its decoded value.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Quest {
    @SerializedName("quest")
    private String questId;

    @SerializedName("title")
    private String title;

    @SerializedName("total")
    private Integer total;

    @SerializedName("gems")
    private Integer gems;

    @SerializedName("claim")
    private Integer claim;

    @SerializedName("complete")
    private Integer complete;

    /**
     * leftTime is a boxed Long and is null when lefttime is missing; its unit is not set by this
     * class.
     */
    @SerializedName("lefttime")
    private Long leftTime;

    @SerializedName("img")
    private String imageUrl;

    @SerializedName("msg")
    private String message;

    @SerializedName("index")
    private Integer index;

    public Integer getClaim() {
        return claim;
    }

    public Integer getComplete() {
        return complete;
    }

    public Integer getGems() {
        return gems;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getIndex() {
        return index;
    }

    public Long getLeftTime() {
        return leftTime;
    }

    public String getMessage() {
        return message;
    }

    public String getQuestId() {
        return questId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotal() {
        return total;
    }

    public void setClaim(Integer claim) {
        this.claim = claim;
    }

    public void setComplete(Integer complete) {
        this.complete = complete;
    }
}

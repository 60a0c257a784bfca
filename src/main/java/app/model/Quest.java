package app.model;

public class Quest {
    @c.f.e.z.b_2("quest")
    private String questId;

    @c.f.e.z.b_2("title")
    private String title;

    @c.f.e.z.b_2("total")
    private Integer total;

    @c.f.e.z.b_2("gems")
    private Integer gems;

    @c.f.e.z.b_2("claim")
    private Integer claim;

    @c.f.e.z.b_2("complete")
    private Integer complete;

    /**
     * leftTime is a boxed Long, and index, total and gems are Integers; all may be null, so
     * unboxing can throw.
     */
    @c.f.e.z.b_2("lefttime")
    private Long leftTime;

    @c.f.e.z.b_2("img")
    private String imageUrl;

    @c.f.e.z.b_2("msg")
    private String message;

    @c.f.e.z.b_2("index")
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

    /**
     * Setters change only this object's claim and complete values; nothing else is updated here.
     */
    public void setClaim(Integer claim) {
        this.claim = claim;
    }

    public void setComplete(Integer complete) {
        this.complete = complete;
    }
}

package app.model;

public class Contest {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("name")
    private String name;

    @c.f.e.z.b_2("tikit")
    private Integer ticket;

    @c.f.e.z.b_2("amt")
    private Integer amount;

    @c.f.e.z.b_2("wamt")
    private Integer winAmount;

    @c.f.e.z.b_2("status")
    private String status;

    /**
     * Dates are kept as raw Strings; nothing here parses them.
     */
    @c.f.e.z.b_2("lsd")
    private String startDate;

    @c.f.e.z.b_2("led")
    private String endDate;

    @c.f.e.z.b_2("over")
    private Boolean over;

    /**
     * Starts at 0, so getPlayerCount gives 0 rather than null unless the field is reassigned.
     */
    @c.f.e.z.b_2("pcount")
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

    /**
     * Boxed Boolean: null when unset, so if (getOver()) can throw.
     */
    public Boolean getOver() {
        return over;
    }
}

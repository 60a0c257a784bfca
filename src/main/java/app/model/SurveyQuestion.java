package app.model;

public class SurveyQuestion {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("name")
    private String name;

    /**
     * yes and no are Strings, not flags; getters return them as stored, possibly null.
     */
    @c.f.e.z.b_2("yes")
    private String yes;

    @c.f.e.z.b_2("no")
    private String no;

    @c.f.e.z.b_2("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getYes() {
        return yes;
    }

}

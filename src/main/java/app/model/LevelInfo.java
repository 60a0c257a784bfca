package app.model;

public class LevelInfo {
    @c.f.e.z.b_2("clvl")
    private Integer level;

    @c.f.e.z.b_2("xp")
    private Integer experience;

    /**
     * combatPower has no getter; percent is a plain Integer and may be null.
     */
    @c.f.e.z.b_2("cp")
    private Integer combatPower;

    @c.f.e.z.b_2("per")
    private Integer percent;

    public Integer getLevel() {
        return level;
    }

    public Integer getPercent() {
        return percent;
    }

    public Integer getExperience() {
        return experience;
    }
}

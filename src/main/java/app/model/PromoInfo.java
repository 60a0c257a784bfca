package app.model;

/**
 * Both fields are private, with no accessors in this class.
 */
public class PromoInfo {
    @c.f.e.z.b_2("promotag")
    private String promoTag;

    @c.f.e.z.b_2("promoflag")
    private String promoFlag;
}

package app.model;

/**
 * Private fields with no accessors in this class.
 */
public class OfferData {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("inapp")
    private String inApp;

}

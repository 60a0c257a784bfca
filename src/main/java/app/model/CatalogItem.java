package app.model;

public class CatalogItem {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("price")
    private Integer price;

    @c.f.e.z.b_2("img")
    private String imageUrl;


    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Boxed Integer: null when unset, so unboxing it to int can throw.
     */
    public Integer getPrice() {
        return price;
    }
}

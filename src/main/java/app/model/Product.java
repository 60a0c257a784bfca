package app.model;

import app.network.GameState;

public class Product {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("type")
    private String type;

    @c.f.e.z.b_2("price")
    private Integer price;

    @c.f.e.z.b_2("img")
    private String imageUrl;

    @c.f.e.z.b_2("ispopuler")
    private Integer popular;

    @c.f.e.z.b_2("isenabled")
    private Integer enabled;

    public String getId() {
        return id;
    }

    /**
     * Returns GameState.toFullUrl of the stored value on every call; the field itself is left
     * unchanged.
     */
    public String getImageUrl() {
        return GameState.toFullUrl(imageUrl);
    }

    public Integer getPrice() {
        return price;
    }
}

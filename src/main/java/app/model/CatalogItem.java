/*
 * Holds one purchasable catalog entry decoded by Gson; unlike Product, the image path is returned
 * exactly as stored, without GameState.toFullUrl.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CatalogItem {
    @SerializedName("_id")
    private String id;

    @SerializedName("price")
    private Integer price;

    @SerializedName("img")
    private String imageUrl;


    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getPrice() {
        return price;
    }
}

/*
 * Holds one shop product decoded by Gson; getImageUrl returns the img value passed through
 * GameState.toFullUrl, while type, popular and enabled are decoded but have no getter.
 */
package app.model;

import app.network.GameState;
import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("_id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("price")
    private Integer price;

    @SerializedName("img")
    private String imageUrl;

    @SerializedName("ispopuler")
    private Integer popular;

    @SerializedName("isenabled")
    private Integer enabled;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return GameState.toFullUrl(imageUrl);
    }

    public Integer getPrice() {
        return price;
    }
}

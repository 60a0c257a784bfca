/*
 * Holds only an offer id and an in-app id decoded by Gson, with no getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OfferData {
    @SerializedName("_id")
    private String id;

    @SerializedName("inapp")
    private String inApp;

}

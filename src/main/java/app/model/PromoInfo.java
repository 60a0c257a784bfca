/*
 * Holds the promo tag and flag decoded from RoundScore's egBanner object, with no getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PromoInfo {
    @SerializedName("promotag")
    private String promoTag;

    @SerializedName("promoflag")
    private String promoFlag;
}

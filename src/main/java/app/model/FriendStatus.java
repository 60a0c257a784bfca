/*
 * Holds the friendship and block flags decoded from an frData object; the fields have no getters,
 * so other classes cannot read them directly.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class FriendStatus {
    @SerializedName("_id")
    private String id;

    @SerializedName("MyFreind")
    private Boolean isFriend;

    @SerializedName("IBlockOppUser")
    private Boolean blockedByOpponent;

    @SerializedName("OppUserBlock")
    private Boolean blockedOpponent;

    @SerializedName("SendFreindRequest")
    private Boolean friendRequestSent;
}

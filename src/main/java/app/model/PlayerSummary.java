/*
 * Holds a player listing decoded by Gson, with a nested PlayerInfo under flags and a table id.
 * getProfilePic and getCcfCode pass their stored strings through GameState.toFullUrl.
 */
package app.model;

import app.network.GameState;
import com.google.gson.annotations.SerializedName;

public class PlayerSummary {
    @SerializedName("_id")
    private String id;

    @SerializedName("pn")
    private String playerName;

    @SerializedName("pp")
    private String profilePic;

    @SerializedName("gold")
    private long gold;

    @SerializedName("ccf")
    private String ccfCode;

    @SerializedName("flags")
    private PlayerInfo flags;

    @SerializedName("tbid")
    private String tableId;

    /**
     * enabled and muted are public, unannotated and set where declared, so they start true and
     * false, and Gson changes them only if the JSON has keys named enabled or muted.
     */
    public boolean enabled = true;

    public boolean muted = false;

    public String getId() {
        return id;
    }

    public long getGold() {
        return gold;
    }

    public String getCcfCode() {
        return GameState.toFullUrl(ccfCode);
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProfilePic() {
        return GameState.toFullUrl(profilePic);
    }

    public String getTableId() {
        return tableId;
    }

    public PlayerInfo getFlags() {
        return flags;
    }
}

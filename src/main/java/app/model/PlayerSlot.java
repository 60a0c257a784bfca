/*
 * Wraps the ui object of each entry in GameSummary's players list as a PlayerInfo.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PlayerSlot {
    @SerializedName("ui")
    private PlayerInfo player;

    public PlayerInfo getPlayer() {
        return player;
    }
}

package app.model;

public class PlayerSlot {
    @c.f.e.z.b_2("ui")
    private PlayerInfo player;

    /**
     * May return null when no player object is held.
     */
    public PlayerInfo getPlayer() {
        return player;
    }
}

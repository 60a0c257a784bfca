package app.model;

/**
 * Boxed Booleans start null; there are no accessors in this class.
 */
public class FriendStatus {
    @c.f.e.z.b_2("_id")
    private String id;

    @c.f.e.z.b_2("MyFreind")
    private Boolean isFriend;

    @c.f.e.z.b_2("IBlockOppUser")
    private Boolean blockedByOpponent;

    @c.f.e.z.b_2("OppUserBlock")
    private Boolean blockedOpponent;

    @c.f.e.z.b_2("SendFreindRequest")
    private Boolean friendRequestSent;
}

// Stand-in game server for the app's tests and start command: friends, blocks, chat, inbox actions, invitations, leaderboards.
package stubs.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Replies to the social request codes from the players' state: avatars (AL, PA), friends (BH, FFBU,
 * SFR, RF), blocks (BU, UBU), personal chat (OCH, GMAM, PC, IS, DCM), inbox actions (RFR, RND, HN,
 * CR), feedback and reports (FB), invitations to a table (ITPL, ITP, RNID, JTOF), the leaderboard
 * (LB) and the weekly winners (WWL; WWV when the lobby opens).
 * <p>
 * Where the app has no reply case for a request, the reply is the one the app routes to the screen
 * that sent it: inbox actions answer the refreshed inbox (ND), a deleted conversation the refreshed
 * conversation list (IS), opening a chat the chat history (GMAM). Pushes to the other player: a
 * notification (NC, with the inbox's unread count), a chat message (PC, then URMC with the number
 * of conversations holding unread messages) and an invitation (ITPP).
 */
public final class Social {

    /** The avatar catalogue (AL): id, price in gold (0 = free), picture. */
    static final Object[][] AVATARS = {
            {"a1", 0, "img/avatar/1.png"}, {"a2", 0, "img/avatar/2.png"}, {"a3", 0, "img/avatar/3.png"},
            {"a4", 0, "img/avatar/4.png"}, {"a5", 500, "img/avatar/5.png"}, {"a6", 1000, "img/avatar/6.png"},
            {"a7", 2500, "img/avatar/7.png"}, {"a8", 5000, "img/avatar/8.png"}};
    /** How many players the leaderboards list. */
    static final int BOARD_SIZE = 50;

    /** A personal conversation between two players. */
    private static final class Chat {
        final String id, a, b;
        /** {s, spn, spp, body}, oldest first. */
        final List<ObjectNode> messages = new ArrayList<>();
        /** Messages not yet read, per player id. */
        final Map<String, Integer> unread = new HashMap<>();
        /** Players who deleted it (DCM); a new message shows it to them again. */
        final Set<String> deletedBy = new HashSet<>();

        Chat(String id, String a, String b) {
            this.id = id;
            this.a = a;
            this.b = b;
        }

        String other(String playerId) {
            return playerId.equals(a) ? b : a;
        }
    }

    private static final Map<String, Chat> chats = new LinkedHashMap<>();
    /** Avatars bought, per player id. */
    private static final Map<String, Set<String>> ownedAvatars = new HashMap<>();
    /** Net table winnings per player id and week (year * 100 + ISO week) from before the server ran. */
    private static final Map<String, Map<Integer, Long>> pastWeeks = new HashMap<>();
    /** Weeks whose prize a player has been paid, per player id. */
    private static final Map<String, Set<Integer>> prizesPaid = new HashMap<>();
    /** What FB received, as "from: body" (reports add " [report uid]"); for tests. */
    public static final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    private static int serial;

    private Social() {}

    static void register() {
        chats.clear();
        ownedAvatars.clear();
        pastWeeks.clear();
        prizesPaid.clear();
        feedback.clear();
        serial = 0;
        // The seeded second player won last week, so the weekly winners have a previous week.
        for (Player p : StandInServer.players())
            if (p.name.equals("Mira"))
                pastWeeks.computeIfAbsent(p.id, k -> new HashMap<>()).put(week(LocalDate.now().minusWeeks(1)), 12_500L);
        StandInServer.on("AL", Social::avatars);
        StandInServer.on("PA", Social::buyAvatar);
        StandInServer.on("BH", r -> r.reply("BH", buddies(r.player)));
        StandInServer.on("FFBU", Social::find);
        StandInServer.on("SFR", Social::friendRequest);
        StandInServer.on("RF", Social::removeFriend);
        StandInServer.on("BU", Social::block);
        StandInServer.on("UBU", Social::unblock);
        StandInServer.on("OCH", Social::openChat);
        StandInServer.on("GMAM", Social::conversation);
        StandInServer.on("PC", Social::chat);
        StandInServer.on("IS", r -> r.reply("IS", conversations(r.player)));
        StandInServer.on("DCM", Social::deleteConversation);
        StandInServer.on("RFR", Social::answerFriendRequest);
        StandInServer.on("RND", Social::removeNotification);
        StandInServer.on("HN", Social::handleNotification);
        StandInServer.on("CR", Social::collectReward);
        StandInServer.on("FB", Social::feedback);
        StandInServer.on("ITPL", Social::inviteList);
        StandInServer.on("ITP", Social::invite);
        StandInServer.on("RNID", Social::rejectInvite);
        StandInServer.on("JTOF", Social::joinFriend);
        StandInServer.on("LB", Social::leaderboard);
        StandInServer.on("WWL", Social::weekly);
    }

    // ---- profile: avatars

    /** AL: the catalogue as CatalogItem {_id, price, img}; bought avatars cost nothing again. */
    private static void avatars(Request r) {
        ArrayNode list = StandInServer.JSON.createArrayNode();
        Set<String> owned = ownedAvatars.getOrDefault(r.player.id, Collections.emptySet());
        for (Object[] a : AVATARS)
            list.addObject().put("_id", (String) a[0]).put("price", owned.contains(a[0]) ? 0 : (Integer) a[1])
                    .put("img", (String) a[2]);
        r.reply("AL", list);
    }

    /** PA {aid}: buys (or picks) an avatar; answers its picture, which the app then sets with UUP {pp}. */
    private static void buyAvatar(Request r) {
        Player p = r.player;
        Object[] avatar = null;
        for (Object[] a : AVATARS)
            if (a[0].equals(r.data.path("aid").asText()))
                avatar = a;
        if (avatar == null) {
            r.error(1201, "This avatar is not available.");
            return;
        }
        Set<String> owned = ownedAvatars.computeIfAbsent(p.id, k -> new HashSet<>());
        int price = owned.contains(avatar[0]) ? 0 : (Integer) avatar[1];
        if (p.gold < price) {
            r.error(3005, "You need " + price + " gold for this avatar.");
            return;
        }
        owned.add((String) avatar[0]);
        r.reply("PA", obj().put("_id", (String) avatar[0]).put("img", (String) avatar[2]));
        if (price > 0) {
            p.addGold(-price, "Avatar");
            r.reply("UG", obj().put("tp", "Avatar").put("goldAdded", -price).put("gold", p.gold));
        }
    }

    // ---- friends and blocks

    /** BH: the friends screen's lists, PlayerSummary entries (tbid for a friend at a table). */
    static ObjectNode buddies(Player p) {
        ObjectNode d = obj();
        ArrayNode online = d.putArray("online"), offline = d.putArray("offline"), blocked = d.putArray("blocked");
        for (Player each : StandInServer.players()) {
            if (p.friends.contains(each.id))
                (each.online() ? online : offline).add(summary(each));
            if (p.blocked.contains(each.id))
                blocked.add(summary(each));
        }
        return d;
    }

    /** FFBU {unid}: the player with that id ("PI…"), with the friendship and block state towards the asker. */
    private static void find(Request r) {
        String unid = r.data.path("unid").asText().trim();
        Player found = null;
        for (Player each : StandInServer.players())
            if (!each.computer && each.uniqueId.equalsIgnoreCase(unid))
                found = each;
        if (found == null || found == r.player) {
            r.error(1202, found == null ? "No player has the id " + unid + "." : "That is your own player id.");
            return;
        }
        r.reply("FFBU", relation(summary(found), r.player, found));
    }

    /** SFR {s, r, iscom}: a friend request. A computer player, or a player who asked first, becomes a friend at once. */
    private static void friendRequest(Request r) {
        Player p = r.player, other = StandInServer.player(r.data.path("r").asText());
        if (other == null || other == p) {
            r.error(1203, "Player not found.");
            return;
        }
        if (p.blocked.contains(other.id) || other.blocked.contains(p.id)) {
            r.error(1204, "You cannot send a friend request to this player.");
            return;
        }
        if (!p.friends.contains(other.id)) {
            if (other.computer || other.friendRequests.contains(p.id)) {
                befriend(p, other);
                if (!other.computer)
                    addNotice(other, message(other, p, "friend_res", p.name + " is now your friend."));
            } else if (p.friendRequests.add(other.id)) {
                addNotice(other, message(other, p, "friend_req", p.name + " sent you a friend request."));
            }
        }
        r.reply("SFR", obj());
    }

    /** RF {oppid}: ends the friendship both ways; answers {flag}. */
    private static void removeFriend(Request r) {
        Player other = StandInServer.player(r.data.path("oppid").asText());
        boolean flag = other != null && r.player.friends.remove(other.id);
        if (flag)
            other.friends.remove(r.player.id);
        r.reply("RF", obj().put("flag", flag));
    }

    /** BU {oppid}: blocks; the friendship and pending requests between the two end. Answers {flag}. */
    private static void block(Request r) {
        Player p = r.player, other = StandInServer.player(r.data.path("oppid").asText());
        if (other == null || other == p) {
            r.reply("BU", obj().put("flag", false));
            return;
        }
        p.blocked.add(other.id);
        p.friends.remove(other.id);
        other.friends.remove(p.id);
        p.friendRequests.remove(other.id);
        other.friendRequests.remove(p.id);
        r.reply("BU", obj().put("flag", true));
    }

    /** UBU {oppid}: unblocks; answers {flag} (the friends screen then asks for its lists again). */
    private static void unblock(Request r) {
        r.reply("UBU", obj().put("flag", r.player.blocked.remove(r.data.path("oppid").asText())));
    }

    // ---- personal chat

    /** OCH {r}: the chat with that player as GMAM: {} when there is none, else {uid, msg}. */
    private static void openChat(Request r) {
        Player other = StandInServer.player(r.data.path("r").asText());
        Chat c = other == null ? null : chatOf(r.player.id, other.id, false);
        r.reply("GMAM", c == null || c.messages.isEmpty() ? obj() : history(c, r.player));
    }

    /** GMAM {conId}: one conversation's history; it is read from now on. */
    private static void conversation(Request r) {
        Chat c = chats.get(r.data.path("conId").asText());
        if (c == null || !(c.a.equals(r.player.id) || c.b.equals(r.player.id))) {
            r.error(1205, "This conversation no longer exists.");
            return;
        }
        r.reply("GMAM", history(c, r.player));
    }

    /** PC {r, body}: one chat message; the receiver gets it (PC) and the count of his unread ones (URMC). */
    private static void chat(Request r) {
        Player p = r.player, other = StandInServer.player(r.data.path("r").asText());
        String body = r.data.path("body").asText().trim();
        if (other == null || other == p || body.isEmpty())
            return;
        if (p.blocked.contains(other.id) || other.blocked.contains(p.id)) {
            r.error(1206, "You cannot send messages to this player.");
            return;
        }
        Chat c = chatOf(p.id, other.id, true);
        c.messages.add(obj().put("s", p.id).put("spn", p.name).put("spp", p.picture).put("body", body));
        c.deletedBy.clear();
        c.unread.merge(other.id, 1, Integer::sum);
        StandInServer.push(other, "PC", obj().put("body", body).put("pn", p.name).put("pp", p.picture).put("s", p.id));
        StandInServer.push(other, "URMC", obj().put("count", unreadChats(other)));
    }

    /** IS: the conversation list, Conversation entries, newest first. */
    public static ArrayNode conversations(Player p) {
        ArrayNode list = StandInServer.JSON.createArrayNode();
        List<Chat> mine = new ArrayList<>();
        for (Chat c : chats.values())
            if ((c.a.equals(p.id) || c.b.equals(p.id)) && !c.messages.isEmpty() && !c.deletedBy.contains(p.id))
                mine.add(0, c);
        for (Chat c : mine) {
            Player other = StandInServer.player(c.other(p.id));
            ObjectNode last = c.messages.get(c.messages.size() - 1);
            int unread = c.unread.getOrDefault(p.id, 0);
            list.addObject().put("_id", c.id).put("cov_id", c.id).put("last_msg_sender", last.path("s").asText())
                    .put("last_msg_body", last.path("body").asText()).put("newmsg_unread", unread).put("msg_unread", unread)
                    .put("pn", other == null ? "" : other.name).put("pp", other == null ? "" : other.picture)
                    .put("count", c.messages.size());
        }
        return list;
    }

    /** DCM {conId}: deletes the conversation from the asker's list; answers the list (IS). */
    private static void deleteConversation(Request r) {
        Chat c = chats.get(r.data.path("conId").asText());
        if (c != null && (c.a.equals(r.player.id) || c.b.equals(r.player.id))) {
            c.deletedBy.add(r.player.id);
            c.unread.remove(r.player.id);
        }
        r.reply("IS", conversations(r.player));
    }

    // ---- inbox actions

    /** RFR {nid, res}: answers a friend request (1 accept, 0 reject); answers the inbox (ND). */
    private static void answerFriendRequest(Request r) {
        Player p = r.player;
        ObjectNode notice = take(p, r.data.path("nid").asText());
        Player sender = notice == null ? null : StandInServer.player(notice.path("s").asText());
        if (sender != null && sender.friendRequests.remove(p.id) && r.data.path("res").asInt() == 1
                && !p.blocked.contains(sender.id) && !sender.blocked.contains(p.id)) {
            befriend(p, sender);
            addNotice(sender, message(sender, p, "friend_res", p.name + " accepted your friend request."));
        }
        replyInbox(r);
    }

    /** RND {nid}: deletes a notification; answers the inbox (ND). */
    private static void removeNotification(Request r) {
        take(r.player, r.data.path("nid").asText());
        replyInbox(r);
    }

    /**
     * HN {nid}: acts on a notification. An invitation joins the inviter's table (as JTOF does);
     * any other notification is done with once opened. Answers the inbox (ND).
     */
    private static void handleNotification(Request r) {
        ObjectNode notice = find(r.player, r.data.path("nid").asText());
        if (notice != null && notice.path("t").asText().equals("InviteToPlaying")) {
            if (join(r, notice.path("tbid").asText(), notice.path("s").asText()))
                r.player.inbox.remove(notice);
            return;
        }
        take(r.player, r.data.path("nid").asText());
        replyInbox(r);
    }

    /** CR {nid, gold}: collects a reward notification's gold (the amount the notification holds); UG, then the inbox. */
    private static void collectReward(Request r) {
        Player p = r.player;
        ObjectNode notice = take(p, r.data.path("nid").asText());
        if (notice == null) {
            r.error(1207, "This reward has been collected already.");
            return;
        }
        long gold = notice.path("gold").asLong();
        if (gold > 0) {
            p.addGold(gold, "League Reward");
            r.reply("UG", obj().put("tp", "League Reward").put("goldAdded", gold).put("gold", p.gold));
        }
        replyInbox(r);
    }

    /** FB {body, ue, report?{uid, iscomp}}: feedback, or a report of a player; answers FB. */
    private static void feedback(Request r) {
        String line = r.player.id + ": " + r.data.path("body").asText();
        if (r.data.has("report"))
            line += " [report " + r.data.path("report").path("uid").asText() + "]";
        feedback.add(line);
        r.reply("FB", obj());
    }

    // ---- invitations to a table

    /** ITPL {type, pagenumber}: whom to invite: online players (pl_list) and friends (fr_list), none at a table. */
    private static void inviteList(Request r) {
        Player p = r.player;
        ObjectNode d = obj();
        ArrayNode players = d.putArray("pl_list"), friends = d.putArray("fr_list");
        for (Player each : StandInServer.players()) {
            if (each == p || each.computer || Table.of(each) != null || p.blocked.contains(each.id) || each.blocked.contains(p.id))
                continue;
            if (p.friends.contains(each.id))
                friends.add(summary(each));
            else if (each.online())
                players.add(summary(each));
        }
        r.reply("ITPL", d);
    }

    /**
     * ITP {uid, mode, bv, tbid, point, si, ip}: invites a player to the asker's table: an
     * InviteToPlaying notification, and the invitation popup (ITPP) while he is online and takes
     * challenges. No reply to the asker.
     */
    private static void invite(Request r) {
        Player p = r.player, other = StandInServer.player(r.data.path("uid").asText());
        if (other == null || other == p || other.blocked.contains(p.id) || p.blocked.contains(other.id))
            return;
        String text = p.name + " invites you to play.";
        ObjectNode notice = message(other, p, "InviteToPlaying", text);
        notice.put("tbid", r.data.path("tbid").asText()).put("bv", r.data.path("bv").asLong())
                .put("mode", r.data.path("mode").asInt()).put("point", r.data.path("point").asInt())
                .put("si", r.data.path("si").asInt()).put("ip", r.data.path("ip").asInt());
        addNotice(other, notice);
        if (other.challenges)
            StandInServer.push(other, "ITPP", obj().put("s", p.id).put("tbid", r.data.path("tbid").asText())
                    .put("mode", String.valueOf(r.data.path("mode").asInt())).put("bv", r.data.path("bv").asLong())
                    .put("msg", text).put("un", p.name).put("pp", p.picture).put("point", r.data.path("point").asInt())
                    .put("si", r.data.path("si").asInt()).put("ip", r.data.path("ip").asInt()));
    }

    /** RNID {s, tbid}: the invitation is declined; its notification goes. No reply. */
    private static void rejectInvite(Request r) {
        for (Iterator<ObjectNode> it = r.player.inbox.iterator(); it.hasNext(); ) {
            ObjectNode n = it.next();
            if (n.path("t").asText().equals("InviteToPlaying") && n.path("s").asText().equals(r.data.path("s").asText())
                    && n.path("tbid").asText().equals(r.data.path("tbid").asText()))
                it.remove();
        }
    }

    /** JTOF {tbid, s, type, si}: joins a friend's (or an inviter's) table. */
    private static void joinFriend(Request r) {
        join(r, r.data.path("tbid").asText(), r.data.path("s").asText());
    }

    /**
     * The table tbid of player s, if he still sits there. The card table seats two: at a private
     * table the second seat waits for the invited player, at any other the computer player takes
     * it once the table is open, and the join is refused as full. Returns true when joined.
     */
    private static boolean join(Request r, String tbid, String owner) {
        Player other = StandInServer.player(owner);
        Table t = other == null ? null : Table.of(other);
        if (t == null || !t.id.equals(tbid)) {
            r.error(1115, "This table is no longer available.");
            return false;
        }
        if (Table.of(r.player) == t || t.seatGuest(r))
            return true;
        r.error(1208, "This table is full.");
        return false;
    }

    // ---- leaderboards

    /**
     * LB {type}: global_lb always (the screen reads it when it opens); type 1 adds the friends'
     * board (friend_lb), type 2 the hall of fame (hall_of_fame, by level). PlayerDetail entries.
     */
    private static void leaderboard(Request r) {
        Player p = r.player;
        List<Player> all = new ArrayList<>();
        for (Player each : StandInServer.players())
            if (!each.computer)
                all.add(each);
        ObjectNode d = obj();
        all.sort(Comparator.comparingLong((Player each) -> each.gold).reversed());
        board(d.putArray("global_lb"), all);
        int type = r.data.path("type").asInt();
        if (type == 1) {
            List<Player> friends = new ArrayList<>();
            for (Player each : all)
                if (each == p || p.friends.contains(each.id))
                    friends.add(each);
            board(d.putArray("friend_lb"), friends);
        } else if (type == 2) {
            all.sort(Comparator.comparingLong((Player each) -> each.xp).reversed());
            board(d.putArray("hall_of_fame"), all);
        }
        r.reply("LB", d);
    }

    private static void board(ArrayNode into, List<Player> players) {
        for (int i = 0; i < players.size() && i < BOARD_SIZE; i++) {
            Player each = players.get(i);
            ObjectNode e = into.addObject().put("_id", each.id).put("pn", each.name).put("pp", each.picture)
                    .put("gold", each.gold).put("ccf", flag(each)).put("league_point", 0).put("rank", i + 1);
            e.set("level", each.levelInfo());
        }
    }

    /**
     * WWL: the weekly winners; a player placed last week is paid his prize the first time he looks
     * (UG "Weekly Winner").
     */
    private static void weekly(Request r) {
        Player p = r.player;
        r.reply("WWL", weeklyWinners(p));
        int lastWeek = week(LocalDate.now().minusWeeks(1));
        JsonNode pwl = winners(lastWeek);
        for (JsonNode w : pwl) {
            long prize = w.path("win_gold").asLong();
            if (w.path("_id").asText().equals(p.id) && prize > 0
                    && prizesPaid.computeIfAbsent(p.id, k -> new HashSet<>()).add(lastWeek)) {
                p.addGold(prize, "Weekly Winner");
                r.reply("UG", obj().put("tp", "Weekly Winner").put("goldAdded", prize).put("gold", p.gold));
            }
        }
    }

    /**
     * TS: when the lobby opens (a new Dashboard), a player placed last week whose prize is still
     * to be paid is told that last week's winners are out (WWV flag); the app then opens them.
     */
    static void screen(Request r) {
        int lastWeek = week(LocalDate.now().minusWeeks(1));
        if (!r.player.screen.contains("DASHBOARD") || prizesPaid.getOrDefault(r.player.id, Collections.emptySet()).contains(lastWeek))
            return;
        for (JsonNode w : winners(lastWeek))
            if (w.path("_id").asText().equals(r.player.id) && w.path("win_gold").asLong() > 0)
                r.reply("WWV", obj().put("flag", true));
    }

    /**
     * This week's standings (cwl) and last week's winners (pwl), by net table winnings (wg), with
     * the prize of each place (win_gold, config WR); ownuser is the asker with his own wg.
     */
    static ObjectNode weeklyWinners(Player p) {
        int thisWeek = week(LocalDate.now()), lastWeek = week(LocalDate.now().minusWeeks(1));
        ObjectNode d = obj();
        d.putObject("cwl").set("users", winners(thisWeek));
        d.putObject("pwl").set("users", winners(lastWeek));
        d.set("ownuser", winner(p, thisWeek, 0));
        return d;
    }

    private static ArrayNode winners(int week) {
        List<Player> ranked = new ArrayList<>();
        for (Player each : StandInServer.players())
            if (!each.computer && weekWinnings(each, week) > 0)
                ranked.add(each);
        ranked.sort(Comparator.comparingLong((Player each) -> weekWinnings(each, week)).reversed());
        ArrayNode users = StandInServer.JSON.createArrayNode();
        for (int i = 0; i < ranked.size() && i < BOARD_SIZE; i++)
            users.add(winner(ranked.get(i), week, i + 1));
        return users;
    }

    /** A LeaderboardEntry of the week; rank 0 = not placed. */
    private static ObjectNode winner(Player p, int week, int rank) {
        JsonNode prizes = Http.config().path("config").path("WR");
        long wg = weekWinnings(p, week);
        return obj().put("_id", p.id).put("pn", p.name).put("pp", p.picture).put("wg", wg)
                .put("win_gold", rank > 0 ? prizes.path(rank - 1).asLong(0) : 0).put("dg", 0).put("rank", rank);
    }

    /** Net gold from tables (boot values paid, games won) in a week. */
    static long weekWinnings(Player p, int week) {
        long net = pastWeeks.getOrDefault(p.id, Collections.emptyMap()).getOrDefault(week, 0L);
        for (ObjectNode g : p.goldHistory) {
            String tp = g.path("tp").asText();
            if ((tp.equals("Boot Value") || tp.equals("Game Win")) && g.has("at")
                    && week(Instant.ofEpochMilli(g.path("at").asLong()).atZone(ZoneId.systemDefault()).toLocalDate()) == week)
                net += g.path("gold").asLong();
        }
        return net;
    }

    static int week(LocalDate day) {
        return day.get(IsoFields.WEEK_BASED_YEAR) * 100 + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    // ---- helpers

    /** A PlayerSummary: _id, pn, pp, gold, ccf, flags{_iscom}, and tbid when at a table. */
    static ObjectNode summary(Player p) {
        ObjectNode s = obj().put("_id", p.id).put("pn", p.name).put("pp", p.picture).put("gold", p.gold).put("ccf", flag(p));
        s.putObject("flags").put("uid", p.id).put("_iscom", p.computer ? 1 : 0);
        Table t = Table.of(p);
        if (t != null)
            s.put("tbid", t.id);
        return s;
    }

    /** The friendship and block keys as Player.profile puts them: of {@code other}, as {@code viewer} sees him. */
    private static ObjectNode relation(ObjectNode into, Player viewer, Player other) {
        return into.put("MyFreind", viewer.friends.contains(other.id))
                .put("SendFreindRequest", viewer.friendRequests.contains(other.id))
                .put("OppUserBlock", other.blocked.contains(viewer.id))
                .put("IBlockOppUser", viewer.blocked.contains(other.id));
    }

    private static String flag(Player p) {
        return "img/flag/" + p.countryCode + ".png";
    }

    private static void befriend(Player a, Player b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        a.friendRequests.remove(b.id);
        b.friendRequests.remove(a.id);
    }

    private static Chat chatOf(String a, String b, boolean create) {
        for (Chat c : chats.values())
            if ((c.a.equals(a) && c.b.equals(b)) || (c.a.equals(b) && c.b.equals(a)))
                return c;
        if (!create)
            return null;
        Chat c = new Chat("C" + (++serial), a, b);
        chats.put(c.id, c);
        return c;
    }

    /** The history as the chat screens read it, {uid:[both], msg:[{s, spn, spp, body}]}; it is read now. */
    private static ObjectNode history(Chat c, Player reader) {
        ObjectNode h = obj();
        h.putArray("uid").add(c.a).add(c.b);
        ArrayNode msg = h.putArray("msg");
        c.messages.forEach(msg::add);
        c.unread.remove(reader.id);
        return h;
    }

    private static int unreadChats(Player p) {
        int n = 0;
        for (Chat c : chats.values())
            if (c.unread.getOrDefault(p.id, 0) > 0)
                n++;
        return n;
    }

    /** A GameMessage from {@code from} to {@code to}; the kind is in "t" (and "type"), as the inbox rows read it. */
    private static ObjectNode message(Player to, Player from, String kind, String text) {
        return obj().put("_id", to.id + "-s" + (++serial)).put("s", from.id).put("r", to.id)
                .put("type", kind).put("t", kind).put("un", from.name).put("pp", from.picture)
                .put("html", "").put("hmsg", "").put("img", "").put("gold", 0).put("gems", 0).put("msg", text)
                .put("is", 0).put("ip", 0).put("bname", "").put("bv", 0).put("ispromo", 0).put("tbid", "")
                .put("point", 0).put("mode", 0).put("totalgame", 0).put("playgame", 0);
    }

    /**
     * Puts a notification at the top of the inbox and tells the player, if online: NC {count, offers},
     * the unread count and the special offers (Campaign list) the inbox shows; the stand-in sells
     * none, so the list is empty.
     */
    private static void addNotice(Player to, ObjectNode notice) {
        to.inbox.add(0, notice);
        to.unread++;
        ObjectNode nc = obj().put("count", to.unread);
        nc.putArray("offers");
        StandInServer.push(to, "NC", nc);
    }

    private static ObjectNode find(Player p, String nid) {
        for (ObjectNode n : p.inbox)
            if (n.path("_id").asText().equals(nid))
                return n;
        return null;
    }

    private static ObjectNode take(Player p, String nid) {
        ObjectNode n = find(p, nid);
        if (n != null)
            p.inbox.remove(n);
        return n;
    }

    /** The inbox as ND answers it (the open inbox is read). */
    private static void replyInbox(Request r) {
        ArrayNode list = StandInServer.JSON.createArrayNode();
        r.player.inbox.forEach(list::add);
        r.player.unread = 0;
        ObjectNode reply = StandInServer.envelope("ND", list);
        reply.put("errcode", 0);
        r.reply(reply);
    }

    private static ObjectNode obj() {
        return StandInServer.JSON.createObjectNode();
    }
}

// Stand-in game server for the app's tests and start command: one account, kept in memory.
package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.corundumstudio.socketio.SocketIOClient;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** A player as the lobby replies show it: profile, balances, level, VIP, friends, inbox, quests, gold history. */
public final class Player {

    static final int XP_PER_LEVEL = 1000;
    /** VIP points needed for VIP levels 1..6 (the app shows vip_lvl 1..6). */
    static final int[] VIP_POINTS = {0, 100, 500, 2000, 5000, 10000};

    public final String id;
    public final String uniqueId;
    /** "guest", "FB" or "google", as GameState's login-type constants say. */
    public final String loginType;
    /** What the login is known by: the Facebook id for "FB", the Google id for "google", else the app's player_id. */
    public final String loginKey;
    public final String memberSince = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));

    public String name, picture, fid = "", email = "", countryCode = "us", language = "en";
    public long gold, gems, xp;
    public int vipPoints;
    /** League (see Quests): points this season, the multiplier (1..5) a won hand counts with, free games used, the league table. */
    public int leaguePoints, leagueMultiplier = 1, leagueFreeGames;
    public String leagueTableId = "";
    /** The day the quests' progress belongs to; they start over each day (see Quests). */
    public LocalDate questDay;
    public boolean computer, pushEnabled = true, challenges = true;
    /** The screen the app last reported (TS), and the social picture it reported before an upload (AFGI). */
    public String screen = "", socialPicture = "";

    public final Set<String> friends = new LinkedHashSet<>();
    public final Set<String> blocked = new LinkedHashSet<>();
    /** Players this one asked to be friends. */
    public final Set<String> friendRequests = new LinkedHashSet<>();
    /** GameMessage objects, newest first; {@link #unread} counts the ones not yet seen in the inbox. */
    public final List<ObjectNode> inbox = new ArrayList<>();
    public int unread;
    /** Quest objects (quest, title, total, gems, claim, complete, lefttime, img, msg, index). */
    public final List<ObjectNode> quests = new ArrayList<>();
    /** GoldRecord objects (tp, gold, previous_gold, total_gold, isgems, _id, and "at": epoch millis), newest first. */
    public final List<ObjectNode> goldHistory = new ArrayList<>();
    /** Hands played/won per game kind and the friend count, as the profile's "counters" object. */
    public final Map<String, Long> counters = new LinkedHashMap<>();

    /** Daily bonus: days logged in in a row, last login day, day collected, amount offered by MDB. */
    public int loginStreak;
    public LocalDate lastLogin, dailyBonusDay;
    public long dailyBonusOffered;
    /** When the magic (hourly) bonus can next be collected, epoch millis. */
    public long magicBonusAt;
    /** The Hollywood table is unlocked (bought: HTUL / UHT); free mini games played on freeMiniGameDay. */
    public boolean hollywood = Modes.hollywoodUnlocked;
    public int freeMiniGames;
    public LocalDate freeMiniGameDay;

    SocketIOClient client;
    private int records;

    Player(String id, String uniqueId, String loginType, String loginKey, String name, String picture) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.loginType = loginType;
        this.loginKey = loginKey;
        this.name = name;
        this.picture = picture;
        for (String k : new String[] {"thkp", "thkw", "thsp", "thsw", "thop", "thow", "thtp", "thtw"})
            counters.put(k, 0L);
    }

    public boolean online() {
        return client != null;
    }

    public int level() {
        return 1 + (int) (xp / XP_PER_LEVEL);
    }

    public int vipLevel() {
        int level = 1;
        while (level < VIP_POINTS.length && vipPoints >= VIP_POINTS[level])
            level++;
        return level;
    }

    /** Adds (or with a negative amount takes) gold and records it in the gold history. */
    public void addGold(long amount, String type) {
        record(type, amount, gold, false);
        gold += amount;
    }

    public void addGems(long amount, String type) {
        record(type, amount, gems, true);
        gems += amount;
    }

    private void record(String type, long amount, long before, boolean isGems) {
        ObjectNode r = StandInServer.JSON.createObjectNode();
        r.put("tp", type).put("gold", amount).put("previous_gold", before).put("total_gold", before + amount)
                .put("isgems", isGems ? 1 : 0).put("_id", id + "-g" + (++records)).put("at", System.currentTimeMillis());
        goldHistory.add(0, r);
    }

    public ObjectNode levelInfo() {
        long cp = xp % XP_PER_LEVEL;
        ObjectNode l = StandInServer.JSON.createObjectNode();
        return l.put("clvl", level()).put("xp", xp).put("cp", cp).put("per", (int) (cp * 100 / XP_PER_LEVEL));
    }

    public ObjectNode vipInfo() {
        int level = vipLevel();
        ObjectNode v = StandInServer.JSON.createObjectNode();
        return v.put("vip_lvl", level).put("point", vipPoints)
                .put("nextLvpoint", VIP_POINTS[Math.min(level, VIP_POINTS.length - 1)]);
    }

    /** The profile object ProfileScreen.setProfileData reads, as {@code viewer} sees it. */
    public ObjectNode profile(Player viewer) {
        ObjectNode p = StandInServer.JSON.createObjectNode();
        p.putObject("flags").put("_iscom", computer ? 1 : 0);
        p.put("ccf", "img/flag/" + countryCode + ".png").put("_id", id).put("pn", name).put("pp", picture)
                .put("gold", gold).put("gems", gems).put("cd", memberSince).put("unique_id", uniqueId);
        if (viewer != this) {
            p.put("MyFreind", friends.contains(viewer.id))
                    .put("SendFreindRequest", viewer.friendRequests.contains(id))
                    .put("OppUserBlock", blocked.contains(viewer.id))
                    .put("IBlockOppUser", viewer.blocked.contains(id));
        }
        ObjectNode c = p.putObject("counters");
        counters.forEach(c::put);
        c.put("fc", friends.size());
        p.set("level", levelInfo());
        p.set("vip_level", vipInfo());
        ObjectNode track = p.putObject("track");
        track.putArray("lastWL");
        track.putArray("lastTWL");
        return p;
    }

    /** The SP reply's data: what SplashScreenHandler saves (_id, pn, pp, ult, gold, fid) and the Dashboard shows. */
    public ObjectNode loginData(long now) {
        ObjectNode d = profile(this);
        d.put("ult", loginType).put("fid", fid).put("ue", email).put("lc", language)
                .put("_ispush", pushEnabled).put("_ch", challenges ? 0 : 1)
                .put("mbt", magicBonusMinutes(now)).put("unread", unread);
        d.put("hollywood", hollywood);
        ArrayNode q = d.putArray("quests");
        quests.forEach(q::add);
        return d;
    }

    /** Minutes until the magic bonus can be collected (0 = now). */
    public long magicBonusMinutes(long now) {
        return Math.max(0, (magicBonusAt - now + 59_999) / 60_000);
    }

    public int claimableQuests() {
        int n = 0;
        for (ObjectNode q : quests)
            if (q.path("claim").asInt() == 1)
                n++;
        return n;
    }
}

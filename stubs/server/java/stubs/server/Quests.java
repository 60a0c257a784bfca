// Stand-in game server for the app's tests and start command: quests, the league and VIP points.
package stubs.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Quests: the list (QUD), a claim (GQBC {index, isnoti}: answered GQD, or QUD from the inbox, then
 * UGE with the gems; a second claim is refused), progress at the table (QI; QC and an inbox notice
 * when a quest is done), the day's reset (QDU) and the table's quest panel (QD, pushed at PLAYGAME).
 * The league: LI, and PLAYGAME with isleague 1 (GTIFL, searching; JTFL, the opponent; then the
 * table's own entry); at the season's end LE to everyone and the prizes as league_noti notices. VIP:
 * VCD, and UVLP when the points change.
 * <p>
 * The table tells a played hand with {@link #onHandPlayed} (each round's end) and a played game
 * with {@link #onGamePlayed} (each game's end).
 */
public final class Quests {

    // ---- settings (system property at class load, or set the field)
    /** Length of a league season; the first ends this long after the server starts. */
    public static volatile long leagueSeconds = Long.getLong("standin.leagueSeconds", 7 * 24 * 3600L);
    /** League PLAYGAME: GTIFL (searching) to JTFL (the opponent found), and JTFL to the table (GTI). */
    public static volatile long leagueSearchMillis = Long.getLong("standin.leagueSearchMillis", 2_000L);
    public static volatile long leagueVsMillis = Long.getLong("standin.leagueVsMillis", 1_500L);

    static final int ERR_NOT_DONE = 1301, ERR_CLAIMED = 1302;
    /** The league game (LI's game: mode, bv, point) and the top multiplier (the app shows x1..x5). */
    static final int LEAGUE_MODE = 1, LEAGUE_POINT = 100, MAX_MULTIPLIER = 5;
    static final long LEAGUE_BV = 500;
    /** Prizes by rank: 1st, 2nd, 3rd in gold; ranks 4-10, 11-20, 21-30 in gold per league point. */
    static final long[] LEAGUE_REWARDS = {50_000, 25_000, 10_000, 100, 50, 25};
    static final int[] REWARD_RANKS = {1, 2, 3, 10, 20, 30};
    /** Gold per league point as the "pointmultiplyer" kind of league would pay it (LI Winnerreward). */
    static final long WINNER_REWARD = 100;
    /** VIP points for a played game and the extra for a won one (a claimed quest gives QuestDataBonus.VipPoint). */
    static final int VIP_GAME = 10, VIP_GAME_WIN = 10;
    static final String[] VIP_NAMES = {"Diamond", "Rhombus", "Trapezoid", "Hexagon", "Emerald", "Master"};

    /** When the running league season ends, epoch millis. */
    static long seasonEnd;
    /** The table whose quest panel a player was sent (QD), by player id: QDU goes there only. */
    private static final Map<String, String> questPanels = new HashMap<>();

    private Quests() {}

    static void register() {
        seasonEnd = System.currentTimeMillis() + leagueSeconds * 1000;
        questPanels.clear();
        StandInServer.on("QUD", r -> r.reply("QUD", list(r.player)));
        StandInServer.on("GQBC", Quests::claim);
        StandInServer.on("LI", r -> r.reply("LI", league(r.player)));
        StandInServer.on("VCD", r -> r.reply("VCD", vip(r.player)));
        // After Table.register(): league games go through here, every game on to the table's entry.
        StandInServer.on("PLAYGAME", Quests::playGame);
    }

    // ---- the table's hooks

    /** A hand (round) ended: the knock quest, and league points for a hand won at the league table. */
    public static void onHandPlayed(Player p, boolean won, boolean knocked) {
        if (p.computer)
            return;
        if (knocked)
            step(p, "knock");
        if (won && atLeagueTable(p)) {
            endSeasonIfDue();
            p.leaguePoints += p.leagueMultiplier;
        }
    }

    /** A game ended: the play and win quests, the league multiplier (up after a win, x1 after a loss), VIP points. */
    public static void onGamePlayed(Player p, boolean won) {
        if (p.computer)
            return;
        step(p, "play");
        if (won)
            step(p, "win");
        if (atLeagueTable(p))
            p.leagueMultiplier = won ? Math.min(MAX_MULTIPLIER, p.leagueMultiplier + 1) : 1;
        addVipPoints(p, VIP_GAME + (won ? VIP_GAME_WIN : 0));
    }

    // ---- quests

    /** The quest list (Quest objects) with today's time left. */
    static ArrayNode list(Player p) {
        refresh(p);
        ArrayNode a = StandInServer.JSON.createArrayNode();
        p.quests.forEach(a::add);
        return a;
    }

    /** One step on the player's quest of that name; QI tells the table, QC and a notice tell when it is done. */
    static void step(Player p, String name) {
        refresh(p);
        for (ObjectNode q : p.quests) {
            if (!q.path("quest").asText().equals(name) || q.path("claim").asInt() != -1)
                continue;
            int complete = q.path("complete").asInt() + 1;
            q.put("complete", complete);
            StandInServer.push(p, "QI", obj().put("questname", name).put("questincvalue", 1));
            if (complete >= q.path("total").asInt()) {
                q.put("claim", 1);
                StandInServer.push(p, "QC", obj().put("questname", name));
                notice(p, q);
            }
        }
    }

    /** GQBC {index, isnoti}: pays a done quest's gems once (claim 2); the list comes back as GQD, or QUD for the inbox. */
    private static void claim(Request r) {
        Player p = r.player;
        refresh(p);
        int index = r.data.path("index").asInt(-1);
        ObjectNode quest = null;
        for (ObjectNode q : p.quests)
            if (q.path("index").asInt() == index)
                quest = q;
        if (quest != null && quest.path("claim").asInt() == 2) {
            r.error(ERR_CLAIMED, "This quest reward has been claimed already.");
            return;
        }
        if (quest == null || quest.path("claim").asInt() != 1) {
            r.error(ERR_NOT_DONE, "This quest is not complete yet.");
            return;
        }
        quest.put("claim", 2);
        long gems = quest.path("gems").asLong();
        p.addGems(gems, "Quest Reward");
        p.inbox.removeIf(n -> isNotice(n, index));
        r.reply(r.data.path("isnoti").asInt() == 1 ? "QUD" : "GQD", list(p));
        r.reply("UGE", obj().put("gems", p.gems).put("gemsAdded", gems).put("tp", "Quest Reward"));
        addVipPoints(p, Http.config().path("config").path("QuestDataBonus").path("VipPoint").asInt(0));
    }

    /** Sets today's time left; on a new day the quests start over (QDU to the table's panel that has them). */
    private static void refresh(Player p) {
        LocalDate today = LocalDate.now();
        long left = Duration.between(LocalDateTime.now(), today.plusDays(1).atStartOfDay()).getSeconds();
        boolean newDay = p.questDay != null && !p.questDay.equals(today);
        p.questDay = today;
        for (ObjectNode q : p.quests) {
            q.put("lefttime", left);
            if (newDay)
                q.put("complete", 0).put("claim", -1);
        }
        if (newDay) {
            p.inbox.removeIf(n -> n.path("t").asText().equals("quest"));
            Table t = Table.of(p);
            if (t != null && t.id.equals(questPanels.get(p.id)))
                StandInServer.push(p, "QDU", obj());
        }
    }

    /** A done quest in the inbox: t "quest", type its index (the app claims it with GQBC isnoti 1). */
    private static void notice(Player p, ObjectNode q) {
        ObjectNode n = message(p, "quest", "Quest complete: " + q.path("title").asText() + ". Collect your reward.");
        n.put("_id", p.id + "-q" + q.path("index").asInt() + "-" + p.questDay).put("type", String.valueOf(q.path("index").asInt()))
                .put("un", "Quests").put("img", q.path("img").asText()).put("gems", q.path("gems").asInt());
        addNotice(p, n);
    }

    private static boolean isNotice(ObjectNode n, int index) {
        return n.path("t").asText().equals("quest") && n.path("type").asText().equals(String.valueOf(index));
    }

    // ---- the league

    /** PLAYGAME: a league game (isleague 1) searches and finds its opponent first; every game then goes to the table. */
    private static void playGame(Request r) {
        Player p = r.player;
        if (r.data.path("isleague").asInt() != 1) {
            Table.playGame(r);
            questPanel(p);
            return;
        }
        endSeasonIfDue();
        long bv = r.data.path("bv").asLong(LEAGUE_BV);
        if (p.leagueFreeGames > 0 && p.gold < bv) {
            r.error(3005, "You need " + bv + " gold to play the league.");
            return;
        }
        ArrayNode seats = StandInServer.JSON.createArrayNode();
        seats.addObject().put("si", 0).set("ui", playerInfo(p.id, p.name, p.picture, 0).put("clvl", p.level()));
        seats.addObject();
        r.reply("GTIFL", seats);
        StandInServer.schedule(leagueSearchMillis, () -> {
            if (p.client != r.client || Table.of(p) != null)
                return;
            // The table seats its computer player as its next table number says (Table.seatComputer).
            int number = Table.serial + 1;
            ObjectNode found = obj().put("si", 1);
            found.putObject("ui").put("si", 1).set("ui", playerInfo("c" + (2000 + number),
                    Table.BOT_NAMES[number % Table.BOT_NAMES.length], "img/avatar/" + (3 + number % 4) + ".png", 1));
            StandInServer.push(p, "JTFL", found);
            StandInServer.schedule(leagueVsMillis, () -> {
                if (p.client != r.client || Table.of(p) != null)
                    return;
                if (p.leagueFreeGames++ == 0)
                    p.addGold(bv, "League Free Game");
                Table.playGame(r);
                Table t = Table.of(p);
                if (t != null)
                    p.leagueTableId = t.id;
                questPanel(p);
            });
        });
    }

    /** LI: the leaderboard (top 30), the league's rules and prizes, the player's standing, the time left. */
    static ObjectNode league(Player p) {
        endSeasonIfDue();
        List<Player> ranked = ranking();
        ObjectNode d = obj();
        ArrayNode lb = d.putArray("lb");
        for (int i = 0; i < ranked.size() && i < REWARD_RANKS[REWARD_RANKS.length - 1]; i++) {
            Player each = ranked.get(i);
            ObjectNode e = lb.addObject().put("_id", each.id).put("pn", each.name).put("pp", each.picture).put("gold", each.gold)
                    .put("ccf", "img/flag/" + each.countryCode + ".png").put("league_point", each.leaguePoints).put("rank", i + 1);
            e.set("level", each.levelInfo());
        }
        ObjectNode info = d.putObject("leagueinfo");
        info.putArray("info")
                .add("Play the league table: one free game each season, then the entry fee.")
                .add("Each hand you win earns league points times your multiplier.")
                .add("A won league game raises the multiplier by one, up to x" + MAX_MULTIPLIER + "; a lost game sets it back to x1.")
                .add("When the league ends, ranks 1 to 3 win a fixed prize, ranks 4 to 30 gold per league point.")
                .add("Prizes arrive in your inbox.");
        info.put("Winnerreward", WINNER_REWARD).put("WinnerType", "fixpoint");
        ArrayNode reward = info.putArray("reward");
        for (long each : LEAGUE_REWARDS)
            reward.add(each);
        info.putObject("game").put("mode", LEAGUE_MODE).put("bv", LEAGUE_BV).put("point", LEAGUE_POINT);
        d.putObject("user_info").put("league_muliplier", p.leagueMultiplier).put("league_free_game", p.leagueFreeGames)
                .put("leaderboard_no", ranked.indexOf(p) + 1).put("pn", p.name).put("league_point", p.leaguePoints);
        d.put("time", Math.max(0, (seasonEnd - System.currentTimeMillis()) / 1000));
        return d;
    }

    /** At the season's end: prizes as league_noti notices, every standing back to zero, LE to everyone online. */
    static void endSeasonIfDue() {
        long now = System.currentTimeMillis();
        if (now < seasonEnd)
            return;
        while (seasonEnd <= now)
            seasonEnd += Math.max(1, leagueSeconds) * 1000;
        List<Player> ranked = ranking();
        for (int i = 0; i < ranked.size(); i++) {
            Player each = ranked.get(i);
            long gold = prize(i + 1, each.leaguePoints);
            ObjectNode n = message(each, "league_noti", gold > 0
                    ? "The league is over: you finished at rank " + (i + 1) + ". Collect your prize."
                    : "The league is over: you finished at rank " + (i + 1) + ".");
            addNotice(each, n.put("gold", gold));
        }
        for (Player each : StandInServer.players()) {
            each.leaguePoints = 0;
            each.leagueMultiplier = 1;
            each.leagueFreeGames = 0;
            StandInServer.push(each, "LE", obj());
        }
    }

    static long prize(int rank, int points) {
        for (int i = 0; i < REWARD_RANKS.length; i++)
            if (rank <= REWARD_RANKS[i])
                return i < 3 ? LEAGUE_REWARDS[i] : LEAGUE_REWARDS[i] * points;
        return 0;
    }

    /** Players with league points, most first. */
    static List<Player> ranking() {
        List<Player> ranked = new ArrayList<>();
        for (Player each : StandInServer.players())
            if (!each.computer && each.leaguePoints > 0)
                ranked.add(each);
        ranked.sort((a, b) -> b.leaguePoints - a.leaguePoints);
        return ranked;
    }

    private static boolean atLeagueTable(Player p) {
        Table t = Table.of(p);
        return t != null && t.id.equals(p.leagueTableId);
    }

    // ---- VIP

    /** VCD: the six VIP levels with their benefits (percent) and the player's level and points. */
    static ObjectNode vip(Player p) {
        ObjectNode d = obj();
        ArrayNode club = d.putArray("clubdata");
        for (int level = 1; level <= VIP_NAMES.length; level++) {
            ObjectNode row = club.addObject().put("lvl_name", VIP_NAMES[level - 1]);
            String storeExtra = String.valueOf((level - 1) * Stores.VIP_PERCENT);
            // daily: the VIP part of the daily bonus against the first day's bonus; magic: CMB pays the base times the level;
            // rfl: the stand-in pays no referral bonus.
            row.putObject("ben").put("gold", storeExtra).put("gems", storeExtra)
                    .put("daily", String.valueOf(Lobby.VIP_BONUS[level - 1] * 100 / Lobby.DAY_BONUS[0]))
                    .put("magic", String.valueOf((level - 1) * 100)).put("rfl", "0");
        }
        d.set("userlevel", p.vipInfo());
        d.putArray("title").add("VIP LEVEL").add("GOLD").add("GEMS").add("DAILY").add("MAGIC").add("REFERRAL");
        return d;
    }

    /** Adds VIP points and shows the new standing on the dashboard (UVLP). */
    static void addVipPoints(Player p, int points) {
        if (points <= 0)
            return;
        p.vipPoints += points;
        StandInServer.push(p, "UVLP", obj().set("vip_level", p.vipInfo()));
    }

    // ---- helpers

    /** QD: the quests for the table's quest panel, once the player sits at a table. */
    private static void questPanel(Player p) {
        Table t = Table.of(p);
        if (t == null || p.quests.isEmpty())
            return;
        questPanels.put(p.id, t.id);
        StandInServer.push(p, "QD", obj().set("Questdata", list(p)));
    }

    private static ObjectNode playerInfo(String uid, String name, String picture, int si) {
        return obj().put("uid", uid).put("pn", name).put("pp", picture).put("si", si).put("_iscom", 0);
    }

    /** A GameMessage from the game (as Lobby's welcome message). */
    private static ObjectNode message(Player to, String kind, String text) {
        return obj().put("_id", to.id + "-" + kind + "-" + System.nanoTime()).put("s", "admin").put("r", to.id)
                .put("type", kind).put("t", kind).put("un", "League").put("pp", "img/avatar/admin.png")
                .put("html", "").put("hmsg", "").put("img", "").put("gold", 0).put("gems", 0).put("msg", text)
                .put("is", 0).put("ip", 0).put("bname", "").put("bv", 0).put("ispromo", 0).put("tbid", "")
                .put("point", 0).put("mode", 0).put("totalgame", 0).put("playgame", 0);
    }

    /** Puts a notice at the top of the inbox and tells the player (NC, as Social's notices). */
    private static void addNotice(Player to, ObjectNode notice) {
        to.inbox.add(0, notice);
        to.unread++;
        ObjectNode nc = obj().put("count", to.unread);
        nc.putArray("offers");
        StandInServer.push(to, "NC", nc);
    }

    private static ObjectNode obj() {
        return StandInServer.JSON.createObjectNode();
    }
}

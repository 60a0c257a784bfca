// Stand-in game server for the app's tests and start command: the lobby and account requests.
package stubs.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Random;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Replies to the lobby's request codes from the players' state: login (SP), the dashboard poll (OFC),
 * profiles (MP, OUP, UUP, AFGI), settings (SU), inbox (ND), daily bonus (MDB, CDB), magic bonus (MB, CMB),
 * video rewards (VR), gold history (UGH), the screen log (TS) and the "more games" list (HTTP).
 */
public final class Lobby {

    static final long START_GOLD = 10_000, START_GEMS = 20, MAGIC_BONUS = 500, MAGIC_MINUTES = 60;
    /** Gold for a free-chips video when the app names no amount (the lobby's "500" video). */
    static final long VIDEO_REWARD = 500;
    /** Time from one magic bonus to the next; tests shorten it (the app counts it in whole minutes). */
    public static volatile long magicBonusMillis = Long.getLong("standin.magicBonusMillis", MAGIC_MINUTES * 60_000);
    /** The daily bonus tables; the start-up config announces the same ones (FC, FC_b, day_b, spinner). */
    static final long[] FRIEND_TIERS = {5, 10, 25, 50, 60, 80, 100};
    static final long[] FRIEND_BONUS = {100, 200, 400, 800, 1200, 1400, 1600};
    static final long[] DAY_BONUS = {250, 500, 750, 1200, 1500, 2000, 2500};
    static final long[] SPINNER_BONUS = {100, 200, 300, 400, 500, 600, 700, 800};
    /** Daily bonus per VIP level 1..6. */
    static final long[] VIP_BONUS = {0, 100, 250, 500, 1000, 2000};

    /** The table chat's quick messages (PML) under each language code of the lobby's language dialog. */
    static final Map<String, String[]> QUICK_MESSAGES = Map.of(
            "en", new String[]{"Good luck!", "Well played!", "Nice move!", "Thanks!", "Hurry up, please!"},
            "es", new String[]{"¡Buena suerte!", "¡Bien jugado!", "¡Buena jugada!", "¡Gracias!", "¡Date prisa, por favor!"},
            "fr", new String[]{"Bonne chance !", "Bien joué !", "Joli coup !", "Merci !", "Dépêche-toi, s'il te plaît !"},
            "de", new String[]{"Viel Glück!", "Gut gespielt!", "Schöner Zug!", "Danke!", "Beeil dich bitte!"},
            "it", new String[]{"Buona fortuna!", "Ben giocato!", "Bella mossa!", "Grazie!", "Sbrigati, per favore!"},
            "pt", new String[]{"Boa sorte!", "Bem jogado!", "Boa jogada!", "Obrigado!", "Depressa, por favor!"});

    private static final Random random = new Random();
    private static int serial;

    private Lobby() {}

    static void register() {
        StandInServer.on("SP", Lobby::login);
        StandInServer.on("OFC", r -> r.reply("OFC", counts(r.player)));
        StandInServer.on("MP", r -> r.reply("MP", r.player.profile(r.player)));
        StandInServer.on("OUP", Lobby::otherProfile);
        StandInServer.on("UUP", Lobby::updateProfile);
        StandInServer.on("AFGI", r -> r.player.socialPicture = r.data.path("image").asText());
        StandInServer.on("TS", Lobby::screen);
        StandInServer.on("SU", Lobby::settings);
        StandInServer.on("ND", Lobby::inbox);
        StandInServer.on("MDB", Lobby::dailyBonus);
        StandInServer.on("CDB", Lobby::collectDailyBonus);
        StandInServer.on("CMB", Lobby::collectMagicBonus);
        StandInServer.on("VR", Lobby::videoReward);
        StandInServer.on("UGH", r -> {
            ArrayNode history = StandInServer.JSON.createArrayNode();
            r.player.goldHistory.forEach(history::add);
            r.reply("UGH", history);
        });
    }

    /** GET BU + "moregames": the promoted games ({"data": [AppInfo]}) the settings' "more games" lists. */
    static ObjectNode moreGames() {
        ObjectNode d = obj();
        ArrayNode games = d.putArray("data");
        games.addObject().put("appname", "Solitaire").put("package", "com.gardevia.solitaire")
                .put("icon", "img/games/solitaire.png").put("status", 1);
        games.addObject().put("appname", "Spades").put("package", "com.gardevia.spades")
                .put("icon", "img/games/spades.png").put("status", 1);
        return d;
    }

    /** The second player, there from the start: a friend to find, chat with and invite. */
    static void seed() {
        serial = 0;
        Player p = newPlayer("guest", "stand-in-second-player", "Mira", "img/avatar/2.png");
        p.xp = 3_400;
        p.vipPoints = 600;
        p.addGems(20, "Gems Bonus");
        p.counters.put("thkp", 12L);
        p.counters.put("thkw", 7L);
    }

    static Player newPlayer(String loginType, String loginKey, String name, String picture) {
        serial++;
        Player p = new Player("u" + (1000 + serial), "PI" + (100000 + serial), loginType, loginKey,
                name.isEmpty() ? "Guest " + (1000 + serial) : name, picture.isEmpty() ? "img/avatar/1.png" : picture);
        p.addGold(START_GOLD, "Welcome Bonus");
        p.addGems(START_GEMS, "Welcome Bonus");
        p.magicBonusAt = System.currentTimeMillis();
        p.inbox.add(message(p, "admin", "Welcome! " + START_GOLD + " gold have been added to your balance."));
        p.unread = 1;
        long leftToday = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
        quest(p, "play", "Play 5 games", 5, 2, leftToday);
        quest(p, "win", "Win 3 games", 3, 3, leftToday);
        quest(p, "knock", "Knock 2 times", 2, 2, leftToday);
        StandInServer.add(p);
        return p;
    }

    /** SP: finds the player by login (or makes one), binds the connection and answers what the app saves. */
    private static void login(Request r) {
        String type = r.data.path("ult").asText();
        if (type.isEmpty())
            type = "guest";
        String key = r.data.path(type.equals("FB") ? "fid" : type.equals("google") ? "gid" : "player_id").asText();
        if (key.isEmpty()) {
            r.error(1002, "Login details are missing.");
            return;
        }
        Player p = null;
        for (Player each : StandInServer.players())
            if (each.loginType.equals(type) && each.loginKey.equals(key))
                p = each;
        if (p == null)
            p = newPlayer(type, key, r.data.path("pn").asText(), r.data.path("pp").asText());
        p.fid = r.data.path("fid").asText(p.fid);
        p.email = r.data.path("ue").asText(p.email);
        if (!r.data.path("cc").asText().isEmpty())
            p.countryCode = r.data.path("cc").asText().toLowerCase();
        if (!r.data.path("lc").asText().isEmpty())
            p.language = r.data.path("lc").asText();
        LocalDate today = LocalDate.now();
        if (!today.equals(p.lastLogin))
            p.loginStreak = today.minusDays(1).equals(p.lastLogin) ? p.loginStreak + 1 : 1;
        p.lastLogin = today;
        r.login(p);
        long now = System.currentTimeMillis();
        r.reply("SP", p.loginData(now).put("uid", p.id));
        r.reply("MB", obj().put("mbt", p.magicBonusMinutes(now)));
        r.reply("URMC", obj().put("count", p.unread));
    }

    /**
     * TS {sn}: the screen the app opened; the lobby (a new Dashboard) gets its magic box timer (MB), the table
     * chat's quick messages (PML: the app takes them only while a lobby is open) and the Hollywood unlock product (HTUL).
     */
    private static void screen(Request r) {
        r.player.screen = r.data.path("sn").asText();
        if (r.player.screen.contains("DASHBOARD")) {
            r.reply("MB", obj().put("mbt", r.player.magicBonusMinutes(System.currentTimeMillis())));
            ObjectNode quick = obj();
            QUICK_MESSAGES.forEach((language, lines) -> {
                ArrayNode list = quick.putArray(language);
                for (String line : lines)
                    list.add(line);
            });
            r.reply("PML", quick);
            Modes.loggedIn(r.player);
        }
        Social.screen(r);
    }

    /** SU {_ispush, lc}: the push setting (and the language it is sent with); answers the stored setting. */
    private static void settings(Request r) {
        Player p = r.player;
        p.pushEnabled = r.data.path("_ispush").asBoolean(p.pushEnabled);
        p.language = r.data.path("lc").asText(p.language);
        r.reply("SU", obj().put("_ispush", p.pushEnabled).put("lc", p.language));
    }

    /** OFC: the dashboard's badges. */
    private static ObjectNode counts(Player p) {
        int requests = 0, online = 0;
        for (Player each : StandInServer.players()) {
            if (each.friendRequests.contains(p.id))
                requests++;
            if (p.friends.contains(each.id) && each.online())
                online++;
        }
        return obj().put("count", p.unread).put("fr", requests).put("quest", p.claimableQuests())
                .put("online", online).put("gold", p.gold).put("gems", p.gems);
    }

    private static void otherProfile(Request r) {
        Player other = StandInServer.player(r.data.path("oppid").asText());
        if (other == null)
            r.error(1003, "Player not found.");
        else
            r.reply("OUP", other.profile(r.player));
    }

    /** UUP: name (pn), picture (pp: an uploaded path or an avatar), challenge setting (_ch), language (lc); answers the profile. */
    private static void updateProfile(Request r) {
        Player p = r.player;
        if (!r.data.path("pn").asText().trim().isEmpty())
            p.name = r.data.path("pn").asText().trim();
        if (!r.data.path("pp").asText().isEmpty())
            p.picture = r.data.path("pp").asText();
        // _ch 1 turns challenges off (the settings toggle, the challenge popup's "never"), 0 on.
        if (r.data.has("_ch"))
            p.challenges = r.data.path("_ch").asInt() == 0;
        if (!r.data.path("lc").asText().isEmpty())
            p.language = r.data.path("lc").asText();
        r.reply("UUP", p.profile(p));
    }

    /** ND: the inbox (GameMessage list, newest first); opening it reads everything. */
    private static void inbox(Request r) {
        ArrayNode list = StandInServer.JSON.createArrayNode();
        r.player.inbox.forEach(list::add);
        r.player.unread = 0;
        ObjectNode reply = StandInServer.envelope("ND", list);
        reply.put("errcode", 0);
        r.reply(reply);
    }

    /** MDB: today's daily bonus offer; once it was collected today, the error the app shows as an alert. */
    private static void dailyBonus(Request r) {
        Player p = r.player;
        if (LocalDate.now().equals(p.dailyBonusDay)) {
            r.error(1004, "The daily bonus has been collected already.");
            return;
        }
        int day = (Math.max(1, p.loginStreak) - 1) % DAY_BONUS.length;
        int tier = 0;
        while (tier < FRIEND_TIERS.length - 1 && FRIEND_TIERS[tier] < p.friends.size())
            tier++;
        int spinner = random.nextInt(SPINNER_BONUS.length);
        long vip = VIP_BONUS[p.vipLevel() - 1];
        p.dailyBonusOffered = DAY_BONUS[day] + FRIEND_BONUS[tier] + SPINNER_BONUS[spinner] + vip;
        r.reply("MDB", obj().put("friend", p.friends.size()).put("day", day).put("spinner_index", spinner)
                .put("freind_bonus", FRIEND_BONUS[tier]).put("day_bonus", DAY_BONUS[day])
                .put("spinner_bonus", SPINNER_BONUS[spinner]).put("vipBonus", vip).put("total", p.dailyBonusOffered));
    }

    /** CDB {isvideo}: collects the offered daily bonus, doubled after a video. */
    private static void collectDailyBonus(Request r) {
        Player p = r.player;
        if (p.dailyBonusOffered == 0) {
            r.error(1004, "The daily bonus has been collected already.");
            return;
        }
        long bonus = p.dailyBonusOffered * (r.data.path("isvideo").asInt() == 1 ? 2 : 1);
        p.addGold(bonus, "Daily Bonus");
        p.dailyBonusOffered = 0;
        p.dailyBonusDay = LocalDate.now();
        r.reply("CDB", obj().put("bonus", bonus));
        r.reply("UG", obj().put("tp", "Daily Bonus").put("goldAdded", bonus).put("gold", p.gold));
    }

    /** CMB {video}: the magic (hourly) bonus, once its timer ran out; doubled after a video. */
    private static void collectMagicBonus(Request r) {
        Player p = r.player;
        long now = System.currentTimeMillis();
        if (now < p.magicBonusAt) {
            r.error(1005, "The magic bonus is not ready yet.");
            return;
        }
        long bonus = MAGIC_BONUS * p.vipLevel() * (r.data.path("video").asBoolean() ? 2 : 1);
        p.addGold(bonus, "Magic Bonus");
        p.magicBonusAt = now + magicBonusMillis;
        r.reply("CMB", obj().put("ntime", p.magicBonusMinutes(now)).put("bonus", bonus));
        r.reply("UG", obj().put("tp", "Magic Bonus").put("goldAdded", bonus).put("gold", p.gold));
    }

    /** VR {vr, type}: gold for a watched video (without vr: the free-chips video's); the balance comes back as UG. */
    private static void videoReward(Request r) {
        Player p = r.player;
        long amount = r.data.path("vr").asLong(VIDEO_REWARD);
        String type = r.data.path("type").asText();
        String tp = type.startsWith("10%") ? "10% Extra Bonus Reward" : type.equals("Hourly Bonus") ? "Hourly Bonus" : "Video Reward";
        p.addGold(amount, tp);
        r.reply("UG", obj().put("tp", tp).put("goldAdded", amount).put("gold", p.gold));
    }

    private static ObjectNode message(Player to, String type, String text) {
        return obj().put("_id", to.id + "-m" + (to.inbox.size() + 1)).put("s", "admin").put("r", to.id)
                .put("type", type).put("t", type).put("un", "Support").put("pp", "img/avatar/admin.png")
                .put("html", "").put("hmsg", "").put("img", "").put("gold", 0).put("gems", 0).put("msg", text)
                .put("is", 0).put("ip", 0).put("bname", "").put("bv", 0).put("ispromo", 0).put("tbid", "")
                .put("point", 0).put("mode", 0).put("totalgame", 0).put("playgame", 0);
    }

    private static void quest(Player p, String quest, String title, int total, int gems, long leftSeconds) {
        p.quests.add(obj().put("quest", quest).put("title", title).put("total", total).put("gems", gems)
                .put("claim", -1).put("complete", 0).put("lefttime", leftSeconds).put("img", "img/quest/" + quest + ".png")
                .put("msg", title + " today.").put("index", p.quests.size()));
    }

    private static ObjectNode obj() {
        return StandInServer.JSON.createObjectNode();
    }
}

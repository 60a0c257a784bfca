// Stand-in game server for the app's tests and start command: the side games and the other table screens
// (the Hollywood betting table, live tables, tournaments, the gems mini games and the lotto).
package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * <ul>
 * <li>Hollywood: HTUL (the unlock product, pushed to each new lobby while locked), UHT (the unlock purchase),
 * SHG (the six bets) and TA (a bet: a card is drawn, its rank range is the outcome; the plus side wins
 * yes × bet when its range comes, the minus side wins the bet when it does not and loses no × bet when
 * it does).</li>
 * <li>Live tables: LOPT (the table settings one can sit down at), JTOGR (sits down: the card table's own
 * entry, {@link Table#open}), LOTS (tournaments filling up), RGR (closes the screen).</li>
 * <li>Tournaments of eight, two a table: LT (entry fees), PT (joins, the fee taken), TJ as computer players
 * fill the bracket, TIMER, then each round: the player's match is a card table ({@link Table#match}),
 * computer players' matches are decided after a while, SRJU as winners move on, TD between rounds,
 * WINTOUR and the prize to the champion; EGT leaves (refunded before the start).</li>
 * <li>Mini games (gems): SSAH Red/Black and SHLG High/Low (a fee, or free after a video up to the
 * config's TOTALFREEMINI a day), UserTurn / UserTurnHILO judged against the drawn card, CWA / CWAHILO
 * pays the ladder's level (UGE).</li>
 * <li>Lotto: five draws on a clock (sales, closed, results); GLL, LTD (the draw), OTN (a ticket, its
 * number chosen), LLTI (the last results); each draw picks one of its numbers, holders share nothing:
 * each wins the draw's prize.</li>
 * </ul>
 */
public final class Modes {

    // ---- settings (system property at class load, or set the field)
    /** New players start with the Hollywood table unlocked (else it is bought: HTUL / UHT). */
    public static volatile boolean hollywoodUnlocked = Boolean.getBoolean("standin.hollywoodUnlocked");
    /** Gems a mini game costs. */
    public static volatile long miniGameGems = Long.getLong("standin.miniGameGems", 10L);
    /** Between two computer players joining a filling tournament. */
    public static volatile long botJoinMillis = Long.getLong("standin.botJoinMillis", 1_500L);
    /** How long a match between two computer players lasts. */
    public static volatile long botMatchMillis = Long.getLong("standin.botMatchMillis", 20_000L);
    /** The tournament's countdown (TIMER) before a round's tables open, in seconds. */
    public static volatile long tournamentTimerSeconds = Long.getLong("standin.tournamentTimer", 5L);
    /** A lotto draw: ticket sales, then closed, then its results stand until the next draw, in seconds. */
    public static volatile long lottoSalesSeconds = Long.getLong("standin.lottoSales", 600L),
            lottoClosedSeconds = Long.getLong("standin.lottoClosed", 60L),
            lottoResultSeconds = Long.getLong("standin.lottoResults", 120L);

    static final String HOLLYWOOD_INAPP = "hollywoodtable", HOLLYWOOD_PACK = "hollywood1";
    static final String[] SLOTS = {"A", "B", "C", "D", "E", "F"};
    static final String[] SLOT_NAMES = {"Ace", "2 to 4", "5 to 7", "8 to 10", "Jack or Queen", "King"};
    /** The ranks each slot takes; the odds below follow their share of the 13 ranks. */
    static final int[] SLOT_LOW = {1, 2, 5, 8, 11, 13}, SLOT_HIGH = {1, 4, 7, 10, 12, 13};
    static final String[] YES = {"11.0", "3.0", "3.0", "3.0", "5.0", "11.0"}, NO = {"12.5", "3.5", "3.5", "3.5", "5.5", "12.5"};

    static final long[][] LIVE_TABLES = {{100, 1, 100}, {500, 2, 100}, {1000, 3, 150}, {5000, 1, 200}};
    /** Tournament entry fee and prize; the point target of its tables. */
    static final long[][] TOURNAMENT_FEES = {{100, 700}, {500, 3500}, {1000, 7000}, {5000, 35000}};
    static final int TOURNAMENT_POINT = 50, TOURNAMENT_SIZE = 8;

    /** The ladder's gems per level. */
    static final long[] MINI_PRIZES = {15, 25, 40, 70, 120, 200};
    static final int MINI_TRIES = 3;
    static final String SPADES = "S", HEARTS = "H";

    static final String[] LOTTO_NAMES = {"BUMPER DRAW", "JACKPOT POOL", "MEGA MILLION", "LOTTO TEXAS", "DAILY GRAND"};
    static final int[] LOTTO_PRICE = {100, 500, 1000, 2000, 5000};
    static final int[] LOTTO_PRIZE = {5000, 25000, 50000, 100000, 250000};
    static final int LOTTO_NUMBERS = 50, LOTTO_MAX_TICKETS = 5;

    private static final Random random = new Random();
    private static final Set<String> hollywoodOrders = new HashSet<>(), hollywoodVisited = new HashSet<>();
    private static final Map<String, Tournament> tournaments = new LinkedHashMap<>();
    private static final Map<String, MiniGame> miniGames = new HashMap<>();
    private static final Map<String, Draw> draws = new HashMap<>();
    /** The last drawn round of each lotto. */
    private static final Map<Integer, Draw> lastResults = new HashMap<>();
    private static long lottoStart;
    private static int serial;

    private Modes() {}

    static void register() {
        hollywoodOrders.clear();
        hollywoodVisited.clear();
        tournaments.clear();
        miniGames.clear();
        draws.clear();
        lastResults.clear();
        lottoStart = System.currentTimeMillis();
        serial = 0;
        StandInServer.on("UHT", Modes::unlockHollywood);
        StandInServer.on("SHG", Modes::showHollywood);
        StandInServer.on("TA", Modes::bet);
        StandInServer.on("LOPT", r -> r.reply("LOPT", obj().set("table", liveTables())));
        StandInServer.on("JTOGR", Modes::sitDown);
        StandInServer.on("LOTS", r -> r.reply("LOTS", obj().set("table", fillingTournaments())));
        StandInServer.on("RGR", r -> r.reply("RGR", obj()));
        StandInServer.on("LT", Modes::tournamentFees);
        StandInServer.on("PT", Modes::joinTournament);
        StandInServer.on("EGT", Modes::leaveTournament);
        StandInServer.on("SSAH", r -> startMiniGame(r, true));
        StandInServer.on("SHLG", r -> startMiniGame(r, false));
        StandInServer.on("UserTurn", Modes::redBlack);
        StandInServer.on("UserTurnHILO", Modes::highLow);
        StandInServer.on("CWA", Modes::collect);
        StandInServer.on("CWAHILO", Modes::collect);
        StandInServer.on("GLL", r -> r.reply("GLL", contests(r.player)));
        StandInServer.on("LTD", Modes::drawDetails);
        StandInServer.on("OTN", Modes::buyTicket);
        StandInServer.on("LLTI", Modes::results);
    }

    /** A new lobby (TS): the Hollywood unlock product (HTUL) while the player's table is locked. */
    static void loggedIn(Player p) {
        if (!p.hollywood)
            StandInServer.push(p, "HTUL", obj().put("inapp", HOLLYWOOD_INAPP).put("_id", HOLLYWOOD_PACK));
    }

    // ---- Hollywood

    /**
     * UHT {packid, inapp, receiptData, orderId, receiptSignature}: the receipt must be a purchase of the
     * unlock product with the same order id; the table is then unlocked, once per order.
     */
    private static void unlockHollywood(Request r) {
        ObjectNode receipt;
        try {
            receipt = (ObjectNode) StandInServer.JSON.readTree(r.data.path("receiptData").asText());
        } catch (Exception e) {
            receipt = null;
        }
        String orderId = r.data.path("orderId").asText();
        if (receipt == null || orderId.isEmpty() || !HOLLYWOOD_PACK.equals(r.data.path("packid").asText())
                || !HOLLYWOOD_INAPP.equals(r.data.path("inapp").asText())
                || !HOLLYWOOD_INAPP.equals(receipt.path("productId").asText())
                || !orderId.equals(receipt.path("orderId").asText())) {
            r.error(1010, "The purchase could not be verified.");
            return;
        }
        if (!hollywoodOrders.add(r.player.id + "/" + orderId))
            return;
        r.player.hollywood = true;
        r.reply("UHT", obj().put("inapp", HOLLYWOOD_INAPP));
    }

    /** SHG: the six bets, each with its plus (yes) and minus (no) odds. */
    private static void showHollywood(Request r) {
        if (!r.player.hollywood) {
            r.error(1300, "Unlock the Hollywood table in the lobby first.");
            return;
        }
        ObjectNode d = obj().put("isfirst", hollywoodVisited.add(r.player.id) ? 1 : 0);
        ArrayNode rows = d.putArray("data");
        for (int i = 0; i < SLOTS.length; i++)
            rows.addObject().put("_id", SLOTS[i]).put("name", SLOT_NAMES[i]).put("yes", YES[i]).put("no", NO[i]).put("type", SLOTS[i]);
        r.reply("SHG", d);
    }

    /** TA {type, bet, action}: action 1 bets on the slot's range (plus side), 0 against it (minus side). */
    private static void bet(Request r) {
        Player p = r.player;
        int slot = List.of(SLOTS).indexOf(r.data.path("type").asText());
        long bet = r.data.path("bet").asLong();
        int action = r.data.path("action").asInt();
        if (!p.hollywood || slot < 0 || bet <= 0 || (action != 0 && action != 1)) {
            r.error(1301, "This bet is not possible.");
            return;
        }
        double yes = Double.parseDouble(YES[slot]), no = Double.parseDouble(NO[slot]);
        if (p.gold < (action == 1 ? bet : bet + Math.round(no * bet))) {
            r.error(1302, "You do not have enough gold for this bet.");
            return;
        }
        String card = Melds.shuffled(random).get(0);
        int rank = Melds.rank(card), landed = 0;
        while (rank < SLOT_LOW[landed] || rank > SLOT_HIGH[landed])
            landed++;
        boolean hit = landed == slot;
        boolean won = action == 1 ? hit : !hit;
        long gold = won ? (action == 1 ? Math.round(yes * bet) : bet) : -(action == 1 ? bet : Math.round(no * bet));
        long afterStake = p.gold - bet;
        p.addGold(gold, won ? "Hollywood Win" : "Hollywood Loss");
        r.reply("TA", obj().put("opencardtype", SLOTS[landed]).put("win", won ? 1 : 0).put("gold", gold)
                .put("upgold", p.gold).put("action", action).put("rcard", card).put("bet", bet).put("betcutgold", afterStake));
        r.reply("UG", obj().put("tp", "Hollywood").put("goldAdded", gold).put("gold", p.gold));
    }

    // ---- live tables

    /** The table settings one can sit down at (GameSummary rows, no one waiting: the table's own computer player joins). */
    private static ArrayNode liveTables() {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        for (int i = 0; i < LIVE_TABLES.length; i++)
            a.addObject().put("_id", "L" + (i + 1)).put("bv", LIVE_TABLES[i][0]).put("mode", LIVE_TABLES[i][1])
                    .put("point", LIVE_TABLES[i][2]).put("ap", 0).putArray("pi");
        return a;
    }

    /** JTOGR {tbid, type, si}: sits down at a table of that row's settings (GTI, then the game). */
    private static void sitDown(Request r) {
        int row = List.of("L1", "L2", "L3", "L4").indexOf(r.data.path("tbid").asText());
        if (row < 0) {
            r.error(1115, "This table is no longer available.");
            return;
        }
        if (Table.of(r.player) != null) {
            r.error(1116, "You are already playing at a table.");
            return;
        }
        Table.open(r, obj().put("bv", LIVE_TABLES[row][0]).put("mode", LIVE_TABLES[row][1])
                .put("point", LIVE_TABLES[row][2]).put("isPrivate", false));
    }

    // ---- tournaments

    /** A tournament of eight: round 1 four tables (groups 0-3), round 2 two, round 3 the final; two a table. */
    private static final class Tournament {
        final String id;
        final long bv, winbv;
        final int mode;
        /** The players of each round by place (group × 2 + seat); round 4 holds the champion. */
        final Player[][] rounds = {new Player[8], new Player[4], new Player[2], new Player[1]};
        /** Each round's tables (group → table id, "" before it opens) and winners' ids. */
        final String[][] tableIds = {{"", "", "", ""}, {"", ""}, {""}}, winners = {{"", "", "", ""}, {"", ""}, {""}};
        final Set<Player> out = new HashSet<>();
        int round, open;
        boolean filling;

        Tournament(String id, long bv, long winbv, int mode) {
            this.id = id;
            this.bv = bv;
            this.winbv = winbv;
            this.mode = mode;
        }

        int count() {
            int n = 0;
            for (Player p : rounds[0])
                if (p != null)
                    n++;
            return n;
        }

        /** The humans still in it: told of its changes. */
        List<Player> watchers() {
            List<Player> list = new ArrayList<>();
            for (Player p : rounds[0])
                if (p != null && !p.computer && !out.contains(p))
                    list.add(p);
            return list;
        }

        void tell(String en, ObjectNode data) {
            for (Player p : watchers())
                StandInServer.push(p, en, data);
        }
    }

    /** LT: the entry fees of two-player tournaments (none of three: the card table seats two). */
    private static void tournamentFees(Request r) {
        ObjectNode d = obj().put("mode", 1);
        ArrayNode two = d.putArray("bootvalue2");
        for (long[] fee : TOURNAMENT_FEES)
            two.addObject().put("bv", fee[0]).put("winbv", fee[1]);
        d.putArray("bootvalue3");
        r.reply("LT", d);
    }

    /** PT {bv, mode, ms, touId, winbv}: the fee is taken and the player placed in a filling tournament. */
    private static void joinTournament(Request r) {
        Player p = r.player;
        long[] fee = null;
        for (long[] f : TOURNAMENT_FEES)
            if (f[0] == r.data.path("bv").asLong())
                fee = f;
        if (r.data.path("ms").asInt(2) != 2 || fee == null) {
            r.error(1501, "Only two-player tournaments are played here.");
            return;
        }
        for (Tournament t : tournaments.values())
            if (t.watchers().contains(p)) {
                r.error(1502, "You are already in a tournament.");
                return;
            }
        if (p.gold < fee[0]) {
            r.error(3005, "You need " + fee[0] + " gold to join this tournament.");
            return;
        }
        Tournament t = tournaments.get(r.data.path("touId").asText());
        if (t == null || !t.filling || t.bv != fee[0])
            for (Tournament each : tournaments.values())
                if (each.filling && each.bv == fee[0])
                    t = each;
        if (t == null || !t.filling || t.bv != fee[0]) {
            t = new Tournament("TOU" + (++serial), fee[0], fee[1], 1);
            t.filling = true;
            tournaments.put(t.id, t);
            Tournament filling = t;
            StandInServer.schedule(botJoinMillis, () -> addComputer(filling));
        }
        p.addGold(-t.bv, "Tournament Fee");
        int place = seat(t, p);
        r.reply("TD", tournamentData(t));
        r.reply("UG", obj().put("tp", "Tournament Fee").put("goldAdded", -t.bv).put("gold", p.gold));
        for (Player other : t.watchers())
            if (other != p)
                StandInServer.push(other, "TJ", obj().set("ui", entry(p, place)));
    }

    private static int seat(Tournament t, Player p) {
        int place = 0;
        while (t.rounds[0][place] != null)
            place++;
        t.rounds[0][place] = p;
        return place;
    }

    /** A computer player joins (TJ) until the tournament is full; then its countdown (TIMER) and round 1. */
    private static void addComputer(Tournament t) {
        if (!t.filling || tournaments.get(t.id) != t || t.watchers().isEmpty())
            return;
        int n = ++serial;
        Player bot = new Player("c" + (5000 + n), "PC" + (500000 + n), "guest", "stand-in-tournament-" + n,
                Table.BOT_NAMES[n % Table.BOT_NAMES.length], "img/avatar/" + (3 + n % 4) + ".png");
        bot.computer = true;
        bot.xp = 1_500;
        StandInServer.add(bot);
        int place = seat(t, bot);
        t.tell("TJ", obj().set("ui", entry(bot, place)));
        if (t.count() < TOURNAMENT_SIZE) {
            StandInServer.schedule(botJoinMillis, () -> addComputer(t));
            return;
        }
        t.filling = false;
        nextRound(t, 0);
    }

    /** TIMER, then after the countdown the round's tables open. */
    private static void nextRound(Tournament t, long delay) {
        StandInServer.schedule(delay, () -> {
            t.tell("TIMER", obj().put("time", tournamentTimerSeconds));
            StandInServer.schedule(tournamentTimerSeconds * 1000 + 500, () -> playRound(t));
        });
    }

    /** Each table of the round: a card table when a player sits at it, else decided after botMatchMillis. */
    private static void playRound(Tournament t) {
        int r = t.round;
        Player[] players = t.rounds[r];
        t.open = players.length / 2;
        for (int group = 0; group < players.length / 2; group++) {
            Player a = players[2 * group], b = players[2 * group + 1];
            int g = group;
            // A player who left the tournament loses his table.
            if (t.out.contains(a) || t.out.contains(b)) {
                t.tableIds[r][g] = "B" + (++serial);
                won(t, r, g, t.out.contains(a) ? b : a);
            } else if (a.computer && b.computer) {
                t.tableIds[r][g] = "B" + (++serial);
                StandInServer.schedule(botMatchMillis + random.nextInt(5_000), () -> won(t, r, g, random.nextBoolean() ? a : b));
            } else {
                Table table = Table.match(a.computer ? b : a, a.computer ? a : b, t.mode, TOURNAMENT_POINT, winner -> won(t, r, g, winner));
                t.tableIds[r][g] = table.id;
            }
        }
    }

    /** A table's winner moves on (SRJU); its loser is out. When the round is over, the next one starts, or the final's winner takes the prize. */
    private static void won(Tournament t, int r, int group, Player winner) {
        if (!t.winners[r][group].isEmpty())
            return;
        Player loser = t.rounds[r][2 * group] == winner ? t.rounds[r][2 * group + 1] : t.rounds[r][2 * group];
        t.winners[r][group] = winner.id;
        t.out.add(loser);
        t.rounds[r + 1][group] = winner;
        if (r < 2) {
            t.tell("SRJU", obj().put("status", r + 2).put("group", group / 2).put("si", group % 2)
                    .put("pn", winner.name).put("uid", winner.id).put("pp", winner.picture));
            // The winner back from his table sees the bracket again (it opens the tournament screen).
            if (!winner.computer)
                StandInServer.schedule(Table.resultMillis, () -> StandInServer.push(winner, "TD", tournamentData(t)));
        }
        if (--t.open > 0)
            return;
        t.round++;
        if (t.round < 3) {
            nextRound(t, Table.resultMillis + 1_000);
            return;
        }
        winner.addGold(t.winbv, "Tournament Win");
        tournaments.remove(t.id);
        if (winner.computer)
            return;
        ObjectNode e = obj().put("en", "WINTOUR").put("winbv", t.winbv);
        e.set("data", obj().put("pp", winner.picture).put("pn", winner.name).put("uid", winner.id));
        e.set("tourdata", tournamentData(t));
        StandInServer.schedule(Table.resultMillis, () -> {
            StandInServer.push(winner, e);
            StandInServer.push(winner, "UG", obj().put("tp", "Tournament Win").put("goldAdded", t.winbv).put("gold", winner.gold));
        });
    }

    /** EGT {touId}: before the start the fee comes back; later the player gives up his place. EGT to all in it. */
    private static void leaveTournament(Request r) {
        Player p = r.player;
        Tournament t = tournaments.get(r.data.path("touId").asText());
        int place = t == null ? -1 : Arrays.asList(t.rounds[0]).indexOf(p);
        if (place < 0 || t.out.contains(p)) {
            r.error(1503, "You are not in this tournament.");
            return;
        }
        List<Player> told = t.watchers();
        // Where he is now: his place in the round the tournament is at (status 1, 2 or 3).
        int r0 = t.filling ? 0 : Math.min(t.round, 2);
        int at = Math.max(0, Arrays.asList(t.rounds[r0]).indexOf(p));
        ObjectNode d = obj().put("uid", p.id).put("status", r0 + 1).put("si", at % 2).put("pp", p.picture).put("group", at / 2);
        if (t.filling) {
            t.rounds[0][place] = null;
            p.addGold(t.bv, "Tournament Refund");
            if (t.watchers().isEmpty())
                tournaments.remove(t.id);
        } else {
            t.out.add(p);
        }
        r.reply("EGT", d);
        for (Player other : told)
            if (other != p)
                StandInServer.push(other, "EGT", d);
        if (t.filling)
            r.reply("UG", obj().put("tp", "Tournament Refund").put("goldAdded", t.bv).put("gold", p.gold));
    }

    /** A player as the bracket shows him. */
    private static ObjectNode entry(Player p, int place) {
        return obj().put("uid", p.id).put("pn", p.name).put("pp", p.picture).put("group", place / 2).put("si", place % 2)
                .put("_iscom", p.computer ? 1 : 0).put("clvl", p.level());
    }

    /** TD's data: the bracket; a later round is listed once it has a player. */
    private static ObjectNode tournamentData(Tournament t) {
        ObjectNode d = obj().put("_id", t.id).put("ms", 2).put("bv", t.bv).put("winbv", t.winbv).put("mode", t.mode);
        for (int r = 0; r < 3; r++) {
            ArrayNode tables = d.putArray("round" + (r + 1));
            boolean any = false;
            for (Player p : t.rounds[r])
                any |= p != null;
            if (r > 0 && !any)
                continue;
            for (int group = 0; group < t.rounds[r].length / 2; group++) {
                ObjectNode table = tables.addObject().put("tbid", t.tableIds[r][group]).put("winid", t.winners[r][group]);
                ArrayNode players = table.putArray("player");
                for (int si = 0; si < 2; si++) {
                    Player p = t.rounds[r][2 * group + si];
                    players.add(p == null ? obj() : entry(p, r == 2 ? si : 2 * group + si));
                }
            }
        }
        return d;
    }

    /** LOTS: the tournaments still filling (TournamentInfo rows). */
    private static ArrayNode fillingTournaments() {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        for (Tournament t : tournaments.values()) {
            if (!t.filling)
                continue;
            ObjectNode row = a.addObject().put("_id", t.id).put("bv", t.bv).put("winbv", t.winbv).put("point", TOURNAMENT_POINT)
                    .put("mode", t.mode).put("ms", 2).put("count", t.count()).put("minpoint", 0).put("baglimit", 0);
            row.set("round1", tournamentData(t).get("round1"));
        }
        return a;
    }

    // ---- mini games

    /** A mini game in play: its deck, the ladder level reached (-1 none), the chances left and, for Red/Black, the two piles. */
    private static final class MiniGame {
        final String id;
        final boolean redBlack;
        final List<String> deck = Melds.shuffled(random);
        final List<String> spades = new ArrayList<>(), hearts = new ArrayList<>();
        int level = -1, tries = MINI_TRIES;
        String open = "";
        boolean over;

        MiniGame(String id, boolean redBlack) {
            this.id = id;
            this.redBlack = redBlack;
        }
    }

    /** SSAH (Red/Black) / SHLG (High/Low) {IsFree, IsQuest}: a new game for the fee, or free after a video. */
    private static void startMiniGame(Request r, boolean redBlack) {
        Player p = r.player;
        boolean free = r.data.path("IsFree").asBoolean(false);
        if (free) {
            LocalDate today = LocalDate.now();
            if (!today.equals(p.freeMiniGameDay)) {
                p.freeMiniGameDay = today;
                p.freeMiniGames = 0;
            }
            if (p.freeMiniGames >= Http.config().path("config").path("TOTALFREEMINI").asInt(0)) {
                r.error(1401, "You have played all of today's free games.");
                return;
            }
            p.freeMiniGames++;
        } else if (p.gems < miniGameGems) {
            r.error(1402, "You need " + miniGameGems + " gems to play.");
            return;
        } else {
            p.addGems(-miniGameGems, "Mini Game");
        }
        MiniGame g = new MiniGame("M" + (++serial), redBlack);
        miniGames.put(p.id, g);
        ObjectNode d = obj().put("gid", g.id).put("play_try", g.tries).put("gems", p.gems);
        ArrayNode prizes = d.putArray("level");
        for (long prize : MINI_PRIZES)
            prizes.add(prize);
        if (redBlack) {
            d.put("spade_type", SPADES).put("heart_type", HEARTS);
        } else {
            g.open = g.deck.remove(g.deck.size() - 1);
            d.put("card", g.open);
        }
        r.reply(redBlack ? "SSAH" : "SHLG", d);
    }

    private static MiniGame game(Request r, boolean redBlack, String id) {
        MiniGame g = miniGames.get(r.player.id);
        if (g == null || g.over || g.redBlack != redBlack || !g.id.equals(id)) {
            r.error(1403, "This game is over.");
            return null;
        }
        return g;
    }

    /** A guess: right climbs the ladder (its top ends the game), wrong costs a chance and the level reached. */
    private static void judge(MiniGame g, boolean right) {
        if (right) {
            g.level++;
            g.over = g.level == MINI_PRIZES.length - 1;
        } else {
            g.level = -1;
            g.tries--;
            g.over = g.tries == 0;
        }
    }

    /** UserTurn {type, id}: the colour of the next card, S (black) or H (red); it goes onto its colour's pile. */
    private static void redBlack(Request r) {
        MiniGame g = game(r, true, r.data.path("id").asText());
        String guess = r.data.path("type").asText();
        if (g == null)
            return;
        if (!guess.equals(SPADES) && !guess.equals(HEARTS)) {
            r.error(1404, "Choose the spades or the hearts pile.");
            return;
        }
        String card = g.deck.remove(g.deck.size() - 1);
        String suit = Melds.suit(card);
        String colour = suit.equals("s") || suit.equals("c") ? SPADES : HEARTS;
        judge(g, colour.equals(guess));
        ObjectNode d = obj().put("win_type", colour.equals(guess) ? "W" : "L").put("win_index", g.level).put("play_try", g.tries)
                .put("type", colour).put("card", card).put("isover", g.over);
        d.set("spades_deck", strings(g.spades));
        d.set("heart_deck", strings(g.hearts));
        (colour.equals(SPADES) ? g.spades : g.hearts).add(card);
        r.reply("UserTurn", d);
    }

    /** UserTurnHILO {type: 1 higher, 0 lower, id}: the next card against the open one; the same rank is wrong. */
    private static void highLow(Request r) {
        MiniGame g = game(r, false, r.data.path("id").asText());
        int guess = r.data.path("type").asInt(-1);
        if (g == null)
            return;
        if (guess != 0 && guess != 1) {
            r.error(1404, "Choose higher or lower.");
            return;
        }
        String card = g.deck.remove(g.deck.size() - 1);
        int diff = Melds.rank(card) - Melds.rank(g.open);
        boolean right = guess == 1 ? diff > 0 : diff < 0;
        g.open = card;
        judge(g, right);
        r.reply("UserTurnHILO", obj().put("win_type", right ? "W" : "L").put("win_index", g.level).put("play_try", g.tries)
                .put("isover", g.over).put("card", card));
    }

    /** CWA / CWAHILO {gid, IsQuest}: the game ends and its level's gems are paid (UGE). */
    private static void collect(Request r) {
        Player p = r.player;
        MiniGame g = miniGames.get(p.id);
        if (g == null || !g.id.equals(r.data.path("gid").asText())) {
            r.error(1403, "This game is over.");
            return;
        }
        miniGames.remove(p.id);
        long amount = g.level >= 0 ? MINI_PRIZES[g.level] : 0;
        if (amount > 0)
            p.addGems(amount, "Mini Game Win");
        r.reply(r.en, obj().put("win_amonut", amount));
        if (amount > 0)
            r.reply("UGE", obj().put("gems", p.gems).put("gemsAdded", amount).put("tp", "Mini Game Win"));
    }

    // ---- lotto

    /** One round of a lotto: its numbers' holders and, once drawn, the winning number. */
    private static final class Draw {
        final int lotto;
        final long round;
        final Map<Integer, Player> holders = new LinkedHashMap<>();
        final Set<Player> watchers = new HashSet<>();
        int winning;
        boolean drawn, closedTold;

        Draw(int lotto, long round) {
            this.lotto = lotto;
            this.round = round;
        }

        List<Integer> numbersOf(Player p) {
            List<Integer> list = new ArrayList<>();
            holders.forEach((n, h) -> {
                if (h == p)
                    list.add(n);
            });
            return list;
        }
    }

    private static long cycleMillis() {
        return (lottoSalesSeconds + lottoClosedSeconds + lottoResultSeconds) * 1000;
    }

    /** Milliseconds into lotto i's current round; the five lottos run a fifth of a round apart. */
    private static long phase(int lotto, long now) {
        return Math.floorMod(now - lottoStart + lotto * cycleMillis() / LOTTO_NAMES.length, cycleMillis());
    }

    /** Lotto i's current round (created with a few computer players' tickets); an ended round is drawn first. */
    private static Draw draw(int lotto, long now) {
        long round = Math.floorDiv(now - lottoStart + lotto * cycleMillis() / LOTTO_NAMES.length, cycleMillis());
        Draw d = draws.get(lotto + "/" + round);
        if (d == null) {
            d = new Draw(lotto, round);
            draws.put(lotto + "/" + round, d);
            for (int i = 0; i < 3; i++) {
                int n = 1 + random.nextInt(LOTTO_NUMBERS);
                Player bot = new Player("c" + (7000 + lotto * 10 + i), "PC" + (700000 + lotto * 10 + i), "guest",
                        "stand-in-lotto-" + lotto + "-" + i, Table.BOT_NAMES[(lotto + i) % Table.BOT_NAMES.length],
                        "img/avatar/" + (3 + i) + ".png");
                bot.computer = true;
                d.holders.putIfAbsent(n, bot);
            }
            Draw created = d;
            long untilResult = cycleMillis() - lottoResultSeconds * 1000 - phase(lotto, now);
            StandInServer.schedule(Math.max(0, lottoSalesSeconds * 1000 - phase(lotto, now)), () -> closeSales(created));
            StandInServer.schedule(Math.max(0, untilResult), () -> drawNumber(created));
        }
        return d;
    }

    private static String status(int lotto, long now) {
        long at = phase(lotto, now);
        return at < lottoSalesSeconds * 1000 ? "running" : at < (lottoSalesSeconds + lottoClosedSeconds) * 1000 ? "closed" : "over";
    }

    /** Seconds left in the current phase. */
    private static long secondsLeft(int lotto, long now) {
        long at = phase(lotto, now);
        long end = at < lottoSalesSeconds * 1000 ? lottoSalesSeconds * 1000
                : at < (lottoSalesSeconds + lottoClosedSeconds) * 1000 ? (lottoSalesSeconds + lottoClosedSeconds) * 1000 : cycleMillis();
        return (end - at + 999) / 1000;
    }

    /** At the end of sales the players who opened the draw get it again (now closed: the result countdown). */
    private static void closeSales(Draw d) {
        for (Player p : d.watchers)
            StandInServer.push(p, "LTD", drawData(d, p, System.currentTimeMillis()));
    }

    /** The winning number is drawn from the lotto's numbers; each holder of it wins the prize. */
    private static void drawNumber(Draw d) {
        if (d.drawn)
            return;
        d.drawn = true;
        d.winning = 1 + random.nextInt(LOTTO_NUMBERS);
        lastResults.put(d.lotto, d);
        Player winner = d.holders.get(d.winning);
        if (winner != null && !winner.computer) {
            winner.addGold(LOTTO_PRIZE[d.lotto], "Lotto Win");
            StandInServer.push(winner, "UG", obj().put("tp", "Lotto Win").put("goldAdded", LOTTO_PRIZE[d.lotto]).put("gold", winner.gold));
        }
    }

    private static int lotto(Request r) {
        int lotto = List.of("lotto1", "lotto2", "lotto3", "lotto4", "lotto5").indexOf(r.data.path("ltid").asText());
        if (lotto < 0)
            r.error(1601, "This lotto does not exist.");
        return lotto;
    }

    /** GLL: the five lottos (Contest rows); over: the last draw's results stand. */
    private static ArrayNode contests(Player p) {
        long now = System.currentTimeMillis();
        ArrayNode a = StandInServer.JSON.createArrayNode();
        for (int i = 0; i < LOTTO_NAMES.length; i++) {
            Draw d = draw(i, now);
            Set<Player> players = new HashSet<>(d.holders.values());
            a.addObject().put("_id", "lotto" + (i + 1)).put("name", LOTTO_NAMES[i]).put("tikit", LOTTO_NUMBERS)
                    .put("amt", LOTTO_PRICE[i]).put("wamt", LOTTO_PRIZE[i]).put("status", status(i, now))
                    .put("lsd", String.valueOf(now - phase(i, now))).put("led", String.valueOf(now - phase(i, now) + lottoSalesSeconds * 1000))
                    .put("over", status(i, now).equals("over")).put("pcount", players.size());
        }
        return a;
    }

    /** LTD's data: the phase and its seconds left, the numbers on sale with the player's own (tno) and his (mytno). */
    private static ObjectNode drawData(Draw d, Player p, long now) {
        ObjectNode o = obj().put("_id", "lotto" + (d.lotto + 1)).put("status", status(d.lotto, now)).put("time", secondsLeft(d.lotto, now))
                .put("amt", LOTTO_PRICE[d.lotto]).put("wamt", LOTTO_PRIZE[d.lotto]);
        ArrayNode numbers = o.putArray("tno");
        for (int n = 1; n <= LOTTO_NUMBERS; n++)
            if (d.holders.get(n) == null || d.holders.get(n) == p)
                numbers.add(n);
        ArrayNode mine = o.putArray("mytno");
        d.numbersOf(p).forEach(mine::add);
        return o;
    }

    /** LTD {ltid}: the current draw of that lotto. */
    private static void drawDetails(Request r) {
        int lotto = lotto(r);
        if (lotto < 0)
            return;
        long now = System.currentTimeMillis();
        Draw d = draw(lotto, now);
        d.watchers.add(r.player);
        r.reply("LTD", drawData(d, r.player, now));
    }

    /** OTN {ltid, tno, amt, isvideo}: buys number tno while sales are open; from the third ticket on at half price, after a video. */
    private static void buyTicket(Request r) {
        int lotto = lotto(r);
        if (lotto < 0)
            return;
        Player p = r.player;
        long now = System.currentTimeMillis();
        Draw d = draw(lotto, now);
        int number = r.data.path("tno").asInt();
        int held = d.numbersOf(p).size();
        long price = held >= 2 ? LOTTO_PRICE[lotto] / 2 : LOTTO_PRICE[lotto];
        if (!status(lotto, now).equals("running")) {
            r.error(1602, "Ticket purchase time is over.");
        } else if (number < 1 || number > LOTTO_NUMBERS || d.holders.containsKey(number)) {
            r.error(1603, "This ticket is already taken.");
        } else if (held >= LOTTO_MAX_TICKETS) {
            r.error(1604, "You have reached the ticket limit for this draw.");
        } else if (r.data.path("amt").asLong() != price || r.data.path("isvideo").asBoolean(false) != held >= 2) {
            r.error(1605, "The ticket price has changed.");
        } else if (p.gold < price) {
            r.error(3005, "You do not have enough gold to buy this ticket.");
        } else {
            p.addGold(-price, "Lotto Ticket");
            d.holders.put(number, p);
            d.watchers.add(p);
            ObjectNode o = obj().put("ltid", "lotto" + (lotto + 1)).put("tno", number).put("gold", p.gold);
            ArrayNode mine = o.putArray("mytno");
            d.numbersOf(p).forEach(mine::add);
            r.reply("OTN", o);
            r.reply("UG", obj().put("tp", "Lotto Ticket").put("goldAdded", -price).put("gold", p.gold));
        }
    }

    /** LLTI {ltid}: the last drawn round: its winners (PlayerInfo), prize, number and the player's tickets in it. */
    private static void results(Request r) {
        int lotto = lotto(r);
        if (lotto < 0)
            return;
        long now = System.currentTimeMillis();
        Draw current = draw(lotto, now);
        // The app asks when its result countdown ends: a draw within two seconds of its result is drawn now.
        if (!current.drawn && status(lotto, now + 2_000).equals("over"))
            drawNumber(current);
        Draw d = lastResults.get(lotto);
        if (d == null) {
            r.error(1606, "No results have been declared yet.");
            return;
        }
        ObjectNode o = obj();
        ObjectNode table = o.putArray("ltbl").addObject().put("pwamt", LOTTO_PRIZE[lotto]).put("pwno", d.winning);
        ArrayNode winners = table.putArray("winner");
        Player winner = d.holders.get(d.winning);
        if (winner != null)
            winners.addObject().put("uid", winner.id).put("pn", winner.name).put("pp", winner.picture)
                    .put("_iscom", winner.computer ? 1 : 0).put("si", 0).put("clvl", winner.level());
        ArrayNode mine = o.putArray("myystdata").addObject().putArray("tno");
        d.numbersOf(r.player).forEach(mine::add);
        r.reply("LLTI", o);
    }

    private static ArrayNode strings(List<String> list) {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        list.forEach(a::add);
        return a;
    }

    private static ObjectNode obj() {
        return StandInServer.JSON.createObjectNode();
    }
}

// Stand-in game server for the app's tests and start command: the card table (gin rummy, two seats, one computer player).
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * One table per game: the player at seat 0, a computer player at seat 1. PLAYGAME (or ST, the switch)
 * answers the table (GTI); the computer player sits down (JT) and the game runs: start timer (GST),
 * boot value (CBV, once a game), deal (SDC), the pass phase on the up-card (UPTS, PASS, PFODPU),
 * turns (UTS, PFCD / PFOD, then TC, KNOCK, GIN or BIGGIN), the round result (RWIN) and, at the
 * target points, the game result (WIN), the pot paid to the winner; then the next game on the same
 * table. A player whose turn runs out is played for (TE); after {@link #maxMissedTurns} in a row he
 * is removed (EG auto). Also: SORT, SB, COT, GGD, SGTU, EG and RGTI (rejoin; TRGTI, a tournament's table).
 * <p>
 * The server owns the cards and the rules: every reply's groups (spc), deadwood and knock hint
 * (isknock: 1 big gin, 2 gin, 3 knock) come from the best arrangement ({@link Melds}); a request's
 * "cards" only gives the hand's order, and KNOCK / GIN discard the card the server picks.
 */
public final class Table {

    // ---- settings (system property at class load, or set the field; milliseconds unless named)
    /** A player's turn, after which the server plays it (TE); the app's own ring is config TT (30) + 2 s. */
    public static volatile long turnMillis = Long.getLong("standin.turnMillis", 35_000L);
    /** The pause before each move of the computer player. */
    public static volatile long botMillis = Long.getLong("standin.botMillis", 1_500L);
    /** From the table (GTI) to the computer player sitting down (JT) and the game start timer (GST). */
    public static volatile long seatMillis = Long.getLong("standin.seatMillis", 2_000L);
    /** The game start countdown, in seconds (GST Time; the app counts down from 5). */
    public static volatile long startSeconds = Long.getLong("standin.startSeconds", 5L);
    /** The boot value animation (CBV time); the deal follows. */
    public static volatile long bootMillis = Long.getLong("standin.bootMillis", 2_000L);
    /** The deal animation (SDC) before the first turn. */
    public static volatile long dealMillis = Long.getLong("standin.dealMillis", 4_000L);
    /** Round result (RWIN) to the next round's GST or to the game result (WIN); WIN to the next game. */
    public static volatile long resultMillis = Long.getLong("standin.resultMillis", 6_000L);
    /** Turns in a row a player may let run out before the table removes him. */
    public static volatile int maxMissedTurns = Integer.getInteger("standin.maxMissedTurns", 3);
    /** Points for gin, big gin and an undercut, on top of the deadwood difference. */
    public static volatile int ginBonus = 25, bigGinBonus = 31, undercutBonus = 25;
    /** A fixed shuffle (each table's deals follow this seed); null: random. */
    public static volatile Long shuffleSeed = Long.getLong("standin.shuffleSeed");

    static final int XP_ROUND = 10, XP_ROUND_WIN = 50;
    static final String[] BOT_NAMES = {"Robo", "Ada", "Turing", "Kasparov", "Lovelace"};
    /** The gift catalogue (GGD): id, name, price, picture. */
    static final String[][] GIFTS = {
            {"g1", "Rose", "50"}, {"g2", "Coffee", "100"}, {"g3", "Cake", "250"},
            {"g4", "Trophy", "500"}, {"g5", "Diamond", "1000"}, {"g6", "Crown", "2500"}};

    private static final Map<String, Table> tables = new LinkedHashMap<>();
    private static final Random random = new Random();
    static int serial;

    private enum Phase { NONE, PASS, DRAW, DISCARD }

    private enum End { KNOCK, GIN, BIGGIN }

    /** A seat: its player, hand (in the player's order, a drawn card last) and this game's score. */
    private static final class Seat {
        final Player player;
        final int si;
        final List<String> hand = new ArrayList<>();
        int score, roundsWon, missed;
        /** Gold won (+) or lost (-) in the current game, as EG reports it (wlg). */
        long net;
        String gift = "";

        Seat(Player player, int si) {
            this.player = player;
            this.si = si;
        }

        boolean bot() {
            return player.computer;
        }
    }

    final String id;
    final int number, mode, point, knockLimit;
    final long bv;
    final boolean isPrivate, singleRound;
    private final Seat[] seats = new Seat[2];
    private final Random deals;
    private final List<String> closed = new ArrayList<>(), open = new ArrayList<>();
    /** Score rows (RoundScore) per round of the current game, for SB. */
    private final List<ArrayNode> rounds = new ArrayList<>();
    /** "GameStartTimer", "CollectingBootValue" and "RoundStarted" are the states the app knows. */
    private String state = "WaitingForPlayers";
    private Phase phase = Phase.NONE;
    private int round, dealer = 1, turn = -1, turnCount, passes, maxDeadwood;
    private boolean openLocked, potOpen;
    private long pot;
    private String upCard = "", openPick = "";
    /** Bumped at each turn, round and game change; timed tasks of an older epoch are dropped. */
    private int epoch;
    /** The request being answered: the requester's first reply goes through it (the ack, for reqack). */
    private Request req;
    /** A tournament's table ({@link #match}): takes the game's winner instead of a next game; null otherwise. */
    private java.util.function.Consumer<Player> onWinner;

    private Table(int number, int mode, long bv, int point, boolean isPrivate) {
        this.number = number;
        this.id = "T" + number;
        this.mode = mode;
        this.bv = bv;
        this.point = point;
        this.isPrivate = isPrivate;
        JsonNode config = Http.config().path("config");
        this.singleRound = config.path("SINGALROUND").asBoolean(false);
        this.knockLimit = config.path("POINT").path("KNOCK").path(0).asInt(10);
        Long seed = shuffleSeed;
        this.deals = seed != null ? new Random(seed) : random;
    }

    static void register() {
        tables.clear();
        serial = 0;
        StandInServer.on("PLAYGAME", Table::playGame);
        StandInServer.on("ST", Table::switchTable);
        StandInServer.on("RGTI", Table::rejoin);
        StandInServer.on("TRGTI", Table::rejoin);
        StandInServer.on("PASS", r -> move(r, Phase.PASS, Table::pass));
        StandInServer.on("PFODPU", r -> move(r, Phase.PASS, (t, s) -> t.takeOpen(s, "PFODPU")));
        StandInServer.on("PFCD", r -> move(r, Phase.DRAW, (t, s) -> t.drawClosed(s, true)));
        StandInServer.on("PFOD", r -> move(r, Phase.DRAW, Table::pickOpen));
        StandInServer.on("TC", r -> move(r, Phase.DISCARD, Table::throwCard));
        StandInServer.on("KNOCK", r -> move(r, Phase.DISCARD, Table::knock));
        StandInServer.on("GIN", r -> move(r, Phase.DISCARD, Table::gin));
        StandInServer.on("BIGGIN", r -> move(r, Phase.DISCARD, Table::bigGin));
        StandInServer.on("SORT", Table::sort);
        StandInServer.on("SB", Table::scoreBoard);
        StandInServer.on("COT", Table::chat);
        StandInServer.on("GGD", Table::gifts);
        StandInServer.on("SGTU", Table::sendGift);
        StandInServer.on("EG", Table::exit);
    }

    /** The table the player sits at, or null. */
    static Table of(Player p) {
        for (Table t : tables.values())
            if (t.seatOf(p) != null)
                return t;
        return null;
    }

    // ---- table entry

    /** PLAYGAME {bv, mode, point, isPrivate}: a new table (its callers mix the fields up, so odd values fall back). */
    static void playGame(Request r) {
        Table old = of(r.player);
        if (old != null)
            old.forfeit(old.seatOf(r.player));
        open(r, r.data);
    }

    /** ST {bv, mode, point, ltbid}: leaves the table (EG) and answers a new one (GTI). */
    private static void switchTable(Request r) {
        Table old = of(r.player);
        if (old != null) {
            old.req = r;
            try {
                old.leave(old.seatOf(r.player), 0, false);
            } finally {
                old.req = null;
            }
        }
        open(r, r.data);
    }

    static void open(Request r, ObjectNode data) {
        int mode = data.path("mode").asInt(1);
        long bv = data.path("bv").asLong(0);
        int point = data.path("point").asInt(0);
        // Modes 4-6 are the joker variants of 1-3; the table plays without jokers.
        mode = mode >= 4 && mode <= 6 ? mode - 3 : mode >= 1 && mode <= 3 ? mode : 1;
        bv = bv > 0 ? bv : 100;
        point = point > 0 ? point : 100;
        if (r.player.gold < bv) {
            r.error(3005, "You need " + bv + " gold to play at this table.");
            return;
        }
        Table t = new Table(++serial, mode, bv, point, data.path("isPrivate").asBoolean(false));
        tables.put(t.id, t);
        t.seats[0] = new Seat(r.player, 0);
        r.reply("GTI", t.snapshot(r.player));
        if (!t.isPrivate)
            t.later(seatMillis, t::seatComputer);
    }

    /**
     * A second player at a private table (a friend the host invited: JTOF, HN), which gets no computer
     * player: seat 1 when free; GTI to him, JT to the host, then the game. False when the table has no
     * free seat for him.
     */
    boolean seatGuest(Request r) {
        if (!isPrivate || seats[1] != null)
            return false;
        seats[1] = new Seat(r.player, 1);
        r.reply("GTI", snapshot(r.player));
        ObjectNode d = obj().put("si", 1);
        d.set("ui", seatEntry(seats[1], false));
        sendTo(seats[0], "JT", d);
        later(seatMillis, this::startGame);
        return true;
    }

    /**
     * A tournament's match (Modes): these two players, no boot value, one round (a drawn one goes to seat 0),
     * then the table closes and onWinner gets the winner (also when a player leaves). Each player at it gets GST with the
     * table (the GTI envelope), which opens Playing from the tournament screen; the game follows.
     */
    static Table match(Player first, Player second, int mode, int point, java.util.function.Consumer<Player> onWinner) {
        Table t = new Table(++serial, mode, 0, point, false);
        t.onWinner = onWinner;
        tables.put(t.id, t);
        t.seats[0] = new Seat(first, 0);
        t.seats[1] = new Seat(second, 1);
        for (Seat s : t.seats) {
            ObjectNode d = obj().put("Time", startSeconds).put("round", 1);
            d.set("table", StandInServer.envelope("GTI", t.snapshot(s.player)));
            t.sendTo(s, "GST", d);
        }
        t.later(seatMillis, t::startGame);
        return t;
    }

    /** RGTI {tbid, si} (or TRGTI {tbid, tuid, …}, back at the tournament screen): the table again (RGTI), then the running turn. */
    private static void rejoin(Request r) {
        Table t = tables.get(r.data.path("tbid").asText());
        Seat s = t == null ? null : t.seatOf(r.player);
        if (s == null) {
            r.error(1115, "This table is no longer available.");
            return;
        }
        t.req = r;
        try {
            r.reply("RGTI", t.snapshot(r.player));
            if (t.phase == Phase.PASS || t.phase == Phase.DRAW)
                t.send(t.phase == Phase.PASS ? "UPTS" : "UTS", t.turnData());
        } finally {
            t.req = null;
        }
    }

    private void seatComputer() {
        Player bot = new Player("c" + (2000 + number), "PC" + (200000 + number), "guest", "stand-in-computer-" + id,
                BOT_NAMES[number % BOT_NAMES.length], "img/avatar/" + (3 + number % 4) + ".png");
        bot.computer = true;
        bot.xp = 1_500;
        bot.addGold(1_000_000, "Welcome Bonus");
        StandInServer.add(bot);
        seats[1] = new Seat(bot, 1);
        ObjectNode d = obj().put("si", 1);
        d.set("ui", seatEntry(seats[1], false));
        send("JT", d);
        startGame();
    }

    // ---- the game

    private void startGame() {
        epoch++;
        for (Seat s : seats) {
            if (s.player.gold < bv) {
                leave(s, 0, true);
                return;
            }
            s.score = s.roundsWon = 0;
            s.net = 0;
        }
        rounds.clear();
        round = 1;
        dealer = 1;
        startTimer();
        later(startSeconds * 1000, this::collect);
    }

    private void startTimer() {
        state = "GameStartTimer";
        ObjectNode d = obj().put("Time", startSeconds).put("round", round);
        d.putObject("table");
        send("GST", d);
    }

    /** CBV: every seat pays the boot value into the pot. */
    private void collect() {
        state = "CollectingBootValue";
        pot = 0;
        ArrayNode paying = StandInServer.JSON.createArrayNode();
        for (Seat s : seats) {
            s.player.addGold(-bv, "Boot Value");
            s.net = -bv;
            pot += bv;
            paying.add(s.si);
        }
        potOpen = true;
        ObjectNode d = obj().put("time", bootMillis).put("pv", pot).put("bv", bv);
        d.set("s", paying);
        send("CBV", d);
        for (Seat s : seats)
            sendTo(s, "UG", obj().put("tp", "Boot Value").put("goldAdded", -bv).put("gold", s.player.gold));
        later(bootMillis + 200, this::deal);
    }

    /** SDC: ten cards each, one up-card; the non-dealer starts the pass phase after the deal animation. */
    private void deal() {
        state = "RoundStarted";
        if (round > 1)
            dealer = 1 - dealer;
        List<String> deck = Melds.shuffled(deals);
        ArrayNode hands = StandInServer.JSON.createArrayNode();
        ArrayNode order = StandInServer.JSON.createArrayNode();
        for (Seat s : seats) {
            s.hand.clear();
            s.missed = 0;
        }
        for (int i = 0; i < 20; i++)
            seats[(1 - dealer + i) % 2].hand.add(deck.remove(deck.size() - 1));
        upCard = deck.remove(deck.size() - 1);
        open.clear();
        open.add(upCard);
        closed.clear();
        closed.addAll(deck);
        // Straight gin is gin only; in Oklahoma the up-card sets the knock limit (an ace: gin only).
        maxDeadwood = mode == 2 ? 0 : mode == 3 ? (Melds.rank(upCard) == 1 ? 0 : Melds.value(upCard)) : knockLimit;
        passes = 0;
        turnCount = 0;
        for (Seat s : seats) {
            order.add(s.si);
            hands.add(cards(s.hand));
        }
        ObjectNode d = obj();
        d.set("s", order);
        d.set("cards", hands);
        d.set("open_deck", cards(open));
        d.put("maindeadwood", maxDeadwood);
        send("SDC", d);
        later(dealMillis, () -> startTurn(1 - dealer, true, false));
    }

    /** UPTS (pass phase: only the up-card or PASS) or UTS (a draw; openLocked: the closed deck only). */
    private void startTurn(int si, boolean passPhase, boolean openLocked) {
        epoch++;
        turn = si;
        phase = passPhase ? Phase.PASS : Phase.DRAW;
        this.openLocked = openLocked;
        openPick = "";
        turnCount++;
        send(passPhase ? "UPTS" : "UTS", turnData());
        Seat s = seats[si];
        if (s.bot())
            later(botMillis, () -> botMove(s));
        else
            later(turnMillis, () -> timeOut(s));
    }

    private ObjectNode turnData() {
        ObjectNode d = obj().put("nt", turn).put("turncount", turnCount)
                .put("closedecklock", phase == Phase.PASS ? 1 : 0).put("opendecklock", openLocked ? 1 : 0);
        d.set("open_deck_card", cards(open));
        d.set("cards", cards(seats[turn].hand));
        d.set("spc", melds(Melds.arrange(seats[turn].hand).melds));
        return d;
    }

    /** PASS; the dealer may then take the up-card, and after two passes the non-dealer draws from the closed deck. */
    private void pass(Seat s) {
        ObjectNode d = obj().put("si", s.si);
        d.set("cards", cards(s.hand));
        send("PASS", d);
        if (++passes == 1)
            startTurn(1 - s.si, true, false);
        else
            startTurn(1 - dealer, false, true);
    }

    /** PFODPU (pass phase) or PFOD: the top of the open pile, which may not go straight back. */
    private void takeOpen(Seat s, String en) {
        String c = open.remove(open.size() - 1);
        s.hand.add(c);
        openPick = c;
        phase = Phase.DISCARD;
        ObjectNode d = drawData(s, c);
        d.set("open_deck", cards(open));
        send(en, d);
    }

    private void pickOpen(Seat s) {
        if (openLocked || open.isEmpty())
            req.error(1113, "You have to draw from the closed deck now.");
        else
            takeOpen(s, "PFOD");
    }

    /** PFCD (told = false: the server draws for a player whose turn ran out, and TE tells it). */
    private void drawClosed(Seat s, boolean told) {
        String c = closed.remove(closed.size() - 1);
        s.hand.add(c);
        phase = Phase.DISCARD;
        if (told) {
            ObjectNode d = drawData(s, c);
            d.put("close_deck_length", closed.size());
            send("PFCD", d);
        }
    }

    /** What a draw answers: the 11 cards, and groups and deadwood after the best discard. */
    private ObjectNode drawData(Seat s, String c) {
        Melds.Arrangement best = Melds.bestDiscard(s.hand, openPick);
        int isknock = Melds.arrange(s.hand).points == 0 ? 1 : best.points == 0 ? 2 : best.points <= maxDeadwood ? 3 : 0;
        ObjectNode d = obj().put("si", s.si).put("c", c).put("deadwood", best.points).put("isknock", isknock);
        d.set("spc", melds(best.melds));
        d.set("cards", cards(s.hand));
        return d;
    }

    private void throwCard(Seat s) {
        String c = req.data.path("c").asText();
        if (!s.hand.contains(c))
            req.error(1113, "That card is not in your hand.");
        else if (c.equals(openPick))
            req.error(1113, "You can't throw last pick card from open deck");
        else
            discard(s, c, "TC");
    }

    /** TC or TE: the card goes on the open pile; then the other seat's turn, or a drawn round when the closed deck is down to 2. */
    private void discard(Seat s, String c, String en) {
        s.hand.remove(c);
        open.add(c);
        phase = Phase.NONE;
        ObjectNode d = discardData(s, c);
        if (en.equals("TE"))
            d.put("turn_miss_cont", s.missed);
        send(en, d);
        if (closed.size() <= 2)
            endRound(null, null);
        else
            startTurn(1 - s.si, false, false);
    }

    private ObjectNode discardData(Seat s, String c) {
        Melds.Arrangement a = Melds.arrange(s.hand);
        ObjectNode d = obj().put("si", s.si).put("c", c).put("deadwood", a.points);
        d.set("open_deck", cards(open));
        d.set("cards", cards(s.hand));
        d.set("spc", melds(a.melds));
        return d;
    }

    private void knock(Seat s) {
        if (Melds.bestDiscard(s.hand, openPick).points > maxDeadwood)
            req.error(1113, maxDeadwood == 0 ? "You can only go gin at this table." : "Your deadwood is too high to knock.");
        else
            end(s, "KNOCK");
    }

    private void gin(Seat s) {
        if (Melds.bestDiscard(s.hand, openPick).points != 0)
            req.error(1113, "You don't have gin yet.");
        else
            end(s, "GIN");
    }

    private void bigGin(Seat s) {
        if (Melds.arrange(s.hand).points != 0)
            req.error(1113, "Big gin needs all 11 cards in melds.");
        else {
            send("BIGGIN", obj().put("si", s.si));
            endRound(s, End.BIGGIN);
        }
    }

    /** KNOCK or GIN: the server discards the card that leaves the least deadwood, then the round is scored. */
    private void end(Seat s, String en) {
        Melds.Arrangement best = Melds.bestDiscard(s.hand, openPick);
        s.hand.remove(best.discard);
        open.add(best.discard);
        phase = Phase.NONE;
        send(en, discardData(s, best.discard));
        endRound(s, best.points == 0 ? End.GIN : End.KNOCK);
    }

    /** The server plays a turn that ran out: PASS in the pass phase, else a draw from the closed deck and the best discard (TE). */
    private void timeOut(Seat s) {
        s.missed++;
        if (phase == Phase.PASS) {
            pass(s);
        } else {
            if (phase == Phase.DRAW)
                drawClosed(s, false);
            discard(s, Melds.bestDiscard(s.hand, openPick).discard, "TE");
        }
        if (s.missed >= maxMissedTurns)
            leave(s, 1, false);
    }

    // ---- the computer player: takes the open card when it lowers his deadwood, knocks as soon as he may

    private void botMove(Seat s) {
        String top = open.isEmpty() ? null : open.get(open.size() - 1);
        boolean take = top != null && !openLocked && wants(s, top);
        if (phase == Phase.PASS && !take) {
            pass(s);
            return;
        }
        if (take)
            takeOpen(s, phase == Phase.PASS ? "PFODPU" : "PFOD");
        else
            drawClosed(s, true);
        later(botMillis, () -> botDiscard(s));
    }

    private boolean wants(Seat s, String card) {
        List<String> with = new ArrayList<>(s.hand);
        with.add(card);
        return Melds.bestDiscard(with, card).points < Melds.arrange(s.hand).points;
    }

    private void botDiscard(Seat s) {
        Melds.Arrangement best = Melds.bestDiscard(s.hand, openPick);
        if (Melds.arrange(s.hand).points == 0) {
            send("BIGGIN", obj().put("si", s.si));
            endRound(s, End.BIGGIN);
        } else if (best.points <= maxDeadwood) {
            end(s, best.points == 0 ? "GIN" : "KNOCK");
        } else {
            discard(s, best.discard, "TC");
        }
    }

    // ---- scoring

    /**
     * RWIN (knocker null: a drawn round, nobody scores). Gin and big gin score their bonus plus the
     * defender's deadwood; a knock scores the difference after the defender's layoffs, or, when the
     * defender has no more than the knocker, the defender scores the difference plus the undercut
     * bonus. Oklahoma doubles the round when the up-card is a spade.
     */
    private void endRound(Seat knocker, End how) {
        epoch++;
        phase = Phase.NONE;
        turn = -1;
        state = "RoundFinished";
        int[] points = new int[2];
        Melds.Arrangement[] shown = new Melds.Arrangement[2];
        List<String> laid = new ArrayList<>();
        Seat winner = null;
        boolean undercut = false;
        // The gin, big gin or undercut bonus within the winner's points (RoundScore gin / biggin / undercut).
        int bonus = 0;
        if (knocker != null) {
            Seat defender = seats[1 - knocker.si];
            Melds.Arrangement k = Melds.arrange(knocker.hand);
            shown[knocker.si] = k;
            if (how != End.KNOCK) {
                Melds.Arrangement d = Melds.arrange(defender.hand);
                shown[defender.si] = d;
                winner = knocker;
                bonus = how == End.BIGGIN ? bigGinBonus : ginBonus;
                points[knocker.si] = bonus + d.points;
            } else {
                Melds.Layoff lo = Melds.layOff(k.melds, defender.hand);
                shown[defender.si] = lo.arrangement;
                laid = lo.laid;
                if (lo.arrangement.points <= k.points) {
                    undercut = true;
                    winner = defender;
                    bonus = undercutBonus;
                    points[defender.si] = k.points - lo.arrangement.points + bonus;
                } else {
                    winner = knocker;
                    points[knocker.si] = lo.arrangement.points - k.points;
                }
            }
            if (mode == 3 && Melds.suit(upCard).equals("s")) {
                points[winner.si] *= 2;
                bonus *= 2;
            }
        } else {
            for (Seat s : seats)
                shown[s.si] = Melds.arrange(s.hand);
        }
        ArrayNode rows = StandInServer.JSON.createArrayNode();
        for (Seat s : seats) {
            boolean won = s == winner;
            int previous = s.score;
            s.score += points[s.si];
            if (won)
                s.roundsWon++;
            ObjectNode oldXp = s.player.levelInfo();
            s.player.xp += won ? XP_ROUND_WIN : XP_ROUND;
            Quests.onHandPlayed(s.player, won, s == knocker && how == End.KNOCK);
            ObjectNode row = row(s, won, previous, points[s.si]);
            row.put("deadwood", shown[s.si].points)
                    .put("gin", won && s == knocker && how == End.GIN ? bonus : 0)
                    .put("biggin", won && s == knocker && how == End.BIGGIN ? bonus : 0)
                    .put("undercut", won && undercut ? bonus : 0);
            row.set("spc", melds(shown[s.si].melds));
            row.set("unusecard", cards(shown[s.si].deadwood));
            row.set("layoff", cards(knocker != null && s != knocker ? laid : Collections.emptyList()));
            row.set("cards", cards(s.hand));
            row.set("oldxp", oldXp);
            row.set("newxp", s.player.levelInfo());
            rows.add(row);
        }
        rounds.add(rows);
        ObjectNode e = obj().put("en", "RWIN").put("tbid", id).put("SINGALROUND", singleRound)
                .put("isTournament", onWinner != null).put("winnercount", 1);
        e.set("score", rows);
        ObjectNode copy = e.putObject("data").put("tbid", id);
        copy.set("score", rows);
        sendEnvelope(e);
        // A tournament's table is decided by one round: the app takes its loser (w 0) off the table.
        boolean over = onWinner != null || winner != null && (singleRound || Math.max(seats[0].score, seats[1].score) >= point);
        later(resultMillis, over ? this::finishGame : () -> {
            round++;
            startTimer();
            later(startSeconds * 1000, this::deal);
        });
    }

    private ObjectNode row(Seat s, boolean won, int previous, int current) {
        ObjectNode row = obj().put("si", s.si).put("uid", s.player.id).put("pn", s.player.name).put("pp", s.player.picture)
                .put("w", won ? 1 : 0).put("rw", s.roundsWon).put("point", s.score).put("previouspoint", previous)
                .put("currentroundpoint", current).put("totalpoint", s.score);
        row.putObject("egBanner").put("promotag", "").put("promoflag", "");
        return row;
    }

    /** WIN: the game's rows (w: the game's winner), the pot paid; the next game follows. */
    private void finishGame() {
        Seat winner = seats[0].score >= seats[1].score ? seats[0] : seats[1];
        ArrayNode last = rounds.get(rounds.size() - 1);
        ArrayNode rows = StandInServer.JSON.createArrayNode();
        for (Seat s : seats) {
            ObjectNode row = last.get(s.si).deepCopy();
            row.put("w", s == winner ? 1 : 0);
            rows.add(row);
            String kind = mode == 2 ? "s" : mode == 3 ? "o" : "k";
            s.player.counters.merge("th" + kind + "p", 1L, Long::sum);
            if (s == winner)
                s.player.counters.merge("th" + kind + "w", 1L, Long::sum);
            Quests.onGamePlayed(s.player, s == winner);
        }
        winner.player.addGold(pot, "Game Win");
        winner.net += pot;
        potOpen = false;
        state = "GameFinished";
        ObjectNode e = obj().put("en", "WIN").put("tbid", id).put("winnercount", 1).put("isTournament", onWinner != null).put("pv", pot);
        e.set("score", rows);
        e.set("data", rows);
        sendEnvelope(e);
        for (Seat s : seats)
            sendTo(s, "UG", obj().put("tp", s == winner ? "Game Win" : "Game Lost")
                    .put("goldAdded", s == winner ? pot : 0).put("gold", s.player.gold));
        later(resultMillis, onWinner == null ? this::startGame : () -> {
            tables.remove(id);
            onWinner.accept(winner.player);
        });
    }

    // ---- leaving

    /** EG {isEg:1}. */
    private static void exit(Request r) {
        Table t = of(r.player);
        if (t == null) {
            r.error(7012, "You are not at a table.");
            return;
        }
        t.req = r;
        try {
            t.leave(t.seatOf(r.player), 0, false);
        } finally {
            t.req = null;
        }
    }

    /** EG to everyone at the table; a game left half-way goes to the other seat with the pot; the table closes. */
    private void leave(Seat s, int auto, boolean noGold) {
        ObjectNode d = obj().put("tbid", id).put("si", s.si).put("UID", s.player.id).put("singalround", singleRound ? 1 : 0)
                .put("promoflag", "").put("promotag", "").put("promolink", "").put("wlg", s.net).put("auto", auto)
                .put("comp", 0).put("isfrom", "");
        if (noGold)
            d.put("nogold", 1);
        send("EG", d);
        forfeit(s);
    }

    private void forfeit(Seat s) {
        if (onWinner != null && tables.get(id) == this && seats[1 - s.si] != null)
            onWinner.accept(seats[1 - s.si].player);
        if (potOpen) {
            Seat other = seats[1 - s.si];
            if (other != null)
                other.player.addGold(pot, "Game Win");
            potOpen = false;
        }
        epoch++;
        tables.remove(id);
    }

    // ---- at the table, any time

    /** SORT {cards, spc, …}: the player's new order; always acknowledged. */
    private static void sort(Request r) {
        Table t = of(r.player);
        if (t != null)
            t.adopt(t.seatOf(r.player), r.data.path("cards"));
        r.reply("SORT", obj());
    }

    /** SB {tbid}: the rows of every round of this game. */
    private static void scoreBoard(Request r) {
        Table t = of(r.player);
        ObjectNode d = obj().put("point", t != null ? t.point : 0).put("activeuer", 2);
        ArrayNode score = d.putArray("score");
        if (t != null)
            t.rounds.forEach(score::add);
        r.reply("SB", d);
    }

    /** COT {body}: table chat, to everyone at the table. */
    private static void chat(Request r) {
        ObjectNode d = obj().put("uid", r.player.id).put("body", r.data.path("body").asText());
        Table t = of(r.player);
        if (t == null) {
            r.reply("COT", d);
            return;
        }
        t.req = r;
        try {
            t.send("COT", d);
        } finally {
            t.req = null;
        }
    }

    /** GGD: the gift catalogue (Product: _id, type, price, img, ispopuler, isenabled). */
    private static void gifts(Request r) {
        ArrayNode list = StandInServer.JSON.createArrayNode();
        for (int i = 0; i < GIFTS.length; i++)
            list.addObject().put("_id", GIFTS[i][0]).put("type", GIFTS[i][1]).put("price", Integer.parseInt(GIFTS[i][2]))
                    .put("img", "img/gift/" + GIFTS[i][0] + ".png").put("ispopuler", i == 3 ? 1 : 0).put("isenabled", 1);
        r.reply("GGD", list);
    }

    /** SGTU {tbid, gid, rid}: the sender pays, the receiver's seat shows the gift; SGTU {sid, rid, img} to everyone. */
    private static void sendGift(Request r) {
        Table t = of(r.player);
        String[] gift = null;
        for (String[] g : GIFTS)
            if (g[0].equals(r.data.path("gid").asText()))
                gift = g;
        Seat to = null;
        if (t != null)
            for (Seat s : t.seats)
                if (s != null && s.player.id.equals(r.data.path("rid").asText()))
                    to = s;
        if (to == null || gift == null) {
            r.error(1113, "This gift can't be sent.");
            return;
        }
        long price = Long.parseLong(gift[2]);
        if (r.player.gold < price) {
            r.error(3005, "You need " + price + " gold to send this gift.");
            return;
        }
        r.player.addGold(-price, "Gift");
        to.gift = "img/gift/" + gift[0] + ".png";
        t.req = r;
        try {
            t.send("SGTU", obj().put("sid", r.player.id).put("rid", to.player.id).put("img", to.gift).put("gid", gift[0]));
            t.sendTo(t.seatOf(r.player), "UG", obj().put("tp", "Gift").put("goldAdded", -price).put("gold", r.player.gold));
        } finally {
            t.req = null;
        }
    }

    // ---- moves

    private interface Move {
        void play(Table t, Seat s);
    }

    /** A turn move: only by the seat whose turn it is, in its phase (else a silent 1114); the hand's order comes from "cards". */
    private static void move(Request r, Phase phase, Move move) {
        Table t = of(r.player);
        if (t == null) {
            r.error(7012, "You are not at a table.");
            return;
        }
        Seat s = t.seatOf(r.player);
        if (t.turn != s.si || t.phase != phase) {
            r.error(1114, "It is not your move.");
            return;
        }
        t.req = r;
        try {
            t.adopt(s, r.data.path("cards"));
            s.missed = 0;
            move.play(t, s);
        } finally {
            t.req = null;
        }
    }

    /** Takes the player's order of his hand when it holds the same cards. */
    private void adopt(Seat s, JsonNode order) {
        List<String> cards = new ArrayList<>();
        order.forEach(c -> cards.add(c.asText()));
        List<String> a = new ArrayList<>(cards), b = new ArrayList<>(s.hand);
        Collections.sort(a);
        Collections.sort(b);
        if (a.equals(b)) {
            s.hand.clear();
            s.hand.addAll(cards);
        }
    }

    // ---- snapshot, sending, timers

    /** GTI / RGTI data: the table, a seat entry per seat ({} when free), both piles and the game's rounds. */
    private ObjectNode snapshot(Player viewer) {
        int seated = 0;
        for (Seat s : seats)
            if (s != null)
                seated++;
        ObjectNode d = obj().put("_id", id).put("tbid", id).put("mode", mode).put("bv", bv).put("point", point)
                .put("ms", 0).put("ap", seated).put("ip", isPrivate ? 1 : 0).put("gs", state).put("round", round)
                .put("maindeadwood", state.equals("WaitingForPlayers") ? knockLimit : maxDeadwood).put("pv", pot)
                .put("turn", turn).put("isTournament", onWinner != null).put("tou", onWinner != null).put("t_status", "").put("status", 0);
        d.set("open_deck", cards(open));
        d.set("close_deck", cards(Collections.nCopies(closed.size(), "back")));
        ArrayNode pi = d.putArray("pi");
        for (Seat s : seats)
            pi.add(s == null ? obj() : seatEntry(s, s.player == viewer));
        ArrayNode score = d.putArray("score");
        rounds.forEach(score::add);
        return d;
    }

    /** A seat as GTI's pi and JT's ui carry it; comp stays 0 for the computer player, or the app hides him. */
    private ObjectNode seatEntry(Seat s, boolean own) {
        Melds.Arrangement a = Melds.arrange(s.hand);
        ObjectNode e = obj().put("si", s.si).put("deadwood", own ? a.points : 0).put("comp", 0).put("gift", s.gift);
        e.set("cards", cards(s.hand));
        e.set("spc", own ? melds(a.melds) : StandInServer.JSON.createArrayNode());
        e.putObject("ui").put("uid", s.player.id).put("pn", s.player.name).put("pp", s.player.picture).put("si", s.si)
                .put("viplvl", s.player.vipLevel()).put("clvl", s.player.level()).put("_iscom", s.bot() ? 1 : 0);
        return e;
    }

    private Seat seatOf(Player p) {
        for (Seat s : seats)
            if (s != null && s.player == p)
                return s;
        return null;
    }

    /** {en, data} to every player at the table (the requester through his request). */
    private void send(String en, ObjectNode data) {
        for (Seat s : seats)
            if (s != null)
                sendTo(s, en, data);
    }

    private void sendTo(Seat s, String en, ObjectNode data) {
        sendTo(s, StandInServer.envelope(en, data));
    }

    private void sendEnvelope(ObjectNode envelope) {
        for (Seat s : seats)
            if (s != null)
                sendTo(s, envelope);
    }

    private void sendTo(Seat s, ObjectNode envelope) {
        if (s.bot())
            return;
        if (req != null && req.player == s.player)
            req.reply(envelope);
        else
            StandInServer.push(s.player, envelope);
    }

    /** Runs {@code task} after {@code millis} if the table is still open and nothing moved on meanwhile. */
    private void later(long millis, Runnable task) {
        int at = epoch;
        StandInServer.schedule(millis, () -> {
            if (epoch == at && tables.get(id) == this)
                task.run();
        });
    }

    private static ArrayNode cards(List<String> cards) {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        cards.forEach(a::add);
        return a;
    }

    private static ArrayNode melds(List<List<String>> melds) {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        for (List<String> m : melds)
            a.add(cards(m));
        return a;
    }

    private static ObjectNode obj() {
        return StandInServer.JSON.createObjectNode();
    }
}

// Stand-in game server for the app's tests and start command: gin rummy's card arithmetic (melds, deadwood, layoffs).
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Cards are "suit-rank" as the app draws them (card_h_10 for "h-10"): suits c, d, h, s; ranks 1..13,
 * ace low only. A meld is a set (3 or 4 of a rank) or a run (3 or more of a suit in sequence, no
 * wrap); deadwood counts each unmelded card at its rank, J/Q/K at 10. The best arrangement is the one
 * with the least deadwood, searched over every meld the hand holds (the app only looks at neighbours
 * in its own order, so its groups are never taken for scoring).
 */
final class Melds {

    static final String[] SUITS = {"c", "d", "h", "s"};

    private Melds() {}

    /** A hand split into melds (sets by suit, runs ascending) and deadwood; discard is the card left out, if any. */
    static final class Arrangement {
        final List<List<String>> melds;
        final List<String> deadwood;
        final int points;
        final String discard;

        Arrangement(List<List<String>> melds, List<String> deadwood, String discard) {
            this.melds = melds;
            this.deadwood = deadwood;
            this.discard = discard;
            int sum = 0;
            for (String c : deadwood)
                sum += value(c);
            this.points = sum;
        }
    }

    /** The defender's hand after laying off on the knocker's melds: his arrangement and the cards laid off. */
    static final class Layoff {
        final Arrangement arrangement;
        final List<String> laid;

        Layoff(Arrangement arrangement, List<String> laid) {
            this.arrangement = arrangement;
            this.laid = laid;
        }
    }

    static int rank(String card) {
        return Integer.parseInt(card.substring(card.indexOf('-') + 1));
    }

    static String suit(String card) {
        return card.substring(0, card.indexOf('-'));
    }

    static int value(String card) {
        return Math.min(rank(card), 10);
    }

    static List<String> deck() {
        List<String> deck = new ArrayList<>();
        for (String s : SUITS)
            for (int r = 1; r <= 13; r++)
                deck.add(s + "-" + r);
        return deck;
    }

    static List<String> shuffled(Random random) {
        List<String> deck = deck();
        Collections.shuffle(deck, random);
        return deck;
    }

    /** The arrangement with the least deadwood. */
    static Arrangement arrange(List<String> cards) {
        int n = cards.size();
        List<Integer> melds = meldMasks(cards);
        int[] memo = new int[1 << n];
        int[] pick = new int[1 << n];
        Arrays.fill(memo, -1);
        int mask = (1 << n) - 1;
        solve(mask, cards, melds, memo, pick);
        List<List<String>> chosen = new ArrayList<>();
        List<String> deadwood = new ArrayList<>();
        while (mask != 0) {
            int low = Integer.numberOfTrailingZeros(mask);
            int m = pick[mask];
            if (m == 0) {
                deadwood.add(cards.get(low));
                mask &= ~(1 << low);
            } else {
                chosen.add(cardsOf(m, cards));
                mask &= ~m;
            }
        }
        return new Arrangement(chosen, deadwood, null);
    }

    /**
     * The best 10-card arrangement of an 11-card hand: the discard that leaves the least deadwood,
     * never {@code keep} (the card just taken from the open pile); on a tie the higher card goes.
     */
    static Arrangement bestDiscard(List<String> hand, String keep) {
        Arrangement best = null;
        for (String c : hand) {
            if (c.equals(keep))
                continue;
            List<String> rest = new ArrayList<>(hand);
            rest.remove(c);
            Arrangement a = arrange(rest);
            if (best == null || a.points < best.points || (a.points == best.points && value(c) > value(best.discard)))
                best = new Arrangement(a.melds, a.deadwood, c);
        }
        return best;
    }

    /**
     * The defender's arrangement with the least deadwood once his unmelded cards are laid off on the
     * knocker's melds (a set takes its fourth card, a run grows at either end, again and again).
     */
    static Layoff layOff(List<List<String>> knockerMelds, List<String> hand) {
        List<Integer> melds = meldMasks(hand);
        List<List<Integer>> combinations = new ArrayList<>();
        combinations(0, 0, melds, new ArrayList<>(), combinations);
        Layoff best = null;
        for (List<Integer> combination : combinations) {
            int used = 0;
            List<List<String>> own = new ArrayList<>();
            for (int m : combination) {
                used |= m;
                own.add(cardsOf(m, hand));
            }
            List<String> left = new ArrayList<>();
            for (int i = 0; i < hand.size(); i++)
                if ((used & (1 << i)) == 0)
                    left.add(hand.get(i));
            List<String> laid = layOffCards(knockerMelds, left);
            Arrangement a = new Arrangement(own, left, null);
            if (best == null || a.points < best.arrangement.points)
                best = new Layoff(a, laid);
        }
        return best;
    }

    /** Takes from {@code left} every card that fits one of the melds (runs first) and answers them. */
    private static List<String> layOffCards(List<List<String>> knockerMelds, List<String> left) {
        List<List<String>> melds = new ArrayList<>();
        for (List<String> m : knockerMelds)
            melds.add(new ArrayList<>(m));
        List<String> laid = new ArrayList<>();
        boolean changed = true;
        while (changed) {
            changed = false;
            for (String c : new ArrayList<>(left)) {
                List<String> target = null;
                for (List<String> m : melds)
                    if (isRun(m) && suit(m.get(0)).equals(suit(c))
                            && (rank(c) == rank(m.get(0)) - 1 || rank(c) == rank(m.get(m.size() - 1)) + 1))
                        target = m;
                if (target == null)
                    for (List<String> m : melds)
                        if (!isRun(m) && m.size() < 4 && rank(m.get(0)) == rank(c))
                            target = m;
                if (target != null) {
                    target.add(c);
                    target.sort(Comparator.comparingInt(Melds::rank));
                    left.remove(c);
                    laid.add(c);
                    changed = true;
                }
            }
        }
        return laid;
    }

    private static boolean isRun(List<String> meld) {
        return rank(meld.get(0)) != rank(meld.get(1));
    }

    private static void combinations(int from, int used, List<Integer> melds, List<Integer> chosen, List<List<Integer>> out) {
        out.add(new ArrayList<>(chosen));
        for (int k = from; k < melds.size(); k++) {
            int m = melds.get(k);
            if ((m & used) != 0)
                continue;
            chosen.add(m);
            combinations(k + 1, used | m, melds, chosen, out);
            chosen.remove(chosen.size() - 1);
        }
    }

    /** Least deadwood of the cards in {@code mask}; pick[mask] is the meld taken with its lowest card (0: deadwood). */
    private static int solve(int mask, List<String> cards, List<Integer> melds, int[] memo, int[] pick) {
        if (mask == 0)
            return 0;
        if (memo[mask] >= 0)
            return memo[mask];
        int low = Integer.numberOfTrailingZeros(mask);
        int best = value(cards.get(low)) + solve(mask & ~(1 << low), cards, melds, memo, pick);
        int choice = 0;
        for (int m : melds) {
            if ((m & (1 << low)) == 0 || (m & ~mask) != 0)
                continue;
            int points = solve(mask & ~m, cards, melds, memo, pick);
            if (points < best) {
                best = points;
                choice = m;
            }
        }
        memo[mask] = best;
        pick[mask] = choice;
        return best;
    }

    /** Every meld in the hand, as bit masks of card positions (each 3-card part of a 4-set, each stretch of a run). */
    private static List<Integer> meldMasks(List<String> cards) {
        List<Integer> masks = new ArrayList<>();
        for (int r = 1; r <= 13; r++) {
            List<Integer> same = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++)
                if (rank(cards.get(i)) == r)
                    same.add(i);
            if (same.size() < 3)
                continue;
            int all = 0;
            for (int i : same)
                all |= 1 << i;
            masks.add(all);
            if (same.size() == 4)
                for (int i : same)
                    masks.add(all & ~(1 << i));
        }
        for (String s : SUITS) {
            int[] byRank = new int[15];
            Arrays.fill(byRank, -1);
            for (int i = 0; i < cards.size(); i++)
                if (suit(cards.get(i)).equals(s))
                    byRank[rank(cards.get(i))] = i;
            for (int lo = 1; lo <= 11; lo++) {
                int m = 0;
                for (int r = lo; r <= 13 && byRank[r] >= 0; r++) {
                    m |= 1 << byRank[r];
                    if (r - lo >= 2)
                        masks.add(m);
                }
            }
        }
        return masks;
    }

    private static List<String> cardsOf(int mask, List<String> cards) {
        List<String> meld = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++)
            if ((mask & (1 << i)) != 0)
                meld.add(cards.get(i));
        if (rank(meld.get(0)) == rank(meld.get(1)))
            meld.sort(Comparator.comparing(Melds::suit));
        else
            meld.sort(Comparator.comparingInt(Melds::rank));
        return meld;
    }
}

package unnamed;

/**
 * Finds the best five-card hand among the cards of a Hand and scores it. A score holds the
 * category from bit 20 up (0 high card, 1 pair, 2 two pair, 3 three of a kind, 4 straight, 5
 * flush, 6 full house, 7 four of a kind, 8 straight flush), then up to five ranks, the one that
 * counts most first, four bits each. A higher score is always the better hand, kickers included.
 * Fewer than five cards are scored as they are, so they can make no straight or flush.
 */
public class HandEvaluator {
    private static final String[] categoryNames =
    { "High Card", "Pair", "Two Pair", "Three of a Kind", "Straight", "Flush", "Full House", "Four of a Kind", "Straight Flush" };

    /**
     * The best five cards of the hand, or the hand itself when it holds five cards or fewer.
     */
    public static Hand evaluateBest(Hand hand) {
        // This returns the same Hand, not a new one.
        int count = hand.size();
        if (count <= 5)
            return hand;
        int bestMask = 0;
        int bestScore = -1;
        // every set of five cards out of the six or seven
        for (int mask = 0; mask < (1 << count); mask++) {
            int picked = 0;
            for (int i = 0; i < count; i++)
                picked += (mask >> i) & 1;
            if (picked != 5)
                continue;
            int score = scoreCards(hand, mask);
            if (score > bestScore) {
                bestScore = score;
                bestMask = mask;
            }
        }
        Hand best = new Hand();
        for (int i = 0; i < count; i++) {
            if ((bestMask & (1 << i)) != 0)
                best.addCardId(hand.cardIdAt(i + 1));
        }
        return best;
    }

    /**
     * The score of the best five cards of the hand.
     */
    public static int evaluateScore(Hand hand) {
        Hand best = evaluateBest(hand);
        // A mask of every card, for example 0x1F for five.
        return scoreCards(best, (1 << best.size()) - 1);
    }

    public static boolean isCategory(int score, int category) {
        // The ranks fill bits 0 to 19 only, so the shift leaves the category alone.
        return (score >> 20) == category;
    }

    public static boolean hasCategory(Hand hand, int category) {
        return isCategory(evaluateScore(hand), category);
    }

    /**
     * The name of the best hand, as the hand ranks list it.
     */
    public static String handName(Hand hand) {
        int score = evaluateScore(hand);
        // a straight flush whose top card is the ace (rank 12, stored as 13)
        if (isCategory(score, 8) && ((score >> 16) & 15) == 13)
            return "Royal Flush";
        return categoryNames[score >> 20];
    }

    /**
     * Scores the cards of the hand picked by mask, bit 0 for the first card.
     */
    private static int scoreCards(Hand hand, int mask) {
        int[] rankCounts = new int[13];
        int cards = 0;
        int suit = -1;
        boolean flush = true;
        for (int i = 0; i < hand.size(); i++) {
            if ((mask & (1 << i)) == 0)
                continue;
            int id = hand.cardIdAt(i + 1);
            rankCounts[Card.rankOf(id)]++;
            if (suit != -1 && Card.suitOf(id) != suit)
                flush = false;
            suit = Card.suitOf(id);
            cards++;
        }
        // A flush needs exactly five cards, so fewer cards of one suit never count as one.
        flush = flush && cards == 5;
        // ranks grouped by how often they occur, then from high to low
        int[] order = new int[5];
        int groups = 0;
        for (int times = 4; times >= 1; times--) {
            for (int rank = 12; rank >= 0; rank--) {
                if (rankCounts[rank] == times)
                    order[groups++] = rank;
            }
        }
        int straightHigh = -1;
        if (groups == 5) {
            // Five distinct ranks spanning 4 make a straight. For A 5 4 3 2 the order is 12, 3, 2,
            // 1, 0.
            if (order[0] - order[4] == 4)
                straightHigh = order[0];
            else if (order[0] == 12 && order[1] == 3)
                straightHigh = 3; // ace-low: five high
        }
        int first = rankCounts[order[0]];
        int second = groups > 1 ? rankCounts[order[1]] : 0;
        int category;
        if (straightHigh != -1) {
            category = flush ? 8 : 4;
            // A straight is scored by its top card alone, so any two straights with the same top
            // card tie.
            order = new int[] { straightHigh };
            groups = 1;
        } else if (first == 4) {
            category = 7;
        } else if (first == 3 && second == 2) {
            category = 6;
        } else if (flush) {
            category = 5;
        } else if (first == 3) {
            category = 3;
        } else if (first == 2 && second == 2) {
            category = 2;
        } else if (first == 2) {
            category = 1;
        } else {
            category = 0;
        }
        // For example, kings with A, 9, 4: 1 << 20 | 12 << 16 | 13 << 12 | 8 << 8 | 3 << 4 =
        // 0x1CD830.
        int score = category << 20;
        // rank + 1, so that a missing card counts below a two
        for (int i = 0; i < groups; i++)
            score |= (order[i] + 1) << (16 - 4 * i);
        return score;
    }
}

/*
 * Builds hands from space-separated card names and checks what HandEvaluator makes of them. The
 * hand method turns a list of names into a Hand, and score passes that Hand to evaluateScore. The
 * tests compare those integers only by order or equality, never by their value. Categories are
 * checked through hasCategory on a hand or isCategory on a score, and evaluateBest is judged by
 * the cards it keeps.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Hand ranking: the order of the categories and the kickers, the ace-low straight, the best five
 * of seven cards, ties, and the hands of fewer than five cards scored before the river.
 */
public class HandEvaluatorTest {
    /**
     * Splits on single spaces and adds one Card per name, in the order given.
     */
    static Hand hand(String cards) {
        Hand hand = new Hand();
        String[] names = cards.split(" ");
        for (int i = 0; i < names.length; i++)
            hand.addCard(new Card(names[i]));
        return hand;
    }

    static int score(String cards) {
        return HandEvaluator.evaluateScore(hand(cards));
    }

    @Test
    public void higherHandsAndKickersScoreHigher() {
        // Each entry must score strictly above the one before it. The first two differ only in the
        // fourth card. A pair of eights with A 9 2 still loses to a pair of nines with low
        // kickers. The wheel ranks below the six-high straight, and a full house is ranked by its
        // three cards before its pair.
        String[] ascending = {
            "As Kd 9c 5h 3d", "As Kd 9c 6h 3d",
            "8s 8d Ac 7h 2d", "8s 8d Ac 9h 2d", "9s 9d 2c 3h 4d",
            "Js Jh 3c 3d 9c", "Js Jh 3c 3d Tc", "Js Jh 4c 4d 2c",
            "Kd Kh Kc 8s 4c", "Kd Kh Kc 9s 2c",
            "As 2c 3d 4h 5s", "2c 3d 4h 5s 6c", "Th Jd Qc Ks Ad",
            "2d 5d 6d 9d Qd", "3d 5d 6d 9d Qd",
            "6s 6c 6d Jd Jc", "7s 7c 7d 2d 2c",
            "8s 8c 8d 8h 2c", "8s 8c 8d 8h Kd",
            "As 2s 3s 4s 5s", "6c 7c 8c 9c Tc", "Th Jh Qh Kh Ah" };
        // Starts at 1 so that each hand is compared with its predecessor; the message names the
        // pair that broke the order.
        for (int i = 1; i < ascending.length; i++)
            assertTrue(ascending[i - 1] + " < " + ascending[i], score(ascending[i - 1]) < score(ascending[i]));
    }

    @Test
    public void namesFollowTheCategories() {
        assertEquals("Royal Flush", HandEvaluator.handName(hand("Th Jh Qh Kh Ah")));
        assertEquals("Straight Flush", HandEvaluator.handName(hand("As 2s 3s 4s 5s")));
        assertEquals("Straight", HandEvaluator.handName(hand("Ad 2s 3s 4s 5s")));
        assertEquals("High Card", HandEvaluator.handName(hand("Ad Ks Qs Js 9s")));
        assertEquals("Full House", HandEvaluator.handName(hand("Jd Jc 6s 6c 6d")));
        assertEquals("Two Pair", HandEvaluator.handName(hand("Js Jh 3c 3d 9c")));
        assertTrue(HandEvaluator.hasCategory(hand("2d 2s Jh Qh 4d"), 1));
    }

    @Test
    public void bestFiveOfSevenCards() {
        // Five of the seven cards are hearts, so the flush Ah Kh 9h 7h 4h is kept and 2c and 3d
        // are left out.
        Hand best = HandEvaluator.evaluateBest(hand("Ah Kh 2c 7h 9h 3d 4h"));
        assertEquals(5, best.size());
        assertTrue(best.contains(new Card("Ah")) && best.contains(new Card("Kh")) && best.contains(new Card("9h"))
                && best.contains(new Card("7h")) && best.contains(new Card("4h")));
        // the six-high straight, not the wheel inside it
        assertEquals(score("2c 3d 4h 5s 6c"), score("As 2c 3d 4h 5s 6c Kd"));
        // the board's kicker plays over a lower hole card
        assertEquals(score("Qs Qd Ah Kc Jd"), score("Qs Qd Ah Kc Jd 2c 3h"));
    }

    @Test
    public void equalHandsTieWhateverTheirSuits() {
        // The board is 2c 2d 7h 7s Qc, and both hands play 7 7 2 2 A, so suits alone must not
        // split them. With J T the board's Q is the kicker, which scores lower.
        assertEquals(score("Ah Kd 2c 2d 7h 7s Qc"), score("As Kc 2c 2d 7h 7s Qc"));
        assertTrue(score("Jh Td 2c 2d 7h 7s Qc") < score("As Kc 2c 2d 7h 7s Qc"));
    }

    @Test
    public void fewerThanFiveCardsMakeNoStraightOrFlush() {
        // Four suited cards in sequence fall in category 0, since no straight or flush is counted
        // from fewer than five cards.
        assertTrue(HandEvaluator.isCategory(score("Ah Kh Qh Jh"), 0));
        assertTrue(HandEvaluator.isCategory(score("As Ad"), 1));
        assertTrue(HandEvaluator.isCategory(score("7c 7d 7h"), 3));
        assertTrue(score("Ks Kd") < score("As Ad"));
        assertTrue(score("As Ad Qc") < score("As Ad Kc"));
        assertTrue(score("Ah Kd") < score("Ah Kd 2c"));
    }
}

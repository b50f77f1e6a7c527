package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Cards, hands and the deck: parsing, holding and dealing.
 */
public class CardTest {
    @Test
    public void cardsParseAndPrintInTheSameForm() {
        Card ace = new Card("Ah");
        assertEquals(38, ace.getIndex());
        assertEquals(12, ace.getRank());
        assertEquals(2, ace.getSuit());
        assertEquals("Ah", ace.toString());
        assertEquals("Td", new Card("td").toString());
        assertEquals(-1, new Card("10h").getIndex());
        assertEquals(-1, new Card("Ax").getIndex());
        assertEquals(-1, new Card(52).getIndex());
    }

    @Test
    public void aHandHoldsSevenCardsAtMost() {
        Hand hand = HandEvaluatorTest.hand("2c 3c 4c 5c 6c 7c 8c");
        assertFalse(hand.addCard(new Card("9c")));
        assertFalse(hand.addCard(null));
        assertEquals(7, hand.size());
        assertTrue(hand.contains(new Card("8c")));
        hand.removeLast();
        assertFalse(hand.contains(new Card("8c")));
    }

    @Test
    public void aShuffledDeckDealsEveryCardOnce() {
        Deck deck = new Deck();
        deck.shuffle();
        boolean[] dealt = new boolean[52];
        for (int i = 0; i < 52; i++) {
            int index = deck.deal().getIndex();
            assertFalse(dealt[index]);
            dealt[index] = true;
        }
        assertNull(deck.deal());
    }
}

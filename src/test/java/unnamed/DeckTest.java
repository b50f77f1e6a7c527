/*
 * Checks that a shuffled deck deals 52 different card indices, each within 0 to 51, and then deals
 * null once it is empty.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The deck that every hand is dealt from.
 */
public class DeckTest {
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

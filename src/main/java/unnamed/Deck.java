package unnamed;

import java.util.Random;

public class Deck {
    private Card[] cards = new Card[52];
    /**
     * Cards from index 0 up to nextIndex have already been dealt.
     */
    private byte nextIndex;
    private Random random = new Random();
    /**
    * Initializes the deck in standard (unshuffled) order.
    */
    public Deck() {
        nextIndex = 0;
        for (int i = 0; i < 52; i++)
            cards[i] = new Card(i);
    }
    /**
    * Shuffles the deck using Fisher & Yates algorithm.
    */
    public void shuffle() {
        // Each position swaps with a random one from i to 51; in the last pass the range is 1, so
        // that card swaps with itself.
        for (int i = 0; i < 52; i++) {
            // get a random number to make the swap
            final int randIndex = i + nextRandom(52-i);
            Card temp = cards[randIndex];
            cards[randIndex] = cards[i];
            cards[i] = temp;
        }
        // reset deal status
        nextIndex = 0;
    }
    /**
     * Returns null once all 52 cards are dealt.
     */
    public Card deal() {
        return nextIndex < 52 ? cards[nextIndex++] : null;
    }
    public String toString() {
        StringBuffer msg = new StringBuffer();
        msg.append("* ");
        for (int i = 0; i < nextIndex; i++)
            msg.append(cards[i].toString() + " ");
        msg.append("\n* ");
        for (int i = nextIndex; i < 52; i++)
            msg.append(cards[i].toString() + " ");
        return msg.toString();
    }
    private int nextRandom(final int range){
        // The remainder of a negative int is negative, so abs keeps the result in 0 to range - 1.
        // nextInt() % range is not exactly uniform.
        return Math.abs(random.nextInt() % range);
    }
}

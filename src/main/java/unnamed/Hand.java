/*
 * Holds up to seven card ids in one int array. Slot 0 is the count, and slots 1 to count hold ids
 * in the order added. Cards are handed back as new Card objects built from those ids.
 */
package unnamed;

public class Hand  {
    private int[] cards = new int[8];
    public Hand() {
        cards = new int[8];
        cards[0] = 0;
    }
    public int size() {
        return cards[0];
    }
    public void removeLast() {
        if (cards[0] > 0) {
            cards[0]--;
        }
    }
    public boolean addCard(final Card c) {
        if (c == null)
            return false;
        // Because slot 0 holds the count, seven cards is the limit, and an eighth add returns
        // false without storing anything.
        if (cards[0] == 7)
            return false;
        cards[0]++;
        cards[cards[0]] = c.getIndex();
        return true;
    }
    public boolean addCardId(final int id) {
        if (cards[0] == 7)
            return false;
        cards[0]++;
        cards[cards[0]] = id;
        return true;
    }

    public Card getCard(final int index) {
        if (index >= 1 && index <= cards[0])
            return new Card(cards[index]);
        else return null;
    }
    /**
     * Returns the live array, count in slot 0, so writes by the caller change this hand.
     */
    public int[] getCards()
	{
		return cards;
	}
    public String toString() {
        String str = "";
        for (int i = 1; i <= cards[0]; i++) {
            str = str + " " + getCard(i).toString();
        }
        return str;
    }
    /**
     * Reads the raw array, so index 0 returns the count rather than a card id.
     */
    public int cardIdAt(int index)
	{
		return cards[index];
	}
	/**
	returns true if the hand contains the card
	*/
	public boolean contains( Card c )
	{
		for(int i=1; i <= cards[0]; i++)
			if( getCard(i).sameAs(c) )
				return true;
		return false;
	}
}

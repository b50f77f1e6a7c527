package unnamed;

import java.lang.reflect.Field;

/**
 * Reaches a table's seated players, so that a test can give a seat the stack its case needs.
 */
final class Seats {
    static PokerPlayer player(PokerTable table, int seat) throws Exception {
        // A private field read by reflection. Renaming it breaks these tests only at run time.
        Field players = PokerTable.class.getDeclaredField("players");
        players.setAccessible(true);
        return ((PokerPlayer[]) players.get(table))[seat];
    }

    /**
     * Stacks go in seat order. Seats beyond the array keep their cash.
     */
    static void setCash(PokerTable table, int... stacks) throws Exception {
        for (int seat = 0; seat < stacks.length; seat++)
            player(table, seat).setCash(stacks[seat]);
    }

    /** Every chip at the table: the stacks plus what is still bet or in the pot. */
    static int chips(PokerTable table) throws Exception {
        int total = table.getPot();
        for (int seat = 0; seat < table.getPlayerCount(); seat++)
            total += table.getPlayerStack(seat);
        return total;
    }

    /** A table of the given size and bet, with the cards of its first hand dealt and the blinds posted. */
    static PokerTable table(int players, int bet, int... stacks) throws Exception {
        PokerTable table = new PokerTable();
        table.setBetSize(bet);
        // setNumPlayers takes the seats besides seat 0.
        table.setNumPlayers(players - 1);
        // Set before the blinds, so the blinds come out of these stacks.
        setCash(table, stacks);
        table.betSmallLimit();
        table.betBigLimit();
        table.resetState();
        return table;
    }

    /** Gives a seat the hole cards named, such as "As Ad". */
    static void setCards(PokerTable table, int seat, String cards) throws Exception {
        Field hand = PokerPlayer.class.getDeclaredField("hand");
        hand.setAccessible(true);
        // Replaces the seat's hand rather than adding to it.
        hand.set(player(table, seat), HandEvaluatorTest.hand(cards));
    }
}

package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The betting rules that a hand at the table rests on.
 */
public class PokerTableTest {
    /** Plays the betting round out with every player checking or calling. */
    static void checkOrCall(PokerTable table) {
        while (!table.isBettingComplete())
            table.performAction(table.canDo(1) ? 1 : 2);
    }

    @Test
    public void shortAllInLeavesTheBetAndEveryChipIsPaidOut() throws Exception {
        // seats 1 and 2 post 10 and 20; seat 0 can only go all-in for 3
        PokerTable table = Seats.table(3, 20, 3, 1000, 1000);
        int chips = Seats.chips(table);
        assertEquals(0, table.getCurrentSeat());
        table.performAction(6);
        assertEquals(20, table.getCurrentBet());
        checkOrCall(table);
        for (int street = 0; street < 4; street++) {
            table.dealNextStreet();
            checkOrCall(table);
        }
        table.awardPots(false);
        for (int pot = table.getPotCount() - 2; pot >= 0; pot--)
            table.awardPot(pot);
        assertEquals(0, table.getPot());
        assertEquals(chips, Seats.chips(table));
    }
}

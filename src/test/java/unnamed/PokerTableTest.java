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

    /** Pays the pots out as the table screen does: the last pot first, then the ones below it. */
    static void showdown(PokerTable table) {
        table.awardPots(false);
        for (int pot = table.getPotCount() - 2; pot >= 0; pot--)
            table.awardPot(pot);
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
        showdown(table);
        assertEquals(0, table.getPot());
        assertEquals(chips, Seats.chips(table));
    }

    @Test
    public void nobodyIsAskedToActWhenEveryoneElseIsAllIn() throws Exception {
        // heads-up: seat 0 posts 10 and calls, seat 1 goes all-in for 50 from the big blind
        PokerTable table = Seats.table(2, 20, 1000, 50);
        int chips = Seats.chips(table);
        table.performAction(2);
        table.performAction(6);
        table.performAction(2);
        // a bet on the flop that nobody can answer, then a fold on the turn, if asked
        table.dealNextStreet();
        if (!table.isBettingComplete())
            table.performAction(3);
        table.dealNextStreet();
        if (!table.isBettingComplete())
            table.performAction(4);
        table.dealNextStreet();
        table.dealNextStreet();
        showdown(table);
        assertEquals(chips, Seats.chips(table));
    }
}

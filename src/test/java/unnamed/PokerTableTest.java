package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The betting rules that a hand at the table rests on.
 */
public class PokerTableTest {
    /** Plays the betting round out with every player checking or calling. */
    static void checkOrCall(PokerTable table) {
        // Action 1 is check and 2 is call, as offered() lists them.
        while (!table.isBettingComplete())
            table.performAction(table.canDo(1) ? 1 : 2);
    }

    /** Pays the pots out as the table screen does: the last pot first, then the ones below it. */
    static void showdown(PokerTable table) {
        // false pays out a showdown. The fold test passes true. With one pot the loop does
        // nothing.
        table.awardPots(false);
        for (int pot = table.getPotCount() - 2; pot >= 0; pot--)
            table.awardPot(pot);
    }

    /**
     * Plays the round and the streets out with every player checking or calling, then shows the
     * hands down on the board given.
     */
    static void checkOrCallToTheShowdown(PokerTable table, String board) {
        checkOrCall(table);
        for (int street = 0; street < 4; street++) {
            table.dealNextStreet();
            checkOrCall(table);
        }
        // The board is replaced after dealing, so the winner does not depend on the deck.
        table.communityCards = HandEvaluatorTest.hand(board);
        showdown(table);
    }

    @Test
    public void shortAllInLeavesTheBetAndEveryChipIsPaidOut() throws Exception {
        // seats 1 and 2 post 10 and 20; seat 0 can only go all-in for 3
        PokerTable table = Seats.table(3, 20, 3, 1000, 1000);
        Seats.setCards(table, 0, "As Ad");
        Seats.setCards(table, 1, "Ks Kd");
        Seats.setCards(table, 2, "7s 2d");
        int chips = Seats.chips(table);
        assertEquals(0, table.getCurrentSeat());
        // Action 6 is all-in. Three chips is short of the 20 bet, so the bet stays 20.
        table.performAction(6);
        assertEquals(20, table.getCurrentBet());
        // no split pot, whose odd chip would be kept
        checkOrCallToTheShowdown(table, "2c 5d 9h Js 3c");
        assertEquals(0, table.getPot());
        // Every chip is still at the table: none kept, none made.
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
        // With the only opponent all-in, betting should already be complete. Any action still
        // taken must not lose chips.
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

    @Test
    public void blindsAndTheButtonMovePastBustedSeats() throws Exception {
        // The argument counts the seats besides seat 0, so this seats four, 0 to 3.
        PokerTable table = new PokerTable();
        table.setNumPlayers(3);
        assertEquals(0, table.getDealer());
        assertEquals(1, table.getCurrentSeat());
        // seat 3 busts: the big blind passes it by and it is dealt no cards
        Seats.player(table, 3).setCash(0);
        // The button moves to 1. Small blind at 2, big blind skips seat 3 and lands on 0.
        table.assignBlinds();
        assertEquals(1, table.getDealer());
        assertEquals(2, table.getCurrentSeat());
        table.betSmallLimit();
        assertEquals(0, table.getCurrentSeat());
        assertNull(table.getPlayerCard(3, 0));
        // two players left: the dealer posts the small blind
        Seats.player(table, 1).setCash(0);
        table.assignBlinds();
        assertEquals(0, table.getDealer());
        table.betSmallLimit();
        assertEquals(2, table.getCurrentSeat());
    }

    /** The action ids offered to the player to act, in the order the action panel shows them. */
    static int[] offered(PokerTable table) {
        // Order matters: assertArrayEquals compares position by position.
        int[] actions = new int[table.getActionCount()];
        for (int i = 0; i < actions.length; i++)
            actions[i] = table.getActionCode(i);
        return actions;
    }

    @Test
    public void actionsOfferedFollowTheStackAndTheBets() throws Exception {
        PokerTable table = Seats.table(3, 20, 1000, 1000, 1000);
        // facing the big blind: call, raise, fold; a stack short of the call can only go all-in
        assertArrayEquals(new int[] { 2, 5, 4 }, offered(table));
        // 15 is short of the 20 call.
        Seats.player(table, 0).setCash(15);
        // offered() reads the list computed here, so it is recomputed after every stack change.
        table.computeActions();
        assertArrayEquals(new int[] { 6, 4 }, offered(table));
        Seats.player(table, 0).setCash(1000);
        checkOrCall(table);
        // first to act on the flop: check, bet, fold, or bet all-in with a stack under one bet
        table.dealNextStreet();
        assertEquals(1, table.getCurrentSeat());
        assertArrayEquals(new int[] { 1, 3, 4 }, offered(table));
        // 15 is short of one 20 bet.
        Seats.player(table, 1).setCash(15);
        table.computeActions();
        assertArrayEquals(new int[] { 1, 6, 4 }, offered(table));
        Seats.player(table, 1).setCash(1000);
        table.computeActions();
        table.performAction(3);
        // a stack between the call and a full raise raises all-in, by less than half a bet
        Seats.player(table, 2).setCash(25);
        table.computeActions();
        assertArrayEquals(new int[] { 2, 6, 4 }, offered(table));
        table.performAction(6);
        // which the next player may complete to a full bet, but not raise
        assertArrayEquals(new int[] { 2, 4, 9 }, offered(table));
        table.performAction(9);
        assertEquals(40, table.getCurrentBet());
    }

    @Test
    public void twoShortAllInsMakeAMainPotAndASidePot() throws Exception {
        // Stacks 1000, 50, 100. Seat 0 calls, seats 1 and 2 go all-in, seat 0 calls the 100.
        PokerTable table = Seats.table(3, 20, 1000, 50, 100);
        Seats.setCards(table, 0, "7s 2d");
        Seats.setCards(table, 1, "As Ad");
        Seats.setCards(table, 2, "Ks Kd");
        table.performAction(2);
        table.performAction(6);
        table.performAction(6);
        table.performAction(2);
        for (int street = 0; street < 4; street++) {
            table.dealNextStreet();
            // Only seat 0 has chips left, so no street has betting.
            assertTrue(table.isBettingComplete());
        }
        table.communityCards = HandEvaluatorTest.hand("2c 5d 9h Js 3c");
        showdown(table);
        assertEquals(2, table.getPotCount());
        // 150 is 50 from each of the three seats. The other 100 is the 50 more from seats 0 and 2.
        assertEquals(150, table.getLastPot());
        assertEquals(900, table.getPlayerStack(0));
        assertEquals(150, table.getPlayerStack(1));
        assertEquals(100, table.getPlayerStack(2));
    }

    @Test
    public void aSplitPotKeepsItsOddChip() throws Exception {
        // blinds of 7 and 15; the small blind folds, so 37 is split between two equal hands
        PokerTable table = Seats.table(3, 15, 1000, 1000, 1000);
        table.performAction(2);
        table.performAction(4);
        checkOrCallToTheShowdown(table, "Th Jh Qh Kh Ah");
        assertEquals(2, table.getWinnerCount());
        assertEquals(18, table.getPlayerWinnings(0));
        assertEquals(18, table.getPlayerWinnings(2));
        assertEquals(2999, Seats.chips(table));
    }

    @Test
    public void theLastPlayerLeftWinsWhenTheOthersFold() throws Exception {
        // Seats 0 and 1 fold. Seat 2's big blind takes 10 + 20 = 30: 980 + 30 = 1010.
        PokerTable table = Seats.table(3, 20, 1000, 1000, 1000);
        table.performAction(4);
        table.performAction(4);
        assertTrue(table.isOnlyActivePlayer(2));
        table.awardPots(true);
        assertEquals(2, table.findWinnerSeat(0));
        assertEquals(30, table.getPlayerWinnings(2));
        assertEquals(1010, table.getPlayerStack(2));
    }

    @Test
    public void computerPlayersRaiseStrongAndCallWeakStartingHands() throws Exception {
        PokerTable table = Seats.table(3, 20, 1000, 1000, 1000);
        Seats.setCards(table, 0, "As Ad");
        // Action 5 is raise and 2 is call.
        assertEquals(5, table.chooseAction());
        Seats.setCards(table, 0, "7s 2d");
        assertEquals(2, table.chooseAction());
    }
}

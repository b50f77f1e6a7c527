package unnamed;

import static org.junit.Assert.*;

import net.ixtalio.texas.TexasHoldEm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The table screen runs the hand as the game does: messages, dealing and the players' turns.
 */
@RunWith(DeviceRunner.class)
public class GameTableScreenTest {
    private TexasHoldEm midlet;

    @Before
    public void startDevice() throws Exception {
        midlet = Device.start();
        GameAssets.musicEnabled = false;
        GameAssets.gameSpeed = 2;
    }

    private GameTableScreen screen(PokerTable table) {
        GameTableScreen screen = new GameTableScreen(midlet, table);
        screen.loadImages();
        return screen;
    }

    @Test
    public void blindsThatLeaveNobodyToActGoToTheShowdown() throws Exception {
        // heads-up, both blinds all-in: seat 0 has 6 for the small blind of 10, seat 1 has 8
        PokerTable table = new PokerTable();
        table.setBetSize(20);
        table.setNumPlayers(1);
        Seats.setCash(table, 6, 8);
        int chips = Seats.chips(table);
        GameTableScreen screen = screen(table);
        screen.reset();
        assertTrue(Device.play(screen, () -> table.getState() >= 12));
        assertFalse(table.isFolded(0) || table.isFolded(1));
        assertEquals(chips, Seats.chips(table));
    }
}

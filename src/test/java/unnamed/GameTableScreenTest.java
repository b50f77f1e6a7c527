package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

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
        // Every test shares one MIDlet and begins with the tutorial off.
        midlet = Device.start();
        Device.settings(midlet, "Tutorial", "No");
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
        // Heads-up: one computer player against the player.
        table.setBetSize(20);
        table.setNumPlayers(1);
        Seats.setCash(table, 6, 8);
        // The chip total before the hand. After the showdown it must be unchanged, with no fold on
        // the way.
        int chips = Seats.chips(table);
        GameTableScreen screen = screen(table);
        screen.reset();
        // Here, as in the other tests, a state of 12 or more is a hand that has ended.
        assertTrue(Device.play(screen, () -> table.getState() >= 12));
        assertFalse(table.isFolded(0) || table.isFolded(1));
        assertEquals(chips, Seats.chips(table));
    }

    /**
     * Starts a new game from the main menu, as the player does, with the settings named (see
     * Device.settings) and the others at their defaults, but for the tutorial, which is off unless named.
     */
    private GameTableScreen newGame(String... choices) throws Exception {
        // "Tutorial", "No" goes first, so a "Tutorial" among the choices is applied later and
        // wins.
        String[] settings = new String[choices.length + 2];
        settings[0] = "Tutorial";
        settings[1] = "No";
        System.arraycopy(choices, 0, settings, 2, choices.length);
        Device.settings(midlet, settings);
        // Cleared so that the wait sees this game's table, not an earlier test's.
        midlet.tableReady = false;
        // FIRE on a new menu's first entry starts the game.
        Device.press(new MenuScreen(midlet), Canvas.FIRE, 0);
        assertTrue(Device.waitFor(() -> midlet.tableReady && midlet.display.getCurrent() == midlet.tableScreen));
        return midlet.tableScreen;
    }

    /** The player's turn: the table waits for the player to pick an action. */
    private boolean playersTurn(GameTableScreen screen, PokerTable table) {
        // It is the player's move only when dealing is over and no message or animation is
        // running.
        return table.getCurrentSeat() == 0 && !table.isBettingComplete() && Device.flag(screen, "dealingDone")
                && !Device.flag(screen, "messageVisible") && !Device.flag(screen, "animating");
    }

    @Test
    public void newGamePlaysAHandToItsWinnerAndTheNextGame() throws Exception {
        GameTableScreen screen = newGame("No. CPU Players", "2");
        PokerTable table = midlet.table;
        assertEquals(3, table.getPlayerCount());
        assertEquals(10, PokerTable.betSize);
        // Three seats of the default cash, at a bet size of 10.
        assertEquals(3000, Seats.chips(table));
        assertTrue(Device.play(screen, () -> table.getState() >= 12));
        // every chip is paid out, but for the odd chips of a split pot
        assertTrue(3000 - Seats.chips(table) < 3);
        String winnings = (String) Device.field(screen, "winningsText");
        assertTrue(winnings, winnings.indexOf(" win") > 0);
        int dealer = table.getDealer();
        // The right soft key after the hand opens the next-game menu, and FIRE there deals a new
        // hand with another dealer.
        Device.press(screen, 0, 2);
        assertTrue(Device.flag(screen, "nextMenuOpen"));
        Device.press(screen, Canvas.FIRE, 0);
        assertEquals(0, table.getState());
        assertTrue(dealer != table.getDealer());
        assertTrue(Device.play(screen, () -> table.getState() >= 12));
    }

    @Test
    public void theGameEndsWhenThePlayerBustsOrIsTheLastOneLeftAndTheEndMessageStays() throws Exception {
        // both players go all-in with the blinds; once the river is out, the hands are set
        String[][] hands = { { "7s 2d", "As Ad" }, { "As Ad", "7s 2d" } };
        for (int end = 0; end < 2; end++) {
            GameTableScreen screen = newGame("No. CPU Players", "1", "Starting Cash", "$500", "Bet Amount", "$1000/2000");
            PokerTable table = midlet.table;
            assertTrue(Device.play(screen, () -> table.getState() == 8));
            Seats.setCards(table, 0, hands[end][0]);
            Seats.setCards(table, 1, hands[end][1]);
            table.communityCards = HandEvaluatorTest.hand("2c 5d 9h Js 3c");
            assertTrue(Device.play(screen, () -> Device.flag(screen, "gameOver")));
            // a key no longer cuts the end message short, and nothing follows it
            Device.press(screen, Canvas.FIRE, 0);
            // 200 frames are enough for a message that would end on its own; this one must still
            // be showing.
            for (int frame = 0; frame < 200; frame++) {
                screen.update(frame);
                Thread.sleep(1);
            }
            assertTrue(Device.flag(screen, "messageVisible"));
            assertEquals(end == 0 ? 25 : 24, ((Integer) Device.field(screen, "messageIndex")).intValue());
            Device.press(screen, 0, 2);
            // Nothing follows the end of the game.
            assertFalse(Device.flag(screen, "nextMenuOpen"));
        }
    }

    @Test
    public void theHintShowsTheStreetsTextAndTheHandRanksBrowse() throws Exception {
        GameTableScreen screen = newGame("No. CPU Players", "1");
        PokerTable table = midlet.table;
        // heads-up the player posts the small blind and acts first before the flop
        assertTrue(Device.play(screen, () -> playersTurn(screen, table)));
        assertEquals(0, table.getState());
        // The right soft key opens the Hint menu, and FIRE picks its first entry.
        Device.press(screen, 0, 2);
        assertTrue(Device.flag(screen, "hintMenuOpen"));
        Device.press(screen, Canvas.FIRE, 0);
        assertTrue(Device.flag(screen, "strategyOpen"));
        String[] lines = (String[]) Device.field(screen, "panelLines");
        assertTrue(lines[0], lines[0].startsWith("You hold"));
        // Before the flop the best hand is only the two hole cards.
        assertEquals(2, ((Hand) Device.field(screen, "bestHand")).size());
        Device.press(screen, 0, 2);
        // The panel closes during updates, not on the key itself.
        for (int i = 0; i < 5; i++)
            screen.update(0);
        assertFalse(Device.flag(screen, "strategyOpen"));
        Device.press(screen, 0, 2);
        // 6 is Canvas.DOWN, to the second entry; 5 below is Canvas.RIGHT, to the next hand rank.
        Device.press(screen, 6, 0);
        Device.press(screen, Canvas.FIRE, 0);
        assertTrue(Device.flag(screen, "handRanksOpen"));
        Device.press(screen, 5, 0);
        assertEquals(1, ((Integer) Device.field(screen, "handRankIndex")).intValue());
        lines = (String[]) Device.field(screen, "panelLines");
        assertTrue(lines[0].startsWith("While not as scarce"));
        Device.press(screen, 0, 2);
        for (int i = 0; i < 5; i++)
            screen.update(0);
        assertFalse(Device.flag(screen, "handRanksOpen"));
    }

    @Test
    public void fireWhileTheHoleCardsAreDealtDoesNotActForThePlayer() throws Exception {
        GameTableScreen screen = newGame("No. CPU Players", "1", "Message Speed", "Fast");
        PokerTable table = midlet.table;
        // heads-up the player acts first; fire cuts the big blind's message short while the cards go out
        assertTrue(Device.play(screen, () -> Device.flag(screen, "animating")));
        // The pot once the blinds are in. It must not change until the player really acts.
        int pot = table.getPot();
        // Each sleep and update lets the screen take in the press before the next one.
        while (Device.flag(screen, "messageVisible")) {
            Device.press(screen, Canvas.FIRE, 0);
            Thread.sleep(2);
            screen.update(0);
        }
        // The messages are over but the cards are still going out, so this FIRE must not act for
        // the player.
        assertFalse(Device.flag(screen, "dealingDone"));
        Device.press(screen, Canvas.FIRE, 0);
        assertEquals(pot, table.getPot());
        assertTrue(Device.play(screen, () -> playersTurn(screen, table)));
        assertEquals(0, table.getState());
        assertEquals(pot, table.getPot());
    }

    @Test
    public void leavingForTheMenuKeepsTheHandForResume() throws Exception {
        GameTableScreen screen = newGame("No. CPU Players", "1");
        PokerTable table = midlet.table;
        assertTrue(Device.play(screen, () -> playersTurn(screen, table)));
        int pot = table.getPot();
        Card card = table.getPlayerCard(0, 0);
        // The left soft key leaves for the menu, and the table image is dropped while the table is
        // away.
        Device.press(screen, 0, 1);
        assertTrue(Device.waitFor(() -> midlet.display.getCurrent() == midlet.menuScreen));
        assertNull(Device.field(screen, "tableImage"));
        // From entry 0, one DOWN reaches entry 1, which resumes the hand.
        midlet.menuScreen.mainSelection = 0;
        Device.press(midlet.menuScreen, Canvas.DOWN, 0);
        Device.press(midlet.menuScreen, Canvas.FIRE, 0);
        assertTrue(Device.waitFor(() -> midlet.display.getCurrent() == screen));
        assertSame(table, midlet.table);
        assertEquals(pot, table.getPot());
        assertTrue(card.sameAs(table.getPlayerCard(0, 0)));
        assertTrue(playersTurn(screen, table));
        assertNotNull(Device.field(screen, "tableImage"));
    }

    @Test
    public void theTutorialShowsItsSevenPanelsOnceEach() throws Exception {
        // The table screen shows each panel once while the MIDlet runs (the other tests turn the
        // tutorial off). A hand that everybody else folds early ends before the later panels: those
        // come in the next game.
        Device.tutorials.clear();
        // Up to 20 games may be needed, since a short hand ends before the later panels show.
        for (int game = 0; game < 20 && Device.tutorials.size() < 7; game++) {
            GameTableScreen screen = newGame("No. CPU Players", "1", "Tutorial", "Yes");
            assertTrue(Device.play(screen, () -> midlet.table.getState() >= 12));
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), Device.tutorials);
    }

    @Test
    public void soundAsksTheDeviceForTheClipsOnlyWhenItIsOn() throws Exception {
        final Vector asked = new Vector();
        // The field is static and the MIDlet is shared, so the game's own manager is restored in
        // finally.
        SoundManager device = AppConfig.soundManager;
        // the game's own SoundManager, noting the clips it is given and the types it asks the device for
        AppConfig.soundManager = new SoundManager() {
            public boolean play(String resource, String mime, int loops) {
                asked.addElement(resource);
                return super.play(resource, mime, loops);
            }

            public String findSupportedType(String mime) {
                asked.addElement(mime);
                return super.findSupportedType(mime);
            }
        };
        try {
            PokerTable table = new PokerTable();
            table.setNumPlayers(1);
            GameTableScreen screen = screen(table);
            Device.settings(midlet, "Sound", "Off");
            screen.playSoundEffect("chips");
            // With sound off, nothing is asked of the device at all.
            assertTrue(asked.isEmpty());
            Device.settings(midlet, "Sound", "On");
            screen.playSoundEffect("chips");
            screen.playSoundEffect("card_deal");
            // Each clip asks for its resource and then its type. "card_deal" plays the file
            // card_deal_x4.mp3.
            assertEquals(Arrays.asList("/texas/sounds/chips.mp3", "audio/mpeg", "/texas/sounds/card_deal_x4.mp3", "audio/mpeg"),
                asked);
        } finally {
            AppConfig.soundManager = device;
        }
    }

    /** The colour of the top-left pixel of the card rank strip that the table screen loaded. */
    private int rankStripColour(GameTableScreen screen) throws Exception {
        int[] pixel = new int[1];
        ((Image) Device.field(screen, "numberImage")).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        // getRGB gives ARGB, and the mask drops the alpha.
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void displaySettingsReachTheMessagesAndTheCards() throws Exception {
        // Slow messages; once the player has folded, a message stands at once for two thirds of
        // that; the coloured rank strip
        GameTableScreen screen = newGame("No. CPU Players", "1", "Message Speed", "Slow", "Fast After Folding", "Yes",
            "Four Colour Deck", "Yes");
        // Slow messages last 2200 ms. Once the player has folded they last two thirds of that:
        // 2200 × 2 / 3 = 1466.7, which becomes 1467.
        assertEquals(2200, ((Integer) Device.field(screen, "messageDuration")).intValue());
        Seats.player(midlet.table, 0).fold();
        // One update is enough for the fold to change the message timing.
        screen.update(0);
        assertTrue(Device.flag(screen, "messagePaused"));
        assertEquals(1467, ((Integer) Device.field(screen, "messageDuration")).intValue());
        assertEquals(0x1565C0, rankStripColour(screen));
        screen = newGame("No. CPU Players", "1", "Message Speed", "Fast", "Fast After Folding", "No", "Four Colour Deck", "No");
        // Fast messages last 600 ms, and with Fast After Folding off a fold changes nothing.
        assertEquals(600, ((Integer) Device.field(screen, "messageDuration")).intValue());
        Seats.player(midlet.table, 0).fold();
        screen.update(0);
        assertFalse(Device.flag(screen, "messagePaused"));
        assertEquals(0x202020, rankStripColour(screen));
    }
}

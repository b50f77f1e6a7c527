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

    /** Starts a new game from the main menu, as the player does. */
    private GameTableScreen newGame(int computerPlayers) throws Exception {
        GameAssets.maxPlayers = computerPlayers;
        GameAssets.startChips = 1000;
        GameAssets.startLevel = 10;
        midlet.tableReady = false;
        Device.press(new MenuScreen(midlet), Canvas.FIRE, 0);
        assertTrue(Device.waitFor(() -> midlet.tableReady && midlet.display.getCurrent() == midlet.tableScreen));
        return midlet.tableScreen;
    }

    /** The player's turn: the table waits for the player to pick an action. */
    private boolean playersTurn(GameTableScreen screen, PokerTable table) {
        try {
            return table.getCurrentSeat() == 0 && !table.isBettingComplete() && Device.flag(screen, "dealingDone")
                    && !Device.flag(screen, "messageVisible") && !Device.flag(screen, "animating");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newGamePlaysAHandToItsWinnerAndTheNextGame() throws Exception {
        GameTableScreen screen = newGame(2);
        PokerTable table = midlet.settings;
        assertEquals(3, table.getPlayerCount());
        assertEquals(10, PokerTable.betSize);
        assertEquals(3000, Seats.chips(table));
        assertTrue(Device.play(screen, () -> table.getState() >= 12));
        // every chip is paid out, but for the odd chips of a split pot
        assertTrue(3000 - Seats.chips(table) < 3);
        String winnings = (String) Device.field(screen, "winningsText");
        assertTrue(winnings, winnings.indexOf(" win") > 0);
        int dealer = table.getDealer();
        Device.press(screen, 0, 2);
        assertTrue(Device.flag(screen, "nextMenuOpen"));
        Device.press(screen, Canvas.FIRE, 0);
        assertEquals(0, table.getState());
        assertTrue(dealer != table.getDealer());
        assertTrue(Device.play(screen, () -> table.getState() >= 12));
    }

    @Test
    public void theHintShowsTheStreetsTextAndTheHandRanksBrowse() throws Exception {
        GameTableScreen screen = newGame(1);
        PokerTable table = midlet.settings;
        // heads-up the player posts the small blind and acts first before the flop
        assertTrue(Device.play(screen, () -> playersTurn(screen, table)));
        assertEquals(0, table.getState());
        Device.press(screen, 0, 2);
        assertTrue(Device.flag(screen, "hintMenuOpen"));
        Device.press(screen, Canvas.FIRE, 0);
        assertTrue(Device.flag(screen, "strategyOpen"));
        String[] lines = (String[]) Device.field(screen, "panelLines");
        assertTrue(lines[0], lines[0].startsWith("You hold"));
        assertEquals(2, ((Hand) Device.field(screen, "bestHand")).size());
        Device.press(screen, 0, 2);
        for (int i = 0; i < 5; i++)
            screen.update(0);
        assertFalse(Device.flag(screen, "strategyOpen"));
        Device.press(screen, 0, 2);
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
    public void leavingForTheMenuKeepsTheHandForResume() throws Exception {
        GameTableScreen screen = newGame(1);
        PokerTable table = midlet.settings;
        assertTrue(Device.play(screen, () -> playersTurn(screen, table)));
        int pot = table.getPot();
        Card card = table.getPlayerCard(0, 0);
        Device.press(screen, 0, 1);
        assertTrue(Device.waitFor(() -> midlet.display.getCurrent() == midlet.menuScreen));
        assertNull(Device.field(screen, "tableImage"));
        midlet.menuScreen.mainSelection = 0;
        Device.press(midlet.menuScreen, Canvas.DOWN, 0);
        Device.press(midlet.menuScreen, Canvas.FIRE, 0);
        assertTrue(Device.waitFor(() -> midlet.display.getCurrent() == screen));
        assertSame(table, midlet.settings);
        assertEquals(pot, table.getPot());
        assertTrue(card.sameAs(table.getPlayerCard(0, 0)));
        assertTrue(playersTurn(screen, table));
        assertNotNull(Device.field(screen, "tableImage"));
    }

    @Test
    public void theTutorialShowsItsSevenPanelsOnceEachInTheFirstHand() throws Exception {
        GameAssets.musicEnabled = true;
        // a hand that everybody else folds early ends before the later panels: deal another
        for (int attempt = 0; attempt < 10 && Device.tutorials.size() < 7; attempt++) {
            Device.tutorials.clear();
            PokerTable table = new PokerTable();
            table.setNumPlayers(1);
            GameTableScreen screen = screen(table);
            screen.reset();
            assertTrue(Device.play(screen, () -> table.getState() >= 12));
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), Device.tutorials);
    }

    @Test
    public void soundReachesTheSoundManagerOnlyWhenItIsOn() throws Exception {
        final Vector played = new Vector();
        SoundManager device = AppConfig.soundManager;
        AppConfig.soundManager = new SoundManager() {
            public boolean play(String resource, String mime, int loops) {
                played.addElement(resource + " " + mime);
                return true;
            }
        };
        try {
            PokerTable table = new PokerTable();
            table.setNumPlayers(1);
            GameTableScreen screen = screen(table);
            MenuScreen menu = new MenuScreen(midlet);
            // Settings: Sound goes from On to Off, and back again
            for (int turn = 0; turn < 2; turn++) {
                Device.press(menu, Canvas.DOWN, 0);
                Device.press(menu, Canvas.FIRE, 0);
                Device.press(menu, 0, 1);
                Device.press(menu, 0, 2);
                screen.playSoundEffect("chips");
                Device.press(menu, Canvas.UP, 0);
            }
            assertEquals(Arrays.asList("/texas/sounds/chips.mp3 audio/mpeg"), played);
            screen.playSoundEffect("card_deal");
            assertEquals("/texas/sounds/card_deal_x4.mp3 audio/mpeg", played.lastElement());
        } finally {
            AppConfig.soundManager = device;
            GameAssets.soundEnabled = false;
        }
    }

    @Test
    public void displaySettingsReachTheMessagesAndTheCards() throws Exception {
        PokerTable table = new PokerTable();
        table.setNumPlayers(1);
        GameTableScreen screen = screen(table);
        // message speed: how long a message holds
        GameAssets.gameSpeed = 0;
        screen.reset();
        assertEquals(2200, ((Integer) Device.field(screen, "messageDuration")).intValue());
        GameAssets.gameSpeed = 2;
        screen.reset();
        assertEquals(600, ((Integer) Device.field(screen, "messageDuration")).intValue());
        // fast after folding: once the player has folded, a message stands at once for two thirds
        GameAssets.vibrationEnabled = true;
        Seats.player(table, 0).fold();
        screen.update(0);
        assertTrue(Device.flag(screen, "messagePaused"));
        assertEquals(400, ((Integer) Device.field(screen, "messageDuration")).intValue());
        GameAssets.vibrationEnabled = false;
        screen.reset();
        screen.update(0);
        assertFalse(Device.flag(screen, "messagePaused"));
        // four colour deck: the coloured rank strip
        int[] pixel = new int[1];
        GameAssets.cheatsEnabled = true;
        screen.loadImages();
        ((Image) Device.field(screen, "numberImage")).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0x1565C0, pixel[0] & 0xFFFFFF);
        GameAssets.cheatsEnabled = false;
        screen.loadImages();
        ((Image) Device.field(screen, "numberImage")).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0x202020, pixel[0] & 0xFFFFFF);
    }
}

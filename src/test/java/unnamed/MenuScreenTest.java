/*
 * Drives the main menu through Device.press and reads its private fields through Device.field,
 * checking the entries each selection reaches. Each test starts a fresh MIDlet with tableReady
 * false, so the menu treats no game as running. The After method clears the static Device
 * properties and requests and the MoreGamesConfig flags, because those outlive a test and would
 * change the menu in the next one. Device.press takes a game action and a soft key number, where 0
 * means no soft key.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import net.ixtalio.texas.TexasHoldEm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The main menu, driven by its key handler: soft keys 1 and 2 and the UP, DOWN and FIRE actions.
 */
@RunWith(DeviceRunner.class)
public class MenuScreenTest {
    private TexasHoldEm midlet;
    private MenuScreen menu;

    @Before
    public void openMenu() throws Exception {
        midlet = Device.start();
        // With no table ready, selection skips entry 1, so DOWN from 0 lands on 2.
        midlet.tableReady = false;
        menu = new MenuScreen(midlet);
        menu.loadImages();
    }

    @After
    public void turnMoreGamesOff() {
        Device.properties.clear();
        Device.requests.clear();
        Device.refuseRequests = false;
        MoreGamesConfig.moreGamesEnabled = false;
        MoreGamesConfig.ignoreExitRequest = false;
    }

    /**
     * Sends each game action in turn with soft key 0.
     */
    private void keys(int... actions) {
        for (int i = 0; i < actions.length; i++)
            Device.press(menu, actions[i], 0);
    }

    /**
     * Device.field returns an Object, so int fields arrive boxed and are unboxed here.
     */
    private int field(String name) throws Exception {
        return ((Integer) Device.field(menu, name)).intValue();
    }

    /** Closes the open popup with the right soft key and runs its closing frames. */
    private void closePopup() throws Exception {
        // The five updates let the closing frames run, after which popupState must be back to 0.
        Device.press(menu, 0, 2);
        for (int i = 0; i < 5; i++)
            menu.update(0);
        assertEquals(0, field("popupState"));
    }

    @Test
    public void upAndDownSkipResumeWhileNoGameRunsAndAboutShowsTheVersion() throws Exception {
        keys(Canvas.DOWN);
        assertEquals(2, menu.mainSelection);
        keys(Canvas.UP);
        assertEquals(0, menu.mainSelection);
        // UP from entry 0 wraps to the last entry, 5.
        keys(Canvas.UP);
        assertEquals(5, menu.mainSelection);
        midlet.tableReady = true;
        // Once a table is ready, entry 1 is reachable: DOWN from 5 wraps to 0 and then goes on to
        // 1.
        keys(Canvas.DOWN, Canvas.DOWN);
        assertEquals(1, menu.mainSelection);
        // Entries 2, 3 and 4 follow. FIRE on entry 4 opens popup kind 0 with popupState 1, the
        // about text.
        keys(Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
        assertEquals(4, menu.mainSelection);
        assertEquals(1, field("popupState"));
        assertEquals(0, field("popupKind"));
        assertTrue(PokerConstants.aboutText.indexOf("Version " + DeviceRunner.VERSION) > 0);
        closePopup();
    }

    @Test
    public void settingsCycleAndAreAppliedSavedAndLoadedAgain() throws Exception {
        keys(Canvas.DOWN, Canvas.FIRE);
        assertEquals(1, field("state"));
        // The array is read by reference, so the checks below see the values as the menu changes
        // them.
        int[] values = (int[]) Device.field(menu, "settingValues");
        // every setting cycles through its options back to the first, then goes one option on
        for (int setting = 0; setting < PokerConstants.settingNames.length; setting++) {
            int start = values[setting];
            // The cursor row, optionSelection, stays on the current setting while FIRE steps its
            // value through every option, which brings it back to where it started.
            for (int option = 0; option < PokerConstants.settingOptions[setting].length; option++) {
                assertEquals(setting, menu.optionSelection);
                keys(Canvas.FIRE);
            }
            assertEquals(start, values[setting]);
            // One more FIRE leaves the setting one option past its start, and DOWN moves to the
            // next row.
            keys(Canvas.FIRE, Canvas.DOWN);
        }
        // the defaults are applied first: each differs from the option one on from it
        new MenuScreen(midlet).applySettings();
        // The right soft key leaves the settings screen and applies the values chosen.
        Device.press(menu, 0, 2);
        assertEquals(0, field("state"));
        assertOneOptionOnFromTheDefaults();
        // A fresh menu applies the defaults again, so only loadSettings can bring back the changed
        // values, which shows that leaving the screen stored them.
        new MenuScreen(midlet).applySettings();
        new MenuScreen(midlet).loadSettings();
        assertOneOptionOnFromTheDefaults();
    }

    /**
     * The value each setting holds once moved one option on from its default.
     */
    private void assertOneOptionOnFromTheDefaults() {
        assertFalse(GameAssets.soundEnabled);
        assertEquals(2000, GameAssets.startChips);
        assertEquals(20, GameAssets.betSize);
        assertEquals(1, GameAssets.cpuPlayers);
        assertEquals(0, GameAssets.gameSpeed);
        assertFalse(GameAssets.fastAfterFolding);
        assertTrue(GameAssets.fourColourDeck);
        assertFalse(GameAssets.tutorialEnabled);
    }

    /** Opens the highlighted entry and checks that the popup holds the text of that topic. */
    private void opensText(String file, String caption) throws Exception {
        keys(Canvas.FIRE);
        // Kind 2 is the text popup. Its title must be the caption, its first line must begin the
        // resource's text, and it must hold more than two lines.
        assertEquals(2, field("popupKind"));
        assertEquals(caption, Device.field(menu, "title"));
        String[] lines = (String[]) Device.field(menu, "textLines");
        String text = GameAssets.readTextResource(file);
        assertTrue(file, lines.length > 2 && text.startsWith(lines[0]));
        closePopup();
    }

    @Test
    public void everyHelpEntryOpensItsTextAndLongTextsScroll() throws Exception {
        // Entry 3 opens the help screen (state 2), and FIRE there opens the list of lessons.
        keys(Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
        assertEquals(2, field("state"));
        keys(Canvas.FIRE);
        for (int i = 0; i < PokerConstants.lessonTitles.length; i++) {
            opensText(PokerConstants.lessonFiles[i], PokerConstants.lessonTitles[i]);
            keys(Canvas.DOWN);
        }
        // The right soft key goes back to the topics. Topics 1 to 3 open their text directly, and
        // topic 4 opens the list of sections.
        Device.press(menu, 0, 2);
        for (int i = 1; i < 4; i++) {
            keys(Canvas.DOWN);
            opensText(PokerConstants.helpTopicFiles[i], PokerConstants.helpTopics[i]);
        }
        keys(Canvas.DOWN, Canvas.FIRE);
        for (int i = 0; i < PokerConstants.helpSectionTitles.length; i++) {
            opensText(PokerConstants.helpSectionFiles[i], PokerConstants.helpSectionTitles[i]);
            keys(Canvas.DOWN);
        }
        // Settings is longer than the 18 lines the popup shows: a held DOWN scrolls it
        Device.press(menu, 0, 2);
        keys(Canvas.UP, Canvas.UP, Canvas.FIRE);
        // The key is pressed and not released, so each update while it stays down scrolls one
        // line, and two updates give an offset of 2.
        menu.onSoftKeyPressed(0, Canvas.DOWN, 0);
        menu.update(0);
        menu.update(0);
        assertEquals(2, field("scrollOffset"));
    }

    @Test
    public void exitSavesTheSettingsStopsTheLoopAndEndsTheMidlet() throws Exception {
        // Removes any earlier settings record, so the exists check after the exit depends on the
        // exit writing it.
        if (SaveStore.exists("texas_set"))
            RecordStore.deleteRecordStore("vptexas_set");
        int destroyed = Device.destroyed;
        midlet.tableReady = true;
        // a game loop for the exit to stop
        midlet.ticker = new GameLoop(midlet.display);
        // On the main menu the right soft key opens popup kind 3. The left soft key then confirms,
        // which saves the settings, clears the ticker and ends the MIDlet once.
        Device.press(menu, 0, 2);
        assertEquals(3, field("popupKind"));
        Device.press(menu, 0, 1);
        assertTrue(SaveStore.exists("texas_set"));
        assertNull(midlet.ticker);
        assertEquals(destroyed + 1, Device.destroyed);
    }

    /** Turns More Games on through the JAD properties, with the IgnoreExitRequest value given. */
    private void moreGames(String ignoreExitRequest) {
        // loadAppProperties reads these three properties into the static MoreGamesConfig fields
        // that the menu consults.
        Device.properties.put("Sprite-GMG-URL", "http://games.example/more");
        Device.properties.put("Sprite-GMG-Label", "More Poker");
        Device.properties.put("Sprite-GMG-IgnoreExitRequest", ignoreExitRequest);
        MoreGamesConfig.loadAppProperties(midlet);
    }

    @Test
    public void moreGamesAsksTheDeviceForItsUrlAndShowsAnErrorWhenThatFails() throws Exception {
        moreGames("true");
        assertEquals("More Poker", MoreGamesConfig.moreGamesLabel);
        int destroyed = Device.destroyed;
        // More Games takes entry 3, which DOWN DOWN FIRE reaches. The device records the URL it
        // was asked to open.
        keys(Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
        assertEquals("http://games.example/more", Device.requests.lastElement());
        // With IgnoreExitRequest true, the MIDlet is neither ended nor shown a popup after a
        // request the device accepts.
        assertEquals(destroyed, Device.destroyed);
        assertEquals(0, field("popupState"));
        Device.refuseRequests = true;
        // Once requests are refused, the same entry shows popup kind 4 instead.
        keys(Canvas.FIRE);
        assertEquals(4, field("popupKind"));
        // the entries after it keep their places: Help & Rules is one further down
        closePopup();
        keys(Canvas.DOWN, Canvas.FIRE);
        assertEquals(2, field("state"));
    }

    @Test
    public void moreGamesEndsTheMidletWhenTheDeviceTakesTheRequestAndMayAskToExit() throws Exception {
        moreGames("false");
        int destroyed = Device.destroyed;
        keys(Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
        assertEquals("http://games.example/more", Device.requests.lastElement());
        // With IgnoreExitRequest false, an accepted request ends the MIDlet exactly once.
        assertEquals(destroyed + 1, Device.destroyed);
    }
}

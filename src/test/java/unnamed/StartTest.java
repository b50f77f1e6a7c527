/*
 * Starts the MIDlet through Device.start and checks its opening: the screens shown on the way to
 * the main menu, that destroying the MIDlet during the splash stops its game loop, and how the
 * splash draws its footer and reacts to keys. Device.screens records each screen class in the
 * order it was shown.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import net.ixtalio.texas.TexasHoldEm;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class StartTest {
    @Test
    public void startGoesThroughTheAdStandInAndTheSplashToTheMainMenu() throws Exception {
        TexasHoldEm midlet = Device.start();
        assertTrue(Device.screens.contains(SplashCanvas.class));
        assertEquals(MenuScreen.class, Device.screens.lastElement());
        assertNull(midlet.introScreen);
    }

    @Test
    public void endingOnTheSplashStopsTheGameLoop() throws Exception {
        TexasHoldEm midlet = Device.start();
        MenuScreen menu = midlet.menuScreen;
        // as while the splash shows: no main menu yet, and the game loop runs
        midlet.menuScreen = null;
        midlet.ticker = new GameLoop(midlet.display);
        try {
            midlet.destroyApp(true);
        } finally {
            midlet.menuScreen = menu;
        }
        assertNull(midlet.ticker);
    }

    @Test
    public void theSplashShowsItsFooterAndAKeyEndsItOnce() throws Exception {
        Device.start();
        int[] done = { 0 };
        // The callback counts its calls in an array element, because a lambda cannot assign a
        // captured local.
        SplashCanvas splash = new SplashCanvas(() -> done[0]++);
        splash.loadImages();
        splash.setFooterFont(GameAssets.thinFont);
        Image image = Image.createImage(240, 320);
        splash.drawScreen(image.getGraphics(), 240, 320);
        // Covers the bottom 30 rows of the 240 by 320 image, rows 290 to 319. Any pixel whose RGB
        // part is 0 counts as footer text.
        int[] footer = new int[240 * 30];
        image.getRGB(footer, 0, 240, 0, 290, 240, 30);
        boolean text = false;
        for (int i = 0; i < footer.length; i++)
            text |= (footer[i] & 0xFFFFFF) == 0;
        assertTrue(text);
        splash.onShow();
        // Showing the splash and one update must not end it. Two left soft key presses must end it
        // exactly once.
        splash.update(0);
        assertEquals(0, done[0]);
        Device.press(splash, 0, 1);
        Device.press(splash, 0, 1);
        assertEquals(1, done[0]);
    }
}

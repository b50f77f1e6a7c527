/*
 * Holds the game's shared settings, fonts and images in static fields and offers loaders for
 * images, text resources and sounds. Assets are loaded in stages: loadIntroAssets for the splash,
 * loadGameAssets for the menu, and unloadGameAssets to drop the menu set before other images load.
 * The loaders log failures through logDebug and return null or an empty string instead of
 * throwing, so callers must handle missing results. Sounds go through AppConfig.soundManager and
 * play only when soundEnabled is true.
 */
package unnamed;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class GameAssets {
    /**
     * Gates logDebug output only; playSoundFile prints to System.out regardless of this flag.
     */
    public static boolean debugLogging = true;
    
    // Game settings
    public static int startChips = 1000;
    public static int betSize = 0;
    public static int cpuPlayers = 5;
    public static int selectedIndex = 0;
    public static int gameSpeed = 1;
    public static boolean fastAfterFolding = true;
    public static int maxRaises = 3;
    public static boolean fourColourDeck = false;
    public static boolean tutorialEnabled = true;
    
    public static String currencySymbol = "$";

    // sound settings
    public static boolean soundEnabled = false;
    public static int volume = 100;
    
    public static String soundExtension = "mp3";
    public static String soundMimeType = "audio/mpeg";
    public static String soundPath = "/texas/sounds/";
    
    // fonts and background image
    public static GameFont regularFont;
    public static GameFont disabledFont;
    public static GameFont thinFont;
    public static Image backgroundImage;
    
    // images for the intro screen
    public static Image meshImage;
    public static Image scrollerImage;
    
    private static Random random = new Random();
    
    public static void loadIntroAssets() {
        thinFont = new GameFont("/fonts/komik_thin");
        // The plain mesh image is used when AppConfig turns alpha effects off, otherwise the alpha
        // variant.
        if (AppConfig.alphaEffectsDisabled) {
        	meshImage = loadImage("/mesh.png");
        } else {
        	meshImage = loadImage("/mesh_alpha4.png");
        }
        scrollerImage = loadImage("/scroller.png");
    }

    public static void loadGameAssets() {
        regularFont = new GameFont("/fonts/komik");
        disabledFont = new GameFont("/fonts/komik_disabled");
        backgroundImage = loadTexasImage("/bg.png");
    }
    
    /**
     * Each font gets release before its reference is cleared; the background has no release step,
     * so dropping the reference and calling gc is all that frees it.
     */
    public static void unloadGameAssets() {
        if (regularFont != null) regularFont.release();
        regularFont = null;
        if (disabledFont != null) disabledFont.release();
        disabledFont = null;
        backgroundImage = null;
        System.gc();
    }
    
    /**
     * Prefixes "/texas", so "/bg.png" loads "/texas/bg.png"; returns null and logs when loading
     * fails.
     */
    public static Image loadTexasImage(String path) {
        Image i = null;
        try {
            i = Image.createImage("/texas" + path);
        } catch (Exception e) {
            logDebug("Unable to load image: " + path);
        }
        return i;
    }
    
    public static Image loadImage(String path) {
        Image i = null;
        try {
            i = Image.createImage(path);
        } catch (Exception e) {
            logDebug("Unable to load image: " + path);
        }
        return i;
    }
    
    public static String readTextResource(String filename) {
        return readResource("/texas" + filename);
    }

    /**
     * Each byte read becomes one char, so only single-byte text comes through unchanged; a missing
     * resource gives an empty string, and an error mid-read returns what was read so far.
     */
    public static String readResource(String path) {
        StringBuffer buffer = new StringBuffer();
        try {
            InputStream is = null;
            if (((is = path.getClass().getResourceAsStream(path)) != null)) {
                int c;
                while ((c = is.read()) != -1) {
                    buffer.append((char)c);
                }
                is.close();
            }
        } catch (Exception e) {
            logDebug(e.toString());
        }
        return buffer.toString();
    }
    
    // play sound with default parameters
    public static void playSound(String soundName) {
        // Builds the file name from the default extension, so "x" becomes "/texas/sounds/x.mp3",
        // played once as audio/mpeg.
        playSoundFile(soundName + "." + soundExtension, soundMimeType, 1);
    }
    
    // play sound with specified parameters
    public static void playSoundFile(String sound, String mimeType, int repeatCount) {
        if (!soundEnabled) return;
        try {
            System.out.println("Playing " + soundPath + sound + " (" + mimeType + ") @ " + System.currentTimeMillis());
            // Any exception from the sound manager is caught and printed rather than passed to the
            // caller.
            AppConfig.soundManager.play(soundPath + sound, mimeType, repeatCount);
        } catch (Exception e) {
            System.out.println("Unable to play " + sound);
        }
    }
    
    public static void logDebug(String message) {
        if (GameAssets.debugLogging) System.out.println(message);
    }
    
}

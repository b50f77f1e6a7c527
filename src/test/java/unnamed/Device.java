package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;

import net.ixtalio.texas.TexasHoldEm;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;

/**
 * Reaches the MIDlet that DeviceRunner started in MicroEmulator's headless device, and stands
 * between the MIDlet and the device for the calls a test looks at: application
 * properties, platform requests and the end of the MIDlet. An ended MIDlet is counted, not torn
 * down, so that the tests after it go on with the same MIDlet.
 */
final class Device {
    static final Hashtable properties = new Hashtable();
    static final Vector requests = new Vector();
    /** The screens the MIDlet showed while it started, in order. */
    static final Vector screens = new Vector();
    /** The tutorial panels that play() closed, in order. */
    static final Vector tutorials = new Vector();
    static boolean refuseRequests;
    static int destroyed;
    private static TexasHoldEm midlet;
    private static MIDletContext context;

    /**
     * Only the first call starts anything. Later calls register the saved context again and return
     * the same MIDlet.
     */
    static synchronized TexasHoldEm start() throws InterruptedException {
        if (midlet == null) {
            final MicroEmulator host = MIDletBridge.getMicroEmulator();
            // Every call that is not caught below goes to the emulator that was there before. The
            // InvocationTargetException is unwrapped so the MIDlet gets that emulator's own
            // exception.
            MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class[] { MicroEmulator.class }, (proxy, method, args) -> {
                    String name = method.getName();
                    // Only keys a test has put in are answered here; the others still come from
                    // the JAD.
                    if (name.equals("getAppProperty") && properties.containsKey(args[0]))
                        return properties.get(args[0]);
                    if (name.equals("platformRequest")) {
                        requests.addElement(args[0]);
                        // A refused request is still recorded before the throw.
                        if (refuseRequests)
                            throw new ConnectionNotFoundException("no browser");
                        return Boolean.TRUE;
                    }
                    // Counting notifyDestroyed and swallowing destroyMIDletContext keeps the
                    // MIDlet alive for the tests after it.
                    if (name.equals("notifyDestroyed")) {
                        destroyed++;
                        return null;
                    }
                    if (name.equals("destroyMIDletContext"))
                        return null;
                    try {
                        return method.invoke(host, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
            waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
            midlet = (TexasHoldEm) MIDletBridge.getCurrentMIDlet();
            context = MIDletBridge.getMIDletContext(midlet);
            Object shown = null;
            // Polls for up to 1000 × 10 ms, noting each new screen's class once, until the main
            // menu shows.
            for (int i = 0; i < 1000 && !(shown instanceof MenuScreen); i++) {
                Object current = midlet.display == null ? null : midlet.display.getCurrent();
                if (current != null && current != shown)
                    screens.addElement(current.getClass());
                shown = current;
                Thread.sleep(10);
            }
            // from here the tests run the screens, one frame at a time
            midlet.ticker.stopLoop();
            midlet.ticker.join();
        }
        // the bridge drops the context of a MIDlet that has ended, and with it the MIDlet's resources
        MIDletBridge.registerMIDletContext(context);
        return midlet;
    }

    /**
     * Goes from the main menu to Settings with the keys, as the player does, picks the option named
     * for each setting named ("Tutorial", "No", ...), and goes Back, which applies and saves them.
     * The menu starts from the default settings.
     */
    static void settings(TexasHoldEm midlet, String... choices) throws Exception {
        MenuScreen menu = new MenuScreen(midlet);
        // Settings is main entry 2, at most two DOWN presses away.
        for (int i = 0; i < 2 && menu.mainSelection != 2; i++)
            press(menu, Canvas.DOWN, 0);
        press(menu, Canvas.FIRE, 0);
        int[] values = (int[]) field(menu, "settingValues");
        for (int i = 0; i < choices.length; i += 2) {
            int setting = Arrays.asList(PokerConstants.settingNames).indexOf(choices[i]);
            String[] options = PokerConstants.settingOptions[setting];
            // Both loops are bounded, by the number of settings and by the number of options. FIRE
            // steps the option until its name matches. A setting name that is not listed gives -1
            // and makes the array lookup throw.
            for (int key = 0; key < values.length && menu.optionSelection != setting; key++)
                press(menu, Canvas.DOWN, 0);
            for (int key = 0; key < options.length && !options[values[setting]].equals(choices[i + 1]); key++)
                press(menu, Canvas.FIRE, 0);
        }
        // The right soft key is Back.
        press(menu, 0, 2);
    }

    /**
     * Runs the table as the game loop does, one update a frame, with a player who presses a key
     * whenever the table waits for one: the right soft key to close a tutorial, and fire on the
     * player's turn (which plays the first action offered) or on a message once the hole cards
     * are out (which cuts it short). Stops as soon as the condition holds after a frame.
     */
    static boolean play(GameTableScreen screen, BooleanSupplier until) throws Exception {
        // It gives up after 20000 frames and returns false.
        for (int frame = 0; frame < 20000; frame++) {
            screen.update(frame);
            if (until.getAsBoolean())
                return true;
            // 8 is Canvas.FIRE. While a message shows, fire is pressed only once the hole cards
            // are out; otherwise it is pressed whenever nothing is moving.
            if (flag(screen, "messageVisible") ? flag(screen, "dealingDone") : !flag(screen, "animating"))
                press(screen, 8, 0);
            Object tutorial = field(screen, "tutorialIndex");
            // Panel mode 1 with a tutorial index above 0 is an open tutorial panel.
            if (((Integer) tutorial).intValue() > 0 && ((Integer) field(screen, "panelMode")).intValue() == 1) {
                tutorials.addElement(tutorial);
                press(screen, 0, 2);
            }
            Thread.sleep(1);
        }
        return false;
    }

    /** Presses and releases a key: a game action or a soft key (1 left, 2 right). */
    static void press(BaseCanvas screen, int gameAction, int softKey) {
        screen.onSoftKeyPressed(0, gameAction, softKey);
        screen.onSoftKeyReleased(0, gameAction, softKey);
    }

    static boolean flag(Object owner, String name) {
        return ((Boolean) field(owner, name)).booleanValue();
    }

    /** The value of a private field, for state that a screen only draws. */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared by the object's own class, not by its
            // superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test.
            throw new AssertionError(e);
        }
    }

    /** Waits up to five seconds for the condition, polling. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 polls of 10 ms each. The condition is checked once more after the last poll, and
        // that result is returned.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        return condition.getAsBoolean();
    }
}

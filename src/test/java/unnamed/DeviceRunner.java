package unnamed;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.ixtalio.texas.TexasHoldEm;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a test class inside MicroEmulator's headless device. The device and the MIDlet start once;
 * the game's classes are those that the emulator's class loader gave the MIDlet (it rewrites
 * their resource look-ups), and the test classes are loaded on top of them. The device reads the
 * JAD with another version than AppConfig's default, so that a test sees which one the game shows.
 */
public class DeviceRunner extends BlockJUnit4ClassRunner {
    /**
     * Written into the device's copy of the JAD.
     */
    static final String VERSION = "2.5.1";
    private static ClassLoader testLoader;

    public DeviceRunner(Class test) throws Exception {
        super(load(test));
    }

    private static synchronized Class load(Class test) throws Exception {
        // The device starts once for all test classes; synchronized so that only one runner starts
        // it.
        if (testLoader == null) {
            String jad = new String(Files.readAllBytes(Paths.get("target/TexasHoldEm.jad")), "UTF-8");
            // Only the version line changes; the rest of the JAD is copied as it is.
            jad = jad.replaceAll("MIDlet-Version: .*", "MIDlet-Version: " + VERSION);
            Files.write(Paths.get("target/device.jad"), jad.getBytes("UTF-8"));
            Headless.main(new String[] { "--appclasspath", "target/classes", "--propertiesjad", "target/device.jad",
                TexasHoldEm.class.getName() });
            // Waits up to about five seconds for the MIDlet to exist.
            for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == null; i++)
                Thread.sleep(10);
            ClassLoader midletLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            // The MIDlet's loader is the parent, so game classes resolve to the MIDlet's own
            // copies.
            testLoader = new URLClassLoader(new URL[] { new File("target/test-classes").toURI().toURL() }, midletLoader) {
                protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // JUnit and the emulator stay the runner's own: one set of annotations and statics
                    if (name.startsWith("org.junit.") || name.startsWith("org.hamcrest.") || name.startsWith("org.microemu."))
                        return DeviceRunner.class.getClassLoader().loadClass(name);
                    // Classes found in target/test-classes are defined here first, even when the
                    // parent could load them, so a test class sees the game classes through this
                    // loader.
                    Class loaded = findLoadedClass(name);
                    if (loaded == null && findResource(name.replace('.', '/') + ".class") != null)
                        loaded = findClass(name);
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            };
        }
        // The runner runs this copy, not the class JUnit passed in.
        return Class.forName(test.getName(), true, testLoader);
    }
}

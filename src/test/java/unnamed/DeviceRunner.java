package unnamed;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import net.ixtalio.texas.TexasHoldEm;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a test class inside MicroEmulator's headless device. The device and the MIDlet start once;
 * the game's classes are those that the emulator's class loader gave the MIDlet (it rewrites
 * their resource look-ups), and the test classes are loaded on top of them.
 */
public class DeviceRunner extends BlockJUnit4ClassRunner {
    private static ClassLoader testLoader;

    public DeviceRunner(Class test) throws Exception {
        super(load(test));
    }

    private static synchronized Class load(Class test) throws Exception {
        if (testLoader == null) {
            Headless.main(new String[] { "--appclasspath", "target/classes", "--propertiesjad", "target/TexasHoldEm.jad",
                TexasHoldEm.class.getName() });
            for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == null; i++)
                Thread.sleep(10);
            ClassLoader midletLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            testLoader = new URLClassLoader(new URL[] { new File("target/test-classes").toURI().toURL() }, midletLoader) {
                protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // JUnit and the emulator stay the runner's own: one set of annotations and statics
                    if (name.startsWith("org.junit.") || name.startsWith("org.hamcrest.") || name.startsWith("org.microemu."))
                        return DeviceRunner.class.getClassLoader().loadClass(name);
                    Class loaded = findLoadedClass(name);
                    if (loaded == null && findResource(name.replace('.', '/') + ".class") != null)
                        loaded = findClass(name);
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            };
        }
        return Class.forName(test.getName(), true, testLoader);
    }
}

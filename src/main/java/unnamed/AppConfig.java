/*
 * Holds application-wide settings in static fields that start with defaults and can be overridden
 * from the MIDlet's application properties, plus one lazily created SoundManager shared by the
 * program. readAppProperties needs the running MIDlet and should run before the flags are read,
 * because later readers see only the static values.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AppConfig {
    public static String version = "1.0.0";
    public static boolean alphaEffectsDisabled = false;
    public static boolean animEffectsDisabled = false;
    public static boolean volumeEnabled = true;
    public static SoundManager soundManager = null;

    /**
     * Creates the shared SoundManager on the first call only; later calls keep the same instance.
     */
    public static void initSoundManager() {
        if (soundManager == null) {
            soundManager = new SoundManager();
        }
    }

    public static void readAppProperties(MIDlet midlet) {
        try {
            String volSupport = midlet.getAppProperty("Sprite-Volume-Support");
            if (volSupport != null && volSupport.trim().equals("true")) {
                volumeEnabled = false;
            }

            String alphaEffect = midlet.getAppProperty("Sprite-Alpha-Effects");
            if (alphaEffect != null && alphaEffect.trim().equals("false")) {
                alphaEffectsDisabled = true;
            }

            String animEffect = midlet.getAppProperty("Sprite-Anim-Effects");
            if (animEffect != null && animEffect.trim().equals("false")) {
                animEffectsDisabled = true;
            }

            String midletVersion = midlet.getAppProperty("MIDlet-Version");
            if (midletVersion != null) {
                version = midletVersion.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

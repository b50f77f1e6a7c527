/*
 * Holds the More Games settings as static fields, and loadAppProperties overrides their defaults
 * from three MIDlet app properties; a property that is absent leaves its default in place.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class MoreGamesConfig {
    public static String connectionErrorMessage = "Sorry, there was a connection problem.\n\nPlease check your network settings or contact your service provider.";
    public static boolean moreGamesEnabled = false;
    public static String moreGamesUrl = "http://www.games.example";
    public static String moreGamesLabel = "Play More Games";
    public static boolean ignoreExitRequest = false;
    
    public static void loadAppProperties(MIDlet midlet) {
        try {
            // Initialize 'More Games' configuration properties.
            
            String gmgUrl = midlet.getAppProperty("Sprite-GMG-URL");
            // The URL value is trimmed and compared case-sensitively: exactly "disable" turns the
            // feature off, and any other value turns it on and becomes moreGamesUrl.
            if (gmgUrl != null) {
                String urlValue = gmgUrl.trim();
                System.out.println("Sprite-GMG-URL: " + urlValue);
                if (urlValue.equals("disable")) {
                    moreGamesEnabled = false;
                } else {
                    moreGamesEnabled = true;
                    moreGamesUrl = urlValue;
                }
            }
            
            String gmgIgnoreExitRequest = midlet.getAppProperty("Sprite-GMG-IgnoreExitRequest");
            if (gmgIgnoreExitRequest != null) {
                // Lowercased and trimmed, so " TRUE " counts as true; values other than true or
                // false leave ignoreExitRequest unchanged.
                String exitRequestValue = gmgIgnoreExitRequest.toLowerCase().trim();
                System.out.println("Sprite-GMG-IgnoreExitRequest: " + exitRequestValue);
                if (exitRequestValue.equals("true")) {
                    ignoreExitRequest = true;
                } else if (exitRequestValue.equals("false")) {
                    ignoreExitRequest = false;
                }
            }
            
            String gmgLabel = midlet.getAppProperty("Sprite-GMG-Label");
            if (gmgLabel != null) {
                System.out.println("Sprite-GMG-Label: " + gmgLabel);
                moreGamesLabel = gmgLabel.trim();
            }
            
        } catch (Exception e) {
            // An exception stops the remaining properties from being read, so they keep their
            // defaults.
            e.printStackTrace();
        }        
    }
}

/*
 * Checks wrapLines at 60 px: every line fits, no non-space character is lost or added, and the
 * blank line from the doubled break is kept.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class GameFontTest {
    @Test
    public void wrappingFitsEveryLineAndKeepsTheText() throws Exception {
        // Starting the device registers the MIDlet's context, which holds the resources the font
        // file is read from.
        Device.start();
        GameFont font = new GameFont("/fonts/komik_thin");
        String text = "The quick brown fox jumps over the lazy dog\n\nthen Supercalifragilisticexpialidocious";
        String[] lines = font.wrapLines(text, 60);
        // The long word cannot fit whole, so it must be cut over several lines.
        assertTrue(lines.length > 4);
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 60);
            words.append(lines[i]);
        }
        assertEquals(text.replaceAll("\\s", ""), words.toString().replaceAll("\\s", ""));
        assertTrue(java.util.Arrays.asList(lines).contains(""));
    }
}

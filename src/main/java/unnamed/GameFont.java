package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text renderer. It draws with a device font; the resource a GameFont is made from
 * holds "key=value" lines that pick the text colour, an optional outline colour, and the size and
 * style of that font.
 */
public class GameFont {
    private Font font;
    private int colour = 0xFFFFFF;
    // -1 means the text is drawn without an outline
    private int outline = -1;

    /**
     * Lines without '=' are skipped and unknown keys are ignored. A size other than small or large
     * keeps medium, and a style other than bold keeps plain. A colour that is not hex makes
     * Integer.parseInt throw.
     */
    public GameFont(String path) {
        int size = Font.SIZE_MEDIUM;
        int style = Font.STYLE_PLAIN;
        String[] lines = split("\n", GameAssets.readResource(path));
        for (int i = 0; i < lines.length; i++) {
            int equals = lines[i].indexOf('=');
            if (equals < 0)
                continue;
            String key = lines[i].substring(0, equals).trim();
            String value = lines[i].substring(equals + 1).trim();
            if (key.equals("colour")) {
                // The value is hex without a prefix, so "colour=FF8000" gives 0xFF8000.
                colour = Integer.parseInt(value, 16);
            } else if (key.equals("outline")) {
                // "outline=-1" parses in base 16 to -1, which turns the outline off again.
                outline = Integer.parseInt(value, 16);
            } else if (key.equals("size")) {
                if (value.equals("small"))
                    size = Font.SIZE_SMALL;
                else if (value.equals("large"))
                    size = Font.SIZE_LARGE;
            } else if (key.equals("style") && value.equals("bold")) {
                style = Font.STYLE_BOLD;
            }
        }
        font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
    }

    /**
     * Every measuring and drawing call reads the font, so none of them may follow this.
     */
    public void release() {
        font = null;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String text) {
        return font.stringWidth(text);
    }

    /**
     * Draws the text with its top-left corner at x, y.
     */
    public void drawString(Graphics g, String text, int x, int y) {
        // The four one-pixel copies in the outline colour go first, so the text drawn last covers
        // them and only the rim shows.
        g.setFont(font);
        if (outline != -1) {
            g.setColor(outline);
            g.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(colour);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void draw(Graphics g, String text, int x, int y) {
        drawString(g, text, x, y);
    }

    /**
     * Draws the text so that it ends at x.
     */
    public void drawStringRight(Graphics g, String text, int x, int y) {
        // A text 40 px wide with x = 100 starts at 60.
        drawString(g, text, x - stringWidth(text), y);
    }

    /**
     * Draws the text centred across a width that starts at 0.
     */
    public void drawCentered(Graphics g, String text, int width, int y) {
        // A text 30 px wide in a width of 100 starts at 35. Integer division rounds down, and a
        // text wider than the width starts left of 0.
        drawString(g, text, (width - stringWidth(text)) / 2, y);
    }

    /**
     * Returns the text with line breaks added so that every line fits in width. Breaks already in
     * the text are kept; words go whole onto a line, and a word wider than a line is cut.
     */
    public String wrapText(String text, int width) {
        // Empty words from runs of spaces are skipped, so those runs become one space. Each
        // paragraph is appended even when empty, which keeps blank lines.
        StringBuffer out = new StringBuffer();
        String[] paragraphs = split("\n", text);
        for (int p = 0; p < paragraphs.length; p++) {
            if (p > 0)
                out.append('\n');
            String[] words = split(" ", paragraphs[p]);
            String line = "";
            for (int w = 0; w < words.length; w++) {
                if (words[w].length() == 0)
                    continue;
                String joined = line.length() == 0 ? words[w] : line + " " + words[w];
                if (stringWidth(joined) <= width) {
                    line = joined;
                    continue;
                }
                if (line.length() > 0)
                    out.append(line).append('\n');
                line = words[w];
                // cut a word that is wider than a whole line
                while (line.length() > 1 && stringWidth(line) > width) {
                    int cut = line.length() - 1;
                    // Walks back to the longest prefix that fits. What is left becomes the current
                    // line, and later words may join it.
                    while (cut > 1 && stringWidth(line.substring(0, cut)) > width)
                        cut--;
                    out.append(line.substring(0, cut)).append('\n');
                    line = line.substring(cut);
                }
            }
            out.append(line);
        }
        return out.toString();
    }

    /**
     * The lines of wrapText.
     */
    public String[] wrapLines(String text, int width) {
        return split("\n", wrapText(text, width));
    }

    /**
     * Splits text at every delimiter; empty pieces are kept, so "a\n\nb" gives three lines.
     */
    public static String[] split(String delimiter, String text) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(delimiter, start)) != -1) {
            pieces.addElement(text.substring(start, end));
            start = end + delimiter.length();
        }
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}

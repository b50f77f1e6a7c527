/*
 * Draws a rectangular panel with a bevelled, shadowed border. drawAnchoredPanel turns the anchor
 * point into a top-left corner, then drawPanel fills the interior and paints the frame. The
 * interior is inset 2 pixels on every side. It is filled from the first non-null source: a
 * repeated background tile, else a white fill with one image drawn at its top-left, else plain
 * white. Both image paths narrow the clip to the interior and restore the caller's clip
 * afterwards, but the drawing colour is left changed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BorderPainter {
    /**
     * The anchor bits move the given point: VCENTER centres vertically, BOTTOM puts it at the
     * bottom, HCENTER centres horizontally, RIGHT puts it at the right. For height 40 with
     * VCENTER, top moves up by 20.
     */
    public static void drawAnchoredPanel(Graphics g, int left, int top, int width, int height, int anchor, Image backgroundTile, Image image) {
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            top -= height >> 1;
        } else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            top -= height;
        }
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            left -= width >> 1;
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            left -= width;
        }
        drawPanel(g, left, top, width, height, backgroundTile, image);
    }
    /**
     * Expects left and top to already be the panel's top-left corner. The interior spans left+2 to
     * left+width-3 and top+2 to top+height-3; for example, left 10 and width 50 give interior
     * columns 12 to 57, 46 pixels wide.
     */
    private static void drawPanel(Graphics g, int left, int top, int width, int height, Image backgroundTile, Image image) {
        if (backgroundTile != null) {
            // The caller's clip is saved here because setClip below replaces it, and it must be
            // put back at the end of this branch.
            int cX = g.getClipX();
            int cY = g.getClipY();
            int cW = g.getClipWidth();
            int cH = g.getClipHeight();
            g.setClip(left + 2, top + 2, width - 4, height - 4);
            final int bHeight = backgroundTile.getHeight();
            final int bWidth = backgroundTile.getWidth();
            // The loop runs to the inner edge, height - 2 from top; the clip trims any tile that
            // spills past.
            for (int y = top + 2; y < top + height - 2; y += bHeight) {
                // With that 46-wide interior and a 16-pixel tile, x takes 12, 28 and 44; the last
                // tile reaches column 59 and the clip cuts it off at 57.
                for (int x = left + 2; x < left + width - 2; x += bWidth) {
                    g.drawImage(backgroundTile, x, y, Graphics.LEFT | Graphics.TOP);
                }
            }
            g.setClip(cX, cY, cW, cH);
        } else if (image != null) {
            // White is filled first so any part of the interior a smaller image does not cover
            // stays white; the clip stops a larger image from drawing over the frame.
            g.setColor(0x00FFFFFF);
            g.fillRect(left + 2, top + 2, width - 4, height - 4);
            int cX = g.getClipX();
            int cY = g.getClipY();
            int cW = g.getClipWidth();
            int cH = g.getClipHeight();
            g.setClip(left + 2, top + 2, width - 4, height - 4);
            g.drawImage(image, left + 2, top + 2, Graphics.TOP | Graphics.LEFT);
            g.setClip(cX, cY, cW, cH);
        } else {
            g.setColor(0x00FFFFFF);
            g.fillRect(left + 2, top + 2, width - 4, height - 4);
        }
        // The black outer edge is one pixel wide on the top and left and two pixels wide on the
        // right and bottom, which gives the panel a drop-shadow edge.
        g.setColor(0x00000000);
        g.drawLine(left + 2, top, left + width - 4, top);
        g.drawLine(left, top + 2, left, top + height - 4);
        g.drawLine(left + width - 1, top + 3, left + width - 1, top + height - 3);
        g.drawLine(left + width - 2, top + 3, left + width - 2, top + height - 3);
        g.drawLine(left + 3, top + height - 2, left + width - 3, top + height - 2);
        g.drawLine(left + 3, top + height - 1, left + width - 3, top + height - 1);
        // A light grey highlight sits one pixel inside the top and left edges, opposite the dark
        // grey one inside the right and bottom edges below.
        g.setColor(0x00d9d9d9);
        g.drawLine(left + 2, top + 1, left + width - 4, top + 1);
        g.drawLine(left + 1, top + 2, left + 1, top + height - 4);
        g.setColor(0x00777777);
        g.drawLine(left + width - 3, top + 2, left + width - 3, top + height - 4);
        g.drawLine(left + 3, top + height - 3, left + width - 4, top + height - 3);
        // These single black and light grey pixels shape the top-left and top-right corners so the
        // frame lines meet without square corners.
        g.setColor(0x00000000);
        g.drawLine(left + 1, top + 1, left + 2, top + 1);
        g.drawLine(left + 1, top + 1, left + 1, top + 2);
        g.setColor(0x00d9d9d9);
        g.drawLine(left + 2, top + 2, left + 2, top + 2);
        g.setColor(0x00000000);
        g.drawLine(left + width - 4, top + 1, left + width - 3, top + 1);
        g.drawLine(left + width - 3, top + 2, left + width - 2, top + 2);
        g.setColor(0x00d9d9d9);
        g.drawLine(left + width - 4, top + 2, left + width - 4, top + 2);
        g.setColor(0x00000000);
        // The bottom-right corner is a solid black 3 by 3 block with one dark grey pixel at its
        // top-left, joining the two-pixel shadow edges.
        g.fillRect(left + width - 4, top + height - 4, 3, 3);
        g.setColor(0x00777777);
        g.fillRect(left + width - 4, top + height - 4, 1, 1);
        g.setColor(0x00000000);
        g.drawLine(left + 1, top + height - 4, left + 1, top + height - 3);
        g.drawLine(left + 2, top + height - 3, left + 2, top + height - 2);
        g.setColor(0x00d9d9d9);
        g.drawLine(left + 2, top + height - 4, left + 2, top + height - 4);
    }
}

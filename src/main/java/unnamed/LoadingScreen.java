/*
 * Draws a static black screen with a centred white "Loading, please wait ..." line in the small
 * system font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LoadingScreen extends BaseCanvas {
	public void update(int frame) {
    }
    
    public void drawScreen(Graphics g, int width, int height) {
    	g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        String message = "Loading, please wait ...";
        g.setColor(0xffffff);
        // Shifting right by one halves the free space: a 240-pixel width and 130-pixel text give x
        // = 55.
        g.drawString(message, (width - font.stringWidth(message)) >> 1, (height - font.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
    }

}

/*
 * Full-screen splash that draws a centred image and a footer line on black, then calls the
 * callback's update once, after 4000 ms or on the first key or tap. Images come from loadImages,
 * the timer advances through update calls from the frame loop, and release drops the image, font
 * and callback afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends BaseCanvas {
    private Callback callback;
    private Image splashImage;
    private GameFont footerFont = null;
    /**
     * -1 means not started; update starts the timer itself if onShow has not set it.
     */
    private long startTime = -1;
    private long displayDuration = 4000;
    private boolean finished = false;

    public SplashCanvas(Callback obj) {
        callback = obj;
    }

    public void setFooterFont(GameFont font) {
        footerFont = font;
    }

    public void loadImages() {
        // The JPEG is tried first and the PNG only if it fails to load; if both fail, drawScreen
        // shows only the black background and footer.
        splashImage = loadImage("/splash.jpg");
        if (splashImage == null) {
            splashImage = loadImage("/splash.png");
        }
    }

    public void release() {
        splashImage = null;
        footerFont = null;
        callback = null;
        System.gc();
    }

    public void update(int frame) {
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
            finished = false;
        }
        // finished makes sure the callback runs once, whether the timeout, a key or a touch comes
        // first.
        if (!finished && System.currentTimeMillis() - startTime > displayDuration) {
            // For a start at 1000 ms, this is first reached on an update after 5000 ms, e.g. at
            // 5001.
            finished = true;
            callback.update();
        }
    }

    public void onShow() {
        startTime = System.currentTimeMillis();
        finished = false;
    }

    public void drawScreen(Graphics g, int w, int h) {
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        if (splashImage != null) {
            // The image is centred across and fixed at the top.
            g.drawImage(splashImage, (w - splashImage.getWidth()) / 2, 0, Graphics.LEFT | Graphics.TOP);
        }
        if (footerFont != null) {
            footerFont.drawStringRight(g, "Example Studio Inc.", w, h - footerFont.getHeight() - 10);
        }
    }

    public void onSoftKeyPressed(int keyCode, int gameAction, int softKey) {
        if (!finished) {
            finished = true;
            callback.update();
        }
    }

    public void onPointerPressed(int x, int y) {
        if (!finished) {
            finished = true;
            callback.update();
        }
    }
}

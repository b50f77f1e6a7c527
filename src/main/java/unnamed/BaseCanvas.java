/*
 * Abstract full-screen canvas that routes the platform's paint, visibility, key and pointer
 * callbacks into overridable hooks, keeping the screen size in static fields shared by every
 * canvas. Subclasses implement drawScreen and override the on* methods. Keys become a game action
 * plus a soft-key code (1 left, 2 right, 3 fire, 4 select, 0 none), and taps in the bottom 20
 * pixels become left or right soft-key events.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseCanvas extends Canvas {
    public static boolean softKeysSwapped = false;
    public static boolean clickOnRelease = true;
    public static boolean soundEnabled = true;

    public static final int[] leftSoftKeys = {-6, -21, -202, 21};
    public static final int[] rightSoftKeys = {-7, -22, -203, 22};
    public static final int[] fireKeys = {-11};
    public static final int[] selectKeys = {-8, -204};

    public boolean painted = false;
    public boolean visible = false;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public BaseCanvas() {
        // Full-screen mode is switched on before the size is read; paint re-reads the size later
        // if the height has grown since.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public final void showNotify() {
        if (!visible) {
            onShow();
        }
        visible = true;
    }

    public final void hideNotify() {
        visible = false;
        onHide();
    }

    public final void paint(Graphics g) {
        // The size is refreshed only when the height grows, never when it shrinks, and it is
        // written to the statics, so every canvas then draws with the new values.
        if (getHeight() > screenHeight) {
            BaseCanvas.screenWidth = getWidth();
            BaseCanvas.screenHeight = getHeight();
        }
        drawScreen(g, screenWidth, screenHeight);
        painted = true;
    }

    public abstract void drawScreen(Graphics g, int w, int h);

    public void update(int frame) {
    }

    public void onSoftKeyPressed(int keyCode, int gameAction, int softKey) {
    }

    public void onSoftKeyReleased(int keyCode, int gameAction, int softKey) {
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public final void pointerPressed(int x, int y) {
        // On a 240x320 screen a tap at y 305 is in the bottom strip (305 > 300); x 100 is under
        // 120 and gives soft-key 1, while x 200 or x 0 give 2.
        if (y > screenHeight - 20) {
            if (x > 0 && x < screenWidth >> 1) {
                onSoftKeyPressed(0, 0, 1);
            } else {
                onSoftKeyPressed(0, 0, 2);
            }
        } else {
            onPointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (y > screenHeight - 20) {
            if (x > 0 && x < screenWidth >> 1) {
                onSoftKeyReleased(0, 0, 1);
            } else {
                onSoftKeyReleased(0, 0, 2);
            }
        } else {
            onPointerReleased(x, y);
        }
    }

    public final void keyPressed(int keyCode) {
        handleKey(keyCode, true);
    }

    public final void keyReleased(int keyCode) {
        handleKey(keyCode, false);
    }

    private final void handleKey(int keyCode, boolean pressed) {
        int gameAction = 0;
        int softKey = 0;

        try {
            // getGameAction throws IllegalArgumentException for codes that are not valid key
            // codes, so such keys fall back to action 0.
            gameAction = getGameAction(keyCode);
        } catch (Exception e) {
            gameAction = 0;
        }

        // Number keys override the platform mapping: 2, 4, 6 and 8 give the directions and 5 gives
        // FIRE.
        switch (keyCode) {
            case '2': gameAction = UP; break;
            case '4': gameAction = LEFT; break;
            case '5': gameAction = FIRE; break;
            case '6': gameAction = RIGHT; break;
            case '8': gameAction = DOWN; break;
            default: break;
        }

        // Directions carry no soft-key code, so a direction key is never also read as a soft key.
        if (gameAction == UP || gameAction == DOWN || gameAction == LEFT || gameAction == RIGHT) {
            // D-pad direction already handled by gameAction
        } else {
            for (int i = 0; i < fireKeys.length; i++) {
                if (keyCode == fireKeys[i]) softKey = 3;
            }
            for (int i = 0; i < selectKeys.length; i++) {
                if (keyCode == selectKeys[i]) softKey = 4;
            }
            for (int i = 0; i < leftSoftKeys.length; i++) {
                if (keyCode == leftSoftKeys[i]) {
                    softKey = softKeysSwapped ? 2 : 1;
                }
            }
            for (int i = 0; i < rightSoftKeys.length; i++) {
                if (keyCode == rightSoftKeys[i]) {
                    softKey = softKeysSwapped ? 1 : 2;
                }
            }
        }

        if (pressed) {
            onSoftKeyPressed(keyCode, gameAction, softKey);
        } else {
            // With clickOnRelease off, releases carry soft-key 0 and only the press reports which
            // soft key it was.
            if (!clickOnRelease) {
                softKey = 0;
            }
            onSoftKeyReleased(keyCode, gameAction, softKey);
        }
    }

    public static final Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            System.out.println("WARNING: Unable to load image: " + name);
            return null;
        }
    }

    public static final void drawBottomLeft(Graphics g, String text, GameFont font) {
        // Text starts 3 pixels from the left, its top a font height plus 1 pixel above the bottom:
        // on a 320-pixel screen with a 12-pixel font, y is 307.
        font.drawString(g, text, 3, screenHeight - font.getHeight() - 1);
    }

    public static final void drawBottomRight(Graphics g, String text, GameFont font) {
        // Right-aligned with a 3-pixel margin: on a 240-pixel screen, text 50 pixels wide starts
        // at x 187.
        font.drawString(g, text, screenWidth - 3 - font.stringWidth(text), screenHeight - font.getHeight() - 1);
    }
}

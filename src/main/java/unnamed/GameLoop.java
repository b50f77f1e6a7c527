package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Mechanism to automate the updating of the <code>BaseCanvas</code>.
 * Calls: <code>currentScreen.update()</code> -> <code>currentScreen.repaint()</code> -> <code>currentScreen.serviceRepaints()</code>.
 */
public class GameLoop extends Thread {

	private Display displayInstance;
    private Displayable currentScreen;
    private int frameIntervalMs; // frame interval in millis
    private volatile boolean stopGame;
    //frame skipping
    private boolean catchupOn = false;
    private int catchupSkipFrames = 0;
    private int skipMax = 40;
	private long sleepMs = 0;
    public static long frameStartTime;

    /**
     * Constructor.
     * @param display {@link Display} instance.
     */
    public GameLoop(Display display) {
    	this.currentScreen = null;
        this.frameIntervalMs = 40; // frame interval in millis
        this.stopGame = false;
        //frame skipping
        this.catchupOn = false;
        this.catchupSkipFrames = 0;
        this.skipMax = 40;
		this.sleepMs = 0;

		displayInstance = display;
    }

    public void run() {
        long frameTime = 0;
        int c = 0;
        int frameCount=0;
        catchupSkipFrames = 0;

        //while game not stopped
        while (!stopGame) {
            try {
            	//if not in catchup get current time first
            	if (!catchupOn || catchupSkipFrames == 0) {
            		frameStartTime = System.currentTimeMillis();
            	}
            	currentScreen = displayInstance.getCurrent();
            	// check if there  is a current canvas
            	if (currentScreen != null &&  currentScreen instanceof BaseCanvas) {
            		// A canvas not yet marked visible gets showNotify, and the next frame is
            		// counted as a catch-up frame.
            		if (!((BaseCanvas) currentScreen).visible) {
            			((BaseCanvas)currentScreen).showNotify();
            			catchupSkipFrames = 1;
            		}

            		((BaseCanvas)currentScreen).update(frameCount++);
        			((BaseCanvas)currentScreen).painted = false;
        			((BaseCanvas)currentScreen).repaint();
                    // Repaints are forced through synchronously only while sound is off.
                    if (!BaseCanvas.soundEnabled) {
                    	((BaseCanvas)currentScreen).serviceRepaints();
                    }
                    //wait for canvas to repaint before continuing
                    c = 0;
        			// Waits for the paint for up to 7 checks of 5 ms, about 35 ms, then carries on
        			// even if the canvas has not painted.
        			while (c < 7 && !((BaseCanvas)currentScreen).painted) {
        				Thread.sleep(5);
        				c++;
        			}
                    ((BaseCanvas)currentScreen).painted = true;
                    //if catching up then skip update etc. until catchupSkipFrames = 0
                    if (catchupOn && catchupSkipFrames != 0) {
                    	catchupSkipFrames--;
                    } else {
        	            frameTime = System.currentTimeMillis() - frameStartTime;
        	            // With a 40 ms interval, a frame that took 25 ms sleeps 15 ms; a frame
        	            // that took longer does not sleep.
        	            if (frameTime < frameIntervalMs) {
        	            	sleepMs = frameIntervalMs - frameTime;
        	            } else {
        	            	sleepMs = 0;
        	            }
                    	catchupSkipFrames = skipMax;
                    }
                	//sleep until next frame time
                    try {
                    	Thread.sleep(sleepMs);
                    } catch (Exception e) {
                    }
            	} else {
            		try {
                    	Thread.sleep(frameIntervalMs);
                    } catch (Exception e) {
                    }
            	}
            } catch (Exception e) {
            }
        } //end of loop
    }

    /**
     * Stops the loop.
     */
    public void stopLoop() {
        // The loop sees this flag only at the top of the next iteration.
        stopGame = true;
    }
}

package net.ixtalio.texas;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK that the MIDlet starts and ends through. It shows no ad: the start
 * call hands straight on to the game and the end call ends the MIDlet.
 */
public class VservManager {
    /** Set once the start flow has handed control to the game. */
    public static boolean startMainApp = false;

    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        TexasHoldEm game = (TexasHoldEm) midlet;
        game.constructorMainApp();
        game.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}

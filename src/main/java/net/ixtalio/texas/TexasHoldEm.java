/*
 * Runs a Texas Hold'em MIDlet. startApp hands a first start to VservManager, and
 * constructorMainApp sets up the display, a GameLoop ticker, app-property config, sound and the
 * loading screen before asking for the intro. Every screen change goes through showScreen, which
 * makes the loading screen current and starts a thread whose run method builds or frees assets for
 * the id held in screenId. The intro comes first, then the main menu; the menu creates the table
 * and tableScreen that the new-game, continue and menu-return paths reuse.
 */
package net.ixtalio.texas;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppConfig;
import unnamed.Callback;
import unnamed.GameAssets;
import unnamed.GameLoop;
import unnamed.GameState;
import unnamed.GameTableScreen;
import unnamed.LoadingScreen;
import unnamed.MenuScreen;
import unnamed.MoreGamesConfig;
import unnamed.PokerTable;
import unnamed.SplashCanvas;

public class TexasHoldEm extends MIDlet implements Runnable, Callback {
    
    /* constants for different screens */
    private static final int SCREEN_INTRO = 9;
    private static final int SCREEN_MAIN = 0;
    private static final int SCREEN_MENU_FROM_TABLE = 1;
    private static final int SCREEN_NEWGAME = 4;
    private static final int SCREEN_CONTINUE = 5;
    
    /**
     * Id of the screen the next loader thread builds; showScreen writes it and run reads it on
     * that thread.
     */
    public int screenId;
    /**
     * False from constructorMainApp until run has set up a new game and dealt its first hand.
     */
    public boolean tableReady;
    
    public Display display;    
    public MenuScreen menuScreen; 
    public LoadingScreen loadingScreen; 
    public GameLoop ticker;
        
    public SplashCanvas introScreen;
    // the poker game
    public PokerTable table;    
    // the screen on which the poker game is played
    public GameTableScreen tableScreen;
    
    /**
     * Options passed to VservManager; startApp and showExitAd each build a fresh table.
     */
    static Hashtable configHashTable;
    /**
     * Static flag so repeated startApp calls, such as a resume after pause, create only one
     * VservManager before the main app starts.
     */
    static boolean isStartInstanceRunning;

    /**
     * The loading screen is shown first so the user sees it while the asset work runs on a new
     * thread rather than on the caller's thread.
     */
    public void showScreen(int id) {
    	 display.setCurrent(loadingScreen);    	 
    	 screenId = id;
    	 new Thread(this).start();
    }

	public void run() {
		
		// wait until the loading screen is shown
		while (!(display.getCurrent() == loadingScreen)) {
			try {
				Thread.sleep(10);
			}catch (Exception e) {}
		}         
		         
		if (screenId == SCREEN_INTRO) {
			GameAssets.loadIntroAssets();
			introScreen = new SplashCanvas(this);
			introScreen.loadImages();
			introScreen.setFooterFont(GameAssets.thinFont);
            display.setCurrent(introScreen);
        } else if (screenId == SCREEN_MAIN) {
            // The splash images are released before the menu loads, so both sets are not held in
            // memory at once.
            if (introScreen != null) {
            	introScreen.release();
            	introScreen = null;
            }
            menuScreen = new MenuScreen(this);
            menuScreen.loadSettings();
            // Resets the shared game state to 0 and creates the single table and tableScreen that
            // the later screens reuse.
            GameState.setState(0);
            table = new PokerTable();
            tableScreen = new GameTableScreen(this, table);
            GameAssets.loadGameAssets();
            menuScreen.loadImages();
            display.setCurrent(menuScreen);
        } else if (screenId == SCREEN_MENU_FROM_TABLE) {
        	// Coming back from the table, its images are freed and gc is requested before the menu
        	// fonts and background are loaded again.
        	tableScreen.release();
            System.gc();
            GameAssets.loadGameAssets();
            menuScreen.loadImages();
            display.setCurrent(menuScreen);
        } else if ((screenId == SCREEN_NEWGAME) || (screenId == SCREEN_CONTINUE)) {
            // The menu fonts and background are dropped before the table images load, so memory
            // holds only one set at a time.
            GameAssets.unloadGameAssets();
            System.gc();
            tableScreen.loadImages();
            // Continue skips this setup and shows the table as it was left; it relies on
            // tableScreen and table already existing from the main screen.
            if (screenId == SCREEN_NEWGAME) {
                GameState.setState(0);
                table.setNumPlayers(GameAssets.cpuPlayers);
                table.setBetSize(GameAssets.betSize);
                table.setStartingChips(GameAssets.startChips);
                table.startHand();
                tableScreen.reset();
                tableReady = true;
            }
            display.setCurrent(tableScreen);
        }
	}
    
    /**
     * Requests the main menu screen, which also frees the intro screen if it still exists.
     */
    public void update() {
        showScreen(SCREEN_MAIN);
    }
    
    public void saveSettingsNow() {
        menuScreen.saveSettings();
    }
    
    public void startNewGame() {
        showScreen(SCREEN_NEWGAME);
    }
    
    public void continueGame() {
        showScreen(SCREEN_CONTINUE);
    }
    
    public void returnToMenu() {
    	showScreen(SCREEN_MENU_FROM_TABLE);
    }

    /**
     * Shuts the game down first, saving settings and stopping the ticker, then passes a fresh
     * option table to VservManager.showAtEnd.
     */
    public void showExitAd() {
        this.destroyApp(false);
        configHashTable = new Hashtable();
        configHashTable.put("appId","YOUR_VSERV_APP_ID");
        configHashTable.put("viewMandatory", "true");
        new VservManager(this, configHashTable).showAtEnd();
    }
    
    public void destroyMainApp(boolean unconditional) {
        // The main menu, which holds the settings, exists only once the splash has ended.
        if (menuScreen != null)
        	saveSettingsNow();

        // Nulling ticker after stopLoop makes a repeated destroy call skip the stop.
        if (ticker != null) {
            ticker.stopLoop();
            ticker = null;
        }
    }

    public void startMainApp() {
    }
    
    public void pauseMainApp() {
    }

    /**
     * Until VservManager.startMainApp is set the main app is not running, so there is nothing to
     * pause.
     */
    public void pauseApp() {
        if (!VservManager.startMainApp) return;
        pauseMainApp();
    }
    
    public void destroyApp(boolean unconditional) {
    	destroyMainApp(unconditional);
    }
    
	/**
	 * Order matters: the display must exist before the GameLoop, and the loading screen must exist
	 * before showScreen, which makes it current and waits for it.
	 */
	public void constructorMainApp() {
		screenId = SCREEN_MAIN;
        tableReady = false;
        
        display = Display.getDisplay(this);
        ticker = new GameLoop(display);
        ticker.start();

        MoreGamesConfig.loadAppProperties(this);
        AppConfig.readAppProperties(this);
        
        AppConfig.initSoundManager();
        loadingScreen = new LoadingScreen();
        showScreen(SCREEN_INTRO); 
	}
	
	/**
	 * Once VservManager.startMainApp is set, only the empty startMainApp runs; before that, only
	 * the first call builds a VservManager and calls showAtStart.
	 */
	protected void startApp() {
		
		if (VservManager.startMainApp) {
			startMainApp();
			return;
		}
		if (isStartInstanceRunning) {
			return;
		} else {
			isStartInstanceRunning = true;
		}
		
		configHashTable = new Hashtable();
		configHashTable.put("appId","YOUR_VSERV_APP_ID");
		configHashTable.put("viewMandatory", "true");
		new VservManager(this, configHashTable).showAtStart();
	}
}

/*
 * Holds the fixed text and table data for menus, settings and help. The settings tables are
 * parallel: settingNames, settingOptions, settingValues and takesEffectOnNewGame each have eight
 * entries in the same order. Within a setting, the option label at position i is shown for the
 * value at position i.
 */
package unnamed;

public class PokerConstants {
    public static final String[] gameMenuItems = {"Place Bet", "Remove Bet", "Roll Dice (*)", "Bet Info", "Winnings", "Getting Started", "Main Menu", "Bet Amount (#)"};
    public static final String[] mainMenuItems = new String[]{"New Game", "Resume Game", "Settings", "Help & Rules", "About", "Exit"};
    public static final String aboutText = "How2Play\nTexas Hold Em'\n\nExample Games Ltd.\nVersion " + AppConfig.version + "\n\n"
            + "For more information visit www.example-games.example or contact us on support@example-games.example";

    /**
     * Same as mainMenuItems with one extra item at index 3, so Help & Rules, About and Exit each
     * sit one position later.
     */
    public static final String[] mainMenuWithMore = new String[]{"New Game", "Resume Game", "Settings", "Play More Games", "Help & Rules", "About", "Exit"};

    public final static String[] settingNames = {"Sound", "Starting Cash", "Bet Amount", "No. CPU Players", "Message Speed", "Fast After Folding", "Four Colour Deck", "Tutorial"};

    /**
     * Option order sets the index, not the value: Starting Cash lists $500 last, so index 7 maps
     * to 500, after 100000 at index 6.
     */
    public final static String[][] settingOptions = new String[][]{
        new String[]{"On", "Off"},
        new String[]{"$1,000", "$2,000", "$5,000", "$10,000", "$25,000", "$50,000", "$100,000", "$500"},
        new String[]{"$4/8", "$10/20", "$20/40", "$40/80", "$60/120", "$80/160", "$100/200", "$150/300", "$200/400", "$300/600", "$400/800", "$600/1200", "$1000/2000"},
        new String[]{"1", "2", "3", "4", "5", "6"},
        new String[]{"Slow", "Normal", "Fast"},
        new String[]{"No", "Yes"},
        new String[]{"No", "Yes"},
        new String[]{"Yes", "No"},};

    /**
     * For Bet Amount, the value is the smaller figure in the label, so "$10/20" stores 10. The
     * two-way rows use 1 for On or Yes and 0 for Off or No, which makes Tutorial's first option,
     * Yes, equal to 1.
     */
    public final static int[][] settingValues = new int[][]{
        new int[]{1, 0},
        new int[]{1000, 2000, 5000, 10000, 25000, 50000, 100000, 500},
        new int[]{4, 10, 20, 40, 60, 80, 100, 150, 200, 300, 400, 600, 1000},
        new int[]{1, 2, 3, 4, 5, 6},
        new int[]{0, 1, 2},
        new int[]{0, 1},
        new int[]{0, 1},
        new int[]{1, 0},};

    public final static boolean[] takesEffectOnNewGame = new boolean[]{
        false,
        true,
        true,
        true,
        false,
        false,
        false,
        true
    };
    public static final String[] helpPlaceholders = {"tbc.", "tbc.", "tbc.", "tbc.", "tbc.", "tbc.", "tbc.", "tbc.", "tbc.", "tbc."};
    public static final String[] helpTopics = new String[]{"How To Play", "Controls", "Settings", "Poker Lingo", "Hints & Tips"};
    /**
     * Parallel to helpTopics; How To Play and Hints & Tips have a null entry instead of a resource
     * path.
     */
    public static final String[] helpTopicFiles = new String[]{null, "/help/controls.txt", "/help/settings.txt", "/help/lingo.txt", null};

    public static final String[] lessonTitles = {"Objective", "Pre-Flop", "The Flop", "The Turn", "The River", "Hand Rankings", "Kickers"};
    public static final String[] lessonFiles = {"/help/objective.txt", "/help/preflop.txt", "/help/flop.txt", "/help/turn.txt", "/help/river.txt", "/help/hand_ranks.txt", "/help/kickers.txt"};
    public static final String[] helpSectionTitles = {"Player Types", "Starting Hands", "5 Worst Starting Hands", "Tips to Improve Your Game"};
    public static final String[] helpSectionFiles = {"/help/player_types.txt", "/help/starting_hands.txt", "/help/worst_hands.txt", "/help/game_tips.txt"};

    /**
     * Entry 0 is empty, so the first titled entry is at index 1.
     */
    public static final String[] tutorialTitles = new String[]{"", "Getting Started", "The Pre-Flop", "The Flop", "Betting & Hints", "The Turn", "The River", "The Showdown"};
}

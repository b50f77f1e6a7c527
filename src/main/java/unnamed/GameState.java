package unnamed;

/**
 * The game's shared state: the seat names, their photos and the computer players' styles. Each
 * seat plays its own style, so a style is a seat number.
 */
public class GameState {
    public static int state = 0;

    /**
     * Indexed by seat 0 to 6, seat 0 being the player. A seat outside that range throws.
     */
    private static final String[] names =
    { "You", "Paul", "Natasha", "Ivan", "Sarah", "Denzel", "Brad" };
    /**
     * The chance of a bluff in percent, and the aggression from 0 (passive) to 4, that move the
     * computer players' fold and raise windows in ActionChooser.
     */
    private static final int[] bluffPercents = { 0, 2, 6, 1, 4, 10, 3 };
    private static final int[] aggressions = { 2, 2, 3, 1, 2, 4, 1 };

    public static void setState(int newState) {
        state = newState;
    }

    public static String nameOf(int seat) {
        return names[seat];
    }

    /**
     * The seat's 45 px cell in the photo strip.
     */
    public static int photoIndexOf(int seat) {
        return seat;
    }

    public static int getBluffPercent(int style) {
        return bluffPercents[style];
    }

    public static int getAggression(int style) {
        return aggressions[style];
    }
}

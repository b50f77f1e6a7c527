/*
 * Pre-flop advice looks up a value in ActionChooser's suited or off-suit table by the two ranks
 * and turns it into one of five bands. Flop advice puts the hole cards and board into one Hand,
 * has HandEvaluator pick and score its best five cards, and chooses a line by the score's
 * category. Turn and river advice is fixed text.
 */
package unnamed;

/**
 * The strategy text that the in-game Hint shows for each street.
 */
public class TextHelper {
    /**
     * Indexed by card rank, 0 for a two up to 12 for an ace, the order HandEvaluator's scores use.
     */
    private static final String[] rankNames =
    { "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Jack", "Queen", "King", "Ace" };

    /**
     * Rates the two hole cards by the starting-hand tables that the computer players use.
     */
    public static String preFlopText(Card first, Card second) {
        // The suit decides which table is read; both tables are indexed first card's rank, then
        // second card's rank, in the order given.
        boolean suited = first.getSuit() == second.getSuit();
        int value;
        if (suited)
            value = ActionChooser.sameSuitTable[first.getRank()][second.getRank()];
        else
            value = ActionChooser.offSuitTable[first.getRank()][second.getRank()];
        String text = "You hold " + rankNames[first.getRank()] + " and " + rankNames[second.getRank()]
                + (suited ? ", suited. " : ". ");
        // Each band is below its bound: a value of -5 is marginal, 10 is already strong, and 20 or
        // more is premium.
        if (value < -10)
            return text + "This is a weak starting hand: check if you can, and otherwise fold.";
        else if (value < 0)
            return text + "This is a marginal hand: call if it is cheap to see the flop, and fold to a raise.";
        else if (value < 10)
            return text + "This is a playable hand: bet or call, but take care against several raises.";
        else if (value < 20)
            return text + "This is a strong hand: raise to build the pot.";
        return text + "This is a premium hand: raise, and raise again.";
    }

    /**
     * Names the hand that the hole cards make with the flop and advises on it.
     */
    public static String flopText(Card first, Card second, Hand communityCards) {
        Hand hand = new Hand();
        hand.addCard(first);
        hand.addCard(second);
        for (int i = 1; i <= communityCards.size(); i++)
            hand.addCard(communityCards.getCard(i));
        // With two hole cards and a three-card flop the hand holds five cards, so evaluateBest
        // returns it whole; later streets have more cards to choose from.
        Hand best = HandEvaluator.evaluateBest(hand);
        int score = HandEvaluator.evaluateScore(best);
        String text = "Your best hand is " + HandEvaluator.handName(best) + ". ";
        // When neither hole card is among the best five, the board alone makes the hand.
        if (!best.contains(first) && !best.contains(second))
            return text + "It is all on the board, so every player shares it: play as if you held nothing.";
        // Only categories 0 to 2 get their own advice; three of a kind and above share the last
        // line.
        if (HandEvaluator.isCategory(score, 0))
            return text + "Check if you can, and fold to a bet unless you are drawing to a straight or a flush.";
        else if (HandEvaluator.isCategory(score, 1))
            return text + "A high pair is worth a bet; with a low pair, call small bets only.";
        else if (HandEvaluator.isCategory(score, 2))
            return text + "This is a good hand on the flop: bet or raise.";
        return text + "This is a strong hand: bet and raise to build the pot.";
    }

    public static String turnText() {
        return "The turn brings the fourth board card, and bets are now doubled. Carry on with a strong hand. "
                + "With a draw, count your outs, the cards that would make your hand, and call only if the pot "
                + "pays enough for the chance.";
    }

    public static String riverText() {
        return "All five board cards are out and no more will come. Bet your strong hands so that others pay "
                + "to see them. With a weak hand check, and fold to a bet unless the pot is large.";
    }
}

/*
 * Tracks one seat's poker state: hole cards, cash, the bet for the current round, total chips put
 * in, fold and all-in flags, last action, best scored hand and the last winnings. addBet is the
 * one path that moves cash into both the bet and the running total. reset clears per-hand state
 * between hands and leaves cash, lastBet and winnings as they were.
 */
package unnamed;

public class PokerPlayer {

    private Hand hand, bestHand;
    private int cash = 0;
    private int bet = 0;
    /**
     * Grows with every addBet and is cleared only by reset; setBet and reduceBet change bet but
     * not this total.
     */
    private int totalContributed = 0;

    private int lastBet = 0;
    private int winnings = 0;

    private boolean folded = false;
    private boolean allIn = false;

    private int lastAction = 0;

    public PokerPlayer() {
        reset();
    }

    public void reset() {
        this.hand = new Hand();
        this.bestHand = new Hand();
        this.bet = 0;
        this.totalContributed = 0;
        folded = false;
        lastAction = 0;
        winner = false;
        allIn = false;
        score = -1;
    }

    public void addCard(Card c) {
        hand.addCard(c);
    }

    /**
     * Takes a zero-based index and shifts it to Hand's one-based slots, so getCard(0) is the first
     * card added.
     */
    public Card getCard(int index) {
        return hand.getCard(index + 1);
    }

    public Hand getHand() {
        return hand;
    }

    public boolean isFolded() {
        return folded;
    }

    public void fold() {
        folded = true;
    }

    public void goAllIn(int value) {
        allIn = true;
        addBet(value);
    }

    public boolean isAllIn() {
        return allIn;
    }

    /**
     * True when cash is zero or less and the player is not all-in, so an all-in player with no
     * chips left is not busted.
     */
    public boolean isBusted() {
        return isOutOfChips(false);
    }

    /**
     * Returns true only when cash is zero or less. Without countAllIn, that also needs the player
     * not to be all-in.
     */
    public boolean isOutOfChips(boolean countAllIn) {
        if (countAllIn && cash <= 0) {
            return true;
        }
        if (!countAllIn && cash <= 0 && !allIn) {
            return true;
        }
        return false;
    }

    public void setLastAction(int action) {
        this.lastAction = action;
    }

    public int getLastAction() {
        return lastAction;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getCash() {
        return cash;
    }

    /**
     * No check against cash is made: with cash 100, addBet(150) leaves cash at -50 and raises bet
     * and the running total by 150.
     */
    public void addBet(int value) {
        bet += value;
        cash -= value;
        totalContributed += value;
        this.lastBet = value;
    }

    public void setBet(int value) {
        this.bet = value;
    }

    public int getBet() {
        return bet;
    }

    public void reduceBet(int value) {
        this.bet -= value;
    }

    public int getLastBet() {
        return lastBet;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("PokerPlayer ----------------------").append("\n");
        b.append("Bet: ").append(bet).append("\n");
        b.append("Cash: ").append(cash).append("\n");
        b.append("Folded: ").append(folded).append("\n");
        b.append("------------------------------").append("\n");
        return b.toString();
    }

    private boolean winner = false;

    /**
     * @param winner true if this player won the last pot paid out
     */
    public void setWinner(boolean winner) {
        this.winner = winner;
    }

    /**
     * Did this player win the last pot paid out
     *
     * @return true if a winner
     */
    public boolean isWinner() {
        return winner;
    }

    private int score = -1; // -1 until the best hand is scored

    public int getScore() {
        return score;
    }

    public void setBestHand(Hand best, int score) {
        this.bestHand = best;
        this.score = score;
    }

    public Hand getBestHand() {
        return bestHand;
    }

    /**
     * Replaces winnings rather than adding to it, then credits that amount to cash; after
     * addWinnings(50) then addWinnings(30), winnings is 30 and cash has risen by 80.
     */
    public void addWinnings(int value) {
        winnings = value;
        cash += winnings;
    }

    public int getWinnings() {
        return winnings;
    }


}

/*
 * Keeps a running pot total and one in-or-out flag for each of eight seats, numbered 0 to 7; reset
 * zeroes the total and marks every seat out.
 */
package unnamed;

public class Pot {
    private int pot = 0;
    private boolean[] playerIn = new boolean[8];
    public Pot() {
        reset();
    }
    public void reset() {
        this.pot = 0;
        for (int i = 0; i < playerIn.length; i++)
            playerIn[i] = false;
    }
    public void addToPot(int b) {
        pot += b;
    }
    public void removeFromPot(int b) {
        pot -= b;
    }
    /**
     * Seats outside 0 to 7 throw ArrayIndexOutOfBoundsException.
     */
    public void setPlayer(int seat, boolean playing) {
        playerIn[seat] = playing;
    }
    public boolean isPlayerIn(int seat) {
        return playerIn[seat];
    }
    public int countPlayers() {
        int count = 0;
        for (int i = 0; i < playerIn.length; i++)
            if (playerIn[i])
                count++;
        return count;
    }
    public int getPot() {
        return pot;
    }
    /**
     * Lists the seats that are in by number, each followed by a comma, for example "Pot $30
     * Players: 0,2,".
     */
    public String toString() {
        String str = "Pot $" + pot + " Players: ";
        for (int i = 0; i < playerIn.length; i++) {
            if (playerIn[i]) {
                str = str + i + ",";
            }
        }
        return str;
    }
}

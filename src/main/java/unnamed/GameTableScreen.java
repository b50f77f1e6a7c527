/*
 * Draws a seven-seat Texas hold'em table on a MIDP canvas and drives each hand as a chain of
 * sliding banner messages and card animations. Each update either scrolls whichever panel is open
 * or, when none is, moves the banner (updateMessage) and the travelling card (stepAnimation). When
 * a banner slides off, advanceGame uses its index to choose the next step; when a card lands,
 * onAnimationDone deals the next card or hands over to betting. PokerTable holds the game itself,
 * while this class keeps only display state such as cards shown per seat, flip frame, current
 * banner and winnings text. loadImages must run before the first draw, and release drops every
 * image and font.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.ixtalio.texas.TexasHoldEm;

/**
 * Seat 0 is the human player everywhere in this class: drawPot uses humanPhotoIndex for it,
 * describeAction and announceWinner word it as "You", and only seat 0 reads keys for its actions.
 */
public class GameTableScreen extends BaseCanvas {
    /**
     * Used only to leave the table through returnToMenu when the left soft key is pressed in table
     * mode.
     */
    private TexasHoldEm game;
    /**
     * Source of every rule and number drawn here; drawing methods query it fresh on each frame
     * instead of caching bets, stacks or cards.
     */
    private PokerTable table;
    private Image tableImage;
    private Image dealerImage;
    private Image foldImage, raiseImage, betImage, callImage, checkImage,
            allInImage;
    private Image smallBlindImage, bigBlindImage;
    private Image turnImage;
    private Image cardBackImage, foldedBackImage;
    private Image cardFrontImage, cardFrontImage2;
    private Image numberImage, suitImage, suitImage2;
    private Image outlineImage;
    private Image photosImage;
    private Image panelMedImage, panelLargeImage;
    private Image selectPanelImage, selectPanelDownImage, selectPanelOffImage;
    private Image cardSelectImage;
    private Image scrollImage;
    private Image watermarkImage;
    /**
     * Top-left of each seat's first hole card, one row per seat 0 to 6. The other three tables
     * below are offsets from these rows, so moving a seat here also moves its second card, chip
     * start point and action badge.
     */
    private static final int[][] seatPositions =
    { { 100 - 0, 180 + 0 }, { 12, 148 }, { 12, 80 }, { 68, 50 }, { 82 + 48, 50 }, { 82 + 104, 80 }, { 82 + 104, 148 } };
    /**
     * Second-card slot of each seat, 21 pixels right of the first card (a 20-pixel card plus a
     * 1-pixel gap); setAnimation aims here when a seat already holds one card.
     */
    private static final int[][] flipTargets =
    { { seatPositions[0][0] + 20 + 1, seatPositions[0][1] }, { seatPositions[1][0] + 20 + 1, seatPositions[1][1] }, { seatPositions[2][0] + 20 + 1, seatPositions[2][1] }, { seatPositions[3][0] + 20 + 1, seatPositions[3][1] }, { seatPositions[4][0] + 20 + 1, seatPositions[4][1] }, { seatPositions[5][0] + 20 + 1, seatPositions[5][1] }, { seatPositions[6][0] + 20 + 1, seatPositions[6][1] } };
    /**
     * Start point of deal animations, 10 pixels right of a seat's origin; setAnimation always
     * starts from the dealer's row, so cards appear to leave the dealer.
     */
    private static final int[][] chipPositions =
    { { seatPositions[0][0] + 10, seatPositions[0][1] + 0 }, { seatPositions[1][0] + 10, seatPositions[1][1] + 0 }, { seatPositions[2][0] + 10, seatPositions[2][1] + 0 }, { seatPositions[3][0] + 10, seatPositions[3][1] + 0 }, { seatPositions[4][0] + 10, seatPositions[4][1] + 0 }, { seatPositions[5][0] + 10, seatPositions[5][1] + 0 }, { seatPositions[6][0] + 10, seatPositions[6][1] + 0 } };
    /**
     * Where the fold, all-in and action badges go: 2 pixels right of the seat origin and 25 pixels
     * down, which overlaps the lower part of the cards.
     */
    private static final int[][] markerPositions =
    { { seatPositions[0][0] + 2, seatPositions[0][1] + 28 - 3 }, { seatPositions[1][0] + 2, seatPositions[1][1] + 28 - 3 }, { seatPositions[2][0] + 2, seatPositions[2][1] + 28 - 3 }, { seatPositions[3][0] + 2, seatPositions[3][1] + 28 - 3 }, { seatPositions[4][0] + 2, seatPositions[4][1] + 28 - 3 }, { seatPositions[5][0] + 2, seatPositions[5][1] + 28 - 3 }, { seatPositions[6][0] + 2, seatPositions[6][1] + 28 - 3 } };
    /**
     * Index into the table's list of actions the human may take now; LEFT and RIGHT wrap it around
     * that list, and nextPlayer and beginHand set it back to 0 so each turn starts on the first
     * choice.
     */
    private int actionIndex = 0;
    /**
     * Set on LEFT or RIGHT press and cleared in onSoftKeyReleased; drawControls uses them to draw
     * the pressed arrow on the action bar for as long as the key is held.
     */
    private boolean upPressed = false, downPressed = false;
    /**
     * When non-null, this text is shown instead of messages[messageIndex]; the index still chooses
     * the panel size, the timing and what advanceGame does after the banner leaves.
     */
    public String messageOverride = null;
    /**
     * Banner texts by index. 0 to 4 are street titles, 5 to 7 dealing and blinds, 8 to 14 per-seat
     * turns (8 + seat), 15 to 21 per-seat wins (15 + seat), 22 split pot, 23 side pot, and 24 and
     * 25 the end of the game. updateMessage, drawMessage and advanceGame all test these ranges.
     */
    public static final String[] messages =
    { "PRE-FLOP", "THE FLOP", "THE TURN", "THE RIVER", "THE SHOWDOWN", "DEALING", "Let The Game Begin!!", "BIG-BLIND", "YOUR TURN", "PAUL'S TURN", "NATASHA'S TURN", "IVAN'S TURN", "SARAH'S TURN", "DENZEL'S TURN", "BRAD'S TURN", "YOU WIN!!", "PAUL WINS!!", "NATASHA WINS!!", "IVAN WINS!!", "SARAH WINS!!", "DENZEL WINS!!", "BRAD WINS!!", "SPLIT POT", "SIDE POT", "Player Wins!", "Player Loses" };
    /**
     * panelX is the banner's left edge and starts at the screen width so it slides in from the
     * right; panelSpeed is the pixels moved per update and shrinks as the banner slows down.
     */
    private int panelX = -1, panelSpeed = -1;
    /**
     * Top edges of the two banner sizes: the medium panel for ordinary messages and the large
     * panel for winner announcements 15 to 21.
     */
    private int mediumPanelY = 45 + 56, largePanelY = 44;
    /**
     * messageIndex is -1 until the first banner; messageDuration is the time in milliseconds the
     * banner rests at the centre before it leaves.
     */
    private int messageIndex = -1, messageDuration = -1;
    /**
     * System time in milliseconds at which the banner stopped at the centre; updateMessage
     * measures messageDuration from here.
     */
    private long messageStart = 0;
    /**
     * messagePaused is true while the banner rests centred and its timer runs; messageVisible is
     * true from startMessage until the banner has left, and while it is true the human's action
     * keys only skip the banner.
     */
    private boolean messagePaused = false, messageVisible = false;
    /**
     * Set once the rest time is over, so the banner keeps sliding left past the centre instead of
     * stopping there again.
     */
    private boolean messageLeaving = false;
    /**
     * winnerSlot counts through the table's winners for the pot being paid, from 0; winnerSeat is
     * the seat findWinnerSeat returns for that slot and decides whose cards get highlighted.
     */
    private int winnerSlot = -1, winnerSeat = 0;
    private Image messagesImage;
    /**
     * Set when the human busts or is the last player left; it removes the Continue label and the
     * option to deal another hand.
     */
    private boolean gameOver = false;
    /**
     * dealerSeat is where deal animations start. currentSeat is the seat that receives the next
     * hole card, or 100, the marker setAnimation reads as the community board.
     */
    private int dealerSeat, currentSeat;
    /**
     * Dealing phase: 0 none, 1 hole cards, 2 flop, 3 turn, 4 river. While it is non-zero, human
     * action keys are ignored and the portrait shows the dealer.
     */
    private int animMode = 0;
    /**
     * Number of hole cards already animated to each seat (0 to 2). drawPlayers draws an outline
     * for each card a seat has not yet been dealt, so cards appear as they land.
     */
    private int[] seatCardsDealt = new int[8];
    /**
     * Community cards that have landed so far; drawCommunityCards draws exactly this many,
     * counting the one being flipped.
     */
    private int cardsDealt = 0;
    /**
     * Which board streets have finished animating; dealStreet reads them in flop, turn, river
     * order to decide which street the next call deals.
     */
    private boolean dealingDone = false, flopDealt = false, turnDealt = false,
            riverDealt = false;
    /**
     * A deal animation moves one tenth of the distance per update, so a card takes about ten
     * updates to land.
     */
    private int moveSteps = 10;
    /**
     * Current, start and end points of the travelling card, plus the per-update step on each axis
     * that setAnimation works out.
     */
    private int animX, animY, animStartX, animStartY, animEndX, animEndY,
            animStepX, animStepY;
    private boolean animating = false;
    /**
     * -1 when the pot has no side pots; otherwise the pot now being paid, counting down to 0 for
     * the main pot.
     */
    private int sidePotIndex = -1;
    /**
     * The human's current best hand from updateStatus, shown as a card row in the strategy panel.
     */
    private Hand bestHand = null;
    /**
     * Strategy advice text for the current street, built by updateStatus and wrapped into
     * panelLines by showStrategy.
     */
    private String statusText = "";
    /**
     * Wrapped text lines shared by the strategy, hand-ranks and winnings panels; each show method
     * replaces them, so only one of those panels can be open at a time.
     */
    private String[] panelLines = null;
    /**
     * flipIndex is the board slot being flipped and equals cardsDealt once the flip ends;
     * flipFrame is the frame of the six-frame turn strip, or -1 when no flip runs.
     */
    private int flipIndex = 0, flipFrame = -1;
    private boolean flipping = false;
    /**
     * nextMenuOpen shows the Next Game and Winnings menu between hands; hintMenuOpen shows the
     * Hint and Hand Ranks menu during the human's turn.
     */
    private boolean nextMenuOpen = false, hintMenuOpen = false;
    private int hintMenuIndex = 0, nextMenuIndex = 0;
    /**
     * While either of these, or handRanksOpen, is set, update stops running banners and
     * animations, so play waits until the panel closes.
     */
    private boolean winningsOpen = false, strategyOpen = false;
    /**
     * First visible line of the open panel or tutorial; update changes it by one line per frame
     * while an arrow key is held.
     */
    private int panelScroll = 0;
    /**
     * Text for the winnings panel, one block per pot paid, each followed by one line per winner;
     * beginHand clears it for each new hand.
     */
    private String winningsText = "";
    private boolean handRanksOpen = false;
    /**
     * Which of the ten hand ranks the hand-ranks panel shows; LEFT and RIGHT wrap it from 9 back
     * to 0 and from 0 up to 9.
     */
    private int handRankIndex = 0;
    /**
     * Parallel to handRankExamples and handRankTexts: the same index gives a rank's title, its
     * five example cards and its description.
     */
    private String[] handRankNames =
    { "Royal Flush", "Straight Flush", "Four of a Kind", "Full House", "Flush", "Straight", "Three of a Kind", "Two Pair", "Pair", "High Card" };
    /**
     * Five two-character card codes per rank, passed to the Card constructor each time the panel
     * is drawn.
     */
    private String[][] handRankExamples =
    { { "Th", "Jh", "Qh", "Kh", "Ah" }, { "6c", "7c", "8c", "9c", "Tc" }, { "Kd", "8s", "8c", "8d", "8h" }, { "Jd", "Jc", "6s", "6c", "6d" }, { "2d", "5d", "6d", "9d", "Qd" }, { "8s", "9c", "Tc", "Jh", "Qd" }, { "Kd", "Kh", "Kc", "8s", "4c" }, { "Js", "Jh", "3c", "3d", "9c" }, { "2d", "2s", "Jh", "Qh", "4d" }, { "2c", "4d", "5c", "Ts", "As" } };
    private String[] handRankTexts =
    {
            "This is the best possible hand and even if you play often, "
                    + "you will rarely see one. It is made of up all of the same "
                    + "suite, ten through Ace. In poker suit does not matter and "
                    + "pots are split between equally strong hands.",
            "While not as scarce as the royal straight flush, the "
                    + "straight flush still is a rariety. It is made up of 5 "
                    + "cards of the same suite ranked in succession.",
            "A four of a kind occurs when you have all the cards of "
                    + "one type. If two players share the same Four of a Kind, "
                    + "the fifth card will decide who wins the pot, the bigger card the better.",
            "A full house occurs when you have both three of a kind "
                    + "and a pair. To determine if one full house is ranked "
                    + "higher than another, first look at the three cards of the "
                    + "same kind. The one that is larger wins. If they both are "
                    + "the same then you'll have to compare the pair cards.",
            "A flush is a hand that contains five cards of the same suit. "
                    + "If the cards were also in succession, then it would be a "
                    + "straight flush. To determine which flush wins if there are more "
                    + "then one in a hand, then the person with the highest card in "
                    + "their hand wins.",
            "A straight is hand that has five cards in ranked succession. "
                    + "Note that an Ace can play both as a high card or a low card. "
                    + "Straights are also very common in hold'em.",
            "This is a hand with three cards of the same kind. This is a nice "
                    + "hand and a very common hand in hold 'em.",
            "Two pair is when your final hand contains two different pairs. "
                    + "When comparing two hands both with two pair then the larger one always wins.",
            "One pair is the hand you'll be getting the most and trying to win with the most. "
                    + "Top pair is usually the hand you'll be betting and trying to win with. "
                    + "When more then one person has the same pair, then the \"kickers\" "
                    + "(the highest card in the player hand) come in to play.",
            "The high card hand is the lowest non pair hand. Sometimes Ace high can win, but "
                    + "don't bet too much on it." };
    /**
     * Banner rest time in milliseconds, indexed by GameAssets.gameSpeed; winner banners rest four
     * times as long.
     */
    private static final int[] messageDurations =
    { 2200, 1200, 600 };
    /**
     * Cell of the photo strip shown for seat 0; other seats get their cell from
     * GameState.photoIndexOf.
     */
    private int humanPhotoIndex = 0;
    private GameFont smallFont, font, highlightFont, disabledFont;
    /**
     * The two values panelMode takes, one while a panel grows open and one while it shrinks
     * closed.
     */
    private int modeOpen = 1, modeClose = 2;
    /**
     * panelMode 0 means neither animation has started yet; panelWidth and panelHeight are the
     * panel's full size, set by each show method.
     */
    private int panelMode = 0, panelWidth = 0, panelHeight = 0;
    /**
     * Progress of the open or close animation: animFrame runs from 0 up to animFrames, and the
     * panel is drawn at full size only once they are equal.
     */
    private int animFrames = 0, animFrame = 0;
    /**
     * Number of text lines that fit in the open panel; every show method works it out again from
     * the panel height and font heights.
     */
    private int maxLines = 10, reserved = 0;
    /**
     * -1 scrolls up, 1 scrolls down, 0 stops; a key press sets it and onSoftKeyReleased clears it.
     */
    private int scrollDirection = 0;
    /**
     * Wrapped text of the open tutorial, read from a resource file in showTutorial.
     */
    private String[] tutorialLines = null;
    /**
     * 0 when no tutorial is open; otherwise the number of the one shown, which hides most controls
     * and stops play until it closes.
     */
    private int tutorialIndex = 0;
    private boolean tutorialsOff = false;
    /**
     * Highest tutorial shown so far. showTutorial opens only a higher number, so tutorials appear
     * in ascending order and each at most once; nothing in this class lowers it.
     */
    private int lastTutorial = 0;
    /**
     * Stores the game and table only; images and fonts are not loaded here, so loadImages has to
     * run before the first drawScreen.
     */
    public GameTableScreen(TexasHoldEm game, PokerTable table) {
        super();
        this.table = table;
        this.game = game;
    }
    /**
     * Loads every image and font drawScreen uses. Call it again after release, since release sets
     * all of them to null.
     */
    public void loadImages() {
        tableImage = GameAssets.loadTexasImage("/table.png");
        turnImage = GameAssets.loadTexasImage("/cards/turn.png");
        cardBackImage = GameAssets.loadTexasImage("/cards/back.png");
        foldedBackImage = GameAssets.loadTexasImage("/cards/back_folded.png");
        cardFrontImage = GameAssets.loadTexasImage("/cards/front.png");
        cardFrontImage2 = GameAssets.loadTexasImage("/cards/front2.png");
        // The four-colour setting swaps in coloured rank and suit strips. The strip layout must match
        // the plain strips, because drawCard indexes them the same way.
        if (GameAssets.fourColourDeck) {
            numberImage = GameAssets.loadTexasImage("/cards/nums_coloured.png");
            suitImage = GameAssets.loadTexasImage("/cards/suits_coloured.png");
            suitImage2 = GameAssets.loadTexasImage("/cards/suits2_coloured.png");
        } else {
            numberImage = GameAssets.loadTexasImage("/cards/nums.png");
            suitImage = GameAssets.loadTexasImage("/cards/suits.png");
            suitImage2 = GameAssets.loadTexasImage("/cards/suits2.png");
        }
        outlineImage = GameAssets.loadTexasImage("/cards/outline.png");
        dealerImage = GameAssets.loadTexasImage("/dealer.png");
        photosImage = GameAssets.loadTexasImage("/photos.png");
        foldImage = GameAssets.loadTexasImage("/msg_fold.png");
        raiseImage = GameAssets.loadTexasImage("/msg_raise.png");
        betImage = GameAssets.loadTexasImage("/msg_bet.png");
        callImage = GameAssets.loadTexasImage("/msg_call.png");
        checkImage = GameAssets.loadTexasImage("/msg_check.png");
        allInImage = GameAssets.loadTexasImage("/msg_allin.png");
        smallBlindImage = GameAssets.loadTexasImage("/msg_sblind.png");
        bigBlindImage = GameAssets.loadTexasImage("/msg_bblind.png");
        panelMedImage = GameAssets.loadTexasImage("/panel_med.png");
        panelLargeImage = GameAssets.loadTexasImage("/panel_large.png");
        messagesImage = GameAssets.loadTexasImage("/msgs.png");
        selectPanelImage = GameAssets.loadTexasImage("/select_panel.png");
        selectPanelDownImage =
                GameAssets.loadTexasImage("/select_panel_down.png");
        selectPanelOffImage = GameAssets.loadTexasImage("/select_panel_off.png");
        scrollImage = GameAssets.loadTexasImage("/scroll.png");
        cardSelectImage = GameAssets.loadTexasImage("/card_select.png");
        // Four fonts: the small one for stacks, a normal one, a highlighted one for the amount
        // won, and a greyed one for menu rows that are not selected.
        smallFont = new GameFont("/texas/fonts/bwmini");
        font = new GameFont("/texas/fonts/komik_12pt");
        highlightFont = new GameFont("/texas/fonts/komik_yellow_12pt");
        disabledFont = new GameFont("/texas/fonts/komik_disabled_12pt");
        watermarkImage = GameAssets.loadTexasImage("/watermark.png");
    }
    /**
     * Releases the fonts and drops every image reference so the memory can be reclaimed; drawing
     * before the next loadImages would find null images.
     */
    public void release() {
        if (smallFont != null) {
            smallFont.release();
            smallFont = null;
        }
        if (font != null) {
            font.release();
            font = null;
        }
        if (highlightFont != null) {
            highlightFont.release();
            highlightFont = null;
        }
        if (disabledFont != null) {
            disabledFont.release();
            disabledFont = null;
        }
        tableImage = null;
        turnImage = null;
        cardBackImage = null;
        foldedBackImage = null;
        cardFrontImage = null;
        cardFrontImage2 = null;
        numberImage = null;
        suitImage = null;
        suitImage2 = null;
        dealerImage = null;
        photosImage = null;
        outlineImage = null;
        foldImage = null;
        raiseImage = null;
        betImage = null;
        callImage = null;
        checkImage = null;
        allInImage = null;
        smallBlindImage = null;
        bigBlindImage = null;
        panelMedImage = null;
        panelLargeImage = null;
        messagesImage = null;
        selectPanelImage = null;
        selectPanelDownImage = null;
        selectPanelOffImage = null;
        scrollImage = null;
        cardSelectImage = null;
        watermarkImage = null;
        // Asks the VM to collect the dropped images now rather than at a later, less convenient
        // time.
        System.gc();
    }
    /**
     * Builds the advice text and the human's best hand for the table's current street from seat
     * 0's two hole cards plus the board cards shown so far.
     */
    private void updateStatus() {
        int communityCount = 0;
        // Each street shows a different number of board cards: 3 on the flop, 4 on the turn, 5 on
        // the river. For any other state communityCount stays 0.
        if (table.getState() == PokerTable.STATE_PREGAME) {
            statusText =
                    TextHelper.preFlopText(table.getPlayerCard(0, 0), table
                        .getPlayerCard(0, 1));
        } else if (table.getState() == PokerTable.STATE_FLOP) {
            communityCount = 3;
            statusText =
                    TextHelper.flopText(table.getPlayerCard(0, 0), table
                        .getPlayerCard(0, 1), table.getCommunityCards());
        } else if (table.getState() == PokerTable.STATE_TURN) {
            communityCount = 4;
            statusText = TextHelper.turnText();
        } else if (table.getState() == PokerTable.STATE_RIVER) {
            communityCount = 5;
            statusText = TextHelper.riverText();
        }
        // Before the flop the best hand is just the two hole cards, with no evaluation.
        if (table.getState() == PokerTable.STATE_PREGAME) {
            bestHand = new Hand();
            bestHand.addCard(table.getPlayerCard(0, 0));
            bestHand.addCard(table.getPlayerCard(0, 1));
        } else {
            Hand handCards = new Hand();
            handCards.addCard(table.getPlayerCard(0, 0));
            handCards.addCard(table.getPlayerCard(0, 1));
            for (int index = 0; index < communityCount; index++) {
                handCards.addCard(table.getCommunityCard(index));
            }
            // For a state other than the four streets no board cards are added, so only the two
            // hole cards are evaluated.
            bestHand = HandEvaluator.evaluateBest(handCards);
        }
    }
    /**
     * Later draws cover earlier ones: table, then players and board, controls, the travelling
     * card, the banner, and last the tutorial, so a tutorial covers everything and the banner sits
     * above the moving card.
     */
    public void drawScreen(Graphics graphics, int width, int height) {
        int offsetX = 0, offsetY = 0;
        graphics.drawImage(tableImage, offsetX, offsetY,
            Graphics.TOP | Graphics.LEFT);
        // State -1 is the table before any hand is dealt (drawControls labels it "Deal"), so there
        // are no seats or cards to draw yet.
        if (table.getState() != -1) {
            drawPlayers(graphics, offsetX, offsetY);
            drawCommunityCards(graphics, offsetX, offsetY);
        }
        drawControls(graphics, offsetX, offsetY);
        drawDealingCard(graphics, offsetX, offsetY);
        drawMessage(graphics, offsetX, offsetY);
        if (GameAssets.tutorialEnabled && tutorialIndex != 0) {
            drawTextPanel(graphics, PokerConstants.tutorialTitles[tutorialIndex]);
        }
    }
    /**
     * Draws each seat still in play: the selection frame, the current round bet, the two hole
     * cards, an action badge and, after dealing, the stack.
     */
    private void drawPlayers(Graphics graphics, int offsetX, int offsetY) {
        for (int seat = 0; seat < table.getPlayerCount(); seat++) {
            // Players the table reports as done get nothing drawn at all, not even an empty seat.
            if (table.isPlayerDone(seat))
                continue;
            int seatX = offsetX + GameTableScreen.seatPositions[seat][0];
            int seatY = offsetY + GameTableScreen.seatPositions[seat][1];
            if (dealingDone) {
                // While a banner is up it is about the player who just acted, so that seat is
                // framed; otherwise the frame marks the seat to act next.
                if (messageVisible && seat == table.getPreviousPlayer()) {
                    graphics.drawImage(cardSelectImage, seatX - 3, seatY - 7,
                        Graphics.TOP | Graphics.LEFT);
                } else if (!messageVisible && seat == table.getCurrentSeat()) {
                    graphics.drawImage(cardSelectImage, seatX - 3, seatY - 7,
                        Graphics.TOP | Graphics.LEFT);
                }
            }
            // bet
            if (!table.isFolded(seat) && table.getPlayerRoundBet(seat) > 0) {
                // Centres the bet text over the two-card span: seatX + 20 is the middle of 20 + 1
                // + 20 pixels. It is drawn 18 pixels above the cards.
                int textX =
                        seatX + 20
                                - font.stringWidth(GameAssets.currencySymbol
                                    + table.getPlayerRoundBet(seat)) / 2;
                font.draw(graphics, GameAssets.currencySymbol
                        + table.getPlayerRoundBet(seat), textX, seatY - 18);
            }
            // Flag 4 without the visible bit draws the folded back image, so folded hands stay
            // face down at every stage, showdown included.
            if (table.isFolded(seat)) {
                drawCard(graphics, table.getPlayerCard(seat, 0), seatX, seatY, 4);
                drawCard(graphics, table.getPlayerCard(seat, 1), seatX + 20 + 1,
                    seatY, 4);
            } else {
                // Before the showdown, seat 0's cards are face up (flag 1) and other seats' cards
                // face down (flag 0). Flag 8 draws only an outline for a card not yet dealt: with
                // seatCardsDealt at 1, the first card shows and the second slot is an outline.
                if (table.getState() != PokerTable.STATE_SHOWDOWN
                        && table.getState() != PokerTable.STATE_SHOWDOWN_COMPLETE) {
                    if (seat == 0) {
                        if (seatCardsDealt[seat] >= 1) {
                            drawCard(graphics, table.getPlayerCard(seat, 0),
                                seatX, seatY, 1);
                            if (seatCardsDealt[seat] == 1)
                                drawCard(graphics, null, seatX + 20 + 1, seatY,
                                    8);
                        } else {
                            drawCard(graphics, null, seatX, seatY, 8);
                            drawCard(graphics, null, seatX + 20 + 1, seatY, 8);
                        }
                        if (seatCardsDealt[seat] == 2) {
                            drawCard(graphics, table.getPlayerCard(seat, 1),
                                seatX + 20 + 1, seatY, 1);
                        }
                    } else {
                        if (seatCardsDealt[seat] >= 1) {
                            drawCard(graphics, table.getPlayerCard(seat, 0),
                                seatX, seatY, 0);
                            if (seatCardsDealt[seat] == 1)
                                drawCard(graphics, null, seatX + 20 + 1, seatY,
                                    8);
                        } else {
                            drawCard(graphics, null, seatX, seatY, 8);
                            drawCard(graphics, null, seatX + 20 + 1, seatY, 8);
                        }
                        if (seatCardsDealt[seat] == 2) {
                            drawCard(graphics, table.getPlayerCard(seat, 1),
                                seatX + 20 + 1, seatY, 0);
                        }
                    }
                } else if (table.isWinner(seat)) {
                    // Flag 3 (visible plus highlighted) marks each hole card that is part of
                    // winnerSeat's best hand; the rest of the winner's cards are shown plain.
                    Card card0 = table.getPlayerCard(seat, 0);
                    if (table.holdsCard(winnerSeat, card0)) {
                        drawCard(graphics, card0, seatX, seatY, 3);
                    } else {
                        drawCard(graphics, card0, seatX, seatY, 1);
                    }
                    Card card1 = table.getPlayerCard(seat, 1);
                    if (table.holdsCard(winnerSeat, card1)) {
                        drawCard(graphics, card1, seatX + 20 + 1, seatY, 3);
                    } else {
                        drawCard(graphics, card1, seatX + 20 + 1, seatY, 1);
                    }
                } else {
                    // At showdown, players who did not win show both cards face up without
                    // highlight.
                    drawCard(graphics, table.getPlayerCard(seat, 0), seatX,
                        seatY, 1);
                    drawCard(graphics, table.getPlayerCard(seat, 1), seatX + 20
                            + 1, seatY, 1);
                }
            }
            // marker
            if (table.isFolded(seat)) {
                // Only one badge is shown per seat, in this priority: fold, all-in, then the last
                // action code. The codes follow drawControls' labels (1 check, 2 call, 3 bet, 5
                // raise), and 7 and 8 pick the blind badges.
                graphics.drawImage(foldImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (table.isAllIn(seat)) {
                graphics.drawImage(allInImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (table.getPlayerAction(seat) == 2) {
                graphics.drawImage(callImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (table.getPlayerAction(seat) == 1) {
                graphics.drawImage(checkImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (table.getPlayerAction(seat) == 3) {
                graphics.drawImage(betImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (table.getPlayerAction(seat) == 5) {
                graphics.drawImage(raiseImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (table.getPlayerAction(seat) == 7) {
                graphics.drawImage(smallBlindImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (table.getPlayerAction(seat) == 8) {
                graphics.drawImage(bigBlindImage, offsetX
                        + GameTableScreen.markerPositions[seat][0], offsetY
                        + GameTableScreen.markerPositions[seat][1],
                    Graphics.TOP | Graphics.LEFT);
            }
            // Stacks appear only after dealing, centred under the cards; formatMoney adds
            // thousands separators, e.g. 12500 is drawn as 12,500.
            if (dealingDone) {
                int textX = seatX + 20 - smallFont.stringWidth(
                        GameAssets.currencySymbol + formatMoney(table.getPlayerStack(seat))) / 2;
                smallFont.draw(graphics, GameAssets.currencySymbol
                        + formatMoney(table.getPlayerStack(seat)), textX, seatY
                        + 28 + 9);
            }
        }
    }
    /**
     * Board slot i is drawn at x = 67 + 21i, y = 114; setAnimation aims deal animations at the
     * same points.
     */
    private void drawCommunityCards(Graphics graphics, int offsetX, int offsetY) {
        for (int index = 0; index < cardsDealt; index++) {
            Card card = table.getCommunityCard(index);
            // Before the showdown states the card being flipped is drawn from the turn strip. From
            // the showdown on, cards in winnerSeat's best hand are highlighted.
            if (table.getState() != PokerTable.STATE_SHOWDOWN
                    && table.getState() < PokerTable.STATE_SHOWDOWN_COMPLETE) {
                // cardsDealt goes up when the flip starts, so the flipped card is already within
                // the loop's range while flipIndex still points at it.
                if (flipping && flipIndex == index) {
                    drawFlip(graphics, offsetX + 67 + index * 21, offsetY + 114,
                        flipFrame);
                } else {
                    drawCard(graphics, table.getCommunityCard(index), offsetX
                            + 67 + index * 21, offsetY + 114, 1);
                }
            } else {
                if (table.holdsCard(winnerSeat, card)) {
                    drawCard(graphics, card, offsetX + 67 + index * 21,
                        offsetY + 114, 3);
                } else {
                    drawCard(graphics, card, offsetX + 67 + index * 21,
                        offsetY + 114, 1);
                }
            }
        }
    }
    /**
     * Draws the dealer button, the portrait and pot header, the action bar or its disabled image,
     * any hint or next menu, and the soft-key labels.
     */
    private void drawControls(Graphics graphics, int offsetX, int offsetY) {
        if (table.getState() != -1) {
            // Centres the dealer button on the point 41 pixels right of and 28 pixels below the
            // dealer's seat origin.
            graphics.drawImage(dealerImage, offsetX
                    + GameTableScreen.seatPositions[table.getDealer()][0] + 40
                    + 1 - dealerImage.getWidth() / 2, offsetY
                    + GameTableScreen.seatPositions[table.getDealer()][1] + 28
                    - dealerImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }
        // Chooses whose portrait the header shows: the dealer while cards are dealt, the current
        // seat during the human's turn, the winner at showdown, and otherwise the player who acted
        // last.
        if (animMode != 0) {
            drawPot(graphics, table.getDealer());
            int selectX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
            graphics.drawImage(selectPanelOffImage, selectX, 235,
                Graphics.TOP | Graphics.LEFT);
        } else if (!table.isBettingComplete() && table.getCurrentSeat() == 0
                && !messageVisible) {
            // What calling costs is the gap between the table's current bet and what seat 0 has
            // put in this round. Raising adds one bet unit on top: current bet 20, seat 0 in for
            // 10 and a bet size of 10 give Call 10, Bet 10, Raise 20.
            int callAmount = table.getCurrentBet() - table.getPlayerRoundBet(0);
            int raiseAmount = callAmount + PokerTable.betSize;
            int betAmount = PokerTable.betSize;
            // From the turn onward the double bet size is used: with doubleBetSize 20 the same
            // spot shows Bet 20 and Raise 30.
            if (table.getState() >= PokerTable.STATE_TURN) {
                betAmount = PokerTable.doubleBetSize;
                raiseAmount = callAmount + PokerTable.doubleBetSize;
            }
            // Action bar centred horizontally at y = 235; its label is drawn at y = 241.
            int panelLeft = (getWidth() - selectPanelImage.getWidth()) / 2;
            graphics.drawImage(selectPanelImage, panelLeft, 235,
                Graphics.TOP | Graphics.LEFT);
            // The pressed image is clipped to the 30-pixel arrow zone: the left one at the bar's
            // left edge, the right one 155 pixels in.
            if (upPressed || downPressed) {
                if (upPressed)
                    graphics.setClip(panelLeft, 235, 30, 30);
                else
                    graphics.setClip(panelLeft + 155, 235, 30, 30);
                graphics.drawImage(selectPanelDownImage, panelLeft, 235,
                    Graphics.TOP | Graphics.LEFT);
                // The clip is reset to the full screen after each clipped draw; otherwise every
                // later draw would be cut to the arrow zone.
                graphics.setClip(0, 0, getWidth(), getHeight());
            }
            String label = "";
            // Action codes the table offers, mapped to labels. Call, bet and raise show their
            // amount; a code not listed gives an empty label.
            switch (table.getActionCode(actionIndex)) {
                case 1:
                    label = "Check";
                    break;
                case 2:
                    label = "Call " + GameAssets.currencySymbol + callAmount;
                    break;
                case 3:
                    label = "Bet " + GameAssets.currencySymbol + betAmount;
                    break;
                case 5:
                    label = "Raise " + GameAssets.currencySymbol + raiseAmount;
                    break;
                case 4:
                    label = "Fold";
                    break;
                case 6:
                    label = "All-In";
                    break;
                case 9:
                    label = "Complete Bet";
                    break;
            }
            font.draw(graphics, label,
                (getWidth() - font.stringWidth(label)) / 2, 241);
            drawPot(graphics, table.getCurrentSeat());
            // At most one overlay is drawn on the human's turn: the strategy panel, the hand-ranks
            // panel, or the hint menu. With none open, a Help label shows unless a tutorial is up.
            if (strategyOpen) {
                drawStrategy(graphics);
            } else if (handRanksOpen) {
                drawHandRanks(graphics);
            } else if (!hintMenuOpen) {
                if (tutorialIndex == 0) {
                    drawBottomRight(graphics, "Help", font);
                }
            } else {
                // Two-row menu, 130 pixels wide and 70 pixels above the bottom: a 1-pixel white
                // border, then a dark fill, then a lighter 22-pixel bar behind the selected row,
                // which also gets a ">" marker.
                int menuWidth = 130;
                int menuY = getHeight() - 70;
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(getWidth() - menuWidth - 1, menuY - 1,
                    menuWidth + 1, 46);
                graphics.setColor(0x16711E);
                graphics.fillRect(getWidth() - menuWidth, menuY, menuWidth, 44);
                graphics.setColor(0x1C9026);
                if (hintMenuIndex == 0) {
                    graphics.fillRect(getWidth() - menuWidth, menuY, menuWidth,
                        22);
                    font.draw(graphics, "Hint", getWidth() - menuWidth + 20,
                        menuY + 3);
                    font.draw(graphics, ">", getWidth() - menuWidth + 5,
                        menuY + 3);
                    disabledFont.draw(graphics, "Hand Ranks", getWidth()
                            - menuWidth + 20, menuY + 25);
                } else {
                    graphics.fillRect(getWidth() - menuWidth, menuY + 22,
                        menuWidth, 22);
                    disabledFont.draw(graphics, "Hint", getWidth() - menuWidth
                            + 20, menuY + 3);
                    font.draw(graphics, "Hand Ranks", getWidth() - menuWidth
                            + 20, menuY + 25);
                    font.draw(graphics, ">", getWidth() - menuWidth + 5,
                        menuY + 25);
                }
                drawBottomLeft(graphics, "Select", font);
                drawBottomRight(graphics, "Cancel", font);
            }
        } else if (table.getState() == PokerTable.STATE_SHOWDOWN
                || table.getState() == PokerTable.STATE_SHOWDOWN_SPLIT
                || table.getState() == PokerTable.STATE_SHOWDOWN_COMPLETE
                || table.getState() == PokerTable.STATE_SHOWDOWN_COMPLETE_SPLIT) {
            // In any of the four showdown states the header shows the winner's portrait and the
            // action bar is drawn disabled.
            drawPot(graphics, winnerSeat);
            int selectX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
            graphics.drawImage(selectPanelOffImage, selectX, 235,
                Graphics.TOP | Graphics.LEFT);
        } else {
            drawPot(graphics, table.getPreviousPlayer());
            int selectX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
            graphics.drawImage(selectPanelOffImage, selectX, 235,
                Graphics.TOP | Graphics.LEFT);
        }
        // Soft-key labels appear only when no panel or menu is open and no tutorial is showing.
        if (!strategyOpen && !handRanksOpen && !hintMenuOpen) {
            if (tutorialIndex == 0) {
                if (table.getState() == -1) { // ready to deal?
                    drawBottomRight(graphics, "Deal", font);
                } else if (table.getState() >= PokerTable.STATE_SHOWDOWN_COMPLETE && !gameOver) {
                    if (nextMenuOpen) {
                        int menuWidth = 130;
                        int menuY = getHeight() - 70;
                        graphics.setColor(0xFFFFFF);
                        graphics.fillRect(getWidth() - menuWidth - 1,
                            menuY - 1, menuWidth + 1, 46);
                        graphics.setColor(0x16711E);
                        graphics.fillRect(getWidth() - menuWidth, menuY,
                            menuWidth, 44);
                        graphics.setColor(0x1C9026);
                        if (nextMenuIndex == 0) {
                            graphics.fillRect(getWidth() - menuWidth, menuY,
                                menuWidth, 22);
                            font.draw(graphics, "Next Game", getWidth()
                                    - menuWidth + 20, menuY + 3);
                            font.draw(graphics, ">", getWidth() - menuWidth + 5,
                                menuY + 3);
                            disabledFont.draw(graphics, "Winnings", getWidth()
                                    - menuWidth + 20, menuY + 25);
                        } else {
                            graphics.fillRect(getWidth() - menuWidth,
                                menuY + 22, menuWidth, 22);
                            disabledFont.draw(graphics, "Next Game",
                                getWidth() - menuWidth + 20, menuY + 3);
                            font.draw(graphics, "Winnings", getWidth()
                                    - menuWidth + 20, menuY + 25);
                            font.draw(graphics, ">", getWidth() - menuWidth + 5,
                                menuY + 25);
                        }
                        drawBottomLeft(graphics, "Select", font);
                        drawBottomRight(graphics, "Cancel", font);
                    } else if (winningsOpen) {
                        drawWinnings(graphics);
                    } else {
                        drawBottomRight(graphics, "Continue", font);
                    }
                } else if (table.getState() != PokerTable.STATE_PREGAME && table.getState() != PokerTable.STATE_FLOP
                        && table.getState() != PokerTable.STATE_TURN && table.getState() == PokerTable.STATE_RIVER) {
                }
            }
        }
        // The left soft key reads Menu whenever no menu or panel uses it for Select.
        if (!hintMenuOpen && !strategyOpen && !nextMenuOpen && !winningsOpen) {
            if (tutorialIndex == 0) {
                drawBottomLeft(graphics, "Menu", font);
            }
        }
    }
    /**
     * Draws the strategy panel: a street-specific title, the human's best hand as a card row, then
     * scrolling advice lines.
     */
    private void drawStrategy(Graphics graphics) {
        String title = "Gameplay Hint";
        if (table.getState() == PokerTable.STATE_PREGAME) {
            title = "Pre-Flop Strategy";
        } else if (table.getState() == PokerTable.STATE_FLOP) {
            title = "Flop Strategy";
        } else if (table.getState() == PokerTable.STATE_TURN) {
            title = "Turn Strategy";
        } else if (table.getState() == PokerTable.STATE_RIVER) {
            title = "River Strategy";
        }
        // Tiles the mesh image over the whole screen so the table shows dimmed behind the panel.
        for (int tileX = 0; tileX < screenWidth; tileX +=
                GameAssets.meshImage.getWidth()) {
            for (int tileY = 0; tileY < screenHeight; tileY +=
                    GameAssets.meshImage.getHeight()) {
                graphics.drawImage(GameAssets.meshImage, tileX, tileY,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        // While animating, the panel grows from or shrinks to the screen centre; content is drawn
        // only at full size.
        if (animFrame < animFrames) {
            if (panelMode == modeOpen) {
                // With panelWidth 210 and five frames each frame adds 42 pixels (0, 42, ... 168);
                // full size is drawn only once animFrame reaches animFrames.
                int panelW = animFrame * (panelWidth / animFrames);
                int panelH = animFrame * (panelHeight / animFrames);
                // Subtraction binds tighter than the shift, so the y centre is (screenHeight -
                // font height) / 2, the middle of the area above the soft-key labels.
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            } else if (panelMode == modeClose) {
                int panelW = (animFrames - animFrame) * (panelWidth / animFrames);
                int panelH =
                        (animFrames - animFrame) * (panelHeight / animFrames);
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            }
        } else {
            // A panel of screenWidth - 30 by screenHeight - fontHeight - 30 placed at (15, 15)
            // lands on the same centre the growing panel used.
            BorderPainter.drawAnchoredPanel(graphics, 15, 15, panelWidth, panelHeight, Graphics.TOP
                    | Graphics.LEFT, null, null);
            int titleY = 25;
            font.draw(graphics, title, (screenWidth - font.stringWidth(title))
                    / 2, titleY);
            int lineY = titleY + 2 * font.getHeight();
            // Cards are 22 pixels apart and the row is centred; Hand.getCard is called with
            // 1-based positions here.
            int cardStartX = (getWidth() - bestHand.size() * 22) / 2;
            for (int index = 0; index < bestHand.size(); index++) {
                drawCard(graphics, bestHand.getCard(index + 1), cardStartX
                        + index * 22, lineY, 1);
            }
            // Skips the 38-pixel card row; showStrategy reserves the same 10 + 28 pixels when it
            // works out maxLines.
            lineY += 38;
            int firstLineY = lineY;
            if (panelLines != null) {
                // Draws at most maxLines lines starting at panelScroll, and stops early at the end
                // of the text.
                for (int line = 0; line < maxLines
                        && line + panelScroll < panelLines.length; line++) {
                    GameAssets.thinFont.draw(graphics, panelLines[line
                            + panelScroll], 25, lineY);
                    lineY += GameAssets.thinFont.getHeight();
                }
            }
            // The scroll bar appears only when the text is longer than the panel; it sits 12
            // pixels inside the panel's right edge, beside the text.
            if (panelLines.length > maxLines) {
                int barHeight = GameAssets.thinFont.getHeight() * maxLines;
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(15 + panelWidth - 12, firstLineY, 3,
                    barHeight);
                graphics.setColor(0x000000);
                graphics.drawRect(15 + panelWidth - 12, firstLineY, 2,
                    barHeight);
                // The thumb can move over the bar height less the thumb height and a 3-pixel
                // margin.
                int trackHeight =
                        barHeight - 3 - GameAssets.scrollerImage.getHeight();
                // Scales by 10000 to keep fractional pixels in integer maths: trackHeight 100 with
                // 15 lines and maxLines 10 gives 100 × 10000 / 5 = 200000, and panelScroll 2 gives
                // 400000 / 10000 = 40 pixels.
                int thumbOffset =
                        trackHeight * 10000 / (panelLines.length - maxLines)
                                * panelScroll / 10000;
                // When the last line is visible the thumb is pinned to the bottom, whatever
                // rounding gave.
                if (panelLines.length - panelScroll <= maxLines)
                    thumbOffset = trackHeight;
                graphics.drawImage(GameAssets.scrollerImage, 15 + panelWidth
                        - 14, firstLineY + 2 + thumbOffset, Graphics.TOP
                        | Graphics.LEFT);
            }
            drawBottomRight(graphics, "OK", font);
        }
    }
    /**
     * Draws the hand-ranks panel: the rank number and name with arrow hints, a fixed example hand,
     * and the rank's description.
     */
    private void drawHandRanks(Graphics graphics) {
        // The arrows in the title point at the LEFT and RIGHT keys, which step through the ranks
        // in onSoftKeyPressed.
        String title =
                "<   " + (handRankIndex + 1) + ". " + handRankNames[handRankIndex]
                        + "   >";
        for (int tileX = 0; tileX < screenWidth; tileX +=
                GameAssets.meshImage.getWidth()) {
            for (int tileY = 0; tileY < screenHeight; tileY +=
                    GameAssets.meshImage.getHeight()) {
                graphics.drawImage(GameAssets.meshImage, tileX, tileY,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        if (animFrame < animFrames) {
            if (panelMode == modeOpen) {
                int panelW = animFrame * (panelWidth / animFrames);
                int panelH = animFrame * (panelHeight / animFrames);
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            } else if (panelMode == modeClose) {
                int panelW = (animFrames - animFrame) * (panelWidth / animFrames);
                int panelH =
                        (animFrames - animFrame) * (panelHeight / animFrames);
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            }
        } else {
            BorderPainter.drawAnchoredPanel(graphics, 15, 15, panelWidth, panelHeight, Graphics.TOP
                    | Graphics.LEFT, null, null);
            int titleY = 25;
            font.draw(graphics, title, (screenWidth - font.stringWidth(title))
                    / 2, titleY);
            int lineY = titleY + 2 * font.getHeight();
            // 110 pixels is five cards at 22 pixels each, so the example row is centred.
            int cardStartX = (getWidth() - 110) / 2;
            for (int index = 0; index < 5; index++) {
                drawCard(graphics,
                    new Card(handRankExamples[handRankIndex][index]), cardStartX
                            + index * 22, lineY, 1);
            }
            lineY += 38;
            int firstLineY = lineY;
            if (panelLines != null) {
                for (int line = 0; line < maxLines
                        && line + panelScroll < panelLines.length; line++) {
                    GameAssets.thinFont.draw(graphics, panelLines[line
                            + panelScroll], 25, lineY);
                    lineY += GameAssets.thinFont.getHeight();
                }
            }
            // Same scroll bar rules and fixed-point thumb maths as the strategy panel.
            if (panelLines.length > maxLines) {
                int barHeight = GameAssets.thinFont.getHeight() * maxLines;
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(15 + panelWidth - 12, firstLineY, 3,
                    barHeight);
                graphics.setColor(0x000000);
                graphics.drawRect(15 + panelWidth - 12, firstLineY, 2,
                    barHeight);
                int trackHeight =
                        barHeight - 3 - GameAssets.scrollerImage.getHeight();
                int thumbOffset =
                        trackHeight * 10000 / (panelLines.length - maxLines)
                                * panelScroll / 10000;
                if (panelLines.length - panelScroll <= maxLines)
                    thumbOffset = trackHeight;
                graphics.drawImage(GameAssets.scrollerImage, 15 + panelWidth
                        - 14, firstLineY + 2 + thumbOffset, Graphics.TOP
                        | Graphics.LEFT);
            }
            drawBottomRight(graphics, "OK", font);
        }
    }
    /**
     * Draws the winnings panel with the accumulated winningsText lines; it has no card row, so the
     * text starts just under the title.
     */
    private void drawWinnings(Graphics graphics) {
        String title = "Winnings Breakdown";
        for (int tileX = 0; tileX < screenWidth; tileX +=
                GameAssets.meshImage.getWidth()) {
            for (int tileY = 0; tileY < screenHeight; tileY +=
                    GameAssets.meshImage.getHeight()) {
                graphics.drawImage(GameAssets.meshImage, tileX, tileY,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        if (animFrame < animFrames) {
            if (panelMode == modeOpen) {
                int panelW = animFrame * (panelWidth / animFrames);
                int panelH = animFrame * (panelHeight / animFrames);
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            } else if (panelMode == modeClose) {
                int panelW = (animFrames - animFrame) * (panelWidth / animFrames);
                int panelH =
                        (animFrames - animFrame) * (panelHeight / animFrames);
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            }
        } else {
            BorderPainter.drawAnchoredPanel(graphics, 15, 15, panelWidth, panelHeight, Graphics.TOP
                    | Graphics.LEFT, null, null);
            int titleY = 25;
            font.draw(graphics, title, (screenWidth - font.stringWidth(title))
                    / 2, titleY);
            // Since there is no card row, showWinnings works out maxLines without the 38-pixel
            // reserve the other two panels use.
            int lineY = titleY + 2 * font.getHeight();
            int firstLineY = lineY;
            if (panelLines != null) {
                for (int line = 0; line < maxLines
                        && line + panelScroll < panelLines.length; line++) {
                    GameAssets.thinFont.draw(graphics, panelLines[line
                            + panelScroll], 25, lineY);
                    lineY += GameAssets.thinFont.getHeight();
                }
            }
            if (panelLines.length > maxLines) {
                int barHeight = GameAssets.thinFont.getHeight() * maxLines;
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(15 + panelWidth - 12, firstLineY, 3,
                    barHeight);
                graphics.setColor(0x000000);
                graphics.drawRect(15 + panelWidth - 12, firstLineY, 2,
                    barHeight);
                int trackHeight =
                        barHeight - 3 - GameAssets.scrollerImage.getHeight();
                int thumbOffset =
                        trackHeight * 10000 / (panelLines.length - maxLines)
                                * panelScroll / 10000;
                if (panelLines.length - panelScroll <= maxLines)
                    thumbOffset = trackHeight;
                graphics.drawImage(GameAssets.scrollerImage, 15 + panelWidth
                        - 14, firstLineY + 2 + thumbOffset, Graphics.TOP
                        | Graphics.LEFT);
            }
            drawBottomRight(graphics, "OK", font);
        }
    }
    /**
     * Despite its name, draws a seat's portrait and name at the top left and the pot total at the
     * top right.
     */
    private void drawPot(Graphics graphics, int seat) {
        int left = 2, top = 2, size = 45;
        graphics.setColor(0x333333);
        // A dark square offset by 1 pixel sits behind the 45-pixel portrait cell as a shadow.
        graphics.fillRect(left + 1, top + 1, size, size);
        // The photo strip holds 45-pixel cells side by side; clipping to one cell and shifting the
        // strip left by index × 45 shows only that cell. Index 3 draws the strip at x = 2 - 135.
        graphics.setClip(left, top, size, size);
        if (seat == 0) {
            graphics.drawImage(photosImage, left - humanPhotoIndex * size, top,
                Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(photosImage, left - GameState.photoIndexOf(seat)
                    * size, top, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
        // The name is drawn just right of the portrait, at x = 50.
        font.draw(graphics, GameState.nameOf(seat), left + size + 3, 2);
        // The pot text is right-aligned with a 15-pixel margin, so larger pots grow leftward.
        int potX =
                getWidth()
                        - font.stringWidth("Pot " + GameAssets.currencySymbol
                                + table.getPot()) - 15;
        font.draw(graphics,
            "Pot " + GameAssets.currencySymbol + table.getPot(), potX, 2);
    }
    /**
     * Draws one 20-pixel-wide card with bit flags. Outline and back-only draws never read the
     * card, so callers pass null for those.
     */
    private void drawCard(Graphics graphics, Card card, int x, int y, int flags) {
        // 1 = visible
        // 2 = highlighted
        // 4 = folded
        // 8 = outline only
        int suitX = 4, suitY = 13;
        int pad = 2, rowY = 3;
        // Outline wins over every other flag and returns before the card is used.
        boolean outlineOnly = ((flags & 8) == 8);
        if (outlineOnly) {
            graphics.drawImage(outlineImage, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        boolean folded = ((flags & 4) == 4);
        boolean visible = ((flags & 1) == 1);
        // Without the visible bit only a back is drawn, folded or plain; highlighted is ignored.
        if (!visible) {
            graphics.drawImage(folded ? foldedBackImage
                    : cardBackImage, x, y,
                Graphics.TOP | Graphics.LEFT);
            return;
        }
        boolean highlighted = ((flags & 2) == 2);
        int suit = card.getSuit();
        int rank = card.getRank();
        graphics.drawImage(
            highlighted ? cardFrontImage2
                    : cardFrontImage, x, y,
            Graphics.TOP | Graphics.LEFT);
        // Suit and rank are cut out of strip images by clipping: the suit strip has a 14-pixel
        // column per suit, and the rank strip has a 9-pixel column per rank and a 9-pixel row per
        // suit.
        graphics.setClip(x + suitX, y + suitY, 14, 14);
        // each suit is one 14px column of the suit strip and one 9px row of the rank strip
        switch (suit) {
            case 0:
                // Suit 0 uses column 0 of the suit strip and row 0 of the rank strip.
                graphics.drawImage(
                    highlighted ? suitImage2
                            : suitImage, x + suitX, y
                            + suitY, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(x + pad, y + rowY, 9, 9);
                // Rank r shifts the rank strip left by 9r; rank 5 draws the strip at x + 2 - 45,
                // so its pixels 45 to 53 fill the clip.
                graphics.drawImage(numberImage, x + pad - rank * 9, y + rowY,
                    Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                graphics.drawImage(
                    highlighted ? suitImage2
                            : suitImage, x + suitX
                            - 14, y + suitY, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(x + pad, y + rowY, 9, 9);
                // Each higher suit moves 14 pixels further along the suit strip and 9 pixels
                // further down the rank strip: suit 2 uses offsets -28 and -18.
                graphics.drawImage(numberImage, x + pad - rank * 9, y + rowY - 9,
                    Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                graphics.drawImage(
                    highlighted ? suitImage2
                            : suitImage, x + suitX
                            - 28, y + suitY, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(x + pad, y + rowY, 9, 9);
                graphics.drawImage(numberImage, x + pad - rank * 9, y + rowY
                        - 18, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                graphics.drawImage(
                    highlighted ? suitImage2
                            : suitImage, x + suitX
                            - 42, y + suitY, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(x + pad, y + rowY, 9, 9);
                graphics.drawImage(numberImage, x + pad - rank * 9, y + rowY
                        - 27, Graphics.TOP | Graphics.LEFT);
                break;
        }
        // Restores the full-screen clip so the next draw is not cut to the rank cell.
        graphics.setClip(0, 0, getWidth(), getHeight());
    }
    /**
     * Frame k of the turn strip is the 20-pixel column starting at 20k; the 34-pixel clip starts 2
     * pixels above the card so the frames can stand taller than a card.
     */
    private void drawFlip(Graphics graphics, int x, int y, int frame) {
        graphics.setClip(x, y - 2, 20, 34);
        graphics.drawImage(turnImage, x - frame * 20, y - 2, Graphics.TOP
                | Graphics.LEFT);
        graphics.setClip(0, 0, getWidth(), getHeight());
    }
    /**
     * Draws the tutorial panel with the same open and close animation as the other panels;
     * drawScreen calls it only when a tutorial number is set.
     */
    public void drawTextPanel(Graphics graphics, String title) {
        for (int tileX = 0; tileX < screenWidth; tileX +=
                GameAssets.meshImage.getWidth()) {
            for (int tileY = 0; tileY < screenHeight; tileY +=
                    GameAssets.meshImage.getHeight()) {
                graphics.drawImage(GameAssets.meshImage, tileX, tileY,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        if (animFrame < animFrames) {
            if (panelMode == modeOpen) {
                int panelW = animFrame * (panelWidth / animFrames);
                int panelH = animFrame * (panelHeight / animFrames);
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            } else if (panelMode == modeClose) {
                int panelW = (animFrames - animFrame) * (panelWidth / animFrames);
                int panelH =
                        (animFrames - animFrame) * (panelHeight / animFrames);
                BorderPainter.drawAnchoredPanel(graphics, screenWidth >> 1, screenHeight
                        - font.getHeight() >> 1, panelW, panelH, Graphics.HCENTER | Graphics.VCENTER, null,
                    null);
            }
        } else {
            // Content is drawn only while a tutorial is set; once close finishes, update sets
            // tutorialIndex to 0 and drawScreen stops calling here.
            if (tutorialIndex != 0) {
                BorderPainter.drawAnchoredPanel(graphics, 15, 15, panelWidth, panelHeight, Graphics.TOP
                        | Graphics.LEFT, null, watermarkImage);
                int titleY = 25;
                // Unlike the other panels, the tutorial title is left-aligned with the text.
                font.draw(graphics, title, 25, titleY);
                int lineY = titleY + 2 * font.getHeight();
                int firstLineY = lineY;
                if (tutorialLines != null) {
                    for (int line = 0; line < maxLines
                            && line + panelScroll < tutorialLines.length; line++) {
                        GameAssets.thinFont.draw(graphics, tutorialLines[line
                                + panelScroll], 25, lineY);
                        lineY += GameAssets.thinFont.getHeight();
                    }
                }
                if (tutorialLines.length > maxLines) {
                    int barHeight = GameAssets.thinFont.getHeight() * maxLines;
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(15 + panelWidth - 12, firstLineY, 3,
                        barHeight);
                    graphics.setColor(0x000000);
                    graphics.drawRect(15 + panelWidth - 12, firstLineY, 2,
                        barHeight);
                    int trackHeight =
                            barHeight - 3 - GameAssets.scrollerImage.getHeight();
                    int thumbOffset =
                            trackHeight * 10000 / (tutorialLines.length - maxLines)
                                    * panelScroll / 10000;
                    if (tutorialLines.length - panelScroll <= maxLines)
                        thumbOffset = trackHeight;
                    graphics.drawImage(GameAssets.scrollerImage, 15 + panelWidth
                            - 14, firstLineY + 2 + thumbOffset, Graphics.TOP
                            | Graphics.LEFT);
                }
            }
            drawBottomRight(graphics, "OK", font);
        }
    }
    /**
     * Runs once per frame: it moves the panel animation on, then either scrolls the open tutorial
     * or panel, or, when none is open, moves the game along.
     */
    public void update(int frame) {
        if (animFrame < animFrames) {
            animFrame++;
            // When a close animation finishes, every panel flag and the tutorial number are
            // cleared together, whichever panel was closing.
            if (animFrame == animFrames && panelMode == modeClose) {
                tutorialIndex = 0;
                winningsOpen = false;
                strategyOpen = false;
                handRanksOpen = false;
            }
        }
        // While a tutorial is open only scrolling happens, so banners and card animations wait.
        if (tutorialIndex > 0) {
            if (scrollDirection != 0) {
                if (scrollDirection == -1) {
                    if (panelScroll > 0)
                        panelScroll--;
                } else {
                    // Scrolling down stops once the last line is visible: 15 lines with maxLines
                    // 10 allows panelScroll up to 5.
                    if (tutorialLines.length - panelScroll > maxLines)
                        panelScroll++;
                }
            }
        } else if (!strategyOpen && !handRanksOpen && !winningsOpen) {
            // The only place the banner and the card animation advance, so all play is driven from
            // here.
            updateMessage();
            stepAnimation();
        } else {
            // Scrolling for the strategy, hand-ranks and winnings panels uses panelLines instead
            // of tutorialLines.
            if (scrollDirection != 0) {
                if (scrollDirection == -1) {
                    if (panelScroll > 0)
                        panelScroll--;
                } else {
                    if (panelLines.length - panelScroll > maxLines)
                        panelScroll++;
                }
            }
        }
    }
    /**
     * Clears all display state for a fresh table and starts the first hand.
     */
    public void reset() {
        animating = false;
        messageVisible = false;
        gameOver = false;
        animMode = 0;
        for (int seat = 0; seat < table.getPlayerCount(); seat++) {
            seatCardsDealt[seat] = 0;
        }
        cardsDealt = 0;
        flipIndex = 0;
        flipFrame = -1;
        riverDealt = false;
        turnDealt = false;
        flopDealt = false;
        dealingDone = false;
        if (!GameAssets.tutorialEnabled) {
            tutorialIndex = 0;
        } else {
            tutorialIndex = 0;
        }
        // beginHand starts message 6 straight after, which replaces this banner's index, text and
        // timer.
        queueMessage(5);
        beginHand();
    }
    /**
     * Shows a stock banner from the messages table with no override text.
     */
    private void queueMessage(int index) {
        startMessage(index, null);
    }
    /**
     * Every banner starts off-screen right at speed 40 and slides in; calling this while another
     * banner is up replaces it at once.
     */
    private void startMessage(int index, String text) {
        panelX = getWidth();
        panelSpeed = 40;
        messageIndex = index;
        // Rest time comes from the game-speed setting: 2200, 1200 or 600 ms.
        messageDuration = messageDurations[GameAssets.gameSpeed];
        messagePaused = false;
        messageLeaving = false;
        messageVisible = true;
        messageOverride = text;
        if (text == null) {
            System.out.println("Message: " + messages[index]);
        } else {
            System.out.println("Message: " + text);
        }
        // Winner banners rest four times as long: at speed setting 1 that is 4800 ms.
        if (index >= 15 && index <= 21) {
            messageDuration = messageDurations[GameAssets.gameSpeed] * 4;
        }
    }
    /**
     * Synchronized on this object, like stepAnimation. Moves the banner in, holds it at the centre
     * for messageDuration, moves it out, and then hands its index to advanceGame.
     */
    private synchronized void updateMessage() {
        if (!messageVisible)
            return;
        // With the fast setting on and the human folded, ordinary banners (index up to 14) appear
        // centred at once and skip the slide-in.
        if (GameAssets.fastAfterFolding && table.isFolded(0)
                && messageIndex <= 14 && !messagePaused) {
            // show the message in place at once
            panelX = (getWidth() - panelMedImage.getWidth()) / 2;
            messagePaused = true;
            messageStart = System.currentTimeMillis();
            // cut the duration by a third
            messageDuration -= (messageDuration / 3);
        }
        if (messagePaused) {
            // Game-over banners 24 and 25 never time out; they stay on screen while paused.
            if (messageIndex == 24 || messageIndex == 25)
                return;
            // Once the rest time is over the banner starts to leave at full speed again.
            if (System.currentTimeMillis() - messageStart >= messageDuration) {
                messagePaused = false;
                messageLeaving = true;
                panelSpeed = 40;
                // In fast mode the banner is hidden at once instead of sliding out, and the game
                // moves on in this same update.
                if (GameAssets.fastAfterFolding && table.isFolded(0)
                        && messageIndex <= 14) {
                    // hide message
                    messageVisible = false;
                    advanceGame(messageIndex);
                }
            }
        } else if (messageIndex >= 15 && messageIndex <= 21 && !messageLeaving
                && panelX <= (getWidth() - panelLargeImage.getWidth()) / 2) {
            // stop at required position
            panelX = (getWidth() - panelLargeImage.getWidth()) / 2;
            // Winner banners stop where the large panel is centred, which differs from where the
            // medium panel stops.
            messagePaused = true;
            messageStart = System.currentTimeMillis();
        } else if (messageIndex >= 15 && messageIndex <= 21 || messageLeaving
                || panelX > (getWidth() - panelMedImage.getWidth()) / 2) {
            // The banner is gone once its left edge passes minus the medium panel width; only then
            // does advanceGame run, so the next step always waits for the slide-out.
            if (panelX < -panelMedImage.getWidth()) {
                // hide message
                messageVisible = false;
                advanceGame(messageIndex);
            } else {
                // decelerate
                panelX -= panelSpeed;
                // Speed drops by 4 per update down to a floor of 10: moves of 40, 36, 32, 28, 24,
                // 20, 16, 12 take a banner from 240 to 32 in eight updates.
                panelSpeed -= 4;
                if (panelSpeed <= 10)
                    panelSpeed = 10; // min speed
            }
        } else {
            // stop at required position
            panelX = (getWidth() - panelMedImage.getWidth()) / 2;
            // Ordinary banners stop where the medium panel is centred, on the first update that
            // would reach or pass that point.
            messagePaused = true;
            messageStart = System.currentTimeMillis();
        }
    }
    /**
     * Draws the banner at its current panelX; the large layout is for winner indexes and the
     * medium one for everything else.
     */
    private void drawMessage(Graphics graphics, int x, int y) {
        if (messageVisible) {
            int offsetX = 0;
            String text = messages[messageIndex];
            if (messageOverride != null)
                text = messageOverride;
            if (messageIndex >= 15 && messageIndex <= 21) {
                graphics.drawImage(panelLargeImage, offsetX + panelX, y
                        + largePanelY, Graphics.TOP | Graphics.LEFT);
                int textY = y + largePanelY + 7;
                int nextY;
                // In STATE_SHOWDOWN the large banner also shows the winner's five best cards and
                // the hand name. In any other state (for example a win because everyone else
                // folded) only the heading shows, 20 pixels lower.
                if (table.getState() == PokerTable.STATE_SHOWDOWN) {
                    // Each heading is drawn twice, offset by 1 pixel, which gives it a drop
                    // shadow.
                    font.draw(graphics, text, offsetX + panelX
                            + (panelLargeImage.getWidth() - font.stringWidth(text))
                            / 2 + 1, textY + 1);
                    font.draw(graphics, text, offsetX + panelX
                            + (panelLargeImage.getWidth() - font.stringWidth(text))
                            / 2, textY);
                    int handY = textY + (font.getHeight() + 12);
                    int cardX =
                            offsetX + panelX + (panelLargeImage.getWidth() - 110)
                                    / 2;
                    // Hand.getCard is 1-based here as well, and five cards are always drawn.
                    Hand hand = table.getPlayerBestHand(winnerSeat);
                    for (int index = 0; index < 5; index++) {
                        drawCard(graphics, hand.getCard(index + 1), cardX + index
                                * 22, handY, 1);
                    }
                    handY += 44;
                    String handName = table.getHandName(winnerSeat);
                    GameAssets.thinFont.draw(graphics, handName, offsetX + panelX
                            + (panelLargeImage.getWidth() - GameAssets.thinFont.stringWidth(handName))
                            / 2, handY);
                    nextY = handY + (smallFont.getHeight() + 8);
                } else {
                    textY += 20;
                    font.draw(graphics, text, offsetX + panelX
                            + (panelLargeImage.getWidth() - font.stringWidth(text))
                            / 2 + 1, textY + 1);
                    font.draw(graphics, text, offsetX + panelX
                            + (panelLargeImage.getWidth() - font.stringWidth(text))
                            / 2, textY);
                    nextY = textY + (font.getHeight() + 18);
                }
                // Shows the stack before this pot as the current stack minus the amount won: a
                // stack of 1500 with 300 won shows Cash 1200, Won 300, Total 1500.
                String cashText =
                        "Cash "
                                + GameAssets.currencySymbol
                                + (table.getPlayerStack(winnerSeat) - table.getPlayerWinnings(winnerSeat));
                String wonText =
                        "Won " + GameAssets.currencySymbol
                                + table.getPlayerWinnings(winnerSeat);
                String totalText =
                        "Total " + GameAssets.currencySymbol
                                + table.getPlayerStack(winnerSeat);
                font.draw(graphics, cashText, offsetX + panelX
                        + (panelLargeImage.getWidth() - font.stringWidth(cashText))
                        / 2, nextY);
                nextY += font.getHeight();
                highlightFont.draw(graphics, wonText, offsetX + panelX
                        + (panelLargeImage.getWidth() - highlightFont.stringWidth(wonText))
                        / 2, nextY);
                nextY += highlightFont.getHeight();
                font.draw(graphics, totalText, offsetX + panelX
                        + (panelLargeImage.getWidth() - font.stringWidth(totalText))
                        / 2, nextY);
            } else {
                graphics.drawImage(panelMedImage, offsetX + panelX, y
                        + mediumPanelY, Graphics.TOP | Graphics.LEFT);
                // Street-title banners 1 to 4 are cut from a strip image with 19-pixel rows
                // instead of being drawn with the font.
                if (messageIndex == 1 || messageIndex == 2
                        || messageIndex == 3 || messageIndex == 4) {
                    // street titles come from a 19px-high strip image
                    int shift = 0;
                    int iconX =
                            offsetX + panelX
                                    + (panelMedImage.getWidth() - messagesImage.getWidth())
                                    / 2;
                    int iconY =
                            y + mediumPanelY + (panelMedImage.getHeight() - 19)
                                    / 2;
                    // Strip rows are not in index order: index 2 uses row 0, index 3 row 1, index
                    // 1 row 2, and index 4 row 3.
                    switch (messageIndex) {
                        case 1:
                            shift = -38;
                            break;
                        case 2:
                            shift = 0;
                            break;
                        case 3:
                            shift = -19;
                            break;
                        case 4:
                            shift = -57;
                            break;
                    }
                    graphics.setClip(iconX, iconY, messagesImage.getWidth(), 19);
                    graphics.drawImage(messagesImage, iconX, iconY + shift,
                        Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, 0, getWidth(), getHeight());
                } else {
                    // Other banners wrap to the panel width minus 20 pixels, and each line is
                    // centred with the same 1-pixel shadow.
                    String[] lines =
                            GameFont.split("\n", font.wrapText(text,
                                panelMedImage.getWidth() - 20));
                    // The wrapped block is centred vertically: two 16-pixel lines in a 50-pixel
                    // panel start (48 - 32) / 2 = 8 pixels down.
                    int lineY =
                            y + mediumPanelY
                                    + ((panelMedImage.getHeight() - 2) - (font.getHeight()
                                            * lines.length)) / 2;
                    for (int index = 0; index < lines.length; index++) {
                        font.draw(graphics, lines[index], offsetX + panelX
                                + (panelMedImage.getWidth() - font.stringWidth(lines[index]))
                                / 2 + 1, lineY + 1);
                        font.draw(graphics, lines[index], offsetX + panelX
                                + (panelMedImage.getWidth() - font.stringWidth(lines[index]))
                                / 2, lineY);
                        lineY += font.getHeight();
                    }
                }
            }
        }
    }
    /**
     * Chooses the next step from the index of the banner that just left. Turn banners 8 to 14 have
     * no branch of their own and fall through to the betting checks at the end.
     */
    private void advanceGame(int step) {
        // The dealing banner (5) needs no follow-up; in the shown flow beginHand replaces it
        // straight away.
        if (step == 5) {
            // nothing to do when the dealing message closes
        } else if (step == 6) {
            // After the opening banner, posts the small blind when betSmallLimit returns true; its
            // banner (7) then leads to the big blind. When it returns false, the big blind is
            // posted at once and dealing starts.
            if (table.betSmallLimit()) {
                playSoundEffect("chips");
                if (table.getPreviousPlayer() == 0) {
                    startMessage(7, "You place "
                            + GameAssets.currencySymbol
                            + table.getPreviousAmount() + " small blind");
                } else {
                    startMessage(7,
                        GameState.nameOf(table.getPreviousPlayer())
                                + " places "
                                + GameAssets.currencySymbol
                                + table.getPreviousAmount() + " small blind");
                }
            } else {
                // resetState runs straight after the big blind is posted and before the next
                // banner reads the table's current and previous seats.
                table.betBigLimit();
                table.resetState();
                if (table.getPreviousPlayer() == 0) {
                    startMessage(8 + table.getCurrentSeat(), "You place "
                            + GameAssets.currencySymbol
                            + table.getPreviousAmount() + " big blind");
                } else {
                    startMessage(8 + table.getCurrentSeat(),
                        GameState.nameOf(table.getPreviousPlayer())
                                + " places "
                                + GameAssets.currencySymbol
                                + table.getPreviousAmount() + " big blind");
                }
                playSoundEffect("card_deal");
                // Starts the first hole card from the dealer's chip point to currentSeat. animMode
                // was already set to 1 by beginHand, so each landing deals the next card.
                setAnimation(dealerSeat, currentSeat, 0);
            }
        } else if (step == 7) { // big blind
            // Big blind step; it matches the false branch of step 6, so both paths reach dealing
            // the same way.
            table.betBigLimit();
            table.resetState();
            if (table.getPreviousPlayer() == 0) {
                startMessage(8 + table.getCurrentSeat(), "You place "
                        + GameAssets.currencySymbol + table.getPreviousAmount()
                        + " big blind");
            } else {
                startMessage(8 + table.getCurrentSeat(),
                    GameState.nameOf(table.getPreviousPlayer()) + " places "
                            + GameAssets.currencySymbol
                            + table.getPreviousAmount() + " big blind");
            }
            playSoundEffect("card_deal");
            setAnimation(dealerSeat, currentSeat, 0);
        } else if (step == 1) { // play the flop
            // The table deals the street first, so updateStatus and the board animation both see
            // the new cards.
            table.dealNextStreet();
            updateStatus();
            playSoundEffect("flop_deal");
            dealStreet();
        } else if (step == 2) { // play the turn
            table.dealNextStreet();
            updateStatus();
            playSoundEffect("turn_deal");
            dealStreet();
        } else if (step == 3) { // play the river
            table.dealNextStreet();
            updateStatus();
            playSoundEffect("turn_deal");
            dealStreet();
        } else if (step == 4) { // play the showdown
            // After the showdown banner the pots are paid. With side pots, the highest-numbered
            // one is announced first and the count runs down to the main pot.
            table.awardPots(false);
            sidePotIndex = -1;
            // With three pots, sidePotIndex starts at 2 and the banner reads "Side Pot 2 Payout".
            if (table.getPotCount() > 1) {
                sidePotIndex = table.getPotCount() - 1;
                startMessage(23, "Side Pot " + sidePotIndex + " Payout");
            } else if (table.getWinnerCount() > 1) {
                queueMessage(22); // split pot
            } else {
                // A single winner of a single pot: write the pot block to winningsText and
                // announce from the first winner slot.
                winnerSlot = 0;
                if (winningsText.length() > 0)
                    winningsText += "\n\n";
                winningsText +=
                        "Main Pot: " + GameAssets.currencySymbol
                                + table.getLastPot();
                winningsText += "\nEligible Players: " + table.getWinnerNames();
                announceWinner();
            }
        } else if (step == 22) { // after split pot is shown
            winnerSlot = 0;
            if (winningsText.length() > 0)
                winningsText += "\n\n";
            // sidePotIndex at 0 or -1 means the main pot, so the block is labelled "Main Pot".
            if (sidePotIndex <= 0) {
                winningsText +=
                        "Main Pot: "
                                + GameAssets.currencySymbol
                                + table.getLastPot() + " (Split Pot)";
                winningsText += "\nEligible Players: " + table.getWinnerNames();
            } else {
                winningsText +=
                        "Side Pot " + sidePotIndex + ": "
                                + GameAssets.currencySymbol + table.getLastPot()
                                + " (Split Pot)";
                winningsText += "\nEligible Players: " + table.getWinnerNames();
            }
            announceWinner();
        } else if (step == 23) { // after side pot is shown
            // After a pot's payout banner, a split pot goes through banner 22 first; otherwise the
            // pot block is written and its single winner announced.
            if (table.getWinnerCount() > 1) {
                queueMessage(22); // split pot
            } else {
                winnerSlot = 0;
                if (winningsText.length() > 0)
                    winningsText += "\n\n";
                if (sidePotIndex <= 0) {
                    winningsText +=
                            "Main Pot: " + GameAssets.currencySymbol
                                    + table.getLastPot();
                    winningsText += "\nEligible Players: "
                            + table.getWinnerNames();
                } else {
                    winningsText +=
                            "Side Pot " + sidePotIndex + ": "
                                    + GameAssets.currencySymbol
                                    + table.getLastPot();
                    winningsText += "\nEligible Players: "
                            + table.getWinnerNames();
                }
                announceWinner();
            }
        } else if (step >= 15 && step <= 21) { // after winner is announced
            // Each winner banner moves to the next winner of the same pot before moving to the
            // next pot.
            winnerSlot++;
            if (table.getWinnerCount() > winnerSlot) {
                announceWinner(); // next winner
            } else {
                // With sidePotIndex 2, the next payout is awardPot(1) with "Side Pot 1 Payout",
                // then awardPot(0) with "Main Pot Payout"; after the main pot's winners, the hand
                // ends.
                if (sidePotIndex > 0) { // any more side pots?
                    sidePotIndex--;
                    table.awardPot(sidePotIndex);
                    if (sidePotIndex == 0) {
                        startMessage(23, "Main Pot Payout");
                    } else {
                        startMessage(23, "Side Pot " + sidePotIndex
                                + " Payout");
                    }
                } else { // betting complete
                    // These checks run only after the last pot is paid. A true return from
                    // isOutOfChips for seat 0 ends the game as a loss, and being the last
                    // player left ends it as a win.
                    if (table.isOutOfChips(0, true)) {
                        gameOver = true;
                        startMessage(25,
                            "You've Bust!!\nBetter Luck Next Time");
                    } else if (table.isLastRemaining(0)) {
                        gameOver = true;
                        startMessage(24,
                            "Congratulations!!\nYou are the Winner!!");
                    }
                    table.requestShowdown();
                }
            }
        } else if (!table.isBettingComplete() && dealingDone) {
            // Banners for a turn or a blind fall through to here. Once dealing is done and betting
            // is still open, the next player acts; during dealing, onAnimationDone starts play
            // instead.
            nextPlayer();
        } else if (table.isBettingComplete()) {
            // When betting closes with one player left, that player is paid without a showdown;
            // otherwise the street ends.
            if (table.isOnlyActivePlayer(table.getCurrentSeat())) {
                table.awardPots(true);
                winnerSlot = 0;
                announceWinner();
            } else {
                endBettingRound();
            }
        }
    }
    /**
     * Closes a street by offering that street's tutorial and queuing the next street title; the
     * title's banner ending then deals the cards through advanceGame.
     */
    private void endBettingRound() {
        if (table.getState() == PokerTable.STATE_PREGAME) {
            showTutorial(3);
            queueMessage(1);
        } else if (table.getState() == PokerTable.STATE_FLOP) {
            showTutorial(5);
            queueMessage(2);
        } else if (table.getState() == PokerTable.STATE_TURN) {
            showTutorial(6);
            queueMessage(3);
        } else if (table.getState() == PokerTable.STATE_RIVER) {
            showTutorial(7);
            queueMessage(4);
        }
    }
    /**
     * Gives the turn to the table's current seat: a computer player acts at once, while for the
     * human this only offers a tutorial and waits for keys.
     */
    private void nextPlayer() {
        actionIndex = 0;
        System.out.println("nextPlayer()");
        // If only the current seat is left in the hand, the pot is paid at once without asking for
        // an action.
        if (table.isOnlyActivePlayer(table.getCurrentSeat())) {
            table.awardPots(true);
            winnerSlot = 0;
            announceWinner();
        } else {
            if (table.getCurrentSeat() != 0) {
                // The computer's fold is turned into a check whenever checking is allowed, and
                // code 0 is treated as a check too.
                int action = table.chooseAction();
                // check instead of folding when checking is allowed
                if (action == 4 && table.canDo(1)) {
                    action = 1;
                }
                if (action == 0)
                    action = 1;
                if (action == 1) {
                    playSoundEffect("check");
                } else if (action == 4) {
                    playSoundEffect("fold");
                } else {
                    playSoundEffect("chips");
                }
                table.performAction(action);
                // The banner index is taken after performAction, from the table's current seat at
                // that point, and the text describes the action just taken.
                startMessage(8 + table.getCurrentSeat(), describeAction());
            } else { // human player on table
                // The human acts through keys in onSoftKeyPressed, which calls playerAct; only the
                // pre-flop and flop turns offer a tutorial.
                if (table.getState() == PokerTable.STATE_PREGAME) {
                    showTutorial(2);
                } else if (table.getState() == PokerTable.STATE_FLOP) {
                    showTutorial(4);
                }
            }
        }
    }
    /**
     * Announces the winner in winnerSlot with a banner and adds a line for that player to
     * winningsText.
     */
    private void announceWinner() {
        winnerSeat = table.findWinnerSeat(winnerSlot);
        // Seat 0 always gets banner 15 with "You Win!!"; seat s gets banner 15 + s, which is
        // inside the 15 to 21 range that uses the large panel.
        if (winnerSeat == 0) {
            startMessage(15, "You Win!!");
        } else {
            startMessage(15 + winnerSeat, GameState.nameOf(winnerSeat)
                    + " Wins!!");
        }
        // In STATE_SHOWDOWN_SPLIT the line credits the win to everyone else folding; otherwise it
        // names the winning hand in lower case.
        if (winnerSeat == 0) {
            if (table.getState() == PokerTable.STATE_SHOWDOWN_SPLIT) {
                winningsText +=
                        "\n# You win "
                                + GameAssets.currencySymbol
                                + table.getPlayerWinnings(0)
                                + " by default as all other players have folded.";
            } else {
                winningsText +=
                        "\n# You win " + GameAssets.currencySymbol
                                + table.getPlayerWinnings(0) + " with "
                                + table.getHandName(0).toLowerCase() + ".";
            }
        } else {
            if (table.getState() == PokerTable.STATE_SHOWDOWN_SPLIT) {
                winningsText +=
                        "\n# " + GameState.nameOf(winnerSeat) + " wins "
                                + GameAssets.currencySymbol
                                + table.getPlayerWinnings(winnerSeat)
                                + " by default as all other players have folded.";
            } else {
                winningsText +=
                        "\n# " + GameState.nameOf(winnerSeat) + " wins "
                                + GameAssets.currencySymbol
                                + table.getPlayerWinnings(winnerSeat)
                                + " with "
                                + table.getHandName(winnerSeat).toLowerCase()
                                + ".";
            }
        }
    }
    /**
     * Builds banner text from the table's last actor, action and amount. Fold (4) and check (1)
     * carry no amount; every other action adds the currency symbol and amount.
     */
    private String describeAction() {
        String actor = GameState.nameOf(table.getPreviousPlayer()) + " ";
        String text;
        if (table.getPreviousPlayer() == 0) {
            text = "You " + PokerTable.actionNames[table.getPreviousAction()];
            // For the human the singular action name follows "You"; other seats use the plural
            // table after their name.
            if (table.getPreviousAction() != 4
                    && table.getPreviousAction() != 1) {
                text +=
                        " " + GameAssets.currencySymbol
                                + table.getPreviousAmount();
            }
        } else {
            text =
                    actor
                            + PokerTable.actionNamesPlural[table.getPreviousAction()];
            if (table.getPreviousAction() != 4
                    && table.getPreviousAction() != 1) {
                text +=
                        " " + GameAssets.currencySymbol
                                + table.getPreviousAmount();
            }
        }
        return text;
    }
    /**
     * Sets up display state for a new hand and starts its opening banner; the cards are dealt only
     * after the blinds are posted.
     */
    private void beginHand() {
        dealerSeat = table.getDealer();
        // The first card goes to the seat after the dealer, wrapping at the player count: with 7
        // players and the dealer in seat 6 it goes to seat 0.
        currentSeat = dealerSeat + 1;
        if (currentSeat == table.getPlayerCount())
            currentSeat = 0;
        // Skips seats the table reports as done; this loop needs at least one seat still in play
        // to end.
        while (table.isPlayerDone(currentSeat)) {
            currentSeat++;
            if (currentSeat == table.getPlayerCount())
                currentSeat = 0;
        }
        for (int seat = 0; seat < table.getPlayerCount(); seat++) {
            seatCardsDealt[seat] = 0;
        }
        panelScroll = 0;
        hintMenuIndex = 0;
        actionIndex = 0;
        sidePotIndex = -1;
        flipFrame = -1;
        flipping = false;
        cardsDealt = 0;
        flipIndex = 0;
        // Dealing mode is set now, but the first card moves only when advanceGame posts the big
        // blind.
        animMode = 1;
        dealingDone = false;
        riverDealt = false;
        turnDealt = false;
        flopDealt = false;
        // Clears the winnings text of the previous hand, so the winnings panel only ever covers
        // the current or last hand.
        winningsText = "";
        updateStatus();
        // Banner 6 opens the hand; when it leaves, advanceGame posts the blinds.
        queueMessage(6);
        // Tutorial 1 opens only if no tutorial has been shown yet, since showTutorial ignores
        // numbers at or below lastTutorial.
        showTutorial(1);
    }
    /**
     * Starts the next board street's first card from the dealer to its board slot, with
     * currentSeat set to the board marker.
     */
    private void dealStreet() {
        dealerSeat = table.getDealer();
        // 100 is the marker setAnimation reads as a board slot instead of a seat.
        currentSeat = 100;
        if (!flopDealt) {
            animMode = 2;
            setAnimation(dealerSeat, currentSeat, 0);
        } else if (!turnDealt) {
            animMode = 3;
            // The turn goes to board slot 3 and the river to slot 4; the flop starts at slot 0.
            setAnimation(dealerSeat, currentSeat, 3);
        } else {
            animMode = 4;
            setAnimation(dealerSeat, currentSeat, 4);
        }
    }
    /**
     * Called each time a hole card lands: counts it for the receiving seat, then aims the next
     * card. Returns false when dealing is over.
     */
    private boolean advanceDealing() {
        if (animMode == 0)
            return false;
        seatCardsDealt[currentSeat]++;
        // Dealing ends once the seat getBigBlindSeat reports holds two cards.
        if (currentSeat == table.getBigBlindSeat()
                && seatCardsDealt[currentSeat] >= 2) {
            return false;
        }
        // increment
        currentSeat++;
        if (currentSeat == table.getPlayerCount()) {
            currentSeat = 0; // back to beginning
        }
        // check for fold or empty seat
        while (table.isPlayerDone(currentSeat)) {
            currentSeat++;
            if (currentSeat == table.getPlayerCount()) {
                currentSeat = 0; // back to beginning
            }
        }
        // start animation
        if (seatCardsDealt[currentSeat] == 1) {
            // A seat that already holds one card receives the next one in its second-card slot.
            setAnimation(dealerSeat, currentSeat, 1);
        } else {
            setAnimation(dealerSeat, currentSeat, 0);
        }
        return true;
    }
    /**
     * Called each time a board card finishes flipping: marks the street done once its last slot is
     * filled, or aims the next card at slot cardsDealt.
     */
    private boolean dealNextCard() {
        // The flop ends at 3 board cards, the turn at 4, the river at 5; flop cards go to slots 0,
        // 1 and 2 in order.
        if (cardsDealt == 3 && animMode == 2) {
            flopDealt = true;
            return false;
        }
        if (cardsDealt == 4 && animMode == 3) {
            turnDealt = true;
            return false;
        }
        if (cardsDealt == 5 && animMode == 4) {
            riverDealt = true;
            return false;
        }
        setAnimation(dealerSeat, currentSeat, cardsDealt);
        return true;
    }
    /**
     * Aims the travelling card from fromSeat's chip point. A toSeat of 100 means board slot number
     * mode; otherwise mode 1 means the seat's second-card slot and any other mode its first.
     */
    private void setAnimation(int fromSeat, int toSeat, int mode) {
        animStartX = GameTableScreen.chipPositions[fromSeat][0];
        animStartY = GameTableScreen.chipPositions[fromSeat][1];
        animX = GameTableScreen.chipPositions[fromSeat][0];
        animY = GameTableScreen.chipPositions[fromSeat][1];
        if (toSeat == 100) {
            animEndX = 67 + mode * 21;
            animEndY = 114;
        } else if (mode == 1) {
            animEndX = GameTableScreen.flipTargets[toSeat][0];
            animEndY = GameTableScreen.flipTargets[toSeat][1];
        } else {
            animEndX = GameTableScreen.seatPositions[toSeat][0];
            animEndY = GameTableScreen.seatPositions[toSeat][1];
        }
        // Integer division truncates toward zero. From (110, 180) to slot 0 at (67, 114) the steps
        // are -4 and -6; after ten updates the card is at (70, 120), and the eleventh clamps it to
        // the end.
        animStepX = (animEndX - animX) / moveSteps;
        animStepY = (animEndY - animY) / moveSteps;
        // When both distances are under 10 the steps would be zero and the card would never move,
        // so it creeps 1 pixel per update along one axis.
        if (animStepX == 0 && animStepY == 0) {
            // must be either above, below, left or right
            if (animEndX > animStartX) // right
                animStepX = 1;
            else if (animEndX < animStartX) // left
                animStepX = -1;
            else if (animEndY > animStartY) // below
                animStepY = 1;
            else
                // must be above
                animStepY = -1;
        }
        animating = true;
    }
    /**
     * Synchronized on this object, like updateMessage. Moves the card one step, clamps it at the
     * end point, and once it has arrived either flips a board card or reports the landing.
     */
    private synchronized void stepAnimation() {
        if (!animating)
            return;
        boolean reachedX = false;
        boolean reachedY = false;
        animX += animStepX;
        animY += animStepY;
        // test that we are not exceeding the endpoints
        if (animEndX < animStartX && animX <= animEndX) {
            animX = animEndX;
            reachedX = true;
            // An axis with a zero step would never arrive on its own, so it snaps to the end as
            // soon as the other axis does.
            if (animStepY == 0) {
                animY = animEndY;
                reachedY = true;
            }
        } else if (animEndX >= animStartX && animX >= animEndX) {
            animX = animEndX;
            reachedX = true;
            if (animStepY == 0) {
                animY = animEndY;
                reachedY = true;
            }
        }
        if (animEndY < animStartY && animY <= animEndY) {
            animY = animEndY;
            reachedY = true;
            if (animStepX == 0) {
                animX = animEndX;
                reachedX = true;
            }
        } else if (animEndY >= animStartY && animY >= animEndY) {
            animY = animEndY;
            reachedY = true;
            if (animStepX == 0) {
                animX = animEndX;
                reachedX = true;
            }
        }
        if (reachedX && reachedY) {
            // A board card that lands is first flipped through six frames, one per update, while
            // it stays clamped at its end point; only after frame 6 does onAnimationDone run.
            if ((animMode == 2) || (animMode == 3) || (animMode == 4)) {
                if (!flipping) {
                    cardsDealt++;
                    flipFrame = 0;
                    flipping = true;
                } else {
                    flipFrame++;
                    if (flipFrame >= 6) {
                        flipIndex++;
                        flipping = false;
                        flipFrame = -1;
                        animating = false;
                        onAnimationDone();
                    }
                }
            } else {
                animating = false;
                onAnimationDone();
            }
        }
    }
    /**
     * Draws the card back in transit; while a board card flips, drawCommunityCards draws it
     * instead.
     */
    private void drawDealingCard(Graphics graphics, int offsetX, int offsetY) {
        if (!animating || flipping)
            return;
        graphics.drawImage(cardBackImage, offsetX + animX, offsetY + animY,
            Graphics.TOP | Graphics.LEFT);
    }
    /**
     * This is the hand between animation and game flow. Once the last hole card or board card
     * lands, the round ends if nobody is left to act, and otherwise action starts.
     */
    private void onAnimationDone() {
        // Mode 1 deals hole cards seat by seat; modes 2 to 4 deal board cards one slot at a time.
        if (animMode == 1) {
            if (!advanceDealing()) {
                animMode = 0; // all cards have been dealt
                // dealingDone shows stacks and the seat frame, and lets later banner endings call
                // nextPlayer.
                dealingDone = true;
                if (table.isBettingComplete()) {
                    endBettingRound();
                } else {
                    nextPlayer();
                }
            }
        } else {
            if (!dealNextCard()) {
                animMode = 0; // all cards have been dealt
                if (table.isBettingComplete()) {
                    endBettingRound();
                } else {
                    nextPlayer();
                }
            }
        }
    }
    /**
     * Routes a key by what is open: the tutorial, then the hint or next menu, then the table
     * itself, with the panels taking the keys last. softKey is 0 for keys that are not soft keys.
     */
    public void onSoftKeyPressed(int keyCode, int gameAction, int softKey) {
        // softKey: 1 = left, 2 = right
        if (tutorialIndex > 0) {
            // Either soft key closes the tutorial: at once when animation effects are off,
            // otherwise through a five-frame shrink that update finishes.
            if (softKey == 1 || softKey == 2) {
                if (AppConfig.animEffectsDisabled)
                    tutorialIndex = 0;
                else {
                    panelMode = modeClose;
                    animFrame = 0;
                    animFrames = 5;
                }
            } else if (gameAction == Canvas.UP) {
                // Scrolling is enabled only when the text is longer than the panel.
                if (tutorialLines.length > maxLines)
                    scrollDirection = -1;
            } else if (gameAction == Canvas.DOWN) {
                if (tutorialLines.length > maxLines)
                    scrollDirection = 1;
            }
        } else if (!handRanksOpen && !strategyOpen && !winningsOpen) {
            // Hint menu: the left soft key or FIRE opens the selected entry, the right soft key
            // closes the menu, and UP and DOWN (or 2 and 8) wrap between its two rows.
            if (hintMenuOpen) {
                if (softKey == 1) {
                    if (hintMenuIndex == 0) {
                        showStrategy();
                    } else {
                        showHandRanks();
                    }
                } else if (softKey == 2) {
                    hintMenuOpen = false;
                } else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
                    hintMenuIndex--;
                    if (hintMenuIndex < 0)
                        hintMenuIndex = 1;
                } else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
                    hintMenuIndex++;
                    if (hintMenuIndex > 1)
                        hintMenuIndex = 0;
                } else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    if (hintMenuIndex == 0) {
                        showStrategy();
                    } else {
                        showHandRanks();
                    }
                }
            } else if (nextMenuOpen) {
                // Next menu: row 0 starts a new hand and row 1 opens the winnings panel.
                if (softKey == 1) {
                    if (nextMenuIndex == 0) {
                        nextMenuOpen = false;
                        winningsOpen = false;
                        // A new hand starts only before any hand or after a finished one; it
                        // assigns blinds, queues the dealing banner and calls beginHand.
                        if (table.getState() == -1 || table.getState() >= PokerTable.STATE_SHOWDOWN_COMPLETE) {
                            table.assignBlinds();
                            queueMessage(5);
                            beginHand();
                        }
                    } else {
                        showWinnings();
                    }
                } else if (softKey == 2) {
                    nextMenuOpen = false;
                } else if (gameAction == Canvas.UP) {
                    nextMenuIndex--;
                    if (nextMenuIndex < 0)
                        nextMenuIndex = 1;
                } else if (gameAction == Canvas.DOWN) {
                    nextMenuIndex++;
                    if (nextMenuIndex > 1)
                        nextMenuIndex = 0;
                } else if (gameAction == Canvas.FIRE) {
                    if (nextMenuIndex == 0) {
                        nextMenuOpen = false;
                        winningsOpen = false;
                        if (table.getState() == -1 || table.getState() >= PokerTable.STATE_SHOWDOWN_COMPLETE) {
                            table.assignBlinds();
                            queueMessage(5);
                            beginHand();
                        }
                    } else {
                        showWinnings();
                    }
                }
            } else {
                // Table mode: the left soft key leaves for the menu, and the right soft key opens
                // the next menu between hands or the hint menu on the human's turn. Other keys
                // fall through to the checks below.
                if (softKey == 1) {
                    if (!strategyOpen) {
                        game.returnToMenu();
                    }
                } else if (softKey == 2) {
                    if (!gameOver) {
                        if (table.getState() == -1 || table.getState() >= PokerTable.STATE_SHOWDOWN_COMPLETE) {
                            nextMenuOpen = true;
                            return;
                        } else if (table.getCurrentSeat() == 0
                                && (table.getState() == PokerTable.STATE_PREGAME
                                        || table.getState() == PokerTable.STATE_FLOP
                                        || table.getState() == PokerTable.STATE_TURN
                                        || table.getState() == PokerTable.STATE_RIVER)) {
                            hintMenuOpen = true;
                            return;
                        }
                    }
                }
                // While a banner is up, any key cuts its rest time to 1 ms, so it leaves as soon
                // as it has stopped at the centre.
                if (messageVisible) {
                    if (messageDuration > 10)
                        messageDuration = 1; // skip to end
                } else if (table.getCurrentSeat() == 0
                        && table.getState() < PokerTable.STATE_SHOWDOWN_COMPLETE && animMode == 0) {
                    // On the human's turn, with dealing finished, LEFT and RIGHT wrap through the
                    // allowed actions and FIRE plays the selected one.
                    if (gameAction == Canvas.LEFT) {
                        actionIndex--;
                        if (actionIndex == -1)
                            actionIndex = table.getActionCount() - 1;
                        upPressed = true;
                    } else if (gameAction == Canvas.RIGHT) {
                        actionIndex++;
                        if (actionIndex >= table.getActionCount()) {
                            actionIndex = 0;
                        }
                        downPressed = true;
                    } else if (gameAction == Canvas.FIRE) {
                        playerAct(table.getActionCode(actionIndex));
                    }
                }
            }
        } else {
            // A panel is open: only the right soft key closes it, LEFT and RIGHT change the shown
            // hand rank, and UP and DOWN scroll.
            if (softKey == 1) {
                // nothing
            } else if (softKey == 2) {
                hintMenuOpen = false;
                nextMenuOpen = false;
                if (AppConfig.animEffectsDisabled) {
                    handRanksOpen = false;
                    strategyOpen = false;
                    winningsOpen = false;
                } else {
                    panelMode = modeClose;
                    animFrame = 0;
                    animFrames = 5;
                }
            } else if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                if (handRanksOpen) {
                    handRankIndex--;
                    if (handRankIndex < 0)
                        handRankIndex = handRankNames.length - 1;
                    // Changing the rank wraps its text again and returns to the top of it.
                    panelLines = GameFont.split("\n", GameAssets.thinFont.wrapText(handRankTexts[handRankIndex], screenWidth
                            - 60));
                    panelScroll = 0;
                }
            } else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
                if (handRanksOpen) {
                    handRankIndex++;
                    if (handRankIndex >= handRankNames.length)
                        handRankIndex = 0;
                    panelLines = GameFont.split("\n", GameAssets.thinFont.wrapText(handRankTexts[handRankIndex], screenWidth
                            - 60));
                    panelScroll = 0;
                }
            } else if (gameAction == Canvas.UP) {
                if (panelLines.length > maxLines)
                    scrollDirection = -1;
            } else if (gameAction == Canvas.DOWN) {
                if (panelLines.length > maxLines)
                    scrollDirection = 1;
            }
        }
    }
    /**
     * Any key release stops scrolling and removes the pressed-arrow look.
     */
    public void onSoftKeyReleased(int keyCode, int gameAction, int softKey) {
        downPressed = false;
        upPressed = false;
        scrollDirection = 0;
    }
    /**
     * Plays the human's chosen action and shows a banner for it; the next turn starts when that
     * banner leaves.
     */
    private void playerAct(int action) {
        // Does nothing once the table reports betting complete.
        if (table.isBettingComplete())
            return;
        if (action == 4) {
            playSoundEffect("fold");
        } else if (action == 1) {
            playSoundEffect("check");
        } else {
            playSoundEffect("chips");
        }
        table.performAction(action);
        startMessage(8 + table.getCurrentSeat(), describeAction());
    }
    /**
     * Adds thousands separators: 12345 becomes 12,345 and 1234567 becomes 1,234,567, the second
     * insert landing at position 1 of the 8-character result.
     */
    public String formatMoney(int amount) {
        StringBuffer buffer = new StringBuffer(Integer.toString(amount));
        if (buffer.length() > 6) {
            buffer.insert(buffer.length() - 3, ',');
            buffer.insert(buffer.length() - 7, ',');
        } else if (buffer.length() > 3) {
            buffer.insert(buffer.length() - 3, ',');
        }
        return buffer.toString();
    }
    /**
     * The card-deal sound plays four deal clicks when two players are active and six otherwise;
     * other sounds pass through unchanged.
     */
    public void playSoundEffect(String sound) {
        if (sound.equals("card_deal")) {
            int activeCount = table.countActivePlayers();
            sound = "card_deal_x6";
            if (activeCount == 2)
                sound = "card_deal_x4";
        }
        GameAssets.playSound(sound);
    }
    /**
     * Opens tutorial index only if tutorials are enabled and it is higher than every tutorial
     * shown before. If a player folds before their flop turn, tutorial 5 shows and tutorial 4 is
     * then never offered.
     */
    public void showTutorial(int index) {
        if (index > 0) {
            if (GameAssets.tutorialEnabled && !tutorialsOff) {
                if (index > lastTutorial) {
                    System.out.println("Displaying tutorial " + index);
                    panelMode = modeOpen;
                    animFrame = 0;
                    animFrames = 5;
                    if (AppConfig.animEffectsDisabled)
                        animFrame = animFrames;
                    panelWidth = screenWidth - 30;
                    panelHeight = screenHeight - font.getHeight() - 30;
                    panelScroll = 0;
                    // The title, two spare text lines and a 20-pixel margin are taken from the
                    // panel height before dividing by the line height: a 274-pixel panel with a
                    // 16-pixel font and 12-pixel text lines gives (274 - 20 - 16 - 24) / 12 = 17
                    // lines.
                    maxLines =
                            panelHeight - 20 - font.getHeight()
                                    - 2 * GameAssets.thinFont.getHeight();
                    maxLines /= GameAssets.thinFont.getHeight();
                    String text =
                            GameAssets.readTextResource("/help/tutorial/" + index
                                    + ".txt");
                    // If the tutorial file cannot be read, the previous tutorialLines are kept.
                    if (text != null) {
                        tutorialLines =
                                GameAssets.thinFont.wrapLines(text, screenWidth
                                        - 60);
                    }
                    tutorialIndex = index;
                    lastTutorial = index;
                }
            }
        }
    }
    /**
     * Opens the strategy panel for the current street, with advice and best hand worked out again
     * now.
     */
    public void showStrategy() {
        panelMode = modeOpen;
        animFrame = 0;
        animFrames = 5;
        if (AppConfig.animEffectsDisabled)
            animFrame = animFrames;
        panelWidth = screenWidth - 30;
        panelHeight = screenHeight - font.getHeight() - 30;
        panelScroll = 0;
        // 38 more pixels (10 + 28) are held back for the card row, which leaves 14 lines in the
        // 274-pixel example.
        maxLines =
                panelHeight - 20 - font.getHeight() - 2
                        * GameAssets.thinFont.getHeight() - 10 - 28;
        maxLines /= GameAssets.thinFont.getHeight();
        updateStatus();
        panelLines =
                GameFont.split("\n", GameAssets.thinFont.wrapText(statusText, screenWidth - 60));
        hintMenuOpen = false;
        strategyOpen = true;
    }
    public void showHandRanks() {
        panelMode = modeOpen;
        animFrame = 0;
        animFrames = 5;
        if (AppConfig.animEffectsDisabled)
            animFrame = animFrames;
        panelWidth = screenWidth - 30;
        panelHeight = screenHeight - font.getHeight() - 30;
        panelScroll = 0;
        maxLines =
                panelHeight - 20 - font.getHeight() - 2
                        * GameAssets.thinFont.getHeight() - 10 - 28;
        maxLines /= GameAssets.thinFont.getHeight();
        updateStatus();
        // The hand-ranks panel always opens on the first rank.
        handRankIndex = 0;
        panelLines =
                GameFont.split("\n", GameAssets.thinFont.wrapText(handRankTexts[handRankIndex],
                    screenWidth - 60));
        hintMenuOpen = false;
        handRanksOpen = true;
    }
    /**
     * Opens the winnings panel from the text built so far this hand and closes the next menu
     * behind it.
     */
    public void showWinnings() {
        panelMode = modeOpen;
        animFrame = 0;
        animFrames = 5;
        if (AppConfig.animEffectsDisabled)
            animFrame = animFrames;
        panelWidth = screenWidth - 30;
        panelHeight = screenHeight - font.getHeight() - 30;
        panelScroll = 0;
        maxLines =
                panelHeight - 20 - font.getHeight() - 2
                        * GameAssets.thinFont.getHeight();
        maxLines /= GameAssets.thinFont.getHeight();
        // Wrapped to screenWidth - 60 so the text, which starts at x = 25, ends clear of the
        // scroll bar near the panel's right edge.
        panelLines =
                GameFont.split("\n", GameAssets.thinFont.wrapText(winningsText, screenWidth
                    - 60));
        nextMenuOpen = false;
        winningsOpen = true;
    }
}

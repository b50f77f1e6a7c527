package unnamed;

import java.util.Vector;

/**
  <p>
  Limit Texas Hold'em table: seats the players, moves the dealer button and
  the blinds, runs the betting rounds, builds side pots and pays out the
  pots at showdown.
*/
public class PokerTable {

  public static int smallBet = 5;
  public static int bigBet = 10;
  public static int betSize = 10;
  public static int doubleBetSize = 20;

  /** Starting chips */
  public int startingChips = 1000;

  /** Actions the current player can take */
  public int actionFlags = 0;

  /** Number of actions the current player may take */
  public int actionCount = 0;

  /** Pre-game state */
  static final int STATE_PREGAME = 0;

  /** Flop state */
  static final int STATE_FLOP = 4;

  /** Turn state */
  static final int STATE_TURN = 6;

  /** River state */
  static final int STATE_RIVER = 8;

  /** Showdown state */
  static final int STATE_SHOWDOWN = 10;

  /** Showdown where the pot is split among all remaining players */
  static final int STATE_SHOWDOWN_SPLIT = 11;

  /** Showdown finished */
  static final int STATE_SHOWDOWN_COMPLETE = 12;

  /** Split showdown finished */
  static final int STATE_SHOWDOWN_COMPLETE_SPLIT = 13;

  /**
    Fold action
    @see #getActionCode
  */
  private static final int ACTION_FOLD = 0x0080;

  /**
    Check action
    @see #getActionCode
  */
  private static final int ACTION_CHECK = 0x0001;

  /**
    Call action
    @see #getActionCode
  */
  private static final int ACTION_CALL = 0x0002;

  /**
    Call all-in action
    @see #getActionCode
  */
  private static final int ACTION_CALL_ALL_IN = 0x0004;

  /**
    Bet action
    @see #getActionCode
  */
  private static final int ACTION_BET = 0x0008;

  /**
    Bet all-in action
    @see #getActionCode
  */
  private static final int ACTION_BET_ALL_IN = 0x0010;

  /**
    Raise action
    @see #getActionCode
  */
  private static final int ACTION_RAISE = 0x0020;

  /**
    Raise all-in action
    @see #getActionCode
  */
  private static final int ACTION_RAISE_ALL_IN = 0x0040;

  /**
    "Complete bet" action
    @see #getActionCode
  */
  private static final int ACTION_COMPLETE_BET = 0x0100;

  /**
    Plural names of actions, indexed by action id
    @see #getActionCode
    @see #getPlayerAction
  */
  public static final String[] actionNamesPlural = {
    "None",
    "Checks",
    "Calls",
    "Bets",
    "Folds",
    "Raises",
    "Goes All-In with",
    "Small Blind",
    "Big Blind",
    "Completes Bet"
  };

  /**
    Singular names of actions, indexed by action id
    @see #getActionCode
    @see #getPlayerAction
  */
  public static final String[] actionNames = {
    "None",
    "Check",
    "Call",
    "Bet",
    "Fold",
    "Raise",
    "Go All-In with",
    "Small Blind",
    "Big Blind",
    "Complete Bet"
  };

  /** Current state */
  private int state = STATE_PREGAME;

  /** Dealer seat */
  private int dealer = 0;

  /** Big blind seat (bookmark used for the smallBlind) */
  private int actor = 0;

  /** Small blind (bookmark) */
  private int smallBlind = 0;

  /** Big blind (bookmark) */
  private int bigBlind = 0;

  /** Community cards */
  public Hand communityCards;

  /** Deck of cards */
  public Deck deck;

  /** Current bet amount */
  private int currentBet = 0;

  /** Current raise amount */
  private int lastRaiseAmount = 0;

  /** Last player to bet or raise, or the first to check or call */
  private int lastAggressor = -1;

  /** Number of bets and raises in a round */
  private int raiseCount = 0;

  /** Total of the bets in the hand */
  private Pot mainPot;

  /** Current pot */
  private Pot currentPot;

  /** Vector of pots used for computing winnings */
  private Vector pots;

  /** Last pot won used for display */
  private int lastPot = 0;

  /** Number of winners, used for computing chips */
  private int winnerCount = 0;

  /** List of winner names */
  private String winnerNames = "";

  /** Current player */
  private int currentPlayer = 0;

  /** Last player */
  private int previousPlayer = 0;

  /** Number of players at beginning of hand */
  private int numPlayers = 0;

  /** Number of active players left in hand */
  private int activeCount = 0;

  /** List of players */
  private PokerPlayer[] players = new PokerPlayer[8];

  /** Flag indicating scripted deck used instead of random deck */
  private boolean useScriptedDeck = false;

  /** Fixed dealer for scripted hands */
  private int fixedDealer = 0;

  /**
    Board used in scripted hands
  */
  private String[] scriptedBoard = {
    "2d", "5c", "7c", "9d", "Qh"
  };

  /**
    Hole cards used in scripted hands
  */
  private String[][] scriptedHoleCards = {
    {"Ad", "As"}, {"Ac", "Ah"}, {"10h", "2s"}, {"Ks", "Jh"},
    {"4d", "2h"}, {"5s", "9c"}, {"Js", "Kh"}
  };

  /**
    Player cash used in scripted hands
  */
  private int[] scriptedStacks = {
    10000, 10000, 10000, 10000, 10000, 10000, 10000
  };

  /**
    Players left without cash in scripted hands
  */
  private boolean[] scriptedFolds = {
    false, false, false, false, false, true, false
  };

  /**
    Create a PokerTable with all seats filled and start the first hand.
  */
  public PokerTable() {
    // dealer -1 tells assignBlinds that this is the first hand. startHand also resets it.
    dealer = -1;
    numPlayers = 8;
    state = -1;
    startHand();
  }

  /**
    Set the starting chips. Should be done at the beginning of hand.
  */
  public void setStartingChips(int chips) {
    if (chips > 0) {
      startingChips = chips;
    }
  }

  /**
    Set the bet size on the table.
   * @param betsize - The bet size before the turn; it is doubled on the
   * turn and the river.
  */
  public void setBetSize(int betsize) {

    // smallBet is half the bet, rounded down. For example, a bet size of 15 gives a small blind of
    // 7.
    if (betsize > 0) {
      betSize = betsize;
      doubleBetSize = betsize * 2;
      smallBet = betsize / 2;
      bigBet = betsize;
    }
  }

  /**
    Set the number of players (based on Seat Index) at the beginning of a
    given hand
    @param seat <code>count - 1</code>; in other words, a seat number.
    @see #getPlayerCount
  */
  public void setNumPlayers(int seat) {
    // The seat is zero-based, so seat 7 gives 8 players. players holds 8 seats, so values above 7
    // overflow the array.
    numPlayers = seat + 1;
    startHand();
  }

  /**
    Seat all players with fresh stacks and start a hand.
  */
  public void startHand() {
    dealer = -1;
    currentPot = new Pot();
    mainPot = new Pot();
    pots = new Vector();
    communityCards = new Hand();
    activeCount = numPlayers;
    for(int i = 0; i < numPlayers; i++) {
      players[i] = new PokerPlayer();
      // Scripted stacks are indexed by seat, so a scripted deck supports at most 7 seats.
      if (useScriptedDeck) {
        players[i].setCash(scriptedStacks[i]);
      }
      else {
        players[i].setCash(startingChips);
      }
      currentPot.setPlayer(i, true);
    }
    assignBlinds();

  }

  /**
    Start a new hand: reset the bets, move the dealer and the blinds and
    deal the hole cards.
  */
  public void assignBlinds() {
    state = STATE_PREGAME;
    raiseCount = 0;
    currentBet = 0;
    lastRaiseAmount = 0;
    currentPot.reset();
    mainPot.reset();
    pots.removeAllElements();
    lastAggressor = -1;
    winnerCount = 0;
    activeCount = 0;

    for(int i = 0; i < numPlayers; i++) {
      players[i].reset();

      if ((useScriptedDeck) && (scriptedFolds[i])) {
        players[i].setCash(0);
      }

      // A player who is not busted is in play: that player is counted as active and made eligible
      // for the pot.
      if(!players[i].isBusted()) {
        currentPot.setPlayer(i, true);
        activeCount++;
      }
    }

    if ( dealer == -1 ) {
      //This is the first hand, so set the blinds starting at the beginning
      dealer = 0;

      // Heads-up, seat 0 posts the small blind and seat 1 posts the big blind.
      if ( numPlayers == 2 ) {
        //Special case for two players
        smallBlind = 0;
        actor = 1;
        bigBlind = dealer;
      }
      else {
        actor = dealer + 2;
        smallBlind = dealer + 1;
        bigBlind = dealer;
      }
    }
    else {
      //Only two players left at a larger table: the dealer posts the
      //small blind.
      if ((numPlayers > 2) && (activeCount == 2)) {

        //get the next big blind
        boolean smForce = false;
        // actor walks forward to the next seat still in play, which becomes the new big blind.
        // This loop does not end if no seat is in play.
        while(!smForce) {
          actor++;
          if (actor == numPlayers) {
            actor = 0;
          }

          if (!players[actor].isBusted()) {
            smForce = true;
          }
        }
        smallBlind = actor;

        //get dealer-small blind
        boolean forced = false;
        // Heads-up at a larger table, the seat in play just before the big blind is both dealer
        // and small blind.
        while(!forced) {
          smallBlind--;
          if (smallBlind == -1) {
            smallBlind = numPlayers - 1;
          }

          if (!players[smallBlind].isBusted()) {
            forced = true;
          }
        }

        dealer = smallBlind;
        bigBlind = dealer;
      }
      else {
        //More than two players; some players may have busted: figure out the
        //correct blind positions.
        boolean forced = false;
  		// Moves the big-blind marker (actor) to the next seat in play.
  		while (!forced) {

          actor++;

          if (actor == numPlayers)
            actor = 0;
          if (!players[actor].isBusted()) {
            forced = true;
          }
        }

        if (true) {
          int		bookmark;

          bookmark = smallBlind;
          smallBlind = actor;
          forced = false;
          // Walks back from the new big blind to find the small blind. Reaching the old dealer
          // puts the small blind on the seat just before the big blind.
          while (!forced) {

            smallBlind--;
            if (smallBlind == -1)
              smallBlind = numPlayers - 1;
            if (smallBlind == dealer) {
              smallBlind = actor - 1;

              if (smallBlind == -1)
                smallBlind = numPlayers - 1;
              forced = true;
            }
            else if (!players[smallBlind].isBusted()) {
              if (smallBlind == bookmark) {
                smallBlind++;
                if (smallBlind == numPlayers)
                  smallBlind = 0;
              }

              forced = true;
            }
          }
        }
        if (true) {
          int		bookmark;

          bookmark = dealer;

          dealer = smallBlind;
          forced = false;
          // Walks back from the small blind to find the dealer. Reaching the old dealer moves the
          // button one seat past it.
          while (!forced) {

            dealer--;
            if (dealer == -1)
              dealer = numPlayers - 1;

            if (dealer == bookmark) {
              dealer = bookmark + 1;
              if (dealer == numPlayers)
                dealer = 0;
				forced = true;
            }
            else if (!players[dealer].isBusted()) {
              if (dealer == bookmark) {
                dealer = bookmark + 1;
                if (dealer == numPlayers)
                  dealer = 0;
              }

              forced = true;
		    }
          }
        }
        bigBlind = dealer;

        //The dealer seat may be out: step back to the previous seat in play
        if (players[bigBlind].isBusted()) {
          forced = false;
          while (!forced) {
            bigBlind--;
            if (bigBlind == -1) {
              bigBlind = numPlayers - 1;
            }

            if (!players[bigBlind].isBusted()) {
              forced = true;
		    }
	      }
		}
      }
  }

  //Scripted hands use a fixed dealer
  if (useScriptedDeck) {
    dealer = fixedDealer;
  }

  //Current player
  currentPlayer = dealer;
  previousPlayer = currentPlayer;

  //More than two players: the small blind acts first
  if (activeCount > 2) {
    actSmallBlind();
    previousPlayer = currentPlayer;
  }

  //Deal player hole cards: two cards each.
  deck = new Deck();
  deck.shuffle();

  for (int i = 0; i < numPlayers; i++) {
    if (!players[i].isBusted()) {

      if (useScriptedDeck) {
        // Scripted hole cards are indexed by seat, so a scripted deck supports at most 7 seats.
        players[i].addCard(new Card(scriptedHoleCards[i][0]));
        players[i].addCard(new Card(scriptedHoleCards[i][1]));
      }
      else {
        players[i].addCard(deck.deal());
        players[i].addCard(deck.deal());
      }
    }
  }

  communityCards = new Hand();
  }

  /**
    Advance to the next player
  */
  private void advanceActor() {
    int               bookmark = currentPlayer;

    //Last player
    previousPlayer = currentPlayer;

    boolean		forced = false;
    while (!forced) {
      currentPlayer++;
      if (currentPlayer == numPlayers)
        currentPlayer = 0;
      // Ends when a player who can still act is found, or when the search wraps back to the
      // starting seat with nobody eligible.
      if (currentPlayer == bookmark &&
        (players[currentPlayer].isFolded() ||
        players[currentPlayer].isAllIn() ||
        players[currentPlayer].isBusted())) {
        forced = true;
      }
      else if (!players[currentPlayer].isFolded() &&
        !players[currentPlayer].isAllIn() &&
        !players[currentPlayer].isBusted()) {
        forced = true;
      }
    }
    computeActions();
  }

  /**
    Make the small blind the current player.
  */
  private void actSmallBlind() {
    previousPlayer = currentPlayer;
    currentPlayer = smallBlind;
    computeActions();
  }

  /**
    Make the big blind the current player.
  */
  private void actBigBlind() {
    previousPlayer = currentPlayer;
    currentPlayer = actor;
    computeActions();
  }

  /**
    For dealing with showdowns
  */
  public void awardPots(boolean split) {

    // Side pots must be split off before the leftover round bets are swept in, or an all-in player
    // could win chips they could not match.
    boolean createSide = true;
    while (createSide) {
      createSide = createSidePot();
    }

    //Make sure the current pot is added, before we go to distributePot()
    for (int i = 0; i < numPlayers; i++) {
      currentPot.addToPot(players[i].getBet());
      players[i].setBet(0);
      players[i].setLastAction(0);
    }

    if (currentPot.countPlayers() > 0 && currentPot.getPot() > 0) {
      pots.addElement(currentPot);
    }

    System.out.println("-- Pots -------------------------------------------");
    for (int i = 0; i < pots.size(); i++) {
      System.out.println(((Pot)pots.elementAt(i)).toString());
    }
    System.out.println("---------------------------------------------------");

    if (!split) {
      state = STATE_SHOWDOWN;
    }
    else {
      // A split showdown merges every pot into one that all remaining players share evenly.
      Pot combinePot = new Pot();
      for (int i = 0; i < pots.size(); i++) {
        combinePot.addToPot(((Pot)pots.elementAt(i)).getPot());
      }
      pots.removeAllElements();
      pots.addElement(combinePot);
      state = STATE_SHOWDOWN_SPLIT;
    }
	// Only the last pot is paid here; earlier pots are paid through awardPot.
	distributePot((Pot)pots.lastElement());
  }

  /**
    Distribute a specific pot to the winners.
  */
  public void awardPot(int endIndex) {
    distributePot((Pot)pots.elementAt(endIndex));
  }

  /**
    Pot count
    @see #getWinnerCount
  */
  public int getPotCount() {
    return pots.size();
  }

  /**
    Determine whether a specified player is one of the winners.
    @param seat Seat number of player being queried.
    @see #getWinnerCount
  */
  public boolean isWinner(int seat) {
    return players[seat].isWinner();
  }

  /**
    Determine the number of players who tied winning the last pot.
    @see #findWinnerSeat
  */
  public int getWinnerCount() {
    return winnerCount;
  }

  /**
    Get the Seat Index of a winner from specified winner index.
    @param winnerIndex Zero-based winner number.
  */
  public int findWinnerSeat(int winnerIndex) {
    int		count = -1;
    for(int i = 0; i < numPlayers; i++) {
      if (isWinner(i)) {
        count++;
      }

      // When winnerIndex is -1, this returns seat 0 before any winner is counted.
      if (count == winnerIndex) {
        return i;
      }
    }
    return -1;
  }

  /**
  * @param seat Seat Index
  */
  public String getHandName(int seat) {
    return HandEvaluator.handName(players[seat].getBestHand());
  }

  /**
    Whether the given card is part of a player's best hand.
  */
  public boolean holdsCard(int seat, Card card) {
    Hand hand = players[seat].getBestHand();
    for (int i = 0; i < hand.size(); i++) {
      // Hand cards are indexed from 1.
      if (hand.getCard(i + 1).sameAs(card)) {
        return true;
      }
    }
    return false;
  }

  public boolean isOutOfChips(int seat, boolean countAllIn) {
    if (countAllIn) {
      return players[seat].isOutOfChips(true);
    }
    else {
      return players[seat].isOutOfChips(false);
    }
  }

  /**
    For dealing with showdowns
  */
  private void distributePot(Pot pot) {

    winnerNames = "";
    lastPot = pot.getPot();

    //Split the pot evenly among all players still in the hand
    if (state == STATE_SHOWDOWN_SPLIT) {
      winnerCount = 0;
      for (int i = 0; i < numPlayers; i++) {
        if (!players[i].isFolded() && !players[i].isBusted()) {
          players[i].setWinner(true);
          winnerCount++;
        }
        else {
          players[i].setWinner(false);
        }
      }
      // Integer division drops the remainder. For example, 25 split among 2 winners gives 12 each
      // and leaves 1 chip in the pot. If winnerCount is 0, this throws ArithmeticException.
      int		value = pot.getPot() / winnerCount;
      for (int i = 0; i < numPlayers; i++) {
        if (players[i].isWinner()) {
          players[i].addWinnings(value);
          pot.removeFromPot(value);
        }
        else {
          players[i].addWinnings(0);
        }
      }
      mainPot.removeFromPot(mainPot.getPot());
      return;
    }

    //Determine best hand for each player
    for (int i = 0; i < numPlayers; i++) {
      Hand hand = new Hand();
      hand.addCard(players[i].getCard(0));
      hand.addCard(players[i].getCard(1));
      // Community cards are indexed from 1, so this needs all five board cards dealt.
      for (int j = 0; j < 5; j++) {
        hand.addCard(communityCards.getCard(j + 1));
      }

      hand = HandEvaluator.evaluateBest(hand);
      players[i].setBestHand(hand, HandEvaluator.evaluateScore(hand));
    }

    //Determine the winner
    int			bestScore = -1;
    for (int i = 0; i < numPlayers; i++) {
      if (!players[i].isFolded() && pot.isPlayerIn(i)) {
        // The names list every unfolded player eligible for the pot, not just the winners.
        if (winnerNames.length() > 0) {
          winnerNames = winnerNames + ", " + GameState.nameOf(i);
        }
        else {
          winnerNames = winnerNames + GameState.nameOf(i);
        }

        // The highest score among eligible players wins, and ties share the pot.
        if (bestScore == -1 || players[i].getScore() > bestScore) {
          bestScore = players[i].getScore();
        }
      }
    }

    //Award the pot. First count winners
    winnerCount = 0;
    for (int i = 0; i < numPlayers; i++) {
      if (!players[i].isFolded() && pot.isPlayerIn(i)) {
        if (players[i].getScore() == bestScore) {
          players[i].setWinner(true);
          winnerCount++;
        }
        else {
          players[i].setWinner(false);
        }
      }
      else {
        players[i].setWinner(false);
      }
    }

    //Remove this pot from the main pot
    mainPot.removeFromPot(pot.getPot());
    // The odd chip left by integer division stays in the pot, and winnerCount 0 throws.
    int		value = pot.getPot() / winnerCount;

    //Remove winnings from pot and send them to the winners
    for (int i = 0; i < numPlayers; i++) {
      if (players[i].isWinner()) {
        players[i].addWinnings(value);
        pot.removeFromPot(value);
      }
      else {
        players[i].addWinnings(0);
      }
    }
  }

  public int getPlayerWinnings(int seat) {
    return players[seat].getWinnings();
  }

  public int getLastPot() {
    return lastPot;
  }

  public String getWinnerNames() {
    return winnerNames;
  }

  /**
    Deal the next round
  */
  public void dealNextStreet() {
    //Make sure the current pot is added, before we go to distributePot()
    boolean createSide = true;
    // Peels off side pots before sweeping the round bets, so that all-in players only count toward
    // the layers they matched.
    while (createSide) {
      createSide = createSidePot();
    }

    for (int i = 0; i < numPlayers; i++) {
      currentPot.addToPot(players[i].getBet());
      players[i].setBet(0);
      players[i].setLastAction(0);
    }

    // After the river nothing more is dealt and the actor is not moved.
    if (state == STATE_RIVER) {
      return;
    }

    if ( state == STATE_PREGAME ) {
      for ( int i = 0; i < 3; i++) {
        if (useScriptedDeck) {
          communityCards.addCard(new Card(scriptedBoard[i]));
        }
        else {
          communityCards.addCard(deck.deal());
        }
      }
      System.out.println("Dealing FLOP");
      state = STATE_FLOP;
	}
    else if ( state == STATE_FLOP ) {
      if (useScriptedDeck) {
        communityCards.addCard(new Card(scriptedBoard[3]));
      }
      else {
        communityCards.addCard(deck.deal());
      }
      state = STATE_TURN;
      System.out.println("Dealing TURN");
    }
    else if ( state == STATE_TURN ) {
      if (useScriptedDeck) {
        communityCards.addCard(new Card(scriptedBoard[4]));
      }
      else {
        communityCards.addCard(deck.deal());
      }
      state = STATE_RIVER;
      System.out.println("Dealing RIVER");
    }

    raiseCount = 0;

    currentBet = 0;
    lastRaiseAmount = 0;
    currentPlayer = dealer;
    advanceActor();
    // When nobody can act (everyone is all-in or folded), the current player is reset to the
    // dealer.
    if(countCanAct() == 0) {
      currentPlayer = dealer;
    }
    lastAggressor = -1;
  }

  /**
    Divide off and create a side pot.
  */
  public boolean createSidePot() {
    int				amount = -1;

    //Find the smallest bet among all-in players
    for (int i = 0; i < numPlayers; i++) {
      if (players[i].isAllIn()) {
        if (players[i].getBet() > 0 && (amount == -1 || amount > players[i].getBet())) {
          amount = players[i].getBet();
        }
      }
    }

    //No bet, exit function
    if (amount == -1)
      return false;

    Pot	sidePot = new Pot();

    //Move up to that amount of every bet into the current pot; players
    //with chips left stay eligible for the new side pot.
    for (int i = 0; i < numPlayers; i++) {
      // Each bet at or above the layer pays exactly the layer and stays eligible for it. Smaller
      // bets are moved in whole and lose eligibility for both pots, so this is called repeatedly
      // until no all-in bet is left.
      if (players[i].getBet() >= amount) {
        players[i].reduceBet(amount);
        currentPot.addToPot(amount);
        currentPot.setPlayer(i, true);
        sidePot.setPlayer(i, true);
        // A player whose chips are all committed cannot win more than this layer, so they are left
        // out of the next side pot.
        if (players[i].getCash() == 0) {
          sidePot.setPlayer(i, false);
        }
        else if (players[i].isFolded()) {
          currentPot.setPlayer(i, false);
          sidePot.setPlayer(i, false);
        }
      }
      else {
        int			playerBet = players[i].getBet();
        players[i].reduceBet(playerBet);
        currentPot.addToPot(playerBet);
        currentPot.setPlayer(i, false);
        sidePot.setPlayer(i, false);
      }
    }
    System.out.println("Creating side pot - " + currentPot.toString());
    System.out.println("Pot now - " + sidePot.toString());
    // The filled layer is closed and the new side pot becomes the current pot. With all-ins of 20
    // and 50 against a 100 bet, the first call makes a 20 layer. Only the 50 player still counts
    // as all-in after that, so the second call makes a 30 layer, and the rest stays in the current
    // pot.
    pots.addElement(currentPot);
    currentPot = sidePot;
    return true;
  }

  /**
    Bet the small blind in limit. Return true if the small blind was
    posted, false if the small blind seat is out.
  */
  public boolean betSmallLimit() {
    int	playerPos = smallBlind;
    if (!players[playerPos].isBusted()) {

      // A stack at or below the blind goes in whole via goAllIn, which is the all-in path. That
      // path does not set action 7.
      if (players[playerPos].getCash() <= smallBet) {
        int	betSize = players[playerPos].getCash();
        players[playerPos].goAllIn(betSize);
        mainPot.addToPot(betSize);
      }
      else {
        players[playerPos].addBet(smallBet);
        players[playerPos].setLastAction(7);
        mainPot.addToPot(smallBet);
      }

      // currentBet becomes the full small blind even when a short stack posted less.
      currentBet = smallBet;

      actBigBlind();
      return true;
    }
    else {
      actBigBlind();
      return false;
    }
  }

  public void betBigLimit() {
    int		playerPos = actor;

    //Find the next available player from the actor.
    while (players[playerPos].isBusted()) {
      playerPos++;
      if (playerPos == numPlayers)
        playerPos = 0;
    }
    currentPlayer = playerPos;

    if (players[playerPos].getCash() <= bigBet) {
      int	betSize = players[playerPos].getCash();

      players[playerPos].goAllIn(betSize);
      mainPot.addToPot(betSize);

      // A short all-in big blind sets currentBet to what was actually posted.
      currentBet = players[playerPos].getBet();
      lastRaiseAmount = (players[playerPos].getBet());
	}
    else {
      players[playerPos].addBet(bigBet);
      players[playerPos].setLastAction(8);

      mainPot.addToPot(bigBet);
      currentBet = bigBet;
    }
    advanceActor();
  }

  public void resetState() {
    state = STATE_PREGAME;
  }

  /**
    Display the pot
  */
  public int getPot() {
    return mainPot.getPot();
  }

  /**
    Display the dealer
  */
  public int getDealer() {
    return dealer;
  }

  /**
    Display the current actor
  */
  public int getCurrentSeat() {
    return currentPlayer;
  }

  /**
    Style of the player to act: each seat plays its own style
  */
  public int getPlayerStyle() {
    return currentPlayer;
  }

  /**
    Display the last PokerPlayer to act
  */
  public int getPreviousPlayer() {
    return previousPlayer;
  }

  /**
    Display the last action of the previous player
  */
  public int getPreviousAction() {
    return players[previousPlayer].getLastAction();
  }

  /**
    Display the last amount of the previous player
  */
  public int getPreviousAmount() {
    return players[previousPlayer].getLastBet();
  }

  /**
    Display a player's stack
  */
  public int getPlayerStack(int playerPos) {
    return players[playerPos].getCash();
  }

  /**
    Display a player's bet in this round
  */
  public int getPlayerRoundBet(int playerPos) {
    return players[playerPos].getBet();
  }

  /**
    Display the current player's round bet
  */
  public int getCurrentRoundBet() {
    return players[currentPlayer].getBet();
  }

  /**
    Display the current bet - this is the same for all players
  */
  public int getCurrentBet() {
    return currentBet;
  }

  public int getState() {
    return state;
  }

  /**
    Get the number of players who are in the hand.
  */
  public int getPlayerCount() {
    return numPlayers;
  }

  /**
    Get the number of players who have not folded and are still in play.
  */
  public int countActivePlayers() {
    int		count = 0;
    for (int i = 0; i < numPlayers; i++) {
      if (!players[i].isFolded() && !players[i].isBusted()) {
        count++;
      }
    }
    return count;
  }

  /**
    Get the number of players who can act.
  */
  public int countCanAct() {
    int		count = 0;
    for (int i = 0; i < numPlayers; i++) {
      if (!players[i].isFolded() && !players[i].isAllIn() && !players[i].isBusted()) {
        count++;
      }
    }
    return count;
  }

  public int getRaiseCount() {
    return raiseCount;
  }

  /**
   * <p>
   * Is the player the only one left who has not folded?
   * @param playerPos - Player in question (seat index)
   * @return true if the player isn't folded and every other player is.
  */
  public boolean isOnlyActivePlayer(int playerPos) {
    if (players[playerPos].isFolded() || players[playerPos].isBusted()) {
      return false;
    }
    for (int i = 0; i < numPlayers; i++) {
      if (i != playerPos) {
        if (!players[i].isFolded() && !players[i].isBusted()) {
          return false;
        }
	  }
    }
    return true;
  }


  /**
   * <p>
   * Is the player the only one left who has not folded and is not all-in?
   * @param playerPos - Player in question (seat index)
   * @return true if the player can still act and no other player can.
  */
  public boolean isOnlyPlayerWhoCanAct(int playerPos) {
    if (players[playerPos].isFolded() ||
      players[playerPos].isAllIn() ||
      players[playerPos].isBusted()) {
      return false;
    }
    for (int i = 0; i < numPlayers; i++) {
      if (i != playerPos) {
        if (!players[i].isFolded() &&
          !players[i].isBusted() &&
          !players[i].isAllIn()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
    Get the seat of the big blind seat
  */
  public int getBigBlindSeat() {
    return bigBlind;
  }

  /**
    Get the flag indicating whether a player's hand is folded
    @param playerPos Player Number index
  */
  public boolean isFolded(int playerPos) {
    return players[playerPos].isFolded();
  }

  /**
    Get the flag indicating whether a player is all-in
    @param playerPos Player Number index
  */
  public boolean isAllIn(int playerPos) {
    return players[playerPos].isAllIn();
  }

  /**
    Calculate valid moves of a player (stateful code)
  */
  public void computeActions() {
    int					betAmt;

    actionFlags = 0;
    actionCount = 0;

    // A player who is folded, all-in or busted gets no actions, and actionCount stays 0.
    if ((players[currentPlayer].isFolded()) ||
      (players[currentPlayer].isAllIn()) ||
      (players[currentPlayer].isBusted())) {
      return;
    }

    //Amount needed to call
    int betAmount = currentBet - players[currentPlayer].getBet();

    // bet amount by street
    betAmt = betSize;
    // Turn and river use the doubled bet.
    if (state >= STATE_TURN)
      betAmt = doubleBetSize;

    actionFlags |= ACTION_FOLD;
    actionCount++;

    if (players[currentPlayer].getBet() >= currentBet) {
      actionFlags |= ACTION_CHECK;
      actionCount++;
    }

    // Call requires more cash than the call amount. If cash is at or below it, the player gets
    // call all-in instead.
    if (betAmount > 0 && players[currentPlayer].getCash() > betAmount) {
      actionFlags |= ACTION_CALL;
      actionCount++;
    }

    // Raise needs a live bet and fewer than 4 bets or raises this round, and the last raise must
    // be at least half a bet. With betAmt 10, a short all-in raise of 4 blocks a full raise and
    // offers "complete bet" instead.
    if (raiseCount < 4 && (currentBet > 0) && (lastRaiseAmount == 0 || lastRaiseAmount >= betAmt / 2)) {
      if (players[currentPlayer].getCash() > betAmount + betAmt) {
        actionFlags |= ACTION_RAISE;
        actionCount++;
      }
    }

    // A last raise under half a bet (for example 4 of 10) lets the player top it up to a full bet.
    // The top-up costs betAmount + (10 - 4) on top of the call.
    if ((lastRaiseAmount > 0) && (lastRaiseAmount < betAmt / 2)) {
      if (players[currentPlayer].getCash() > betAmount + (betAmt - lastRaiseAmount)) {
        actionFlags |= ACTION_COMPLETE_BET;
        actionCount++;
      }
    }

    // Bet needs no current bet and a stack larger than one bet. Otherwise the player gets bet
    // all-in.
    if (currentBet == 0 && players[currentPlayer].getCash() > betAmt) {
      actionFlags |= ACTION_BET;
      actionCount++;
    }

    if (betAmount > 0 && players[currentPlayer].getCash() <=
      betAmount) {
      actionFlags |= ACTION_CALL_ALL_IN;
      actionCount++;
    }

    if (betAmount == 0 && players[currentPlayer].getCash() <= betAmt) {
      actionFlags |= ACTION_BET_ALL_IN;
      actionCount++;
    }

    // Raise all-in is offered when the stack covers the call but not a full raise on top of it.
    if (raiseCount < 4 && (currentBet > 0) && (lastRaiseAmount == 0 || lastRaiseAmount >= betAmt / 2)) {
      if (betAmount > 0 && players[currentPlayer].getCash() >
        betAmount && players[currentPlayer].getCash() <=
        betAmount + betAmt) {
        actionFlags |= ACTION_RAISE_ALL_IN;
        actionCount++;
      }
    }

    System.out.println("\nActive PokerPlayer Actions - PokerPlayer " + currentPlayer + " (" + actionCount + ") -------------------------");
    System.out.println("Can Check ......... " + canDo(ACTION_CHECK));
    System.out.println("Can Call .......... " + canDo(ACTION_CALL));
    System.out.println("Can Call All-In ... " + canDo(ACTION_CALL_ALL_IN));
    System.out.println("Can Bet ........... " + canDo(ACTION_BET));
    System.out.println("Can Bet All-In .... " + canDo(ACTION_BET_ALL_IN));
    System.out.println("Can Raise ......... " +	canDo(ACTION_RAISE));
    System.out.println("Can Raise All-In .. " + canDo(ACTION_RAISE_ALL_IN));
    System.out.println("Can Fold .......... " + canDo(ACTION_FOLD));
    System.out.println("Can Complete Bet .. " + canDo(ACTION_COMPLETE_BET));
    System.out.println("CurrentRaise=" + lastRaiseAmount);
  }

  public boolean canDo(int action) {
    return (actionFlags & action) == action;
  }

  public int getActionCount() {
    return actionCount;
  }

/**
  <p>
  Map an ordered index into the allowed actions (0..actionCount-1) to an
  action id that can be passed into performAction(). Returns 0 if there is
  no such action.
  @param orderedAction index into the allowed actions
  @see #getPlayerAction
*/
  public int getActionCode(int orderedAction) {
    int		index = -1;
    int		actionIndexValue = 0;
    //Action id for each flag bit, from ACTION_CHECK up to ACTION_COMPLETE_BET
    int[]		actionIndexes = {
      1, 2, 6, 3, 6, 5, 6, 4, 9
    };

    // Orders the allowed actions by flag bit, not by id. With flags CHECK|BET|FOLD, index 0 gives
    // 1, index 1 gives 3 and index 2 gives 4.
    for (int i = 0; i < 9; i++) {
      int		index2 = 1<<i;
      if ((actionFlags & index2) == index2) {
        index++;
        if (index == orderedAction) {
          actionIndexValue = actionIndexes[i];
          break;
        }
      }
    }
    return actionIndexValue;
  }

  public boolean isBettingComplete() {
    if ((state == STATE_SHOWDOWN) ||
      (state == STATE_SHOWDOWN_SPLIT) ||
      (state >= STATE_SHOWDOWN_COMPLETE)) {
      return true;
    }
    // A big blind that has not acted since posting keeps action 8, so it still gets its option even
    // when every bet matches.
    if (players[currentPlayer].getLastAction() == 8) {
      return false;
    }
    boolean	betsEqual = true;
    boolean	betCanBeAnswered = countCanAct() > 1;
    for (int i = 0; i < numPlayers; i++) {
      // A player below currentBet keeps the round open, and so does one who has not yet acted
      // (action 0) while another player can still answer a bet. Players who are folded, all-in
      // or busted are skipped.
      if ((players[i].getBet() < currentBet ||
        (players[i].getLastAction() == 0 && betCanBeAnswered)) &&
        !players[i].isAllIn() &&
        !players[i].isBusted() &&
        !players[i].isFolded()) {
        betsEqual = false;
        break;
	  }
    }
    return betsEqual;
  }

  public void requestShowdown() {
    if (state == STATE_SHOWDOWN_SPLIT) {
      state = STATE_SHOWDOWN_COMPLETE_SPLIT;
    }
    else {
      state = STATE_SHOWDOWN_COMPLETE;
    }
  }

  public boolean isPlayerDone(int playerPos) {
    return isOutOfChips(playerPos, false);
  }

  public boolean isLastRemaining(int playerPos) {
    if (players[playerPos].isOutOfChips(true)) {
      return false;
    }
    for (int i = 0; i < numPlayers; i++) {
      if ((!players[i].isOutOfChips(true)) && (i != playerPos)) {
        return false;
      }
    }
    return true;
  }

  /**
    <p>Choose an action for the current player. Returns an action id for
    performAction(): 1 check, 2 call, 3 bet, 4 fold, 5 raise, 6 all-in,
    9 complete bet.
  */
  public int chooseAction() {
    int move = ActionChooser.chooseMoveByTable(this);

    if (state != STATE_PREGAME) {
      if (state == STATE_TURN) {
        move = ActionChooser.chooseMoveByOuts(true, this);
      }
      else if (state == STATE_FLOP) {
        move = ActionChooser.chooseMoveByOuts(false, this);
      }
      else if (state == STATE_RIVER) {
        move = ActionChooser.chooseMove(this);
      }
    }

    //If there's only one player left who can act, don't fold
    if (isOnlyPlayerWhoCanAct(currentPlayer)) {
      // Check, call and fold return their flag values (0x0001, 0x0002), which equal the ids 1 and
      // 2 used by performAction. Other actions return the id directly.
      if (canDo(PokerTable.ACTION_CHECK))
        return PokerTable.ACTION_CHECK;
      else if (canDo(PokerTable.ACTION_CALL))
        return PokerTable.ACTION_CALL;
      else if (canDo(PokerTable.ACTION_CALL_ALL_IN))
        return 6;
    }

    // The move codes follow the action ids: 2 is a passive play, 5 is aggressive and 4 is fold.
    // Any other value falls through to fold.
    switch(move) {
      case 2: {
        if (canDo(PokerTable.ACTION_CALL))
          return PokerTable.ACTION_CALL;
        else if (canDo(PokerTable.ACTION_CHECK))
          return PokerTable.ACTION_CHECK;
        else if (canDo(PokerTable.ACTION_CALL_ALL_IN))
          return 6;
        else
          return 4;
      }

      case 5: {
        if (canDo(PokerTable.ACTION_RAISE))
          return 5;
        // Aggressive moves try, in order, raise, bet, complete bet and all-in, and only then fall
        // back to the passive choices.
        if (canDo(PokerTable.ACTION_BET)) {
          return 3;
        }
        if (canDo(PokerTable.ACTION_COMPLETE_BET)) {
          return 9;
        }

        //Validate bet against a possible All-In allocation
        if (canDo(PokerTable.ACTION_BET_ALL_IN) ||
          canDo(PokerTable.ACTION_RAISE_ALL_IN)) {
          return 6;
        }

        if (canDo(PokerTable.ACTION_CHECK))
          return PokerTable.ACTION_CHECK;
        else if (canDo(PokerTable.ACTION_CALL))
          return PokerTable.ACTION_CALL;
        else if (canDo(PokerTable.ACTION_CALL_ALL_IN))
          return 6;
        else
          return 4;
	  }

      case 4: {
        return 4;
	  }
    }
    return 4;
  }

  /**
    Apply an action id (1 check, 2 call, 3 bet, 4 fold, 5 raise, 6 all-in,
    9 complete bet) for the current player and advance to the next one.
  */
  public void performAction(int action) {
    int		betAmt = 0;
    // The action id is stored as the player's last action, and getPreviousAction and
    // isBettingComplete read it back. Action 0 means the player has not acted this round, 7 is the
    // small blind and 8 is the big blind.
    players[currentPlayer].setLastAction(action);

    betAmt = betSize;
    if (state >= STATE_TURN)
      betAmt = doubleBetSize;

    switch(action) {
      case PokerTable.ACTION_CHECK: {
        if (lastAggressor == -1) {
            lastAggressor = currentPlayer;
        }
        break;
    }

      case PokerTable.ACTION_CALL: {
        if (lastAggressor == -1) {
            lastAggressor = currentPlayer;
        }
        int				betSize = currentBet - players[currentPlayer].getBet();
        players[currentPlayer].addBet(betSize);

        mainPot.addToPot(betSize);
        break;
    }

      case 4: {
        players[currentPlayer].fold();
        break;

      }
      case 3: {
        players[currentPlayer].addBet(betAmt);
        mainPot.addToPot(betAmt);
        currentBet += betAmt;
        lastRaiseAmount = betAmt;
        lastAggressor = currentPlayer;
        raiseCount++;
        break;

      }
      case 5: {
        int				betSize = currentBet - players[currentPlayer].getBet();
        players[currentPlayer].addBet(betSize + betAmt);
        mainPot.addToPot(betSize + betAmt);
        currentBet += betAmt;
        lastRaiseAmount = betAmt;
        lastAggressor = currentPlayer;
        raiseCount++;
        break;

      }
          // All-in stakes the whole stack. The part above the call (extra) raises currentBet and
          // counts as the raise size, so a short all-in can enable "complete bet" for later
          // players. raiseCount is not increased here.
          case 6:{
        int				betSize = currentBet - players[currentPlayer].getBet();
        int				extra = players[currentPlayer].getCash() - betSize;
        // When the stack is smaller than the call, extra is negative and the sum still equals the
        // stack. In that case currentBet stays as it is.
        players[currentPlayer].goAllIn(betSize + extra);
        mainPot.addToPot(betSize + extra);
        if (extra > 0) {
            lastRaiseAmount = extra;
            currentBet += extra;
        }
        break;

      }
      case 9: {
        int betSize = currentBet - players[currentPlayer].getBet();
        // Tops the bet up to one full bet. For example, with betAmt 10 and a last raise of 4, this
        // adds the call plus 6, and the raise size becomes a full 10.
        players[currentPlayer].addBet(betSize + (betAmt - lastRaiseAmount));
        mainPot.addToPot(betSize + (betAmt - lastRaiseAmount));
        currentBet += betAmt - lastRaiseAmount;
        lastRaiseAmount = betAmt;
        break;

      }
      default:
        break;
    }
    // actionNamesPlural is indexed by action id, so any id outside 0..9 throws here.
    System.out.println("PokerPlayer " + currentPlayer + " " + actionNamesPlural[action] + " (Bet:" + players[currentPlayer].getBet() + " CurrentBet:" + currentBet + ")");

    advanceActor();
  }

/**
* @param playerPos Player number (native Java order)
*/
  public int getPlayerAction(int playerPos) {
    return players[playerPos].getLastAction();
  }

  public Hand getPlayerBestHand(int playerPos) {
    return players[playerPos].getBestHand();
  }

  public Hand getCurrentPlayerHand() {
    return players[currentPlayer].getHand();
  }

  public Card getCurrentPlayerCard(int index) {
    return players[currentPlayer].getCard(index);
  }

  public Card getPlayerCard(int playerPos, int index) {
    return players[playerPos].getCard(index);
  }

/**
  Number of community cards at the table.
*/
  public int getCommunityCount() {
    return communityCards.size();
  }

  public Hand getCommunityCards() {
    return communityCards;
  }

  public Card getCommunityCard(int index) {
    return communityCards.getCard(index+1);
  }

}

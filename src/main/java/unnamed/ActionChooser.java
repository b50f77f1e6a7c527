package unnamed;

import java.util.Random;

//kind of like the main ai class to pick moves.
//each method may use a different heuristic to decide on the next move.
//a strategy pattern might be appropriate.
public class ActionChooser {

	private static Random random = new Random();
	
	/**
	 * The range must be positive. The result lies in 0 to range - 1, since the remainder keeps the
	 * sign of nextInt and abs removes it.
	 */
	private static final int randomBelow(int range){
		return Math.abs(random.nextInt() % range);
	}

	//a quick reference table for starting hands with off suit cards
	public static int offSuitTable[][] = {
			{ -5, -11, -9, -8, -9, -9, -8, -8, -9, -10, -11, -12, -16 },
			{ -11, -4, -10, -8, -9, -9, -9, -9, -9, -11, -10, -12, -16 },
			{ -9, -10, -2, -9, -8, -8, -9, -9, -9, -10, -10, -12, -15 },
			{ -8, -8, -9, -2, -10, -8, -8, -9, -9, -11, -11, -12, -15 },
			{ -9, -9, -8, -10, 5, -9, -9, -9, -9, -10, -12, -11, -16 },
			{ -9, -9, -8, -8, -9, 9, -12, -9, -9, -11, -12, -12, -14 },
			{ -8, -9, -9, -8, -9, -12, 17, -11, -10, -11, -12, -12, -13 },
			{ -8, -9, -9, -9, -9, -9, -11, 26, -10, -12, -11, -12, -11 },
			{ -9, -9, -9, -9, -9, -9, -10, -10, 46, -8, -8, -7, -1 },
			{ -10, -11, -10, -11, -10, -11, -11, -12, -8, 82, -5, -2, 10 },
			{ -11, -10, -10, -11, -12, -12, -12, -11, -8, -5, 126, 10, 26 },
			{ -12, -12, -12, -12, -11, -12, -12, -12, -7, -2, 10, 186, 51 },
			{ -16, -16, -15, -15, -16, -14, -13, -11, -1, 10, 26, 51, 274 },
		
	};

	//a quick reference table for starting hands with suited cards
	public static int sameSuitTable[][] = {
			{ -999, -12, -11, -11, -12, -12, -11, -13, -13, -13, -13, -10, -2 },
			{ -12, -999, -10, -9, -11, -13, -13, -13, -10, -13, -11, -8, 0 },
			{ -11, -10, -999, -6, -5, -8, -14, -13, -13, -10, -11, -7, 5 },
			{ -11, -9, -6, -999, -8, -9, -11, -12, -10, -14, -9, -6, 8, },
			{ -12, -11, -5, -8, -999, -3, -8, -11, -12, -11, -9, -5, -2, },
			{ -12, -13, -8, -9, -3, -999, -5, -5, -7, -9, -8, -3, 6, },
			{ -11, -13, -14, -11, -8, -5, -999, -4, -1, -8, -6, -3, 6, },
			{ -13, -13, -13, -12, -11, -5, -4, -999, 0, -2, -1, 3, 15, },
			{ -13, -10, -13, -10, -12, -7, -1, 0, -999, 9, 8, 15, 29, },
			{ -13, -13, -10, -14, -11, -9, -8, -2, 9, -999, 19, 25, 42, },
			{ -13, -11, -11, -9, -9, -8, -6, -1, 8, 19, -999, 36, 59, },
			{ -10, -8, -7, -6, -5, -3, -3, 3, 15, 25, 36, -999, 85, },
			{ -2, 0, 5, 8, -2, 6, 6, 15, 29, 42, 59, 85, -999, },
			
	};
	
	public static final int chooseMove(PokerTable theTable){
		//grab the two cards that can identify this hand, at least to the starting hand stage.
		Card first = theTable.getCurrentPlayerCard(0);
		Card second = theTable.getCurrentPlayerCard(1);
		
		Hand test = new Hand();
		//add this player's two cards
		test.addCard(first);
		test.addCard(second);
		//add however many community cards we have at this point.
		for(int index=0;index < theTable.getCommunityCount(); index++)
			test.addCard(theTable.getCommunityCard(index));
		
		// From here test holds only the best hand the evaluator picks, so the contains checks
		// below count how many of our two cards take part in it.
		test = HandEvaluator.evaluateBest(test);
		int match = 0;
		//see if this hand, the best hand at this point, contains either of our two cards.
		if(test.contains(first))
			match++;
		if(test.contains(second))
			match++;
		
		// The comparison uses <=, so a bluff percent of p fires on p + 1 of the 100 possible
		// draws.
		if(randomBelow(100) <= GameState.getBluffPercent(theTable.getPlayerStyle()))
			return 5;
			
		if(HandEvaluator.hasCategory(test, 0))
			return 4;
		else if(HandEvaluator.hasCategory(test, 1)){
			if(theTable.getRaiseCount() <= 1 && match != 0)
				return 2;
			return 4;
		}
		else if(HandEvaluator.hasCategory(test, 2)){
			// This branch returns 5 only when the table has seen a raise and both of our cards are
			// in the best hand.
			if(theTable.getRaiseCount() != 0 && match > 1)
				return 5;
			return 2;
		}
		else if(match == 0)
			return 2;
		else if(theTable.getRaiseCount() == 1 && match == 1)
			return 2;
		return 5;
	}
	
	//base your move on the number of cards we have that could improve our hand
	public static final int chooseMoveByOuts(boolean preFlop, PokerTable theTable){
		//deal through a fresh deck to test every card
		Deck deck = new Deck();
		//grab the two cards that can identify this hand, at least to the starting hand stage.
		Card first = theTable.getCurrentPlayerCard(0);
		Card second = theTable.getCurrentPlayerCard(1);
		
		Hand test = new Hand();
		//add this player's two cards
		test.addCard(first);
		test.addCard(second);
		//add however many community cards we have at this point.
		for(int index=0;index < theTable.getCommunityCount(); index++)
			test.addCard(theTable.getCommunityCard(index));
		
		int score = HandEvaluator.evaluateScore(test);
		//test to see how many cards could improve our score at this point
		int outs = 0;
		// A fresh deck holds 52 cards, so dealing 52 times visits every card exactly once.
		for(int index=0;index < 52; index++){
			boolean removed = false;
			Card test2 = deck.deal();
			int rank = test2.getRank();
			//if we have this card, prevent an out from being counted
			if(first.sameAs(test2) || second.sameAs(test2))
				removed = true;
			else{
				//cards already on the table can't be drawn either
				for(int i2=0;i2 < theTable.getCommunityCount(); i2++)
					if(test2.sameAs(theTable.getCommunityCard(i2))){
						removed = true;
						break;
					}
			}
			if(!removed){
				//a card that only pairs the table without pairing our own cards is not counted as an out
				for(int i3=0;i3 < theTable.getCommunityCount(); i3++){
					// A card that only pairs the board would raise everyone's hand equally, so it
					// is skipped unless it also matches one of our own ranks.
					if(rank == theTable.getCommunityCard(i3).getRank() && rank != first.getRank() && rank != second.getRank()){
						removed = true;
						break;
					}
				}
			}
			if(!removed){
				test.addCard(test2);
				int score2 = HandEvaluator.evaluateScore(test);
				if(score2 > score)
					outs++;
				// Dropping the candidate again restores the hand, so every deck card is scored
				// against the same base hand rather than piling up.
				test.removeLast();
			}
		}
		// Integer division truncates; for example 9 outs gives 900 / 47 = 19 percent.
		int outsPct = (outs * 100) / 47;
		if(preFlop){
			outsPct = (outs * 100) / 46;
		}
		// This is what we still owe to call, for example a bet of 30 with 10 already put in this
		// round leaves 20.
		int betPctPot = theTable.getCurrentBet() - theTable.getCurrentRoundBet();
		// This needs at least one active player, otherwise it divides by zero. With 4 active
		// players it gives 25.
		int potSharePct = 100 / (theTable.countActivePlayers());
		int potOdds = 0;
		// For example, owing 20 into a pot of 100 gives pot odds of 20.
		if(theTable.getPot() > 0)
			potOdds = (betPctPot * 100) / theTable.getPot();
		if(theTable.getPot() == 0)
			potOdds = potSharePct;
		// These overrides run in order, and any of them replaces the ratio above with the even
		// share of the pot.
		if(theTable.getRaiseCount() == 1)
			potOdds = potSharePct;
		if(betPctPot == 0)
			potOdds = potSharePct;
		
		if(randomBelow(100) <= GameState.getBluffPercent(theTable.getPlayerStyle()))
			return 5;
		if(HandEvaluator.isCategory(score, 0)){
			// The window moves with aggression; at aggression 2 it returns 4 below potOdds and 5
			// above potOdds + 4, and returns 2 in between.
			if(outsPct < potOdds - 6 + (3 * GameState.getAggression(theTable.getPlayerStyle())))
				return 4;
			else if(outsPct > potOdds + 10 - (3 * GameState.getAggression(theTable.getPlayerStyle())))
				return 5;
			
			return 2;
		}
		else if(HandEvaluator.isCategory(score, 1)){
			if(outsPct < potOdds - 6 + (3 * GameState.getAggression(theTable.getPlayerStyle())))
				return 4;
			else if(outsPct > potOdds + 10 - (3 * GameState.getAggression(theTable.getPlayerStyle())))
				return 5;
			return 2;
		}
		else if(preFlop && HandEvaluator.isCategory(score, 2)){
			if(theTable.getRaiseCount() == 0)
				return 2;
			return 5;
		}
		return 5;
	}
	
	//look at the starting hands table and make a move
	public static final int chooseMoveByTable(PokerTable theTable){
		Hand hand = theTable.getCurrentPlayerHand();
		// Cards are read from positions 1 and 2 of the current player's hand.
		Card first = hand.getCard(1);
		Card second = hand.getCard(2);
		//find the two rank values of this hand, so we get the table value out of the table.
		int firstRank = first.getRank();
		int secondRank = second.getRank();
		
		int tableValue;
		//suited hands are looked up in the suited table
		if(first.getSuit() == second.getSuit())
			tableValue = sameSuitTable[firstRank][secondRank];
		else
			tableValue = offSuitTable[firstRank][secondRank];
		//higher table values mean a stronger starting hand
		if(randomBelow(100) <= GameState.getBluffPercent(theTable.getPlayerStyle())){
			if(tableValue < 0)
				return 2;
			return 5;
		}
		// The thresholds are checked from lowest to highest, so each band covers table values from
		// the previous bound up to this one.
		if(tableValue < -10)
			return 4;
		else if(tableValue < 0)
			if(theTable.getRaiseCount() <= 1)
				return 2;
			else
				return 4;
		else if(tableValue < 10){
			if(theTable.getRaiseCount() == 0)
				return 5;
			if(theTable.getRaiseCount() <= 1)
				return 2;
			return 4;
		}
		else if(tableValue < 20){
			if(theTable.getRaiseCount() <= 1)
				return 5;
			if(theTable.getRaiseCount() <= 2)
				return 2;
			return 4;
		}
		return 5;
	}
}

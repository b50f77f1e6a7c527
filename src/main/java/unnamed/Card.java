/*
 * Represents a playing card as one index from 0 to 51, computed as suit*13 + rank. Rank 0..12 runs
 * from '2' up to 'A', and suit 0..3 is the c, d, h, s letters that parseCard and toString use. A
 * card can be built from an index or from two-character text such as "Ah" (case-insensitive);
 * anything else leaves it at -1. getRank/getSuit and the static rankOf/suitOf split an index back,
 * and toString writes an uppercase rank and lowercase suit, so its output parses back to the same
 * index.
 */
package unnamed;

public class Card {
      /**
       * The 0..51 card index, or -1 when construction got an out-of-range position or unparseable
       * text; being public, it can be assigned without any range check.
       */
      public int index;
      public Card()
      {
            index = -1;
      }

      public Card(int pos)
      {
            // Positions outside 0..51, such as 52 or -3, give the -1 marker instead of a card.
            if(pos >=0 && pos < 52)
                  index = pos;
            else
                  index = -1;
      }

      public Card(String s)
      {
            index = -1;
            // Only exactly two characters, rank then suit, are parsed; "10h" or "A" stay at -1.
            if(s.length() == 2)
            {
                  char crank = s.charAt(0);
                  char csuit = s.charAt(1);
                
                  index = parseCard(crank, csuit);
            }
      }

      /**
       * Returns -1 if either letter is unrecognized. Example: 'A','h' gives rank 12 and suit 2, so
       * makeIndex returns 2*13+12 = 38.
       */
      private int parseCard(char crank, char csuit)
      {
            int irank = -1;
            switch(crank)
            {
            case 'A':
            case 'a':
                  irank = 12;
                  break;

            case 'K':
            case 'k':
                  irank = 11;
                  break;

            case 'Q':
            case 'q':
                  irank = 10;
                  break;

            case 'J':
            case 'j':
                  irank = 9;
                  break;

            case 'T':
            case 't':
                  irank = 8;
                  break;

            case '9':
                  irank = 7;
                  break;

            case '8':
                  irank = 6;
                  break;

            case '7':
                  irank = 5;
                  break;

            case '6':
                  irank = 4;
                  break;

            case '5':
                  irank = 3;
                  break;

            case '4':
                  irank = 2;
                  break;

            case '3':
                  irank = 1;
                  break;

            case '2':
                  irank = 0;
                  break;
            }
            int isuit = -1;
            switch(csuit)
            {
            case 'C':
            case 'c':
                  isuit = 0;
                  break;

            case 'D':
            case 'd':
                  isuit = 1;
                  break;

            case 'H':
            case 'h':
                  isuit = 2;
                  break;

            case 'S':
            case 's':
                  isuit = 3;
                  break;
            }
            if(isuit == -1 || irank == -1)
                  return -1;
            else
                  return makeIndex(irank, isuit);
      }
      
      public int getIndex()
      {
            return index;
      }
      
      /**
       * No range check: only rank 0..12 with suit 0..3 yields a valid 0..51 index.
       */
      public static int makeIndex(int rank, int suit)
      {
            return (suit * 13) + rank;
      }

      public int getRank()
      {
            // Index 38 gives 12 (ace); -1 gives -1, because Java's remainder keeps the sign.
            return index % 13;
      }

      public static int rankOf(int index)
      {
            return index % 13;
      }

      public int getSuit()
      {
            // Index 38 gives suit 2 (hearts); -1 gives 0, because integer division truncates
            // toward zero.
            return index / 13;
      }

      public static final int suitOf(int index)
      {
            return index / 13;
      }

      /**
       * Index 38 gives "Ah". An invalid card (-1) has rank -1, which rankChar maps to '0', and
       * suit 0, so it prints "0c".
       */
      public String toString()
      {
            String s = "";
            s += rankChar(getRank());
            switch(getSuit())
            {
            case 0:
                  s += 'c';
                  break;

            case 1:
                  s += 'd';
                  break;

            case 2:
                  s += 'h';
                  break;

            case 3:
                  s += 's';
                  break;
            }
            return s;
      }

      public static char rankChar(int rank)
      {
            // '0' is returned for any rank outside 0..12.
            char r = '0';
            switch(rank)
            {
            case 0:
                  r = '2';
                  break;

            case 1:
                  r = '3';
                  break;

            case 2:
                  r = '4';
                  break;

            case 3:
                  r = '5';
                  break;

            case 4:
                  r = '6';
                  break;

            case 5:
                  r = '7';
                  break;

            case 6:
                  r = '8';
                  break;

            case 7:
                  r = '9';
                  break;

            case 8:
                  r = 'T';
                  break;

            case 9:
                  r = 'J';
                  break;

            case 10:
                  r = 'Q';
                  break;

            case 11:
                  r = 'K';
                  break;

            case 12:
                  r = 'A';
                  break;
            }
            return r;
      }

      /**
       * Compares indices only, so two invalid cards (-1) also count as the same.
       */
      public boolean sameAs(Card other)
      {
            if(index == other.getIndex())
                  return true;
            else
                  return false;
      }

}

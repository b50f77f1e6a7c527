package unnamed;

public class Card {
      public int index;
      public Card()
      {
            index = -1;
      }

      /**
       * Out-of-range positions give -1, the marker for "no card".
       */
      public Card(int pos)
      {
            if(pos >=0 && pos < 52)
                  index = pos;
            else
                  index = -1;
      }

      /**
       * Accepts two-character text as rank then suit, for example "Ah" or "tc", in either case.
       * Anything else gives -1.
       */
      public Card(String s)
      {
            index = -1;
            if(s.length() == 2)
            {
                  char crank = s.charAt(0);
                  char csuit = s.charAt(1);
                
                  index = parseCard(crank, csuit);
            }
      }

      private int parseCard(char crank, char csuit)
      {
            int irank = -1;
            switch(crank)
            {
            case 65: // 'A'
            case 97: // 'a'
                  irank = 12;
                  break;

            case 75: // 'K'
            case 107: // 'k'
                  irank = 11;
                  break;

            case 81: // 'Q'
            case 113: // 'q'
                  irank = 10;
                  break;

            case 74: // 'J'
            case 106: // 'j'
                  irank = 9;
                  break;

            case 84: // 'T'
            case 116: // 't'
                  irank = 8;
                  break;

            case 57: // '9'
                  irank = 7;
                  break;

            case 56: // '8'
                  irank = 6;
                  break;

            case 55: // '7'
                  irank = 5;
                  break;

            case 54: // '6'
                  irank = 4;
                  break;

            case 53: // '5'
                  irank = 3;
                  break;

            case 52: // '4'
                  irank = 2;
                  break;

            case 51: // '3'
                  irank = 1;
                  break;

            case 50: // '2'
                  irank = 0;
                  break;
            }
            int isuit = -1;
            switch(csuit)
            {
            case 67: // 'C'
            case 99: // 'c'
                  isuit = 0;
                  break;

            case 68: // 'D'
            case 100: // 'd'
                  isuit = 1;
                  break;

            case 72: // 'H'
            case 104: // 'h'
                  isuit = 2;
                  break;

            case 83: // 'S'
            case 115: // 's'
                  isuit = 3;
                  break;
            }
            // Both characters must be recognised, or the card stays invalid.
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
       * Suit-major layout: each suit holds 13 ranks, from 2 (rank 0) up to ace (rank 12). For
       * example, the ace of hearts is 2*13 + 12 = 38.
       */
      public static int makeIndex(int rank, int suit)
      {
            return (suit * 13) + rank;
      }

      /**
       * This assumes a valid index. An invalid card (-1) gives rank -1 and suit 0.
       */
      public int getRank()
      {
            return index % 13;
      }

      public static int rankOf(int index)
      {
            return index % 13;
      }

      public int getSuit()
      {
            return index / 13;
      }

      public static final int suitOf(int index)
      {
            return index / 13;
      }

      /**
       * Produces the form the String constructor accepts, for example "Td". An invalid card yields
       * "0c".
       */
      public String toString()
      {
            String s = new String();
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
            // Any rank outside 0..12 falls through to this default character.
            int r = 48;
            switch(rank)
            {
            case 0:
                  r = 50;
                  break;

            case 1:
                  r = 51;
                  break;

            case 2:
                  r = 52;
                  break;

            case 3:
                  r = 53;
                  break;

            case 4:
                  r = 54;
                  break;

            case 5:
                  r = 55;
                  break;

            case 6:
                  r = 56;
                  break;

            case 7:
                  r = 57;
                  break;

            case 8:
                  r = 84;
                  break;

            case 9:
                  r = 74;
                  break;

            case 10:
                  r = 81;
                  break;

            case 11:
                  r = 75;
                  break;

            case 12:
                  r = 65;
                  break;
            }
            return (char)r;
      }

      /**
       * Compares by index only, so two invalid cards count as the same card.
       */
      public boolean sameAs(Card other)
      {
            if(index == other.getIndex())
                  return true;
            else
                  return false;
      }

}

/*
 * Holds the summary score of a cricket match as two innings slots. Each getter reads the inning
 * stored by setInning at that index and returns a sentinel when the slot is empty.
 */
package daltefen.livefootball.domain.base.entities.cricket;

import daltefen.livefootball.domain.base.entities.Score;

public class CricketBasicScore implements Score {

    /**
     * Exactly two slots, 0 and 1; any other index throws ArrayIndexOutOfBoundsException in the
     * setter and in every getter.
     */
    private Inning[] innings = new Inning[2];

    public int getPointsOfInning(int inning) {
        if (innings[inning] != null) {
            return innings[inning].getPointsOfInning();
        } else {
            // Minus one marks an inning that has not been set, so callers can tell it apart from a
            // real score of zero.
            return -1;
        }
    }

    public void setInning(Inning inning, int inningNumber) {
        innings[inningNumber] = inning;
    }

    public double getOversOfInning(int inning) {
        if (innings[inning] != null) {
            return innings[inning].getOverOfInning();
        } else {
            return -1;
        }
    }

    public int getWicketsOfInning(int inning) {
        if (innings[inning] != null) {
            return innings[inning].getWicketsOfInning();
        } else {
            return -1;
        }
    }

    public boolean isClosedInning(int inning) {
        if (innings[inning] != null) {
            return innings[inning].isClosedInning();
        } else {
            // An inning that has not been set reads as not closed.
            return false;
        }
    }
}

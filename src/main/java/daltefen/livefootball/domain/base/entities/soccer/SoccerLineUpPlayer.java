/*
 * Describes one player row in a soccer lineup as an immutable value: the player, shirt number, a
 * numeric position code, minutes on and off the field, goals, cards, own goals and pitch
 * coordinates. The constructor derives the goal and substitution flags from the raw counts and the
 * type code. The position predicates test the code, and compareTo uses them to order a squad by
 * role, goalkeeper first, and then by shirt number.
 */
package daltefen.livefootball.domain.base.entities.soccer;

import daltefen.livefootball.domain.base.entities.BasicPlayer;

public class SoccerLineUpPlayer implements Comparable<SoccerLineUpPlayer> {

    /**
     * Substitution type codes, also read by SubstitutionPlayer. Any other type leaves both
     * substitution flags false.
     */
    public static final int SUBSTITUTION_IN = 5;
    public static final int SUBSTITUTION_OUT = 4;

    public final BasicPlayer player;
    public final int shirtNumber;
    public final int positionInLineUp;
    public final int minutesLeftPlayField;
    public final int minutesEnteredPlayFiled;
    public final int numberOfGoals;
    public final boolean hasGoals;
    public final boolean hasYellowCard;
    public final boolean hasYellowRedCard;
    public final boolean hasRedCard;
    public final int numberOfOwnGoals;
    public final boolean hasOwnGoals;
    public final int xLineUpPosition;
    public final int yLineUpPosition;
    public final boolean isSubstitutionOut;
    public final boolean isSubstitutePlayer;
    public final String positionInLineUpShortCut;
    public final String positionInLineUpText;

    public SoccerLineUpPlayer(BasicPlayer basicPlayer, int shirtNumber,
                              int teamPositionNumber, int minutesLeftPlayField, int minutesEnteredPlayFiled,
                              int numberOfGoals, boolean hasYellowCard, boolean hasYellowRedCard, boolean hasRedCard,
                              int numberOfOwnGoals, int xLineUpPosition, int yLineUpPosition,
                              int substitutionType, String positionInLineUpShortCut, String positionInLineUpText) {
        player = basicPlayer;
        this.shirtNumber = shirtNumber;
        positionInLineUp = teamPositionNumber;
        this.minutesLeftPlayField = minutesLeftPlayField;
        this.minutesEnteredPlayFiled = minutesEnteredPlayFiled;
        this.numberOfGoals = numberOfGoals;
        // Derived once here: a count of 0 or less leaves hasGoals false, and a count of 2 makes it
        // true.
        hasGoals = numberOfGoals > 0;
        this.hasYellowCard = hasYellowCard;
        this.hasYellowRedCard = hasYellowRedCard;
        this.hasRedCard = hasRedCard;
        this.numberOfOwnGoals = numberOfOwnGoals;
        hasOwnGoals = numberOfOwnGoals > 0;
        this.xLineUpPosition = xLineUpPosition;
        this.yLineUpPosition = yLineUpPosition;
        isSubstitutionOut = substitutionType == SUBSTITUTION_OUT;
        isSubstitutePlayer = substitutionType == SUBSTITUTION_IN;
        this.positionInLineUpShortCut = positionInLineUpShortCut;
        this.positionInLineUpText = positionInLineUpText;
    }

    public boolean isStarterInfo() {
        return positionInLineUp == 14;
    }

    public boolean isGoalKeeper() {
        return positionInLineUp == 1;
    }

    public boolean isDefender() {
        return positionInLineUp == 2;
    }

    public boolean isMidfield() {
        return positionInLineUp == 3;
    }

    public boolean isForward() {
        return positionInLineUp == 4;
    }

    public boolean isSubstitutionPlayer() {
        return positionInLineUp == 5;
    }

    public boolean isCoach() {
        return positionInLineUp == 10;
    }

    public boolean isBelongsToEleven() {
        // Code 14 counts toward the eleven here, but getSortIndex gives it no role rank, so it
        // sorts with the unranked players.
        return isStarterInfo() || isGoalKeeper() || isDefender() || isMidfield() || isForward();
    }

    @Override
    public int compareTo(SoccerLineUpPlayer other) {
        // GK < DF < MF < FW < - other position or no position
        int result = getSortIndex().compareTo(other.getSortIndex());
        if (result != 0) {
            return result;
        }
        // Ties on role fall back to shirt number, so two defenders numbered 5 and 3 order as 3
        // then 5, and a forward numbered 2 still comes after both.
        return (Long.valueOf(shirtNumber)).compareTo(Long.valueOf(other.shirtNumber));
    }

    private Integer getSortIndex() {
        if (isGoalKeeper()) {
            return 0;
        }
        if (isDefender()) {
            return 1;
        }
        if (isMidfield()) {
            return 2;
        }
        if (isForward()) {
            return 3;
        }
        // Every code other than the four field roles, including the substitute, coach and code 14,
        // shares this last rank.
        return Integer.MAX_VALUE;
    }

    public boolean hasXYLineUpPositions() {
        // A value of -1 in either coordinate marks the player as having no pitch position.
        return !(xLineUpPosition == -1 || yLineUpPosition == -1);
    }
}

/*
 * One team's row in a league table: name, results by kind, goals, points, rank, phases and
 * per-team comments. Most values are public finals fixed in the constructor. Two flags arrive as
 * ints and become booleans. The array getters return an empty array in place of null.
 */
package daltefen.livefootball.domain.base.entities;

public class LeagueTableTeam {

    private final String teamName;

    public final int winnerAfterOverTime;
    public final int win;
    public final int winnerAfterPenalties;
    public final int rank;
    public final int played;
    public final int draws;
    public final int loses;
    public final int goalFor;
    public final int goalAgainst;
    public final int goalDifference;
    public final int points;
    public final boolean progress;
    public final int lostAfterOverTime;
    public final int lostAfterPenalties;
    public final int winInRegularTime;
    public final int lostInRegularTime;
    public final int pointsModifier;
    public final boolean belongsToNewGroup;
    private final int[] phases;
    public final double percentageOfWonGames;
    public final boolean hasPoints;
    private String[] additionalCommentsForTeam;

    private static final String[] emptyStringArray = new String[] {};

    public LeagueTableTeam(String teamName, int winnerAfterOverTime, int win, int winnerAfterPenalties, int rank, int played, int draws, int loses, int goalFor, int goalAgainst, int goalDifference, int points, int progress, int lostAfterOverTime, int lostAfterPenalties, int wonInRegularTime, int lostInRegularTime, int pointsModifier, int belongsToNewGroup, int[] phases, double percentageOfWonGames, boolean hasPoints, String[] additionalCommentsForTeam) {
        this.teamName = teamName;
        this.winnerAfterOverTime = winnerAfterOverTime;
        this.win = win;
        this.winnerAfterPenalties = winnerAfterPenalties;
        this.rank = rank;
        this.played = played;
        this.draws = draws;
        this.loses = loses;
        this.goalFor = goalFor;
        this.goalAgainst = goalAgainst;
        this.goalDifference = goalDifference;
        this.points = points;
        // Only exactly 1 gives true; 0, 2 or -1 all give false, and belongsToNewGroup below
        // follows the same rule.
        this.progress = progress == 1;
        this.lostAfterOverTime = lostAfterOverTime;
        this.lostAfterPenalties = lostAfterPenalties;
        // The parameter named wonInRegularTime fills the field named winInRegularTime.
        this.winInRegularTime = wonInRegularTime;
        this.lostInRegularTime = lostInRegularTime;
        this.pointsModifier = pointsModifier;
        this.belongsToNewGroup = belongsToNewGroup == 1;
        this.phases = phases;
        this.percentageOfWonGames = percentageOfWonGames;
        this.hasPoints = hasPoints;
        this.additionalCommentsForTeam = additionalCommentsForTeam;
    }
    
    /**
     * The name is returned as stored and may be null.
     */
    public String getTeamNameOrNull() {
        return teamName;
    }
    
    public int[] getPhases() {
        // A null array yields a new empty array on each call; a stored array is returned as is, so
        // changes made through it reach this object.
        return phases == null ? new int[] {} : phases;
    }
    
    public boolean hasPoints() {
        return hasPoints;
    }

    public String[] getAdditionalComments() {
        // One static empty array is shared by every instance; it has no elements, so it cannot be
        // changed.
        return additionalCommentsForTeam == null ? emptyStringArray : additionalCommentsForTeam;
    }

}

/*
 * Tennis match summary built on the shared BasicMatch, adding serve information, a singles or
 * doubles flag, points in the current game and the list of sets. The constructor starts the
 * strings and the set list as empty values. The string and list setters ignore null: match type
 * falls back to an empty string, and points and sets keep their previous value. Winner checks read
 * the shared whichTeamWon code, and notification keys come from the provider and match ids.
 */
package daltefen.livefootball.domain.base.entities.tennis;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.BasicMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;

import java.util.ArrayList;
import java.util.List;

public class TennisBasicMatch extends BasicMatch implements NotificationMatch{

    private boolean containsInformationOnServe;
    private boolean isDouble;
    private boolean isOnServeHome;

    private String typeOfMatch;
    private String homeGamePoints;
    private String awayGamePoints;
    private List<Set> sets;

    public TennisBasicMatch() {
        typeOfMatch = "";
        sets = new ArrayList<Set>();
        homeGamePoints = "";
        awayGamePoints = "";
    }

    /**
     * The detail view is also offered when commentaries are available, even if the base rule alone
     * says no.
     */
    @Override
    public boolean hasDetail() {
        return super.hasDetail() || isCommentariesAvailable();
    }

    public String getTypeOfMatch() {
        return typeOfMatch;
    }

    public String getHomePointInCurrentGame() {
        return homeGamePoints;
    }

    public String getAwayPointInCurrentGame() {
        return awayGamePoints;
    }

    public List<Set> getSets() {
        return sets;
    }

    public boolean containsInformationOnServe() {
        return containsInformationOnServe;
    }

    public void setContainsInformationOnServe(boolean containsInformationOnServe) {
        this.containsInformationOnServe = containsInformationOnServe;
    }

    public boolean isDouble() {
        return isDouble;
    }

    /**
     * Code 1 means home and 2 means away; any other code, such as 0, makes both winner checks
     * false.
     */
    public boolean isHomePlayerWinner() {
        return getWhichTeamWon() == 1;
    }

    public boolean isAwayPlayerWinner() {
        return getWhichTeamWon() == 2;
    }

    public boolean isOnServeHome() {
        return isOnServeHome;
    }

    public void setTypeOfMatch(final String typeOfMatch) {
        this.typeOfMatch = typeOfMatch == null ? "" : typeOfMatch;
    }

    /**
     * A null list keeps the current sets instead of clearing them; a non-null list is stored as
     * given.
     */
    public void setSets(final List<Set> sets) {
        this.sets = sets == null ? this.sets : sets;
    }

    /**
     * Null keeps the previous points, unlike setTypeOfMatch, which turns null into an empty
     * string.
     */
    public void setHomePointInCurrentGame(final String homePointInCurrentGame) {
        this.homeGamePoints = homePointInCurrentGame == null ? this.homeGamePoints
                : homePointInCurrentGame;
    }

    public void setAwayPointInCurrentGame(final String awayPointInCurrentGame) {
        this.awayGamePoints = awayPointInCurrentGame == null ? this.awayGamePoints
                : awayPointInCurrentGame;

    }

    public void setIsOnServeHome(boolean isOnServeHome) {
        this.isOnServeHome = isOnServeHome;
    }

    public void setIsDouble(boolean isDouble) {
        this.isDouble = isDouble;
    }

    /**
     * BasicMatchParser calls this on its template for every event, so each parsed event gets its
     * own fresh tennis match.
     */
    @Override
    public Match newInstance() {
        return new TennisBasicMatch();
    }

    /**
     * Provider id and match id are joined with a hyphen; provider 3 and match 1200 give "3-1200".
     */
    @Override
    public String getNotificationKey() {
        return getProviderId() + "-" + getMatchId();
    }

    @Override
    public String[] getNotificationKeys() {
        return getProviderIdWithMatchId();
    }

    @Override
    public int getSport() {
        return Sport.TENNIS;
    }
}

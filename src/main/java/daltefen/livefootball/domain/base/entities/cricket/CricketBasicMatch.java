/*
 * The basic cricket match extends the shared match model with cricket status texts, the batting
 * side, a day count and flags for which extra data exists. It reports the cricket sport and always
 * claims detail, and newInstance returns a fresh empty object of this class. Notification keys are
 * built from the provider and match ids. getDateTimeRange uses the match date and the day count to
 * produce a single day or a first-to-last-day range.
 */
package daltefen.livefootball.domain.base.entities.cricket;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;

import java.io.Serializable;

import org.joda.time.DateTime;

public class CricketBasicMatch extends AbstractMatch implements NotificationMatch, Serializable {

    private String longVersionOfMatchStatusOrNull;

    private String describeCurrentStatusOfMatch;

    private String descriptionOfType;

    private String orderOrPhase;

    private boolean hasInningsData;

    private boolean hasWicketsInfo;

    private boolean hasLineUpAvaliable;

    /**
     * isHomeTeamBat treats 1 as the home side, and isHomeOrAwayTeamBat also accepts 2; any other
     * value, including the default 0, matches neither.
     */
    private int whoIsOnTheBat;

    /**
     * Read only by getDateTimeRange; it stays 0 until the setter is called.
     */
    private int numberOfDays;

    @Override
    public int getSport() {
        return Sport.CRICKET;
    }

    @Override
    public Match newInstance() {
        return new CricketBasicMatch();
    }

    @Override
    public boolean hasDetail() {
        return true;
    }

    @Override
    public String getNotificationKey() {
        // Joins the provider id and the match id with a hyphen; provider 3 and match 42 give
        // "3-42".
        return getProviderId() + "-" + getMatchId();
    }

    @Override
    public String[] getNotificationKeys() {
        return getProviderIdWithMatchId();
    }

    public String getLongVersionOfMatchStatusOrNull() {
        return longVersionOfMatchStatusOrNull;
    }

    public String getDescribeCurrentStatusOfMatchOrNull() {
        return describeCurrentStatusOfMatch;
    }

    public String getDescriptionOfTypeOrEmpty() {
        // Null is turned into an empty string when read, unlike the two status getters above,
        // which return null as stored.
        return descriptionOfType == null ? "" : descriptionOfType;
    }

    public String getOrderOrPhaseOrEmpty() {
        return orderOrPhase == null ? "" : orderOrPhase;
    }

    public int getWhoIsOnTheBat() {
        return whoIsOnTheBat;
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public boolean isHomeTeamBat() {
        return whoIsOnTheBat == 1;
    }

    public boolean isHomeOrAwayTeamBat() {
        return whoIsOnTheBat == 1 || whoIsOnTheBat == 2;
    }

    public String getDateTimeRange() {
        // The first day is formatted once and reused in both branches.
        String firstDayMonthDayFormat = DateTimeModelsUtils.getMonthDayFormat(getMatchDate());
        // Converted to a DateTime only so plusDays can find the last day.
        DateTime firstDay = DateTimeModelsUtils.createDateTime(getMatchDate());
        if (numberOfDays == 1) {
            return firstDayMonthDayFormat;
        } else {
            // The last day is start plus days minus one; a five-day match starting on the 10th
            // ends on the 14th.
            return firstDayMonthDayFormat + " - " + DateTimeModelsUtils.getMonthDayFormat(firstDay.plusDays(numberOfDays - 1));
        }
    }

    public void setLongVersionOfMatchStatusOrNull(String longVersionOfMatchStatusOrNull) {
        this.longVersionOfMatchStatusOrNull = longVersionOfMatchStatusOrNull;
    }

    public void setDescribeCurrentStatusOfMatch(String describeCurrentStatusOfMatch) {
        this.describeCurrentStatusOfMatch = describeCurrentStatusOfMatch;
    }

    public void setDescriptionOfType(String descriptionOfType) {
        this.descriptionOfType = descriptionOfType;
    }

    public void setOrderOrPhase(String orderOrPhase) {
        this.orderOrPhase = orderOrPhase;
    }

    public void setWhoIsOnTheBat(int whoIsOnTheBat) {
        this.whoIsOnTheBat = whoIsOnTheBat;
    }

    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public boolean hasInningsData() {
        return hasInningsData;
    }

    public void setHasInningsData(boolean hasInningsData) {
        this.hasInningsData = hasInningsData;
    }

    public boolean hasWicketsInfo() {
        return hasWicketsInfo;
    }

    public void setHasWicketsInfo(boolean hasWicketsInfo) {
        this.hasWicketsInfo = hasWicketsInfo;
    }

    public boolean hasLineUpAvaliable() {
        return hasLineUpAvaliable;
    }

    public void setHasLineUpAvaliable(boolean hasLineUpAvaliable) {
        this.hasLineUpAvaliable = hasLineUpAvaliable;
    }
}

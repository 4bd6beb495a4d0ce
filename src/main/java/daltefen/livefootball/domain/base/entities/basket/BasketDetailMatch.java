/*
 * Extends the list-view basketball match with ten per-period score strings: one per side for each
 * quarter, plus extra time. Each score is stored as given, without parsing, and only plain setters
 * and getters touch it, so callers do their own formatting and comparing. newInstance is
 * overridden so that copies made through the Match interface keep this class. hasDetail adds the
 * match-info check to the parent's answer.
 */
package daltefen.livefootball.domain.base.entities.basket;

import daltefen.livefootball.domain.base.entities.Match;

/**
 * Basketball match with its quarter and extra-time scores. A score never set reads back as null.
 * Two-period matches keep their halves in the first two quarters.
 */
public class BasketDetailMatch extends BasketBasicMatch {

    /**
     * Scores are strings, so a period with no score stays null, unlike the parent's int aggregate
     * scores, which default to 0.
     */
    private String homeFirstQuarter;
    private String awayFirstQuarter;
    private String homeSecondQuarter;
    private String awaySecondQuarter;
    private String homeThirdQuarter;
    private String awayThirdQuarter;
    private String homeFourthQuarter;
    private String awayFourthQuarter;
    /**
     * Extra time is held as one value per side, not one per extra period.
     */
    private String homeExtraTime;
    private String awayExtraTime;

    @Override
    public Match newInstance() {
        return new BasketDetailMatch();
    }

    @Override
    public boolean hasDetail() {
        // True when either the parent reports detail or hasMatchInfoDetail does. The quarter
        // fields are not consulted here, so setting a quarter score alone does not make the match
        // count as detailed.
        return super.hasDetail() || hasMatchInfoDetail();
    }

    public void setHomeFirstQuarter(String homeFirstQuarter) {
        this.homeFirstQuarter = homeFirstQuarter;
    }

    public void setAwayFirstQuarter(String awayFirstQuarter) {
        this.awayFirstQuarter = awayFirstQuarter;
    }

    public void setHomeSecondQuarter(String homeSecondQuarter) {
        this.homeSecondQuarter = homeSecondQuarter;
    }

    public void setAwaySecondQuarter(String awaySecondQuarter) {
        this.awaySecondQuarter = awaySecondQuarter;
    }

    public void setHomeThirdQuarter(String homeThirdQuarter) {
        this.homeThirdQuarter = homeThirdQuarter;
    }

    public void setAwayThirdQuarter(String awayThirdQuarter) {
        this.awayThirdQuarter = awayThirdQuarter;
    }

    public void setHomeFourthQuarter(String homeFourthQuarter) {
        this.homeFourthQuarter = homeFourthQuarter;
    }

    public void setAwayFourthQuarter(String awayFourthQuarter) {
        this.awayFourthQuarter = awayFourthQuarter;
    }

    public void setHomeExtraTime(String homeExtraTime) {
        this.homeExtraTime = homeExtraTime;
    }

    public void setAwayExtraTime(String awayExtraTime) {
        this.awayExtraTime = awayExtraTime;
    }

    public String getHomeFirstQuarterOrNull() {
        return homeFirstQuarter;
    }

    public String getAwayFirstQuarterOrNull() {
        return awayFirstQuarter;
    }

    public String getHomeSecondQuarterOrNull() {
        return homeSecondQuarter;
    }

    public String getAwaySecondQuarterOrNull() {
        return awaySecondQuarter;
    }

    public String getHomeThirdQuarterOrNull() {
        return homeThirdQuarter;
    }

    public String getAwayThirdQuarterOrNull() {
        return awayThirdQuarter;
    }

    public String getHomeFourthQuarterOrNull() {
        return homeFourthQuarter;
    }

    public String getAwayFourthQuarterOrNull() {
        return awayFourthQuarter;
    }

    public String getHomeExtraTimeOrNull() {
        return homeExtraTime;
    }

    public String getAwayExtraTimeOrNull() {
        return awayExtraTime;
    }
}

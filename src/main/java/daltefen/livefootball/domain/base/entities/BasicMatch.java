/*
 * Plain match entity that stores provider, status, competition, participant, score and timing data
 * and answers the Match contract from those fields. Text setters turn null into "", and
 * participant and score setters ignore null, so those fields stay non-null from construction on.
 * One overall status number drives all the isNotStarted, isProgress, isFinished, isPostponed and
 * isInterrupted checks. The match date is a number whose digits follow yyyyMMddHHmmss, which
 * getUtcStartDateTime parses. Provider-specific id pairs let a match be matched against another
 * provider's ids.
 */
package daltefen.livefootball.domain.base.entities;

import daltefen.livefootball.domain.utils.DateTimeModelsUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BasicMatch implements Match {

    /**
     * Read by the status checks: 0 not started, 1 in progress, 2 finished, 4 postponed, 6
     * interrupted; any other value makes all five checks false.
     */
    private long overallStatusOfMatch;
    private int providerId;
    private int statusId;
    private String category = "";
    private String stage = "";
    private String countryName = "";
    private String leagueName = "";
    private long wichTeamWon;
    private String matchStatus = "";
    /**
     * Expected to hold 14 digits in yyyyMMddHHmmss form, since getUtcStartDateTime parses its
     * decimal text with that pattern.
     */
    private long matchDate;
    private boolean canRegisterNotification;
    /**
     * Both participants and both scores start as empty-named placeholders, and their setters keep
     * the old value on null, so the getters never return null.
     */
    private Participant homeParticipant = new BasicParticipant("");
    private Participant awayParticipant = new BasicParticipant("");
    private long matchId;
    private boolean commentariesAreAvailable;
    private boolean statisticsAreAvailable;
    private Score homeScore = new BasicScore("");
    private Score awayScore = new BasicScore("");

    private boolean hasDetail;
    private boolean isCoveredLive;
    private boolean isCup;
    private long stageId;
    private boolean isHidden;
    private boolean isMatchTwoDaysOld;
    /**
     * May stay null; both lookups below treat null as "no ids".
     */
    private ProviderSpecificID[] providerSpecificIDS;

    /**
     * 1 means home advances and 2 means away advances; any other value, including the default 0,
     * means neither.
     */
    private int advancingToNextRound;

    @Override public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    @Override public int getProviderId() {
        return providerId;
    }

    @Override public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus == null ? "" : matchStatus;
    }

    @Override public String getMatchStatus() {
        return matchStatus;
    }

    @Override public void setOverallStatusOfMatch(long overallStatusOfMatch) {
        this.overallStatusOfMatch = overallStatusOfMatch;
    }

    @Override public long getOverallStatusOfMatch() {
        return overallStatusOfMatch;
    }

    @Override public boolean isNotStarted() {
        return overallStatusOfMatch == 0L;
    }

    @Override public boolean isProgress() {
        return overallStatusOfMatch == 1L;
    }

    @Override public boolean isFinished() {
        return overallStatusOfMatch == 2L;
    }

    @Override public boolean isPostponed() {
        return overallStatusOfMatch == 4L;
    }

    @Override public boolean isInterrupted() {
        return overallStatusOfMatch == 6L;
    }

    @Override public void setIsCoveredLive(boolean isCoveredLive) {
        this.isCoveredLive = isCoveredLive;
    }

    @Override public boolean isCoveredLive() {
        return isCoveredLive;
    }

    @Override public Score getHomeScore() {
        return homeScore;
    }

    @Override public Score getAwayScore() {
        return awayScore;
    }

    @Override public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    @Override public boolean hasDetail() {
        return hasDetail;
    }

    @Override public String getStartTime() {
        // Formatting is left to DateTimeModelsUtils, which receives the raw match date number.
        return DateTimeModelsUtils.getStartTime(matchDate);
    }

    @Override public Match newInstance() {
        // Returns a blank BasicMatch; no state is carried over.
        return new BasicMatch();
    }

    @Override public void setMatchStatusId(int statusId) {
        this.statusId = statusId;
    }

    @Override public int getMatchStatusId() {
        return statusId;
    }

    @Override public void setCanRegisterNotification(boolean canRegisterNotification) {
        this.canRegisterNotification = canRegisterNotification;
    }

    @Override public boolean canRegisterNotification() {
        return canRegisterNotification;
    }

    @Override public void setWhichTeamWon(long wichTeamWon) {
        this.wichTeamWon = wichTeamWon;
    }

    @Override public long getWhichTeamWon() {
        return wichTeamWon;
    }

    /**
     * Parses the match date digits as a time in the JVM's default zone and prints the same instant
     * in UTC with the same pattern. For example, in a UTC+2 default zone a value ending in 140000
     * comes back ending in 120000.
     */
    @Override public long getUtcStartDateTime(){
        long startTime;
        String format = "yyyyMMddHHmmss";
        DateTimeFormatter dtf = DateTimeFormat.forPattern(format);

        try {
            DateTime dateTime = dtf.parseDateTime(String.valueOf(matchDate)).toDateTime(DateTimeZone.UTC);
            startTime = Long.parseLong(dtf.withZoneUTC().print(dateTime.getMillis()));
        } catch (Exception e){
            e.printStackTrace();
            DateTime currenttime = new DateTime();
            DateTime utcDateTime = currenttime.toDateTime(DateTimeZone.UTC);
            startTime = Long.parseLong(dtf.withZoneUTC().print(utcDateTime.getMillis()));
        }
        return startTime;
    }

    @Override public void setMatchDate(long matchDate) {
        this.matchDate = matchDate;
    }

    @Override public long getMatchDate() {
        return matchDate;
    }

    @Override public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    @Override public long getMatchId() {
        return matchId;
    }

    @Override public void setCategory(String category) {
        this.category = category == null ? "" : category;
    }

    @Override public String getCategory() {
        return category;
    }

    @Override public void setStage(String stage) {
        this.stage = stage == null ? "" : stage;
    }

    @Override public String getStage() {
        return stage;
    }

    @Override public void setCountryName(String countryName) {
        this.countryName = countryName == null ? "" : countryName;
    }

    @Override public String getCountryName() {
        return countryName;
    }

    @Override public void setLeagueName(String leagueName) {
        this.leagueName = leagueName == null ? "" : leagueName;
    }

    @Override public String getLeagueName() {
        return leagueName;
    }

    @Override public void setCommentariesAreAvailable(boolean commentariesAreAvailable) {
        this.commentariesAreAvailable = commentariesAreAvailable;
    }

    @Override public boolean isCommentariesAvailable() {
        return commentariesAreAvailable;
    }

    @Override public void setStatisticsAreAvailable(boolean statisticsAreAvailable) {
        this.statisticsAreAvailable = statisticsAreAvailable;
    }

    @Override public boolean isStatisticAvailable() {
        return statisticsAreAvailable;
    }

    @Override public void setHomeScore(Score score) {
        // A null score keeps the previous one rather than clearing it.
        this.homeScore = score == null ? this.homeScore : score;
    }

    @Override public void setAwayScore(Score score) {
        this.awayScore = score == null ? this.awayScore : score;
    }

    @Override public Participant getHomeParticipant() {
        return homeParticipant;
    }

    @Override public void setHomeParticipant(Participant participant) {
        this.homeParticipant = participant == null ? this.homeParticipant : participant;
    }

    @Override public Participant getAwayParticipant() {
        return awayParticipant;
    }

    @Override public void setAwayParticipant(Participant participant) {
        this.awayParticipant = participant == null ? this.awayParticipant : participant;
    }

    @Override public void setIsCupMatch(boolean isCup) {
        this.isCup = isCup;
    }

    @Override public boolean isCupMatch() {
        return isCup;
    }

    @Override public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    @Override public long getStageId() {
        return stageId;
    }

    @Override public boolean isHidden() {
        return isHidden;
    }

    @Override public void setIsHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    @Override public boolean isMatchToOldForRegisterNotification() {
        // No date arithmetic happens here; the flag is whatever the setter last stored.
        return isMatchTwoDaysOld;
    }

    @Override public void setIsMatchToOldForRegisterNotification(boolean isMatchTwoDaysOld) {
        this.isMatchTwoDaysOld = isMatchTwoDaysOld;
    }

    /**
     * Returns true at the first non-null entry whose isSame accepts the pair; null entries are
     * skipped, and a null array gives false.
     */
    @Override public boolean hasProviderSpecificId(int providerId, long matchId) {
        if (providerSpecificIDS == null) {
            return false;
        }

        for (ProviderSpecificID id : providerSpecificIDS) {
            if(id != null && id.isSame(providerId, matchId)) {
                return true;
            }
        }
        return false;
    }

    @Override public void setProviderSpecificIds(ProviderSpecificID[] ids) {
        this.providerSpecificIDS = ids;
    }

    @Override public boolean isHomeAdvancingToNextRound() {
        return advancingToNextRound == 1;
    }

    @Override public boolean isAwayAdvancingToNextRound() {
        return advancingToNextRound == 2;
    }

    @Override public void setAdvancingToNextRound(int advancingToNextRound) {
        this.advancingToNextRound = advancingToNextRound;
    }


    /**
     * Builds one "providerID-matchID" string per entry, in array order, e.g. ids 3 and 100 give
     * "3-100". A null entry becomes "" so that positions stay aligned with the source array.
     */
    protected String[] getProviderIdWithMatchId() {
        if (providerSpecificIDS == null) {
            return new String[0];
        }

        String[] ids = new String[providerSpecificIDS.length];
        for (int i = 0, length = providerSpecificIDS.length; i < length; i++) {
            ProviderSpecificID id = providerSpecificIDS[i];
            if(id != null) {
                ids[i] = id.providerID + "-" + id.matchID;
            } else {
                ids[i] = "";
            }
        }
        return ids;
    }

}

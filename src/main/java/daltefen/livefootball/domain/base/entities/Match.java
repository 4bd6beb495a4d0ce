/*
 * Contract for a match: id, start time and date, status as text and as a numeric id, home and away
 * scores, league, country and stage, provider ids, and flags for cup, notifications, visibility,
 * live coverage, statistics and commentaries. Code compares the numeric status id with the
 * constants declared here; for example, SoccerTimePeriod uses them to decide which period headers
 * show. The home and away sides come from the extended participant contract.
 */
package daltefen.livefootball.domain.base.entities;

public interface Match extends ParticipantsMatch {

    /**
     * getMatchStatusId() is compared against these ids. They are not sequential: for example, a
     * penalty finish is 13 while waiting for penalties is 20.
     */
    int MATCH_STATUS_ID_NOT_STARTED = 1;
    int MATCH_STATUS_ID_FIRST_HALF = 2;
    int MATCH_STATUS_ID_SECOND_HALF = 3;
    int MATCH_STATUS_ID_FINISHED = 6;
    int MATCH_STATUS_ID_HALF_TIME = 10;
    int MATCH_STATUS_ID_FINISHED_AFTER_EXTRA_TIME = 11;
    /**
     * The constants are not declared in numeric order, so compare status ids for equality only and
     * do not rely on their order.
     */
    int MATCH_STATUS_ID_WAITING_FOR_PENALTY = 20;
    int MATCH_STATUS_ID_FINISHED_AFTER_PENALTY = 13;

    long getMatchId();

    void setMatchId(long matchId);

    long getUtcStartDateTime();

    void setMatchStatus(String matchStatus);

    long getWhichTeamWon();

    void setMatchDate(long matchDate);

    long getMatchDate();

    Score getHomeScore();

    Score getAwayScore();

    void setIsCupMatch(boolean isCup);

    boolean isCupMatch();

    void setStageId(long stageId);

    long getStageId();

    void setHomeScore(Score score);

    void setAwayScore(Score score);

    void setWhichTeamWon(long whichTeamWon);

    void setOverallStatusOfMatch(long overallStatusOfMatch);

    void setLeagueName(String leagueName);

    void setCountryName(String countryName);

    void setProviderId(int provider);

    void setProviderSpecificIds(ProviderSpecificID[] array);

    void setIsCoveredLive(boolean isCoveredLive);

    void setStatisticsAreAvailable(boolean areAvailable);

    void setMatchStatusId(int id);

    void setCategory(String category);

    void setIsMatchToOldForRegisterNotification(boolean hasPassedNotificationOffsetTime);

    void setCommentariesAreAvailable(boolean areAvailable);

    void setIsHidden(boolean hidden);

    void setAdvancingToNextRound(int homeTeamOrAwayTeamWon);

    void setCanRegisterNotification(boolean canRegisterNotification);

    void setHasDetail(boolean hasDetail);

    boolean hasDetail();

    /**
     * Implementations can check a provider and match id pair against the array set through
     * setProviderSpecificIds, for example with ProviderSpecificID.isSame.
     */
    boolean hasProviderSpecificId(int providerId, long matchId);

    /**
     * Returns a new Match; whether fields are carried over is left to the implementation.
     */
    Match newInstance();

    boolean canRegisterNotification();

    boolean isInterrupted();

    boolean isHidden();

    boolean isHomeAdvancingToNextRound();

    boolean isAwayAdvancingToNextRound();

    String getCountryName();

    String getLeagueName();

    int getMatchStatusId();

    String getCategory();

    boolean isStatisticAvailable();

    boolean isFinished();

    boolean isMatchToOldForRegisterNotification();

    boolean isProgress();

    long getOverallStatusOfMatch();

    boolean isCoveredLive();

    int getProviderId();

    String getStartTime();

    String getMatchStatus();

    String getStage();

    void setStage(String stage);

    boolean isNotStarted();

    boolean isPostponed();

    boolean isCommentariesAvailable();
}

/*
 * Builds one Match from one event's JSON object. The Match passed to the constructor is a
 * template, and its newInstance() supplies the fresh object that each call fills. A field is set
 * only when its key is present, and participants and score are handed to the pluggable
 * ParticipantsParser and ScoreParser, which fill the same match. The last match date and its age
 * result are cached across calls, and the age is measured against a moment fixed at construction.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.ProviderSpecificID;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;
import daltefen.livefootball.domain.utils.MatchInfoUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BasicMatchParser implements MatchDecorator {

    private final String OVERAL_STATUS_JSON_KEY = "Epr";
    private final String WHICH_TEAM_WON = "Ewt";
    private final String MATCH_DATE_JSON_KEY = "Esd";
    private final String MATCH_ID_JSON_KEY = "ID";
    private final String MATCH_STATUS_JSON_KEY = "Eps";
    private final String PROVIDER_ID_JSON_KEY = "P";
    private final String MATCH_STATUS_ID_JSON_KEY = "Esid";
    private final String MATCH_INFO_PROPERTIES_JSON_KEY = "EO";
    private final String MATCH_IS_HIDDEN_JSON_KEY = "Ehid";
    private final String MATCH_IDS_JSON_KEY = "IDs";
    private final String IS_ID_DEFAULT = "d";
    private final String MATCH_ADVANCING_TO_NEXT_ROUND_JSON_KEY = "Awt";

    /**
     * Captured once in UTC when the parser is built, so a long-lived parser measures match age
     * against that moment and not the current clock.
     */
    private final DateTime today = new DateTime(DateTimeZone.UTC);

    /**
     * Cache of the previous call's date and its two-days-old result; it starts at 0 and false.
     */
    private long lastMatchDate;
    private boolean isMatchTwoDaysOld;

    private final ParticipantsParser participantsParser;
    private final ScoreParser scoreParser;
    private Match match;

    /**
     * This constructor and the next three only differ in which parsers are plugged in; missing
     * ones default to the basic participant and score parsers.
     */
    public BasicMatchParser(final Match match) {
        this.participantsParser = new BasicParticipantsParser();
        this.scoreParser = new BasicScoreParser();
        this.match = match;
    }

    public BasicMatchParser(Match match, ParticipantsParser participantsParser) {
        this.participantsParser = participantsParser;
        this.scoreParser = new BasicScoreParser();
        this.match = match;
    }

    public BasicMatchParser(Match match, ParticipantsParser participantsParser, ScoreParser scoreParser) {
        this.participantsParser = participantsParser;
        this.scoreParser = scoreParser;
        this.match = match;
    }

    public BasicMatchParser(final Match match, final ScoreParser scoreParser) {
        this.match = match;
        this.scoreParser = scoreParser;
        this.participantsParser = new BasicParticipantsParser();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Match createMatch(final JSONObject data) {
        // With no data or no template, the template itself, possibly null, is returned and no new
        // instance is made.
        if (data == null || match == null) {
            return match;
        }

        // The template is replaced by the new instance, so the next call's newInstance runs on it
        // and the concrete type carries over.
        match = match.newInstance();

        if (data.containsKey(MATCH_STATUS_JSON_KEY)) {
            match.setMatchStatus((String) data.get(MATCH_STATUS_JSON_KEY));
        }

        // Each IDs entry becomes a ProviderSpecificID at the same index, and entries lacking P or
        // ID leave a null slot. An entry flagged as default also sets the match's main provider
        // and match id; if several are flagged, the last one wins.
        if (data.containsKey(MATCH_IDS_JSON_KEY)) {
            JSONArray providerInformation = (JSONArray) data.get(MATCH_IDS_JSON_KEY);
            int length = providerInformation.size();
            ProviderSpecificID[] providerSpecificIds = new ProviderSpecificID[length];

            for (int i = 0; i < length; i++) {
                JSONObject providerInfo = (JSONObject) providerInformation.get(i);
                if (providerInfo.containsKey(PROVIDER_ID_JSON_KEY) && providerInfo.containsKey(MATCH_ID_JSON_KEY)) {
                    Number providerId = (Number) providerInfo.get(PROVIDER_ID_JSON_KEY);
                    Number matchId = (Number) providerInfo.get(MATCH_ID_JSON_KEY);

                    boolean isDefault = false;
                    if (providerInfo.containsKey(IS_ID_DEFAULT)) {
                        // Only the value 1 marks the default; 0 or 2 do not.
                        isDefault = ((Number) providerInfo.get(IS_ID_DEFAULT)).intValue() == 1;

                        if (isDefault) {
                            match.setProviderId(providerId.intValue());
                            match.setMatchId(matchId.longValue());
                        }
                    }

                    providerSpecificIds[i] = new ProviderSpecificID(providerId.intValue(), matchId.longValue(),
                            isDefault);
                }
            }

            match.setProviderSpecificIds(providerSpecificIds);
        }

        if (data.containsKey(MATCH_DATE_JSON_KEY)) {
            Long matchDate = (Long) data.get(MATCH_DATE_JSON_KEY);

            match.setMatchDate(matchDate);

            // Recomputed only when the date differs from the previous call's date.
            // Days.daysBetween counts whole days: a match 47 hours before construction gives 1 and
            // false, and one 48 hours before gives 2 and true.
            if (lastMatchDate != matchDate) {
                isMatchTwoDaysOld = Days.daysBetween(DateTimeModelsUtils.getUTCDateTime(matchDate), today).getDays() >= 2;
                lastMatchDate = matchDate;
            }
            match.setIsMatchToOldForRegisterNotification(isMatchTwoDaysOld);
        }

        if (data.containsKey(WHICH_TEAM_WON)) {
            match.setWhichTeamWon((Long) data.get(WHICH_TEAM_WON));
        }

        if (data.containsKey(OVERAL_STATUS_JSON_KEY)) {
            match.setOverallStatusOfMatch((Long) data.get(OVERAL_STATUS_JSON_KEY));
        }

        // Status, ids, date, winner and overall status are already on the match when the
        // participant and score parsers run.
        if (participantsParser != null) {
            participantsParser.createParticipants(data, match);
        }

        if (scoreParser != null) {
            scoreParser.createScore(data, match);
        }

        if (data.containsKey(MATCH_STATUS_ID_JSON_KEY)) {
            Number maybeMatchStatusId = (Number) data.get(MATCH_STATUS_ID_JSON_KEY);
            match.setMatchStatusId(maybeMatchStatusId.intValue());
        }

        // One number feeds four flags, each read from it by MatchInfoUtils.
        if (data.containsKey(MATCH_INFO_PROPERTIES_JSON_KEY)) {
            long matchInfoProperties = ((Number) data.get(MATCH_INFO_PROPERTIES_JSON_KEY)).longValue();

            match.setIsCoveredLive(MatchInfoUtils.isCoveredLive(matchInfoProperties));
            match.setStatisticsAreAvailable(MatchInfoUtils.hasStatistics(matchInfoProperties));
            match.setCanRegisterNotification(MatchInfoUtils.areNotificationsEnabled(matchInfoProperties));
            match.setCommentariesAreAvailable(MatchInfoUtils.hasCommentaries(matchInfoProperties));
        }

        if (data.containsKey(MATCH_IS_HIDDEN_JSON_KEY)) {
            // The match is hidden only when the value is exactly 1.
            match.setIsHidden(isTrue((Long) data.get(MATCH_IS_HIDDEN_JSON_KEY)));
        }

        if (data.containsKey(MATCH_ADVANCING_TO_NEXT_ROUND_JSON_KEY)) {
            Number value = (Number) data.get(MATCH_ADVANCING_TO_NEXT_ROUND_JSON_KEY);
            match.setAdvancingToNextRound(value.intValue());
        }

        return match;
    }

    /**
     * Only 1 counts as true; 0 and 2 are both false.
     */
    protected final boolean isTrue(final long value) {
        return value == 1;
    }
}

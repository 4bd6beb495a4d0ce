/*
 * Turns one stage's JSON into fixture headers grouped by day. createFixtures first copies the
 * stage-level values (stage, country, league, country code, cup flag, stage id) into instance
 * fields. It then builds each Match from the "Events" array through the MatchDecorator, stamps
 * those values onto it and files it under a header for its day. createNewMatchHeader reads the
 * same fields, so they must be set before any event is handled, and a shared instance holds only
 * the values of its latest call.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FixturesParser {
    private final MatchDecorator matchDecorator;
    private final String STAGE_NAME_JSON_KEY = "Scd";
    private final String COUNTRY_NAME_JSON_KEY = "Cnm";
    private final String LEAGUE_NAME_JSON_KEY = "Snm";
    private final String COUNTRY_CODE_JSON_KEY = "Ccd";
    private final String EVENTS_JSON_KEY = "Events";
    private final String IS_CUP_JSON_KEY = "Scu";
    private final String STAGE_ID_JSON_KEY = "Sid2";
    private String stageName;
    private String countryName;
    private String leagueName;
    private String countryCode;
    private boolean isCup;
    private long stageId;

    public FixturesParser(MatchDecorator decorator) {
        this.matchDecorator = decorator;
    }

    public List<MatchHeader> createFixtures(final JSONObject data) {
        stageName = (String) data.get(STAGE_NAME_JSON_KEY);
        countryName = (String) data.get(COUNTRY_NAME_JSON_KEY);
        leagueName = (String) data.get(LEAGUE_NAME_JSON_KEY);
        countryCode = (String) data.get(COUNTRY_CODE_JSON_KEY);
        // The cup flag is true for any non-zero number and false when the key is absent.
        isCup = data.containsKey(IS_CUP_JSON_KEY) && ((Number) data.get(IS_CUP_JSON_KEY)).intValue() != 0;
        // The stage id is truncated to int before being widened to long, and it defaults to 0 when
        // absent.
        stageId = data.containsKey(STAGE_ID_JSON_KEY) ? ((Number) data.get(STAGE_ID_JSON_KEY)).intValue() : 0L;
        final List<MatchHeader> fixturesList = new ArrayList<MatchHeader>();
        // Insertion order is kept, so headers come out in the order each day is first met among
        // the events, not sorted by date.
        final Map<Long, MatchHeader> matchHeadersByDayMonthTimestamp = new LinkedHashMap<Long, MatchHeader>();
        if (data != null) {
            matchHeadersByDayMonthTimestamp.clear();
            final JSONArray eventsJsonArray = (JSONArray) data.get(EVENTS_JSON_KEY);
            final int size = eventsJsonArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject eventJsonObject = (JSONObject) eventsJsonArray.get(i);
                Match thisMatch = matchDecorator.createMatch(eventJsonObject);

                //Important setting below
                thisMatch.setStage(stageName);
                thisMatch.setCountryName(countryName);
                thisMatch.setLeagueName(leagueName);
                thisMatch.setCategory(countryCode);
                thisMatch.setIsCupMatch(isCup);
                thisMatch.setStageId(stageId);

                addMatchToHeader(matchHeadersByDayMonthTimestamp, thisMatch);
            }
        }
        // The result is a new ArrayList, so the caller can change it without touching the map.
        fixturesList.addAll(matchHeadersByDayMonthTimestamp.values());
        return fixturesList;
    }

    public int getNumberOfParticipants(final JSONObject data) {
        // Does not depend on createFixtures or its fields; a present value is truncated to int,
        // and an absent key gives 20.
        return data.containsKey("Spps") ? ((Number) data.get("Spps")).intValue() : 20;
    }

    private void addMatchToHeader(final Map<Long, MatchHeader> matchHeadersByDayMonthTimestamp,
                                  final Match match) {
        // Matches whose dates give the same value from DateTimeModelsUtils.getYearMonthDayDateTime
        // share one header; the first such match creates it, and later ones are appended.
        long dayMonthTimestamp = DateTimeModelsUtils.getYearMonthDayDateTime(match.getMatchDate());
        if (matchHeadersByDayMonthTimestamp.containsKey(dayMonthTimestamp)) {
            MatchHeader matchHeader = matchHeadersByDayMonthTimestamp.get(dayMonthTimestamp);
            matchHeader.addMatch(match);
        } else {
           matchHeadersByDayMonthTimestamp.put(dayMonthTimestamp, createNewMatchHeader(match));
        }
    }

    private MatchHeader createNewMatchHeader(final Match match) {
        MatchHeader matchHeader = new MatchHeader();
        matchHeader.setStage(stageName);
        matchHeader.setCountryName(countryName);
        matchHeader.setLeagueName(leagueName);
        matchHeader.setCountryCode(countryCode);
        matchHeader.setDayMonthText(getDayMonth(match.getMatchDate()));
        // The header's date comes from the first match of that day, so it depends on the order of
        // the events.
        matchHeader.setMatchDateLong(match.getMatchDate());
        matchHeader.addMatch(match);
        matchHeader.setCanShowHeader(false);
        matchHeader.setIsCup(isCup);
        matchHeader.setStageId(stageId);
        return matchHeader;
    }

    private String getDayMonth(long date) {
        return DateTimeModelsUtils.getNiceDateTimeStartMatch(date);
    }

}

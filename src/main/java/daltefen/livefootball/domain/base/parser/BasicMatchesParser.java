/*
 * Turns a JSON array of stages into a flat list of MatchHeader groups. For each stage that has all
 * required keys, every event is parsed by the MatchDecorator, given the stage's data, and grouped
 * by calendar day into headers kept in first-seen order. The per-stage map is cleared on each
 * pass, so headers never merge across stages. When addJustLiveMatches is set, only matches whose
 * isProgress is true are grouped. A flag passed through addMatchToHeader decides which day headers
 * of a stage may be shown.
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

public class BasicMatchesParser {

    private final String STAGE_NAME_JSON_KEY = "Scd";
    private final String COUNTRY_NAME_JSON_KEY = "Cnm";
    private final String LEAGUE_NAME_JSON_KEY = "Snm";
    private final String COUNTRY_CODE_JSON_KEY = "Ccd";
    private final String EVENTS_JSON_KEY = "Events";
    private final String IS_CUP_JSON_KEY = "Scu";
    private final String STAGE_ID_JSON_KEY = "Sid2";

    private final MatchDecorator matchDecorator;
    /**
     * When true, matches that are not in progress are still parsed but left out of every header.
     */
    private final boolean addJustLiveMatches;

    public BasicMatchesParser(MatchDecorator decorator, boolean addJustLiveMatches) {
        this.matchDecorator = decorator;
        this.addJustLiveMatches = addJustLiveMatches;
    }

    @SuppressWarnings("unchecked")
    public List<MatchHeader> createStages(final JSONArray data) {
        List<MatchHeader> headers = new ArrayList<MatchHeader>();
        // LinkedHashMap keeps days in the order first seen, which becomes the output order within
        // a stage.
        Map<Long, MatchHeader> headers_temp = new LinkedHashMap<Long, MatchHeader>();

        JSONObject stage;

        boolean dayCanBeShown;

        if (data != null) {
            for (int j = 0, length = data.size(); j < length; j++) {
                // Visibility starts over for every stage.
                dayCanBeShown = true;
                stage = (JSONObject) data.get(j);

                headers_temp.clear();

                // A stage missing any required key adds nothing, and the clear above ensures no
                // headers from the previous stage are added again.
                if (!hasCompleteStageInformation(stage)) {
                    // Nothing to do here, stage doesn't contain any information
                    // we can use.
                } else {
                    String stageName = (String) stage.get(STAGE_NAME_JSON_KEY);
                    String countryName = (String) stage.get(COUNTRY_NAME_JSON_KEY);
                    String leagueName = (String) stage.get(LEAGUE_NAME_JSON_KEY);
                    String countryCode = (String) stage.get(COUNTRY_CODE_JSON_KEY);
                    boolean isCupMatch = false;
                    long stageId = 0;

                    // Any nonzero value marks a cup; an absent key means not a cup.
                    if (stage.containsKey(IS_CUP_JSON_KEY)
                            && ((Number) stage.get(IS_CUP_JSON_KEY)).intValue() != 0) {
                        isCupMatch = true;
                    }

                    // The stage id stays 0 when the key is absent.
                    if (stage.containsKey(STAGE_ID_JSON_KEY)) {
                        Number maybeStageId = (Number) stage.get(STAGE_ID_JSON_KEY);
                        stageId = maybeStageId.longValue();
                    }

                    JSONArray events = (JSONArray) stage.get(EVENTS_JSON_KEY);

                    for (int i = 0, size = events.size(); i < size; i++) {
                        // Stage data is set on every parsed match, including those the live filter
                        // later drops.
                        Match match = matchDecorator.createMatch((JSONObject) events.get(i));

                        match.setStage(stageName);
                        match.setCountryName(countryName);
                        match.setLeagueName(leagueName);
                        match.setCategory(countryCode);
                        match.setStageId(stageId);

                        if (addJustLiveMatches) {
                            if (match.isProgress()) {
                                dayCanBeShown = addMatchToHeader(headers_temp, stageName, countryName, leagueName,
                                        countryCode, dayCanBeShown, match, isCupMatch, stageId);
                            }
                        } else {
                            dayCanBeShown = addMatchToHeader(headers_temp, stageName, countryName, leagueName,
                                    countryCode, dayCanBeShown, match, isCupMatch, stageId);
                        }
                    }
                }

                headers.addAll(headers_temp.values());
            }
        }

        return headers;
    }

    /**
     * Adds the match to the header for its day, or creates a header from the stage data and this
     * match's date. While the flag is true, each new day header is marked showable, and the first
     * new header whose opening match is not hidden turns the flag off. For example, with days A
     * (first match hidden), B (first match visible) and C, A and B are showable and C is not.
     * Adding a match to an existing header never changes the flag.
     */
    private boolean addMatchToHeader(Map<Long, MatchHeader> headers_temp, String stageName, String countryName,
                                     String leagueName, String countryCode, boolean dayCanBeShown, Match match, boolean isCupMatch,
                                     long stageId) {
        // Matches at different times on the same day share this key and so share one header.
        long calendarYearMonthDay = DateTimeModelsUtils.getYearMonthDayDateTime(match.getMatchDate());
        match.setIsCupMatch(isCupMatch);

        if (headers_temp.containsKey(calendarYearMonthDay)) {
            headers_temp.get(calendarYearMonthDay).addMatch(match);
        } else {
            MatchHeader header = new MatchHeader();
            header.setStage(stageName);
            header.setCountryName(countryName);
            header.setLeagueName(leagueName);
            header.setCountryCode(countryCode);
            header.setDayMonthText(getDayMonth(match.getMatchDate()));
            header.setMatchDateLong(match.getMatchDate());
            header.setIsCup(isCupMatch);
            header.addMatch(match);
            header.setStageId(stageId);

            if (dayCanBeShown) {
                header.setCanShowHeader(true);
                if (!match.isHidden()) {
                    dayCanBeShown = false;
                }
            } else {
                header.setCanShowHeader(false);
            }

            headers_temp.put(calendarYearMonthDay, header);
        }
        return dayCanBeShown;
    }

    private boolean hasCompleteStageInformation(JSONObject stage) {
        return stage.containsKey(STAGE_NAME_JSON_KEY)
                && stage.containsKey(COUNTRY_NAME_JSON_KEY)
                && stage.containsKey(LEAGUE_NAME_JSON_KEY)
                && stage.containsKey(COUNTRY_CODE_JSON_KEY)
                && stage.containsKey(EVENTS_JSON_KEY);
    }

    private String getDayMonth(long matchDate) {
        return DateTimeModelsUtils.getNiceDateTimeStartMatch(matchDate);
    }
}

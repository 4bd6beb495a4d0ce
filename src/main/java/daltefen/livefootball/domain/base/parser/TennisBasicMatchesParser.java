/*
 * Regroups tennis match headers by type of match. It takes the sections built by the parent parser
 * and splits each section's matches into one new header per type-of-match value, copying the
 * section's league, country, stage and date fields. It then files these headers under a key made
 * of type, league and stage. The first header for each key is shown and later ones are hidden. The
 * result lists headers key by key in first-seen order, so parts that share a key sit next to each
 * other. Null input gives an empty list.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;

public class TennisBasicMatchesParser extends BasicMatchesParser {

    public TennisBasicMatchesParser(MatchDecorator decorator, boolean addJustLiveMatches)
    {
        super(decorator, addJustLiveMatches);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<MatchHeader> createStages(JSONArray responseMatches) {

        if(responseMatches != null) {

            List<MatchHeader> splitMatches = new ArrayList<>();
            // Maps each type of match to its new header within one section. It is cleared for each
            // section, so the same type in two sections yields two separate headers; LinkedHashMap
            // keeps first-seen order.
            Map<String, MatchHeader> typeOfMatch = new LinkedHashMap<>();
            // Maps each key from getUniqueIdentifierForStage to every header sharing it, across
            // all sections. Its insertion order decides the output order.
            Map<String, List<MatchHeader>> uniqueHeader = new LinkedHashMap<>();
            List<MatchHeader> alreadyParseHeader = super.createStages(responseMatches);

            for (int alreadyParseHeaderIndex = 0, alreadyParseHeaderSize = alreadyParseHeader
                    .size(); alreadyParseHeaderIndex < alreadyParseHeaderSize; alreadyParseHeaderIndex++) {

                typeOfMatch.clear();

                MatchHeader currentSectionHeader = alreadyParseHeader.get(alreadyParseHeaderIndex);
                List<Match> allMatchFromCurrentHeader = currentSectionHeader.getMatches();


                for (int indexOfMatchInSection = 0, sizeOfMatchInSection = allMatchFromCurrentHeader
                        .size(); indexOfMatchInSection < sizeOfMatchInSection; indexOfMatchInSection++) {

                    // The cast assumes the parent parser produced only TennisBasicMatch items; any
                    // other Match type throws ClassCastException, which is not caught here.
                    TennisBasicMatch match = (TennisBasicMatch) allMatchFromCurrentHeader.get(indexOfMatchInSection);
                    String matchUniqueIdentifier = match.getTypeOfMatch();

                    // Example: a section whose matches have types S, D, S yields two headers, S
                    // holding the first and third matches and D the second.
                    if (typeOfMatch.containsKey(matchUniqueIdentifier)) {

                        MatchHeader header = typeOfMatch.get(matchUniqueIdentifier);
                        header.addMatch(match);

                    } else {

                        MatchHeader header = new MatchHeader();
                        header.setLeagueName(currentSectionHeader.getLeagueName());
                        header.setCountryName(currentSectionHeader.getCountryName());
                        header.setCountryCode(currentSectionHeader.getCountryCode());
                        header.setTypeOfMatch(matchUniqueIdentifier);
                        header.setStage(currentSectionHeader.getStage());
                        header.setDayMonthText(currentSectionHeader.getDayMonthText());
                        header.setMatchDateLong(currentSectionHeader.getMatchDateLong());
                        // This copied flag is overwritten in the grouping loop below, so it has no
                        // effect on the result.
                        header.setCanShowHeader(currentSectionHeader.canShowHeader());

                        header.setStageId(currentSectionHeader.getStageId());
                        header.addMatch(match);

                        typeOfMatch.put(matchUniqueIdentifier, header);
                    }

                }

                for (Map.Entry<String, MatchHeader> header : typeOfMatch.entrySet()) {

                    MatchHeader headerObject = header.getValue();
                    String identifier = getUniqueIdentifierForStage(headerObject);

                    // Only the first header per key is shown. If sections one and two both produce
                    // an S header with the same league and stage, the second is hidden and is
                    // output right after the first.
                    if (uniqueHeader.containsKey(identifier)) {

                        headerObject.setCanShowHeader(false);
                        List<MatchHeader> allHeaderPartsList = uniqueHeader.get(identifier);
                        allHeaderPartsList.add(headerObject);

                    } else {

                        List<MatchHeader> allHeaderPartsList = new ArrayList<>();
                        headerObject.setCanShowHeader(true);
                        allHeaderPartsList.add(headerObject);
                        uniqueHeader.put(identifier, allHeaderPartsList);

                    }
                }
            }

            // read and put to existed structure
            for (Map.Entry<String, List<MatchHeader>> header : uniqueHeader.entrySet()) {
                // Groups are flattened in key first-seen order; within a key, headers keep the
                // order in which they were added.
                List<MatchHeader> allHeaderPartsList = header.getValue();
                splitMatches.addAll(allHeaderPartsList);
            }

            return splitMatches;

        } else {
            return new ArrayList<>();
        }

    }

    private String getUniqueIdentifierForStage(MatchHeader headerObject) {
        // Type, league name and stage are joined with no separator.
        return headerObject.getTypeOfMatch() + headerObject.getLeagueName() + headerObject.getStage();
    }

}

/*
 * Parses match incidents grouped by time period and keeps per-player counts of goals, cards and
 * own goals. createIncidents clears both the period list and the count map. It then builds one
 * SoccerTimePeriod per section of the "Incs" object and fills it with SingleIncident objects,
 * counting each typed incident as it goes. getTimePeriods returns those periods in numeric key
 * order. The count getters read the map through one reused key object, so their answers reflect
 * the last createIncidents call.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.IncidentType;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.SoccerTimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class IncidentParser {

    /**
     * Codes for the second part of an aggregation key; putToAggregateMap and the getters must use
     * the same code for a kind of incident.
     */
    private static final int OWN_GOAL = 4;
    private static final int YELLOW_RED_CARD = 3;
    private static final int YELLOW_CARD = 2;
    private static final int RED_CARD = 5;
    private static final int MISSED_PENALTY = 6;
    private static final int GOAL = 1;

    /**
     * Count per pair of player id and type code, rebuilt from scratch by each createIncidents
     * call.
     */
    private Map<IncidentAggregationKey, Integer> aggregationIncidentsByIncidentType;
    /**
     * Reused by every getter for lookups, so no key is allocated per query; its fields are
     * overwritten on each call.
     */
    private IncidentAggregationKey mutableKey;
    private List<TimePeriod> timePeriods;
    /**
     * Maps section keys to labels; an unknown key gets an empty label through getTimePeriodName.
     */
    private Map<String, String> timePeriodNames;

    public IncidentParser() {
        aggregationIncidentsByIncidentType = new HashMap<IncidentAggregationKey, Integer>();
        mutableKey = new IncidentAggregationKey();
        timePeriods = new LinkedList<TimePeriod>();
        timePeriodNames = new HashMap<String, String>();
        timePeriodNames.put("1", "Half time:");
        timePeriodNames.put("2", "Full time:");
        timePeriodNames.put("3", "After extra time:");
        timePeriodNames.put("4", "Penalty shootout:");
        timePeriodNames.put("10", "1st Period:");
        timePeriodNames.put("11", "2nd Period:");
        timePeriodNames.put("12", "3rd Period:");
        timePeriodNames.put("13", "OT");
    }

    public void createIncidents(JSONObject scoreHeaderData) {
        aggregationIncidentsByIncidentType.clear();
        timePeriods.clear();
        if (scoreHeaderData.containsKey("Incs")) {
            JSONObject incidentSections = (JSONObject) scoreHeaderData.get("Incs");
            // json-simple's JSONObject is a HashMap, so sections arrive in no fixed order;
            // getTimePeriods sorts them later.
            for (Iterator sectionIt = (incidentSections).entrySet().iterator(); sectionIt.hasNext(); ) {
                Map.Entry sectionEntry = (Map.Entry) sectionIt.next();
                String timePeriodKey = (String) sectionEntry.getKey();
                JSONArray incidentsInSection = (JSONArray) sectionEntry.getValue();
                SoccerTimePeriod timePeriod = new SoccerTimePeriod(getTimePeriodName(timePeriodKey), timePeriodKey);
                timePeriods.add(timePeriod);
                int numberOfIncidentsInSection = incidentsInSection.size();
                for (int i = 0; i < numberOfIncidentsInSection; i++) {
                    JSONObject incidentLevel0Data = (JSONObject) incidentsInSection.get(i);
                    // The score stays null unless "Sc" is a two-element array; then, e.g., [2, 1]
                    // gives "2" and "1", which is attached only to main incidents of a group and
                    // to ungrouped incidents.
                    String homeScore = null;
                    String awayScore = null;
                    if (incidentLevel0Data.containsKey("Sc")) {
                        JSONArray score = (JSONArray) incidentLevel0Data.get("Sc");
                        if (score.size() == 2) {
                            homeScore = String.valueOf(((Number) score.get(0)).intValue());
                            awayScore = String.valueOf(((Number) score.get(1)).intValue());
                        }
                    }
                    // Minutes win over seconds when both are present; with neither, the time is an
                    // empty string.
                    String matchMinute = "";
                    if (incidentLevel0Data.containsKey("Min")) {
                        matchMinute = String.valueOf(((Number) incidentLevel0Data.get("Min")).intValue());
                    } else if (incidentLevel0Data.containsKey("Sec")) {
                        matchMinute = String.valueOf(((Number) incidentLevel0Data.get("Sec")).intValue());
                    }

                    // -1 marks an unknown side when "Nm" is absent.
                    int teamSide = -1;
                    if (incidentLevel0Data.containsKey("Nm"))
                        teamSide = ((Number) incidentLevel0Data.get("Nm")).intValue();
                    // A nested "Incs" array groups several incidents under one minute and side: a
                    // goal or missed penalty becomes the main incident, and everything else
                    // becomes its sub-incidents.
                    if (incidentLevel0Data.containsKey("Incs")) {
                        //It has more than one incident
                        JSONArray level1Incidents = (JSONArray) incidentLevel0Data.get("Incs");
                        int level1IncidentsCount = level1Incidents.size();
                        List<SingleIncident> subIncidents = new ArrayList<SingleIncident>();
                        SingleIncident mainIncident = null;
                        for (int j = 0; j < level1IncidentsCount; j++) {
                            JSONObject incidentLevel1Data = (JSONObject) level1Incidents.get(j);
                            SingleIncident singleIncident = aggregateIncidentByTypeAndGetIncidentOrNull(incidentLevel1Data, matchMinute, teamSide);
                            if (singleIncident != null) {
                                if (!singleIncident.isGoal && singleIncident.incidentType != IncidentType.MISSED_PENALTY) {
                                    subIncidents.add(singleIncident);
                                } else {
                                    if (homeScore != null && awayScore != null) {
                                        singleIncident.setScore(homeScore, awayScore);
                                    }
                                    // If a group holds more than one goal or missed penalty, the
                                    // last one wins and the earlier ones are left out of the
                                    // period, though all of them were already counted.
                                    mainIncident = singleIncident;
                                }
                            }
                        }
                        // A group with no main incident adds nothing to the period, but its cards
                        // and other incidents still count in the map.
                        if (mainIncident != null) {
                            if (subIncidents.size() > 0) {
                                mainIncident.addSubIncidents(subIncidents);
                            }
                            timePeriod.addIncident(mainIncident);
                        }
                    } else {
                        // A flat entry is added on its own whatever its type, as long as it has an
                        // "IT" field.
                        SingleIncident singleIncident = aggregateIncidentByTypeAndGetIncidentOrNull(incidentLevel0Data, matchMinute, teamSide);
                        if (singleIncident != null) {
                            if (homeScore != null && awayScore != null) {
                                singleIncident.setScore(homeScore, awayScore);
                            }
                            timePeriod.addIncident(singleIncident);
                        }
                    }
                }
            }
        }
    }

    private String getTimePeriodName(String timePeriodKey) {
        return timePeriodNames.containsKey(timePeriodKey) ? timePeriodNames.get(timePeriodKey) : "";
    }

    public List<TimePeriod> getTimePeriods() {
        try {
            // Keys are compared as integers so that, e.g., "10", "2", "1" sort to 1, 2, 10 instead
            // of the string order 1, 10, 2.
            Collections.sort(timePeriods, new Comparator<TimePeriod>() {
                @Override
                public int compare(TimePeriod lhs, TimePeriod rhs) {
                    return Integer.parseInt(lhs.timePeriodKey) - Integer.parseInt(rhs.timePeriodKey);
                }
            });
        } catch (Exception e) {
            // A non-numeric key makes parseInt throw; the exception is printed and the list is
            // returned anyway.
            e.printStackTrace();
        }
        // The internal list itself is returned, so its contents change on the next createIncidents
        // call.
        return timePeriods;
    }

    /**
     * Returns null for entries without "IT"; otherwise builds the incident and raises the count
     * for its category when it is one of the six tracked kinds.
     */
    private SingleIncident aggregateIncidentByTypeAndGetIncidentOrNull(JSONObject incidentData, String matchTime, int teamSide) {
        if (incidentData.containsKey("IT")) {
            int incidentType = ((Number) incidentData.get("IT")).intValue();
            int incidentPlayerId = -1;
            if (incidentData.containsKey("ID")) {
                incidentPlayerId = ((Number) incidentData.get("ID")).intValue();
            }
            // The incident is built with the "ID" value, or -1, before the "Pn" check; only the
            // aggregation key below uses the name hash.
            SingleIncident singleIncident = new SingleIncident(incidentType, incidentPlayerId, matchTime, teamSide);
            if (incidentData.containsKey("Pn")) {
                String playerName = (String) incidentData.get("Pn");
                // the name hash stands in as the aggregation id
                incidentPlayerId = playerName.hashCode();
                singleIncident.playerName = playerName;
            }

            if (singleIncident.isGoal) {
                // Each branch maps the incident's own type to a private code; other incident types
                // still produce an incident but change no count.
                putToAggregateMap(new IncidentAggregationKey(incidentPlayerId, GOAL));
            } else if (singleIncident.incidentType == IncidentType.YELLOW_CARD) {
                putToAggregateMap(new IncidentAggregationKey(incidentPlayerId, YELLOW_CARD));
            } else if (singleIncident.incidentType == IncidentType.SECOND_YELLOW_CARD) {
                putToAggregateMap(new IncidentAggregationKey(incidentPlayerId, YELLOW_RED_CARD));
            } else if (singleIncident.incidentType == IncidentType.OWN_GOAL) {
                putToAggregateMap(new IncidentAggregationKey(incidentPlayerId, OWN_GOAL));
            } else if (singleIncident.incidentType == IncidentType.RED_CARD) {
                putToAggregateMap(new IncidentAggregationKey(incidentPlayerId, RED_CARD));
            } else if (singleIncident.incidentType == IncidentType.MISSED_PENALTY) {
                putToAggregateMap(new IncidentAggregationKey(incidentPlayerId, MISSED_PENALTY));
            }
            return singleIncident;
        }
        return null;
    }

    /**
     * Starts a new key at 1 and increments an existing one, e.g. two goals by player 7 leave the
     * pair (7, GOAL) at 2.
     */
    private void putToAggregateMap(IncidentAggregationKey key) {
        if (aggregationIncidentsByIncidentType.containsKey(key)) {
            Integer count = aggregationIncidentsByIncidentType.get(key);
            aggregationIncidentsByIncidentType.put(key, count + 1);
        } else {
            aggregationIncidentsByIncidentType.put(key, 1);
        }
    }

    /**
     * The playerId must match the id the counts were keyed by: the hash of the player name when
     * incidents carried "Pn", otherwise the "ID" value.
     */
    public int getNumberOfRegularGoals(final int playerId) {
        mutableKey.playerId = playerId;
        mutableKey.incidentType = GOAL;
        return getNumberOfAggregateTypeOrZero();
    }

    /**
     * Returns a count rather than a flag: 0 means no yellow card, and 2 means two.
     */
    public int hasYellowCard(final int playerId) {
        mutableKey.playerId = playerId;
        mutableKey.incidentType = YELLOW_CARD;
        return getNumberOfAggregateTypeOrZero();
    }

    public int hasYellowRedCard(final int playerId) {
        mutableKey.playerId = playerId;
        mutableKey.incidentType = YELLOW_RED_CARD;
        return getNumberOfAggregateTypeOrZero();
    }

    public int getNumberOfOwnGoals(final int playerId) {
        mutableKey.playerId = playerId;
        mutableKey.incidentType = OWN_GOAL;
        return getNumberOfAggregateTypeOrZero();
    }

    public int hasRedCard(final int playerId) {
        mutableKey.playerId = playerId;
        mutableKey.incidentType = RED_CARD;
        return getNumberOfAggregateTypeOrZero();
    }

    /**
     * Reads through mutableKey, so it gives a meaningful answer only after a getter has filled
     * both of its fields.
     */
    private int getNumberOfAggregateTypeOrZero() {
        return aggregationIncidentsByIncidentType.containsKey(mutableKey) ? aggregationIncidentsByIncidentType.get(mutableKey) : 0;
    }

    /**
     * Value key for the count map; equality and hash use both fields, so two instances holding the
     * same pair find the same entry. The class is not static, so each instance is tied to its
     * enclosing parser.
     */
    class IncidentAggregationKey {
        int playerId;
        int incidentType;

        IncidentAggregationKey(int playerId, int incidentType) {
            this.playerId = playerId;
            this.incidentType = incidentType;
        }

        IncidentAggregationKey() {

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            IncidentAggregationKey key = (IncidentAggregationKey) o;

            if (playerId != key.playerId) return false;
            if (incidentType != key.incidentType) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // For example, playerId 7 and type 1 give 31 * 7 + 1 = 218.
            int result = playerId;
            result = 31 * result + incidentType;
            return result;
        }

    }
}

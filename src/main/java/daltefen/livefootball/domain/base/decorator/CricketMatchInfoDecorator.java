/*
 * Copies venue, toss and match-official data from the top-level match JSON onto a
 * CricketDetailMatch built by the wrapped decorator. createMatchInfo sets every field on each
 * call. Text keys absent from the JSON become null, and absent numeric keys become 0, not the -1
 * used by the other cricket decorators. It then calls createReferee, which routes each official by
 * kind, and createVenueEnds, which joins the venue end names into one string.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CricketMatchInfoDecorator extends AbstractMatchDecorator {

    public CricketMatchInfoDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject jsonMatch) {
        Match match = super.createMatch(jsonMatch);
        if (jsonMatch != null && match instanceof CricketDetailMatch) {
            CricketDetailMatch detailMatch = (CricketDetailMatch) match;
            createMatchInfo(jsonMatch, detailMatch);
        }
        return match;
    }

    private void createMatchInfo(JSONObject jsonMatch, CricketDetailMatch detailMatch) {
        // Absent keys go through the helpers below as null, so each setter is always called and
        // may overwrite an earlier value with null.
        detailMatch.setVenue(getStringOrNull("Vnm", jsonMatch));
        detailMatch.setCapacity(getStringFromLongOrNull("Vcap", jsonMatch));
        detailMatch.setEstablished(getStringFromLongOrNull("Vest", jsonMatch));
        detailMatch.setAttendence(getStringFromLongOrNull("Vsp", jsonMatch));
        detailMatch.setCity(getStringOrNull("Vcy", jsonMatch));
        // Toss, venue id and offset default to 0 when their keys are missing.
        int siftMinutes = jsonMatch.containsKey("Eloff") ?
                (((Number) jsonMatch.get("Eloff")).intValue()) : 0;
        detailMatch.setSiftMinutes(siftMinutes);
        int venueId = jsonMatch.containsKey("Vcid") ?
                (((Number) jsonMatch.get("Vcid")).intValue()) : 0;
        detailMatch.setVenueId(venueId);
        int tossWiningTeam = jsonMatch.containsKey("TPa") ?
                (((Number) jsonMatch.get("TPa")).intValue()) : 0;
        detailMatch.setTossWiningTeam(tossWiningTeam);
        int tossWiningTeamChoice = jsonMatch.containsKey("TCho") ?
                (((Number) jsonMatch.get("TCho")).intValue()) : 0;
        detailMatch.setTossWiningTeamChoice(tossWiningTeamChoice);
        createReferee(jsonMatch, detailMatch);
        createVenueEnds(jsonMatch, detailMatch);
    }

    private String getStringOrNull(String key, JSONObject jsonMatch) {
        return jsonMatch.containsKey(key) ? (String) jsonMatch.get(key) : null;
    }

    /**
     * Numbers are converted through longValue, so 25000 gives "25000" and a fractional 12.7 would
     * be truncated to "12".
     */
    private String getStringFromLongOrNull(String key, JSONObject jsonMatch) {
        return jsonMatch.containsKey(key)
                ? String.valueOf(((Number) jsonMatch.get(key)).longValue()) : null;
    }

    /**
     * Joins the names with " & " between them; e.g. ["North","South"] gives "North & South", a
     * single name stays as is, and an empty array sets "".
     */
    private void createVenueEnds(JSONObject jsonMatch, CricketDetailMatch detailMatch) {
        if (jsonMatch.containsKey("Vends")) {
            JSONArray venues = (JSONArray) jsonMatch.get("Vends");
            int venuesLen = venues.size();
            String venuEnds = "";
            for (int index = 0; index < venuesLen; index++) {
                String venuEndsName = (String) venues.get(index);
                venuEnds += venuEndsName;
                if (index != venuesLen - 1) {
                    venuEnds += " & ";
                }
            }
            detailMatch.setVenuEnds(venuEnds.trim());
        }
    }

    /**
     * Entries lacking either "Nm" or "Kn" are skipped. Later entries of the same kind overwrite
     * earlier ones, and every kind not listed below lands on the single referee field.
     */
    private void createReferee(JSONObject jsonMatch, CricketDetailMatch detailMatch) {
        if (jsonMatch.containsKey("Refs")) {
            JSONArray referees = (JSONArray) jsonMatch.get("Refs");
            int refereeLen = referees.size();
            for (int index = 0; index < refereeLen; index++) {
                JSONObject jsonReferee = (JSONObject) referees.get(index);
                if (jsonReferee.containsKey("Nm") && jsonReferee.containsKey("Kn")) {
                    String name = (String) jsonReferee.get("Nm");
                    int type = ((Number) jsonReferee.get("Kn")).intValue();
                    // Kind 6: first umpire, 7: second umpire, 5: TV umpire, others: referee
                    if (type == 6) {
                        detailMatch.setUmpire1(name);
                    } else if (type == 7) {
                        detailMatch.setUmpire2(name);
                    } else if (type == 5) {
                        detailMatch.setTvUmpire(name);
                    } else {
                        detailMatch.setCricketReferee(name);
                    }
                }
            }
        }
    }
}

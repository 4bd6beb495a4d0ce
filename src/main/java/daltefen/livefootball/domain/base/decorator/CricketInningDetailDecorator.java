/*
 * Builds the full scorecard of each cricket innings and attaches it to a CricketDetailMatch
 * produced by the wrapped decorator. For every "SDInn" entry, in array order, createMatch makes
 * one DetailInning, sets its cleaned name and then runs the helpers for fall of wickets, batsmen,
 * bowlers, partnerships and the summary totals. Every helper reads only its own keys from the same
 * inning JSON and writes into the same DetailInning. Player ids are turned into players or names
 * through the injected BasicPlayersParser. Missing numeric keys become -1 throughout, so -1 acts
 * as the "not provided" marker.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicPlayer;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.Batsman;
import daltefen.livefootball.domain.base.entities.cricket.Bowler;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.entities.cricket.DetailInning;
import daltefen.livefootball.domain.base.entities.cricket.PartnerShip;
import daltefen.livefootball.domain.base.entities.cricket.WicketInfo;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CricketInningDetailDecorator extends AbstractMatchDecorator {

    private final BasicPlayersParser basicPlayersParser;

    public CricketInningDetailDecorator(BasicPlayersParser basicPlayersParser,
            MatchDecorator matchDecorator) {
        super(matchDecorator);
        this.basicPlayersParser = basicPlayersParser;
    }

    @Override
    public Match createMatch(JSONObject jsonMatch) {
        Match match = super.createMatch(jsonMatch);
        // Only CricketDetailMatch results are enriched; anything else is returned exactly as the
        // wrapped decorator produced it.
        if (jsonMatch != null && match != null && match instanceof CricketDetailMatch) {
            CricketDetailMatch detailMatch = (CricketDetailMatch) match;
            //Add new info if is necessary
            //Add by key/value
            if (jsonMatch.containsKey("SDInn")) {
                //Take all the list of inn
                JSONArray jsonInnings = (JSONArray) jsonMatch.get("SDInn");
                int invingsLen = jsonInnings.size();
                // Sized to the "SDInn" array and filled slot by slot, so index i always matches
                // the i-th JSON inning. An empty array still yields and sets a zero-length array.
                DetailInning detailInnings[] = new DetailInning[invingsLen];
                for (int index = 0; index < invingsLen; index++) {
                    JSONObject jsonInning = (JSONObject) jsonInnings.get(index);
                    DetailInning inning = new DetailInning();
                    //Various information about inning name
                    String name = jsonInning.containsKey("Ti")
                            ? (String) jsonInning.get("Ti") : "";
                    // A missing "Ti" becomes "" so replace and trim work on it; e.g. "1st INN"
                    // becomes "1st" after the marker is removed and the trailing space is trimmed.
                    inning.setName(name.replace("INN", "").trim());
                    //Create various complex information
                    createWickets(jsonInning, inning);
                    createBatsmans(jsonInning, inning);
                    createBowlers(jsonInning, inning);
                    createPartnerShips(jsonInning, inning);
                    //Various information single values
                    createAdditionalProperties(jsonInning, inning);
                    detailInnings[index] = inning;
                }
                detailMatch.setDetailInnings(detailInnings);
            }
        }
        return match;
    }

    /**
     * Every setter is called unconditionally, so absent keys are stored as -1. The -1f used for
     * overs and run rate widens to the double -1.0.
     */
    private void createAdditionalProperties(JSONObject jsonInning, DetailInning inning) {
        //Points
        int points = jsonInning.containsKey("Pt")
                ? ((Number) jsonInning.get("Pt")).intValue() : -1;
        //Wickets
        int wickets = jsonInning.containsKey("Wk")
                ? ((Number) jsonInning.get("Wk")).intValue() : -1;
        //Overs
        double overs = jsonInning.containsKey("Ov")
                ? ((Number) jsonInning.get("Ov")).doubleValue() : -1f;
        //RunRate
        double runRate = jsonInning.containsKey("Rr")
                ? ((Number) jsonInning.get("Rr")).doubleValue() : -1f;
        //Extras
        int extras = jsonInning.containsKey("Ex")
                ? ((Number) jsonInning.get("Ex")).intValue() : -1;
        //Byes
        int byes = jsonInning.containsKey("B")
                ? ((Number) jsonInning.get("B")).intValue() : -1;
        //LegByes
        int legByes = jsonInning.containsKey("LB")
                ? ((Number) jsonInning.get("LB")).intValue() : -1;
        //No balls
        int noBalls = jsonInning.containsKey("NB")
                ? ((Number) jsonInning.get("NB")).intValue() : -1;
        //Wides
        int wides = jsonInning.containsKey("WB")
                ? ((Number) jsonInning.get("WB")).intValue() : -1;
        //Penalties
        int penalties = jsonInning.containsKey("Pen")
                ? ((Number) jsonInning.get("Pen")).intValue() : -1;
        //Setting into detail inning
        inning.setPoints(points);
        inning.setWickets(wickets);
        inning.setOvers(overs);
        inning.setRunRate(runRate);
        inning.setExtras(extras);
        inning.setByes(byes);
        inning.setLegByes(legByes);
        inning.setNoBalls(noBalls);
        inning.setWides(wides);
        inning.setPenalties(penalties);
    }

    /**
     * Unlike the batsmen and bowler helpers, this sets an array even when "FoW" is empty, giving a
     * zero-length array.
     */
    private void createWickets(JSONObject jsonInning, DetailInning inning) {
        if (jsonInning.containsKey("FoW")) {
            JSONArray fallOfWickets = (JSONArray) jsonInning.get("FoW");
            int wicketsLen = fallOfWickets.size();
            WicketInfo[] wicketsInfo = new WicketInfo[wicketsLen];
            for (int index = 0; index < wicketsLen; index++) {
                JSONObject jsonWicket = (JSONObject) fallOfWickets.get(index);
                //Creation
                String overs = jsonWicket.containsKey("B") ?
                        String.valueOf(((Number) jsonWicket.get("B")).doubleValue()) : null;
                int score = jsonWicket.containsKey("R")
                        ? ((Number) jsonWicket.get("R")).intValue() : -1;
                int wicket = jsonWicket.containsKey("WkN")
                        ? ((Number) jsonWicket.get("WkN")).intValue() : -1;
                String title = jsonWicket.containsKey("Co")
                        ? (String) jsonWicket.get("Co") : null;
                int ballerId = jsonWicket.containsKey("Pid")
                        ? ((Number) jsonWicket.get("Pid")).intValue() : -1;
                int bowlerId = jsonWicket.containsKey("Bid")
                        ? ((Number) jsonWicket.get("Bid")).intValue() : -1;
                // Both lookups run even for the -1 default ids; the ids come from "Pid" and "Bid"
                // respectively.
                BasicPlayer baller = basicPlayersParser.getPlayerOrEmpty(ballerId);
                BasicPlayer bowler = basicPlayersParser.getPlayerOrEmpty(bowlerId);
                // "Wk" is read separately from "WkN" above, and both are passed to WicketInfo.
                int total = jsonWicket.containsKey("Wk")
                        ? ((Number) jsonWicket.get("Wk")).intValue() : -1;
                WicketInfo info = new WicketInfo(overs, score, wicket,
                        title, baller, bowler, total);
                wicketsInfo[index] = info;
            }
            inning.setWicketsInfo(wicketsInfo);
        }
    }

    /**
     * The batsmen array is set only when "Bat" has at least one entry, so an empty list leaves the
     * inning's batsmen untouched.
     */
    private void createBatsmans(JSONObject jsonInning, DetailInning inning) {
        if (jsonInning.containsKey("Bat")) {
            JSONArray jsonBatsmans = (JSONArray) jsonInning.get("Bat");
            int batsmanLen = jsonBatsmans.size();
            if (batsmanLen > 0) {
                Batsman[] batsmans = new Batsman[batsmanLen];
                for (int index = 0; index < batsmanLen; index++) {
                    JSONObject jsonBatsman = (JSONObject) jsonBatsmans.get(index);
                    //Creation variables
                    double strikeRate = jsonBatsman.containsKey("Sr")
                            ? ((Number) jsonBatsman.get("Sr")).doubleValue() : -1;
                    int boundarySixes = jsonBatsman.containsKey("$6")
                            ? ((Number) jsonBatsman.get("$6")).intValue() : -1;
                    int boundaryFours = jsonBatsman.containsKey("$4")
                            ? ((Number) jsonBatsman.get("$4")).intValue() : -1;
                    int balls = jsonBatsman.containsKey("B")
                            ? ((Number) jsonBatsman.get("B")).intValue() : -1;
                    int score = jsonBatsman.containsKey("R")
                            ? ((Number) jsonBatsman.get("R")).intValue() : -1;
                    int playerId = jsonBatsman.containsKey("Pid")
                            ? ((Number) jsonBatsman.get("Pid")).intValue() : -1;
                    int ballerId = jsonBatsman.containsKey("Bid")
                            ? ((Number) jsonBatsman.get("Bid")).intValue() : -1;
                    int fielderId = jsonBatsman.containsKey("Fid")
                            ? ((Number) jsonBatsman.get("Fid")).intValue() : -1;
                    // Defaults to an empty string rather than null, unlike the other text fields
                    // read in this decorator.
                    String lastPerformance = jsonBatsman.containsKey("LpTx")
                            ? (String) jsonBatsman.get("LpTx") : "";
                    // Both flags are true only when the value equals 1; e.g. 0, 2 or an absent key
                    // all give false.
                    boolean isPlaying = jsonBatsman.containsKey("Pl")
                            ? (((Number) jsonBatsman.get("Pl")).intValue() == 1) : false;
                    boolean isActive = jsonBatsman.containsKey("A")
                            ? (((Number) jsonBatsman.get("A")).intValue() == 1) : false;
                    //Adding information about
                    String playerName = basicPlayersParser.getPlayerOrEmpty(playerId).name;
                    String ballerName = basicPlayersParser.getPlayerOrEmpty(ballerId).name;
                    String fielderName = basicPlayersParser.getPlayerOrEmpty(fielderId).name;
                    Batsman batsman = new Batsman(
                            strikeRate,
                            boundarySixes,
                            boundaryFours,
                            balls,
                            score,
                            playerName,
                            ballerName,
                            fielderName,
                            isPlaying,
                            lastPerformance,
                            isActive
                    );
                    batsmans[index] = batsman;
                }
                inning.setBatsmans(batsmans);
            }
        }
    }

    /**
     * Mirrors createBatsmans: one Bowler per "Bow" entry, set only when the array is non-empty,
     * with -1 for absent numbers.
     */
    private void createBowlers(JSONObject jsonInning, DetailInning inning) {
        if (jsonInning.containsKey("Bow")) {
            JSONArray jsonBowler = (JSONArray) jsonInning.get("Bow");
            int bowlerLen = jsonBowler.size();
            if (bowlerLen > 0) {
                Bowler[] bowlers = new Bowler[bowlerLen];
                for (int index = 0; index < bowlerLen; index++) {
                    JSONObject jsonBow = (JSONObject) jsonBowler.get(index);
                    //Creation data
                    double overs = jsonBow.containsKey("Ov")
                            ? ((Number) jsonBow.get("Ov")).doubleValue() : -1f;
                    int maidens = jsonBow.containsKey("Md")
                            ? ((Number) jsonBow.get("Md")).intValue() : -1;
                    // The value passed as runsConceded is read from key R.
                    int runsConceded = jsonBow.containsKey("R")
                            ? ((Number) jsonBow.get("R")).intValue() : -1;
                    int wickets = jsonBow.containsKey("Wk")
                            ? ((Number) jsonBow.get("Wk")).intValue() : -1;
                    int nb = jsonBow.containsKey("NB")
                            ? ((Number) jsonBow.get("NB")).intValue() : -1;
                    int wb = jsonBow.containsKey("WB")
                            ? ((Number) jsonBow.get("WB")).intValue() : -1;
                    double economy = jsonBow.containsKey("Er")
                            ? ((Number) jsonBow.get("Er")).doubleValue() : -1f;
                    int playerId = jsonBow.containsKey("Pid")
                            ? ((Number) jsonBow.get("Pid")).intValue() : -1;
                    // Active only when "A" equals exactly 1; any other value or an absent key
                    // gives false.
                    boolean isActive = jsonBow.containsKey("A") ?
                            (((Number) jsonBow.get("A")).intValue() == 1) : false;
                    //Adding information about
                    String playerName = basicPlayersParser.getPlayerOrEmpty(playerId).name;
                    Bowler bowler = new Bowler(overs, maidens, runsConceded, wickets,
                            nb, wb, economy, playerName, isActive);
                    bowlers[index] = bowler;
                }
                inning.setBowlers(bowlers);
            }
        }
    }

    /**
     * Each "Part" entry carries two players' runs, balls and id plus the stand's total runs, balls
     * and extras. Absent values become -1, and names come from the player lookup.
     */
    private void createPartnerShips(JSONObject jsonInning, DetailInning inning) {
        if (jsonInning.containsKey("Part")) {
            JSONArray jsonPartnerShips = (JSONArray) jsonInning.get("Part");
            int partnerShipLen = jsonPartnerShips.size();
            if (partnerShipLen > 0) {
                PartnerShip[] partnerShips = new PartnerShip[partnerShipLen];
                for (int index = 0; index < partnerShipLen; index++) {
                    JSONObject jsonPartnership = (JSONObject) jsonPartnerShips.get(index);
                    //Creation data
                    int p1run = jsonPartnership.containsKey("P1R")
                            ? ((Number) jsonPartnership.get("P1R")).intValue() : -1;
                    int p1ball = jsonPartnership.containsKey("P1B")
                            ? ((Number) jsonPartnership.get("P1B")).intValue() : -1;
                    int p1id = jsonPartnership.containsKey("P1id")
                            ? ((Number) jsonPartnership.get("P1id")).intValue() : -1;
                    String p1name = basicPlayersParser.getPlayerOrEmpty(p1id).name;
                    int p2run = jsonPartnership.containsKey("P2R")
                            ? ((Number) jsonPartnership.get("P2R")).intValue() : -1;
                    int p2ball = jsonPartnership.containsKey("P2B")
                            ? ((Number) jsonPartnership.get("P2B")).intValue() : -1;
                    int p2id = jsonPartnership.containsKey("P2id")
                            ? ((Number) jsonPartnership.get("P2id")).intValue() : -1;
                    String p2name = basicPlayersParser.getPlayerOrEmpty(p2id).name;
                    int totalScore = jsonPartnership.containsKey("Tr")
                            ? ((Number) jsonPartnership.get("Tr")).intValue() : -1;
                    int ball = jsonPartnership.containsKey("Tb")
                            ? ((Number) jsonPartnership.get("Tb")).intValue() : -1;
                    int extras = jsonPartnership.containsKey("Ex")
                            ? ((Number) jsonPartnership.get("Ex")).intValue() : -1;
                    // Arguments follow the constructor's order: first player's runs, balls and
                    // name, then the second player's, then the totals.
                    PartnerShip partnerShip = new PartnerShip(p1run, p1ball, p1name, p2run, p2ball,
                            p2name, totalScore, ball, extras);
                    partnerShips[index] = partnerShip;
                }
                inning.setPartnerShips(partnerShips);
            }
        }
    }
}

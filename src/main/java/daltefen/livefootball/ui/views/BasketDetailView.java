/*
 * Contract for a basketball match info list built item by item: header, per-quarter and extra-time
 * scores, venue, referee and spectators, then notifyViewDataSetChanged.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.domain.base.entities.Referee;

public interface BasketDetailView {

    void addMatchInfoHeader();

    void addEmptyIncident();

    void clearIncidents();

    /**
     * Scores are passed away first, then home, in every quarter and extra-time method.
     */
    void addFirstQuarter(String awayScore, String homeScore);

    void addSecondQuarter(String awayScore, String homeScore);

    void addThirdQuarter(String awayScore, String homeScore);

    void addFourthQuarter(String awayScore, String homeScore);

    void addExtraTime(String awayScore, String homeScore);

    void addMatchInfoVenue(String value);

    void addMatchInfoReferee(Referee referee);

    void addMatchInfoSpectators(String spectators);

    void notifyViewDataSetChanged();
}

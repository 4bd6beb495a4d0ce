/*
 * Contract for a match info list built item by item: header, odds banner and odds, incidents
 * grouped under time period headers, venue, referee, spectators and a footer, with clearIncidents
 * to reset and notifyViewDataSetChanged to refresh the display.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.Referee;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.TimePeriod;

public interface MatchInfoDetailView {

    void addMatchInfoHeader();

    void showOddsBannerIfExists();

    void addEmptyIncident();

    void clearIncidents();

    void addMatchInfoVenue(String value);

    void addMatchInfoReferee(Referee referee);

    void addMatchInfoSpectators(String spectators);

    void setOdds(Odds odds);

    void addTimePeriodHeader(TimePeriod timePeriod);

    /**
     * Takes the home and away incidents of one row; either may be null.
     */
    void addGroupedNotDecoratedIncident(SingleIncident homeIncident, SingleIncident awayIncident);

    /**
     * Decorated counterpart of addGroupedNotDecoratedIncident, taking the same home and away pair.
     */
    void addGroupedDecoratedIncident(SingleIncident homeIncident, SingleIncident awayIncident);

    void addFooter();

    void notifyViewDataSetChanged();
}

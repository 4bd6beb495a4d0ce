/*
 * Builds the incident list for a soccer match detail screen. It clears the view's incidents, walks
 * the match's time periods in order and adds each period's rows and header. It then adds the match
 * info and a footer before a single notify. A match that is not a SoccerDetailMatch is ignored,
 * and the view is left untouched.
 */
package daltefen.livefootball.presenters;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.SoccerTimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.ui.views.MatchInfoDetailView;

import java.util.List;

public class SoccerMatchInfoPresenter extends AbstractMatchInfoPresenter {

    public SoccerMatchInfoPresenter(MatchInfoDetailView matchInfoDetailView) {
        super(matchInfoDetailView);
    }

    @Override
    public void createMatchInfo(Match baseMatch) {
        if (baseMatch instanceof SoccerDetailMatch) {
            SoccerDetailMatch soccerDetailMatch = (SoccerDetailMatch) baseMatch;
            matchInfoDetailView.clearIncidents();
            matchInfoDetailView.showOddsBannerIfExists();
            List<TimePeriod> periodList = soccerDetailMatch.getTimePeriods();

            int numberOfPeriods = periodList.size();
            for (int i = 0; i < numberOfPeriods; i++) {

                // Every period is cast to SoccerTimePeriod, so a list holding another TimePeriod
                // type throws ClassCastException.
                SoccerTimePeriod timePeriod = (SoccerTimePeriod) periodList.get(i);
                if (timePeriod.isPenaltyShootOut()) {

                    if (timePeriod.canShowHeaderInIncidentDetails(soccerDetailMatch)) { // else
                        // we
                        // already
                        // add in
                        // a
                        // previous
                        // time
                        // period.
                        matchInfoDetailView.addEmptyIncident();
                        matchInfoDetailView.addTimePeriodHeader(timePeriod);
                    }
                    // A penalty shoot-out puts its spacer and header before its rows. The
                    // shoot-out is built whether or not the header is shown.
                    createShootOut(timePeriod);
                } else {
                    // A regular period adds its rows first and its header after them. A spacer
                    // then follows through the inherited addEmptyIncident, and the base-class flag
                    // is set.
                    createIncidentsRows(timePeriod);
                    if (timePeriod.canShowHeaderInIncidentDetails(soccerDetailMatch)) {
                        matchInfoDetailView.addTimePeriodHeader(timePeriod);
                        addEmptyIncident();
                        canAddEmptyIncident = true;
                    }
                }
            }
            addMatchInfo(soccerDetailMatch);
            matchInfoDetailView.addFooter();
            // Notified once, after every row, header and the footer have been added.
            matchInfoDetailView.notifyViewDataSetChanged();
        }
    }
}

/*
 * Fills a hockey match info list. It clears the list and adds a header and incident rows for each
 * time period, in list order. Then it adds the inherited match info rows and a footer, and asks
 * the view to redraw. Passing anything other than a HockeyDetailMatch throws ClassCastException.
 */
package daltefen.livefootball.presenters;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.hockey.HockeyDetailMatch;
import daltefen.livefootball.ui.views.MatchInfoDetailView;

import java.util.List;

public class HockeyMatchInfoPresenter extends AbstractMatchInfoPresenter {

    public HockeyMatchInfoPresenter(MatchInfoDetailView detailView) {
        super(detailView);
    }

    @Override
    public void createMatchInfo(Match detailMatch) {
        final HockeyDetailMatch match = (HockeyDetailMatch) detailMatch;

        matchInfoDetailView.clearIncidents();

        final List<TimePeriod> timePeriods = match.getTimePeriods();
        final int size = timePeriods.size();
        // An empty period list adds no period headers; the match info rows and the footer are
        // still added.
        for (int i = 0; i < size; i++) {

            final TimePeriod timePeriod = timePeriods.get(i);

            matchInfoDetailView.addTimePeriodHeader(timePeriod);
            createIncidentsRows(timePeriod);
        }

        addMatchInfo(match);

        matchInfoDetailView.addFooter();
        matchInfoDetailView.notifyViewDataSetChanged();
    }
}

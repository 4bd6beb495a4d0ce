/*
 * Shows a hockey match's info tab as a list of adapter rows. updateModel hands the Match to a
 * HockeyMatchInfoPresenter that is built with this fragment as its view, and the view methods here
 * clear the adapter, append incident, period-header, match-info and footer rows, and notify it of
 * changes. The adapter and presenter are both created in onActivityCreated, which must run before
 * updateModel because the presenter is not recreated there. Odds callbacks do nothing for hockey.
 */
package daltefen.livefootball.ui.fragments.hockey;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.Referee;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.presenters.HockeyMatchInfoPresenter;
import daltefen.livefootball.presenters.MatchInfoPresenter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.RVMatchDetailAdapter;
import daltefen.livefootball.ui.recycler.hockey.HockeyRVMatchDetailAdapter;
import daltefen.livefootball.ui.views.MatchInfoDetailView;

public class HockeyMatchDetailFragment extends SwipeRefreshDetailFragment implements DetailFragment, MatchInfoDetailView {

    private MatchInfoPresenter matchInfoPresenter;
    private RVMatchDetailAdapter rvMatchDetailAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvMatchDetailAdapter = new HockeyRVMatchDetailAdapter();
        recyclerView.setAdapter(rvMatchDetailAdapter);
        matchInfoPresenter = new HockeyMatchInfoPresenter(this);
    }

    @Override
    public void updateModel(Object model) {
        // The refresh indicator is hidden even when the view is detached, so a finished load does
        // not leave it spinning.
        hideSwipeRefreshView();
        // Rows are only built while attached to the window; otherwise the model is dropped.
        if (isAttachedToWindow()) {
            // Every row-adding callback writes into this adapter, so it is set up again if it is
            // missing.
            if(rvMatchDetailAdapter == null) {
                rvMatchDetailAdapter = new HockeyRVMatchDetailAdapter();
                recyclerView.setAdapter(rvMatchDetailAdapter);
            }
            // The model must be a Match; any other type throws ClassCastException.
            Match match = (Match) model;
            matchInfoPresenter.createMatchInfo(match);
        }
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_incidents;
    }

    @Override
    public String getFragmentTitle() {
        return "Info";
    }

    @Override
    public int getSortKey() {
        return 0;
    }

    @Override
    public boolean isExtendedView() {
        return true;
    }

    @Override
    public void addGroupedDecoratedIncident(SingleIncident thisIncident, SingleIncident otherIncident) {
        // This side's incident and the other side's are paired in one row; the caller decides
        // between the decorated and the plain variant.
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterGroupedDecorateIncidentRow(thisIncident, otherIncident));
    }

    @Override
    public void addGroupedNotDecoratedIncident(SingleIncident thisIncident, SingleIncident otherIncident) {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterGroupedNotDecorateIncidentRow(thisIncident, otherIncident));
    }

    @Override
    public void clearIncidents() {
        rvMatchDetailAdapter.clearData();
    }

    @Override
    public void notifyViewDataSetChanged() {
        rvMatchDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void addTimePeriodHeader(TimePeriod timePeriod) {
        // The TimePeriod itself is the row item, unlike the wrapped incident and info rows.
        rvMatchDetailAdapter.addDataRow(timePeriod);
    }

    @Override
    public void addEmptyIncident() {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterEmptyRow());
    }

    @Override
    public void addMatchInfoVenue(String venue) {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterMatchInfoRow("Venue", venue));
    }

    @Override
    public void addMatchInfoSpectators(String spectators) {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterMatchInfoRow("Spectators", spectators));
    }

    @Override
    public void addMatchInfoReferee(Referee referee) {
        // Name then country in parentheses, e.g. name "A" and country "B" give "A (B)"; a null
        // referee throws.
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterMatchInfoRow("Referee", referee.name + " (" + referee.countryName + ")"));
    }

    @Override
    public void addMatchInfoHeader() {
        // A plain String row serves as the section heading.
        rvMatchDetailAdapter.addDataRow("Match info:");
    }

    @Override
    public void addFooter() {
        rvMatchDetailAdapter.addFooter();
    }

    @Override
    public void setOdds(Odds odds) {
        //Do nothing for hockey
    }

    @Override
    public void showOddsBannerIfExists() {
        //Do nothing for hockey
    }
}

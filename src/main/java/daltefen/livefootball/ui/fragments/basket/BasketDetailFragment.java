/*
 * Shows basketball match scores as rows in a recycler list: per-quarter scores, overtime, and a
 * match-info block with venue, spectators and referee. On each model update the match goes to a
 * presenter built with this fragment as its BasketDetailView, and the add overrides below are the
 * view callbacks it can use to fill the adapter. The adapter is created in onActivityCreated and
 * recreated during an update if it is still missing, so the rows always have a target. Tab
 * settings are fixed: not extended, sort key 0, incidents icon and a fixed title.
 */
package daltefen.livefootball.ui.fragments.basket;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Referee;
import daltefen.livefootball.presenters.BasketDetailPresenterImpl;
import daltefen.livefootball.presenters.MatchInfoPresenter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.RVMatchDetailAdapter;
import daltefen.livefootball.ui.recycler.basket.BasketRVMatchDetailAdapter;
import daltefen.livefootball.ui.views.BasketDetailView;

public class BasketDetailFragment extends SwipeRefreshDetailFragment implements DetailFragment, BasketDetailView {

    /**
     * Holds every row this tab shows; the add methods append to it and clearIncidents empties it.
     */
    private BasketRVMatchDetailAdapter basketRVMatchDetailAdapter;

    /**
     * Built with this fragment as its view, so the rows it produces come back through the methods
     * below.
     */
    private MatchInfoPresenter basketDetailPresenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to exist before the presenter can run, because every add method writes
        // into it.
        basketRVMatchDetailAdapter = new BasketRVMatchDetailAdapter();
        recyclerView.setAdapter(basketRVMatchDetailAdapter);
        basketDetailPresenter = new BasketDetailPresenterImpl(this);
    }

    @Override
    public void updateModel(Object model) {
        // The refresh spinner is hidden even when the view is detached, so a late result still
        // ends the refresh animation.
        hideSwipeRefreshView();
        // When the view is not attached there is nothing on screen to update, so the model is
        // dropped.
        if (isAttachedToWindow()) {
            // Recreates and attaches the adapter if it is missing, so the rows built below have
            // somewhere to go.
            if (basketRVMatchDetailAdapter == null) {
                basketRVMatchDetailAdapter = new BasketRVMatchDetailAdapter();
                recyclerView.setAdapter(basketRVMatchDetailAdapter);
            }
            // The cast assumes the model is a Match; any other type throws ClassCastException.
            basketDetailPresenter.createMatchInfo((Match) model);
        }
    }

    @Override
    public void clearIncidents() {
        // Removes all existing rows from the adapter before a new set is added.
        basketRVMatchDetailAdapter.clearData();
    }

    @Override
    public void addFirstQuarter(String value1, String value2) {
        // Each score row pairs a fixed label with the two values joined as "value1 - value2", so
        // "25" and "19" give "25 - 19"; the other quarter methods and overtime differ only in
        // their label.
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterRow("1st quarter", value1 + " - " + value2));
    }

    @Override
    public void addSecondQuarter(String value1, String value2) {
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterRow("2nd quarter", value1 + " - " + value2));
    }

    @Override
    public void addThirdQuarter(String value1, String value2) {
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterRow("3rd quarter", value1 + " - " + value2));
    }

    @Override
    public void addFourthQuarter(String value1, String value2) {
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterRow("4th quarter", value1 + " - " + value2));
    }

    @Override
    public void addExtraTime(String value1, String value2) {
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterRow("Overtime", value1 + " - " + value2));
    }

    @Override
    public void notifyViewDataSetChanged() {
        // Asks the list to redraw from the adapter's current rows.
        basketRVMatchDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void addMatchInfoVenue(String venue) {
        // Venue, spectators and referee use the match-info row type rather than the score row
        // type.
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterMatchInfoRow("Venue", venue));
    }

    @Override
    public void addMatchInfoSpectators(String spectators) {
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterMatchInfoRow("Spectators", spectators));
    }

    @Override
    public void addMatchInfoReferee(Referee referee) {
        // The referee is shown as the name with the country in brackets, so name "A" and country
        // "B" give "A (B)"; a null referee throws.
        basketRVMatchDetailAdapter.addDataRow(
            new BasketRVMatchDetailAdapter.RVMatchDetailAdapterMatchInfoRow("Referee",
                referee.name + " (" + referee.countryName + ")"));
    }

    @Override
    public void addMatchInfoHeader() {
        // The header is added as a plain string row, unlike the typed rows used for values.
        basketRVMatchDetailAdapter.addDataRow("Match info:");
    }

    @Override
    public void addEmptyIncident() {
        // Uses the empty row type from the shared base adapter class.
        basketRVMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterEmptyRow());
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }

    @Override
    public int getSortKey() {
        return 0;
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_incidents;
    }

    @Override
    public String getFragmentTitle() {
        return "Basket scores";
    }
}

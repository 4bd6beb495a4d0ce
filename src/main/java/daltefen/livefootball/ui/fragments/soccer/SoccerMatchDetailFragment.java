/*
 * Builds the Info tab of a soccer match detail screen as one scrolling list. Once the activity
 * exists, the fragment creates a soccer list adapter and a presenter that receives the fragment as
 * its view. Each match update goes to the presenter, which calls back into the add, clear and
 * notify methods here to fill the adapter with incident rows, period headers, match info rows and
 * a footer. Odds are stored first by setOdds and shown later as a banner row, and a banner tap
 * opens the odds link in another app.
 */
package daltefen.livefootball.ui.fragments.soccer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.Referee;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.presenters.MatchInfoPresenter;
import daltefen.livefootball.presenters.SoccerMatchInfoPresenter;
import daltefen.livefootball.ui.activities.BasicActivity;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.RVMatchDetailAdapter;
import daltefen.livefootball.ui.recycler.soccer.SoccerRVMatchDetailAdapter;
import daltefen.livefootball.ui.views.MatchInfoDetailView;

/**
 * Serves both as the view that the presenter fills and as the listener for odds taps in the
 * adapter.
 */
public class SoccerMatchDetailFragment extends SwipeRefreshDetailFragment implements MatchInfoDetailView,
        RVMatchDetailAdapter.OnClickMatchDetailAdapterOddsListener {

    private MatchInfoPresenter matchInfoPresenter;
    private RVMatchDetailAdapter rvMatchDetailAdapter;
    /**
     * Holds the odds passed to setOdds until showOddsBannerIfExists shows them, and stays null
     * until odds arrive.
     */
    RVMatchDetailAdapter.RVOdds rvOdds;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The add methods below use this adapter without a null check, so they may only run after
        // this line has run or updateModel has created the adapter.
        rvMatchDetailAdapter = new SoccerRVMatchDetailAdapter();
        recyclerView.setAdapter(rvMatchDetailAdapter);
        matchInfoPresenter = new SoccerMatchInfoPresenter(this);
    }

    @Override
    public void updateModel(Object updatedModel) {
        // The refresh spinner is hidden even when the update is then skipped because the view is
        // not attached.
        hideSwipeRefreshView();
        if (isAttachedToWindow()) {
            // The cast throws ClassCastException if the update is not a SoccerDetailMatch.
            SoccerDetailMatch soccerDetailMatch = (SoccerDetailMatch) updatedModel;
            // If an update comes before onActivityCreated has built the adapter, the adapter is
            // created here so the presenter's row calls have a target.
            if (rvMatchDetailAdapter == null) {
                rvMatchDetailAdapter = new SoccerRVMatchDetailAdapter();
                recyclerView.setAdapter(rvMatchDetailAdapter);
            }
            if (matchInfoPresenter != null) {
                // The presenter does the row building by calling back into the add and notify
                // methods of this fragment.
                matchInfoPresenter.createMatchInfo(soccerDetailMatch);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rvMatchDetailAdapter != null) {
            // The odds listener is set only between onResume and onPause, so taps made while the
            // fragment is paused open no link.
            rvMatchDetailAdapter.setOnClickMatchDetailAdapterOddsListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rvMatchDetailAdapter != null) {
            rvMatchDetailAdapter.setOnClickMatchDetailAdapterOddsListener(this);
        }
    }

    @Override
    public void addGroupedDecoratedIncident(SingleIncident homeIncident, SingleIncident awayIncident) {
        // Adds one row that pairs a home incident with an away incident, using the decorated row
        // type.
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter
                .RVMatchDetailAdapterGroupedDecorateIncidentRow(homeIncident, awayIncident));
    }

    @Override
    public void addGroupedNotDecoratedIncident(SingleIncident homeIncident, SingleIncident awayIncident) {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter
                .RVMatchDetailAdapterGroupedNotDecorateIncidentRow(homeIncident, awayIncident));
    }

    @Override
    public void clearIncidents() {
        // Removes every row, so the presenter can rebuild the list from scratch.
        rvMatchDetailAdapter.clearData();
    }

    @Override
    public void notifyViewDataSetChanged() {
        // None of the add or clear methods in this class notifies the adapter, so the list shows
        // their changes only after this call.
        rvMatchDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void addTimePeriodHeader(TimePeriod timePeriod) {
        // The TimePeriod goes in as the row object itself, not wrapped in a row class.
        rvMatchDetailAdapter.addDataRow(timePeriod);
    }

    @Override
    public void addEmptyIncident() {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter.RVMatchDetailAdapterEmptyRow());
    }

    @Override
    public void addMatchInfoVenue(String venue) {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter
                .RVMatchDetailAdapterMatchInfoRow("Venue", venue));
    }

    @Override
    public void addMatchInfoSpectators(String spectators) {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter
                .RVMatchDetailAdapterMatchInfoRow("Spectators", spectators));
    }

    @Override
    public void addMatchInfoReferee(Referee referee) {
        rvMatchDetailAdapter.addDataRow(new RVMatchDetailAdapter
                .RVMatchDetailAdapterMatchInfoRow("Referee", referee.name + " (" + referee.countryName + ")"));
    }

    @Override
    public void addMatchInfoHeader() {
        // The header is added as a plain String row.
        rvMatchDetailAdapter.addDataRow("Match info:");
    }

    @Override
    public void addFooter() {
        rvMatchDetailAdapter.addFooter();
    }

    @Override
    public void onClickOdds(String clickUrl) {
        Uri webpage = Uri.parse(clickUrl);
        Intent openLink = new Intent(Intent.ACTION_VIEW, webpage);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            // Checking resolveActivity first means the intent is started only when some app can
            // handle it, which avoids ActivityNotFoundException when no browser is installed.
            if (packageManager != null && openLink.resolveActivity(packageManager) != null) {
                startActivity(openLink);
            }
        }
    }

    @Override
    public void setOdds(Odds odds) {
        // All four link slots get the same bookmaker URL, so a tap on any of them passes that one
        // URL to onClickOdds.
        rvOdds = new RVMatchDetailAdapter.RVOdds(odds, odds.bookmakerUrl, odds.bookmakerUrl,
                odds.bookmakerUrl, odds.bookmakerUrl, odds.logoUrl, odds.trackerID);
    }

    @Override
    public void showOddsBannerIfExists() {
        if (rvOdds != null) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                // The adapter is changed on the UI thread, so callers may invoke this method from
                // another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rvMatchDetailAdapter.showBanner(rvOdds);
                        // When the host is a BasicActivity, its own banner is hidden once the list
                        // shows the odds banner.
                        if (activity instanceof BasicActivity) {
                            ((BasicActivity) activity).hideBanner();
                        }
                    }
                });
            }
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
        return false;
    }
}

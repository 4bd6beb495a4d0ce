/*
 * Soccer match detail screen built on the shared detail activity. Its overrides supply the page
 * fragments, the presenter and the odds request. The presenter wraps a match detail loader and an
 * odds model for the current matchProviderId, and onNewIntent points it at a new match and
 * refreshes it. The stage and flag codes kept in fields feed the league table page, and a lazily
 * created HTTP client fetches odds and is stopped in onPause. The bottom-menu getters repeat the
 * soccer ids and classes of AbstractSoccerActivity, because this class extends
 * AbstractDetailActivity rather than that class.
 */
package daltefen.livefootball.ui.activities.soccer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.OddsMatchCallback;
import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.domain.base.entities.AggregateMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.loaders.MatchDetailLoader;
import daltefen.livefootball.models.OddsModel;
import daltefen.livefootball.models.soccer.SoccerDetailModel;
import daltefen.livefootball.presenters.BaseDetailPresenter;
import daltefen.livefootball.presenters.BaseDetailPresenterImpl;
import daltefen.livefootball.ui.activities.AbstractDetailActivity;
import daltefen.livefootball.ui.fragments.CommentFragment;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.HeadToHeadFragment;
import daltefen.livefootball.ui.fragments.LeagueTableFragment;
import daltefen.livefootball.ui.fragments.soccer.SoccerLineUpFragment;
import daltefen.livefootball.ui.fragments.soccer.SoccerMatchDetailFragment;
import daltefen.livefootball.ui.fragments.soccer.SoccerStatisticsFragment;
import daltefen.livefootball.ui.views.BaseDetailView;
import daltefen.livefootball.utils.DataBundleUtils;

import com.squareup.picasso.Picasso;

public class SoccerDetailActivity extends AbstractDetailActivity implements BaseDetailView {

    /**
     * Stays null until the first odds request and is reused after that; onPause checks for null
     * before stopping it.
     */
    private LiveScoreHttpClient oddsHttpClient;

    /**
     * Read in onCreate and passed to the league table page; they stay null when neither the saved
     * state nor the intent carries them.
     */
    private String stage = null;
    private String country = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {

            // A missing or empty match_id, as tested below, leaves the current match and presenter
            // untouched.
            final boolean isOpenFromNotification = DataBundleUtils.isTrue(intent, "isOpenFromNotification");
            final String matchID = DataBundleUtils.getStringOrEmpty(intent, "match_id");

            // Needs the presenter and pager to exist already. The current page index is handed to
            // the presenter together with the new id before refreshData runs.
            if (null != baseDetailPresenter && null != viewPager && !TextUtils.isEmpty(matchID)) {

                this.matchProviderId = matchID;
                baseDetailPresenter.setIsOpenFromNotification(isOpenFromNotification);
                baseDetailPresenter.setMatchID(matchID);
                baseDetailPresenter.setCurrentSelectedDetail(viewPager.getCurrentItem());
                baseDetailPresenter.refreshData();
            }

        }
    }

    @Override
    protected void showOddsIfAreAvailable(HttpObject httpObject, int advertiserId) {

        // Without a match id, no odds are requested.
        if (matchProviderId != null) {
            // Passing "%s" as the last argument writes a literal %s back, so for match id 123 the
            // URL ends in 123/%s/, which leaves one slot still unfilled.
            final String url = String.format("http://api.livescore.com/~~/app/09/match-o/soccer/%s/%s/", matchProviderId, "%s");
            if (this.oddsHttpClient == null) {
                this.oddsHttpClient = new LiveScoreHttpClient();
            }
            // Each call starts a new async request on the shared client. The callback gets the
            // given httpObject and advertiserId, this activity and a fresh SoccerDetailModel.
            oddsHttpClient.goAsync(url, new OddsMatchCallback(httpObject, this, new SoccerDetailModel(this.getTrackingDescription()), advertiserId));
        }

    }

    @Override
    protected Sport getSport() {
        return Sport.SOCCER;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // flagCode and flag are inherited. The image loads only when a code is present and shows
        // the soccer flag drawable while loading.
        if (!TextUtils.isEmpty(flagCode)) {
            final String flagUrl = String.format("http://edge.livescore.com/i2/fh/%s.jpg", flagCode);
            Picasso.with(this).load(flagUrl).placeholder(R.drawable.ic_soccer_country_flag).into(flag);
        }

        // When saved state is present it is read instead of the intent; both use the same keys.
        if (null != savedInstanceState) {

            stage = savedInstanceState.getString("stage_code");
            country = savedInstanceState.getString("flag_code");

        } else {
            Intent intent = getIntent();
            if (null != intent) {
                stage = intent.getStringExtra("stage_code");
                country = intent.getStringExtra("flag_code");

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the client's tasks when the screen pauses; the same client is reused if odds are
        // requested again.
        if (this.oddsHttpClient != null) {
            oddsHttpClient.stopTasks();
        }
    }

    @Override
    public DetailFragment setUpStatisticView() {
        return new SoccerStatisticsFragment();
    }

    @Override
    public DetailFragment setUpCommentView() {
        return new CommentFragment();
    }

    @Override
    public DetailFragment setUpLineUpView() {
        return new SoccerLineUpFragment();
    }

    @Override
    public DetailFragment setUpMatchInfo() {
        return new SoccerMatchDetailFragment();
    }

    @Override
    public DetailFragment setUpHeadToHead() {
        final Bundle bundle = new Bundle();
        bundle.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/%s.jpg");

        final HeadToHeadFragment headToHeadFragment = new HeadToHeadFragment();
        headToHeadFragment.setArguments(bundle);
        return headToHeadFragment;
    }

    @Override
    public DetailFragment setUpLeagueTableView() {
        final Bundle bundle = new Bundle();
        bundle.putString("flag_code", country);
        bundle.putString("sport", "soccer");
        bundle.putString("stage_code", stage);
        // Adds the team names through the inherited helper, which the league screen's table page
        // does not receive.
        setTeamNamesToBundle(bundle);
        final LeagueTableFragment leagueTableFragment = new LeagueTableFragment();
        leagueTableFragment.setArguments(bundle);
        return leagueTableFragment;
    }

    @Override
    public DetailFragment getMatchInfo() {
        // Scans the adapter's pages and returns the first SoccerMatchDetailFragment. It stays null
        // when there is no adapter or no page matches.
        DetailFragment detailFragment = null;

        if (null != adapter) {
            final int total = adapter.getCount();
            for (int index = 0; index < total; index++) {
                final Fragment fragment = adapter.getItem(index);
                if (fragment instanceof SoccerMatchDetailFragment) {
                    return (DetailFragment) fragment;
                }
            }
        }

        return detailFragment;
    }

    @Override
    public BaseDetailPresenter getDetailPresenter() {
        // Builds a new presenter on every call, using matchProviderId as it is at that moment. The
        // OddsModel gets the raw odds template with both %s slots still unfilled.
        return new BaseDetailPresenterImpl(this, new MatchDetailLoader(this.getApplicationContext(), new SoccerDetailModel(this.getTrackingDescription()), matchProviderId), this.getSupportLoaderManager(), this.getRefreshInterval(), this.isEnableAutoRefresh(), new OddsModel("http://api.livescore.com/~~/app/09/match-o/soccer/%s/%s/", matchProviderId));
    }

    @Override
    public void setMatchDetail(Match match) {

        super.setMatchDetail(match);
        // The parent update runs first. Then the flag is redrawn from the match category, using
        // the flag template and the soccer flag placeholder.
        this.repaintFlag(match.getCategory(), R.drawable.ic_soccer_country_flag, "http://edge.livescore.com/i2/fh/%s.jpg");
    }

    @Override
    protected void redrawAggregateScore(Match match) {
        // The aggregate line is shown only for an AggregateMatch that has an aggregate score;
        // every other case hides it. If the view is not found, nothing is shown or hidden.
        if (match instanceof AggregateMatch) {
            AggregateMatch aggregateMatch = (AggregateMatch) match;
            if (aggregateMatch.hasAggregateScore()) {
                TextView aggregateScoreView = findViewById(R.id.screen_detail_aggregate_view);
                if (aggregateScoreView != null) {
                    // trim removes the leading space left when getLegText returns an empty string.
                    // For example, leg 0 with 3 and 2 gives "aggregate score: 3 - 2".
                    aggregateScoreView.setText(getAggregateText(aggregateMatch).trim());
                    this.showOrHideAggregateScoreView(true);
                }
            } else {
                this.showOrHideAggregateScoreView(false);
            }
        } else {
            this.showOrHideAggregateScoreView(false);
        }
    }


    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.soccer_title_top);
    }

    @Override
    public View createBottomMenu() {
        return getLayoutInflater().inflate(R.layout.menu_soccer, null, false);
    }

    @Override
    public Class getHomeActivityClass() {
        return SoccerHomeActivity.class;
    }

    @Override
    public Class getLiveActivityClass() {
        return SoccerLiveActivity.class;
    }

    @Override
    public Class getCountryActivityClass() {
        return SoccerCountryActivity.class;
    }

    @Override
    public Class getMyMatchesActivityClass() {
        return SoccerMyMatchesActivity.class;
    }

    @Override
    public String getTrackingDescription() {
        // Joins a fixed version prefix, the top title and the detail bottom title with slashes.
        // The same string goes to every SoccerDetailModel created in this class.
        return "3.0.6" + "/" + getTopTitle() + "/" +
                getResources().getString(R.string.soccer_title_detail_bottom);
    }

    @Override
    public void showBanner(View bannerView) {
        // The banner is shown only when the presenter exists and allows the bottom banner;
        // otherwise the call is dropped.
        if (null != baseDetailPresenter && baseDetailPresenter.isEnableBottomBanner()) {
            super.showBanner(bannerView);
        }
    }

    /**
     * Example: leg 2 with scores 3 and 1 gives "2nd leg, aggregate score: 3 - 1".
     */
    private String getAggregateText(AggregateMatch aggregateMatch) {

        StringBuilder sb = new StringBuilder();

        sb.append(getLegText(aggregateMatch.getPlayedAggregateLeg()));
        sb.append(" aggregate score: ");
        sb.append(aggregateMatch.getHomeTeamAggregateScore())
                .append(" ")
                .append("-")
                .append(" ")
                .append(aggregateMatch.getAwayTeamAggregateScore());
        return sb.toString();
    }

    private String getLegText(int leg) {
        // Legs 1 to 3 get an ordinal with a trailing comma. Any other value gives an empty string,
        // which leaves a leading space for the caller to trim.
        switch (leg) {
            case 1:
                return "1st leg,";
            case 2:
                return "2nd leg,";
            case 3:
                return "3rd leg,";
            default:
                return "";
        }
    }

    /**
     * Same ids as in AbstractSoccerActivity, matching the menu_soccer layout inflated in
     * createBottomMenu.
     */
    @Override
    public int getCountryImageViewId() {
        return R.id.soccer_menu_stage_image;
    }

    @Override
    public int getHomeImageViewId() {
        return R.id.soccer_menu_home_image;
    }

    @Override
    public int getLiveImageViewId() {
        return R.id.soccer_menu_live_image;
    }

    @Override
    public int getMyMatchesImageViewId() {
        return R.id.soccer_menu_my_matches_image;
    }

    @Override
    public int getRefreshImageViewId() {
        return R.id.soccer_menu_refresh_image;
    }
}

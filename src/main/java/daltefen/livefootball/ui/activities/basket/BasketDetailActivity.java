/*
 * Shows a single basketball match: the flag, the scores, a line for the aggregate series, the odds
 * and two pages, match info and league table. The stage and flag codes come from saved state or
 * the launching intent and feed the league-table page. The match id drives a presenter built on a
 * detail loader, and a new intent with another id reloads in place. Odds go through one lazily
 * created HTTP client whose tasks stop on pause. The class extends the generic detail screen
 * rather than the basketball base class, so it repeats the basketball menu and title settings.
 */
package daltefen.livefootball.ui.activities.basket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import daltefen.livefootball.models.basket.BasketDetailModel;
import daltefen.livefootball.presenters.BaseDetailPresenter;
import daltefen.livefootball.presenters.BaseDetailPresenterImpl;
import daltefen.livefootball.ui.activities.AbstractDetailActivity;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.LeagueTableFragment;
import daltefen.livefootball.ui.fragments.basket.BasketDetailFragment;
import daltefen.livefootball.ui.views.BaseDetailView;
import daltefen.livefootball.utils.DataBundleUtils;

import com.squareup.picasso.Picasso;

public class BasketDetailActivity extends AbstractDetailActivity implements BaseDetailView {
    /**
     * Created on the first odds request and reused afterwards; onPause stops its pending tasks.
     */
    private LiveScoreHttpClient oddsHttpClient;
    /**
     * The stage and flag codes exactly as received. They stay null until onCreate reads them and
     * are passed on to the league-table page.
     */
    private String stage = null;
    private String country = null;

    @Override
    protected Sport getSport() {
        return Sport.BASKETBALL;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // flagCode and flag come from the parent detail screen. The flag image loads only when a
        // code exists, and the basketball placeholder shows while it loads.
        if (!TextUtils.isEmpty(flagCode)) {
            String flagUrl = String.format("http://edge.livescore.com/i2/fh/xbb-%s.jpg", flagCode);
            Picasso.with(this).load(flagUrl).placeholder(R.drawable.ic_basketball_country_flag).into(flag);
        }

        // Saved state takes precedence over the intent, and both are read under the same keys.
        if (savedInstanceState != null) {
            stage = savedInstanceState.getString("stage_code");
            country = savedInstanceState.getString("flag_code");
        } else {
            Intent intent = getIntent();

            if (intent != null) {
                stage = intent.getStringExtra("stage_code");
                country = intent.getStringExtra("flag_code");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (oddsHttpClient != null) {
            oddsHttpClient.stopTasks();
        }
    }

    @Override
    public BaseDetailPresenter getDetailPresenter() {
        // Each call builds a new presenter with its own loader and model for the current
        // matchProviderId, refresh interval and auto-refresh setting.
        return new BaseDetailPresenterImpl(this,
            new MatchDetailLoader(getApplicationContext(), new BasketDetailModel(getTrackingDescription()),
                matchProviderId), getSupportLoaderManager(), getRefreshInterval(),
            isEnableAutoRefresh());
    }

    @Override
    public void setMatchDetail(Match match) {
        // The flag is redrawn from the match category before the parent fills in the rest of the
        // detail.
        repaintFlag(match.getCategory(), R.drawable.ic_basketball_country_flag, "http://edge.livescore.com/i2/fh/xbb-%s.jpg");
        super.setMatchDetail(match);
    }

    @Override
    protected void redrawAggregateScore(Match match) {
        // The aggregate line appears only for an AggregateMatch that reports an aggregate score;
        // every other case hides it.
        if (match instanceof AggregateMatch) {
            AggregateMatch aggregateMatch = (AggregateMatch) match;

            if (aggregateMatch.hasAggregateScore()) {
                TextView aggregateView = findViewById(R.id.screen_detail_aggregate_view);
                // If the layout lacks this view, the visibility is left unchanged.
                if (aggregateView != null) {
                    String text = getAggregateText(aggregateMatch);
                    // trim removes the leading space left when there is no leg text, as in "
                    // series of 4 wins, score: 3 - 2".
                    aggregateView.setText(text.trim());
                    showOrHideAggregateScoreView(true);
                }
            } else {
                showOrHideAggregateScoreView(false);
            }
        } else {
            showOrHideAggregateScoreView(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Missing extras become false and an empty string, so a new intent without a match id
            // changes nothing.
            boolean isOpenFromNotification = DataBundleUtils.isTrue(intent, "isOpenFromNotification");
            String matchProviderId = DataBundleUtils.getStringOrEmpty(intent, "match_id");

            // This needs the presenter and pager from setup. The current page index is passed on
            // so the reload stays on the same page.
            if (baseDetailPresenter != null && viewPager != null && !TextUtils.isEmpty(matchProviderId)) {
                // The field is updated as well, so later odds requests and presenters use the new
                // id.
                this.matchProviderId = matchProviderId;
                baseDetailPresenter.setIsOpenFromNotification(isOpenFromNotification);
                baseDetailPresenter.setMatchID(matchProviderId);
                baseDetailPresenter.setCurrentSelectedDetail(viewPager.getCurrentItem());
                baseDetailPresenter.refreshData();
            }
        }
    }

    @Override
    protected void showOddsIfAreAvailable(HttpObject httpObject, int advertiserId) {
        // The match id fills the first slot, and the second argument leaves a literal %s. For
        // example, id 123 gives ".../basketball/123/%s/".
        if (matchProviderId != null) {
            String url = String.format("http://api.livescore.com/~~/app/09/match-o/basketball/%s/%s/", matchProviderId, "%s");

            if (oddsHttpClient == null) {
                oddsHttpClient = new LiveScoreHttpClient();
            }

            // Each call sends a new request with a fresh callback that carries the ad object, this
            // view, a new model and the advertiser id.
            oddsHttpClient.goAsync(url, new OddsMatchCallback(httpObject, this,
                new BasketDetailModel(getTrackingDescription()), advertiserId));
        }
    }

    /**
     * Worked examples with a 3 - 2 score: leg 2 of 7 gives "2nd match, series of 4 wins, score: 3
     * - 2". Leg 2 of 2 has its trailing comma cut and gives "2nd match, score: 3 - 2". Leg 0 of 2
     * gives only "score: 3 - 2".
     */
    private String getAggregateText(AggregateMatch aggregateMatch) {
        String legText = getLegText(aggregateMatch.getPlayedAggregateLeg());
        // Series text appears only when there are more than two matches. The wins needed are half
        // the total, rounded down by integer division, plus one; for example, 7 / 2 + 1 = 4.
        String extraText = aggregateMatch.getTotalMatchesForSeries() > 2 ?
            " series of " + ((aggregateMatch.getTotalMatchesForSeries() / 2) + 1) + " wins" : "";
        String prefix = legText + extraText;
        // When no series text follows, the leg text's trailing comma is cut so that the ", "
        // joined below does not double it.
        if (prefix.endsWith(",")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return (prefix.isEmpty() ? "" : prefix + ", ") + "score: " + aggregateMatch.getHomeTeamAggregateScore() +
            " - " + aggregateMatch.getAwayTeamAggregateScore();
    }

    /**
     * Legs 1 to 6 get an ordinal ending in a comma; any other number, such as 0 or 7, gives an
     * empty string.
     */
    private String getLegText(int legNumber) {
        switch (legNumber) {
            case 1:
                return "1st match,";
            case 2:
                return "2nd match,";
            case 3:
                return "3rd match,";
            case 4:
                return "4th match,";
            case 5:
                return "5th match,";
            case 6:
                return "6th match,";
            default:
                return "";
        }
    }

    @Override
    public String getTrackingDescription() {
        // Joined with slashes as a fixed prefix, the top title and the detail bottom title. The
        // same value seeds the models built for the detail and the odds.
        return "3.0.6/" + getTopTitle() + "/" + getResources().getString(R.string.basket_title_detail_bottom);
    }

    // Set Up views
    @Override
    public DetailFragment setUpMatchInfo() {
        // Only match info and league table get fragments here, and the other sections return null.
        return new BasketDetailFragment();
    }

    @Override
    public DetailFragment getMatchInfo() {
        // This returns null, unlike setUpMatchInfo, which builds a fragment.
        return null;
    }

    @Override
    public DetailFragment setUpCommentView() {
        return null;
    }

    @Override
    public DetailFragment setUpStatisticView() {
        return null;
    }

    @Override
    public DetailFragment setUpLineUpView() {
        return null;
    }

    @Override
    public DetailFragment setUpLeagueTableView() {
        // country holds the flag_code extra and is stored back under that same key. The parent's
        // setTeamNamesToBundle then adds its own entries.
        Bundle bundle = new Bundle();
        bundle.putString("flag_code", country);
        bundle.putString("sport", "basketball");
        bundle.putString("stage_code", stage);
        setTeamNamesToBundle(bundle);
        LeagueTableFragment leagueTableFragment = new LeagueTableFragment();
        leagueTableFragment.setArguments(bundle);
        return leagueTableFragment;
    }

    @Override
    public DetailFragment setUpHeadToHead() {
        return null;
    }

    // End Set Up Views

    // Top title
    @Override
    public String getTopTitle() {
        // These are the same title and menu values as the basketball base class, repeated because
        // this screen derives from the generic detail activity.
        return getResources().getString(R.string.basket_title_top);
    }

    // Menu
    @Override
    public View createBottomMenu() {
        return getLayoutInflater().inflate(R.layout.menu_basket, null);
    }

    @Override
    public Class getHomeActivityClass() {
        return BasketHomeActivity.class;
    }

    @Override
    public Class getLiveActivityClass() {
        return BasketLiveActivity.class;
    }

    @Override
    public Class getCountryActivityClass() {
        return BasketCountryActivity.class;
    }

    @Override
    public Class getMyMatchesActivityClass() {
        return BasketMyMatchesActivity.class;
    }

    @Override
    public int getCountryImageViewId() {
        return R.id.basket_menu_stage_image;
    }

    @Override
    public int getHomeImageViewId() {
        return R.id.basket_menu_home_image;
    }

    @Override
    public int getLiveImageViewId() {
        return R.id.basket_menu_live_image;
    }

    @Override
    public int getMyMatchesImageViewId() {
        return R.id.basket_menu_my_matches_image;
    }

    @Override
    public int getRefreshImageViewId() {
        return R.id.basket_menu_refresh_image;
    }

    // End Menu
}

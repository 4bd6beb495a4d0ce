/*
 * Shows the detail screen for one hockey match on top of the shared detail activity. It supplies
 * the hockey-specific parts: a presenter wired to a match-detail loader, a match-info page, a
 * league-table page, flag images, odds loading and an aggregate-score line for multi-game series.
 * Stage and country codes come from saved state or the launching intent and feed the league table.
 * A new intent that carries a match id refreshes the same screen in place. The odds client is
 * created on first use, and its tasks are stopped in onPause.
 */
package daltefen.livefootball.ui.activities.hockey;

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
import daltefen.livefootball.models.hockey.HockeyDetailModel;
import daltefen.livefootball.presenters.BaseDetailPresenter;
import daltefen.livefootball.presenters.BaseDetailPresenterImpl;
import daltefen.livefootball.ui.activities.AbstractDetailActivity;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.LeagueTableFragment;
import daltefen.livefootball.ui.fragments.hockey.HockeyMatchDetailFragment;
import daltefen.livefootball.ui.views.BaseDetailView;
import daltefen.livefootball.utils.DataBundleUtils;

import com.squareup.picasso.Picasso;

public class HockeyDetailActivity extends AbstractDetailActivity implements BaseDetailView {

  /**
   * Country and stage codes read in onCreate and copied into the league table's arguments; both
   * stay null if neither source supplies them.
   */
  private String country;
  private String stage;
  /**
   * Created on the first odds request and reused afterwards; onPause stops its tasks but keeps the
   * instance.
   */
  private LiveScoreHttpClient oddsHttpClient;

  /**
   * Menu icon to highlight; it defaults to home until setSelectedImageViewId changes it.
   */
  private int selectedImageViewId = R.id.hockey_menu_home_image;

  @Override protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      final boolean isOpenFromNotification = DataBundleUtils.isTrue(intent, "isOpenFromNotification");
      final String matchId = DataBundleUtils.getStringOrEmpty(intent, "match_id");
      // Reuses this screen for another match only when the id is non-empty and the presenter and
      // pager exist. The current page index is kept before reloading, so the user stays on the
      // same page. An empty or missing id leaves the screen unchanged.
      if (baseDetailPresenter != null && viewPager != null && !TextUtils.isEmpty(matchId)) {
        matchProviderId = matchId;
        baseDetailPresenter.setIsOpenFromNotification(isOpenFromNotification);
        baseDetailPresenter.setMatchID(matchId);
        baseDetailPresenter.setCurrentSelectedDetail(viewPager.getCurrentItem());
        baseDetailPresenter.refreshData();
      }
    }
  }

  @Override protected void showOddsIfAreAvailable(HttpObject httpObject, int advertiserId) {
    // Without a match id there is nothing to request, so no odds call starts.
    if (matchProviderId != null) {
      // The second argument inserts a literal %s, so the key still carries one unfilled
      // placeholder after the match id.
      final String urlKey = String.format("http://api.livescore.com/~~/app/09/match-o/hockey/%s/%s/", matchProviderId, "%s");
      if (oddsHttpClient == null) {
        oddsHttpClient = new LiveScoreHttpClient();
      }
      oddsHttpClient.goAsync(urlKey,
          new OddsMatchCallback(httpObject, this, new HockeyDetailModel(getTrackingDescription()), advertiserId));
    }
  }

  @Override protected Sport getSport() {
    return Sport.HOCKEY;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // flagCode comes from the base activity; when it is set, the flag image loads with the hockey
    // placeholder shown until it arrives.
    if (!TextUtils.isEmpty(flagCode)) {
      final String flagUrl = String.format("http://edge.livescore.com/i2/fh/xih-%s.jpg", flagCode);
      Picasso.with(this).load(flagUrl).placeholder(R.drawable.ic_hockey_country_flag).into(flag);
    }
    // Restored state takes precedence over the intent, so after recreation the codes come from the
    // saved bundle.
    if (savedInstanceState != null) {
      stage = savedInstanceState.getString("stage_code");
      country = savedInstanceState.getString("flag_code");
    } else {
      final Intent intent = getIntent();
      if (intent != null) {
        stage = intent.getStringExtra("stage_code");
        country = intent.getStringExtra("flag_code");
      }
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (oddsHttpClient != null){
      oddsHttpClient.stopTasks();
    }
  }
  @Override public BaseDetailPresenter getDetailPresenter() {
    // Each call builds a new presenter bound to the match id held at that moment.
    return new BaseDetailPresenterImpl(this, new MatchDetailLoader(getApplicationContext(),
        new HockeyDetailModel(getTrackingDescription()), matchProviderId), getSupportLoaderManager(),
        getRefreshInterval(), isEnableAutoRefresh());
  }

  @Override public void setMatchDetail(Match match) {
    // Repaints the flag from the match's category before the shared detail rendering runs.
    repaintFlag(match.getCategory(), R.drawable.ic_hockey_country_flag, "http://edge.livescore.com/i2/fh/xih-%s.jpg");
    super.setMatchDetail(match);
  }

  @Override protected void redrawAggregateScore(Match match) {
    // The aggregate line is shown only for an AggregateMatch that reports an aggregate score and
    // only when the view exists; in every other case it is hidden.
    if (match instanceof AggregateMatch) {
      final AggregateMatch aggregateMatch = (AggregateMatch) match;
      if (aggregateMatch.hasAggregateScore()) {
        final TextView textView = findViewById(R.id.screen_detail_aggregate_view);
        if (textView != null) {
          // trim removes the leading space that getAggregateText leaves when the leg is outside 1
          // to 6 but series text exists.
          textView.setText(getAggregateText(aggregateMatch).trim());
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
  public DetailFragment setUpMatchInfo() {
    return new HockeyMatchDetailFragment();
  }

  /**
   * Of the page set-up methods, only match info and league table build a fragment; this one and
   * the lineup, statistics, comment and head-to-head ones return null.
   */
  @Override
  public DetailFragment getMatchInfo() {
    return null;
  }

  @Override
  public DetailFragment setUpLineUpView() {
    return null;
  }

  @Override
  public DetailFragment setUpStatisticView() {
    return null;
  }

  @Override
  public DetailFragment setUpCommentView() {
    return null;
  }

  @Override
  public DetailFragment setUpHeadToHead() {
    return null;
  }

  @Override
  public DetailFragment setUpLeagueTableView() {
    // Gives the league table the codes read in onCreate plus the team names; country or stage may
    // be null.
    final Bundle bundle = new Bundle();
    bundle.putString("flag_code", country);
    bundle.putString("sport", "hockey");
    bundle.putString("stage_code", stage);
    setTeamNamesToBundle(bundle);
    LeagueTableFragment fragment = new LeagueTableFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private String getAggregateText(AggregateMatch aggregateMatch) {
    // A series needs a majority of its games: with 7 games, 7 / 2 + 1 = 4, giving " series of 4
    // wins". Two or fewer games give no series text.
    String series = aggregateMatch.getTotalMatchesForSeries() > 2
        ? " series of " + (aggregateMatch.getTotalMatchesForSeries() / 2 + 1) + " wins" : "";
    String prefix = getLegText(aggregateMatch.getPlayedAggregateLeg()) + series;
    // Drops the trailing comma that is left when only leg text is present. Leg 3 in a 7-game
    // series gives "3rd match, series of 4 wins, score: 2 - 1"; leg 3 with no series gives "3rd
    // match, score: 2 - 1"; an unknown leg with no series gives "score: 2 - 1".
    if (prefix.endsWith(",")) {
      prefix = prefix.substring(0, prefix.length() - 1);
    }
    return (prefix.isEmpty() ? "" : prefix + ", ") +
        "score: " + aggregateMatch.getHomeTeamAggregateScore() + " - " +
        aggregateMatch.getAwayTeamAggregateScore();
  }

  /**
   * Legs 1 to 6 get an ordinal label ending in a comma; any other value gives an empty string,
   * which getAggregateText handles.
   */
  private String getLegText(int leg) {
    switch (leg) {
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
  public String getTopTitle() {
    return getResources().getString(R.string.hockey_title_top);
  }

  @Override
  public View createBottomMenu() {
    return getLayoutInflater().inflate(R.layout.menu_hockey, null, false);
  }

  @Override
  public Class getHomeActivityClass() {
    return HockeyHomeActivity.class;
  }

  @Override
  public int getHomeImageViewId() {
    return R.id.hockey_menu_home_image;
  }

  @Override
  public Class getLiveActivityClass() {
    return HockeyLiveActivity.class;
  }

  @Override
  public int getLiveImageViewId() {
    return R.id.hockey_menu_live_image;
  }

  @Override
  public Class getCountryActivityClass() {
    return HockeyCountryActivity.class;
  }

  @Override
  public int getCountryImageViewId() {
    return R.id.hockey_menu_stage_image;
  }

  @Override
  public Class getMyMatchesActivityClass() {
    return HockeyMyMatchesActivity.class;
  }

  @Override
  public int getMyMatchesImageViewId() {
    return R.id.hockey_menu_my_matches_image;
  }

  @Override
  public int getSelectedImageViewId() {
    return selectedImageViewId;
  }

  @Override
  public void setSelectedImageViewId(int selectedImageViewId) {
    this.selectedImageViewId = selectedImageViewId;
  }

  @Override
  public String getTrackingDescription() {
    // Joins a fixed prefix, the top title and the detail bottom title with slashes; the same
    // string also labels each HockeyDetailModel built in this class.
    return "3.0.6/" + getTopTitle() + "/" + getResources().getString(R.string.hockey_title_detail_bottom);
  }

  @Override
  public int getRefreshImageViewId() {
    return R.id.hockey_menu_refresh_image;
  }
}

/*
 * Drives a match detail screen. It builds the tabbed detail fragments, either from availability
 * flags or from the loaded match. When tabs change it switches the shared loader between basic and
 * extended parsing, and it pushes each finished load into the header views. A timestamp and a
 * finished flag throttle extended downloads, and onLoadFinished, refreshData and onLoaderReset
 * reset them. After tabs are built, handleOdds picks an odds banner and pauses general banners
 * while OddsModel fetches odds. showOdds then either puts the odds into the match info tab or
 * hands control back to the bottom banner.
 */
package daltefen.livefootball.presenters;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import daltefen.livefootball.android.ads.manager.BannerManager;
import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BasicBanner;
import daltefen.livefootball.android.tracker.Tracker;
import daltefen.livefootball.domain.base.entities.BasicMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.loaders.MatchDetailLoader;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.models.OddsModel;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.views.BaseDetailView;
import daltefen.livefootball.ui.views.MatchInfoDetailView;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class BaseDetailPresenterImpl extends AbstractDetailPresenter implements BaseDetailPresenter, OddsModel.OddsModelCallback {

    private final BaseDetailView detailView;
    private final MatchDetailLoader matchDetailLoader;
    /**
     * Tab index recorded by the caller; create(Match) reselects it only when the rebuilt match has
     * the same provider-match key as the last match shown.
     */
    private int currentSelectedDetail;
    /**
     * Time of the last finished extended load; null means none yet, which lets the next extended
     * tab selection download at once.
     */
    private DateTime lastExtendedDataDownloadDateTime;
    /**
     * Milliseconds; isTimeToDownloadExtendedData converts it to whole seconds.
     */
    private int refreshInterval;
    /**
     * False while odds are shown inside the match info tab; set back to true whenever no odds
     * banner can be used.
     */
    private boolean isEnableBottomBanner = true;
    /**
     * Key built by getLastProviderMatchID for the match last shown.
     */
    private String lastProviderMatchID = "";
    /**
     * When true, the next load that carries a match builds the tabs from it; onLoadFinished clears
     * it, so this happens once.
     */
    private boolean isOpenFromNotification;
    /**
     * False while an extended load started by onViewSelected is pending, so a second tab switch
     * cannot start another one.
     */
    private boolean isExtendedTaskFinished = true;
    /**
     * Null with the first constructor, in which case handleOdds skips odds and resumes general
     * banners.
     */
    private OddsModel oddsModel;

    public BaseDetailPresenterImpl(BaseDetailView detailView, MatchDetailLoader matchDetailLoader, LoaderManager loaderManager, int refreshInterval, boolean isEnableAutoRefresh) {
        super(detailView, matchDetailLoader, loaderManager, refreshInterval, "BaseDetailPresenterImpl", isEnableAutoRefresh);
        this.detailView = detailView;
        this.matchDetailLoader = matchDetailLoader;
        this.refreshInterval = refreshInterval;
    }

    public BaseDetailPresenterImpl(BaseDetailView detailView, MatchDetailLoader matchDetailLoader, LoaderManager loaderManager, int refreshInterval, boolean isEnableAutoRefresh, OddsModel oddsModel) {
        super(detailView, matchDetailLoader, loaderManager, refreshInterval, "BaseDetailPresenterImpl", isEnableAutoRefresh);
        this.detailView = detailView;
        this.matchDetailLoader = matchDetailLoader;
        this.refreshInterval = refreshInterval;
        this.oddsModel = oddsModel;
    }

    /**
     * Tabs are added in a fixed order, but sortDetailFragments decides the final order.
     * Head-to-head is always requested, and addFragmentToViewIsNotNull drops any null fragment.
     * The base create() runs only after the tabs exist, then handleOdds runs.
     */
    public void create(boolean isCommentaryAvailable, boolean isStatisticAvailable, boolean isLineupAvailable, boolean isMatchInfoAvailable, boolean isCup) {

        if (isMatchInfoAvailable)
            addFragmentToViewIsNotNull(detailView.setUpMatchInfo());

        if (isCommentaryAvailable) {
            DetailFragment commentFragment = detailView.setUpCommentView();
            addFragmentToViewIsNotNull(commentFragment);
        }

        if (isStatisticAvailable) {
            DetailFragment statisticFragment = detailView.setUpStatisticView();
            addFragmentToViewIsNotNull(statisticFragment);
        }

        if (isLineupAvailable) {
            DetailFragment lineUpFragment = detailView.setUpLineUpView();
            addFragmentToViewIsNotNull(lineUpFragment);
        }

        if (!isCup) {
            DetailFragment leagueTableFragment = detailView.setUpLeagueTableView();
            addFragmentToViewIsNotNull(leagueTableFragment);
        }

        DetailFragment headToHeadFragment = detailView.setUpHeadToHead();
        addFragmentToViewIsNotNull(headToHeadFragment);

        detailView.sortDetailFragments();
        create();

        handleOdds();
    }


    /**
     * Rebuilds the tabs from the match itself on a fresh adapter. Only a BasicMatch can get
     * commentary, statistics or a league table, and only a SoccerBasicMatch can get a lineup. Any
     * other Match gets match info when hasDetail() is true, plus head-to-head.
     */
    public void create(Match match) {
        detailView.setNewDetailFragmentAdapter();

        if (match.hasDetail()) {
            DetailFragment matchInfoFragment = detailView.setUpMatchInfo();
            addFragmentToViewIsNotNull(matchInfoFragment);
        }

        if (match instanceof BasicMatch) {
            BasicMatch basicMatch = (BasicMatch) match;
            if (basicMatch.isCommentariesAvailable()) {
                DetailFragment commentFragment = detailView.setUpCommentView();
                addFragmentToViewIsNotNull(commentFragment);
            }

            if (basicMatch.isStatisticAvailable()) {
                DetailFragment statisticFragment = detailView.setUpStatisticView();
                addFragmentToViewIsNotNull(statisticFragment);
            }

            if (match instanceof SoccerBasicMatch) {
                SoccerBasicMatch soccerBasicMatch = (SoccerBasicMatch) match;
                if (soccerBasicMatch.isLineupAvailable()) {
                    DetailFragment lineUpFragment = detailView.setUpLineUpView();
                    addFragmentToViewIsNotNull(lineUpFragment);
                }
            }

            // Cup matches get no league table.
            if (!match.isCupMatch()) {
                DetailFragment leagueTableFragment = detailView.setUpLeagueTableView();
                addFragmentToViewIsNotNull(leagueTableFragment);
            }
        }

        DetailFragment headToHeadFragment = detailView.setUpHeadToHead();
        addFragmentToViewIsNotNull(headToHeadFragment);

        detailView.sortDetailFragments();
        detailView.setUpView();

        // Reopening the same match, e.g. key "2-77" both times, keeps the user on the tab they had
        // selected; for a different match the selection is left to the view.
        String currentProviderMatchID = getLastProviderMatchID(match);
        if (isOpenMatchSameAsNewMatch(currentProviderMatchID)) {
            detailView.setLastSelectedDetailFragment(currentSelectedDetail);
        }

        // Stored after the comparison, so the next call compares against this match.
        lastProviderMatchID = currentProviderMatchID;

        detailView.createStageInformationFromMatch(match);

        handleOdds();
    }

    private boolean isOpenMatchSameAsNewMatch(String currentProviderMatchID) {
        return currentProviderMatchID.equals(lastProviderMatchID);
    }


    public void setCurrentSelectedDetail(int currentSelectedDetail) {
        this.currentSelectedDetail = currentSelectedDetail;
    }

    @Override
    public void setEnableCache(boolean isEnableCache) {
        if (matchDetailLoader != null) {
            matchDetailLoader.setEnableCache(isEnableCache);
        }
    }

    /**
     * An extended tab switches the loader to the extended parser. It starts an extended download
     * only when the throttle allows it and no extended load is pending. Other tabs, or no selected
     * fragment, switch the loader back to the basic parser.
     */
    public void onViewSelected(int selectedDetailFragmentIndex) {
        detailView.setDetailFragment(selectedDetailFragmentIndex);
        DetailFragment detailFragment = detailView.getSelectedView();
        if (detailFragment != null) {
            String title = detailFragment.getFragmentTitle();
            detailView.createTitle(title);
            if (detailFragment.isExtendedView()) {
                matchDetailLoader.setExtendedParser();
                boolean isTimeToDownloadExtendedData = isTimeToDownloadExtendedData();
                if (isTimeToDownloadExtendedData && this.isExtendedTaskFinished) {
                    // Cleared before loading; onLoadFinished, refreshData or onLoaderReset set it
                    // back to true.
                    this.isExtendedTaskFinished = false;
                    detailView.startRefreshAnimation();
                    matchDetailLoader.loadExtendedDetails();
                }
            } else {
                matchDetailLoader.setBasicParser();
            }
        } else {
            matchDetailLoader.setBasicParser();
        }
    }

    /**
     * Any finish while the extended parser is set, or while an extended load is pending, counts as
     * an extended download and restarts the throttle clock. Loads without a match, or flagged
     * shouldUpdateView false, change nothing else.
     */
    void onLoadFinished(Object data) {

        if (matchDetailLoader.isSetUpExtendedParser() || !isExtendedTaskFinished) {
            isExtendedTaskFinished = true;
            lastExtendedDataDownloadDateTime = new DateTime();
        }

        LivescoreDataModel livescoreDataModel = (LivescoreDataModel) data;
        if (livescoreDataModel != null && livescoreDataModel.shouldUpdateView) {
            if (livescoreDataModel.data != null) {

                Match match = (Match) livescoreDataModel.data;
                // The first match after opening from a notification builds the tabs; later loads
                // only refresh the stored key.
                if (isOpenFromNotification) {
                    isOpenFromNotification = false;
                    create(match);
                } else {
                    String currentProviderMatchID = getLastProviderMatchID(match);
                    lastProviderMatchID = currentProviderMatchID;
                }
                detailView.setMatchDetail(match);
                detailView.setHomeParticipant(match.getHomeParticipant());
                detailView.setHomeScore(match.getHomeScore());
                detailView.setAwayParticipant(match.getAwayParticipant());
                detailView.setAwayScore(match.getAwayScore());
                // Before kick-off the status line shows the start time instead of the match
                // status.
                detailView.setMatchStatus(match.isNotStarted() ? match.getStartTime() : match.getMatchStatus());

                if (match.isProgress()) {
                    detailView.showInProgressLine();
                } else {
                    detailView.hideInProgressLine();
                }
            }
        }
    }

    @NonNull
    private String getLastProviderMatchID(Match match) {
        return match.getProviderId() + "-" + match.getMatchId();
    }


    /**
     * Clears the throttle state, so a later extended tab selection is not blocked by a load that
     * never finished.
     */
    public void onLoaderReset(Loader loader) {
        setExtendedTaskToDefaultState();
    }


    /**
     * Also drops the extended timestamp, so the next extended tab selection downloads immediately.
     */
    public void refreshData() {
        super.refreshData();
        setExtendedTaskToDefaultState();
    }


    /**
     * Odds go into the match info tab only when that tab is a MatchInfoDetailView; the view is
     * then tracked and the bottom banner turned off. Otherwise the bottom banner is re-enabled and
     * the BannerManager resume is posted to the main looper. That way the resume runs on the main
     * thread whichever thread calls this.
     */
    public void showOdds(Odds odds) {

        DetailFragment matchInfoFragment = detailView.getMatchInfo();
        if (matchInfoFragment != null && matchInfoFragment instanceof MatchInfoDetailView) {
            MatchInfoDetailView matchInfoDetailView = (MatchInfoDetailView) matchInfoFragment;
            matchInfoDetailView.setOdds(odds);
            matchInfoDetailView.showOddsBannerIfExists();
            Tracker.getInstance().traceBannerAction(Tracker.TrackedAction.View, odds.trackerID);
            isEnableBottomBanner = false;

        } else {
            isEnableBottomBanner = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BannerManager.getInstance().resume();
                }
            });
        }
    }

    public boolean isEnableBottomBanner() {
        return isEnableBottomBanner;
    }


    /**
     * Opening from a notification also turns the loader's cache off.
     */
    public void setIsOpenFromNotification(boolean isOpenFromNotification) {
        this.isOpenFromNotification = isOpenFromNotification;

        if (isOpenFromNotification) {
            setEnableCache(false);
        }
    }


    private void setExtendedTaskToDefaultState() {
        lastExtendedDataDownloadDateTime = null;
        isExtendedTaskFinished = true;
    }

    /**
     * Allowed when nothing has been downloaded yet, or when strictly more whole seconds have
     * passed than refreshInterval in seconds. Integer division truncates: 30000 ms gives 30, so a
     * download at 30 s is refused and one at 31 s allowed. An interval under 1000 gives 0,
     * allowing any gap of at least one second.
     */
    private boolean isTimeToDownloadExtendedData() {
        if (lastExtendedDataDownloadDateTime == null) {
            return true;
        } else {
            Seconds secondsBetween = Seconds.secondsBetween(lastExtendedDataDownloadDateTime, new DateTime());
            return secondsBetween.getSeconds() > (refreshInterval / 1000);
        }
    }

    /**
     * Tries the banner for the current bookmaker first, then a random odds banner, and uses only a
     * BasicBanner. Without a usable banner, or without an OddsModel, the bottom banner is enabled
     * and general banners resume.
     */
    private void handleOdds() {
        if (oddsModel != null) {
            Banner oddsBanner = BannerManager.getInstance().getOddsBannerForCurrentBookmaker();
            if (oddsBanner instanceof BasicBanner) {
                fillOddsDataToBanner(oddsBanner);
            } else {
                oddsBanner = BannerManager.getInstance().getRandomOddsBanner();
                if (oddsBanner instanceof BasicBanner) {
                    fillOddsDataToBanner(oddsBanner);
                } else {
                    isEnableBottomBanner = true;
                    BannerManager.getInstance().resume();
                }
            }
        } else {
            isEnableBottomBanner = true;
            BannerManager.getInstance().resume();
        }
    }

    /**
     * General banners stay paused while odds are fetched. The banner's advertiser, links, name and
     * tracker id are passed along with this presenter as the OddsModelCallback, through which the
     * answer returns.
     */
    private void fillOddsDataToBanner(Banner oddsBanner) {
        BannerManager.getInstance().pause();
        oddsModel.getOddsMatch(this, oddsBanner.getAdvertiserId(),
                               oddsBanner.getTargetUrl(),
                               oddsBanner.getPortraitUrl(),
                               oddsBanner.getAdvertiserName(),
                               oddsBanner.getTrackerId());
    }

    @Override
    public void disableHttpCache() {

    }

    @Override
    public void enableHttpCache() {

    }

}

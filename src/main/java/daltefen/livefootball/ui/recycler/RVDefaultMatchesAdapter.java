/*
 * Feeds a RecyclerView a mixed list of league headers, match rows for several sports, more-results
 * and more-fixtures buttons, one optional ad banner and a footer. getItemViewType picks a view
 * type from each item's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder pushes the item's data into the view, setting each match's star from
 * CacheSingleton. The view holders turn star taps into subscribe or unsubscribe calls that update
 * both GCMNotificationSingleton and CacheSingleton, and pass row and header taps to the registered
 * listeners. All holders share the list in mDataSet and look up their item by adapter position
 * when tapped.
 */
package daltefen.livefootball.ui.recycler;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.android.ads.manager.BannerManager;
import daltefen.livefootball.android.ads.views.FlurryView;
import daltefen.livefootball.android.gcm.BasicNotification;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.entities.hockey.HockeyBasicMatch;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.ui.AbstractMatchView;
import daltefen.livefootball.ui.CricketBasicInfoView;
import daltefen.livefootball.ui.HeaderView;
import daltefen.livefootball.ui.MatchView;
import daltefen.livefootball.ui.TennisDoubleMatchView;
import daltefen.livefootball.ui.TennisSingleMatchView;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends RVMatchesAdapter; addFooter, setDataSet, setOnItemClickListener, addFlurryView and
 * removeFlurryView are overrides of it.
 */
public class RVDefaultMatchesAdapter extends RVMatchesAdapter {
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from one another. TYPE_EMPTY is the fallback for
     * any item class not recognised.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_MATCH = 1;
    private final int TYPE_EMPTY = 2;
    private final int TYPE_MORE_RESULTS_BUT = 3;
    private final int TYPE_MORE_FIXTURES_BUT = 4;
    private final int TYPE_SINGLE_MATCH = 5;
    private final int TYPE_DOUBLE_MATCH = 6;
    private final int TYPE_CRICKET_MATCH = 7;
    private final int TYPE_FLURRY = 8;
    private final int TYPE_FOOTER = 9;
    private final String flagUrl;
    private final GCMNotificationSingleton notificationSingleton;
    private final int flagDefaultId;
    private final boolean canShowLeagueTableButtonView;
    private final int sport;
    /**
     * Passed unchanged as the type argument of every BasicNotification built by createNotification
     * and createCricketNotification.
     */
    int type = 1;
    /**
     * Configuration arrays handed to BasicNotification: the first by createNotification, the
     * second by createCricketNotification.
     */
    int[] defaultConfigurationOfNotification = {1, 2, 4, 8, 16, 64};
    int[] cricketConfigurationOfNotification = {2, 4, 8, 16};
    /**
     * Rows in display order; every holder reads its item from here by adapter position, so list
     * index and adapter position must stay in step.
     */
    private List<Object> mDataSet = new ArrayList<>();
    private OnClickMoreResultsFixtures onClickMoreResultsFixtures;
    private OnMatchesAdapterClickListener onMatchesAdapterClickListener;
    /**
     * Gates the ad fill in onBindViewHolder: cleared after one fill or when addFlurryView finds a
     * banner already present, and set again by removeFlurryView.
     */
    private boolean canWeFetchFlurryAgain;

    /**
     * Shows the league-table button on headers and allows the first ad fill.
     */
    public RVDefaultMatchesAdapter(String flagUrl, GCMNotificationSingleton notificationSingleton, int flagDefaultId, int sport) {
        this.flagUrl = flagUrl;
        this.notificationSingleton = notificationSingleton;
        this.flagDefaultId = flagDefaultId;
        this.canShowLeagueTableButtonView = true;
        this.canWeFetchFlurryAgain = true;
        this.sport = sport;
    }

    /**
     * canWeFetchFlurryAgain is not assigned here, so it keeps Java's default false and no ad is
     * filled until removeFlurryView sets it.
     */
    public RVDefaultMatchesAdapter(String flagUrl, GCMNotificationSingleton notificationSingleton, int flagDefaultId, boolean canShowLeagueTableButtonView, int sport) {
        this.flagUrl = flagUrl;
        this.notificationSingleton = notificationSingleton;
        this.flagDefaultId = flagDefaultId;
        this.canShowLeagueTableButtonView = canShowLeagueTableButtonView;
        this.sport = sport;
    }

    public void setOnClickMoreResultsFixtures(OnClickMoreResultsFixtures onClickMoreResultsFixtures) {
        this.onClickMoreResultsFixtures = onClickMoreResultsFixtures;
    }

    /**
     * Appends a button row; like addMoreFixtures, addItem and addFooter it sends no change
     * notification, so the RecyclerView shows the new row only after a notify call elsewhere.
     */
    public void addMoreResults() {
        mDataSet.add(new RVMoreResultsBut("More results"));
    }

    public void addMoreFixtures() {
        mDataSet.add(new RVMoreFixturesBut("More fixtures"));
    }

    /**
     * Any object is accepted; classes getItemViewType does not recognise are shown with the empty
     * layout.
     */
    public void addItem(Object item) {
        mDataSet.add(item);
    }

    public void clear() {
        mDataSet.clear();
    }

    /**
     * The footer marker is appended after whatever rows are already in the list.
     */
    @Override
    public void addFooter() {
        mDataSet.add(new RVFooter());
    }

    /**
     * Keeps the caller's list itself, not a copy, so later adds and removals here change that list
     * too. No change notification is sent.
     */
    @Override
    public void setDataSet(List<Object> dataSet) {
        this.mDataSet = dataSet;
    }

    @Override
    public void setOnItemClickListener(OnMatchesAdapterClickListener onMatchesAdapterClickListener) {
        this.onMatchesAdapterClickListener = onMatchesAdapterClickListener;
    }

    /**
     * Hands the notification to the singleton's subscribeNotification, then drops the match's key
     * through the cache's unSubscribeNotification; whether the singleton subscribes or
     * unsubscribes follows the flag the notification was built with.
     */
    private void unSubscribeNotification(NotificationMatch match, BasicNotification notification) {
        notificationSingleton.subscribeNotification(notification);
        CacheSingleton.getInstance().unSubscribeNotification(match.getNotificationKey());
    }

    /**
     * Same singleton call as unSubscribeNotification, but the key is removed from the cache with
     * removeNotification instead.
     */
    private void removeFromMyMatches(NotificationMatch match, BasicNotification notification) {
        notificationSingleton.subscribeNotification(notification);
        CacheSingleton.getInstance().removeNotification(match.getNotificationKey());
    }

    /**
     * Sends the notification through the singleton, then records a cache entry built from the
     * notification's rowKey and sport and the match's provider and match ids.
     */
    private void subscribeNotification(NotificationMatch match, BasicNotification notification) {
        notificationSingleton.subscribeNotification(notification);
        CacheSingleton.getInstance().putNotification(new CacheSingleton.CacheNotification(notification.rowKey, match.getProviderId(), match.getMatchId(), notification.sport));
    }

    /**
     * Reads the star state back from the cache instead of assuming it, so after an unsubscribe the
     * star reflects what the cache still reports for the match.
     */
    private void setStar(NotificationMatch match, AbstractMatchView view) {
        view.setCheckedStar(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(match));
        view.invalidate();
    }

    /**
     * Local-only subscribe path: builds a subscribe notification with the default configuration,
     * marks it confirmed, adds the cache entry and persists it through storeNotificationToStorage,
     * without calling the singleton's subscribeNotification.
     */
    private void storeNotificationToStorageAndCacheWithoutServerConfirmed(NotificationMatch match) {
        BasicNotification notification = createNotification(true, match);
        notification.isNotificationRequestConfirmed = true;
        CacheSingleton.getInstance().putNotification(new CacheSingleton.CacheNotification(notification.rowKey, match.getProviderId(), match.getMatchId(), notification.sport));
        notificationSingleton.storeNotificationToStorage(notification);
    }

    /**
     * Local-only unsubscribe path: the match's key is removed from the cache first, then an
     * unsubscribe notification marked confirmed is persisted.
     */
    private void deleteNotificationToStorageAndCacheWithoutServerConfirmed(NotificationMatch match) {
        BasicNotification notification = createNotification(false, match);
        notification.isNotificationRequestConfirmed = true;
        CacheSingleton.getInstance().removeNotification(match.getNotificationKey());
        notificationSingleton.storeNotificationToStorage(notification);
    }

    /**
     * Short Snackbar anchored on the tapped view, shown on every unsubscribe tap whichever branch
     * follows.
     */
    private void showRemoveFromMyMatchesAndUnsubscribeSnackBar(View view) {
        Snackbar.make(view, view.getResources().getString(R.string.remove_from_my_matches_and_un_subscribe_text), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Classification is by runtime class, tested in this order; the first test that passes decides
     * the type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = mDataSet.get(position);
        // Soccer, hockey and basketball share the generic match layout and holder.
        if (item instanceof SoccerBasicMatch || item instanceof HockeyBasicMatch || item instanceof BasketBasicMatch) {
            return TYPE_MATCH;
        }
        if (item instanceof MatchHeader) {
            return TYPE_HEADER;
        }
        if (item instanceof RVMoreResultsBut) {
            return TYPE_MORE_RESULTS_BUT;
        }
        if (item instanceof RVMoreFixturesBut) {
            return TYPE_MORE_FIXTURES_BUT;
        }

        // Tennis splits on isDouble: doubles get TYPE_DOUBLE_MATCH, all other tennis matches
        // TYPE_SINGLE_MATCH.
        if (item instanceof TennisBasicMatch) {
            return ((TennisBasicMatch) item).isDouble() ? TYPE_DOUBLE_MATCH : TYPE_SINGLE_MATCH;
        }
        if (item instanceof CricketBasicMatch) {
            return TYPE_CRICKET_MATCH;
        }
        if (item instanceof RVFlurry) {
            return TYPE_FLURRY;
        }
        if (item instanceof RVFooter) {
            return TYPE_FOOTER;
        }

        // Anything else, including a null entry since instanceof is false for null, falls through
        // to the empty view.
        return TYPE_EMPTY;
    }

    /**
     * Each view type gets its own holder class; both button types inflate the same one-button
     * layout and differ only in the callback their holder fires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
                return new ViewHolderHeader(view);
            }
            case TYPE_MATCH: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_match, parent, false);
                return new ViewHolderMatch(view);
            }
            case TYPE_SINGLE_MATCH: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tennis_single_match, parent, false);
                return new ViewHolderSingleMatch(view);
            }
            case TYPE_DOUBLE_MATCH: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tennis_double_match, parent, false);
                return new ViewHolderDoubleMatch(view);
            }
            case TYPE_CRICKET_MATCH: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_match, parent, false);
                return new ViewHolderCricketMatch(view);
            }
            case TYPE_MORE_RESULTS_BUT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_one_button, parent, false);
                return new ViewHolderMoreResults(view);
            }
            case TYPE_MORE_FIXTURES_BUT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_one_button, parent, false);
                return new ViewHolderMoreFixtures(view);
            }
            // The ad view is built in code from the application context rather than inflated, so
            // it does not hold the parent's context.
            case TYPE_FLURRY: {
                FlurryView adView = new FlurryView(parent.getContext().getApplicationContext());

                return new ViewHolderFlurryView(adView);
            }

            case TYPE_FOOTER: {
                return new ViewHolderFooter(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false));
            }
            // Covers TYPE_EMPTY and any unknown id.
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_recycler_view, parent, false);
                return new ViewHolderEmptyView(view);
            }
        }
    }

    /**
     * Derives the type again from the item at this position and casts holder and item to match it;
     * footer and empty rows have no case and stay as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // NO_POSITION is -1, which mDataSet.get would reject with an exception.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
                MatchHeader matchHeader = (MatchHeader) mDataSet.get(position);
                viewHolderHeader.headerView.setDateOfStartMatch(matchHeader.getDayMonthText());
                // The followed flag is set on every bind, even when the header content is cleared
                // below, because recycled holders keep the previous row's state.
                viewHolderHeader.headerView.setFollowedStage(CacheSingleton.getInstance().isFollowStage(matchHeader.getStageId(), sport));
                // When canShowHeader is false no league name, date-time switch or flag is set, and
                // clearCanvas is called instead.
                if (matchHeader.canShowHeader()) {
                    viewHolderHeader.headerView.setLeagueName(matchHeader.getCountryName(), matchHeader.getLeagueName());
                    // The date and time are disabled only for Sport.CRICKET.
                    viewHolderHeader.headerView.setEnableDateTime(sport != Sport.CRICKET);
                    String url;
                    // flagUrl is a format pattern with one placeholder, filled by the type of
                    // match when it is non-empty, else by the country code; TextUtils.isEmpty
                    // treats null and "" alike. With a pattern ending in %s.png, an empty type and
                    // country code XY, the load is XY.png.
                    if (TextUtils.isEmpty(matchHeader.getTypeOfMatch())) {
                        url = String.format(flagUrl, matchHeader.getCountryCode());
                    } else {
                        url = String.format(flagUrl, matchHeader.getTypeOfMatch());
                    }
                    // flagDefaultId is shown while the image loads; headerView is passed as
                    // Picasso's target.
                    Picasso.with(viewHolderHeader.headerView.getContext())
                            .load(url)
                            .placeholder(flagDefaultId)
                            .into(viewHolderHeader.headerView);
                } else {
                    viewHolderHeader.headerView.clearCanvas();
                }
                break;
            }
            case TYPE_MATCH: {
                ViewHolderMatch viewHolderMatch = (ViewHolderMatch) holder;
                // The item is cast to NotificationMatch, so every class routed to TYPE_MATCH must
                // implement it.
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);
                viewHolderMatch.matchView.setCheckedStar(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(match));
                viewHolderMatch.matchView.setMatch(match);
                break;
            }
            case TYPE_SINGLE_MATCH: {
                ViewHolderSingleMatch viewHolderMatch = (ViewHolderSingleMatch) holder;
                TennisBasicMatch match = (TennisBasicMatch) mDataSet.get(position);
                viewHolderMatch.tennisView.setMatch(match);
                viewHolderMatch.tennisView.setCheckedStar(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(match));
                break;
            }
            case TYPE_DOUBLE_MATCH: {
                ViewHolderDoubleMatch viewHolderMatch = (ViewHolderDoubleMatch) holder;
                TennisBasicMatch match = (TennisBasicMatch) mDataSet.get(position);
                viewHolderMatch.tennisView.setMatch(match);
                viewHolderMatch.tennisView.setCheckedStar(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(match));
                break;
            }
            case TYPE_CRICKET_MATCH: {
                ViewHolderCricketMatch viewHolderMatch = (ViewHolderCricketMatch) holder;
                CricketBasicMatch match = (CricketBasicMatch) mDataSet.get(position);
                viewHolderMatch.cricketBasicInfoView.setCheckedStar(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(match));
                viewHolderMatch.cricketBasicInfoView.setCricketBasicMatch(match);
                break;
            }
            case TYPE_MORE_RESULTS_BUT: {
                ViewHolderMoreResults viewHolderMoreResults = (ViewHolderMoreResults) holder;
                RVMoreResultsBut item = (RVMoreResultsBut) mDataSet.get(position);
                viewHolderMoreResults.appCompatButton.setText(item.text);
                break;
            }
            case TYPE_MORE_FIXTURES_BUT: {
                ViewHolderMoreFixtures viewHolderMoreFixtures = (ViewHolderMoreFixtures) holder;
                RVMoreFixturesBut item = (RVMoreFixturesBut) mDataSet.get(position);
                viewHolderMoreFixtures.appCompatButton.setText(item.text);
                break;
            }
            case TYPE_FLURRY: {
                ViewHolderFlurryView viewHolderFlurryView = (ViewHolderFlurryView) holder;
                // The banner is filled at most once until removeFlurryView resets the flag, and
                // only while a Flurry session is active; a bind with no session leaves the flag
                // set so a later bind can fill it.
                if (canWeFetchFlurryAgain && FlurryAgent.isSessionActive()) {
                    canWeFetchFlurryAgain = false;
                    BannerManager.getInstance().fillFlurryBannerContent((FlurryView) viewHolderFlurryView.itemView);
                }
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Inserts one ad marker at position and notifies the insertion, unless the list is null or
     * empty, position is not below the size, or a marker already exists.
     */
    @Override
    public void addFlurryView(int position) {
        // Since position must be below the size, the ad cannot be appended at the end: with 5
        // rows, positions 0 to 4 insert and 5 returns.
        if (mDataSet == null || mDataSet.size() <= 0 || position >= mDataSet.size()) {
            return;
        }

        int index = -1;
        // Finding an existing marker also blocks further fills by clearing canWeFetchFlurryAgain.
        for (int i = 0, size = mDataSet.size(); i < size; i++) {
            if (mDataSet.get(i) instanceof RVFlurry) {
                canWeFetchFlurryAgain = false;
                index = i;
                break;
            }
        }

        if (index == -1) {
            mDataSet.add(position, new RVFlurry());
            notifyItemInserted(position);
        }

    }

    /**
     * Removes the first ad marker, if any, and notifies its removal; the result is true in every
     * case.
     */
    @Override
    public boolean removeFlurryView() {
        int index = -1;

        if (mDataSet != null && mDataSet.size() > 0) {
            for (int i = 0, size = mDataSet.size(); i < size; i++) {
                if (mDataSet.get(i) instanceof RVFlurry) {
                    index = i;
                    break;
                }
            }
        }

        if (index != -1) {
            mDataSet.remove(index);
            notifyItemRemoved(index);
        }

        // Reset even when no marker was found, so the next inserted banner can be filled on bind.
        canWeFetchFlurryAgain = true;

        return true;
    }

    /**
     * Builds a BasicNotification from the match's id, sport, provider, stage, category and start
     * time, with the subscribe flag, the default configuration array, the type field and the fixed
     * values 1 and 2.
     */
    private BasicNotification createNotification(boolean subscribeNotification, NotificationMatch match) {
        int sport = match.getSport();
        int providerId = match.getProviderId();
        String stage = match.getStage();
        String category = match.getCategory();
        long utcStartDateTime = match.getUtcStartDateTime();

        return new BasicNotification(
                match.getMatchId(),
                defaultConfigurationOfNotification,
                subscribeNotification,
                sport,
                providerId,
                stage,
                category,
                type,
                1,
                utcStartDateTime,
                2);
    }

    /**
     * Identical to createNotification except for the configuration array; only the cricket holder
     * calls it.
     */
    private BasicNotification createCricketNotification(boolean subscribeNotification, NotificationMatch match) {
        int sport = match.getSport();
        int providerId = match.getProviderId();
        String stage = match.getStage();
        String category = match.getCategory();
        long utcStartDateTime = match.getUtcStartDateTime();

        return new BasicNotification(
                match.getMatchId(),
                cricketConfigurationOfNotification,
                subscribeNotification,
                sport,
                providerId,
                stage,
                category,
                type,
                1,
                utcStartDateTime,
                2);
    }

    /**
     * Callbacks for the two button rows; their holders skip the call while none is set.
     */
    public interface OnClickMoreResultsFixtures {
        void onClickMoreResults();

        void onClickMoreFixtures();
    }

    /**
     * Marker item with no data; getItemViewType maps it to TYPE_FOOTER by class alone.
     */
    private class RVFooter {

    }

    /**
     * Button item carrying the label that onBindViewHolder puts on the button.
     */
    private class RVMoreResultsBut {
        final String text;

        private RVMoreResultsBut(String text) {
            this.text = text;
        }
    }

    private class RVMoreFixturesBut {
        final String text;

        private RVMoreFixturesBut(String text) {
            this.text = text;
        }
    }

    /**
     * Ad marker found by class alone; addFlurryView inserts one only when none is present.
     */
    private class RVFlurry {

    }

    /**
     * The holder's itemView is the FlurryView itself, so this cast and the one in onBindViewHolder
     * hold only for holders made by the TYPE_FLURRY branch.
     */
    private class ViewHolderFlurryView extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        private ViewHolderFlurryView(View itemView) {
            super(itemView);
            FlurryView flurryView = (FlurryView) itemView;
            flurryView.setLayoutParamsForListView();
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * The cricket view is the item view itself, and this holder listens for its row and star taps.
     */
    private class ViewHolderCricketMatch extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, AbstractMatchView.OnClickMatchViewListener {
        CricketBasicInfoView cricketBasicInfoView;

        ViewHolderCricketMatch(View itemView) {
            super(itemView);
            cricketBasicInfoView = (CricketBasicInfoView) itemView;
            cricketBasicInfoView.setOnClickMatchViewListener(this);
        }


        @Override
        public void onClickMatch() {
            if (onMatchesAdapterClickListener != null) {
                // The position is read at tap time, not bind time, and NO_POSITION is skipped
                // because the row may be removed or not yet laid out.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onMatchesAdapterClickListener.onItemClick((Match) mDataSet.get(position));
                }
            }
        }

        /**
         * The star is checked and redrawn before the position check, so it turns on even when the
         * row has no position.
         */
        @Override
        public void onClickSubscribeMatch() {
            cricketBasicInfoView.setCheckedStar(true);
            cricketBasicInfoView.invalidate();
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);
                // Cricket subscribe takes both paths: the local store built with the default
                // configuration, then subscribeNotification with the cricket configuration.
                storeNotificationToStorageAndCacheWithoutServerConfirmed(match);
                subscribeNotification(match, createCricketNotification(true, match));
            }
        }

        @Override
        public void onClickUnSubscribeMatch() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);

                // Order here: storage and cache first, then the Snackbar, then the star read back
                // from the cache, and last the unsubscribe notification sent through both helpers,
                // each clearing its own cache entry.
                deleteNotificationToStorageAndCacheWithoutServerConfirmed(match);

                showRemoveFromMyMatchesAndUnsubscribeSnackBar(cricketBasicInfoView);

                setStar(match, cricketBasicInfoView);
                BasicNotification notification = createCricketNotification(false, match);

                unSubscribeNotification(match, notification);

                removeFromMyMatches(match, notification);

            }
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Generic match holder for soccer, hockey and basketball rows; the MatchView is looked up
     * inside the inflated layout.
     */
    private class ViewHolderMatch extends RecyclerView.ViewHolder implements AbstractMatchView.OnClickMatchViewListener, ViewHolderItemDecorate {

        MatchView matchView;

        ViewHolderMatch(View itemView) {
            super(itemView);
            matchView = itemView.findViewById(R.id.match_view);
            matchView.setOnClickMatchViewListener(this);
            matchView.setClickable(true);
        }

        @Override
        public void onClickMatch() {
            if (onMatchesAdapterClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onMatchesAdapterClickListener.onItemClick((Match) mDataSet.get(position));
                }
            }
        }

        @Override
        public void onClickSubscribeMatch() {
            matchView.setCheckedStar(true);
            matchView.invalidate();
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);
                // canRegisterNotification picks the path: true sends a subscribe notification
                // through the singleton and caches it, false only stores a confirmed notification
                // locally.
                if (match.canRegisterNotification()) {
                    subscribeNotification(match, createNotification(true, match));
                } else {
                    storeNotificationToStorageAndCacheWithoutServerConfirmed(match);
                }
            }

        }

        @Override
        public void onClickUnSubscribeMatch() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);

                // The Snackbar is shown before the branch; the star is read back from the cache
                // only after either branch has run.
                showRemoveFromMyMatchesAndUnsubscribeSnackBar(matchView);

                // Mirrors the subscribe branch: with registration the notification goes through
                // both unsubscribe helpers, without it only the cache and local storage are
                // updated.
                if (match.canRegisterNotification()) {
                    BasicNotification notification = createNotification(false, match);

                    unSubscribeNotification(match, notification);

                    removeFromMyMatches(match, notification);
                } else {
                    deleteNotificationToStorageAndCacheWithoutServerConfirmed(match);
                }
                setStar(match, matchView);
            }
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Doubles tennis holder; star taps follow the same two paths as in ViewHolderMatch.
     */
    private class ViewHolderDoubleMatch extends RecyclerView.ViewHolder implements AbstractMatchView.OnClickMatchViewListener, ViewHolderItemDecorate {

        TennisDoubleMatchView tennisView;

        ViewHolderDoubleMatch(View itemView) {
            super(itemView);
            tennisView = itemView.findViewById(R.id.tennis_view);
            tennisView.setOnClickMatchViewListener(this);
        }

        @Override
        public void onClickMatch() {
        }

        @Override
        public void onClickSubscribeMatch() {
            tennisView.setCheckedStar(true);
            tennisView.invalidate();
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);
                if (match.canRegisterNotification()) {
                    subscribeNotification(match, createNotification(true, match));
                } else {
                    storeNotificationToStorageAndCacheWithoutServerConfirmed(match);
                }
            }

        }

        @Override
        public void onClickUnSubscribeMatch() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);

                showRemoveFromMyMatchesAndUnsubscribeSnackBar(tennisView);

                if (match.canRegisterNotification()) {
                    BasicNotification notification = createNotification(false, match);

                    unSubscribeNotification(match, notification);

                    removeFromMyMatches(match, notification);
                } else {
                    deleteNotificationToStorageAndCacheWithoutServerConfirmed(match);
                }
                setStar(match, tennisView);
            }
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Header holder: taps go to onStageClick, and the league-table button's visibility is fixed at
     * creation from the constructor flag.
     */
    private class ViewHolderHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, View.OnClickListener {
        HeaderView headerView;

        ViewHolderHeader(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header_view);
            headerView.setOnClickListener(this);
            headerView.setVisibleLeagueTableButton(canShowLeagueTableButtonView);
        }

        @Override
        public void onClick(View v) {
            if (onMatchesAdapterClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    Object item = mDataSet.get(position);
                    // The instanceof check guards the cast in case the row at this position is no
                    // longer a header.
                    if (item instanceof MatchHeader) {
                        onMatchesAdapterClickListener.onStageClick((MatchHeader) item);
                    }
                }
            }
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * The inflated root is the button itself; taps call onClickMoreResults.
     */
    private class ViewHolderMoreResults extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, View.OnClickListener {
        AppCompatButton appCompatButton;

        ViewHolderMoreResults(View itemView) {
            super(itemView);
            appCompatButton = (AppCompatButton) itemView;
            appCompatButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onClickMoreResultsFixtures != null) {
                onClickMoreResultsFixtures.onClickMoreResults();
            }
        }

        /**
         * Button holders answer false to isDecorate, unlike the match, header and ad holders.
         */
        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Same shape as ViewHolderMoreResults, but taps call onClickMoreFixtures.
     */
    private class ViewHolderMoreFixtures extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, View.OnClickListener {
        AppCompatButton appCompatButton;

        ViewHolderMoreFixtures(View itemView) {
            super(itemView);
            appCompatButton = (AppCompatButton) itemView;
            appCompatButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onClickMoreResultsFixtures != null) {
                onClickMoreResultsFixtures.onClickMoreFixtures();
            }
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Singles tennis holder with the same row and star tap handling as ViewHolderMatch.
     */
    private class ViewHolderSingleMatch extends RecyclerView.ViewHolder implements AbstractMatchView.OnClickMatchViewListener, ViewHolderItemDecorate {

        TennisSingleMatchView tennisView;

        ViewHolderSingleMatch(View itemView) {
            super(itemView);
            tennisView = itemView.findViewById(R.id.tennis_view);
            tennisView.setOnClickMatchViewListener(this);
        }

        @Override
        public void onClickMatch() {
            if (onMatchesAdapterClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onMatchesAdapterClickListener.onItemClick((Match) mDataSet.get(position));
                }
            }
        }

        @Override
        public void onClickSubscribeMatch() {
            tennisView.setCheckedStar(true);
            tennisView.invalidate();
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);
                if (match.canRegisterNotification()) {
                    subscribeNotification(match, createNotification(true, match));
                } else {
                    storeNotificationToStorageAndCacheWithoutServerConfirmed(match);
                }
            }

        }

        @Override
        public void onClickUnSubscribeMatch() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                NotificationMatch match = (NotificationMatch) mDataSet.get(position);

                showRemoveFromMyMatchesAndUnsubscribeSnackBar(tennisView);

                if (match.canRegisterNotification()) {
                    BasicNotification notification = createNotification(false, match);

                    unSubscribeNotification(match, notification);

                    removeFromMyMatches(match, notification);
                } else {
                    deleteNotificationToStorageAndCacheWithoutServerConfirmed(match);
                }
                setStar(match, tennisView);
            }
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

}

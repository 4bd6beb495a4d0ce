/*
 * Inserts and removes a Flurry banner row in a matches list as the user scrolls. init must be
 * called first to supply the adapter, layout manager and RecyclerView. The banner is only added or
 * removed while the list is idle; requests made during a scroll are retried by the Scroll listener
 * when scrolling settles. showBanner holds the wanted state, and showHideBannerConfirmedStatus
 * records whether that state has actually been applied.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import daltefen.livefootball.android.ads.views.FlurryView;

import java.lang.ref.WeakReference;

public class HelperFlurryBannerAdapter {

    /**
     * The wanted state: true means a banner should be in the list, even if it has not been
     * inserted yet.
     */
    private boolean showBanner;

    private RVMatchesAdapter rvDefaultAdapter;
    /**
     * Adapter position of the inserted banner; 0 or less means no position has been chosen.
     */
    private int bannerPosition;
    private LinearLayoutManager manager;
    /**
     * 0 means unconfirmed, SHOW_BANNER_CONFIRMED means inserted, HIDE_BANNER_CONFIRMED means
     * removed.
     */
    private int showHideBannerConfirmedStatus;
    private RecyclerView recyclerView;

    private static int SHOW_BANNER_CONFIRMED = 1;
    private static int HIDE_BANNER_CONFIRMED = 2;

    public void init(RVMatchesAdapter rvDefaultAdapter, LinearLayoutManager manager, RecyclerView recyclerView) {
        this.rvDefaultAdapter = rvDefaultAdapter;
        this.manager = manager;
        this.recyclerView = recyclerView;
        // All other scroll listeners on the RecyclerView are dropped, so repeated init calls leave
        // a single Scroll listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new Scroll(this));
    }

    public void clearShowHideStatus() {
        showHideBannerConfirmedStatus = 0;
    }


    public void addOrRemoveBannerFromAdapter(int scrollState) {
        if (!showBanner && showHideBannerConfirmedStatus != HIDE_BANNER_CONFIRMED) {
            removeBanner();
        }
        // Adding is only requested when the caller reports dragging, and still needs the list to
        // be idle inside addBanner.
        if (showBanner && showHideBannerConfirmedStatus != SHOW_BANNER_CONFIRMED && scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            addBanner();
        }
    }

    public void addBanner() {
        showBanner = true;
        // While the list moves, the status is reset to 0 so the Scroll listener tries again on the
        // next idle state.
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            if (rvDefaultAdapter != null && manager != null && rvDefaultAdapter.getItemCount() > 0) {
                if (bannerPosition <= 0) {
                    // The banner goes half a screen below the last visible row. For visible rows
                    // 10 to 20, the half is 5, giving position 25. With 22 items, 25 is past the
                    // end, so it moves to 10 - 5 = 5, above the first visible row.
                    int middlePosition = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition();
                    middlePosition = middlePosition / 2;
                    bannerPosition = manager.findLastVisibleItemPosition() + middlePosition;
                    if (bannerPosition > rvDefaultAdapter.getItemCount()) {
                        bannerPosition = manager.findFirstVisibleItemPosition() - middlePosition;
                    }
                }
                // A position of 0 or less, such as when the first visible row is smaller than half
                // the visible span, inserts nothing and leaves the status unconfirmed.
                if (bannerPosition > 0) {
                    rvDefaultAdapter.addFlurryView(bannerPosition);
                    showHideBannerConfirmedStatus = SHOW_BANNER_CONFIRMED;
                }
            }
        } else {
            showHideBannerConfirmedStatus = 0;
        }
    }

    public void removeBanner() {
        hideBanner(false);
        showBanner = false;
    }

    public void showFlurryView() {
        showBanner = true;
    }

    public void hideBanner(boolean smooth) {
        if (rvDefaultAdapter != null && manager != null && rvDefaultAdapter.getItemCount() > 0) {
            // Unless smooth is set, a banner still on screen is left in place and the status
            // reset, so removal happens after it scrolls out of view.
            if (isFlurryInInvisiblePosition() || smooth) {
                View view = manager.findViewByPosition(bannerPosition);
                if (view != null && view instanceof FlurryView) {
                    FlurryView flurryView = (FlurryView) view;
                    // The banner view's resources are released before its row is removed from the
                    // adapter.
                    flurryView.clearResources();
                }

                // Position and status are only reset when the adapter reports that a banner row
                // was removed.
                if (rvDefaultAdapter == null || rvDefaultAdapter.removeFlurryView()) {
                    bannerPosition = 0;
                    showHideBannerConfirmedStatus = HIDE_BANNER_CONFIRMED;
                }
            } else {
                showHideBannerConfirmedStatus = 0;
            }
        }
    }

    private boolean isFlurryInInvisiblePosition() {
        // Requires a non-null manager; hideBanner checks this before calling.
        return (bannerPosition < manager.findFirstVisibleItemPosition() || bannerPosition > manager.findLastVisibleItemPosition());
    }

    public boolean isBannerVisible() {
        return showBanner;
    }

    /**
     * Static and holding the helper weakly, so the RecyclerView's listener list does not keep the
     * helper alive.
     */
    private static class Scroll extends RecyclerView.OnScrollListener {

        private final WeakReference<HelperFlurryBannerAdapter> helperWeak;

        Scroll(HelperFlurryBannerAdapter helperFlurryBannerAdapter) {
            this.helperWeak = new WeakReference<>(helperFlurryBannerAdapter);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Pending work is only done once scrolling stops, completing whatever the wanted state
            // has not yet applied.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                HelperFlurryBannerAdapter helperFlurryBannerAdapter = helperWeak.get();
                if (helperFlurryBannerAdapter != null) {
                    if (!helperFlurryBannerAdapter.showBanner && helperFlurryBannerAdapter.showHideBannerConfirmedStatus != HIDE_BANNER_CONFIRMED) {
                        helperFlurryBannerAdapter.hideBanner(false);
                    } else if (helperFlurryBannerAdapter.showBanner && helperFlurryBannerAdapter.showHideBannerConfirmedStatus != SHOW_BANNER_CONFIRMED) {
                        helperFlurryBannerAdapter.addBanner();
                    }
                }
            }
        }

    }

}

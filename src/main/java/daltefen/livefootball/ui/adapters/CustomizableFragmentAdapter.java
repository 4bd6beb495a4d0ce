/*
 * Declares the signals a pager adapter passes to its page fragments: refresh, cache and
 * refresh-interval changes, Flurry banner views and restored connectivity.
 */
package daltefen.livefootball.ui.adapters;

public interface CustomizableFragmentAdapter {

    void refreshCurrentVisibleFragment(int index);

    void notificationsCacheChanged();

    void changeRefreshTimeInterval(boolean isEnableAutoRefresh, int seconds);

    void addFlurryView(int viewPosition);

    void removeFlurryView();

    void hideFlurryView(int viewPosition);

    void showFlurryView(int adapterPosition);

    void onConnectionIsAvailable();
}

package daltefen.livefootball.ui.listener;

/**
 * Listener in case SwipeRefresh event by user
 */
public interface SwipeRefreshDetailFragmentListener {

    /**
     * Implemented by the host activity; the detail fragment calls it on pull-to-refresh.
     */
    void onSwipeRefreshEvent();
}

/*
 * Callback contract for a fragment that must react when cached notification data changes.
 */
package daltefen.livefootball.ui.fragments;

public interface CacheFragment {
    void notificationsCacheChanged();
}

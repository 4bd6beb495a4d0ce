/*
 * Base screen contract: refresh and swipe-refresh animation control plus a tracking description.
 */
package daltefen.livefootball.ui.views;

public interface View {
    void startRefreshAnimation();

    void stopRefreshAnimation();

    String getTrackingDescription();


    void stopSwipeRefreshAnimation();
}

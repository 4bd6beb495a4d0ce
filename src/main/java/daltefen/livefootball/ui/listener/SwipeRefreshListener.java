/*
 * Turns a swipe-to-refresh gesture into a data refresh on a weakly held presenter.
 */
package daltefen.livefootball.ui.listener;

import android.support.v4.widget.SwipeRefreshLayout;

import daltefen.livefootball.presenters.Presenter;

import java.lang.ref.WeakReference;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final WeakReference<Presenter> presenterWeakReference;

    public SwipeRefreshListener(Presenter presenter) {
        presenterWeakReference = new WeakReference<>(presenter);
    }

    @Override
    public void onRefresh() {
        // If the presenter has been collected, the gesture does nothing instead of keeping a dead
        // screen alive.
        Presenter presenter = presenterWeakReference.get();
        if (presenter != null) {
            presenter.refreshData();
        }
    }
}

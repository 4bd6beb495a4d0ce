/*
 * Forwards tab selections in a detail screen to its presenter by tab index. The presenter is held
 * weakly, so this listener does not keep it alive.
 */
package daltefen.livefootball.ui.listener;

import android.support.design.widget.TabLayout;

import daltefen.livefootball.presenters.DetailPresenter;

import java.lang.ref.WeakReference;

public class DetailTabSwipeListener implements TabLayout.OnTabSelectedListener {

    private WeakReference<DetailPresenter> weakReference;

    public DetailTabSwipeListener(DetailPresenter presenter) {
        weakReference = new WeakReference<>(presenter);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A collected presenter makes the selection a no-op.
        DetailPresenter presenter = weakReference.get();
        if (presenter != null) {
            int pos = tab.getPosition();
            // A tab not attached to a layout reports position -1, which has no view to select.
            if (pos != -1) {
                presenter.onViewSelected(pos);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

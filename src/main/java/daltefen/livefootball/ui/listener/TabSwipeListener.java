/*
 * Rebuilds the top title of a league table and fixtures screen whenever a tab is selected, holding
 * the presenter weakly.
 */
package daltefen.livefootball.ui.listener;

import android.support.design.widget.TabLayout;

import daltefen.livefootball.presenters.LeagueTableFixturesPresenter;

import java.lang.ref.WeakReference;

public class TabSwipeListener implements TabLayout.OnTabSelectedListener {

    private final WeakReference<LeagueTableFixturesPresenter> weakReference;

    public TabSwipeListener(LeagueTableFixturesPresenter presenter) {
        weakReference = new WeakReference<>(presenter);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        LeagueTableFixturesPresenter presenter = weakReference.get();
        // Both a collected presenter and a detached tab (position -1) skip the rebuild; reselects
        // and unselects need no work.
        if (presenter != null && tab.getPosition() != -1) {
            presenter.createTopTitle();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

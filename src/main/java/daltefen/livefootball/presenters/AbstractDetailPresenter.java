/*
 * Base for match-detail presenters that ties a DetailView to a MatchDetailLoader through the
 * scheduling presenter, with scheduling switched on. create prepares the view, shows any stored
 * title, forces the loader to be re-initialised and then starts the base presenter. Loaded models
 * reach the view only when they ask for an update. Fragments added through
 * addFragmentToViewIsNotNull supply the title, the first fragment's title winning.
 */
package daltefen.livefootball.presenters;

import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.loaders.MatchDetailLoader;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.views.DetailView;

public abstract class AbstractDetailPresenter extends AsyncSchedulePresenter implements DetailPresenter {

  private String title;
  private final DetailView detailView;
  private final MatchDetailLoader loader;

  public AbstractDetailPresenter(DetailView detailView, MatchDetailLoader loader, LoaderManager loaderManager, int refreshTime,
    String tag, boolean isEnableAutoRefresh) {
    // The true value is isEnableSchedule, so auto-refresh depends only on the user setting.
    super(detailView, loader, loaderManager, refreshTime, true, tag, isEnableAutoRefresh);
    this.detailView = detailView;
    this.loader = loader;
  }

  @Override public void setMatchID(String matchId) {
    if (loader != null) {
      loader.setMatchId(matchId);
    }
  }

  @Override public void create() {
    detailView.setUpView();
    // A title is only shown if a fragment was added before create.
    if (!TextUtils.isEmpty(title)) {
      detailView.createTitle(title);
    }
    // Makes the base call initLoader even when a loader with this id already exists.
    setReInitLoader(true);
    super.create();
  }

  @Override void onLoadFinished(Object data) {
    LivescoreDataModel model = (LivescoreDataModel) data;
    // Models built from a 304 response skip this, leaving the current detail on screen.
    if (model.shouldUpdateView) {
      detailView.setMatchDetail((Match) model.data);
    }
  }

  @Override public void onViewSelected(int position) {
    detailView.setDetailFragment(position);
    DetailFragment selectedView = detailView.getSelectedView();
    if (selectedView != null) {
      String fragmentTitle = selectedView.getFragmentTitle();
      detailView.createTitle(fragmentTitle);
    }
  }

  void addFragmentToViewIsNotNull(DetailFragment fragment) {
    if (fragment != null) {
      detailView.addDetailFragment(fragment);
      // Keeps the first non-null fragment's title; later fragments do not replace it.
      title = (title == null) ? fragment.getFragmentTitle() : title;
    }
  }
}

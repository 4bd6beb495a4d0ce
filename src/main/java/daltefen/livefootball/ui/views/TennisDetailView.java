/*
 * Tennis detail contract adding factories for commentary and match info DetailFragments.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.ui.fragments.DetailFragment;

public interface TennisDetailView extends DetailView {

    DetailFragment setUpCommentaryView();

    DetailFragment setUpMatchInfoView();
}

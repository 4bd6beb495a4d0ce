/*
 * Cricket detail contract: DetailView plus factories for innings, commentary, line-up, wicket and
 * match info DetailFragments.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.ui.fragments.DetailFragment;

public interface CricketDetailView extends DetailView {

    DetailFragment setUpInningView();

    DetailFragment setUpCommentaryView();

    DetailFragment setUpLineUpView();

    DetailFragment setUpWicketView();

    DetailFragment setUpMatchInfoView();
}

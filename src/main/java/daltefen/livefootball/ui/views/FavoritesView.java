/*
 * Favorites contract adding factories for favorite-matches and favorite-stages DetailFragments.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.ui.fragments.DetailFragment;

public interface FavoritesView extends DetailView {

    DetailFragment setUpFavoritesMatchesView();

    DetailFragment setUpFavoritesStagesView();
}

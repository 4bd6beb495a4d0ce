/*
 * Base contract for a detail screen holding DetailFragments: fragments are added, sorted and
 * selected by position, and the match and title are set.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.ui.fragments.DetailFragment;

public interface DetailView extends View {
    void setUpView();

    void setMatchDetail(Match match);

    void setDetailFragment(int position);

    void setLastSelectedDetailFragment(int position);

    DetailFragment getSelectedView();

    void createTitle(String title);

    void addDetailFragment(DetailFragment detailFragment);

    void sortDetailFragments();
}

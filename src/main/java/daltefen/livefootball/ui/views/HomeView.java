package daltefen.livefootball.ui.views;

import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;

import java.util.List;

public interface HomeView {

    /**
     * Titles, live match counts and tab ids are passed as strings alongside the fragments.
     */
    void addMatchesViews(List<AbstractMatchesFragment> matchesFragmentViews, List<String> titleResIds, List<String> nbrLiveMatches, List<String> tabIds);

    void showTabLayout();

    void showHomeMatches();

    void displayNoData();
}

package daltefen.livefootball.ui.views;

import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;

import java.util.List;

public interface HomeView {

    /**
     * Day numbers, short day names and full day names are passed as strings alongside the
     * fragments.
     */
    void addMatchesViews(List<AbstractMatchesFragment> matchesFragmentViews, List<String> dayNumbers, List<String> shortDayNames, List<String> dayNames);

    void showTabLayout();

    void showHomeMatches();

    void displayNoData();
}

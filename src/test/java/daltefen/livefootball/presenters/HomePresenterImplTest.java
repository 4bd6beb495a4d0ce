/*
 * Checks the tabs HomePresenterImpl hands to the home screen for each sport id: a home tab, then
 * seven day tabs from three days back to three ahead. Each tab's fragment carries its feed URL and
 * load flags in its argument Bundle. Tabs is a recording HomeView that keeps what addMatchesViews
 * and showTabLayout receive, so the test can inspect them after create().
 */
package daltefen.livefootball.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.views.HomeView;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePresenterImplTest {

    /** What the presenter hands to the home screen. */
    private static class Tabs implements HomeView {
        List<AbstractMatchesFragment> fragments = new ArrayList<>();
        List<String> days;
        List<String> fullNames;
        boolean shown;

        @Override
        public void addMatchesViews(List<AbstractMatchesFragment> fragments, List<String> days, List<String> shortNames,
                                    List<String> fullNames) {
            this.fragments = fragments;
            this.days = days;
            this.fullNames = fullNames;
        }

        @Override
        public void showTabLayout() {
            shown = true;
        }

        @Override
        public void showHomeMatches() {
        }

        @Override
        public void displayNoData() {
        }
    }

    @Test
    public void homeTabThenOneTabADayFromThreeDaysAgoToThreeDaysAheadEachOnItsDatesFeed() {
        // Sport names and ids are paired by index; each name is the path segment expected in that
        // sport's URLs.
        String[] sports = {"soccer", "tennis", "hockey", "basketball", "cricket"};
        int[] ids = {1, 2, 5, 23, 73};
        for (int s = 0; s < ids.length; s++) {
            Tabs tabs = new Tabs();
            new HomePresenterImpl(tabs, ids[s], 0).create();

            assertTrue(tabs.shown);
            // One home tab plus seven day tabs.
            assertEquals(8, tabs.fragments.size());
            assertEquals("Home scores", tabs.fullNames.get(0));
            assertTrue(args(tabs, 0).getString("api_url").contains("/home/" + sports[s] + "/"));
            LocalDate today = LocalDate.now();
            for (int i = 1; i < 8; i++) {
                // Tab i shows today plus i - 4 days, so tab 1 is three days back, tab 4 is today
                // and tab 7 is three days ahead.
                LocalDate day = today.plusDays(i - 4);
                Bundle tab = args(tabs, i);
                assertEquals(String.valueOf(day.getDayOfMonth()), tabs.days.get(i));
                // Full names are weekday names in UK English, so this expectation is tied to that
                // locale.
                assertEquals(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.UK), tabs.fullNames.get(i));
                // The URL ends with the ISO date text of LocalDate and a "%s" placeholder left
                // unfilled.
                assertTrue(tab.getString("api_url").endsWith("/category/" + sports[s] + "/" + day + "/%s/"));
                // Only today and later refresh by themselves; day tabs load once swiped to.
                assertEquals(!day.isBefore(today), tab.getBoolean("schedule_enable"));
                // No day tab is set to load the home matches.
                assertFalse(tab.getBoolean("can_load_data_home_matches"));
            }
        }
    }

    /**
     * Reads the argument Bundle of the fragment at the given tab index.
     */
    private static Bundle args(Tabs tabs, int tab) {
        return tabs.fragments.get(tab).getArguments();
    }
}

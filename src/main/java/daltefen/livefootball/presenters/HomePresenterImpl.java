/*
 * Builds the home screen tabs for one sport: a home scores tab plus one tab per day, from three
 * days ago to three days ahead. Each day fragment gets a category URL made from a per-sport
 * template. The constructor selects that template, so it is set before create() can use it. The
 * view receives parallel lists indexed by tab.
 */
package daltefen.livefootball.presenters;

import daltefen.livefootball.Sport;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;
import daltefen.livefootball.ui.views.HomeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class HomePresenterImpl implements HomePresenter {

    private final HomeView homeView;
    private final int sport;
    private final int selectedImageViewId;
    private String categoryUrl;

    public HomePresenterImpl(HomeView homeView, int sport, int selectedImageViewId) {
        this.homeView = homeView;
        this.sport = sport;
        this.selectedImageViewId = selectedImageViewId;
        getMenuUrl();
    }

    /**
     * Produces 8 tabs: home, then 7 days from three days ago to three days ahead. dayNumbers,
     * shortDayNames and dayNames each get one entry per tab.
     */
    public void create() {
        DateTime today = new DateTime();
        int days = 8;
        List<String> dayNumbers = new ArrayList<>(days);
        List<String> shortDayNames = new ArrayList<>(days);
        List<String> dayNames = new ArrayList<>(days);
        List<AbstractMatchesFragment> matchesFragments = new ArrayList<>();

        matchesFragments.add(FragmentFactory.getHomeMatchesFragmentOrNull(sport));
        // The home tab has no day number or short name; the empty entries keep all lists aligned
        // by index.
        dayNumbers.add("");
        shortDayNames.add("");
        dayNames.add("Home scores");

        final int daysBeforeToday = 3;
        final int daysHome = 7;
        final String categoryDateKey = "YYYY-MM-dd";
        // Example: on Thursday the 10th the loop covers the 7th to the 13th, Monday to Sunday.
        DateTime day = today.minusDays(daysBeforeToday);
        for (int i = 0; i < daysHome; i++) {
            dayNumbers.add(String.valueOf(day.dayOfMonth().get()));
            shortDayNames.add(day.dayOfWeek().getAsShortText(Locale.UK));
            dayNames.add(day.dayOfWeek().getAsText(Locale.UK));
            String formatedDate = day.toString(DateTimeFormat.forPattern(categoryDateKey));
            // Only the first %s receives the date; the other two are filled with a literal "%s",
            // which leaves two placeholders for later formatting.
            String categoryURL = String.format(categoryUrl, formatedDate, "%s", "%s");
            // day keeps the current time of day, so today's entry falls at or after today's
            // midnight and counts; earlier days do not. In the example above, the 7th to 9th give
            // false and the 10th to 13th give true.
            boolean isTodayOrLater = day.getMillis() >= new DateTime().withTimeAtStartOfDay().getMillis();
            matchesFragments.add(FragmentFactory.getCategoryMatchesFragmentOrNull(sport, categoryURL, isTodayOrLater, false, selectedImageViewId));
            day = day.plusDays(1);
        }

        int categories = matchesFragments.size();
        // Day numbers and short names must hold one entry per fragment, here 8; otherwise the view
        // shows no data.
        if ((dayNumbers.size() == categories) && (shortDayNames.size() == categories)) {
            homeView.addMatchesViews(matchesFragments, dayNumbers, shortDayNames, dayNames);
            boolean thereAreFragmentsToDisplay = categories > 0;
            if (thereAreFragmentsToDisplay) {
                homeView.showTabLayout();
                homeView.showHomeMatches();
            }
        } else {
            homeView.displayNoData();
        }
    }

    private void getMenuUrl() {
        // Any sport other than the four listed uses the soccer template.
        switch (sport) {
            case Sport.CRICKET:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/cricket/%s/%s/";
                break;
            case Sport.BASKETBALL:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/basketball/%s/%s/";
                break;
            case Sport.HOCKEY:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/hockey/%s/%s/";
                break;
            case Sport.TENNIS:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/tennis/%s/%s/";
                break;
            default:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/soccer/%s/%s/";
                break;
        }
    }
}

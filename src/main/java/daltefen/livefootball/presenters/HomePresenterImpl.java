package daltefen.livefootball.presenters;

import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;
import daltefen.livefootball.ui.views.HomeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Home screen presenter. It builds one home tab followed by a tab for each day around today.
 */
public class HomePresenterImpl implements HomePresenter {

    private final HomeView homeView;
    private final int sport;
    private final int selectedImageViewId;
    private String categoryUrl;

    public HomePresenterImpl(HomeView homeView, int sport, int selectedImageViewId) {
        this.homeView = homeView;
        this.sport = sport;
        this.selectedImageViewId = selectedImageViewId;
        // Must run before create(), because create formats categoryUrl.
        getMenuUrl();
    }

    /**
     * Produces 8 tabs: home, then 7 days from three days ago to three days ahead. dates, days2 and
     * months each get one entry per tab.
     */
    public void create() {
        DateTime today = new DateTime();
        int days = 8;
        List<String> dates = new ArrayList<>(days);
        List<String> days2 = new ArrayList<>(days);
        List<String> months = new ArrayList<>(days);
        List<AbstractMatchesFragment> matchesFragments = new ArrayList<>();

        matchesFragments.add(FragmentFactory.getHomeMatchesFragmentOrNull(sport));
        dates.add("");
        days2.add("");
        months.add("Home scores");

        final int today_Add_Days = 3;
        final int daysHome = 7;
        final String categoryDateKey = "YYYY-MM-dd";
        DateTime todayAddDays = today.minusDays(today_Add_Days);
        for (int i = 0; i < daysHome; i++) {
            dates.add(String.valueOf(todayAddDays.dayOfMonth().get()));
            days2.add(todayAddDays.dayOfWeek().getAsShortText(Locale.UK));
            months.add(todayAddDays.dayOfWeek().getAsText(Locale.UK));
            // Pattern gives year-month-day with zero-padded month and day.
            String formatedDate = todayAddDays.toString(DateTimeFormat.forPattern(categoryDateKey));
            // The date fills the first placeholder. The second placeholder is refilled with "%s",
            // so the URL keeps one placeholder for later formatting. The third argument has no
            // placeholder and is ignored.
            String categoryURL = String.format(categoryUrl, formatedDate, "%s", "%s");
            boolean isPast = todayAddDays.getMillis() >= new DateTime().withTimeAtStartOfDay().getMillis();
            matchesFragments.add(FragmentFactory.getCategoryMatchesFragmentOrNull(sport, categoryURL, isPast, false, selectedImageViewId));
            todayAddDays = todayAddDays.plusDays(1);
        }

        int categories = matchesFragments.size();
        if ((dates.size() == categories) && (days2.size() == categories)) {
            homeView.addMatchesViews(matchesFragments, dates, days2, months);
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
        // Any sport id not listed falls back to the soccer category URL.
        switch (sport) {
            case 73:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/cricket/%s/%s/";
                break;
            case 23:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/basketball/%s/%s/";
                break;
            case 5:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/hockey/%s/%s/";
                break;
            case 2:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/tennis/%s/%s/";
                break;
            default:
                categoryUrl = "http://api.livescore.com/~~/app/09/category/soccer/%s/%s/";
                break;
        }
    }
}

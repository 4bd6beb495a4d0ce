/*
 * Builds sport-specific fragments and fills their argument Bundles for four screens: a home list,
 * a live list, a caller-configured category list and a country menu. Each factory maps a Sport
 * constant to a concrete fragment class through a switch and puts that sport's endpoint, default
 * flag drawable and other keys into a new Bundle. The Bundle is attached only when a fragment was
 * created, so a sport value with no case returns null. Keys are read back by name, for example
 * default_flag_id_resources and sport_int_key in FixturesFragment, so the key strings here and in
 * the readers must match.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.ui.fragments.basket.BasketCountryFragment;
import daltefen.livefootball.ui.fragments.basket.BasketMatchesFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketCountryFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketMatchesFragment;
import daltefen.livefootball.ui.fragments.hockey.HockeyCountryFragment;
import daltefen.livefootball.ui.fragments.hockey.HockeyMatchesFragment;
import daltefen.livefootball.ui.fragments.soccer.SoccerCountryFragment;
import daltefen.livefootball.ui.fragments.soccer.SoccerMatchesFragment;
import daltefen.livefootball.ui.fragments.tennis.TennisCountryFragment;
import daltefen.livefootball.ui.fragments.tennis.TennisMatchesFragment;

/**
 * Creates fragments by sport.
 */
public class FragmentFactory {

    /**
     * Home list for one sport. api_url keeps a %s placeholder that is not formatted here,
     * schedule_enable is always true, and selectedImageViewId is that sport's home menu image. An
     * unknown sport returns null.
     */
    public static AbstractMatchesFragment getHomeMatchesFragmentOrNull(int sportInt) {
        AbstractMatchesFragment matchesFragment = null;
        // The Bundle is filled before the sport is known; for an unmatched sport it is simply
        // discarded.
        Bundle arguments = new Bundle();
        arguments.putBoolean("schedule_enable", true);
        switch (sportInt) {
            // Every case sets the same four keys. Only the fragment class, the sport segment of
            // the endpoint, the flag drawable, the menu image id and the tracking label differ.
            case Sport.SOCCER:
                matchesFragment = new SoccerMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/home/soccer/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
                arguments.putInt("selectedImageViewId", R.id.soccer_menu_home_image);
                // The tracking label pairs the sport with the screen, and home, live and category
                // lists each use their own suffix.
                arguments.putString("tracking_label_key", "Soccer-Today-Games");
                break;
            case Sport.TENNIS:
                matchesFragment = new TennisMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/home/tennis/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_tennis_country_flag);
                arguments.putInt("selectedImageViewId", R.id.tennis_menu_home_image);
                arguments.putString("tracking_label_key", "Tennis-Today-Games");
                break;
            case Sport.HOCKEY:
                matchesFragment = new HockeyMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/home/hockey/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_hockey_country_flag);
                arguments.putInt("selectedImageViewId", R.id.hockey_menu_home_image);
                arguments.putString("tracking_label_key", "Hockey-Today-Games");
                break;
            case Sport.BASKETBALL:
                // The constant is BASKETBALL, while the fragment class and menu image id use the
                // shorter Basket name.
                matchesFragment = new BasketMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/home/basketball/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_basketball_country_flag);
                arguments.putInt("selectedImageViewId", R.id.basket_menu_home_image);
                arguments.putString("tracking_label_key", "Basketball-Today-Games");
                break;
            case Sport.CRICKET:
                matchesFragment = new CricketMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/home/cricket/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_cricket_country_flag);
                arguments.putInt("selectedImageViewId", R.id.cricket_menu_home_image);
                arguments.putString("tracking_label_key", "Cricket-Today-Games");
                break;
        }
        // Arguments are attached only to a created fragment; otherwise null is returned as is.
        if (matchesFragment != null) {
            matchesFragment.setArguments(arguments);
        }
        return matchesFragment;
    }

    /**
     * Same layout as the home factory, but with the live endpoint segment, each sport's live menu
     * image and Live tracking labels; schedule_enable is again true.
     */
    public static AbstractMatchesFragment getLiveMatchesFragmentOrNull(int sportInt) {
        AbstractMatchesFragment matchesFragment = null;
        Bundle arguments = new Bundle();
        arguments.putBoolean("schedule_enable", true);
        switch (sportInt) {
            case Sport.SOCCER:
                matchesFragment = new SoccerMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/live/soccer/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
                arguments.putInt("selectedImageViewId", R.id.soccer_menu_live_image);
                arguments.putString("tracking_label_key", "Soccer-Live-Games");
                break;
            case Sport.TENNIS:
                matchesFragment = new TennisMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/live/tennis/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_tennis_country_flag);
                arguments.putInt("selectedImageViewId", R.id.tennis_menu_live_image);
                arguments.putString("tracking_label_key", "Tennis-Live-Games");
                break;
            case Sport.HOCKEY:
                matchesFragment = new HockeyMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/live/hockey/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_hockey_country_flag);
                arguments.putInt("selectedImageViewId", R.id.hockey_menu_live_image);
                arguments.putString("tracking_label_key", "Hockey-Live-Games");
                break;
            case Sport.BASKETBALL:
                matchesFragment = new BasketMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/live/basketball/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_basketball_country_flag);
                arguments.putInt("selectedImageViewId", R.id.basket_menu_live_image);
                arguments.putString("tracking_label_key", "Basketball-Live-Games");
                break;
            case Sport.CRICKET:
                matchesFragment = new CricketMatchesFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/live/cricket/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_cricket_country_flag);
                arguments.putInt("selectedImageViewId", R.id.cricket_menu_live_image);
                arguments.putString("tracking_label_key", "Cricket-Live-Games");
                break;
        }
        if (matchesFragment != null) {
            matchesFragment.setArguments(arguments);
        }
        return matchesFragment;
    }

    /**
     * Category list whose url, schedule flag, load permission and menu image id all come from the
     * caller and are stored the same way for every sport. Only the fragment class, flag drawable
     * and tracking label depend on the sport.
     */
    public static AbstractMatchesFragment getCategoryMatchesFragmentOrNull(int sportInt, String url, boolean enableSchedule, boolean canLoadData, int selectedImageViewId) {
        AbstractMatchesFragment matchesFragment = null;
        Bundle arguments = new Bundle();
        arguments.putBoolean("schedule_enable", enableSchedule);
        // Only this factory sets can_load_data_home_matches; the home and live factories leave it
        // out.
        arguments.putBoolean("can_load_data_home_matches", canLoadData);
        // Put before the switch, unlike in the home and live factories, because the id comes from
        // the caller rather than from the sport.
        arguments.putInt("selectedImageViewId", selectedImageViewId);
        switch (sportInt) {
            case Sport.SOCCER:
                matchesFragment = new SoccerMatchesFragment();
                // The caller's url is stored unchanged, with or without a placeholder.
                arguments.putString("api_url", url);
                arguments.putInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
                arguments.putString("tracking_label_key", "Soccer-Country-Games-List");
                break;
            case Sport.TENNIS:
                matchesFragment = new TennisMatchesFragment();
                arguments.putString("api_url", url);
                arguments.putInt("default_flag_id_resources", R.drawable.ic_tennis_country_flag);
                arguments.putString("tracking_label_key", "Tennis-Country-Games-List");
                break;
            case Sport.HOCKEY:
                matchesFragment = new HockeyMatchesFragment();
                arguments.putString("api_url", url);
                arguments.putInt("default_flag_id_resources", R.drawable.ic_hockey_country_flag);
                arguments.putString("tracking_label_key", "Hockey-Country-Games-List");
                break;
            case Sport.BASKETBALL:
                matchesFragment = new BasketMatchesFragment();
                arguments.putString("api_url", url);
                arguments.putInt("default_flag_id_resources", R.drawable.ic_basketball_country_flag);
                arguments.putString("tracking_label_key", "Basketball-Country-Games-List");
                break;
            case Sport.CRICKET:
                matchesFragment = new CricketMatchesFragment();
                arguments.putString("api_url", url);
                arguments.putInt("default_flag_id_resources", R.drawable.ic_cricket_country_flag);
                arguments.putString("tracking_label_key", "Cricket-Country-Games-List");
                break;
        }
        // For an unmatched sport the filled Bundle is dropped and null is returned.
        if (matchesFragment != null) {
            matchesFragment.setArguments(arguments);
        }
        return matchesFragment;
    }

    /**
     * Get menu related fragment for sport
     *
     * @param sportInt selected sport int key
     * @return sport related menu fragment
     */
    public static CountryFragment getMenuFragmentOrNull(int sportInt) {
        // Menu fragments get no schedule flag. Each case sets the menu endpoint (without %s), an
        // image URL format under stage_menu_key, the sport's live endpoint format, the default
        // flag and sport_int_key.
        CountryFragment countryFragment = null;
        Bundle arguments = new Bundle();
        switch (sportInt) {
            case Sport.SOCCER:
                countryFragment = new SoccerCountryFragment();
                // Soccer and basketball use the menu-more segment, while tennis, hockey and
                // cricket use the plain menu segment.
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/menu-more/soccer/");
                // The stage image format differs per sport by a prefix before %s. Soccer and
                // cricket share the unprefixed format, which is also the one FixturesFragment
                // gives its adapter.
                arguments.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/%s.jpg");
                // Each live_matches_url equals the api_url that getLiveMatchesFragmentOrNull
                // stores for the same sport.
                arguments.putString("live_matches_url", "http://api.livescore.com/~~/app/09/live/soccer/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
                // FixturesFragment reads this key only when default_flag_id_resources is also
                // present, and both are set here for every sport.
                arguments.putInt("sport_int_key", Sport.SOCCER);
                break;
            case Sport.TENNIS:
                countryFragment = new TennisCountryFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/menu/tennis/");
                arguments.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/mx-%s.jpg");
                arguments.putString("live_matches_url", "http://api.livescore.com/~~/app/09/live/tennis/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_tennis_country_flag);
                arguments.putInt("sport_int_key", Sport.TENNIS);
                break;
            case Sport.HOCKEY:
                countryFragment = new HockeyCountryFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/menu/hockey/");
                arguments.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/xih-%s.jpg");
                arguments.putString("live_matches_url", "http://api.livescore.com/~~/app/09/live/hockey/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_hockey_country_flag);
                arguments.putInt("sport_int_key", Sport.HOCKEY);
                break;
            case Sport.BASKETBALL:
                countryFragment = new BasketCountryFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/menu-more/basketball/");
                arguments.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/xbb-%s.jpg");
                arguments.putString("live_matches_url", "http://api.livescore.com/~~/app/09/live/basketball/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_basketball_country_flag);
                arguments.putInt("sport_int_key", Sport.BASKETBALL);
                break;
            case Sport.CRICKET:
                countryFragment = new CricketCountryFragment();
                arguments.putString("api_url", "http://api.livescore.com/~~/app/09/menu/cricket/");
                arguments.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/%s.jpg");
                arguments.putString("live_matches_url", "http://api.livescore.com/~~/app/09/live/cricket/%s/");
                arguments.putInt("default_flag_id_resources", R.drawable.ic_cricket_country_flag);
                arguments.putInt("sport_int_key", Sport.CRICKET);
                break;
        }
        // For an unmatched sport the Bundle is discarded and null is returned, so callers need a
        // null check.
        if (countryFragment != null) {
            countryFragment.setArguments(arguments);
        }
        return countryFragment;
    }
}

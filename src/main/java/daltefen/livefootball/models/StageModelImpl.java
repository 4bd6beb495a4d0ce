/*
 * Supplies the stage menu for one sport. It returns the copy from the shared in-memory cache when
 * there is one, and otherwise fetches over HTTP with the client's cache. A freshly parsed menu is
 * added to the shared cache under the sport, then written out with the given Context, and then
 * returned with a view update.
 */
package daltefen.livefootball.models;

import android.content.Context;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.entities.StagesMenu;
import daltefen.livefootball.domain.base.parser.StageParser;

public class StageModelImpl implements StageModel {
    private final String trackingDescription;
    private final int sport;
    private final HttpClient client;

    public StageModelImpl(String trackingDescription, int sport, HttpClient client) {
        this.trackingDescription = trackingDescription;
        this.sport = sport;
        this.client = client;
    }

    @Override
    public LivescoreDataModel getStages(Context context) {
        try {
            CacheSingleton cache = CacheSingleton.getInstance();
            StagesMenu cachedMenu = cache.getStageMenuOrNull(sport);

            if (cachedMenu != null) {
                return new LivescoreDataModel(cachedMenu, true);
            }

            LivescoreHttpResponse response = client.goWithCache();

            // && binds tighter than ||, so either an empty 200 body or a 404 gives an empty menu
            // that still updates the view.
            if (response.response.length() == 0 && response.code == 200 || response.code == 404) {
                return new LivescoreDataModel(new StagesMenu(), true);
            }

            if (response.code == 304) {
                // A 304 leaves the view as it is.
                return new LivescoreDataModel(0, false);
            }

            StagesMenu menu = new StageParser().createStages(response.response);
            cache.addSportMenuToCache(menu, sport);
            cache.writeMenu(context);

            return new LivescoreDataModel(menu, true);
        } catch (Exception e) {
            // Any failure, such as a parse error or a failed cache write, gives a no-update model
            // rather than an empty menu.
            return new LivescoreDataModel(0, false);
        }
    }

    @Override
    public String getTrackingDescription() {
        return trackingDescription;
    }
}

package daltefen.livefootball.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.models.cricket.CricketMatchesModel;
import daltefen.livefootball.models.hockey.HockeyMatchesModel;
import daltefen.livefootball.models.soccer.SoccerMatchesModel;
import daltefen.livefootball.models.tennis.TennisMatchesModel;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractMatchesModelTest {

    /**
     * Every sport's model over a client that answers each request with the body and status code, as
     * CacheHttpClient hands them on (the response and result types are reached through the interface).
     */
    private static List<MatchesModel> models(String body, int code) throws Exception {
        Object response = HttpClient.class.getMethod("goWithCache").getReturnType()
                .getConstructor(String.class, String.class, int.class).newInstance(body, null, code);
        HttpClient client = (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(),
                new Class<?>[]{HttpClient.class}, (proxy, method, args) -> "go".equals(method.getName()) ? body : response);
        return Arrays.asList(new SoccerMatchesModel("", client), new HockeyMatchesModel("", client),
                new BasketMatchesModel("", client, new BasketBasicMatch()), new TennisMatchesModel("", client),
                new CricketMatchesModel("", client));
    }

    private static Object field(Object result, String name) throws Exception {
        return result.getClass().getField(name).get(result);
    }

    @Test
    public void failedOrEmptyFeedGivesAnEmptyListAndNotModifiedKeepsTheListOnlyWithTheCacheOn() throws Exception {
        // CacheHttpClient gives ("", 404) for any failure, a down server included.
        String[] bodies = {"", "", "<html>"};
        int[] codes = {404, 200, 500};
        for (int i = 0; i < codes.length; i++) {
            for (MatchesModel model : models(bodies[i], codes[i])) {
                model.setIsAllowedHttpCache(true);
                Object result = model.getMatches();
                assertTrue((Boolean) field(result, "shouldUpdateView"));
                assertEquals(Collections.emptyList(), field(result, "data"));
            }
        }
        for (MatchesModel model : models("", 304)) {
            model.setIsAllowedHttpCache(true);
            assertFalse((Boolean) field(model.getMatches(), "shouldUpdateView"));
        }
        // A resumed screen turns the cache off: the list is asked whole, and no 304 keeps an emptied view.
        for (MatchesModel model : models("", 304)) {
            assertTrue((Boolean) field(model.getMatches(), "shouldUpdateView"));
        }
    }
}

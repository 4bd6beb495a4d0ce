package daltefen.livefootball.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.models.cricket.CricketMatchesModel;
import daltefen.livefootball.models.hockey.HockeyMatchesModel;
import daltefen.livefootball.models.soccer.SoccerMatchesModel;
import daltefen.livefootball.models.tennis.TennisMatchesModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractMatchesModelTest {

    /** Answers every request with one response, as CacheHttpClient hands it on. */
    private static class Answer implements HttpClient {
        LivescoreHttpResponse response;

        @Override
        public HttpClient createWithLastModified(String url) {
            return this;
        }

        @Override
        public String go() {
            return response.response;
        }

        @Override
        public LivescoreHttpResponse goWithCache() {
            return response;
        }

        @Override
        public String decryptResponse(byte[] responseContent) {
            return null;
        }
    }

    @Test
    public void failedOrEmptyFeedGivesAnEmptyListAndNotModifiedKeepsTheList() {
        Answer answer = new Answer();
        List<MatchesModel> models = Arrays.asList(new SoccerMatchesModel("", answer), new HockeyMatchesModel("", answer),
                new BasketMatchesModel("", answer, new BasketBasicMatch()), new TennisMatchesModel("", answer),
                new CricketMatchesModel("", answer));
        for (MatchesModel model : models) {
            model.setIsAllowedHttpCache(true);
            // CacheHttpClient gives ("", 404) for any failure, a down server included.
            for (LivescoreHttpResponse failed : Arrays.asList(new LivescoreHttpResponse("", null, 404),
                    new LivescoreHttpResponse("", null, 200), new LivescoreHttpResponse("<html>", null, 500))) {
                answer.response = failed;
                LivescoreDataModel result = model.getMatches();
                assertTrue(result.shouldUpdateView);
                assertEquals(Collections.emptyList(), result.data);
            }
            answer.response = new LivescoreHttpResponse("", null, 304);
            assertFalse(model.getMatches().shouldUpdateView);
        }
    }
}

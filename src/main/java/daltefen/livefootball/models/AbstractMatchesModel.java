/*
 * Base for match-list models. It holds the HTTP client, a tracking description and a cache switch,
 * picks a cached or uncached fetch, and turns response status codes into ready-made result models
 * so that subclasses parse only ordinary 200 bodies.
 */
package daltefen.livefootball.models;

import android.support.annotation.Nullable;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;

import java.util.ArrayList;

public abstract class AbstractMatchesModel implements MatchesModel {
    protected final HttpClient httpClient;
    private final String trackingDescription;
    protected boolean isEnableHttpCache;

    public AbstractMatchesModel(String trackingDescription, HttpClient httpClient) {
        // The cache stays off until setIsAllowedHttpCache(true) is called.
        this.isEnableHttpCache = false;
        this.trackingDescription = trackingDescription;
        this.httpClient = httpClient;
    }

    @Override
    public void setIsAllowedHttpCache(boolean isEnableHttpCache) {
        this.isEnableHttpCache = isEnableHttpCache;
    }

    @Override
    public String getTrackingDescription() {
        return trackingDescription;
    }

    /**
     * With the cache off the body is fetched whole; go() gives no status code, so it counts as 200.
     */
    protected LivescoreHttpResponse getResponse() {
        return isEnableHttpCache ? httpClient.goWithCache() : new LivescoreHttpResponse(httpClient.go(), null, 200);
    }

    @Nullable
    protected LivescoreDataModel returnModelBaseOnHttpResponseCode(LivescoreHttpResponse response) {
        // && binds tighter than ||, so the test reads: null response, or empty body with 200, or
        // 404. Each of these gives an empty list that should update the view.
        if (response == null || response.response.length() == 0 && response.code == 200 || response.code == 404) {
            return getEmptyModelWhichShouldUpdateView();
        }
        if (response.code == 304) {
            return getModelWhichShouldNotUpdateView();
        }

        // Any other status, including 200 with a body, yields null, which tells the caller to
        // parse the body itself.
        return null;
    }

    protected LivescoreDataModel getEmptyModelWhichShouldUpdateView() {
        return new LivescoreDataModel(new ArrayList<>(), true);
    }

    private LivescoreDataModel getModelWhichShouldNotUpdateView() {
        // Carries a placeholder 0 and asks the view to keep what it shows.
        return new LivescoreDataModel(0, false);
    }
}

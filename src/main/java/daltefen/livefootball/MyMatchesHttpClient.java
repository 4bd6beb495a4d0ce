package daltefen.livefootball;

import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.utils.MyMatchesJson;

/**
 * MyMatchesHttpClient
 * Client that posts the user's matches
 * to the server
 */
public class MyMatchesHttpClient implements HttpClient {

    // Url of the http feed
    private final String url;

    // Sport filter
    private final int sport;

    // Response last-modified
    private String lastModified;


    /**
     * Create a new instance of
     * MyMatchesHttpClient
     *
     * @param url the feed
     * @param sport sport filter.
     */
    public MyMatchesHttpClient(String url, int sport) {
        this.url = url;
        this.sport = sport;
    }


    /**
     * Create a new instance of
     * MyMatchesHttpClient
     *
     * @param url the feed
     * @param lastModified response last-modified parameter
     * @param sport sport filter.
     */
    private MyMatchesHttpClient(String url, String lastModified, int sport) {
        // Used only by createWithLastModified, so a new client starts with the previous client's
        // last-modified value.
        this.url = url;
        this.lastModified = lastModified;
        this.sport = sport;
    }

    // Creates a client for the given url that keeps this client's last-modified value
    @Override
    public HttpClient createWithLastModified(String url) {
        return new MyMatchesHttpClient(url, lastModified, sport);
    }

    @Override
    public String go() {
        CacheSingleton cacheSingleton = CacheSingleton.getInstance();
        String request = MyMatchesJson.createRequest(cacheSingleton.getMyMatches(sport));
        // Passes null where goWithCache passes the stored last-modified value, yet still records
        // the value from this response so a later goWithCache call can send it.
        LivescoreHttpResponse response =  CacheHttpClient.getInstance().post(url, true, null, request);
        lastModified = response.lastModified;
        return response.response;
    }


    @Override
    public LivescoreHttpResponse goWithCache() {
        CacheSingleton cacheSingleton = CacheSingleton.getInstance();
        String request = MyMatchesJson.createRequest(cacheSingleton.getMyMatches(sport));
        // The request body is rebuilt from the cache on every call, so it reflects the user's
        // current matches for this sport; the last-modified value from the previous call is sent
        // along.
        LivescoreHttpResponse response =  CacheHttpClient.getInstance().post(
                url, true, lastModified, request);
        lastModified = response.lastModified;
        return response;
    }


    @Override
    public String decryptResponse(byte[] encryptedResponse) {
        return CacheHttpClient.getInstance().decryptResponse(encryptedResponse);
    }
}

/*
 * Adapts CacheHttpClient to the HttpClient interface for one fixed URL and remembers the
 * Last-Modified stamp from each reply. goWithCache sends that stamp so the server can answer
 * conditionally. go ignores the stamp but still records the new one. createWithLastModified
 * carries the current stamp over to a provider for another URL.
 */
package daltefen.livefootball;

public class DataProvider implements HttpClient {

    private final String url;
    private String lastModified;

    public DataProvider(String url) {
        this.url = url;
    }

    public DataProvider(String url, String lastModified) {
        this.url = url;
        this.lastModified = lastModified;
    }

    @Override
    public HttpClient createWithLastModified(String url) {
        return new DataProvider(url, lastModified);
    }

    @Override
    public String go() {
        LivescoreHttpResponse response = CacheHttpClient.getInstance().get(url, true, null);
        lastModified = response.lastModified;
        return response.response;
    }

    @Override
    public LivescoreHttpResponse goWithCache() {
        LivescoreHttpResponse response = CacheHttpClient.getInstance().get(url, true, lastModified);
        lastModified = response.lastModified;
        return response;
    }

    @Override
    public String decryptResponse(byte[] responseContent) {
        return CacheHttpClient.getInstance().decryptResponse(responseContent);
    }



}

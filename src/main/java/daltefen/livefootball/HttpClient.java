package daltefen.livefootball;

public interface HttpClient {

    HttpClient createWithLastModified(String url);

    String go();

    /**
     * Makes a request based on the last modified response header from a previous request through this client
     * Returns the response body from the server with the new last modified header.
     *
     * @return LivescoreHttpResponse including the response body and the new last modified header string
     */
    LivescoreHttpResponse goWithCache();

    String decryptResponse(byte[] responseContent);
}

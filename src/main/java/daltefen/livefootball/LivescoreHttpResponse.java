/*
 * Immutable result of one HTTP call: the decrypted body, the Last-Modified stamp and the status
 * code. A null body is stored as an empty string.
 */
package daltefen.livefootball;

public class LivescoreHttpResponse {

    public final String response;
    public final String lastModified;
    public final int code;

    public LivescoreHttpResponse(String response, String lastModified, int code) {
        this.response = response == null ? "" : response;
        this.lastModified = lastModified;
        this.code = code;
    }

}

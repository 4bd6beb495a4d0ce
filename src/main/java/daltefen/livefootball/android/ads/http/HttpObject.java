/*
 * Immutable result of a content download: body text, charset label, mime type and a status string,
 * with a toString that prints all four. AsyncAdsContentDownloader fills status with OK_DOWNLOADED
 * or ERROR_DOWNLOADED from BannerDefaultHttpClient.
 */
package daltefen.livefootball.android.ads.http;

public class HttpObject {
    public final String content;
    public final String charset;
    public final String mimeType;
    /**
     * Compare against the BannerDefaultHttpClient constants rather than checking content, which is
     * empty on errors.
     */
    public final String status;

    public HttpObject(String content, String charset, String mimeType, String status) {
        this.content = content;
        this.charset = charset;
        this.mimeType = mimeType;
        this.status = status;
    }

    @Override
    public String toString() {
        return "HttpObject{" +
                "content='" + content + '\'' +
                ", charset='" + charset + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}

/*
 * Fetches remote data over HTTP through one shared OkHttp client and wraps each reply in a
 * LivescoreHttpResponse holding the decrypted body, the Last-Modified stamp and the status code.
 * Callers obtain the instance through getInstance, then call get or post. Both can fill the URL
 * template with the device's zone offset, and both send an If-Modified-Since header when a
 * previous stamp is passed. Any exception becomes a shared response with code 404 and an empty
 * body. Decryption splits the reply bytes into a key fragment and a payload, then hands both to
 * Encryption.
 */
package daltefen.livefootball;

import android.text.TextUtils;

import daltefen.livefootball.domain.utils.ZoneOffsetUtils;
import daltefen.livefootball.encryption.Encryption;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheHttpClient {

    /**
     * Returned for blank input and for every failure. Its body is empty and lastModified is null,
     * so a caller cannot tell a local failure from a real 404.
     */
    private static LivescoreHttpResponse badResponse = new LivescoreHttpResponse("",
            null,
            404);

    private static CacheHttpClient instance;
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Lazy creation under the class lock means concurrent first calls still get one instance, and
     * therefore one OkHttpClient.
     */
    public static synchronized CacheHttpClient getInstance() {
        if (instance == null) {
            instance = new CacheHttpClient();
        }
        return instance;
    }

    /**
     * This field is static but assigned in the private constructor. Because that constructor runs
     * only through getInstance, the field is set exactly once.
     */
    private static OkHttpClient client;

    private CacheHttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A null or empty lastModified sends an unconditional request. On 200 the returned stamp is
     * the server's Last-Modified header, which is null if the header is absent. On any other code,
     * such as 304, the caller's stamp is passed back unchanged so it can be reused on the next
     * call.
     */
    public LivescoreHttpResponse get(String url, boolean addTimeZone, String lastModified) {
        if (TextUtils.isEmpty(url)) {
            return badResponse;
        }
        // If the template cannot be formatted, appendTimeZone returns null. Request.Builder.url
        // then throws, which the catch turns into badResponse.
        if (addTimeZone) {
            url = appendTimeZone(url);
        }
        Response response = null;
        try {

            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .addHeader("user-agent", "LiveScore_Android_App/" + BuildConfig.VERSION_NAME);

            if (lastModified != null && lastModified.length() > 0) {
                requestBuilder = requestBuilder.addHeader("If-Modified-Since", lastModified);
            }
            Request request = requestBuilder.build();
            response = client.newCall(request).execute();
            ResponseBody body = response.body();
            int code = response.code();
            if (code == 200) {
                lastModified = response.header("Last-Modified");
            }
            // An empty body, as a 304 may carry, decrypts to an empty string, giving a response
            // with code 304 and no content.
            byte[] bytes = body.bytes();
            body.close();
            return new LivescoreHttpResponse(decryptResponse(bytes), lastModified, code);
        } catch (Exception e) {
            if (response != null) {
                response.close();
            }

            return badResponse;
        }
    }

    /**
     * Follows the same flow as get, except a blank request body also returns badResponse straight
     * away. The body is sent with the media type held in MEDIA_TYPE_MARKDOWN.
     */
    public LivescoreHttpResponse post(String url, boolean addTimeZone, String lastModified, String request) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(request)) {
            return badResponse;
        }
        if (addTimeZone) {
            url = appendTimeZone(url);
        }
        Response response = null;

        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .addHeader("user-agent", "LiveScore_Android_App/" + BuildConfig.VERSION_NAME)
                    .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, request));
            if (lastModified != null && lastModified.length() > 0) {
                requestBuilder = requestBuilder.addHeader("If-Modified-Since", lastModified);
            }
            Request postRequest = requestBuilder.build();

            response = client.newCall(postRequest).execute();
            ResponseBody body = response.body();
            int code = response.code();
            if (code == 200) {
                lastModified = response.header("Last-Modified");
            }
            byte[] bytes = body.bytes();
            body.close();
            return new LivescoreHttpResponse(decryptResponse(bytes), lastModified, code);
        } catch (Exception e) {
            if (response != null) {
                response.close();
            }
            return badResponse;
        }
    }

    private String appendTimeZone(String url) {
        String completeOffset = getCompleteOffset();
        String completeUrl = null;
        try {
            // The offset is passed twice, so templates with one or two %s both receive it. A
            // template needing three arguments throws here; the exception is printed and null is
            // returned.
            completeUrl = String.format(url, completeOffset, completeOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return completeUrl;
    }

    private String getCompleteOffset() {
        return ZoneOffsetUtils.getCompleteOffsetForZoneWithDefaultFormat(TimeZone.getDefault().getID());
    }

    public String decryptResponse(byte[] responseContent) {
        if (responseContent != null && responseContent.length > 0) {
            Encryption encryption = new Encryption();
            // Bytes at indices 16 to 34 (19 bytes) form the key fragment, and everything from
            // index 35 is the ciphertext; the first 16 bytes are not read. Any non-empty input
            // shorter than 35 bytes makes the second copyOfRange throw.
            byte[] subKey = Arrays.copyOfRange(responseContent, 16, 35);
            byte[] responseBytes = Arrays.copyOfRange(responseContent, 35, responseContent.length);
            return encryption.decrypt(responseBytes, encryption.getKey(subKey));
        }
        return "";
    }



}

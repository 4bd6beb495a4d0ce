package daltefen.livefootball;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheHttpClientTest {

    /** Frames a text as the feed does: 16 bytes, a 19-byte time stamp that gives the key, the payload. */
    static byte[] frame(String text, String stamp) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] s = stamp.getBytes(StandardCharsets.US_ASCII);
        int key = new daltefen.livefootball.encryption.Encryption().getKey(s);
        byte[] body = new byte[35 + t.length];
        System.arraycopy(s, 0, body, 16, 19);
        for (int i = 0; i < t.length; i++) {
            int c = t[i];
            if (c >= 0x28 && c <= 0x7E) {
                c += key + (i + 1) % 10;
                if (c > 0x7E) {
                    c -= 87;
                }
            }
            body[body.length - 1 - i] = (byte) c;
        }
        return body;
    }

    @Test
    public void decryptResponseGivesBackTheFeedText() {
        String json = "{\"Stages\":[{\"Snm\":\"Premier League\",\"Events\":[{\"Tr1\":\"2\",\"Eps\":\"45'\"}]}]}";
        CacheHttpClient client = CacheHttpClient.getInstance();

        assertEquals(json, client.decryptResponse(frame(json, "2016-05-12 13:45:30")));
        assertEquals(json, client.decryptResponse(frame(json, "2019-11-30 23:59:09")));
        assertEquals("", client.decryptResponse(new byte[0]));
    }
}

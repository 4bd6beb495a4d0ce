/*
 * Checks that decryptResponse turns a body made by Feed.encode back into the exact JSON text, and
 * that an empty byte array gives an empty string rather than null or an exception.
 */
package daltefen.livefootball;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Feed;

@RunWith(RobolectricTestRunner.class)
public class CacheHttpClientTest {

    @Test
    public void decryptResponseGivesBackTheFeedText() {
        String json = "{\"Stages\":[{\"Snm\":\"Premier League\",\"Events\":[{\"Tr1\":\"2\",\"Eps\":\"45'\"}]}]}";
        CacheHttpClient client = CacheHttpClient.getInstance();

        assertEquals(json, client.decryptResponse(Feed.encode(json)));
        assertEquals("", client.decryptResponse(new byte[0]));
    }
}

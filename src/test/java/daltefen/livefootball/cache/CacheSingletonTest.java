/*
 * Checks that CacheSingleton's followed stages for sport 23, and the display order of those
 * stages, survive an unfollow, a new follow and a restart. The followed set and the order map are
 * loaded and stored by separate calls. After NewProcess.forget the instance is fetched again and
 * both are reloaded from the context, so the assertions see only what storage kept.
 */
package daltefen.livefootball.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daltefen.livefootball.NewProcess;

@RunWith(RobolectricTestRunner.class)
public class CacheSingletonTest {

    private static final int BASKETBALL = 23;

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void followedStagesKeepTheirOrderThroughUnfollowFollowAndRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheSingleton cache = CacheSingleton.getInstance();
        // Loading both before any change gives the cache its stored state to build on.
        cache.loadFollowedStages(context);
        cache.loadFollowedSortedStages(context);
        for (long stage : new long[]{1, 2, 3}) {
            cache.addStageToMyStages(stage, BASKETBALL);
        }
        // Sets the display order to stage 3 first, then 1, then 2.
        cache.putSortedMyStagesIds(BASKETBALL, order(3L, 0, 1L, 1, 2L, 2));

        cache.removeStageToMyStages(1, BASKETBALL);
        // Removing 1 and adding 4 gives the order 3, 2, 4 asserted below: the removed stage's
        // place closes up and the new stage goes to the end.
        cache.addStageToMyStages(4, BASKETBALL);
        cache.storeFollowedStages(context);
        cache.storeFollowedSortedStages(context);
        NewProcess.forget();
        CacheSingleton restarted = CacheSingleton.getInstance();
        restarted.loadFollowedStages(context);
        restarted.loadFollowedSortedStages(context);

        assertEquals(new HashSet<>(Arrays.asList(2L, 3L, 4L)), restarted.getMyStagesIds(BASKETBALL));
        assertEquals(order(3L, 0, 2L, 1, 4L, 2), restarted.getSortedMyStagesIds(BASKETBALL));
    }

    /**
     * Arguments come in pairs of a Long stage id then an Integer position, so the literals must be
     * written like 3L and 0 or the casts fail.
     */
    private static Map<Long, Integer> order(Object... stageAndPosition) {
        Map<Long, Integer> order = new HashMap<>();
        for (int i = 0; i < stageAndPosition.length; i += 2) {
            order.put((Long) stageAndPosition[i], (Integer) stageAndPosition[i + 1]);
        }
        return order;
    }
}

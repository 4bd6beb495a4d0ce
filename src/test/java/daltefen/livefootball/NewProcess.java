package daltefen.livefootball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;

import daltefen.livefootball.android.ads.manager.BannerManager;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.android.tracker.Tracker;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.config.ExternalConfigSingleton;
import daltefen.livefootball.ui.recycler.RVNewsAdapter;
import standin.Server;

/**
 * Each test as in a new process of the app: Robolectric gives each test a new application but
 * keeps this JVM's statics, so before the test the app's singletons that carry state are forgotten
 * (forget(), also a restart within a test) and the stand-in servers start as this JVM's proxy
 * (server(); startServer() starts them again after the test stopped them); after it they stop and
 * the loads still running end, so that none of them reaches the next test.
 */
public class NewProcess extends ExternalResource {

    private Server server;

    @Override
    protected void before() throws Throwable {
        forget();
        startServer();
    }

    @Override
    protected void after() {
        server.stop();
        try {
            Field pool = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
            pool.setAccessible(true);
            ThreadPoolExecutor loads = (ThreadPoolExecutor) pool.get(null);
            Host.runUntil(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle());
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public Server server() {
        return server;
    }

    public void startServer() throws IOException {
        server = Server.start(0);
        server.useAsProxy();
    }

    public static void forget() throws ReflectiveOperationException {
        Host.forget(ExternalConfigSingleton.class, "configSingleton");
        Host.forget(Tracker.class, "mTracker");
        Host.forget(BannerManager.class, "bannerManager");
        Host.forget(CacheSingleton.class, "gcmNotificationSingleton");
        Host.forget(GCMNotificationSingleton.class, "gcmNotificationSingleton");
        for (String news : new String[]{"newsMap", "newsWithLoading", "orderedTimestamp"}) {
            Field field = RVNewsAdapter.class.getDeclaredField(news);
            field.setAccessible(true);
            Object kept = field.get(null);
            if (kept instanceof Map) {
                ((Map<?, ?>) kept).clear();
            } else {
                ((Collection<?>) kept).clear();
            }
        }
    }
}

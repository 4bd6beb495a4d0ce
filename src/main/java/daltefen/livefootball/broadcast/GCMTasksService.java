/*
 * Runs one-off background jobs that GcmNetworkManager schedules, telling them apart by tag. The
 * two factory methods build Task objects whose tags onRunTask switches on. One job loads the menu
 * into CacheSingleton. The other downloads static data, parses it with StaticDataParser and stores
 * the result in the same cache. A task with any other tag reports failure.
 */
package daltefen.livefootball.broadcast;

import android.util.Log;

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.parser.StaticDataParser;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

public class GCMTasksService extends GcmTaskService {

    private static final String TAG = GCMTasksService.class.getSimpleName();
    public static final String TAG_TASK_LOAD_MENU_FROM_CACHE = "one_off_load_menu_cache";
    public static final String TAG_TASK_LOAD_STATIC_DATA = "one_off_static_data";

    /**
     * Runs between 0 and 10 seconds after it is scheduled, with no network requirement. It
     * replaces a pending task that has the same tag, and it is not kept across a reboot.
     */
    public static Task createOneOffLoadMenuFromCache() {
        return new OneoffTask.Builder()
                .setService(GCMTasksService.class)
                .setExecutionWindow(0, 10)
                .setTag(TAG_TASK_LOAD_MENU_FROM_CACHE)
                .setUpdateCurrent(true)
                .setRequiresCharging(false)
                .setPersisted(false)
                .build();
    }

    /**
     * Same settings as the menu task, except that it waits for a connected network, because the
     * job downloads data.
     */
    public static Task createOneOffLoadStaticData() {
        return new OneoffTask.Builder()
                .setService(GCMTasksService.class)
                .setExecutionWindow(0, 10)
                .setTag(TAG_TASK_LOAD_STATIC_DATA)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setUpdateCurrent(true)
                .setRequiresCharging(false)
                .setPersisted(false)
                .build();
    }

    /**
     * GcmTaskService calls this off the main thread, which is why the blocking download in the
     * static-data case is allowed here.
     */
    @Override
    public int onRunTask(TaskParams params) {
        switch (params.getTag()) {
            case TAG_TASK_LOAD_MENU_FROM_CACHE:
                Log.i(TAG, TAG_TASK_LOAD_MENU_FROM_CACHE);
                CacheSingleton.getInstance().loadMenuToCache(getApplicationContext());
                break;
            case TAG_TASK_LOAD_STATIC_DATA:
                Log.i(TAG, TAG_TASK_LOAD_STATIC_DATA);
                // go() performs the request synchronously and returns the response text, which the
                // parser then consumes.
                LiveScoreHttpClient clientStaticData = new LiveScoreHttpClient("http://api.livescore.com/~~/app/09/static/cricket/");
                String responseStaticData = clientStaticData.go();
                StaticDataParser staticData = new StaticDataParser();
                CacheSingleton.getInstance().setStaticData(staticData.createStaticData(responseStaticData));
                break;
            default:
                // An unknown tag is reported as a failure, without falling through to the success
                // return below.
                return GcmNetworkManager.RESULT_FAILURE;
        }
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}

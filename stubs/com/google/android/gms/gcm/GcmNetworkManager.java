// Stand-in for Google Play services' GcmNetworkManager: runs each scheduled task's
// GcmTaskService.onRunTask on a background thread, a one-off task once and a periodic task once
// per period until cancelled.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Map<String, Future<?>> tasks = new HashMap<>();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "GcmNetworkManager");
        thread.setDaemon(true);
        return thread;
    });

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                // A new application context drops every scheduled task in this stub; the real
                // manager belongs to the app, and Play services keeps its tasks.
                instance.executor.shutdownNow();
            }
            instance = new GcmNetworkManager(app);
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        String key = task.service.getName() + "/" + task.tag;
        Future<?> current = tasks.get(key);
        if (current != null && !current.isDone()) {
            if (!task.updateCurrent) {
                return;
            }
            current.cancel(false);
        }
        Runnable run = () -> run(task);
        tasks.put(key, task.period > 0
                ? executor.scheduleAtFixedRate(run, task.delay, task.period, TimeUnit.SECONDS)
                : executor.schedule(run, task.delay, TimeUnit.SECONDS));
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Future<?> current = tasks.remove(service.getName() + "/" + tag);
        if (current != null) {
            current.cancel(false);
        }
    }

    private void run(Task task) {
        try {
            // This stub builds the service by reflection and skips onCreate, and it ignores the
            // result; Android creates the real service, and RESULT_RESCHEDULE retries the task.
            GcmTaskService service = task.service.getDeclaredConstructor().newInstance();
            service.attach(context);
            service.onRunTask(new TaskParams(task.tag));
        } catch (Exception e) {
            Log.e("GcmNetworkManager", "task " + task.tag + " failed", e);
        }
    }
}

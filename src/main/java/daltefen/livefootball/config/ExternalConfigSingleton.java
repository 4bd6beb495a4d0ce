/*
 * Fetches a JSON config over HTTP on a repeating timer, keeps the latest result and tells one
 * listener after each attempt. startExternalConfigPeriodicTask posts the shared runnable with a
 * delay based on the last download time. The runnable starts an asynchronous request, and
 * ConfigCallback stores a parsed or default config, re-posts the runnable five minutes later and
 * notifies the listener through the same static Handler. stopExternalConfigPeriodicTask cancels
 * the pending run and blocks further rescheduling.
 */
package daltefen.livefootball.config;

import android.os.Handler;

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.domain.base.entities.config.Config;
import daltefen.livefootball.domain.base.parser.JsonConfigParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class ExternalConfigSingleton {

  public interface DownloadConfigListener {
    void configDownloaded();
  }

  private static final String ADMOB_PROPERTY_ID_STRING = "LS-4785772101";
  private static final String CONFIG_URL = "https://cfg.livescore.com/mobile/4/config.json";
  private static final String STORE_IDENTIFIER = "LIVESCORE_Android_ng";
  private static int START_APP_SCHEDULE_TIME = 5; //seconds
  private static int DEFAULT_SCHEDULE_TIME = 5 * 60; //seconds
  /**
   * Created when the class is initialised, so it is bound to that thread's Looper; every delayed
   * run, reschedule and listener call executes there.
   */
  private static Handler handler = new Handler();
  private static ExternalConfigSingleton configSingleton;
  private Config config;
  private boolean isEnableSchedule = true;
  private boolean isFabricEnable = true;
  private DateTime lastConfigDownloaded;
  private final LiveScoreHttpClient httpClient = new LiveScoreHttpClient();
  /**
   * One shared instance, so removeCallbacks can cancel whichever run is pending.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      execute();
    }
  };
  private DownloadConfigListener configListener;

  private ExternalConfigSingleton() {
  }

  public static ExternalConfigSingleton getInstance() {
    if (configSingleton == null) {
      configSingleton = new ExternalConfigSingleton();
    }
    return configSingleton;
  }

  /**
   * Until setConfig has run once, this builds a new fallback object on each call.
   */
  public Config getConfig() {
    if (config == null) {
      return new Config.Builder().productId(ADMOB_PROPERTY_ID_STRING).build();
    }
    return config;
  }

  void setConfig(Config config) {
    lastConfigDownloaded = new DateTime();
    this.config = config;
  }

  public boolean shouldStartFabric() {
    return isFabricEnable && getConfig().isEnableFabric;
  }

  public void setIsFabricEnable(boolean isFabricEnable) {
    this.isFabricEnable = isFabricEnable;
  }


  /**
   * Delay example with the 5 s start and 300 s period: a download 100 s ago gives 300 - 100 = 200
   * s; 400 s ago gives 5 s; never downloaded, exactly 300 s, or 0 s all keep 5 s.
   */
  public void startExternalConfigPeriodicTask(DownloadConfigListener configListener) {
    this.configListener = configListener;
    isEnableSchedule = true;
    int startDelaySeconds = START_APP_SCHEDULE_TIME;
    if (lastConfigDownloaded != null) {
      int diff = Seconds.secondsBetween(lastConfigDownloaded, new DateTime()).getSeconds();
      if (diff > 0 && diff > DEFAULT_SCHEDULE_TIME) {
        startDelaySeconds = START_APP_SCHEDULE_TIME;
      }
      else if (diff > 0 && diff < DEFAULT_SCHEDULE_TIME) {
        startDelaySeconds = DEFAULT_SCHEDULE_TIME - diff;
      }
    }
    handler.postDelayed(runnable, startDelaySeconds * 1000);
  }

  /**
   * A request already in flight still finishes and stores its config, but the cleared flag stops
   * its re-post and the null listener makes its notify do nothing.
   */
  public void stopExternalConfigPeriodicTask() {
    configListener = null;
    isEnableSchedule = false;
    handler.removeCallbacks(runnable);
  }

  private void execute() {
    httpClient.goAsync(CONFIG_URL, new ConfigCallback());
  }

  private void notifyListenerOnUiThread() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (configListener != null) {
          configListener.configDownloaded();
        }
      }
    });
  }

  /**
   * Removing first keeps at most one pending run of the runnable, even if a start call posted one
   * while a download was in flight.
   */
  private void scheduleTask() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        handler.removeCallbacks(runnable);
        if (isEnableSchedule) {
          handler.postDelayed(runnable, DEFAULT_SCHEDULE_TIME * 1000);
        }
      }
    });
  }

  /**
   * Both outcomes end with setConfig, scheduleTask and notify in that order, so a failure still
   * moves the timestamp forward and keeps the timer going with the default config.
   */
  private class ConfigCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
      //ignore
      setConfig(new Config.Builder().productId(ADMOB_PROPERTY_ID_STRING).build());
      scheduleTask();
      notifyListenerOnUiThread();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
      Config config;
      // A non-successful status skips parsing and falls back to the default config.
      if (response.isSuccessful()) {
        try {
          String body = response.body().string();
          JsonConfigParser jsonConfigParser = new JsonConfigParser();
          config = jsonConfigParser.createConfig(body, STORE_IDENTIFIER);
        } catch (Exception e) {
          e.printStackTrace();
          config =
              new Config.Builder().productId(ADMOB_PROPERTY_ID_STRING).build();
        } finally {
          // Runs whether parsing succeeded or threw, so the response is closed on both paths.
          response.close();
        }
      }
      else {
        response.close();
        config =
            new Config.Builder().productId(ADMOB_PROPERTY_ID_STRING).build();
      }
      setConfig(config);
      scheduleTask();
      notifyListenerOnUiThread();
    }
  }
}

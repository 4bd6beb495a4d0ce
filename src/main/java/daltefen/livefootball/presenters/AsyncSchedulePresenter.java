/*
 * Drives an AsyncTaskLoader and a Scheduler so a view refreshes periodically. create enables the
 * scheduler and starts the loader once, or again when re-init is requested. Each finished load
 * goes to the subclass's onLoadFinished(Object) and stops the animations. It then either schedules
 * the next refresh, when schedule and auto-refresh are both on, or runs one pending forced load.
 * When the scheduler fires, onScheduleFinish forces a new load, closing the loop, and
 * lastFinishedScheduleDateTime carries the last refresh time into the next schedule calculation.
 */
package daltefen.livefootball.presenters;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import daltefen.livefootball.ui.views.View;

import org.joda.time.DateTime;

public abstract class AsyncSchedulePresenter implements Presenter, SchedulePresenter, Scheduler.SchedulerCallback,
    LoaderManager.LoaderCallbacks {

  private final AsyncTaskLoader loader;
  private final View view;
  private final Scheduler scheduler;
  private final boolean isEnableSchedule;
  /**
   * Set only by setEnableScheduleCalculation; until then the next delay is computed without the
   * last refresh time.
   */
  private boolean isEnableScheduleCalculation;
  private DateTime lastFinishedScheduleDateTime;
  private boolean reInitLoader;
  private boolean isEnableAutoRefresh;
  /**
   * One-shot flag consumed by setUpScheduling when scheduling is off.
   */
  private boolean shouldForceLoader;
  final LoaderManager loaderManager;

  protected AsyncSchedulePresenter(View view, AsyncTaskLoader loader, LoaderManager loaderManager, int refreshTime,
    boolean isEnableSchedule, String trackingEventName, boolean isEnableAutoRefresh) {
    this.view = view;
    this.loader = loader;
    this.loaderManager = loaderManager;
    this.scheduler = new Scheduler(refreshTime, this, trackingEventName);
    this.isEnableSchedule = isEnableSchedule;
    this.isEnableAutoRefresh = isEnableAutoRefresh;
  }

  @Override public void create() {
    scheduler.isEnableScheduling = true;
    initLoaderOnlyIfNotExist();
  }

  private void initLoaderOnlyIfNotExist() {
    Loader createdLoader = loaderManager.getLoader(loader.getId());
    // reInitLoader is never reset here, so once set every create re-initialises the loader.
    if (createdLoader == null || reInitLoader) {
      loaderManager.initLoader(loader.getId(), null, this);
    }
  }

  @Override public void refreshData() {
    // Recorded before loading so the next schedule calculation measures from this refresh.
    lastFinishedScheduleDateTime = new DateTime();
    view.startRefreshAnimation();
    loader.forceLoad();
  }

  @Override public void stopScheduleTask() {
    scheduler.stopSchedule();
    scheduler.isEnableScheduling = false;
  }

  @Override public void refreshSettingsChanged(int newScheduleTime, boolean isEnableAutoRefresh) {
    this.isEnableAutoRefresh = isEnableAutoRefresh;
    // always should change the refresh time
    scheduler.changeRefreshTimeInterval(newScheduleTime);
    // Fixed schedule flag and user auto-refresh must both be on, matching setUpScheduling.
    boolean shouldStartSchedule = isEnableAutoRefresh && isEnableSchedule;
    if (shouldStartSchedule) {
      scheduler.schedule();
    } else {
      scheduler.stopSchedule();
    }
  }

  @Override public void onScheduleFinish() {
    lastFinishedScheduleDateTime = new DateTime();
    view.startRefreshAnimation();
    refreshData();
  }

  @Override public Loader onCreateLoader(int id, Bundle args) {
    view.startRefreshAnimation();
    return loader;
  }

  @Override public void onLoadFinished(Loader loader, Object data) {
    onLoadFinished(data);
    view.stopRefreshAnimation();
    view.stopSwipeRefreshAnimation();
    // Scheduling is decided after every load, so the refresh cycle restarts from the moment the
    // data arrived.
    setUpScheduling(loader);
  }

  abstract void onLoadFinished(Object data);

  private void setUpScheduling(Loader loader) {
    boolean shouldStartSchedule = isEnableSchedule && isEnableAutoRefresh;
    if (shouldStartSchedule) {
      prepareScheduleTimeForNextCall();
      scheduler.schedule();
    } else if (shouldForceLoader) {
      shouldForceLoader = false;
      loader.forceLoad();
    }
  }

  /**
   * Also runs the scheduling decision at once, using the stored loader.
   */
  public void setEnableScheduleCalculation() {
    scheduler.isEnableScheduling = true;
    isEnableScheduleCalculation = true;
    setUpScheduling(loader);
  }

  public void setPresenterWhenConnectionIsAvailable() {
    shouldForceLoader = true;
  }

  private void prepareScheduleTimeForNextCall() {
    // Null is passed until calculation is enabled, so the scheduler then computes without a
    // reference time.
    DateTime dateTime = isEnableScheduleCalculation ? lastFinishedScheduleDateTime : null;
    int scheduleTime = scheduler.createScheduleTime(dateTime);
    blockRecursiveScheduleDateTime(scheduleTime);
  }

  private void blockRecursiveScheduleDateTime(int scheduleTime) {
    // With no stored time or a non-positive delay, the reference time is reset to now so later
    // calculations start from this moment.
    boolean shouldBlockCalculation = lastFinishedScheduleDateTime == null || scheduleTime <= 0;
    if (shouldBlockCalculation) {
      lastFinishedScheduleDateTime = new DateTime();
    }
  }

  void setReInitLoader(boolean reInitLoader) {
    this.reInitLoader = reInitLoader;
  }

  public abstract void disableHttpCache();

  public abstract void enableHttpCache();
}

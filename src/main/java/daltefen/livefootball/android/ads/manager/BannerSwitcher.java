/*
 * Rotates ad banners for a delegate using three timers. The download timer triggers an HTTP fetch,
 * and its result comes back through downloadBannersWithSettings. The show timer calls
 * notifyBannerReadyTimerTask to pick and deliver a banner. The hide timer calls
 * notifyBannerHideTimerTask to end that banner and schedule the next show. All of these callbacks,
 * along with resume, click and orientation handling, read and change state, bannerStatus,
 * currentBanner and bannerSettings, and TimerTaskHandler turns the last hide time and the
 * downloaded settings into delays.
 */
package daltefen.livefootball.android.ads.manager;

import android.text.TextUtils;
import android.util.Log;

import daltefen.livefootball.android.ads.configuration.BannerManagerConfiguration;
import daltefen.livefootball.android.ads.http.AsyncBannerHttpDownloader;
import daltefen.livefootball.android.ads.http.BannerHttpClient;
import daltefen.livefootball.android.ads.http.BannerHttpDownloaderListener;
import daltefen.livefootball.android.ads.model.AdsConfiguration;
import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BannerSettings;
import daltefen.livefootball.android.ads.model.BasicBanner;
import daltefen.livefootball.android.ads.model.EmptyBanner;
import daltefen.livefootball.android.ads.tasks.BannerHideTimeTaskListener;
import daltefen.livefootball.android.ads.tasks.BannerHideTimerTask;
import daltefen.livefootball.android.ads.tasks.BannerReadyTimerTaskCallListener;
import daltefen.livefootball.android.ads.tasks.HttpTimerTaskCallListener;
import daltefen.livefootball.android.tracker.Tracker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;

/**
 * Drives banner rotation from the download, show and hide timers; state is RUNNING or STOPPED,
 * and bannerStatus uses the BannerStatus codes listed on its field.
 */
public class BannerSwitcher implements HttpTimerTaskCallListener, BannerReadyTimerTaskCallListener, BannerHttpDownloaderListener, BannerHideTimeTaskListener {

    /**
     * showBannerIfWeCan puts a banner back on screen only if strictly more than this many seconds
     * remain; at exactly 5 seconds the banner is hidden instead.
     */
    private static final int MINIMUM_BANNER_SHOW_TIME = 5;

    /**
     * Supplies the parser and bannerUri for every download; a new value from setConfiguration
     * takes effect at the next executeRequest.
     */
    private BannerManagerConfiguration configuration;

    private final BannerDelegate delegate;
    /**
     * Receives the downloaded banners and odds banners, and is asked which banner to show at a
     * given time and how long ago the last one was displayed.
     */
    private final BannerHandler bannerHandlerAllSports;

    /**
     * Hide timer, built with this switcher as its listener; it ends the banner that is on screen.
     */
    private final BannerHideTimerTask bannerHideTimerTask;
    /**
     * Download timer; it is created as a field, so the constructor only attaches the listener.
     */
    private final DownloadSettingsManagerHandler downloadSettingsManagerHandler = new DownloadSettingsManagerHandler();
    /**
     * Holds no timer; it only converts the stored hide time and the settings into delays in
     * seconds.
     */
    private final TimerTaskHandler timerTaskHandler;
    /**
     * Show timer; its tick leads to notifyBannerReadyTimerTask.
     */
    private final ShowHandlerManager bannerShowHandler;

    private final BannerHttpClient bannerHttpClient;

    /**
     * Null until the first download; almost every scheduling path checks it for null and for
     * isServiceEnabled.
     */
    private BannerSettings bannerSettings;

    // RUNNING = started, STOPPED = paused
    private int state;
    // DISMISSED = hidden/clicked, READY = banner shown, UNKNOWN = initial, NOT_VALID = no banner available
    private int bannerStatus;
    /**
     * The last banner handed to the delegate; it is only ever assigned a new banner and is never
     * reset when the banner hides, so click and view tracking keep referring to it.
     */
    private Banner currentBanner;

    /**
     * Starts paused with status UNKNOWN, so nothing is scheduled until resume() is called.
     */
    public BannerSwitcher(BannerDelegate delegate, BannerManagerConfiguration configuration,
                          BannerHttpClient bannerHttpClient) {
        // The download handler already exists as a field initializer, so only its listener has to
        // be attached here.
        this.downloadSettingsManagerHandler.setListener(this);
        this.bannerShowHandler = new ShowHandlerManager();
        this.bannerShowHandler.setListener(this);
        this.bannerHideTimerTask = new BannerHideTimerTask(this);
        this.timerTaskHandler = new TimerTaskHandler();
        this.delegate = delegate;
        this.bannerHandlerAllSports = new BannerHandler();
        this.configuration = configuration;
        this.bannerHttpClient = bannerHttpClient;
        this.bannerStatus = BannerStatus.UNKNOWN;
        this.state = BannerManagerStatus.STOPPED;
    }

    public void setConfiguration(BannerManagerConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Only stores the settings; downloadBannersWithSettings additionally passes them on to the
     * timer handlers.
     */
    public void setSettings(BannerSettings settings) {
        this.bannerSettings = settings;
    }

    public int getState() {
        return state;
    }

    /**
     * Re-runs the display decision, so a banner that still has time left is handed to the delegate
     * again and its hide timer restarts with the remaining seconds.
     */
    public void notifyOrientationChanged() {
        showBannerIfWeCan();
    }

    /**
     * Cancels all three timers; with state STOPPED, a late download callback is ignored and a late show
     * callback only re-runs pause().
     */
    public void pause() {
        this.state = BannerManagerStatus.STOPPED;
        this.downloadSettingsManagerHandler.stop();
        this.bannerShowHandler.stop();
        this.bannerHideTimerTask.stopTask();
    }

    /**
     * Only a switch from STOPPED starts the download timer; a repeated resume just re-evaluates
     * the display. The download fires at once if the cache window has passed, otherwise after the
     * rest of that window.
     */
    public void resume() {
        if (wasSwitcherStopped()) {
            this.state = BannerManagerStatus.RUNNING;
            DateTime currentTime = new DateTime();
            this.downloadSettingsManagerHandler.startDownloadTask(currentTime);
        }
        showBannerIfWeCan();
    }

    /**
     * Even with no current banner, the status becomes DISMISSED and the hide time is recorded, so the next
     * delay counts from the click.
     */
    public void onClickBanner() {
        if (this.currentBanner != null) {
            Tracker.getInstance().traceBannerAction(Tracker.TrackedAction.Click, this.currentBanner.getTrackerId());
            sendHttpRequestIfUrlIsNotEmpty(this.currentBanner.getJSClickUrl());
            // Stops the hide timer and unconditionally reschedules the show timer from the time of
            // the last display.
            startRotateBaseOnLastBannerDisplayTime((int) this.currentBanner.getDuration());
        }
        this.bannerStatus = BannerStatus.DISMISSED;
        this.timerTaskHandler.setHideBannerTime(new DateTime());
    }

    @Override
    public void notifyHttpTimerTask() {
        // A late tick after pause triggers no request, so no new download gets scheduled either;
        // resume() restarts the cycle.
        if (this.state == BannerManagerStatus.RUNNING) {
            executeRequest();
        }
    }

    @Override
    public void notifyBannerReadyTimerTask() {
        // The advertiser is cleared before picking and set again only when the picked banner is
        // actually shown.
        this.bannerHandlerAllSports.clearAdvertiser();
        Banner banner = this.bannerHandlerAllSports.getBanner(new DateTime());
        Log.d("BannerSwitcher", "notifyBannerReadyTimerTask banner " + banner.getClass());
        // Set back to true by every download, so only the first pick after fresh data runs with
        // the flag true.
        this.bannerHandlerAllSports.setFirstCall(false);
        if (this.state == BannerManagerStatus.RUNNING) {
            // Never replaces a banner already on screen; anything other than a BasicBanner with
            // enabled settings counts as no banner (status NOT_VALID).
            if (this.bannerStatus != BannerStatus.READY && isRegularBannerAndBannerSettingsExist(banner)) {
                this.currentBanner = banner;
                // The full duration is converted to milliseconds as a long; a duration of 30 gives
                // a hide tick after 30000 ms.
                this.bannerHideTimerTask.startTaskPostDelay(banner.getDuration() * 1000L);
                this.bannerStatus = BannerStatus.READY;
                this.bannerHandlerAllSports.setAdvertiser(banner.getAdvertiserId());
                delegate.bannerReady(banner);
            } else {
                this.bannerStatus = BannerStatus.NOT_VALID;
                handleSituationWhenWeDoNotHaveAnyBannerForCurrentConfiguration(new DateTime());
            }
        } else {
            // If a tick arrives while stopped, pause runs again so that all three timers stay
            // cancelled.
            pause();
        }
    }

    @Override
    public void notifyBannerHideTimerTask() {
        // The hide time is recorded before the delay is computed, so with showNextBannerIn 20 the
        // next show is scheduled 20 s later; it is scheduled only when settings exist and no show
        // tick is pending.
        this.bannerStatus = BannerStatus.DISMISSED;
        DateTime currentTime = new DateTime();
        this.timerTaskHandler.setHideBannerTime(currentTime);
        if (bannerSettings != null) {
            if (this.bannerShowHandler.canStartTask()) {
                this.bannerShowHandler.startTask(this.timerTaskHandler.getDelayTimeForNextBanner(currentTime) * 1000);
            }
        }
        this.bannerHandlerAllSports.removeCurrentBookmakerForSearch();
        this.bannerHandlerAllSports.clearAdvertiser();

        // The delegate hears of the end of the time window before it is told to hide.
        this.delegate.bannerTimeWindowFrameEnd();
        this.delegate.bannerHide();
    }

    @Override
    public void downloadBannersWithSettings(AdsConfiguration downloadData) {
        // Every download replaces the settings and the banner lists, and passes the settings, even
        // if they are null, to TimerTaskHandler before any scheduling.
        DateTime currentTime = new DateTime();

        setSettings(downloadData.settings);
        this.bannerHandlerAllSports.handleNewBanners(downloadData.banners);
        this.bannerHandlerAllSports.handleNewOddsBanners(downloadData.oddsBanners);
        this.bannerHandlerAllSports.setFirstCall(true);
        this.timerTaskHandler.setSettings(bannerSettings);
        if (bannerSettings != null && bannerSettings.isServiceEnabled) {
            if (downloadData.versions != null) {
                this.delegate.showVersions(downloadData.versions);
            }
            if (this.bannerHandlerAllSports.sizeBanners() > 0) {
                if (bannerSettings != null) {
                    if (this.bannerStatus != BannerStatus.READY) {
                        if (bannerSettings.isServiceEnabled) {
                            // Runs only when there are banners and none is on screen; unlike the
                            // other paths it is not guarded by canStartTask, so it replaces a
                            // pending show tick.
                            this.bannerShowHandler.startTask(this.timerTaskHandler.getDelayTimeForNextBanner(currentTime) * 1000);
                        }
                    }
                }
            }
            if (this.state == BannerManagerStatus.RUNNING) {
                // setSettings also resets the time of the last settings, so the next download is
                // due cacheResponseFor seconds from now; this happens only while running.
                this.downloadSettingsManagerHandler.setSettings(bannerSettings);
                this.downloadSettingsManagerHandler.startTaskBaseOnSettings();
            }
        } else {
            // With no settings or the service disabled, the next download is tried after 60 s
            // whatever the state; notifyHttpTimerTask then ignores it if stopped.
            this.downloadSettingsManagerHandler.startTask(60000L);
        }
    }

    public Banner getOddsBannerForCurrentBookmaker() {
        if (this.bannerHandlerAllSports != null) {
            return this.bannerHandlerAllSports.getOddsBannerForCurrentBookmaker();
        }
        return new EmptyBanner();
    }

    public Banner getRandomOddsBanner() {
        if (this.bannerHandlerAllSports != null) {
            return this.bannerHandlerAllSports.getRandomOddsBanner();
        }
        return new EmptyBanner();
    }

    private boolean wasSwitcherStopped() {
        return this.state == BannerManagerStatus.STOPPED;
    }

    private void executeRequest() {
        // A new downloader is built for each tick with this switcher as its
        // BannerHttpDownloaderListener, whose callback here is downloadBannersWithSettings.
        new AsyncBannerHttpDownloader(this, configuration.parser, bannerHttpClient, configuration.bannerUri).download();
    }

    private void startRotateBaseOnLastBannerDisplayTime(int bannerShowTimeInSeconds) {
        if (bannerSettings != null && bannerSettings.isServiceEnabled) {
            // The delay is the gap between showNextBannerIn and the seconds since the last
            // display, plus the banner's show time. Example: showNextBannerIn 20, last display 8 s
            // ago, duration 30: |20 − 8| + 30 = 42, so the show tick comes after 42000 ms.
            int sumSecondBetween = Math.abs(this.bannerSettings.showNextBannerIn - this.bannerHandlerAllSports
                    .getSecondsBetweenLastBannerDisplayTimeAndCurrentTime(new DateTime()));
            int sumSecond = sumSecondBetween + bannerShowTimeInSeconds;
            int millisecond = 0;
            if (sumSecond > 0) {
                millisecond = sumSecond * 1000;
            } else {
                // Reached only if the sum is zero or below, which can happen only when the show
                // time is zero or negative.
                millisecond = (bannerSettings.showNextBannerIn + bannerShowTimeInSeconds) * 1000;
            }
            this.bannerHideTimerTask.stopTask();
            this.bannerShowHandler.startTask(millisecond);
        } else {
            this.bannerHideTimerTask.stopTask();
            // Without enabled settings the next show attempt comes after a fixed 30 s.
            this.bannerShowHandler.startTask(30000L);
        }
    }

    /**
     * Does nothing until enabled settings have been downloaded. For READY or NOT_VALID it restores
     * a banner that is still inside its time, or ends it; for DISMISSED or UNKNOWN it only
     * schedules the show timer.
     */
    private void showBannerIfWeCan() {
        if (bannerSettings != null) {
            if (bannerSettings.isServiceEnabled) {
                DateTime currentTime = new DateTime();
                switch (this.bannerStatus) {
                    case BannerStatus.DISMISSED:
                        handleDismissedBanner(currentTime);
                        break;
                    case BannerStatus.READY:
                    case BannerStatus.NOT_VALID:
                        if (isTimeToShowBanner(currentTime)) {
                            // The banner is picked again from the handler, and the remaining time
                            // is worked out from that banner's duration rather than from
                            // currentBanner's.
                            Banner banner = bannerHandlerAllSports.getBanner(currentTime);
                            if (banner instanceof BasicBanner) {
                                // Remaining time is duration - elapsed. Example: duration 30
                                // with 12 s elapsed leaves 18 s.
                                long bannerShowTimeInSeconds = banner.getDuration() -
                                        bannerHandlerAllSports.getSecondsBetweenLastBannerDisplayTimeAndCurrentTime(currentTime);

                                // Example: 18 s remaining leads to handleBanner with a hide tick
                                // after 18000 ms, while 4 s remaining leads to hiding now and
                                // scheduling the next show.
                                if (isShowTimeBannerHigherThan5Sec(bannerShowTimeInSeconds)) {
                                    handleBanner(banner, (int) bannerShowTimeInSeconds);
                                } else {
                                    handleBannerWhichDoesNotHaveMoreTimeToShow(currentTime);
                                }
                            } else {
                                handleSituationWhenWeDoNotHaveAnyBannerForCurrentConfiguration(currentTime);
                            }
                        } else {
                            // The current banner's time is over, so it is hidden and the show
                            // timer is replaced by the default delay of showNextBannerIn seconds.
                            bannerStatus = BannerStatus.DISMISSED;
                            bannerHandlerAllSports.removeCurrentBookmakerForSearch();
                            bannerHandlerAllSports.clearAdvertiser();
                            delegate.bannerTimeWindowFrameEnd();
                            delegate.bannerHide();
                            startDefaultBannerReadyTask();
                        }
                        break;
                    case BannerStatus.UNKNOWN:
                        // First show after start: the delay counts from the time TimerTaskHandler
                        // was created. With showNextBannerIn 20 and a switcher created 5 s ago,
                        // the tick comes in 15 s.
                        if (bannerShowHandler.canStartTask()) {
                            int delay = timerTaskHandler.getDelayTimeForNextBanner(currentTime);
                            this.bannerShowHandler.startTask(delay * 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean isTimeToShowBanner(DateTime currentTime) {
        int secondsBetweenLastBannerDisplayTimeAndCurrentTime = this.bannerHandlerAllSports.getSecondsBetweenLastBannerDisplayTimeAndCurrentTime(currentTime);
        // With no banner shown yet, this is always true. Example: duration 30 with 12 s since the
        // last display gives true, and 30 s gives false.
        return (this.currentBanner == null) || (secondsBetweenLastBannerDisplayTimeAndCurrentTime < this.currentBanner.getDuration());
    }

    /**
     * The status, banner and hide timer are all updated before the delegate is called, so the
     * delegate sees a consistent state.
     */
    private void handleBanner(Banner banner, int duration) {
        this.bannerStatus = BannerStatus.READY;
        this.currentBanner = banner;
        this.bannerHideTimerTask.startTaskPostDelay(duration * 1000);
        this.bannerHandlerAllSports.setAdvertiser(banner.getAdvertiserId());
        sendHttpRequestIfUrlIsNotEmpty(banner.getJSPageViewUrl());
        this.delegate.bannerReady(banner);
    }

    private void handleBannerWhichDoesNotHaveMoreTimeToShow(DateTime currentTime) {
        this.delegate.bannerHide();
        this.bannerStatus = BannerStatus.DISMISSED;
        this.bannerHideTimerTask.stopTask();
        // The hide time is set to now, so the delay below equals showNextBannerIn; for example 20
        // gives 20000 ms. If a show tick is already pending, it is replaced with the default
        // delay.
        this.timerTaskHandler.setHideBannerTime(currentTime);
        if (this.bannerShowHandler.canStartTask()) {
            int delay = this.timerTaskHandler.getDelayTimeForNextBanner(currentTime);
            if (delay < 0) {
                delay = 0;
            }
            this.bannerShowHandler.startTask(delay * 1000);
        } else {
            startDefaultBannerReadyTask();
        }
        this.bannerHandlerAllSports.removeCurrentBookmakerForSearch();
        this.bannerHandlerAllSports.clearAdvertiser();
    }

    private void handleSituationWhenWeDoNotHaveAnyBannerForCurrentConfiguration(DateTime currentTime) {
        // When this is called from the show-timer tick, that tick's runnable has already set the
        // flag back to true, so this branch runs; otherwise a pending tick is left alone.
        if (this.bannerShowHandler.canStartTask()) {
            this.delegate.bannerHide();
            this.bannerHideTimerTask.stopTask();
            int remainingSecondsFromCurrentBanner = this.bannerHandlerAllSports.getRemainingSecondsFromCurrentBannerToDisplay(currentTime);
            // Uses the int overload: showNextBannerIn plus the remaining seconds of the current
            // banner, with no clamping. Example: 20 + 7 gives a tick after 27 s.
            int secondRemainingTimeForNextBanner = this.timerTaskHandler.getDelayTimeForNextBanner(remainingSecondsFromCurrentBanner);
            if (secondRemainingTimeForNextBanner > 0) {
                this.bannerShowHandler.startTask(secondRemainingTimeForNextBanner * 1000);
            } else {
                // A result of zero or below, which includes the case with no settings, ends the
                // banner and falls back to the default delay.
                this.bannerStatus = BannerStatus.DISMISSED;
                this.bannerHandlerAllSports.removeCurrentBookmakerForSearch();
                this.bannerHandlerAllSports.clearAdvertiser();
                startDefaultBannerReadyTask();
            }
        }
    }

    private void startDefaultBannerReadyTask() {
        if (bannerSettings != null) {
            // Replaces any pending show tick: after showNextBannerIn seconds, or after 5 s without
            // settings.
            this.bannerShowHandler.startTask(bannerSettings.showNextBannerIn * 1000);
        } else {
            this.bannerShowHandler.startTask(5000L);
        }
    }

    private boolean isShowTimeBannerHigherThan5Sec(long bannerShowTimeInSeconds) {
        return bannerShowTimeInSeconds > MINIMUM_BANNER_SHOW_TIME;
    }

    private void handleDismissedBanner(DateTime currentTime) {
        this.bannerHandlerAllSports.removeCurrentBookmakerForSearch();
        this.bannerHandlerAllSports.clearAdvertiser();
        this.delegate.bannerHide();
        this.bannerHideTimerTask.stopTask();
        if (this.bannerShowHandler.canStartTask()) {
            // The delay counts from the recorded hide time. Hidden 8 s ago with showNextBannerIn
            // 20 gives 12 s; after more than 20 s it is 0, so the tick is immediate.
            int delayTime = this.timerTaskHandler.getDelayTimeForNextBanner(currentTime);
            this.bannerShowHandler.startTask(delayTime * 1000);
        }
    }

    public void trackBannerView() {
        if (this.currentBanner != null) {
            // Because currentBanner outlives the hide, a view can be reported for the last banner
            // shown even after it has been hidden.
            Tracker.getInstance().traceBannerAction(Tracker.TrackedAction.View, this.currentBanner.getTrackerId());
            sendHttpRequestIfUrlIsNotEmpty(this.currentBanner.getJSPageViewUrl());
        }
    }

    /**
     * Fire-and-forget GET to a tracking URL: empty or unparsable URLs are dropped, a new
     * OkHttpClient is built for each call, and failures are ignored.
     */
    private void sendHttpRequestIfUrlIsNotEmpty(String tracker) {
        if (!TextUtils.isEmpty(tracker)) {
            HttpUrl httpUrl = HttpUrl.parse(tracker);
            if (httpUrl != null) {
                Request request = new Request.Builder()
                        .url(httpUrl)
                        .get()
                        .build();
                OkHttpClient httpClient = new OkHttpClient.Builder().build();
                httpClient.newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    // The body is closed without being read, so OkHttp can release
                                    // the connection.
                                    responseBody.close();
                                }
                            }
                        });
            }
        }
    }

    private boolean isRegularBannerAndBannerSettingsExist(Banner banner) {
        // Only a BasicBanner counts as a regular banner; any other Banner type, such as
        // EmptyBanner, is treated as no banner.
        return banner instanceof BasicBanner && bannerSettings != null && bannerSettings.isServiceEnabled;
    }
}

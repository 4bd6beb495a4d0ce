/*
 * Three-method contract for stopping the scheduled task, enabling schedule calculation and
 * applying new refresh settings.
 */
package daltefen.livefootball.presenters;

public interface SchedulePresenter {

    void stopScheduleTask();

    void setEnableScheduleCalculation();

    void refreshSettingsChanged(int refreshInterval, boolean isEnableAutoRefresh);
}

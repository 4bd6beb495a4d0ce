/*
 * Callback pair marking the start and stop of a data fetch.
 */
package daltefen.livefootball.ui.listener;

public interface OnGetDataEventListener {
    void onStartGetData();

    void onStopGetData();
}

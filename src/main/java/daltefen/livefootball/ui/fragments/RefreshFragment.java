/*
 * Contract letting a host change auto-refresh settings or request a reload.
 */
package daltefen.livefootball.ui.fragments;

public interface RefreshFragment {

    void refreshSettingsChanged(int seconds, boolean isEnableAutoRefresh);

    void refreshData();
}

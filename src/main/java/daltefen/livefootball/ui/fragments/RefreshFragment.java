package daltefen.livefootball.ui.fragments;

public interface RefreshFragment {

    void refreshSettingsChanged(int preferenceIndex, boolean requestDataImmediately);

    void refreshData();
}

package daltefen.livefootball.ui.fragments;

/**
 * Flurry Holder infers all methods for fragments with participation flurry
 */
public interface FlurryFragment {

    /**
     * Adding flurry view
     */
    void addFlurryView();

    /**
     * Removing flurry view
     */
    void removeFlurryView();

    /**
     * Hiding flurry view
     */
    void hideFlurryView();

    /**
     * Showing flurry view
     */
    void showFlurryView();
}

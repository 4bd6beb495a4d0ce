/*
 * Contract for detail tabs: accept a model or a no-data signal, and report title, icon and order.
 */
package daltefen.livefootball.ui.fragments;

public interface DetailFragment {
    void updateModel(Object model);

    void noDataChanged();

    boolean isExtendedView();

    String getFragmentTitle();

    int getFragmentDrawable();

    int getSortKey();
}

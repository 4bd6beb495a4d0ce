/*
 * Pairs loaded data, typed only as Object, with a flag telling whether the view should refresh.
 */
package daltefen.livefootball.models;

public class LivescoreDataModel {
    public final boolean shouldUpdateView;
    public final Object data;

    public LivescoreDataModel(Object data, boolean shouldUpdateView) {
        this.data = data;
        this.shouldUpdateView = shouldUpdateView;
    }
}

/*
 * Contract for building the home screen of match tabs.
 */
package daltefen.livefootball.presenters;

public interface HomePresenter {
    void create();
}

/*
 * Two-method contract, create and refreshData, that StageCountryPresenter extends.
 */
package daltefen.livefootball.presenters;

public interface Presenter {

    void create();

    void refreshData();
}

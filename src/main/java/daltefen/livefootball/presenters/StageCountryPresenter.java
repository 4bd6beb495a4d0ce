/*
 * Presenter that also takes stage clicks; StageCountryPresenterImpl receives a path.
 */
package daltefen.livefootball.presenters;

public interface StageCountryPresenter extends Presenter {

    void onClickStage(String stageName);
}

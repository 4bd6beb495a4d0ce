/*
 * Contract for detail screens: tab selection and the match id, on top of the presenter and
 * scheduling roles.
 */
package daltefen.livefootball.presenters;

public interface DetailPresenter extends Presenter, SchedulePresenter {

    void onViewSelected(int selectedDetailFragmentIndex);

    void setMatchID(String matchId);
}

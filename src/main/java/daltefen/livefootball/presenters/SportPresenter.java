/*
 * Contract for the sport screen presenter, implemented by SportPresenterImpl, covering the bottom
 * bar, title, live counts, menu screens and cache setup.
 */
package daltefen.livefootball.presenters;

import android.content.Context;

public interface SportPresenter {

    void setUpBottomImageView();

    void onClickImageView(int imageViewId);

    void onDetachView();

    void createTitle();

    void loadLiveMatches();

    void stopLoadLiveMatches();

    void loadMyMatchesSizeBaseOnSport(int sportId);

    void showScreen(String screenName);

    void setUpCache(Context context);
}

/*
 * Detail presenter whose create chooses which sections load, plus a cache switch.
 */
package daltefen.livefootball.presenters;

public interface TennisDetailPresenter extends DetailPresenter {

    void create(boolean isLoadingMatchInfo, boolean isLoadingCommentary);

    void setEnableCache(boolean setEnableCache);
}

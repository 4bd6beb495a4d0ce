/*
 * Detail presenter that builds cricket tabs from five availability flags.
 */
package daltefen.livefootball.presenters;

public interface CricketPresenter extends DetailPresenter {
    void create(boolean mlMatchInfo, boolean mlLineup, boolean mlCommentary, boolean mlWicket, boolean mlInning);
}

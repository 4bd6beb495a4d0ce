/*
 * Adds to DetailPresenter the calls a match-detail screen needs: cache switching, a notification
 * flag, creation from section availability flags or from a loaded Match, tab selection and a
 * banner query.
 */
package daltefen.livefootball.presenters;

import daltefen.livefootball.domain.base.entities.Match;

public interface BaseDetailPresenter extends DetailPresenter {

  void setEnableCache(boolean enableCache);

  void setIsOpenFromNotification(boolean isOpenFromNotification);

  void create(boolean isCommentaryAvailable, boolean isStatisticAvailable, boolean isLineupAvailable,
              boolean isMatchInfoAvailable, boolean isCup);

  void create(Match match);

  void setCurrentSelectedDetail(int selectedDetail);

  boolean isEnableBottomBanner();
}

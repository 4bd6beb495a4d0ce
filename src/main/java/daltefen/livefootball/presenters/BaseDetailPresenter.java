package daltefen.livefootball.presenters;

import daltefen.livefootball.domain.base.entities.Match;

public interface BaseDetailPresenter extends DetailPresenter {

  void setEnableCache(boolean enableCache);

  void setIsOpenFromNotification(boolean isOpenFromNotification);

  /**
   * Flag-based create; the other overload starts from a Match that is already available.
   */
  void create(boolean enabledBottomBanner, boolean enableCache, boolean isOpenedFromNotification,
              boolean isEnableScheduleCalculation, boolean isScheduledForAutoRefresh);

  void create(Match match);

  void setCurrentSelectedDetail(int selectedDetail);

  boolean isEnableBottomBanner();
}

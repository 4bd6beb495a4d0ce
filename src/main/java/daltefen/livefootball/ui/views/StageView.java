/*
 * Contract for a stage list screen: setStages supplies the menu, showStage takes a stage code, and
 * setLiveMatches gives counts keyed by string.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.domain.base.entities.StagesMenu;

import java.util.Map;

public interface StageView extends View {


    void setStages(StagesMenu stagesMenuModel);

    void showStage(String stageCode);

    void setLiveMatches(Map<String, Integer> liveMap);
}

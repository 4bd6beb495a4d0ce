/*
 * A serializable list of StageMenu entries that only grows through addStage. getStages returns the
 * live list, and falls back to an empty list if the field is ever null. hasStages is true only
 * when at least one entry exists.
 */
package daltefen.livefootball.domain.base.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StagesMenu implements Serializable {

    private List<StageMenu> stages = new ArrayList<>();

    public List<StageMenu> getStages() {
        return stages == null ? Collections.<StageMenu>emptyList() : stages;
    }

    public void addStage(StageMenu stage) {
        stages.add(stage);
    }

    public boolean hasStages() {
        return stages != null && stages.size() > 0;
    }

}

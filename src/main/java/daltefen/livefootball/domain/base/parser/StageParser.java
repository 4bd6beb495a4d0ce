/*
 * Turns a raw JSON string of nested "Ccg" stage groups into a flat StagesMenu. createStages parses
 * the text, and fillRecursively walks the tree depth-first, adding entries in document order. A
 * parent comes before its children, and a separator entry comes before any stage that carries
 * "Csep". Parsing or cast failures print a stack trace and return an empty StagesMenu.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.StageMenu;
import daltefen.livefootball.domain.base.entities.StagesMenu;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StageParser {

    private final String HIDDEN_STAGE_JSON_KEY = "Chi";
    private final String SEPARATOR_STAGE_JSON_KEY = "Csep";
    private final String STAGE_JSON_KEY = "Ccg";
    private final String STAGE_NAME_JSON_KEY = "Cnm";
    private final String STAGE_CODE_JSON_KEY = "Ccd";
    private final String STAGE_IS_SEASON = "Cseas";

    public StagesMenu createStages(String rawData) {
        try {
            JSONObject rootObject = (JSONObject) new JSONParser().parse(rawData);
            JSONArray rootStages = (JSONArray) rootObject.get(STAGE_JSON_KEY);
            StagesMenu stages = new StagesMenu();
            fillRecursively(rootStages, stages);
            return stages;
        } catch (Exception e) {
            e.printStackTrace();
            // Any partly filled menu from a failure midway is discarded in favour of a new empty
            // one.
            return new StagesMenu();
        }
    }

    /**
     * Entries with "Chi" or "Cseas" equal to 1 are dropped together with their whole subtree. A
     * group with children is itself added unless its code is "more", and its children follow it in
     * either case. Visible leaf stages are added directly. Example: [{Ccd:"more",
     * Ccg:[{Ccd:"x"}]}] yields only x.
     */
    private void fillRecursively(JSONArray jsonArray, StagesMenu stages) {
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            JSONObject stageJSON = (JSONObject) jsonArray.get(i);
            boolean isHidden = stageJSON.containsKey(HIDDEN_STAGE_JSON_KEY)
                    && ((Number)stageJSON.get(HIDDEN_STAGE_JSON_KEY)).intValue() == 1;
            boolean isSeason = stageJSON.containsKey(STAGE_IS_SEASON)
                    && ((Number)stageJSON.get(STAGE_IS_SEASON)).intValue() == 1;
            if (!isHidden && !isSeason) {
                StageMenu stageMenu = getStage(stageJSON);
                if (stageJSON.containsKey(SEPARATOR_STAGE_JSON_KEY)) {
                    stages.addStage(getSeparator());
                }
                if (stageJSON.containsKey(STAGE_JSON_KEY)) {
                    if(stageIsNotMoreCountries(stageMenu)) {
                        stages.addStage(stageMenu);
                    }
                    fillRecursively((JSONArray) stageJSON.get(STAGE_JSON_KEY), stages);
                } else {
                    stages.addStage(stageMenu);
                }
            }
        }
    }

    private boolean stageIsNotMoreCountries(StageMenu stage) {
        return !"more".equals(stage.getStageCode());
    }

    private StageMenu getStage(JSONObject stageJSON) {
        // A missing name or code becomes an empty string.
        String stageName = "";
        String stageCode = "";

        if (stageJSON.containsKey(STAGE_NAME_JSON_KEY)) {
            stageName = (String) stageJSON.get(STAGE_NAME_JSON_KEY);
        }
        if (stageJSON.containsKey(STAGE_CODE_JSON_KEY)) {
            stageCode = (String) stageJSON.get(STAGE_CODE_JSON_KEY);
        }
        StageMenu stage = new StageMenu();
        stage.setStageCode(stageCode);
        stage.setStageName(stageName);
        return stage;
    }

    /**
     * Separator entries carry no name or code, only the separator flag.
     */
    private StageMenu getSeparator() {
        StageMenu separator = new StageMenu();
        separator.setIsSeparator(true);
        return separator;
    }
}

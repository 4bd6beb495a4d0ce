/*
 * Checks that StageParser flattens the menu JSON into a StagesMenu row list, and that unreadable
 * text gives an empty menu.
 */
package daltefen.livefootball.domain.base.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import daltefen.livefootball.domain.base.entities.StageMenu;
import daltefen.livefootball.domain.base.entities.StagesMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StageParserTest {

    @Test
    public void menuListsVisibleNodesDepthFirstWithoutHiddenSeasonAndMoreRows() {
        // Chi 1 hides a node together with its children, so Lost never appears. Cseas 1 drops a
        // node both at top level and inside another. Chi 0 keeps a node. Csep 1 turns a node into
        // a separator row, with its children listed after it.
        StagesMenu menu = new StageParser().createStages("{\"Ccg\":["
                + "{\"Cnm\":\"England\",\"Ccd\":\"england\",\"Stages\":[]},"
                + "{\"Cnm\":\"Hidden\",\"Ccd\":\"hidden\",\"Chi\":1,\"Ccg\":[{\"Cnm\":\"Lost\",\"Ccd\":\"lost\"}]},"
                + "{\"Cnm\":\"Season\",\"Ccd\":\"season\",\"Cseas\":1},"
                + "{\"Cnm\":\"Europe\",\"Ccd\":\"europe\",\"Chi\":0,\"Ccg\":[{\"Cnm\":\"Cups\",\"Ccd\":\"cups\"}]},"
                + "{\"Cnm\":\"Other competitions\",\"Ccd\":\"more\",\"Csep\":1,\"Ccg\":["
                + "{\"Cnm\":\"Italy\",\"Ccd\":\"italy\"},{\"Cnm\":\"Spain\",\"Ccd\":\"spain\",\"Cseas\":1}]}]}");

        List<String> rows = new ArrayList<>();
        for (StageMenu stage : menu.getStages()) {
            rows.add(stage.isSeparator() ? "--" : stage.getStageName() + "/" + stage.getStageCode());
        }
        assertEquals(Arrays.asList("England/england", "Europe/europe", "Cups/cups", "--", "Italy/italy"), rows);
    }

    @Test
    public void unreadableMenuIsEmpty() {
        // A text with no Ccg key and a text that is not JSON both give a menu with no stages.
        assertFalse(new StageParser().createStages("{\"Stages\":[]}").hasStages());
        assertFalse(new StageParser().createStages("<html>").hasStages());
    }
}

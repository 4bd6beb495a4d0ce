/*
 * Turns an array of stage phase ids into a de-duplicated array ordered by each phase's configured
 * position, the table position in order() or the legend position in orderLegend(). Both collect
 * the ids into a set, build a StagePhasesComparable only for phases the Config contains, sort, and
 * copy the ids back out. The set and list are static and cleared at the start of each call, so
 * calls must not run at the same time on different threads.
 */
package daltefen.livefootball.ui.utils;

import daltefen.livefootball.domain.base.entities.config.Config;
import daltefen.livefootball.domain.base.entities.config.Phase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StagePhasesOrder {

    /**
     * Scratch collections shared by both public methods; each call returns a newly allocated
     * array, not these.
     */
    private static List<StagePhasesComparable> comparableStagePhases = new ArrayList<>();
    private static Set<Integer> setStagePhases = new HashSet<>();

    public static int[] order(int[] stagePhasesArray, Config config) {
        setStagePhases.clear();
        for (int i = 0; i < stagePhasesArray.length; i++) {
            // The set drops duplicates, so {3, 1, 3} yields two entries.
            setStagePhases.add(stagePhasesArray[i]);
        }
        comparableStagePhases.clear();
        createComparablePhases(setStagePhases, comparableStagePhases, config);
        Collections.sort(comparableStagePhases);
        // Example: ids {5, 2} with positions 5 to 1 and 2 to 4 give [5, 2]; unknown ids are
        // dropped, so the result can be shorter than the input, and empty input gives an empty
        // array.
        return createOrderedPhases(comparableStagePhases);
    }

    public static int[] orderLegend(int[] stagePhasesArray, Config config) {
        setStagePhases.clear();
        for (int i = 0; i < stagePhasesArray.length; i++) {
            setStagePhases.add(stagePhasesArray[i]);
        }
        comparableStagePhases.clear();
        createComparablePhasesForLegend(setStagePhases, comparableStagePhases, config);
        Collections.sort(comparableStagePhases);
        return createOrderedPhases(comparableStagePhases);
    }

    private static int[] createOrderedPhases(List<StagePhasesComparable> comparableStagePhases) {
        int[] stagePhases = new int[comparableStagePhases.size()];
        for (int j = 0; j < comparableStagePhases.size(); j++) {
            StagePhasesComparable item = comparableStagePhases.get(j);
            stagePhases[j] = item.stagePhase;
        }
        return stagePhases;
    }
    private static void createComparablePhases(Set<Integer> setStagePhases, List<StagePhasesComparable>
            comparableStagePhases, Config config) {
        for (int item : setStagePhases) {
            if (config.containsPhase(item)) {
                Phase phase = config.getPhase(item);
                // Phase position is cast to int for the comparison.
                StagePhasesComparable comparable = new StagePhasesComparable((int)phase.position, item);
                comparableStagePhases.add(comparable);
            }
        }
    }

    private static void createComparablePhasesForLegend(Set<Integer> setStagePhases, List<StagePhasesComparable> comparableStagePhases, Config config) {
        for (int item : setStagePhases) {
            if (config.containsPhase(item)) {
                Phase phase = config.getPhase(item);
                // Same as createComparablePhases but keyed by positionLegend.
                StagePhasesComparable comparable = new StagePhasesComparable((int)phase.positionLegend, item);
                comparableStagePhases.add(comparable);
            }
        }
    }
}

/*
 * Pairs a stage phase id with its configured position so a list of them sorts by position; equal
 * positions compare as 0 and keep their order under Collections.sort.
 */
package daltefen.livefootball.ui.utils;

import android.support.annotation.NonNull;

class StagePhasesComparable implements Comparable<StagePhasesComparable> {

    final int position;
    final int stagePhase;

    public StagePhasesComparable(int position, int stagePhase) {
        this.position = position;
        this.stagePhase = stagePhase;
    }

    @Override
    public int compareTo(@NonNull StagePhasesComparable anotherPhase) {
        // Ascending by position
        return (position < anotherPhase.position) ? -1 : ((position == anotherPhase.position) ? 0 : 1);
    }
}

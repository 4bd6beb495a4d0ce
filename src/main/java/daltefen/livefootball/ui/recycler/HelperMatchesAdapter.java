/*
 * Flattens match headers into the mixed item list of a RVMatchesAdapter. Headers are first given a
 * sort flag, taken from a stage priority map when one is provided and otherwise from the set of
 * hidden stage ids. Each header and its visible matches are then added in flag order, followed by
 * a footer.
 */
package daltefen.livefootball.ui.recycler;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HelperMatchesAdapter {

    /**
     * When false, a header is only added if canShowHeader returns true; its matches are added
     * either way.
     */
    private boolean canAddSameHeader = true;


    public void putDataToAdapter(List<MatchHeader> headerList, RVMatchesAdapter adapter, Set<Long> hiddenIdsSet, Map<Long, Integer> priorities) {
        List<Object> items = new ArrayList<>();

        // A non-empty priority map switches ordering from hidden-stage numbering to the given
        // priorities.
        final boolean usePriority = !priorities.isEmpty();

        if (headerList.isEmpty()) {
            // An empty header list becomes a single -1 item, so the adapter receives a marker
            // instead of an empty list.
            items.add(-1);
        } else {
            int counter = 0;

            int size = headerList.size();
            // Sorting works on a copy, so the caller's list order is unchanged, though its headers
            // still get their flags changed below.
            List<MatchHeader> headers = new ArrayList<>(size);
            headers.addAll(headerList);

            for (int i = 0; i < size; i++) {
                MatchHeader header = headerList.get(i);
                if (usePriority) {
                    if (priorities.containsKey(header.getStageId())) {
                        header.setComparableFlag(priorities.get(header.getStageId()));
                    }
                } else {
                    if (hiddenIdsSet.contains(header.getStageId())) {
                        // Hidden stages are numbered 1, 2, 3 in list order, while other headers
                        // keep their existing flag. If those flags are 0, headers A, B(hidden),
                        // C(hidden) sort as A, B, C with flags 0, 1, 2.
                        header.setComparableFlag(++counter);
                    }
                }
            }

            // Collections.sort is stable, so headers with equal flags keep their input order.
            Collections.sort(headers, (o1, o2) -> o1.getComparableFlag() - o2.getComparableFlag());

            for (int i = 0; i < size; i++) {
                MatchHeader header = headers.get(i);
                // Headers of hidden stages keep all their matches, including hidden ones. Other
                // headers are skipped when all their matches are hidden, and otherwise drop their
                // hidden matches.
                if (hiddenIdsSet.contains(header.getStageId())) {
                    fillAdapter(items, header, false);
                } else if (!header.hasHiddenAllMatches()) {
                    fillAdapter(items, header, true);
                }
            }
        }
        adapter.setDataSet(items);
        adapter.addFooter();
        adapter.notifyDataSetChanged();
    }


    private void fillAdapter(List<Object> items, MatchHeader header, boolean skipHidden) {
        if (canAddSameHeader) {
            items.add(header);
        } else if (header.canShowHeader()) {
            items.add(header);
        }
        List<Match> matches = header.getMatches();
        int matchesSize = matches.size();

        for (int j = 0; j < matchesSize; j++) {
            Match match = matches.get(j);

            if (!match.isHidden()) {
                items.add(match);
            } else if (!skipHidden) {
                items.add(match);
            }
        }
    }
}

/*
 * Shows a competition's matches split into past results and upcoming fixtures, where each side can
 * be collapsed to a capped number of matches behind a "more" row. updateModel takes a
 * LeagueTableFixtures, sorts its non-empty headers into the results and fixtures maps, decides
 * which sides start collapsed and rebuilds the adapter. onClickMoreResults and onClickMoreFixtures
 * later rebuild it from those same maps with one side expanded. The two visibility flags,
 * isFirstTime and numberOfMatchesForEachSide are shared between these paths, so before the first
 * updateModel the click handlers see empty maps and a cap of 0. onActivityCreated must run first
 * because it creates and attaches the adapter and registers the click callbacks.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.ui.recycler.RVDefaultMatchesAdapter;
import daltefen.livefootball.ui.recycler.RVMatchesAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Fixtures fragment.
 */
public class FixturesFragment extends SwipeRefreshDetailFragment implements DetailFragment, RVMatchesAdapter.OnMatchesAdapterClickListener, RVDefaultMatchesAdapter.OnClickMoreResultsFixtures {

    /**
     * Both maps are keyed by each header's insertion index. updateModel replaces them with
     * LinkedHashMaps, so iteration follows the order of getFixtures().
     */
    private Map<Long, MatchHeader> results, fixtures;
    /**
     * Flag drawable passed to the adapter; it is set only when the arguments contain the
     * "default_flag_id_resources" key and otherwise stays 0.
     */
    private int defaultFlagIdResource;
    /**
     * Stays true until the first updateModel on an attached view finishes. The first build may
     * collapse sides and scrolls to the fixtures; later builds keep the collapse state and restore
     * the previous scroll position.
     */
    private boolean isFirstTime = true;
    private int sport;
    /**
     * Cap on the matches shown by a collapsed side, recomputed by each updateModel as half the
     * participant count, or 10 when that count is 0. For example, 20 participants give 10 and 7
     * give 3.
     */
    private int numberOfMatchesForEachSide;
    /**
     * True while that side is collapsed behind a "more" row. The click handlers set them false to
     * expand, and after the first build updateModel never sets them back to true.
     */
    private boolean isMoreResultsViewVisible = false, isMoreFixturesViewVisible = false;

    /**
     * The hosting activity implements this to receive match clicks; onItemClick forwards only when
     * it does.
     */
    public interface FixturesFragmentOnClickListener {
        void onClickMatch(Match match);
    }

    private RVDefaultMatchesAdapter rvMatchesAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sport is read only inside the flag-key check, so without that key both fields keep
        // their default of 0.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("default_flag_id_resources")) {
                defaultFlagIdResource = args.getInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
                sport = args.getInt("sport_int_key");
            }
        }
        // The adapter is given the image URL format with its %s placeholder. The fragment
        // registers itself here for match clicks, and below for the more-results and more-fixtures
        // rows.
        rvMatchesAdapter = new RVDefaultMatchesAdapter("http://edge.livescore.com/i2/fh/%s.jpg", GCMNotificationSingleton.getInstance(getActivity().getApplicationContext()), defaultFlagIdResource, false, sport);
        rvMatchesAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(rvMatchesAdapter);
        // Empty maps let the click handlers run before any model arrives; updateModel replaces
        // both maps.
        results = new HashMap<>();
        fixtures = new HashMap<>();
        rvMatchesAdapter.setOnClickMoreResultsFixtures(this);
    }

    @Override
    public void updateModel(Object model) {
        // Stays 0 unless results are collapsed, in which case it becomes the index of the first
        // fixture row.
        int selectedPosition = 0;
        hideSwipeRefreshView();
        // When the view is not attached, the whole rebuild is skipped, though the swipe indicator
        // is still hidden.
        if (isAttachedToWindow()) {
            if (rvMatchesAdapter == null) {
                rvMatchesAdapter = new RVDefaultMatchesAdapter("http://edge.livescore.com/i2/fh/%s.jpg", GCMNotificationSingleton.getInstance(getActivity().getApplicationContext()), defaultFlagIdResource, sport);
            }
            // Each build clears the adapter and re-adds every row, including the "more" rows and
            // the footer.
            rvMatchesAdapter.clear();
            // This local name shadows the fixtures field, which is why the field is written as
            // this.fixtures below.
            LeagueTableFixtures fixtures = (LeagueTableFixtures) model;
            List<MatchHeader> allFixtures = fixtures.getFixtures();
            int numberOfParticipants = fixtures.getNumberOfParticipants();
            int numberOfMatchesResult = 0, numberOfMatchesFixtures = 0;
            DateTime dateTime = new DateTime();
            // Distance from now of the last header put in results; it starts at the maximum so the
            // first past header qualifies.
            long dateDifference = Long.MAX_VALUE;
            // The current local time is packed into a yyyyMMddHHmmss number and compared directly
            // with each match's getMatchDate().
            long currentDateTime = getCurrentDateTime(dateTime);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The position and top offset of the first visible row are used only on later builds,
            // to put the list back where it was.
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // children are indexed from the first attached view, not by adapter position
            View fistVisibleItem = linearLayoutManager.getChildAt(0);
            int lastVisibleItemOffset = fistVisibleItem == null ? 0 : fistVisibleItem.getTop();
            numberOfMatchesForEachSide = numberOfParticipants == 0 ? 10 : numberOfParticipants / 2; // if numberOfParticipants is zero, show 10 results and 10 fixtures
            results = new LinkedHashMap<Long, MatchHeader>();
            this.fixtures = new LinkedHashMap<Long, MatchHeader>();
            for (MatchHeader matchHeader : allFixtures) {
                // Headers with no matches go into neither map.
                if (!matchHeader.getMatches().isEmpty()) {
                    Match match = matchHeader.getMatches().get(0);
                    // Only the header's first match decides which side it goes to.
                    long dateDiff = Math.abs(currentDateTime - match.getMatchDate());
                    // A header goes to results only if its first match is in the past and closer
                    // to now than the last result; anything else goes to fixtures. With now N and
                    // headers at N-300, N-100 and N+50, the first two go to results (diffs 300,
                    // then 100) and the third goes to fixtures.
                    if (dateDiff < dateDifference && match.getMatchDate() < currentDateTime) {
                        // Each header gets its own key, so headers sharing a first-match date are
                        // all kept.
                        results.put((long) results.size(), matchHeader);
                        // These totals count matches, not headers, and are what the cap is
                        // compared with.
                        numberOfMatchesResult += matchHeader.getMatches().size();
                        dateDifference = dateDiff;
                    } else {
                        this.fixtures.put((long) this.fixtures.size(), matchHeader);
                        numberOfMatchesFixtures += matchHeader.getMatches().size();
                    }
                }
            }
            // Results collapse on the first build when they hold more matches than the cap, and on
            // later builds only while they are still collapsed. Their "more" row is added first,
            // above the result rows.
            if (numberOfMatchesResult > numberOfMatchesForEachSide && (isFirstTime || isMoreResultsViewVisible)) {
                rvMatchesAdapter.addMoreResults();
                isMoreResultsViewVisible = true;
            }
            // Fixtures can start collapsed only on the first build; their "more" row is added
            // after the fixture rows.
            if (numberOfMatchesFixtures > numberOfMatchesForEachSide && isFirstTime) {
                isMoreFixturesViewVisible = true;
            }
            if (!isMoreResultsViewVisible) {
                fillCompleteHeaders(results.values());
            } else {
                fillResultsMatchesToAdapter();
                // At this point the adapter holds only the more-results row and the trimmed
                // results, so its count is the index of the first fixture row.
                selectedPosition = rvMatchesAdapter.getItemCount();
            }

            if (!isMoreFixturesViewVisible) {
                fillCompleteHeaders(this.fixtures.values());
            } else {
                fillFixturesMatchesToAdapter();
            }
            // Uses the same match-count test as the collapse decision; the row goes after the
            // fixtures and before the footer.
            if (numberOfMatchesFixtures > numberOfMatchesForEachSide && (isFirstTime || isMoreFixturesViewVisible)) {
                rvMatchesAdapter.addMoreFixtures();
            }
            rvMatchesAdapter.addFooter();
            rvMatchesAdapter.notifyDataSetChanged();
            // On the first build, the first fixture row is scrolled to half the list height, which
            // happens only when results were collapsed. Later builds restore the saved row and
            // offset, skipping row 0 or a row that no longer exists.
            if (isFirstTime) {
                if (selectedPosition > 0 && rvMatchesAdapter.getItemCount() > 0 && selectedPosition < rvMatchesAdapter.getItemCount()) {
                    linearLayoutManager.scrollToPositionWithOffset(selectedPosition, linearLayoutManager.getHeight() / 2);
                }
            } else {
                if (firstVisibleItemPosition > 0 && rvMatchesAdapter.getItemCount() > 0 && firstVisibleItemPosition < rvMatchesAdapter.getItemCount()) {
                    linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, lastVisibleItemOffset);
                }
            }
            // Cleared only here, so a detached first call leaves the first-build behaviour
            // pending.
            isFirstTime = false;
        }
    }

    @Override
    public void onItemClick(Match match) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FixturesFragmentOnClickListener) {
            ((FixturesFragmentOnClickListener) activity).onClickMatch(match);
        }
    }

    /**
     * Stage clicks are ignored.
     */
    @Override
    public void onStageClick(MatchHeader matchHeader) {

    }

    @Override
    public void onClickMoreResults() {
        // Once expanded, results stay expanded, because updateModel re-collapses them only while
        // this flag is true.
        isMoreResultsViewVisible = false;
        rvMatchesAdapter.clear();
        // Set to the item count right after the full results, which is the index of the first
        // fixture row.
        int lastResultPosition;
        if (!isMoreFixturesViewVisible) {
            fillCompleteHeaders(results.values());
            lastResultPosition = rvMatchesAdapter.getItemCount();
            fillCompleteHeaders(fixtures.values());
        } else {
            fillCompleteHeaders(results.values());
            lastResultPosition = rvMatchesAdapter.getItemCount();
            fillFixturesMatchesToAdapter();
            rvMatchesAdapter.addMoreFixtures();
        }
        rvMatchesAdapter.addFooter();
        rvMatchesAdapter.notifyDataSetChanged();

        // With lastResultPosition 30 and a cap of 10, this gives |30-10-2| = 18. Math.abs turns
        // 5-10-2 = -7 into 7, and the scroll runs only when the value is between 1 and the item
        // count minus 1.
        int lastResultVisiblePosition = Math.abs(lastResultPosition - numberOfMatchesForEachSide - 1 - 1);
        if (lastResultVisiblePosition > 0 && lastResultVisiblePosition < rvMatchesAdapter.getItemCount()) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(lastResultVisiblePosition, 0);
        }
    }

    @Override
    public void onClickMoreFixtures() {
        // Fixtures expand permanently. When results are still collapsed, their "more" row and
        // trimmed list are rebuilt first, keeping updateModel's row order.
        isMoreFixturesViewVisible = false;
        rvMatchesAdapter.clear();
        if (!isMoreResultsViewVisible) {
            fillCompleteHeaders(results.values());
            fillCompleteHeaders(fixtures.values());
        } else {
            rvMatchesAdapter.addMoreResults();
            fillResultsMatchesToAdapter();
            fillCompleteHeaders(fixtures.values());
        }
        rvMatchesAdapter.addFooter();
        rvMatchesAdapter.notifyDataSetChanged();
    }

    /**
     * Packs the fields into decimal digits: year times 10^10, month times 10^8, day times 10^6,
     * hour times 10^4, minute times 100, plus seconds. Month 3, day 7 at 14:05:09 ends in
     * 0307140509 after the year digits. These numbers order like times, but their difference is
     * not a time span.
     */
    private long getCurrentDateTime(DateTime dateTime) {
        long year = (long) dateTime.getYear();
        long monthOfYear = (long) dateTime.getMonthOfYear();
        long dayOfMonth = (long) dateTime.getDayOfMonth();
        long hourOfDay = (long) dateTime.getHourOfDay();
        long minuteOfHour = (long) dateTime.getMinuteOfHour();
        long secondOfMinute = (long) dateTime.getSecondOfMinute();
        return year * 10000000000l + monthOfYear * 100000000 + dayOfMonth * 1000000 + hourOfDay * 10000 + minuteOfHour * 100 + secondOfMinute;
    }

    /**
     * Builds header copies holding only the last numberOfMatchesForEachSide matches of results, in
     * order. It walks the headers from the last one; when a header would reach the cap, its
     * matches are reversed so the latest are taken first, then reversed back. With cap 3, A(a1,a2)
     * and B(b1,b2), B gives b1,b2 (count 2) and A gives a2, so the output is A'(a2), B'(b1,b2).
     */
    private void fillResultsMatchesToAdapter() {
        List<MatchHeader> headers = new ArrayList<MatchHeader>();
        List<MatchHeader> linkedListResult = new LinkedList<MatchHeader>(results.values());
        Collections.reverse(linkedListResult);
        int numberOfResultItems = 0;
        for (MatchHeader matchHeader : linkedListResult) {
            if (numberOfResultItems >= numberOfMatchesForEachSide) {
                break;
            }
            // The copy receives the trimmed list, and matches is a new list, so reversing it
            // leaves the header stored in results untouched.
            MatchHeader header = matchHeader.createCopyWithoutGames();
            List<Match> matches = new ArrayList<Match>(matchHeader.getMatches());
            boolean isReversedRemaining = false;
            if (matchHeader.getMatches().size() + numberOfResultItems >= numberOfMatchesForEachSide) {
                Collections.reverse(matches);
                isReversedRemaining = true;
            }

            ArrayList<Match> finalMatchList = new ArrayList<Match>();
            for (Match match : matches) {
                ++numberOfResultItems;
                finalMatchList.add(match);
                if (numberOfResultItems >= numberOfMatchesForEachSide) {
                    if (isReversedRemaining) {
                        Collections.reverse(finalMatchList);
                    }
                    header.setMatches(finalMatchList);
                    break;
                }
            }
            header.setMatches(finalMatchList);
            headers.add(header);
        }
        // Headers were collected from last to first; reversing them restores the order of results.
        Collections.reverse(headers);
        fillResultsToAdapter(headers);
    }

    /**
     * Adds each header followed by its matches, in list order, with no cap.
     */
    private void fillResultsToAdapter(List<MatchHeader> headers) {
        int size = headers.size();
        MatchHeader header;
        int matchesSize;
        for (int i = 0; i < size; i++) {
            header = headers.get(i);
            rvMatchesAdapter.addItem(header);
            List<Match> matches = header.getMatches();
            matchesSize = matches.size();
            for (int j = 0; j < matchesSize; j++) {
                rvMatchesAdapter.addItem(matches.get(j));
            }
        }
    }

    /**
     * Adds headers and matches from the start of fixtures until the cap is reached, and may cut a
     * header partway. With cap 3, C(c1,c2) and D(d1,d2), it adds C, c1, c2, D, d1. The check at
     * the top of the loop stops a header from being added once the cap is already reached.
     */
    private void fillFixturesMatchesToAdapter() {
        int numberOfResultItems = 0;
        for (MatchHeader matchHeader : fixtures.values()) {
            if (numberOfResultItems >= numberOfMatchesForEachSide) {
                break;
            }
            rvMatchesAdapter.addItem(matchHeader);
            List<Match> matches = matchHeader.getMatches();
            for (Match match : matches) {
                ++numberOfResultItems;
                // Both branches add the match; this one also ends the header once the cap is hit.
                if (numberOfResultItems >= numberOfMatchesForEachSide) {
                    rvMatchesAdapter.addItem(match);
                    break;
                }
                rvMatchesAdapter.addItem(match);
            }
        }
    }

    /**
     * Adds every header and all of its matches, uncapped, in the collection's iteration order.
     */
    private void fillCompleteHeaders(Collection<MatchHeader> headers) {
        for (MatchHeader matchHeader : headers) {
            rvMatchesAdapter.addItem(matchHeader);
            List<Match> matches = matchHeader.getMatches();
            for (Match match : matches) {
                rvMatchesAdapter.addItem(match);
            }
        }
    }

    /**
     * Fixed tab metadata: icon, the literal title, sort key 5, and isExtendedView always false.
     */
    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_fixtures;
    }

    @Override
    public String getFragmentTitle() {
        return "Fixtures";
    }

    @Override
    public int getSortKey() {
        return 5;
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }
}

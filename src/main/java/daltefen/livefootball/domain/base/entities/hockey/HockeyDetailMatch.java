/*
 * Extends the basic hockey match with an ordered list of time periods. The setter stores the
 * caller's list and sorts that same list in place, so the caller also sees the new order. The
 * getter returns an empty list until a list is set.
 */
package daltefen.livefootball.domain.base.entities.hockey;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriodMatch;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HockeyDetailMatch extends HockeyBasicMatch implements TimePeriodMatch, NotificationMatch {

    private List<TimePeriod> timePeriodsSorted;

    @Override
    public void setTimePeriods(List<TimePeriod> timePeriods) {
        this.timePeriodsSorted = timePeriods;
        sortTimePeriod();
    }

    @Override
    public List<TimePeriod> getTimePeriods() {
        // The empty default is the shared immutable Collections.EMPTY_LIST, so callers must not
        // add elements to it.
        return timePeriodsSorted == null ? Collections.EMPTY_LIST : timePeriodsSorted;
    }

    @Override
    public Match newInstance() {
        return new HockeyDetailMatch();
    }

    @Override
    public String getNotificationKey() {
        return getProviderId() + "-" + getMatchId();
    }

    @Override
    public boolean hasDetail() {
        return super.hasDetail() || hasMatchInfoDetail();
    }

    /**
     * Orders periods by their key parsed as an integer, and maps key 4 to Integer.MAX_VALUE so it
     * sorts last: keys "4","1","3","2" end as 1, 2, 3, 4. A null list or a non-integer key makes
     * the sort throw. The exception is only printed, so the order is then not guaranteed.
     */
    private void sortTimePeriod() {
        try {
            Collections.sort(timePeriodsSorted, new Comparator<TimePeriod>() {
                @Override
                public int compare(TimePeriod period1, TimePeriod period2) {
                    int key1 = Integer.parseInt(period1.timePeriodKey);
                    int key2 = Integer.parseInt(period2.timePeriodKey);
                    return setIntToMaxIfPeriodIsPenaltyShootout(key1) - setIntToMaxIfPeriodIsPenaltyShootout(key2);
                }

                private int setIntToMaxIfPeriodIsPenaltyShootout(int key) {
                    if (key == 4) { // penality shootout period
                        return Integer.MAX_VALUE;
                    }
                    return key;
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int getSport() {
        return Sport.HOCKEY;
    }
}

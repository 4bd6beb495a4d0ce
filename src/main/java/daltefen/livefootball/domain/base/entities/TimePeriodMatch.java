/*
 * Contract for matches that expose their list of time periods and can replace it as a whole.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.List;

public interface TimePeriodMatch {
    List<TimePeriod> getTimePeriods();
    void setTimePeriods(List<TimePeriod> timePeriods);
}

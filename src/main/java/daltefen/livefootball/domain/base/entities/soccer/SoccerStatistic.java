/*
 * Pairs one named statistic with its home and away integer values, stored immutably as given.
 */
package daltefen.livefootball.domain.base.entities.soccer;

public class SoccerStatistic {

    public final int home;
    public final int away;
    public final String description;

    public SoccerStatistic(int home, int away, String description) {
        this.home = home;
        this.away = away;
        this.description = description;
    }
}

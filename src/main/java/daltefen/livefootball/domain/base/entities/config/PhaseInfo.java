package daltefen.livefootball.domain.base.entities.config;

/**
 * Additional phase information shown below a league table.
 */
public class PhaseInfo {

    public final String description;

    public PhaseInfo(String description) {
        this.description = description;
    }
}

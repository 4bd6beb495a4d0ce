package daltefen.livefootball.domain.base.entities.config;

/**
 * League table phase from the config: its description, colour id and its places in the table and
 * the legend. A missing place (null) counts as 0.
 */
public class Phase {

    public final int id;
    public final String description;
    public final String color;
    public final long position;
    public final long positionLegend;

    public Phase(int id, String description, String color, Long position, Long positionLegend) {
        this.id = id;
        this.description = description;
        this.color = color;
        this.position = position == null ? 0 : position;
        this.positionLegend = positionLegend == null ? 0 : positionLegend;
    }
}

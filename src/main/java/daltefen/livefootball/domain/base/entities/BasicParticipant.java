package daltefen.livefootball.domain.base.entities;

/**
 * A side known by one name. toString() gives the name, which is how the views show it.
 */
public class BasicParticipant implements Participant {

    private final String name;

    public BasicParticipant(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

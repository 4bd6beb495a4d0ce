/*
 * Keeps two participant names and stores a null name as an empty string. Because neither name can
 * be null, isSecondPlayerEmpty can decide by length alone whether the second name is missing.
 */
package daltefen.livefootball.domain.base.entities.tennis;

import daltefen.livefootball.domain.base.entities.Participant;

public class TennisParticipant implements Participant {

    public final String firstParticipant;
    public final String secondParticipant;

    public TennisParticipant(final String firstParticipant, final String secondParticipant) {
        this.firstParticipant = firstParticipant == null ? "" : firstParticipant;
        this.secondParticipant = secondParticipant == null ? "" : secondParticipant;
    }

    public boolean isSecondPlayerEmpty() {
        return secondParticipant.length() == 0;
    }

}

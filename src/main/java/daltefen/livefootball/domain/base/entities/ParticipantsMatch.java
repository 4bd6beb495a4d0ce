/*
 * Contract for reading and setting the home and away Participant of a match.
 */
package daltefen.livefootball.domain.base.entities;

public interface ParticipantsMatch {
    Participant getHomeParticipant();

    void setHomeParticipant(Participant homeParticipant);

    Participant getAwayParticipant();

    void setAwayParticipant(Participant awayParticipant);
}

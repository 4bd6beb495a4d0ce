package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.ParticipantsMatch;

import org.json.simple.JSONObject;

/**
 * Fills a match entity with information about participants from JSON data.
 */
public interface ParticipantsParser {

    /**
     * Receives the entity to fill rather than creating one. The soccer implementation returns that
     * same instance.
     */
    ParticipantsMatch createParticipants(JSONObject matchJSON, ParticipantsMatch matchEntity);
}

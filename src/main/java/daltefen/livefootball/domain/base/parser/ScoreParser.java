/*
 * Implementations read a match's JSON object into the given Match entity and return nothing.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONObject;

public interface ScoreParser {

    void createScore(JSONObject matchJSON, Match matchEntity);
}

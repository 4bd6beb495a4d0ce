/*
 * A builder in the decorator chain turns one JSON object from the feed into a Match.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONObject;

public interface MatchDecorator     {
    Match createMatch(JSONObject jsonObject);
}

/*
 * Marks a match as having detail when its JSON carries either the first-quarter or first-period
 * home score key.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONObject;

public class BasketBasicMatchDecorator extends AbstractMatchDecorator {

  private final String QUARTER_JSON_KEY = "Tr1Q1";
  private final String PERIOD_FIRST_KEY = "Tr1Pe1";

  public BasketBasicMatchDecorator(MatchDecorator matchDecorator) {
    super(matchDecorator);
  }

  @Override
  public Match createMatch(JSONObject jsonObject) {
    Match processedMatch = matchDecorator.createMatch(jsonObject);
    // A null JSON leaves the detail flag as the wrapped decorator set it.
    if (jsonObject != null) {
      if (jsonObject.containsKey(QUARTER_JSON_KEY) || jsonObject.containsKey(PERIOD_FIRST_KEY)) {
        processedMatch.setHasDetail(true);
      }
    }

    return processedMatch;
  }
}

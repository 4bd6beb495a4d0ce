/*
 * Base of the decorator chain: holds the wrapped decorator and by default passes createMatch
 * straight to it.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONObject;

public abstract class AbstractMatchDecorator implements MatchDecorator {

  protected MatchDecorator matchDecorator;

  public AbstractMatchDecorator(MatchDecorator matchDecorator) {
    this.matchDecorator = matchDecorator;
  }

  @Override
  public Match createMatch(JSONObject jsonObject) {
    return matchDecorator.createMatch(jsonObject);
  }
}

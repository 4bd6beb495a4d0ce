/*
 * Converts a match date to local time. The stored value goes through
 * DateTimeModelsUtils.getLocalStartTime, is printed with the yyyyMMddHHmmss pattern and is parsed
 * back as a long. The value therefore keeps its fourteen-digit year-to-second layout.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;

import org.joda.time.format.DateTimeFormat;
import org.json.simple.JSONObject;

public class LocalMatchDateDecorator extends AbstractMatchDecorator {
    public LocalMatchDateDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        Match match = super.createMatch(jsonObject);
        // setMatchDate runs only after the whole conversion succeeds. Any failure is printed, and
        // the date is left as the inner builder set it.
        try{
            String datetimeFormat = "yyyyMMddHHmmss";
            match.setMatchDate(Long.parseLong(DateTimeFormat.forPattern(datetimeFormat).print(DateTimeModelsUtils.getLocalStartTime(match.getMatchDate()))));

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return match;
    }
}

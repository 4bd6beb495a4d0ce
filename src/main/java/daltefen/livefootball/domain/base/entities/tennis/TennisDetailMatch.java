/*
 * Detail version of the tennis match that also carries commentaries. newInstance returns this
 * subclass, so a parser given one as its template keeps producing detail matches. The commentary
 * getter and setter both turn null into an empty array, so callers can loop over the result
 * without a null check.
 */
package daltefen.livefootball.domain.base.entities.tennis;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.CommentariesMatch;
import daltefen.livefootball.domain.base.entities.Commentary;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;

public class TennisDetailMatch extends TennisBasicMatch implements CommentariesMatch, NotificationMatch {

    private Commentary[] commentaries;

    @Override
    public Match newInstance() {
        return new TennisDetailMatch();
    }

    /**
     * If the setter was never called, the field is null and a new empty array is returned on each
     * call.
     */
    @Override
    public Commentary[] getCommentaries() {
        return commentaries == null ? new Commentary[0] : commentaries;
    }

    @Override
    public void setCommentaries(Commentary[] commentaries) {
        this.commentaries = commentaries == null ? new Commentary[0] : commentaries;
    }

    @Override
    public String getNotificationKey() {
        return getProviderId() + "-" + getMatchId();
    }

    @Override
    public int getSport() {
        return Sport.TENNIS;
    }
}

/*
 * Contract for a match that carries an array of commentary entries, written and read as a whole.
 */
package daltefen.livefootball.domain.base.entities;

public interface CommentariesMatch {
    void setCommentaries(Commentary[] commentaries);

    Commentary[] getCommentaries();
}

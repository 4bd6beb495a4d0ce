/*
 * Immutable commentary line holding minute, text, incident type and injury time. An incident type
 * of -1 marks plain text and any other value counts as a highlight; a comment counts as correct
 * only when its text is non-null and non-empty.
 */
package daltefen.livefootball.domain.base.entities;

public class Commentary {

    public final String minuteOfCommentary;
    public final String comment;
    public final long typeOfIncident;
    public final String injuryTime;

    public Commentary(String minuteOfCommentary, String comment, long typeOfIncident, String injuryTime) {
        this.minuteOfCommentary = minuteOfCommentary;
        this.comment = comment;
        this.injuryTime = injuryTime;
        this.typeOfIncident = typeOfIncident;
    }

    public boolean isHighlightsComment() {
        return typeOfIncident != -1;
    }

    public boolean isCorrectComment() {
        return comment != null && comment.length() > 0;
    }
}

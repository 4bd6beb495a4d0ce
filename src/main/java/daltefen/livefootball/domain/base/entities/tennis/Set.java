/*
 * Holds one tennis set's home and away scores and tiebreak points as strings. Instances are made
 * only through the nested Builder, whose chained add methods set values and whose build() passes
 * the current values into a new Set. The builder starts every value as an empty string, which
 * isTieBreak reads as no tiebreak.
 */
package daltefen.livefootball.domain.base.entities.tennis;

public class Set {

    public final String homeScore;
    public final String awayScore;
    public final String homeTiebreak;
    public final String awayTieBreak;

    private Set(String homeScore, String awayScore, String homeTiebreak,
                String awayTieBreak) {
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.homeTiebreak = homeTiebreak;
        this.awayTieBreak = awayTieBreak;
    }

    /**
     * Both tiebreak strings must be non-empty; for example home "7" with away "" gives false.
     */
    public boolean isTieBreak() {
        return homeTiebreak.length() > 0 && awayTieBreak.length() > 0;
    }

    @Override
    public String toString() {
        return "Set [homeScore=" + homeScore + ", awayScore=" + awayScore
                + ", homeTiebreak=" + homeTiebreak + ", awayTieBreak="
                + awayTieBreak + "]";
    }

    public static class Builder {

        private String homeScore;
        private String awayScore;
        private String homeTiebreak;
        private String awayTieBreak;

        /**
         * Empty strings rather than nulls are the defaults, so a set built without tiebreak calls
         * reports no tiebreak.
         */
        public Builder() {
            homeScore = "";
            awayScore = "";
            homeTiebreak = "";
            awayTieBreak = "";
        }

        /**
         * Null becomes an empty string, so a score value is never null.
         */
        public Builder addHomeScore(String homeScore) {
            this.homeScore = homeScore == null ? "" : homeScore;
            return this;
        }

        public Set build() {
            return new Set(homeScore, awayScore, homeTiebreak, awayTieBreak);
        }

        public Builder addAwayScore(String awayScore) {
            this.awayScore = awayScore == null ? "" : awayScore;
            return this;
        }

        public Builder addHomeTieBreak(String homeTiebreak) {
            this.homeTiebreak = homeTiebreak;
            return this;
        }

        public Builder addAwayTieBreak(String awayTieBreak) {
            this.awayTieBreak = awayTieBreak;
            return this;
        }

        /**
         * Resets all four values so one builder can be reused for the next set; calling build()
         * right after this gives an all-empty set.
         */
        public void setEmpty() {
            this.homeScore = "";
            this.awayScore = "";
            this.homeTiebreak = "";
            this.awayTieBreak = "";
        }
    }

}

/*
 * Records a player's substitution: the player, the minute, and whether the type code means coming
 * on or going off. It uses SoccerLineUpPlayer's codes, so any other code leaves both flags false.
 */
package daltefen.livefootball.domain.base.entities.soccer;

import daltefen.livefootball.domain.base.entities.BasicPlayer;

public class SubstitutionPlayer {
    public final BasicPlayer player;
    public final int minutesOfSubstitution;
    public final boolean isSubstitutionIn;
    public final boolean isSubstitutionOut;

    public SubstitutionPlayer(BasicPlayer basicPlayer, int minutesOfSubstitution, int substitutionType) {
        player = basicPlayer;
        this.minutesOfSubstitution = minutesOfSubstitution;
        isSubstitutionIn = substitutionType == SoccerLineUpPlayer.SUBSTITUTION_IN;
        isSubstitutionOut = substitutionType == SoccerLineUpPlayer.SUBSTITUTION_OUT;
    }
}

/*
 * Chooses the icon and description for one soccer incident on behalf of IncidentView.
 * getIncidentIconOrNull switches on the incident type, loads the needed drawable on first use and
 * keeps it in a field, so each icon is fetched from resources at most once per view. Regular,
 * extra-time and shootout variants of one event share a drawable and differ, if at all, only in
 * the description. Card icons load inline, while the goal, penalty, missed-penalty and own-goal
 * icons go through small setUp helpers because several cases share them.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.AttributeSet;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.IncidentType;
import daltefen.livefootball.domain.base.entities.SingleIncident;

public class SoccerIncidentView extends IncidentView {

    // Attributes
    private Drawable goalImage;
    /**
     * Cached drawables, each null until the first incident that needs it, then reused for every
     * incident of that kind in this view.
     */
    private Drawable penaltyImage;
    private Drawable missedPenaltyImage;
    private Drawable ownGoalImage;
    private Drawable yellowCardImage;
    private Drawable yellowRedCardImage;
    private Drawable redCardImage;

    // Constructors
    public SoccerIncidentView(Context context) {
        super(context);
    }

    public SoccerIncidentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoccerIncidentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Pair<Drawable, String> getIncidentIconOrNull(Canvas canvas, SingleIncident incident, final int xPosition) {
        Drawable drawable = null;
        String desc = null;

        // The qualified case labels require the IncidentType members to be compile-time constants.
        switch (incident.incidentType) {
            case IncidentType.YELLOW_CARD:
                if (yellowCardImage == null) {
                    yellowCardImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_yellow_card);
                }
                // Descriptions are fixed English text, not string resources.
                desc = "Yellow card";
                drawable = yellowCardImage;
                break;
            case IncidentType.SECOND_YELLOW_CARD:
                if (yellowRedCardImage == null) {
                    yellowRedCardImage = ContextCompat.getDrawable(getContext(),R.drawable.ic_soccer_yellow_red_card);
                }
                desc = "Yellow red card";
                drawable = yellowRedCardImage;
                break;
            case IncidentType.RED_CARD:
                if (redCardImage == null) {
                    redCardImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_red_card);
                }
                desc = "Red card";
                drawable = redCardImage;
                break;
            // Extra-time goals use the same icon and text as regular goals.
            case IncidentType.EXTRA_TIME_GOAL:
                setUpGoalIcon();
                desc = "Goal";
                drawable = goalImage;
                break;
            case IncidentType.EXTRA_TIME_MISSED_PENALTY:
                setUpMissedPenaltyIcon();
                desc = "Missed penalty goal";
                drawable = missedPenaltyImage;
                break;
            case IncidentType.EXTRA_TIME_PENALTY:
                setUpPenaltyIcon();
                desc = "Penalty goal";
                drawable = penaltyImage;
                break;
            case IncidentType.REGULAR_GOAL:
                setUpGoalIcon();
                desc = "Goal";
                drawable = goalImage;
                break;
            case IncidentType.PENALTY:
                setUpPenaltyIcon();
                desc = "Penalty goal";
                drawable = penaltyImage;
                break;
            case IncidentType.MISSED_PENALTY:
                setUpMissedPenaltyIcon();
                desc = "Missed penalty goal";
                drawable = missedPenaltyImage;
                break;
            // Shootout penalties reuse the penalty icons and change only the description.
            case IncidentType.SHOOTOUT_PENALTY:
                setUpPenaltyIcon();
                desc = "Shootout penalty goal";
                drawable = penaltyImage;
                break;
            case IncidentType.SHOOTOUT_MISSED_PENALTY:
                setUpMissedPenaltyIcon();
                desc = "Shootout missed penalty goal";
                drawable = missedPenaltyImage;
                break;
            case IncidentType.OWN_GOAL:
                setUpOwnGoalIcon();
                desc = "Own goal";
                drawable = ownGoalImage;
                break;
            case IncidentType.EXTRA_TIME_OWN_GOAL:
                setUpOwnGoalIcon();
                desc = "Own goal";
                drawable = ownGoalImage;
                break;
        }

        // A type with no matching case leaves both values null, so the caller gets a Pair holding
        // nulls rather than a null Pair.
        return new Pair<>(drawable, desc);
    }


    /**
     * Each setUp helper loads its drawable only while the field is null, so repeated calls cost
     * nothing after the first.
     */
    private void setUpOwnGoalIcon() {
        if (ownGoalImage == null) {
            ownGoalImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_own_goal);
        }
    }

    private void setUpPenaltyIcon() {
        if (penaltyImage == null) {
            penaltyImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_penalty);
        }
    }

    private void setUpMissedPenaltyIcon() {
        // With no braces, this check guards only the assignment on the next line.
        if (missedPenaltyImage == null)
        missedPenaltyImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_missed_penalty);
    }

    private void setUpGoalIcon() {
        if (goalImage == null) {
            goalImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_goal);
        }
    }
}

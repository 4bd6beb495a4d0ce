/*
 * Maps each hockey incident type to an icon and a spoken description, and draws an incident's time
 * as minutes and seconds, filling in drawing hooks of IncidentView. Icons are loaded from
 * resources on first use and then kept per view, so each drawable is fetched at most once per
 * instance. Several types share one drawable: every scored penalty variant uses the penalty icon
 * and every missed variant the missed icon, told apart only by their descriptions.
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

import java.util.Locale;

public class HockeyIncidentView extends IncidentView {
    private Drawable goalImage;
    private Drawable goalShortHandedImage;
    private Drawable goalPowerPlayImage;
    private Drawable missedPenaltyImage;
    private Drawable penaltyImage;
    private Drawable suspension2Minutes;
    private Drawable suspension5Minutes;
    private Drawable suspension10Minutes;

    public HockeyIncidentView(Context context) {
        super(context);
    }

    public HockeyIncidentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HockeyIncidentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Pair<Drawable, String> getIncidentIconOrNull(Canvas canvas, SingleIncident incident, int x) {
        Drawable incidentIcon = null;
        String contentDescription = null;
        switch (incident.incidentType) {
            case IncidentType.REGULAR_GOAL: // regular goal
                if (this.goalImage == null)
                    this.goalImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_goal);

                incidentIcon = goalImage;
                contentDescription = "Regular goal";
                break;
            case IncidentType.PENALTY: // penalty goal
                // Regular, extra time and shootout penalty goals all use the one drawable set up
                // by setUpPenaltyImage, so it is created by whichever of them comes first.
                setUpPenaltyImage();
                incidentIcon = penaltyImage;
                contentDescription = "Penalty goal";
                break;
            case IncidentType.EXTRA_TIME_PENALTY: // extra time penalty goal
                setUpPenaltyImage();
                incidentIcon = penaltyImage;
                contentDescription = "Extra time penalty goal";
                break;
            case IncidentType.MISSED_PENALTY: // missed penalty
                setUpMissedPenalty();
                incidentIcon = missedPenaltyImage;
                contentDescription = "Missed penalty";
                break;
            case IncidentType.EXTRA_TIME_MISSED_PENALTY: // extra time missed penalty
                setUpMissedPenalty();
                incidentIcon = missedPenaltyImage;
                contentDescription = "Extra time missed penalty";
                break;
            // The three suspension lengths each have their own cached drawable, loaded the first
            // time that length appears.
            case IncidentType.TWO_MINUTES_SUSPENSION: // two minutes suspension
                if (this.suspension2Minutes == null) {
                    suspension2Minutes = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_suspension_two_minutes);
                }
                incidentIcon = suspension2Minutes;
                contentDescription = "Two minutes suspension";
                break;
            case IncidentType.FIVE_MINUTES_SUSPENSION: // five minutes suspension
                if (this.suspension5Minutes == null) {
                    suspension5Minutes = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_suspension_five_minutes);
                }
                incidentIcon = suspension5Minutes;
                contentDescription = "Five minutes suspension";
                break;
            case IncidentType.TEN_MINUTES_SUSPENSION: // ten minutes suspension
                if (this.suspension10Minutes == null) {
                    suspension10Minutes = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_suspension_ten_minutes);
                }
                incidentIcon = suspension10Minutes;
                contentDescription = "Ten minutes suspension";
                break;
            case IncidentType.SHOOTOUT_PENALTY: // shootout penalty goal
                setUpPenaltyImage();
                incidentIcon = penaltyImage;
                contentDescription = "Shootout penalty goal";
                break;
            case IncidentType.SHOOTOUT_MISSED_PENALTY: // shootout missed penalty
                setUpMissedPenalty();
                incidentIcon = missedPenaltyImage;
                contentDescription = "Shootout missed penalty";
                break;
            case IncidentType.POWER_PLAY_GOAL: // power play goal
                if (this.goalPowerPlayImage == null)
                    this.goalPowerPlayImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_power_play_goal);

                incidentIcon = goalPowerPlayImage;
                contentDescription = "Power play goal";
                break;
            case IncidentType.SHORT_HANDED_GOAL: // short handed goal
                if (this.goalShortHandedImage == null) {
                    goalShortHandedImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_goal_short_handed);
                }
                incidentIcon = goalShortHandedImage;
                contentDescription = "Short handed goal";
                break;
            // Unknown types leave contentDescription null as well, so both halves of the returned
            // pair are null.
            default:
                incidentIcon = null;
                break;
        }
        return new Pair<>(incidentIcon, contentDescription);
    }

    /**
     * Loads the shared penalty-goal icon only if not yet cached; the missed-penalty helper below
     * follows the same pattern.
     */
    private void setUpPenaltyImage() {
        if (this.penaltyImage == null) {
            this.penaltyImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_penalty_goal);
        }
    }

    private void setUpMissedPenalty() {
        if (this.missedPenaltyImage == null)
            this.missedPenaltyImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_hockey_missed_penalty_goal);
    }

    @Override
    protected void drawTimeIncident(Canvas canvas, SingleIncident incident, int xPosition) {
        try {
            // timeOfIncident is read as a count of seconds; a null or non-numeric value throws
            // NumberFormatException, which is caught below so that no time is drawn.
            int time = Integer.valueOf(incident.timeOfIncident);
            int minute = time / 60;
            int second = time % 60;

            // Seconds are zero-padded to two digits and minutes are not: 125 gives 2 and 5, drawn
            // as 2:05, while 3600 gives 60:00. Locale.US keeps ASCII digits on any device locale.
            String text = String.format(Locale.US, "%d:%02d", minute, second);
            drawText(canvas, text, xPosition, 0, true, getHeight());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}

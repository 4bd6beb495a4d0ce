/*
 * Draws one row of match incidents, with the home incident left of a central score column and the
 * away incident right of it, using a text paint and layout helpers inherited from ScoreCenterView.
 * setIncident stores the pair and requests a redraw. onDraw computes the x positions once and
 * passes them to the home, away and shoot-out painters, in that order. The painters share
 * textPaint, whose colour, alignment and size each step sets before drawing, and the
 * wasDrawTimeIncident flag, which gives home the minute slot first. Each drawn string is also
 * collected into contentDesc, which becomes the view's content description; subclasses only supply
 * each incident's icon and its description text.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.IncidentType;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.utils.Typefaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one row with the home and away match incident
 */
public abstract class IncidentView extends ScoreCenterView {
    /**
     * Resolved once per instance from the context. Field initializers run before the constructor
     * bodies, so FONT is already set when initTextPaint reads it.
     */
    private final Typeface FONT = Typefaces.get(getContext(), CustomFontTextView.font);
    private final int PLAYER_NAME_COLOR = ContextCompat.getColor(getContext(), R.color.white_text);
    private final int ORANGE_COLOR = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int ASSIST_COLOR = ContextCompat.getColor(getContext(), R.color.assist_color);

    private SingleIncident home;
    private SingleIncident away;

    /**
     * Pixel sizes converted from dp at the current density; at density 2.0, 16dp gives 32px, the
     * time column sits at 116px and the right margin is 20px.
     */
    private final int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
    private final int xTimeIncidentPosition = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, getResources().getDisplayMetrics());
    private final int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
    /**
     * Start from inherited dimension fields, which are ready because subclass field initializers
     * run only after the superclass constructor has finished.
     */
    private int dpIconWidth = dp16;
    private int incidentPlayerNamePaddingTopBottom = dp6;
    private int incidentPlayerNamePaddingLeftRight = dp8;

    /**
     * Rebuilt on every draw in the order strings are drawn, then joined with commas into the
     * content description.
     */
    private List<String> contentDesc = new ArrayList<>();
    /**
     * Set when the home side draws the minute, so the away side does not draw a second minute at
     * the same x in the same pass.
     */
    private boolean wasDrawTimeIncident;

    public IncidentView(Context context) {
        super(context);
        // textPaint is inherited, so it can only be configured once the superclass constructor has
        // returned.
        initTextPaint();
    }

    public IncidentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextPaint();
    }

    public IncidentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextPaint();
    }

    /**
     * Either side may be null, and that side is skipped.
     */
    public void setIncident(SingleIncident home, SingleIncident away) {
        this.home = home;
        this.away = away;
        // Only stores the pair; invalidate schedules onDraw, which reads both fields.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared first so descriptions from earlier frames do not pile up.
        contentDesc.clear();

        int xCenterScorePosition = getXCenterScorePosition();
        int xLeftScorePosition = getXLeftScorePosition(xCenterScorePosition);
        int xRightScorePosition = getXRightScorePosition(xCenterScorePosition);
        int xLeftOfScorePosition = getXLeftOfScorePosition(xLeftScorePosition);
        int xRightOfScorePosition = getXRightOfScorePosition(xRightScorePosition);

        // Away names start past the icon slot and padding to the right of the score; e.g. with
        // xRightOfScorePosition 300, a 32px icon and 16px padding, names start at 348.
        int awayNameX = dpIconWidth + xRightOfScorePosition + incidentPlayerNamePaddingLeftRight;

        // Reset each pass before drawHomeIncident may set it; drawAwayIncident reads it, so home
        // must be drawn first.
        wasDrawTimeIncident = false;

        textPaint.setTypeface(FONT);
        drawHomeIncident(home, canvas, xCenterScorePosition, xLeftScorePosition, xRightScorePosition, xLeftOfScorePosition);
        drawAwayIncident(away, canvas, xCenterScorePosition, xLeftScorePosition, xRightScorePosition, xRightOfScorePosition, awayNameX);
        drawPenaltyShootOut(home, away, canvas, xCenterScorePosition, xLeftScorePosition, xRightScorePosition, xLeftOfScorePosition, xRightOfScorePosition, awayNameX);
        if (!contentDesc.isEmpty())
            setContentDescription(TextUtils.join(",", contentDesc));
    }

    private void drawHomeIncident(SingleIncident home, Canvas canvas, int xCenterScorePosition, int xLeftScorePosition, int xRightScorePosition, int xLeftOfScorePosition) {
        // A null side, or an incident whose type is 40 or 41, draws nothing here.
        if (home != null && (home.incidentType != 40 && home.incidentType != 41)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(PLAYER_NAME_COLOR);

            if (home.canShowTimeOfIncident) {
                drawTimeIncident(canvas, home, xTimeIncidentPosition);
                wasDrawTimeIncident = true;
            }
            List<SingleIncident> assistPlayerList = home.getSubIncidents();
            // Name room runs from the time column to the icon slot, minus padding on both sides;
            // e.g. 400 - 116 - 2 * 16 = 252px.
            int maxWidthPlayerNameHomeTeam = xLeftOfScorePosition - xTimeIncidentPosition - incidentPlayerNamePaddingLeftRight * 2;
            // With right alignment the name ends one padding short of the icon slot that starts at
            // xLeftOfScorePosition.
            int xPlayerGoalNameHomeTeam = xLeftOfScorePosition - incidentPlayerNamePaddingLeftRight;

            // home.player must be non-null, as its name is read unchecked. A goal with
            // sub-incidents passes half the height plus padding as y instead of the full height,
            // and the assist line gets a larger y argument.
            if (home.isGoal && assistPlayerList.size() > 0) {
                drawText(canvas, home.player.name, xPlayerGoalNameHomeTeam, maxWidthPlayerNameHomeTeam, false, getHeight() / 2 + incidentPlayerNamePaddingTopBottom);
                drawAssistsPlayer(assistPlayerList, canvas, xPlayerGoalNameHomeTeam, maxWidthPlayerNameHomeTeam);
            } else
                drawText(canvas, home.player.name, xPlayerGoalNameHomeTeam, maxWidthPlayerNameHomeTeam, false, getHeight());

            // restore the regular typeface
            textPaint.setTypeface(FONT);

            // Leaves the paint left-aligned for the score and icon steps.
            textPaint.setTextAlign(Paint.Align.LEFT);

            drawScoreIfExist(canvas, home, xLeftScorePosition, xRightScorePosition, xCenterScorePosition);
            drawIncidentIconIfIsNotNull(canvas, home, xLeftOfScorePosition);
        }
    }

    private void drawAwayIncident(SingleIncident away, Canvas canvas, int xCenterScorePosition, int xLeftScorePosition, int xRightScorePosition, int xRightOfScorePosition, int awayNameX) {
        if (away != null && (away.incidentType != 40 && away.incidentType != 41)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(PLAYER_NAME_COLOR);

            // The away minute is drawn only when home drew none in this pass, still right-aligned
            // at the time column.
            if (away.canShowTimeOfIncident && !wasDrawTimeIncident)
                drawTimeIncident(canvas, away, xTimeIncidentPosition);

            // Away text is left-aligned so names grow rightward from awayNameX.
            textPaint.setTextAlign(Paint.Align.LEFT);

            List<SingleIncident> assistPlayerList = away.getSubIncidents();
            // Room from the name start to the right margin; e.g. a 720px-wide view gives 720 - 348
            // - 20 = 352px.
            int width = getWidth() - awayNameX - rightMargin;

            if (away.isGoal && assistPlayerList.size() > 0) {
                drawText(canvas, away.player.name, awayNameX, width, false, (getHeight() / 2) + incidentPlayerNamePaddingTopBottom);
                drawAssistsPlayer(assistPlayerList, canvas, awayNameX, width);
            } else
                drawText(canvas, away.player.name, awayNameX, width, false, getHeight());

            // restore the regular typeface
            textPaint.setTypeface(FONT);

            drawScoreIfExist(canvas, away, xLeftScorePosition, xRightScorePosition, xCenterScorePosition);
            // The away icon takes the slot starting at xRightOfScorePosition, which awayNameX
            // already skips.
            drawIncidentIconIfIsNotNull(canvas, away, xRightOfScorePosition);
        }
    }

    private void drawPenaltyShootOut(SingleIncident home, SingleIncident away, Canvas canvas, int xCenterScorePosition, int xLeftScorePosition, int xRightScorePosition, int xLeftOfScorePosition, int xRightOfScorePosition, int awayNameX) {
        // A side without a shoot-out incident keeps empty strings, which are still drawn and added
        // to the description.
        String homeName = "", awayName = "";
        String homeScore = "", awayScore = "";
        boolean drawShootOuts = false;

        // collect names and scores of the shoot-out players
        if (home != null) {
            // home: left position
            if (home.incidentType == IncidentType.SHOOTOUT_PENALTY || home.incidentType == IncidentType.SHOOTOUT_MISSED_PENALTY) {
                // The home incident supplies both running scores first.
                drawShootOuts = true;
                homeName = home.player.name;
                homeScore = home.homeScore;
                awayScore = home.awayScore;
                // Icons are drawn while collecting, before any shoot-out text.
                drawIncidentIconIfIsNotNull(canvas, home, xLeftOfScorePosition);
            }
        }

        if (away != null) {
            // away: right position
            if (away.incidentType == IncidentType.SHOOTOUT_PENALTY || away.incidentType == IncidentType.SHOOTOUT_MISSED_PENALTY) {
                drawShootOuts = true;
                awayName = away.player.name;
                // The away incident always supplies the away score, and the home score only when
                // home left it empty; e.g. home "4"-"3" and away "4"-"4" give 4-4.
                awayScore = away.awayScore;
                homeScore = TextUtils.isEmpty(homeScore) ? away.homeScore : homeScore;
                drawIncidentIconIfIsNotNull(canvas, away, xRightOfScorePosition);
            }
        }

        if (drawShootOuts) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(PLAYER_NAME_COLOR);
            // Unlike drawHomeIncident, this width is not reduced by the padding.
            drawText(canvas, homeName, xLeftOfScorePosition - incidentPlayerNamePaddingLeftRight, xLeftOfScorePosition - xTimeIncidentPosition, false, getHeight());
            drawPenaltyShootOut(homeScore, awayScore, canvas, xLeftScorePosition, xRightScorePosition, xCenterScorePosition);

            // Needed because the score overload leaves the paint orange.
            textPaint.setColor(PLAYER_NAME_COLOR);
            drawText(canvas, awayName, awayNameX, getWidth() - awayNameX - rightMargin, false, getHeight());
        }
    }

    protected void drawTimeIncident(Canvas canvas, SingleIncident h, int xPosition) {
        // A minute of 67 draws "67'"; width 0 with ignoreNameShort true means it is never
        // shortened.
        drawText(canvas, h.timeOfIncident + "'", xPosition, 0, true, getHeight());
    }

    protected final void drawText(Canvas canvas, String text, int xStartPosition, int width, boolean ignoreNameShort, int yVerticalPosition) {
        if (ignoreNameShort)
            drawCenterText(text, xStartPosition, yVerticalPosition, canvas);
        else
            drawCenterText(getShortCutPlayerName(text, width), xStartPosition, yVerticalPosition, canvas);

        // The full text is recorded even when a shortened form was drawn.
        contentDesc.add(text);
    }

    private void drawAssistsPlayer(List<SingleIncident> assistPlayerList, Canvas canvas, int xPosition, int availableWidth) {
        int playerAssist = assistPlayerList.size();
        // The list must be non-empty; both callers check size > 0 first.
        SingleIncident firstAssist = assistPlayerList.get(0);
        // E.g. height 100, padding 12 and dp2 4 give 100 + 50 - 12 + 4 = 142.
        int yPlayerAssistLocation = getHeight() + getHeight() / 2 - incidentPlayerNamePaddingTopBottom + dp2;
        // One assist is drawn alone; with two or more only the first two are used.
        if (playerAssist == 1) {
            if (firstAssist.player != null && !TextUtils.isEmpty(firstAssist.player.name)) {
                // The assist uses the smaller size and assist colour, then the size is restored;
                // the colour is left for later steps to reset.
                textPaint.setTextSize(sp12TextSize);
                textPaint.setColor(ASSIST_COLOR);
                contentDesc.add("Assist: ");
                drawText(canvas, firstAssist.player.name, xPosition, availableWidth, false, yPlayerAssistLocation);
                textPaint.setTextSize(sp13TextSize);
            }
        } else {
            SingleIncident secondAssist = assistPlayerList.get(1);
            // Both names are required; if either is missing no assist line is drawn.
            if (firstAssist.player != null && !TextUtils.isEmpty(firstAssist.player.name) &&
                    secondAssist.player != null && !TextUtils.isEmpty(secondAssist.player.name)) {
                textPaint.setTextSize(sp12TextSize);
                textPaint.setColor(ASSIST_COLOR);
                contentDesc.add("Assists: ");
                // Each name gets half the width; the full names go to contentDesc directly, as
                // drawCenterText does not record them.
                drawCenterText(getShortCutPlayerName(firstAssist.player.name, availableWidth / 2) + ", " +
                        getShortCutPlayerName(secondAssist.player.name, availableWidth / 2), xPosition, yPlayerAssistLocation, canvas);
                contentDesc.add(firstAssist.player.name + ", " + secondAssist.player.name);
                textPaint.setTextSize(sp13TextSize);
            }
        }
    }

    private void drawIncidentIconIfIsNotNull(Canvas canvas, SingleIncident incident, int xPosition) {
        // The subclass must return a non-null Pair; only its drawable may be null.
        final Pair<Drawable, String> incidentIconOrNull = getIncidentIconOrNull(canvas, incident, xPosition);
        Drawable drawable = incidentIconOrNull.first;
        String incidentName = incidentIconOrNull.second;
        if (drawable != null && contentDesc != null) {
            final int y = getHeight() / 2;
            // Icon square centred vertically; e.g. height 100 and a 32px icon give top 34, bottom
            // 66.
            int top = y - dp16 / 2;
            int bottom = y + dp16 / 2;

            drawable.setBounds(xPosition, top, xPosition + dp16, bottom);
            drawable.draw(canvas);

            contentDesc.add(incidentName);
        }
    }

    private void initTextPaint() {
        textPaint.setTypeface(FONT);
        // setFlags replaces all flags with anti-aliasing alone.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sp13TextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Returns the icon and description text for an incident; a null drawable skips both the icon
     * and its description.
     */
    protected abstract Pair<Drawable, String> getIncidentIconOrNull(Canvas c, SingleIncident incident, int xIconPosition);

    private void drawScoreIfExist(Canvas canvas, SingleIncident filterIncident, int xLeftScorePosition, int xRightScorePosition, int xCenterScorePosition) {
        // Both score strings are required.
        if (filterIncident.homeScore != null && filterIncident.awayScore != null) {
            // Goals, own goals and penalties, including missed and extra-time ones, show the
            // score.
            boolean canShowScore = filterIncident.isGoal ||
                    filterIncident.incidentType == IncidentType.OWN_GOAL ||
                    filterIncident.incidentType == IncidentType.PENALTY ||
                    filterIncident.incidentType == IncidentType.EXTRA_TIME_PENALTY ||
                    filterIncident.incidentType == IncidentType.EXTRA_TIME_OWN_GOAL ||
                    filterIncident.incidentType == IncidentType.EXTRA_TIME_MISSED_PENALTY ||
                    filterIncident.incidentType == IncidentType.MISSED_PENALTY;

            if (canShowScore) {

                textPaint.setColor(ORANGE_COLOR);
                textPaint.setTextAlign(Paint.Align.RIGHT);

                // Home score ends at xLeftScorePosition, the dash centres on xCenterScorePosition,
                // the away score starts at xRightScorePosition; width 0 with the ignore flag skips
                // shortening.
                drawText(canvas, filterIncident.homeScore, xLeftScorePosition, 0, true, getHeight());

                textPaint.setTextAlign(Paint.Align.CENTER);
                drawText(canvas, "-", xCenterScorePosition, 0, true, getHeight());

                textPaint.setTextAlign(Paint.Align.LEFT);
                drawText(canvas, filterIncident.awayScore, xRightScorePosition, 0, true, getHeight());
            }
        }
    }

    private void drawPenaltyShootOut(String homeScore, String awayScore, Canvas canvas, int xLeftScorePosition, int xRightScorePosition, int xCenterScorePosition) {
        // Draws even empty scores, and leaves the paint orange and left-aligned.
        textPaint.setColor(ORANGE_COLOR);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        drawText(canvas, homeScore, xLeftScorePosition, 0, true, getHeight());
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, "-", xCenterScorePosition, 0, true, getHeight());

        textPaint.setTextAlign(Paint.Align.LEFT);
        drawText(canvas, awayScore, xRightScorePosition, 0, true, getHeight());
    }
}

/*
 * Draws one row of a league standings table on a canvas: either the column-header row or one
 * team's row, chosen once at construction from a styleable boolean. Callers pass the row's data
 * through setters (team, stripe parity, rank colours, and flags for points, draws and basketball),
 * and onDraw then uses the measured text widths to decide whether all eight statistic columns fit
 * or only points, difference and played. Column x positions are computed right to left from the
 * view width into reused arrays. The name gets whatever space is left of the played column, and
 * each team row rebuilds an accessibility description from the values it draws.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.LeagueTableTeam;
import daltefen.livefootball.ui.utils.LivescoreTextUtils;

import java.util.ArrayList;
import java.util.List;

public class LeagueTableView extends BaseView {

    /**
     * Colours and the 11sp size are resolved once per instance from resources; the 11sp size is
     * used only when a name is too wide at 12sp.
     */
    private final int COLOR_WHITE = ContextCompat.getColor(getContext(), R.color.color_white);
    private final int COLOR_EVEN = ContextCompat.getColor(getContext(), R.color.even_row_league_table);
    private final int COLOR_ODD = ContextCompat.getColor(getContext(), R.color.odd_row_league_table);
    private final int sp11TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
    private final int colorInProgress = ContextCompat.getColor(getContext(), R.color.in_progress);
    /**
     * Horizontal gap used on both sides of every column; the layout code subtracts it twice
     * between neighbouring columns.
     */
    private final int padding = dp6 + dp1;
    /**
     * Reused output buffers for the position builders: each call overwrites them, so a returned
     * array is valid only until the next call.
     */
    private final int[] xPositionsComplete = new int[8];
    private final int[] xPositionsBasic = new int[3];
    private final int inProgressLineStrokeWidth = dp4 + dp1;
    private final int xLeftRankingBackground = dp2 + dp1;
    private int width3Char;
    private int width2char;
    private int widthPoints;
    private int widthName;
    /**
     * These initialisers run while width3Char and width2char are still zero; measuring() assigns
     * the real widths during construction.
     */
    int widthGoalAgainst = width3Char;
    int widthGoalDifference = width3Char;
    int widthGoalFor = width3Char;
    int widthLoses = width3Char;
    int widthDraws = width3Char;
    int widthWins = width3Char;
    int widthPlayed = width2char;
    /**
     * Fixed at construction: header rows draw labels and are not focusable, while team rows draw
     * data and can take focus for accessibility.
     */
    private final boolean isHeader;
    private boolean isEven;
    private boolean hasPoints;
    private LeagueTableTeam leagueTableProperties;
    private int firstColor = 0;
    private int secondColor = 0;
    private int thirdColor = 0;
    private int numberOfUniqueColors;
    private boolean hasMoreThanOneColor;
    private boolean isEnableDraws;
    private boolean isBasketball;
    /**
     * Colour of the rank number; setColorBaseOnTeamName switches it between COLOR_WHITE and
     * COLOR_WHITE_TEXT.
     */
    private int textColor = COLOR_WHITE_TEXT;
    private String name;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path trianglePath = new Path();
    private String stagePhaseDescription;
    List<String> contentDesc = new ArrayList<>();

    public LeagueTableView(Context context) {
        super(context);
        isHeader = false;
        measuring();
        setFocusable(!isHeader);
        setFocusableInTouchMode(!isHeader);
    }

    public LeagueTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the LeagueTableView styleable is read as the header flag, default false; the
        // array is recycled in finally even if reading fails.
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LeagueTableView, 0, 0);
        try {
            isHeader = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
        measuring();
        setFocusable(!isHeader);
        setFocusableInTouchMode(!isHeader);
    }

    public LeagueTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LeagueTableView, 0, 0);
        try {
            isHeader = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
        measuring();
        setFocusable(!isHeader);
        setFocusableInTouchMode(!isHeader);
    }

    public void setLeagueTableBackground(boolean isEven) {
        this.isEven = isEven;
    }

    public void setLeagueTableProperties(LeagueTableTeam team) {
        this.leagueTableProperties = team;
    }

    /**
     * Highlights the rank text when this row's team name equals either given name. It needs
     * setLeagueTableProperties first: with no team set, textColor keeps its previous value. Null
     * names never match.
     */
    public void setColorBaseOnTeamName(String team1, String team2) {
        if (leagueTableProperties != null) {
            if ((team1 != null && team1.equals(leagueTableProperties.getTeamNameOrNull()))
                    || (team2 != null && team2.equals(leagueTableProperties.getTeamNameOrNull()))) {
                textColor = COLOR_WHITE;
            } else {
                textColor = COLOR_WHITE_TEXT;
            }
        }
    }

    public void setHeaderName(String name) {
        this.name = name;
    }

    public void setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
    }

    /**
     * unique selects the rank-cell style in drawRanking: 2 gives a diagonal split, 3 gives two
     * corner triangles, and any other count gives a plain firstColor block.
     */
    public void setColors(int color1, int color2, int color3, int unique) {
        numberOfUniqueColors = unique;
        hasMoreThanOneColor = unique > 1;
        firstColor = color1;
        secondColor = color2;
        thirdColor = color3;
    }

    /**
     * Only one to three phases produce text, e.g. ("A", "B") gives "advances to A and B". An empty
     * or longer argument list leaves the previous description unchanged.
     */
    public void setStagePhasesDescription(String... stagePhases) {
        if (stagePhases.length == 1) {
            stagePhaseDescription = "advances to " + stagePhases[0];
        } else if (stagePhases.length == 2) {
            stagePhaseDescription = "advances to " + stagePhases[0] + " and " + stagePhases[1];
        } else if (stagePhases.length == 3) {
            stagePhaseDescription = "advances to " + stagePhases[0] + ", " + stagePhases[1] + " and " + stagePhases[2];
        }
    }

    public void setEnableDraws(boolean enableDraws) {
        isEnableDraws = enableDraws;
    }

    public void setIsBasketball(boolean isBasketball) {
        this.isBasketball = isBasketball;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The description list is rebuilt on every draw so values from a previous bind never leak
        // into the new one.
        contentDesc.clear();
        // Width needed for the full column set apart from the name. For example, with width2char
        // 30, widthPoints 35, padding 7 and dp10 10, this is 240 + 35 + 98 + 10 = 383, so with
        // widthName 150 the view must be wider than 533 px to show all columns.
        int maxWidthWhereWeCanDrawAllInfo = 8 * width2char + widthPoints + 2 * padding * 7 + dp10;
        boolean hasRoomForAll = getWidth() > maxWidthWhereWeCanDrawAllInfo + widthName;

        if (isHeader) {
            drawHeader(canvas, hasRoomForAll);
        } else {
            drawLeagueTableProperties(canvas, hasRoomForAll);
        }
    }

    private void drawHeader(Canvas canvas, boolean hasRoomForAll) {
        textPaint.setColor(COLOR_WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        int xRank = getXRank();
        textPaint.setTextSize(sp12TextSize);
        drawCenterText("#", xRank, getHeight(), canvas);

        int xPlayed;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        if (hasRoomForAll) {
            int[] xPositions = createXPositionsComplete(getWidth());
            textPaint.setTextSize(sp12TextSize);
            // The header label follows the hasPoints flag set by the caller, while team rows
            // decide per team through leagueTableProperties.hasPoints().
            drawCenterText(hasPoints ? "PTS" : "PER", xPositions[0], getHeight(), canvas);
            drawCenterText(isBasketball ? "SD" : "GD", xPositions[1], getHeight(), canvas);
            drawCenterText("A", xPositions[2], getHeight(), canvas);
            drawCenterText("F", xPositions[3], getHeight(), canvas);
            drawCenterText("L", xPositions[4], getHeight(), canvas);
            // Without draws the column is skipped, and createXPositionsComplete has moved wins
            // into its slot, so no gap is left.
            if (isEnableDraws) {
                drawCenterText("D", xPositions[5], getHeight(), canvas);
            }
            drawCenterText("W", xPositions[6], getHeight(), canvas);
            xPlayed = xPositions[7];
            drawCenterText("P", xPlayed, getHeight(), canvas);
        } else {
            int[] xPositions = createXBasicPositions(getWidth());
            textPaint.setTextSize(sp12TextSize);
            drawCenterText(hasPoints ? "PTS" : "PER", xPositions[0], getHeight(), canvas);
            drawCenterText(isBasketball ? "SD" : "GD", xPositions[1], getHeight(), canvas);
            xPlayed = xPositions[2];
            drawCenterText("P", xPlayed, getHeight(), canvas);
        }

        // The header title uses the same truncation limit as team names, ending before the played
        // column.
        int xName = getXName(xRank);
        drawText(name, xPlayed, widthPlayed, xName, canvas);
    }

    private void drawLeagueTableProperties(Canvas canvas, boolean hasRoomForAll) {
        if (leagueTableProperties != null) {
            // Alternating stripe background painted across the whole row before anything else, so
            // later drawing sits on top of it.
            paint.setColor(isEven ? COLOR_EVEN : COLOR_ODD);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

            drawInProgressLine(canvas);

            int xRank = getXRank();
            drawRanking(canvas, xRank);

            int xName = getXName(xRank);
            // Entries alternate label and value and are later joined with commas, e.g. "Ranking:
            // ,3,Team: ,Arsenal,Points: ,45". The ranking entries come first because drawRanking
            // runs before this.
            contentDesc.add("Team: ");
            contentDesc.add(leagueTableProperties.getTeamNameOrNull() == null ? "" : leagueTableProperties.getTeamNameOrNull());
            textPaint.setTextAlign(Paint.Align.RIGHT);

            String goalDifferenceText = String.valueOf(leagueTableProperties.goalDifference);
            String playedText = String.valueOf(leagueTableProperties.played);
            int xPlayed;
            if (hasRoomForAll) {
                int[] xPositions = createXPositionsComplete(getWidth());
                xPlayed = xPositions[7];

                String pointsText;
                // Teams without points show their win percentage, formatted by LivescoreTextUtils,
                // in the points column instead.
                if (leagueTableProperties.hasPoints()) {
                    pointsText = String.valueOf(leagueTableProperties.points);
                } else {
                    pointsText = LivescoreTextUtils.getNiceDoubleWithThreeCharactersAfterComma(leagueTableProperties.percentageOfWonGames);
                }
                textPaint.setTextSize(sp12TextSize);
                contentDesc.add(leagueTableProperties.hasPoints() ? "Points: " : "Percentage: ");
                drawCenterText(pointsText, xPositions[0], getHeight(), canvas);
                contentDesc.add(pointsText);

                contentDesc.add(isBasketball ? "Score difference" : "Goal difference: ");
                drawCenterText(goalDifferenceText, xPositions[1], getHeight(), canvas);
                contentDesc.add(goalDifferenceText);

                contentDesc.add("Goal against: ");
                String goalAgaintText = String.valueOf(leagueTableProperties.goalAgainst);
                contentDesc.add(goalAgaintText);
                drawCenterText(goalAgaintText, xPositions[2], getHeight(), canvas);
                contentDesc.add("Goal for: ");
                String goalForText = String.valueOf(leagueTableProperties.goalFor);
                contentDesc.add(goalForText);
                drawCenterText(goalForText, xPositions[3], getHeight(), canvas);
                contentDesc.add("Loses: ");
                String losesText = String.valueOf(leagueTableProperties.loses);
                contentDesc.add(losesText);
                drawCenterText(losesText, xPositions[4], getHeight(), canvas);
                if (isEnableDraws) {
                    contentDesc.add("Draws: ");
                    String drawText = String.valueOf(leagueTableProperties.draws);
                    contentDesc.add(drawText);
                    drawCenterText(drawText, xPositions[5], getHeight(), canvas);
                }
                contentDesc.add("Win: ");
                String winText = String.valueOf(leagueTableProperties.win);
                contentDesc.add(winText);
                drawCenterText(winText, xPositions[6], getHeight(), canvas);
                contentDesc.add("Played: ");
                contentDesc.add(playedText);
                drawCenterText(playedText, xPlayed, getHeight(), canvas);
            } else {
                int[] xPositions = createXBasicPositions(getWidth());
                xPlayed = xPositions[2];
                String pointsText;
                if (leagueTableProperties.hasPoints()) {
                    pointsText = String.valueOf(leagueTableProperties.points);
                } else {
                    pointsText = LivescoreTextUtils.getNiceDoubleWithThreeCharactersAfterComma(leagueTableProperties.percentageOfWonGames);
                }
                textPaint.setTextSize(sp12TextSize);
                contentDesc.add(leagueTableProperties.hasPoints() ? "Points: " : "Percentage: ");
                contentDesc.add(pointsText);
                drawCenterText(pointsText, xPositions[0], getHeight(), canvas);
                contentDesc.add(isBasketball ? "Score difference" : "Goal difference: ");
                drawCenterText(goalDifferenceText, xPositions[1], getHeight(), canvas);
                contentDesc.add(goalDifferenceText);
                contentDesc.add("Played: ");
                contentDesc.add(playedText);
                drawCenterText(playedText, xPlayed, getHeight(), canvas);
            }

            // The name is drawn last and left-aligned from xName, limited by the played column's
            // x, which differs between the complete and basic layouts.
            drawText(leagueTableProperties.getTeamNameOrNull(), xPlayed, widthPlayed, xName, canvas);

            // Only team rows set a content description; header rows clear the list but never call
            // this.
            setContentDescription(TextUtils.join(",", contentDesc));
        }
    }

    private int getXName(int xRank) {
        return xRank + width2char;
    }

    /**
     * Horizontal centre of the rank cell: half the cell span plus the background's left inset.
     */
    private int getXRank() {
        return (dp4 + dp1 + width2char) / 2 + xLeftRankingBackground;
    }

    /**
     * Columns are right-aligned and laid out from the right edge; each x is the previous x minus
     * the previous column's width and two paddings. For example, with width 600, dp10 10,
     * widthPoints 35, padding 7 and width3Char 28: points 590, difference 541, against 499, for
     * 457, loses 415, draws 373, wins 331 and played 289.
     */
    private int[] createXPositionsComplete(int width) {
        int xPoints = width - dp10;
        int xGoalDifference = xPoints - widthPoints - padding * 2;
        int xGoalAgainst = xGoalDifference - widthGoalDifference - padding * 2;
        int xGoalFor = xGoalAgainst - widthGoalAgainst - padding * 2;
        int xLoses = xGoalFor - widthGoalFor - padding * 2;
        int xDraws = xLoses - widthLoses - padding * 2;
        int xWins = xDraws - widthDraws - padding * 2;
        // Without draws, wins reuses the draws x, so in the example above wins is 373 and played
        // 331.
        if (!isEnableDraws) {
            xWins = xDraws;
        }
        int xPlayed = xWins - widthWins - padding * 2;

        xPositionsComplete[0] = xPoints;
        xPositionsComplete[1] = xGoalDifference;
        xPositionsComplete[2] = xGoalAgainst;
        xPositionsComplete[3] = xGoalFor;
        xPositionsComplete[4] = xLoses;
        xPositionsComplete[5] = xDraws;
        xPositionsComplete[6] = xWins;
        xPositionsComplete[7] = xPlayed;
        return xPositionsComplete;
    }

    private int[] createXBasicPositions(int width) {
        int xPoints = width - dp10;
        int xGoalDifference = xPoints - widthPoints - padding * 2;
        // The basic layout spaces played from goal difference by widthPoints plus two paddings.
        int xPlayed = xGoalDifference - widthPoints - padding * 2;
        xPositionsBasic[0] = xPoints;
        xPositionsBasic[1] = xGoalDifference;
        xPositionsBasic[2] = xPlayed;
        return xPositionsBasic;
    }

    private void drawRanking(Canvas canvas, int xRank) {
        // Right edge of the coloured rank cell; the left edge is always xLeftRankingBackground.
        int rankingEnd = (xRank / 2) + width2char;

        // Two colours: firstColor fills the cell, then a secondColor triangle covers the
        // lower-right half, running from the bottom-left corner to the top-right corner.
        if (hasMoreThanOneColor && numberOfUniqueColors == 2) { // fill half of triangle
            paint.setColor(firstColor);
            canvas.drawRect(xLeftRankingBackground, 0, rankingEnd, getHeight(), paint);
            paint.setColor(secondColor);
            trianglePath.reset();
            trianglePath.moveTo(xLeftRankingBackground, getHeight());
            trianglePath.lineTo(rankingEnd, getHeight());
            trianglePath.lineTo(rankingEnd, 0);
            trianglePath.lineTo(xLeftRankingBackground, getHeight());
            canvas.drawPath(trianglePath, paint);
        } else if (hasMoreThanOneColor && numberOfUniqueColors == 3) { // two corner triangles over the second color
            paint.setColor(secondColor);
            canvas.drawRect(xLeftRankingBackground, 0, rankingEnd, getHeight(), paint);
            paint.setColor(firstColor);
            trianglePath.reset();
            trianglePath.moveTo(xLeftRankingBackground, 0);
            trianglePath.lineTo(xLeftRankingBackground, (float) (getHeight() * 0.75));
            trianglePath.lineTo((float) (rankingEnd * 0.75), 0);
            trianglePath.lineTo((float) (rankingEnd * 0.75), 0);
            canvas.drawPath(trianglePath, paint);

            paint.setColor(thirdColor);
            trianglePath.reset();
            trianglePath.moveTo((float) (rankingEnd * 0.25), getHeight());
            trianglePath.lineTo(rankingEnd, (float) (getHeight() * 0.25));
            trianglePath.lineTo(rankingEnd, getHeight());
            trianglePath.lineTo((float) (rankingEnd * 0.25), getHeight());
            canvas.drawPath(trianglePath, paint);
        } else {
            paint.setColor(firstColor);
            canvas.drawRect(xLeftRankingBackground, 0, rankingEnd, getHeight(), paint);
        }

        // textColor comes from setColorBaseOnTeamName and keeps its default if that was never
        // called.
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp12TextSize);
        drawCenterText(String.valueOf(leagueTableProperties.rank), xRank, getHeight(), canvas);
        contentDesc.add("Ranking: ");
        contentDesc.add(String.valueOf(leagueTableProperties.rank));
        // The stage phrase is added only when one of the accepted one-to-three-phase forms has
        // been set.
        if (!TextUtils.isEmpty(stagePhaseDescription)) {
            contentDesc.add(stagePhaseDescription);
        }
    }

    private void drawInProgressLine(Canvas canvas) {
        // Rows marked in progress get a vertical bar of inProgressLineStrokeWidth on the left
        // edge, drawn with the shared textPaint.
        if (leagueTableProperties.progress) {
            textPaint.setColor(colorInProgress);
            textPaint.setStrokeWidth(inProgressLineStrokeWidth);
            canvas.drawLine(0, 0, 0, getHeight(), textPaint);
        }
    }

    private void drawText(String text, int xEnd, int width, int xStart, Canvas canvas) {
        // Space from the text start to one padding left of the played column, including that
        // column's width.
        int maxTextWidth = xEnd - width - padding - xStart;

        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            measureText(text);
            // The text is measured at whatever size textPaint currently has, which both callers
            // set to 12sp. Text too wide at that size is redrawn at 11sp and cut with an end
            // ellipsis to maxTextWidth. Null or empty text draws nothing.
            if (textBounds.width() > maxTextWidth) {
                textPaint.setTextSize(sp11TextSize);
                drawCenterText(TextUtils.ellipsize(text, textPaint, maxTextWidth, TextUtils.TruncateAt.END).toString(), xStart, getHeight(), canvas);
            } else {
                textPaint.setTextSize(sp12TextSize);
                drawCenterText(text, xStart, getHeight(), canvas);
            }
        }
    }

    /**
     * All widths are measured at 12sp from sample digits, so the columns hold values up to three
     * digits. width2char and widthPoints include one padding.
     */
    private void measuring() {
        textPaint.setTextSize(sp12TextSize);
        measureText("999");
        width3Char = textBounds.width();
        widthPoints = width3Char + padding;

        measureText("99");
        width2char = textBounds.width() + padding;

        // A long sample club name sets the reference name width used only by the hasRoomForAll
        // test in onDraw.
        measureText("West Bromwich Albion");
        widthName = textBounds.width();

        widthGoalAgainst = width3Char;
        widthGoalDifference = width3Char;
        widthGoalFor = width3Char;
        widthLoses = width3Char;
        widthDraws = width3Char;
        widthWins = width3Char;
        widthPlayed = width2char;
    }
}

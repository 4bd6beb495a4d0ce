/*
 * Draws one head-to-head match row directly on the canvas. The left column holds the date and the
 * start time or status, the home and away names are stacked in two lines with their scores
 * right-aligned, and an optional square at the right edge holds a W, L or D circle. setMatch
 * supplies the match and the participant whose side is shown, then invalidates. onDraw reads them,
 * highlights that participant's name, records in homeAwayTeam whether it played home or away for
 * the W/L choice, and rebuilds a comma-joined content description on every draw. textPaint,
 * textBounds and rectF are shared scratch objects, so onDraw resets colour, size and alignment
 * before each group of calls, and call order matters.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Head To Head view for showing head to head matches
 */
public class HeadToHeadView extends BaseView {

    /**
     * Pixel sizes are converted from dp or sp once, using the display metrics available at
     * construction.
     */
    private final int rightPaddingOfScore = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
    private final int sp14TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    private final int xDateTime = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());


    private final int colorWhiteText = ContextCompat.getColor(getContext(), R.color.white_text);
    private final int colorOrange = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int colorInProgress = ContextCompat.getColor(getContext(), R.color.in_progress);
    private final int colorWhite = ContextCompat.getColor(getContext(), R.color.color_white);

    private final int colorWinDrawLoseBackground = ContextCompat.getColor(getContext(), R.color.separator_header_background);
    private final int colorWin = ContextCompat.getColor(getContext(), R.color.head_to_head_color_win);
    private final int colorLost = ContextCompat.getColor(getContext(), R.color.head_to_head_color_lost);
    private final int colorDraw = ContextCompat.getColor(getContext(), R.color.head_to_head_color_draw);
    /**
     * 0 when coloredParticipant matches neither team, 1 for home and 2 for away. It is set again
     * on each onDraw and read by drawWinLoseDrawView.
     */
    private int homeAwayTeam;
    private int colorTeamName = colorWhiteText;
    private int colorTeamScore = colorOrange;
    private Match match;
    /**
     * Stored trimmed and compared with team names after their asterisks are stripped.
     */
    private String coloredParticipant;
    /**
     * Width of the sample string measured by prepareForDateTimeView. It fixes the left column
     * width, so names start at the same x in every row.
     */
    private int maximalDateTimeTextWidth;
    private final int widthWinDrawLose = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    private final int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
    private boolean isWinLoseDrawViewEnabled = true;
    private List<String> contentDesc = new ArrayList<>();
    /**
     * Passed to the date formatter together with the match date on each draw.
     */
    DateTime dt = new DateTime();
    /**
     * Measured during field initialisation, which runs before the constructor body calls
     * prepareForDateTimeView. It therefore uses whatever text size textPaint has at that point,
     * not the 12sp set later.
     */
    private final int width3CharScore = measure3CharScore();
    RectF rectF = new RectF();

    public HeadToHeadView(Context context) {
        super(context);
        prepareForDateTimeView();
    }

    public HeadToHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepareForDateTimeView();
    }

    public HeadToHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepareForDateTimeView();
    }

    public void setMatch(Match match, String coloredParticipant, boolean isWinLoseDrawViewEnabled) {
        this.match = match;
        // coloredParticipant must not be null, since it is trimmed here.
        this.coloredParticipant = coloredParticipant.trim();
        this.isWinLoseDrawViewEnabled = isWinLoseDrawViewEnabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared first so the description never builds up across redraws.
        contentDesc.clear();
        if (match != null) {
            String dateTime = DateTimeModelsUtils.getHeadToHeadDateTime(match.getMatchDate(), dt);
            contentDesc.add(dateTime);
            String status;
            // A match that has not started shows its start time in the status slot; any other
            // match shows its status text.
            if (match.isNotStarted()) {
                status = match.getStartTime();
                contentDesc.add(match.getStartTime());
            } else {
                status = match.getMatchStatus();
                contentDesc.add(match.getMatchStatus());
            }

            if (match.isProgress()) {
                drawInProgressLine(canvas);
            }

            // Set width of line for text
            textPaint.setStrokeWidth(1);

            textPaint.setColor(colorTeamName);
            textPaint.setTextAlign(Paint.Align.LEFT);

            // Example: with a height of 80 px the two lines centre on y 20 and y 60; the date and
            // home name sit at 24, the status and away name at 56.
            int firstLineViewHeight = getHeight() / 4;
            int secondLineViewHeight = (getHeight() / 2) + firstLineViewHeight;

            textPaint.setTextSize(sp12TextSize);
            textPaint.setColor(COLOR_MATCH_STATUS);

            // rectF here spans the left column, so the date and status are centred horizontally
            // inside it.
            rectF.set(0, 0, xDateTime + maximalDateTimeTextWidth + dp10, getHeight());

            textBounds.set(xDateTime, 0, maximalDateTimeTextWidth, secondLineViewHeight);
            textPaint.getTextBounds(dateTime, 0, dateTime.length(), textBounds);

            int dateTextWidth = (int) textPaint.measureText(dateTime);
            int dateTimeStartX = (int) (rectF.centerX() - dateTextWidth / 2.0f);
            int dateTimeFirstLineY = firstLineViewHeight + 4;
            drawCenteredText(dateTime, dateTimeStartX, canvas, dateTimeFirstLineY);

            textBounds.set(xDateTime, 0, maximalDateTimeTextWidth, secondLineViewHeight);
            textPaint.getTextBounds(status, 0, status.length(), textBounds);

            int statusTextWidth = (int) textPaint.measureText(status);
            int statusStartX = (int) (rectF.centerX() - statusTextWidth / 2.0f);
            int statusSecondLineY = secondLineViewHeight - 4;
            drawCenteredText(status, statusStartX, canvas, statusSecondLineY);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(colorTeamName);
            textPaint.setTextSize(sp14TextSize);

            // Names start after the left column. Their width leaves out the right padding, room
            // for a three-digit score and the W/D/L square, even when that square is disabled.
            int startX = xDateTime + maximalDateTimeTextWidth + dp10;
            int newTextWidth = getWidth() - startX - rightPaddingOfScore - width3CharScore - widthWinDrawLose;

            String homeParticipant = match.getHomeParticipant().toString();
            homeAwayTeam = 0;
            // Asterisks are removed and spaces trimmed before matching; if both names matched, the
            // away check runs second and homeAwayTeam ends as 2.
            if (homeParticipant.replaceAll("\\*", "")
                    .trim().equals(coloredParticipant)) {
                textPaint.setColor(colorWhite);
                homeAwayTeam = 1;
            } else {
                textPaint.setColor(colorTeamName);
            }
            drawCenteredText(ellipsizeIfNecessary(homeParticipant, newTextWidth), startX, canvas, dateTimeFirstLineY);


            String awayParticipant = match.getAwayParticipant().toString();
            if (awayParticipant.replaceAll("\\*", "")
                    .trim().equals(coloredParticipant)) {
                textPaint.setColor(colorWhite);
                homeAwayTeam = 2;
            } else {
                textPaint.setColor(colorTeamName);
            }


            // The description order is date, start time or status, "home vs away", then the score
            // added in drawScore.
            contentDesc.add(homeParticipant + " vs " + awayParticipant);
            drawCenteredText(ellipsizeIfNecessary(awayParticipant, newTextWidth), startX, canvas, statusSecondLineY);

            // drawWinLoseDrawView overwrites rectF with the right-hand square, which
            // drawCenteredTextInCircle then centres on.
            drawWinLoseDrawView(canvas);

            int offsetY = 4;
            // offsetY is a 4 px vertical offset, matching the offsets applied to the date and
            // status rows.
            drawScore(canvas, offsetY, firstLineViewHeight, secondLineViewHeight);

            if (!contentDesc.isEmpty()) {
                String join = TextUtils.join(",", contentDesc);
                setContentDescription(join);
            }
        }
    }

    private void prepareForDateTimeView() {
        textBounds.setEmpty();
        textPaint.setTextSize(sp12TextSize);

        // The sample text is measured at 12sp, and its width becomes maximalDateTimeTextWidth.
        String textForPrepare = "99 MMM";
        textPaint.getTextBounds(textForPrepare, 0, textForPrepare.length(), textBounds);
        maximalDateTimeTextWidth = (int) textPaint.measureText(textForPrepare);
    }

    private void drawWinLoseDrawView(Canvas canvas) {

        if (isWinLoseDrawViewEnabled) {
            rectF.set(getWidth() - widthWinDrawLose, 0, getWidth(), getHeight());
            textPaint.setColor(colorWinDrawLoseBackground);
            canvas.drawRect(rectF, textPaint);

            // W when the highlighted team won, with getWhichTeamWon compared as 1 for home and 2
            // for away, to match homeAwayTeam; L when the other team won. D needs a finished
            // match, a winner value of 0 and equal score strings, and does not depend on
            // homeAwayTeam. Otherwise only the background square is drawn.
            if (match.isFinished() && ((homeAwayTeam == 1 && match.getWhichTeamWon() == 1) || (homeAwayTeam == 2 && match.getWhichTeamWon() == 2))) {
                drawCenteredTextInCircle("W", colorWin, canvas);
            } else if (match.isFinished() && ((homeAwayTeam == 1 && match.getWhichTeamWon() == 2) || (homeAwayTeam == 2 && match.getWhichTeamWon() == 1))) {
                drawCenteredTextInCircle("L", colorLost, canvas);
            } else if (match.isFinished() && match.getWhichTeamWon() == 0 && match.getHomeScore().toString().equals(match.getAwayScore().toString())) {
                drawCenteredTextInCircle("D", colorDraw, canvas);
            }
        }
    }

    private void drawScore(Canvas canvas, int offsetY, int firstLineViewHeight, int secondLineViewHeight) {
        // Right alignment makes startX the right edge of both scores, so they line up whatever
        // their digit count.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(colorTeamScore);

        int startX = getScoreXPosition();

        drawCenteredText(match.getHomeScore().toString(), startX, canvas, firstLineViewHeight + offsetY);
        drawCenteredText(match.getAwayScore().toString(), startX, canvas, secondLineViewHeight - offsetY);
        contentDesc.add(match.getHomeScore() + ":" + match.getAwayScore());
    }

    private void drawCenteredTextInCircle(String textToDraw, int color, Canvas canvas) {
        textPaint.setColor(color);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, textPaint);

        textBounds.setEmpty();
        textPaint.setColor(colorWhite);
        textPaint.getTextBounds(textToDraw, 0, textToDraw.length(), textBounds);
        int textWidth = (int) textPaint.measureText(textToDraw);
        int height = textBounds.height();
        // The letter is centred horizontally by its measured width, and vertically by adding half
        // its bounds height to the circle centre.
        canvas.drawText(textToDraw, rectF.centerX() - textWidth / 2.0f, rectF.centerY() + height / 2.0f, textPaint);

    }

    private void drawInProgressLine(Canvas canvas) {
        textPaint.setColor(colorInProgress);
        // The line is drawn at x 0 with a 10 px stroke centred on it, so only the half inside the
        // view, about 5 px, shows. The stroke stays 10 until onDraw sets it back to 1.
        textPaint.setStrokeWidth(10);
        canvas.drawLine(0, 0, 0, getHeight(), textPaint);
    }

    private int measure3CharScore() {
        textBounds.setEmpty();
        String sizeFor3Char = "999";
        textPaint.getTextBounds(sizeFor3Char, 0, sizeFor3Char.length(), textBounds);
        return textBounds.width();
    }

    private int getScoreXPosition() {
        int startX;
        if (isWinLoseDrawViewEnabled) {
            // The score's right edge is the width less 14dp, and also less the 40dp square when
            // that square is shown.
            startX = getWidth() - rightPaddingOfScore - widthWinDrawLose;
        } else {
            startX = getWidth() - rightPaddingOfScore;
        }
        return startX;
    }

    private String ellipsizeIfNecessary(String text, int newTextWidth) {

        // The width is checked with getTextBounds, then TextUtils.ellipsize trims the end so the
        // text fits newTextWidth.
        boolean isWidthHigh = isTeamWidthHighForPaint(text, newTextWidth);
        if (isWidthHigh) {
            return (String) TextUtils.ellipsize(text, textPaint, newTextWidth, TextUtils.TruncateAt.END);
        }
        return text;
    }

    private boolean isTeamWidthHighForPaint(String text, int newTextWidth) {
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width() > newTextWidth;
    }

    private void drawCenteredText(String text, int startX, Canvas canvas, int startY) {
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline is startY minus half of descent plus ascent: with ascent -14 and descent 4
        // it is startY + 5, which centres the glyphs vertically on startY. The horizontal position
        // follows textPaint's current alignment.
        canvas.drawText(text, startX, (int) (startY - (textPaint.descent() + textPaint.ascent()) / 2), textPaint);
    }

}

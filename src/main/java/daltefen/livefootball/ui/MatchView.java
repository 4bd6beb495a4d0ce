/*
 * Draws a two-line match row: the home participant at a quarter of the height and the away
 * participant at three quarters, with names left-aligned from the main content x and scores
 * right-aligned at the arrow x. setMatch stores the match and requests a redraw. onDraw paints the
 * name of the team that is not advancing in the lose colour, adds a tick after the advancing name,
 * and appends names, score and winner to the inherited contentDesc. The shared textPaint and
 * textBounds are re-measured for each string, so a measurement is only valid right after it is
 * taken.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;

public class MatchView extends AbstractMatchView {

    private final int sp14TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    private final int colorWhiteText = ContextCompat.getColor(getContext(), R.color.white_text);
    private final int colorOrange = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int colorLose = ContextCompat.getColor(getContext(), R.color.tennis_lose_color);
    private int colorTeamName = colorWhiteText;
    private int colorTeamScore = colorOrange;
    private final int rightPaddingOfScore = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
    /**
     * Measured during field initialisation with whatever text size textPaint has at that point,
     * not the 14sp used in onDraw.
     */
    private final int width3CharScore = measure3CharScore();
    private Match match;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MatchView(Context context) {
        super(context);
    }

    public MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMatch(Match match) {
        super.setMatch(match);
        this.match = match;
        invalidate();
    }

    private int measure3CharScore() {
        textBounds.setEmpty();
        textPaint.getTextBounds("999", 0, "999".length(), textBounds);
        return textBounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (match != null) {
            textPaint.setStrokeWidth(1);
            textPaint.setTextSize(sp14TextSize);
            textPaint.setColor(colorTeamName);

            textPaint.setTextAlign(Paint.Align.LEFT);
            int xMainContent = getXMainContent();
            // Space left for a name: from the content start to the score column, minus its padding
            // and the width of a three-digit score.
            int maxTeamNameWidth = getXArrow() - rightPaddingOfScore - width3CharScore - dp1 - xMainContent;
            int yTeamName = getHeight() / 4;
            int yHome = yTeamName;

            String textHome = ellipsizeIfNecessary(match.getHomeParticipant().toString(), maxTeamNameWidth);
            // When the away side advances, the home name switches to the lose colour; the away
            // name is handled the same way below.
            if (match.isAwayAdvancingToNextRound()) {
                textPaint.setColor(colorLose);
            } else {
                textPaint.setColor(colorTeamName);
            }
            // Home text is drawn 4 px below the quarter line and away text 4 px above the
            // three-quarter line, moving both rows toward the middle.
            drawCenteredText(textHome, xMainContent, canvas, yTeamName + 4);
            if (match.isHomeAdvancingToNextRound()) {
                drawAdvancingToNextRound(textHome, xMainContent, yTeamName + 4, canvas);
            }

            yTeamName = getHeight() / 2 + yTeamName;
            int yAway = yTeamName;
            String textAway = ellipsizeIfNecessary(match.getAwayParticipant().toString(), maxTeamNameWidth);
            // Stroke width is reset before drawing the away text, since drawAdvancingToNextRound
            // may have drawn the home tick just before.
            textPaint.setStrokeWidth(1);
            if (match.isHomeAdvancingToNextRound()) {
                textPaint.setColor(colorLose);
            } else {
                textPaint.setColor(colorTeamName);
            }
            drawCenteredText(textAway, xMainContent, canvas, yTeamName - 4);
            if (match.isAwayAdvancingToNextRound()) {
                drawAdvancingToNextRound(textAway, xMainContent, yTeamName - 4, canvas);
            }
            contentDesc.add(textHome + " vs " + textAway);

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(colorTeamScore);

            // Scores are right-aligned, so each one ends at the arrow x.
            int xScore = getScoreXPosition();
            String homeScore = match.getHomeScore().toString();
            drawCenteredText(homeScore, xScore, canvas, yHome + 4);
            String awayScore = match.getAwayScore().toString();
            drawCenteredText(awayScore, xScore, canvas, yAway - 4);
            contentDesc.add(homeScore + ":" + awayScore);
            String winner = null;
            if (match.isHomeAdvancingToNextRound()) {
                winner = match.getHomeParticipant().toString();
            }
            // If both sides are flagged as advancing, the away name wins because it is assigned
            // last.
            if (match.isAwayAdvancingToNextRound()) {
                winner = match.getAwayParticipant().toString();
            }
            if (winner != null) {
                contentDesc.add(winner + " advances to the next round");
            }
            drawStar(canvas);
            if (match.hasDetail()) {
                drawArrow(canvas);
            }
        }
        // The description is set only when at least one entry exists, so a view with no match does
        // not replace the existing one.
        if (!contentDesc.isEmpty()) {
            setContentDescription(TextUtils.join(",", contentDesc));
        }
    }

    /**
     * Draws a tick dp6 to the right of the measured text. The short stroke runs from the centre
     * line y down to the baseline over dp2, and the long stroke rises dp4 + dp1 to the right,
     * ending dp4 above y.
     */
    private void drawAdvancingToNextRound(String text, int xMainContent, int y, Canvas canvas) {
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        paint.setColor(colorWhiteText);
        paint.setStrokeWidth(2);
        int x1 = xMainContent + textBounds.width() + dp6;
        int x2 = x1 + dp2;
        int centeredY = (int) (y - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawLine(x1, y, x2, centeredY, paint);
        canvas.drawLine(x2, centeredY, x2 + dp4 + dp1, y - dp4, paint);
    }

    private int getScoreXPosition() {
        return getXArrow();
    }

    private String ellipsizeIfNecessary(String text, int width) {
        return isTeamWidthHighForPaint(text, width) ? (String) TextUtils.ellipsize(text, textPaint, width, TextUtils.TruncateAt.END) : text;
    }

    private boolean isTeamWidthHighForPaint(String text, int width) {
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width() > width;
    }

    private void drawCenteredText(String text, int x, Canvas canvas, int y) {
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline y minus half of (descent + ascent) centres the glyphs on y. For example,
        // ascent -30 and descent 8 give -11, so the baseline is y + 11.
        canvas.drawText(text, x, (int) (y - ((textPaint.descent() + textPaint.ascent()) / 2)), textPaint);
    }
}

/*
 * Draws one row for a tennis doubles match. Each side's two player names are stacked in its half,
 * with a separator line between the halves, a column per set score with optional tie-break
 * figures, the current game points, and a ball icon beside the serving side. onDraw clears the
 * shared contentDescription builder, then createDoubleMatch runs the ball, names, serving and
 * score steps in that order, each drawing with the inherited textPaint and appending spoken text.
 * The finished string becomes the view's content description before the star is drawn. Until
 * setMatch supplies a match, only the base drawing happens.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.tennis.Set;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisParticipant;

public class TennisDoubleMatchView extends AbstractMatchView {
    private final int WHITE_COLOR = ContextCompat.getColor(getContext(), R.color.color_white);
    private final int ORANGE_COLOR = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int LOSE_PLAYER_COLOR = ContextCompat.getColor(getContext(), R.color.tennis_lose_color);
    private final int DOUBLE_MATCH_SEPARATOR_COLOR = ContextCompat.getColor(getContext(), R.color.separator_header_background);

    /**
     * Pixel sizes converted from dp with the current display metrics; on a 2.0 density screen
     * these are 20, 6, 14 and 300 px, with any fraction truncated by the cast.
     */
    private int dpTieBreakTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    private int dpMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    private int dpMarginRightTieBreak = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
    private int dp150 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());

    private TennisBasicMatch match;

    private Rect bounds = new Rect();

    private Drawable tennisBall;
    /**
     * Splits the 150 dp score area into six equal slots, so on that screen deltaX is 300 / 6 = 50
     * px.
     */
    private int numberOfSetPlusCurrentGamePoint = 6;
    /**
     * Reused across frames: onDraw empties it first, so text from an earlier frame is never
     * repeated.
     */
    private StringBuilder contentDescription;

    public TennisDoubleMatchView(Context context) {
        super(context);
        init();
    }

    public TennisDoubleMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TennisDoubleMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Keeps a typed reference besides handing the match to the base view, then invalidates so
     * onDraw runs with the new data.
     */
    public void setMatch(TennisBasicMatch match) {
        super.setMatch(match);
        this.match = match;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-registers this view as the ball drawable's callback so the drawable can request
        // redraws; detaching clears it so a detached view is not referenced.
        super.onAttachedToWindow();
        if (tennisBall != null) {
            tennisBall.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tennisBall != null) {
            tennisBall.setCallback(null);
        }
    }

    private void init() {
        contentDescription = new StringBuilder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        contentDescription.delete(0, contentDescription.length());

        if (match != null) {
            // Score columns start 150 dp left of the arrow position; with the arrow at 700 px on a
            // 2.0 screen, x = 400, and the names get the width from xNames to 400.
            int x = getXArrow() - dp150;

            final int deltaX = dp150 / numberOfSetPlusCurrentGamePoint;

            bounds.setEmpty();

            int xNames = getXMainContent() + dp4;

            createDoubleMatch(canvas, x, deltaX, xNames, x - xNames);

            setContentDescription(contentDescription.toString());

            drawStar(canvas);
        }
    }

    private void createDoubleMatch(Canvas canvas, int x, final int deltaX, int xNames, int nameWidth) {
        createDoubleTennisBall(canvas, xNames);

        createDoubleShadowForNames(canvas, xNames, nameWidth);

        if (match.containsInformationOnServe()) {
            if (match.isOnServeHome()) {
                contentDescription.append(" ").append("Home team ").append(" are serving, ");
            } else {
                contentDescription.append(" ").append("Away team ").append(" are serving, ");
            }
        }

        createDoubleScore(canvas, x, deltaX);
    }

    private void createDoubleTennisBall(Canvas canvas, int xBall) {
        if (match.containsInformationOnServe()) {
            // Loaded lazily on the first frame with serve information and reused afterwards.
            if (tennisBall == null) {
                tennisBall = ContextCompat.getDrawable(getContext(), R.drawable.ic_tennis_ball);
            }

            if (match.isOnServeHome()) {
                int yBallHome = getHeight() / 4;

                textPaint.getTextBounds("6", 0, "6".length(), textBounds);

                // Measuring "6" gives a digit height to centre on the quarter line: with height/4
                // = 30, top -14 and height 14 the baseline is 30 + 14 - 7 = 37, then 4 dp lower;
                // the 16 dp ball square ends there, just left of xBall.
                yBallHome = yBallHome - textBounds.top - textBounds.height() / 2 + dp2 + dp2;

                tennisBall.setBounds(xBall - dp16, yBallHome - dp16, xBall, yBallHome);

                tennisBall.draw(canvas);
            } else {
                int yBallAway = getHeight() - (getHeight() / 4);

                textPaint.getTextBounds("6", 0, "6".length(), textBounds);

                yBallAway = yBallAway - textBounds.top - textBounds.height() / 2 + dp2 + dp2;

                tennisBall.setBounds(xBall - dp16, yBallAway - dp16, xBall, yBallAway);

                tennisBall.draw(canvas);
            }
        }
    }

    private void createDoubleShadowForNames(Canvas canvas, int x, int maxWidth) {
        textPaint.setTextSize(sp13TextSize);

        // Both sides are cast to TennisParticipant, so the match must carry that type for this
        // view.
        TennisParticipant participant = (TennisParticipant) match.getHomeParticipant();

        contentDescription.append(participant.firstParticipant);
        contentDescription.append(" and ").append(participant.secondParticipant);

        contentDescription.append(" against ");

        TennisParticipant awayParticipant = (TennisParticipant) match.getAwayParticipant();
        contentDescription.append(awayParticipant.firstParticipant).append(" and ").append(awayParticipant.secondParticipant).append(", ");

        textPaint.setColor(COLOR_WHITE_TEXT);

        // A pair stays white unless the other pair won, in which case it is drawn in the losing
        // colour; with no winner both stay white.
        if (match.isHomePlayerWinner()) {
            contentDescription.append(participant.firstParticipant).append(" and ").append(participant.secondParticipant).append(" won, ");
        } else if (match.isAwayPlayerWinner()) {
            textPaint.setColor(LOSE_PLAYER_COLOR);
        }

        // Home first player sits one text height below the top and home second 6 dp above the
        // middle line, leaving room for the separator.
        createFitText(canvas, x, dp2 + sp13TextSize, participant.firstParticipant, maxWidth);

        createFitText(canvas, x, getMeasuredHeight() / 2 - dp6, participant.secondParticipant, maxWidth);

        textPaint.clearShadowLayer();

        textPaint.setColor(DOUBLE_MATCH_SEPARATOR_COLOR);
        textPaint.setStrokeWidth(2.0f);

        canvas.drawLine(x, getMeasuredHeight() / 2, getMeasuredWidth(), getMeasuredHeight() / 2, textPaint);

        // Reset before the away pair so the home pair's losing colour does not carry over.
        textPaint.setColor(COLOR_WHITE_TEXT);

        if (match.isAwayPlayerWinner()) {
            contentDescription.append(awayParticipant.firstParticipant).append(" and ").append(awayParticipant.secondParticipant).append(" won, ");
        } else if (match.isHomePlayerWinner()) {
            textPaint.setColor(LOSE_PLAYER_COLOR);
        }

        // Away first player starts 3 dp plus one text height below the middle line; the second
        // sits 6 dp above the bottom.
        float yAwayFirstPlayer = getMeasuredHeight() / 2 + dp2 + dp1 + sp13TextSize;

        createFitText(canvas, x, (int) yAwayFirstPlayer, awayParticipant.firstParticipant, maxWidth);

        createFitText(canvas, x, getMeasuredHeight() - dp6, awayParticipant.secondParticipant, maxWidth);

        textPaint.clearShadowLayer();
    }

    private void createDoubleScore(Canvas canvas, int x, final int deltaX) {
        // Default baselines from measured height; when any set exists they are replaced by
        // baselines that centre the first set's scores on the quarter and three-quarter lines, and
        // every set column then uses them.
        int yHomeScore = (getMeasuredHeight() / 4) + dp6;
        int yAwayScore = (getMeasuredHeight() / 2) + yHomeScore;

        if (!match.getSets().isEmpty()) {
            Set set = match.getSets().get(0);

            String homeScore = set.homeScore;

            int yScoreHome = getHeight() / 4;

            textPaint.getTextBounds(homeScore, 0, homeScore.length(), textBounds);

            yHomeScore = yScoreHome - textBounds.top - textBounds.height() / 2;

            String awayScore = set.awayScore;

            int yAwayHome = getHeight() - (getHeight() / 4);

            textPaint.getTextBounds(awayScore, 0, awayScore.length(), textBounds);

            yAwayScore = yAwayHome - textBounds.top - textBounds.height() / 2;
        }

        contentDescription.append("Set scores ");

        int index = 0;
        for (Set set : match.getSets()) {
            bounds.setEmpty();

            textPaint.setTextSize(sp13TextSize);
            textPaint.setColor(ORANGE_COLOR);

            final String homeScore = set.homeScore;
            // Each set gets its own slot: on the 2.0 screen the third set (index 2) is drawn at x
            // + 6 + 100.
            canvas.drawText(homeScore, x + dpMarginRight + (deltaX * index), yHomeScore, textPaint);

            final String awayScore = set.awayScore;
            canvas.drawText(awayScore, x + dpMarginRight + (deltaX * index), yAwayScore, textPaint);

            contentDescription.append(homeScore);
            contentDescription.append(" ").append(awayScore);

            if (set.isTieBreak()) {
                textPaint.setColor(WHITE_COLOR);
                textPaint.setTextSize(dpTieBreakTextSize);

                // Measured after switching to the smaller tie-break size; the tie-break figure
                // goes 7 dp past that width in the same column.
                float tie_break_width = textPaint.measureText(homeScore);

                textPaint.getTextBounds(homeScore, 0, homeScore.length(), bounds);

                // bounds.top is negative, so adding top / 1.5 raises the figure above the score
                // baseline, e.g. top -15 lifts it 10 px; the home figure rises 4 dp more, the away
                // one 2 dp.
                canvas.drawText(set.homeTiebreak, dpMarginRightTieBreak + tie_break_width + x + (deltaX * index), (float) (yHomeScore - dp2 - dp2 + (bounds.top / 1.5)), textPaint);

                canvas.drawText(set.awayTieBreak, dpMarginRightTieBreak + tie_break_width + x + (deltaX * index), (float) (yAwayScore - dp2 + (bounds.top / 1.5)), textPaint);

                contentDescription.append(" Tie break ").append(set.homeTiebreak).append(" ").append(set.awayTieBreak);
            }

            index++;

            // Sets are separated by a comma in the spoken text only when the home score string is
            // non-empty.
            if (homeScore.length() > 0) {
                contentDescription.append(", ");
            }
        }

        if (match.containsInformationOnServe()) {
            textPaint.setColor(WHITE_COLOR);

            textPaint.setTextSize(sp13TextSize);
            // Right alignment puts both game points flush 3 dp left of the arrow position; LEFT is
            // restored afterwards because the shared paint's other text draws expect left
            // alignment.
            textPaint.setTextAlign(Paint.Align.RIGHT);

            int xHomeGamePoint = getXArrow() - dpMarginRight;

            canvas.drawText(match.getHomePointInCurrentGame(), xHomeGamePoint, yHomeScore, textPaint);
            canvas.drawText(match.getAwayPointInCurrentGame(), xHomeGamePoint, yAwayScore, textPaint);

            textPaint.setTextAlign(Paint.Align.LEFT);

            contentDescription.append(" Game point ").append(match.getHomePointInCurrentGame()).append(" ").append(match.getAwayPointInCurrentGame());
        }
    }

    private void createFitText(Canvas canvas, int x, int y, String text, int maxWidth) {
        boolean canDrawAfter = true;

        // With no set columns, the full view width is passed instead of the name area width.
        if (match.getSets().size() <= 0) {
            canDrawAfter = false;
        }

        String content = getShortCutPlayerName(text, canDrawAfter ? maxWidth : getWidth());

        canvas.drawText(content, x, y, textPaint);
    }
}

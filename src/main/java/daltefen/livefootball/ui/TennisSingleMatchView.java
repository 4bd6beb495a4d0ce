/*
 * Draws one row for a tennis singles match. The two player names are centred on the quarter and
 * three-quarter lines, with a column per set score, optional tie-break figures, the current game
 * points, and a ball icon beside the server. onDraw clears the contentDescription builder;
 * createSingleMatch computes both name baselines and passes them to the ball, name, score and
 * game-point steps, then draws the star. The spoken text is applied once drawing finishes, and the
 * arrow is drawn only for matches reporting detail. All steps share the inherited textPaint, so
 * each one sets the size, colour and alignment it needs.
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

public class TennisSingleMatchView extends AbstractMatchView {
    private final int WHITE_COLOR = ContextCompat.getColor(getContext(), R.color.color_white);
    private final int ORANGE_COLOR = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int LOSE_PLAYER_COLOR = ContextCompat.getColor(getContext(), R.color.tennis_lose_color);

    private int dpTieBreakTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    private int dpMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    private int dpMarginRightTieBreak = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
    private int dp150 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());

    private TennisBasicMatch match;

    private Rect bounds = new Rect();

    private Drawable tennisBall;
    /**
     * Six equal slots across the 150 dp score area; on a 2.0 density screen deltaX is 300 / 6 = 50
     * px.
     */
    private int numberOfSetPlusCurrentGamePoint = 6;

    /**
     * Emptied at the start of each onDraw so spoken text is not repeated from an earlier frame.
     */
    private StringBuilder contentDescription;

    public TennisSingleMatchView(Context context) {
        super(context);
        init();
    }

    public TennisSingleMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TennisSingleMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        contentDescription = new StringBuilder();
    }

    public void setMatch(TennisBasicMatch match) {
        super.setMatch(match);
        // Keeps a typed reference besides handing the match to the base view, then invalidates so
        // onDraw uses it.
        this.match = match;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        contentDescription.delete(0, contentDescription.length());

        if (match != null) {
            int x = getXArrow() - dp150;
            final int deltaX = dp150 / numberOfSetPlusCurrentGamePoint;
            // Fixed baseline for home tie-break figures, one 13 sp text height plus 2 dp below the
            // top, independent of the name baseline.
            final int yHomeTieBreak = sp13TextSize + dp2;

            int xNames = getXMainContent() + dp4;

            createSingleMatch(canvas, x, deltaX, yHomeTieBreak, xNames, x - xNames);

            setContentDescription(contentDescription.toString());

            if (match.hasDetail()) {
                drawArrow(canvas);
            }
        }
    }

    private void createSingleMatch(Canvas canvas, int xScore, final int deltaX, final int yHomeTieBreak, int xNames, int namesWidth) {
        textPaint.setTextSize(sp13TextSize);

        int yHomeName = getHeight() / 4;

        String homePlayerName = ((TennisParticipant) match.getHomeParticipant()).firstParticipant;

        textBounds.setEmpty();

        textPaint.getTextBounds(homePlayerName, 0, homePlayerName.length(), textBounds);

        // Centres the name on the quarter line: with height/4 = 30, top -14 and height 14 the
        // baseline is 37. Each name is measured separately, so the two baselines can differ with
        // glyph extents.
        yHomeName = yHomeName - textBounds.top - textBounds.height() / 2;

        int yAwayName = getHeight() - (getHeight() / 4);

        String awayPlayerName = ((TennisParticipant) match.getAwayParticipant()).firstParticipant;

        textBounds.setEmpty();

        textPaint.getTextBounds(awayPlayerName, 0, awayPlayerName.length(), textBounds);

        yAwayName = yAwayName - textBounds.top - textBounds.height() / 2;

        // Ball, game points and set scores are all placed on these two name baselines.
        createSingleTennisBall(canvas, yHomeName, yAwayName, xNames);

        createSingleShadowForNames(canvas, yHomeName, yAwayName, xNames, namesWidth);

        // The serving phrase follows the names and winner in the spoken text and precedes the set
        // scores.
        if (match.containsInformationOnServe()) {
            if (match.isOnServeHome()) {
                contentDescription.append(" ").append(homePlayerName).append(" is serving, ");
            } else {
                contentDescription.append(" ").append(awayPlayerName).append(" is serving, ");
            }
        }

        createSingleScore(canvas, xScore, deltaX, yHomeTieBreak, yHomeName, yAwayName);

        drawStar(canvas);
    }

    private void createSingleTennisBall(Canvas canvas, int yHomeName, int yAwayName, int xBall) {
        if (match.containsInformationOnServe()) {
            if (tennisBall == null) {
                // Loaded lazily on the first frame with serve information and reused afterwards.
                tennisBall = ContextCompat.getDrawable(getContext(), R.drawable.ic_tennis_ball);
            }

            if (match.isOnServeHome()) {
                // The 16 dp ball square ends 4 dp below the server's name baseline, just left of
                // the names' x.
                int yBallHome = yHomeName + dp2 + dp2;
                tennisBall.setBounds(xBall - dp16, yBallHome - dp16, xBall, yBallHome);
                tennisBall.draw(canvas);
            } else {
                int yBallAway = yAwayName + dp2 + dp2;
                tennisBall.setBounds(xBall - dp16, yBallAway - dp16, xBall, yBallAway);
                tennisBall.draw(canvas);
            }
        }
    }

    private void createSingleShadowForNames(Canvas canvas, int yHomeName, int yAwayName, int x, int maxWidth) {
        textPaint.setTextSize(sp13TextSize);

        // Both sides are cast to TennisParticipant; only firstParticipant is used for singles.
        TennisParticipant participantHome = (TennisParticipant) match.getHomeParticipant();
        TennisParticipant participantAway = (TennisParticipant) match.getAwayParticipant();

        final String homePlayerName = participantHome.firstParticipant;
        final String awayPlayerName = participantAway.firstParticipant;

        contentDescription.append(homePlayerName);

        contentDescription.append(" against ");

        contentDescription.append(awayPlayerName).append(", ");

        textPaint.setColor(COLOR_WHITE_TEXT);

        // A name stays white unless the other player won, in which case it is drawn in the losing
        // colour.
        if (match.isHomePlayerWinner()) {
            contentDescription.append(homePlayerName).append(" won, ");
        } else if (match.isAwayPlayerWinner()) {
            textPaint.setColor(LOSE_PLAYER_COLOR);
        }

        createFitText(canvas, x, yHomeName, homePlayerName, maxWidth);

        // Reset before the away name so the home name's losing colour does not carry over.
        textPaint.setColor(COLOR_WHITE_TEXT);

        if (match.isAwayPlayerWinner()) {
            contentDescription.append(awayPlayerName).append(" won, ");
        } else if (match.isHomePlayerWinner()) {
            textPaint.setColor(LOSE_PLAYER_COLOR);
        }

        createFitText(canvas, x, yAwayName, awayPlayerName, maxWidth);
    }

    private void createSingleScore(Canvas canvas, int x, final int deltaX, final int yHomeTieBreak, int yHomeName, int yAwayName) {
        contentDescription.append("Set scores ");

        int index = 0;
        for (Set set : match.getSets()) {
            bounds.setEmpty();

            textPaint.setTextSize(sp13TextSize);
            textPaint.setColor(ORANGE_COLOR);

            final String homeScoreValue = set.homeScore;
            // Each set column is deltaX further right; on the 2.0 screen index 2 sits at x + 6 +
            // 100.
            canvas.drawText(homeScoreValue, x + dpMarginRight + (deltaX * index), yHomeName, textPaint);

            final String awayScoreValue = set.awayScore;
            canvas.drawText(awayScoreValue, x + dpMarginRight + (deltaX * index), yAwayName, textPaint);

            contentDescription.append(homeScoreValue);
            contentDescription.append(" ").append(awayScoreValue);

            drawSingleTieBreak(canvas, x, deltaX, dpTieBreakTextSize, dpMarginRightTieBreak, yHomeTieBreak, index, set, homeScoreValue, awayScoreValue);

            index++;

            // Sets are separated by a comma in the spoken text only when the home score string is
            // non-empty.
            if (homeScoreValue.length() > 0) {
                contentDescription.append(", ");
            }
        }

        drawSingleGamePoints(canvas, sp13TextSize, yHomeName, yAwayName);
    }

    private void drawSingleTieBreak(Canvas canvas, int x, final int deltaX, int dpTieBreakTextSize, int dpMarginRightTieBreak, final int yHomeTieBreak, int index, Set set, String homeScoreValue, String awayScoreValue) {
        if (set.isTieBreak()) {
            textPaint.setColor(WHITE_COLOR);
            textPaint.setTextSize(dpTieBreakTextSize);

            // Measured at the smaller tie-break size; the figure goes 7 dp past this width in the
            // same column.
            float homeScoreWidth = textPaint.measureText(homeScoreValue);

            textPaint.getTextBounds(homeScoreValue, 0, homeScoreValue.length(), bounds);

            // Tie-break rows are not tied to the name baselines. Home comes from yHomeTieBreak,
            // away from the bottom edge. Negative top / 1.5 lifts both.
            canvas.drawText(set.homeTiebreak, dpMarginRightTieBreak + homeScoreWidth + x + (deltaX * index), (float) (yHomeTieBreak + (bounds.top / 1.5)), textPaint);

            // Away bounds come from the away score, but the x offset keeps the home score width so
            // both figures line up.
            textPaint.getTextBounds(awayScoreValue, 0, awayScoreValue.length(), bounds);

            // Placed 8 dp above the bottom edge, then lifted by top / 1.5, e.g. 10 px for top -15.
            canvas.drawText(set.awayTieBreak, dpMarginRightTieBreak + homeScoreWidth + x + (deltaX * index), (float) (getMeasuredHeight() - dp6 - dp2 + (bounds.top / 1.5)), textPaint);

            contentDescription.append(" Tie break ").append(set.homeTiebreak).append(" ").append(set.awayTieBreak);
        }
    }

    private void drawSingleGamePoints(Canvas canvas, int minTextSize, int yHomeName, int yAwayName) {
        if (match.containsInformationOnServe()) {
            textPaint.setColor(WHITE_COLOR);

            textPaint.setTextSize(minTextSize);
            // Right alignment puts both points flush 3 dp left of the arrow; LEFT is restored for
            // the shared paint's later draws.
            textPaint.setTextAlign(Paint.Align.RIGHT);

            int xHomeGamePoint = getXArrow() - dpMarginRight;

            canvas.drawText(match.getHomePointInCurrentGame(), xHomeGamePoint, yHomeName, textPaint);
            canvas.drawText(match.getAwayPointInCurrentGame(), xHomeGamePoint, yAwayName, textPaint);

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

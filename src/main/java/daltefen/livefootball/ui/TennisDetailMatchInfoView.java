/*
 * Draws a tennis score table of six equal columns: five set columns and a points column. Each
 * column has a filled header cell above its home and away figures. setMatch stores the match and
 * invalidates. onDraw walks the columns from left to right, and in each column draws the header
 * first, because that call sets the shared labelHeader rect that the score and point helpers use
 * to place their text. Set i fills column i when the match has that set, tie-break figures sit to
 * the right of a set score, and the current game points appear only in the last column.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.tennis.Set;
import daltefen.livefootball.domain.base.entities.tennis.TennisDetailMatch;

import java.util.List;

public class TennisDetailMatchInfoView extends BaseView {
    /**
     * numberOfColumn comes from this array, and onDraw divides the width by it.
     */
    private final String[] setsLabels = {"1st", "2nd", "3rd", "4th", "5th", "Pts"};
    private final int numberOfColumn = setsLabels.length;
    /**
     * A 100dp band below the header holds the two score rows. The home row is drawn at half its
     * height and the away row at its bottom.
     */
    private final int heightSetScores = (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    100, getResources().getDisplayMetrics());
    /**
     * Tie-break text size, converted from 11 in dip units.
     */
    private final int dpTieBreakTextSize = (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    11, getResources().getDisplayMetrics());
    /**
     * Height of the header cells, also passed as the y for the header labels.
     */
    private final int heightSetsHeader = dp25;
    private final int orangeColor = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int headerSetsColor = ContextCompat.getColor(getContext(), R.color.background_match_details_header);
    private Rect labelHeader = new Rect();
    private TennisDetailMatch match;
    /**
     * Used only to fill the header cells. Its colour is set once per onDraw.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TennisDetailMatchInfoView(Context context) {
        super(context);
    }

    public TennisDetailMatchInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TennisDetailMatchInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMatch(TennisDetailMatch match) {
        this.match = match;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (match != null) {
            List<Set> sets = match.getSets();
            final int size = sets.size();
            // Integer division, so leftover pixels at the right edge stay unpainted. For example,
            // a width of 605 gives 100 per column, and the last cell ends at 600.
            final int columnWidth = getWidth() / numberOfColumn;
            paint.setColor(headerSetsColor);
            textPaint.setTextSize(sp13TextSize);
            int l = 0;
            // r is columnWidth × (i + 1), so in that example column 0 ends at 100 and column 5 at
            // 600.
            int columnMultiplier = 1;
            for (int i = 0; i < numberOfColumn; i++) {
                final int r = columnWidth * columnMultiplier;
                // Returns r, which becomes the left edge of the next column.
                l = getLabelHeaderLeft(canvas, l, setsLabels[i], r);
                drawSetScores(canvas, sets, size, i);
                drawGamePoints(canvas, i);
                columnMultiplier++;
            }
        }
    }

    /**
     * Fills the cell from l + dp1 to r, which leaves a dp1 gap between neighbouring cells. It then
     * draws the label in white at 13sp. labelHeader stays set to this cell for the score and point
     * calls that follow in the same iteration.
     */
    private int getLabelHeaderLeft(final Canvas canvas, final int l, final String setLabel, final int r) {
        labelHeader.set(l + dp1, 0, r, heightSetsHeader);
        canvas.drawRect(labelHeader, paint);
        textPaint.setTextSize(sp13TextSize);
        final float textWidth = textPaint.measureText(setLabel, 0, setLabel.length());
        // Half of the cell width the text does not use. A cell 99 wide with text 19 wide gives a
        // margin of 40.
        final int leftMargin = (int) ((labelHeader.width() - textWidth) / 2.0f);
        final int left = labelHeader.left + leftMargin;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(sp13TextSize);
        drawCenterText(setLabel, left, heightSetsHeader, canvas);
        return r;
    }

    private void drawSetScores(final Canvas canvas, final List<Set> sets, final int size, final int i) {
        // Columns beyond the last set in the list get no set scores.
        if (i < size) {
            textPaint.setColor(orangeColor);
            textPaint.setTextSize(sp13TextSize);
            final Set set = sets.get(i);
            final String homeScore = set.homeScore;
            int centerXForScore = getCenterXForScore(homeScore);
            final int yHomeScore = heightSetsHeader + heightSetScores / 2;
            drawCenterText(homeScore, centerXForScore, yHomeScore, canvas);
            final String awayScore = set.awayScore;
            centerXForScore = getCenterXForScore(awayScore);
            final int yAwayScore = heightSetsHeader + heightSetScores;
            drawCenterText(awayScore, centerXForScore, yAwayScore, canvas);
            if (set.isTieBreak()) {
                // The home x is recomputed here, because centerXForScore now holds the away value.
                drawTieBreak(canvas, getCenterXForScore(homeScore), homeScore, set.homeTiebreak, yHomeScore);
                drawTieBreak(canvas, centerXForScore, awayScore, set.awayTieBreak, yAwayScore);
            }
        }
    }

    private void drawTieBreak(final Canvas canvas, final int centerXForScore, String text,
                              String tieBreakScore, final int yCenter) {
        textPaint.setTextSize(dpTieBreakTextSize);
        textPaint.setColor(Color.WHITE);
        // The score is measured at the smaller tie-break size, so textBounds.right refers to that
        // size.
        measureText(text);
        // x starts at the score's x, plus the score's measured right bound, plus dp2.
        canvas.drawText(tieBreakScore,
                centerXForScore + textBounds.right + dp2,
                yCenter / 2 + textBounds.centerY() / 2,
                textPaint);
    }

    private void drawGamePoints(final Canvas canvas, final int i) {
        // Points are drawn only in the last column. A point string that is null or empty is
        // skipped for that side.
        if (i + 1 == numberOfColumn) {
            String point;
            int centerXForScore;
            point = match.getHomePointInCurrentGame();
            if (!TextUtils.isEmpty(point)) {
                centerXForScore = getCenterXForScore(point);
                textPaint.setColor(Color.WHITE);
                drawCenterText(point, centerXForScore, heightSetsHeader + heightSetScores / 2, canvas);
            }
            point = match.getAwayPointInCurrentGame();
            if (!TextUtils.isEmpty(point)) {
                centerXForScore = getCenterXForScore(point);
                textPaint.setColor(Color.WHITE);
                drawCenterText(point, centerXForScore, heightSetsHeader + heightSetScores, canvas);
            }
        }
    }

    /**
     * Returns the cell's left edge plus half of the width the score leaves unused at the current
     * textPaint size. This is the start x that centres text of that width in labelHeader.
     */
    private int getCenterXForScore(final String score) {
        final float textWidth = textPaint.measureText(score, 0, score.length());
        final int leftMargin = (int) ((labelHeader.width() - textWidth) / 2.0f);
        return labelHeader.left + leftMargin;
    }
}

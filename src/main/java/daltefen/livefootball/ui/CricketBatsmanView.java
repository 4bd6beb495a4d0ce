/*
 * Draws one row of a cricket batting scorecard straight onto a Canvas. The row shows either a
 * batsman's name, dismissal description, an at-the-bat icon and five stat columns, or the column
 * titles when no named batsman is set and the header flag is on. Column widths are measured once
 * at construction from sample digit strings. onDraw lays them out from the right edge, so the stat
 * block ends at the view's right edge and the name area takes what is left. All drawing shares
 * BaseView's textPaint and the reusable tmp rectangle, so each helper sets alignment, colour and
 * its column bounds before drawing.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.Batsman;

public class CricketBatsmanView extends BaseView {
    /**
     * Sum of the five stat column widths; onDraw subtracts it from getWidth() to find where the
     * stat block starts.
     */
    int totalWidth;
    int width46, widthRB, widthStrike;
    private Batsman batsman;
    private boolean isHeader;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private final int COLOR_ORANGE = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int COLOR_DESCRIPTION = ContextCompat.getColor(getContext(), R.color.assist_color);
    private final int COLOR_WHITE = ContextCompat.getColor(getContext(), R.color.color_white);

    private final Drawable batImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_cricket_batt);
    /**
     * Reads dp16 after BaseView's constructor has run; the icon slot sits just left of the first
     * stat column.
     */
    private int widthIcon = dp16;
    /**
     * Scratch rectangle reused by every cell helper to hold the current column's bounds; it is
     * overwritten on each call, so it must be set right before drawScore reads it.
     */
    private RectF tmp = new RectF();

    public CricketBatsmanView(Context context) {
        super(context);
        // Widths depend only on the paint and text size, not on the view size, so they are
        // computed once here and are not refreshed when the view resizes.
        initBatsmanXPositions();
    }

    public CricketBatsmanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBatsmanXPositions();
    }

    public CricketBatsmanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBatsmanXPositions();
    }

    public void setBatsman(Batsman batsman) {
        this.batsman = batsman;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }


    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Columns run left to right: runs, balls, fours, sixes, strike rate. Example: widthRB 40,
        // width46 40, widthStrike 60 and a 500px view give totalWidth 220, start1 280, end1 320,
        // end2 360, end3 400, end4 440 and end5 500, so the last column ends at the view edge.
        int start1 = getWidth() - totalWidth;
        int end1 = start1 + widthRB;
        int end2 = end1 + widthRB;
        int end3 = end2 + width46;
        int end4 = end3 + width46;
        int end5 = end4 + widthStrike;

        int endIcon = start1;
        // Right limit for the name text, leaving dp4 of padding plus the icon slot before the stat
        // block.
        int xTextEnd = start1 - dp4 - widthIcon;
        int xBatsman = dp4;
        int height = getHeight();
        // Data takes priority: the header is drawn only when there is no batsman or the batsman
        // has no name.
        if (batsman != null && !TextUtils.isEmpty(batsman.name)) {
            // Equals start1 - widthIcon, the left edge of the icon slot.
            int startIcon = getWidth() - totalWidth - widthIcon;
            textPaint.setColor(COLOR_WHITE_TEXT);
            textPaint.setTextSize(sp13TextSize);
            drawBatsman(canvas, xTextEnd, xBatsman);
            textPaint.setTextSize(sp12TextSize);
            textPaint.setColor(COLOR_DESCRIPTION);
            drawBatsmanPlayerDescription(canvas, xTextEnd);

            drawIcon(canvas, startIcon, endIcon);

            // Stat values use the smaller 12sp size, while the widths were measured at 13sp, which
            // leaves slack in each column.
            textPaint.setTextSize(sp12TextSize);
            drawRunsScored(canvas, start1, end1);
            drawBallsFaced(canvas, end1, end2);
            drawBoundaryFourth(canvas, end2, end3);
            drawBoundarySix(canvas, end3, end4);
            drawStrikeRate(canvas, end4, end5);
        } else if (isHeader) {
            textPaint.setColor(COLOR_WHITE);
            textPaint.setTextSize(sp13TextSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawCenterText("Batsman", xBatsman, height, canvas);
            drawHeader(canvas, start1, end1, "R");
            drawHeader(canvas, end1, end2, "B");
            drawHeader(canvas, end2, end3, "4's");
            drawHeader(canvas, end3, end4, "6's");
            // The strike-rate title is right-aligned at the view edge, matching
            // drawRightAlignScore, instead of being centred in its column.
            drawHeaderAlignRight(canvas, "S/R");
        }

    }

    private void drawHeader(Canvas canvas, int start, int end, String text) {
        tmp.set(start, 0, end, getHeight());
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            measureText(text);
            // Centres the text in the column: with a column from 280 to 320 (centre 300) and text
            // bounds centred at 10, x becomes 290, and LEFT alignment starts the text there.
            int x = (int)(tmp.centerX() - textBounds.centerX());
            drawCenterText(text, x, getHeight(), canvas);
        }
    }

    private void drawHeaderAlignRight(Canvas canvas, String text) {
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            measureText(text);
            int x = getWidth() - dp8;
            drawCenterText(text, x, getHeight(), canvas);
        }
    }

    private void drawBatsman(Canvas canvas, int xTextEnd, int xBatsman) {
        // The name is shortened by getShortCutPlayerName, with xTextEnd as the width it may use.
        String shortName = getShortCutPlayerName(batsman.name, xTextEnd);
        textPaint.setTextAlign(Paint.Align.LEFT);
        int height;
        // With no dismissal description, the name uses the full height like other single-line
        // cells. Otherwise it gets getHeight()/2 + dp4, a different value from the description's
        // height, so the two lines are not drawn at the same place.
        if (TextUtils.isEmpty(batsman.getBatsmanDescription())) {
            height = getHeight();
        } else {
            height = (getHeight() / 2) + dp4;
        }
        drawCenterText(shortName, xBatsman, height, canvas);
    }

    private void drawBatsmanPlayerDescription(Canvas canvas, int xTextEnd) {
        // Half the name area, less dp6, is given to each of the bowler and fielder names so both
        // can share one line; with xTextEnd 200 and dp6 of 12px, each name gets 88px.
        int space = (xTextEnd / 2) - dp6;
        String bowler = getShortCutPlayerName(batsman.bowlerName, space);
        String fielder = getShortCutPlayerName(batsman.filderName, space);
        String description = batsman.getBatsmanDescription(bowler, fielder);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // One and a half view heights, a larger value than the half height plus dp4 given to the
        // name.
        int height = getHeight() + (getHeight() / 2);
        drawCenterText(description, dp4, height, canvas);
    }

    private void drawIcon(Canvas canvas, int startIcon, int end0) {
        // Only the batsman currently on the bat gets the icon.
        if (batsman.isOnTheBat) {
            tmp.set(end0, 0, end0 + widthIcon, getHeight());
            // The icon is 16dp square, starting horizontally at startIcon and extending vertically
            // dp8 either side of the row's centre line taken from tmp.
            batImage.setBounds(startIcon, (int)tmp.centerY() - dp8, dp16 + startIcon, (int)tmp.centerY() + dp8);
            batImage.draw(canvas);
        }
    }

    private void drawRunsScored(Canvas canvas, int start1, int end1) {
        tmp.set(start1, 0, end1, getHeight());
        int runsScored = batsman.runsScored;
        // -1 marks a missing value, and the cell is then left blank; every stat helper uses the
        // same sentinel.
        if (runsScored != -1) {
            textPaint.setColor(COLOR_ORANGE);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawScore(canvas, runsScored);
        }
    }

    private void drawBallsFaced(Canvas canvas, int end1, int end2) {
        tmp.set(end1, 0, end2, getHeight());
        int ballsFaced = batsman.ballsFaced;
        if (ballsFaced != -1) {
            textPaint.setColor(COLOR_ORANGE);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawScore(canvas, ballsFaced);
        }
    }


    private void drawBoundaryFourth(Canvas canvas, int end2, int end3) {
        tmp.set(end2, 0, end3, getHeight());
        int boundaryFours = batsman.boundaryFours;
        if (boundaryFours != -1) {
            textPaint.setColor(COLOR_WHITE_TEXT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawScore(canvas, boundaryFours);
        }
    }

    private void drawBoundarySix(Canvas canvas, int end3, int end4) {
        tmp.set(end3, 0, end4, getHeight());
        int boundarySixes = batsman.boundarySixes;
        if (boundarySixes != -1) {
            textPaint.setColor(COLOR_WHITE_TEXT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawScore(canvas, boundarySixes);
        }
    }

    private void drawStrikeRate(Canvas canvas, int end4, int end5) {
        tmp.set(end4, 0, end5, getHeight());
        double strikeRate = batsman.strikeRate;
        // strikeRate is a double, so the -1 sentinel is compared as -1.0.
        if (strikeRate != -1) {
            textPaint.setColor(COLOR_WHITE_TEXT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawRightAlignScore(canvas, strikeRate);
        }
    }

    /**
     * Draws text centred in whatever column tmp currently holds, so callers must set tmp first.
     * String.valueOf on the boxed value prints an int as 12 and a double as 12.0.
     */
    private void drawScore(Canvas canvas, Object object) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        String text = String.valueOf(object);
        measureText(text);
        int x = (int)(tmp.centerX() - textBounds.centerX());
        drawCenterText(text, x, getHeight(), canvas);
    }

    /**
     * Right-aligns dp8 in from the view edge and ignores tmp, so the value lines up with its
     * right-aligned title.
     */
    private void drawRightAlignScore(Canvas canvas, double object) {
        if (object == -1) return;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(COLOR_WHITE_TEXT);
        String text = String.valueOf(object);
        int x = getWidth() - dp8;
        drawCenterText(text, x, getHeight(), canvas);
    }

    private void initBatsmanXPositions() {
        // Widths are measured at 13sp before any draw call changes the size; the four-digit sample
        // is measured twice, giving widthRB and width46 the same value.
        textPaint.setTextSize(sp13TextSize);
        measureText("999.99");
        widthStrike = textBounds.width();
        measureText("9999");
        width46 = textBounds.width();
        measureText("9999");
        widthRB = textBounds.width();
        // Two run/ball columns, two boundary columns and one strike-rate column.
        totalWidth = widthRB * 2 + width46 * 2 + widthStrike;
    }
}

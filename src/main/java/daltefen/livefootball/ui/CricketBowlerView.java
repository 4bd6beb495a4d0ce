/*
 * Draws one row of a cricket bowling scorecard onto a Canvas. The row shows the bowler's name, a
 * ball icon for the current bowler, six stat columns and a right-aligned economy rate, or the
 * column titles when no bowler is set and the header flag is on. Column widths come from sample
 * strings measured once at construction. onDraw lays the columns out from the right edge, and the
 * name fills the remaining left part. Helpers share BaseView's textPaint and the tmp rectangle,
 * and each sets alignment, colour and bounds before drawing.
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
import daltefen.livefootball.domain.base.entities.cricket.Bowler;

public class CricketBowlerView extends BaseView {

    private int totalWidth;
    private int width2Char, width3Char, widthDouble;
    private Bowler bowler;
    private boolean isHeader;
    /**
     * Initialized after the superclass constructor, so getContext() is usable.
     */
    private final int COLOR_ORANGE = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int COLOR_WHITE = ContextCompat.getColor(getContext(), R.color.color_white);

    private final Drawable bowImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_cricket_ball);
    private int widthIcon = dp16;
    private RectF tmp = new RectF();

    public CricketBowlerView(Context context) {
        super(context);
        initWidths();
    }

    public CricketBowlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidths();
    }

    public CricketBowlerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidths();
    }

    public void setBowler(Bowler bowler) {
        this.bowler = bowler;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }


    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Columns are overs (widthDouble), maidens, runs (width3Char), wickets, no-balls and
        // wides. totalWidth includes a second widthDouble, so the space right of end5 is exactly
        // widthDouble wide and holds the economy rate. Example: widthDouble 50, width2Char 30,
        // width3Char 40 and a 500px view give totalWidth 260, start0 240, end0 290, end1 320, end2
        // 360, end3 390, end4 420 and end5 450, leaving 50px.
        int start0 = getWidth() - totalWidth;
        int end0 = start0 + widthDouble;
        int end1 = end0 + width2Char;
        int end2 = end1 + width3Char;
        int end3 = end2 + width2Char;
        int end4 = end3 + width2Char;
        int end5 = end4 + width2Char;

        int xTextEnd = start0 - dp4 - widthIcon;
        int xBatsman = dp4;
        int height = getHeight();
        // A non-null bowler with an empty name draws nothing at all, not even the header.
        if (bowler != null) {
            String name = bowler.name;
            if (!TextUtils.isEmpty(name)) {
                int startIcon = getWidth() - totalWidth - widthIcon;
                textPaint.setColor(COLOR_WHITE_TEXT);
                textPaint.setTextSize(sp13TextSize);
                drawBowlerName(canvas, xTextEnd, xBatsman, name);

                // The icon sits in the slot just left of start0.
                drawIcon(canvas, startIcon, start0);

                textPaint.setTextSize(sp12TextSize);
                // Overload resolution on each field's static type picks the int or double
                // drawProperty; doubles print with a decimal part, such as 4.0.
                drawProperty(canvas, start0, end0, bowler.oversBowled, COLOR_ORANGE);
                drawProperty(canvas, end0, end1, bowler.maidensBowled, COLOR_WHITE_TEXT);
                drawProperty(canvas, end1, end2, bowler.runsConceded, COLOR_ORANGE);
                drawProperty(canvas, end2, end3, bowler.wicketsTaken, COLOR_ORANGE);
                drawProperty(canvas, end3, end4, bowler.noBalls, COLOR_WHITE_TEXT);
                drawProperty(canvas, end4, end5, bowler.wides, COLOR_WHITE_TEXT);
                // The economy rate is placed by the view's right edge rather than by a column,
                // matching the E/R title.
                drawRightAlignScore(canvas, bowler.economyRate);
            }
        } else if (isHeader) {
            textPaint.setColor(COLOR_WHITE);
            textPaint.setTextSize(sp13TextSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawCenterText("Bowler", xBatsman, height, canvas);

            drawHeader(canvas, start0, end0, "O");
            drawHeader(canvas, end0, end1, "M");
            drawHeader(canvas, end1, end2, "R");
            drawHeader(canvas, end2, end3, "W");
            drawHeader(canvas, end3, end4, "NB");
            drawHeader(canvas, end4, end5, "WD");
            drawHeaderAlignRight(canvas, "E/R");
        }
    }

    private void drawHeader(Canvas canvas, int start, int end, String text) {
        tmp.set(start, 0, end, getHeight());
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            measureText(text);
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

    private void drawBowlerName(Canvas canvas, int xTextEnd, int xBatsman, String name) {
        String shortName = getShortCutPlayerName(name, xTextEnd);
        textPaint.setTextAlign(Paint.Align.LEFT);
        drawCenterText(shortName, xBatsman, getHeight(), canvas);
    }

    private void drawIcon(Canvas canvas, int startIcon, int end0) {
        // Only the current bowler gets the ball icon, which is 16dp square and centred vertically
        // on the row.
        if (bowler.currentBowler) {
            tmp.set(end0, 0, end0 + widthIcon, getHeight());
            bowImage.setBounds(startIcon, (int)tmp.centerY() - dp8, dp16 + startIcon, (int)tmp.centerY() + dp8);
            bowImage.draw(canvas);
        }
    }

    /**
     * Both overloads treat -1 as a missing value and leave the cell empty; the double version
     * compares it as -1.0.
     */
    private void drawProperty(Canvas canvas, int start1, int end1, double o, int color) {
        tmp.set(start1, 0, end1, getHeight());
        if (o != -1) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(color);
            drawScore(canvas, o);
        }
    }

    private void drawProperty(Canvas canvas, int start1, int end1, int o, int color) {
        tmp.set(start1, 0, end1, getHeight());
        if (o != -1) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(color);
            drawScore(canvas, o);
        }
    }

    /**
     * Centres the text in the column currently held by tmp, so the caller must set tmp first.
     */
    private void drawScore(Canvas canvas, Object object) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        String text = String.valueOf(object);
        measureText(text);
        int x = (int)(tmp.centerX() - textBounds.centerX());
        drawCenterText(text, x, getHeight(), canvas);
    }

    /**
     * Positions by the view's right edge less dp8, not by tmp.
     */
    private void drawRightAlignScore(Canvas canvas, double object) {
        if (object == -1) return;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(COLOR_WHITE_TEXT);
        String text = String.valueOf(object);
        int x = getWidth() - dp8;
        drawCenterText(text, x, getHeight(), canvas);
    }

    private void initWidths() {
        // Measured at 13sp before drawing switches to 12sp; the three-digit sample sets width2Char
        // and the four-digit one sets width3Char.
        textPaint.setTextSize(sp13TextSize);
        measureText("999.99");
        widthDouble = textBounds.width();
        measureText("999");
        width2Char = textBounds.width();
        measureText("9999");
        width3Char = textBounds.width();
        totalWidth = widthDouble * 2 + width2Char * 4 + width3Char;
    }
}

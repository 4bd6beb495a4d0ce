/*
 * Draws one row of a cricket partnership table onto a Canvas. The row shows two batsmen's names on
 * two lines, each with their runs and balls as "runs ( balls )", then the extras and the
 * partnership total with its balls. When no partnership is set and the header flag is on, it draws
 * the column titles instead. The three right-hand column widths are measured once from sample
 * strings at construction, and onDraw places them from the right edge. The per-player cells and
 * the total are assembled piece by piece, so numbers and brackets can take different colours, all
 * through BaseView's shared textPaint and the reusable tmp rectangle.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.PartnerShip;

public class CricketPartnerShipsView extends BaseView {

    /**
     * totalWidth is the sum of the three measured widths; the total column is the part to the
     * right of end2.
     */
    int totalWidth, widthTotalRunsBalls, widthExtra, widthRunsBalls;
    private boolean isHeader;
    private PartnerShip partnerShip;
    private final int COLOR_ORANGE = ContextCompat.getColor(getContext(), R.color.orange_text);
    private final int COLOR_WHITE = ContextCompat.getColor(getContext(), R.color.color_white);
    private RectF tmp = new RectF();

    public CricketPartnerShipsView(Context context) {
        super(context);
        initWidths();
    }

    public CricketPartnerShipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidths();
    }

    public CricketPartnerShipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidths();
    }

    public void setPartnerShip(PartnerShip partnerShip) {
        this.partnerShip = partnerShip;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: widthRunsBalls 100, widthExtra 20, widthTotalRunsBalls 120 and a 500px view
        // give start1 260, end1 360, start2 360 and end2 380, leaving 120px for the right-aligned
        // total.
        int start1 = getWidth() - totalWidth;
        int end1 = start1 + widthRunsBalls;
        int start2 = end1;
        int end2 = start2 + widthExtra;

        int xTextEnd = start1 - dp4;
        int xBatsman = dp4;
        int height = getHeight();
        // Two line heights for the two players: with height 80 and dp4 of 8px, the first player
        // uses 48 and the second 112, each 32 away from one view height.
        int hh4 = (height / 2) + dp4;
        int hhplusH = (height / 2) + height - dp4;
        if (partnerShip != null) {
            String firstBatsman = partnerShip.nameFirstPlayer;
            String secondBatsman = partnerShip.nameSecondPlayer;
            // Both names must be present; otherwise the row stays empty, and the header is not
            // drawn either because partnerShip is non-null.
            if (!TextUtils.isEmpty(firstBatsman) && !TextUtils.isEmpty(secondBatsman)) {
                drawNames(canvas, xTextEnd, xBatsman, firstBatsman, secondBatsman, hh4, hhplusH);
                textPaint.setTextSize(sp12TextSize);
                drawRunsBalls(canvas, partnerShip.runsFirstPlayer, partnerShip.ballsFirstPlayer, start1, end1, hh4);
                // Both players share the same column; only the height value differs.
                drawRunsBalls(canvas, partnerShip.runsSecondPlayer, partnerShip.ballsSecondPlayer, start1, end1, hhplusH);
                // Extras and the total are drawn with getHeight() rather than a per-player height,
                // as one value for the whole partnership.
                drawExtra(canvas, partnerShip.extraPoints, start2, end2);
                drawTotalRunsBalls(canvas, partnerShip.totalRuns, partnerShip.totalBalls);
            }
        } else if (isHeader) {
            textPaint.setColor(COLOR_WHITE);
            textPaint.setTextSize(sp13TextSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawCenterText("Partnership", xBatsman, height, canvas);

            drawHeader(canvas, start1, end1, "R(B)");
            drawHeader(canvas, start2, end2, "Ex");
            drawHeaderAlignRight(canvas, "Total");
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

    private void drawHeader(Canvas canvas, int start, int end, String text) {
        tmp.set(start, 0, end, getHeight());
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            measureText(text);
            int x = (int)(tmp.centerX() - textBounds.centerX());
            drawCenterText(text, x, getHeight(), canvas);
        }
    }

    private void drawNames(Canvas canvas, int xTextEnd, int xBatsman, String firstBatsman, String secondBatsman, int h, int hhh) {
        String firstBatsmanShortName = getShortCutPlayerName(firstBatsman, xTextEnd);
        String secondBatsmanShortName = getShortCutPlayerName(secondBatsman, xTextEnd);
        textPaint.setColor(COLOR_WHITE_TEXT);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Sets 13sp here; onDraw switches to 12sp after this call for the numbers.
        textPaint.setTextSize(sp13TextSize);
        drawCenterText(firstBatsmanShortName, xBatsman, h, canvas);
        drawCenterText(secondBatsmanShortName, xBatsman, hhh, canvas);
    }

    private void drawExtra(Canvas canvas, int extraPoints, int start2, int end2) {
        if (extraPoints == -1) return;
        tmp.set(start2, 0, end2, getHeight());
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(COLOR_ORANGE);
        String text = String.valueOf(extraPoints);
        measureText(text);
        int x = (int)(tmp.centerX() - textBounds.centerX());
        drawCenterText(text, x, getHeight(), canvas);
    }

    private void drawRunsBalls(Canvas canvas, int run, int balls, int start1, int end1, int height) {
        // Either value at -1 skips the whole cell.
        if (run == -1 || balls == -1) return;
        textPaint.setColor(COLOR_ORANGE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        String runString = String.valueOf(run);
        String ballsString = String.valueOf(balls);
        tmp.set(start1, 0, end1, getHeight());
        // The whole "runs ( balls )" string is measured only to centre the group in the column;
        // the pieces are then drawn one by one, starting from that left x.
        measureText(runString + " " + "( " + ballsString + " )");
        int x = (int)(tmp.centerX() - textBounds.centerX());
        drawCenterText(runString, x, height, canvas);

        measureText(runString);
        // Each piece advances x by its own measured width plus dp2, so the spacing comes from dp2,
        // not from the spaces in the measured string. Example: with x 280, runs 45 measuring 16px
        // and dp2 of 3px, the bracket is drawn at 299.
        x += textBounds.width() + dp2;
        textPaint.setColor(COLOR_WHITE);
        drawCenterText("(", x, height, canvas);

        measureText("(");
        x += textBounds.width() + dp2;
        textPaint.setColor(COLOR_ORANGE);
        drawCenterText(ballsString, x, height, canvas);

        measureText(ballsString);
        x += textBounds.width() + dp2;
        textPaint.setColor(COLOR_WHITE);
        drawCenterText(")", x, height, canvas);
    }

    private void drawTotalRunsBalls(Canvas canvas, int run, int balls) {
        if (run == -1 || balls == -1) return;
        // Built right to left with RIGHT alignment, so x is each piece's right edge, starting dp8
        // in from the view edge.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String runString = String.valueOf(run);
        String ballsString = String.valueOf(balls);

        int x = getWidth() - dp8;

        // Measuring before drawing leaves the bracket's width in textBounds for the step left that
        // follows.
        measureText(")");
        textPaint.setColor(Color.WHITE);
        drawCenterText(")", x, getHeight(), canvas);

        x -= textBounds.width() + dp2;
        textPaint.setColor(COLOR_ORANGE);
        drawCenterText(ballsString, x, getHeight(), canvas);

        measureText(ballsString);
        x -= textBounds.width() + dp2;
        textPaint.setColor(Color.WHITE);
        drawCenterText("(", x, getHeight(), canvas);

        measureText("(");
        // A wider dp4 gap separates the runs from the opening bracket.
        x -= textBounds.width() + dp4;
        textPaint.setColor(COLOR_ORANGE);
        drawCenterText(runString, x, getHeight(), canvas);
    }

    private void initWidths() {
        // Sample strings are measured at 13sp before any drawing changes the size.
        textPaint.setTextSize(sp13TextSize);
        measureText("99999999 ( 99 )");
        widthTotalRunsBalls = textBounds.width();
        measureText("99");
        widthExtra = textBounds.width();
        measureText("99999 ( 999 )");
        widthRunsBalls = textBounds.width();
        totalWidth = widthTotalRunsBalls + widthExtra + widthRunsBalls;
    }
}

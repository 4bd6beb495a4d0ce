/*
 * Draws a warning badge: a filled triangle in the match-status colour holding a black exclamation
 * mark, followed by the white label "Result Only". The triangle starts where the label would begin
 * if the label alone were centred. The label is then drawn just past the triangle's right corner.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

public class WarningTextView extends BaseView {

    private static final String exclamationMarkText = "!", warningText = "Result Only";

    private Path path = new Path();

    public WarningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WarningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarningTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTextSize(sp12TextSize);
        int warningTextWidth = (int) textPaint.measureText(warningText);
        int left = (int) (getWidth() / 2 - warningTextWidth / 2f);

        textPaint.setTextSize(sp13TextSize);
        measureText(exclamationMarkText);

        int bottom = getHeight() - dp6;
        // The side length is the height of "!" at 13sp, read from textBounds after measureText,
        // plus dp4.
        int lengthOfTriangleSide = textBounds.height() + dp4;

        int x1, y1, x2, y2, x3, y3;

        x1 = left;
        y1 = bottom;

        x2 = left + lengthOfTriangleSide;
        y2 = bottom;

        x3 = left + lengthOfTriangleSide / 2;
        // The apex sits above the midpoint of the base. For example, left = 20, side = 16 and
        // bottom = 44 give (20,44), (36,44) and (28,28).
        y3 = bottom - lengthOfTriangleSide;

        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x1, y1);
        path.close();

        bitmapPaint.setColor(COLOR_MATCH_STATUS);
        canvas.drawPath(path, bitmapPaint);

        textPaint.setColor(Color.BLACK);
        // This is measured while the size is still 13sp, so it matches the glyph that is drawn.
        int widthExM = (int) textPaint.measureText(exclamationMarkText);

        canvas.drawText(exclamationMarkText, left + (int) (lengthOfTriangleSide / 2 - widthExM / 2f), bottom - dp1, textPaint);

        // Restores 12sp, because the label's start position was computed at that size.
        textPaint.setTextSize(sp12TextSize);
        textPaint.setColor(COLOR_WHITE_TEXT);
        drawCenterText(warningText, x2 + dp2, getHeight(), canvas);
    }
}

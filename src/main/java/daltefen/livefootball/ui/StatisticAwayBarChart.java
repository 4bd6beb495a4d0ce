/*
 * Draws a bar that fills from the left edge. The coloured part covers the first
 * getWidthBaseOnPercentage pixels, and the rest of the width is painted in defaultBackGround.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class StatisticAwayBarChart extends StatisticAbstractBarChartView {

    public StatisticAwayBarChart(Context context) {
        super(context);
    }

    public StatisticAwayBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatisticAwayBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidthBaseOnPercentage();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // For a width of 200 at 30 percent, the colour covers 0 to 60 and the background covers 60
        // to 200.
        canvas.drawRect(0, 0, width, getMeasuredHeight(), paint);

        paint.setColor(defaultBackGround);
        canvas.drawRect(width, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}

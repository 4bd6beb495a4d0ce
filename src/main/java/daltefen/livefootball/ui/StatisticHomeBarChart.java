/*
 * Mirror of the away bar. The coloured part is anchored to the right edge and grows to the left,
 * and the space to its left is painted in defaultBackGround.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class StatisticHomeBarChart extends StatisticAbstractBarChartView {

    public StatisticHomeBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatisticHomeBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticHomeBarChart(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidthBaseOnPercentage();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // For a width of 200 at 30 percent the computed width is 60, so the colour covers 140 to
        // 200 and the background covers 0 to 140.
        canvas.drawRect(getWidth() - width, 0, getWidth(), getMeasuredHeight(), paint);

        paint.setColor(defaultBackGround);
        canvas.drawRect(0, 0, getWidth() - width, getMeasuredHeight(), paint);
    }
}

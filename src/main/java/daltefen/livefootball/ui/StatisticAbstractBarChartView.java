/*
 * Shared base for the statistic bar views. It holds a fill colour and a percentage, and turns the
 * percentage into a pixel width. createBarChartBackground stores both values and invalidates the
 * view. Each subclass then reads color, defaultBackGround and getWidthBaseOnPercentage in its
 * onDraw to split the view into a coloured part and a background part.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import daltefen.livefootball.R;

public class StatisticAbstractBarChartView extends View {
    protected final Paint paint = new Paint();
    /**
     * Colour for the part of the bar that the percentage does not cover. Each constructor reads it
     * from resources.
     */
    protected final int defaultBackGround;
    int percentOfWidthBackground = 0;
    int color = 0;

    public StatisticAbstractBarChartView(Context context) {
        super(context);
        defaultBackGround = ContextCompat.getColor(context, R.color.background_match_details_header);
    }

    public StatisticAbstractBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultBackGround = ContextCompat.getColor(context, R.color.background_match_details_header);
    }

    public StatisticAbstractBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBackGround = ContextCompat.getColor(context, R.color.background_match_details_header);
    }

    public void createBarChartBackground(int percentageOfBackground, int color) {
        this.percentOfWidthBackground = percentageOfBackground;
        this.color = color;
        invalidate();
    }

    /**
     * Multiplies the width by the percentage, divides by 100.0 and truncates to int. For example,
     * a width of 301 at 33 gives 99.33, which becomes 99. The percentage is not clamped to the
     * range 0 to 100.
     */
    final public int getWidthBaseOnPercentage() {
        return (int) (getWidth() * percentOfWidthBackground / 100.0D);
    }
}

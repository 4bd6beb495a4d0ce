/*
 * Draws one legend entry: a dp15 square in the given colour, placed 7dp from the left and centred
 * vertically, then the description after a 7dp gap. setLegend only stores colour and text; onDraw
 * reads them, so a redraw must follow for a change to show. A description that does not fit on one
 * line is wrapped instead of centred.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

public class LeagueTablePhasesLegendView extends BaseView {

    protected int dp7;
    private String description;
    private int legendColor;

    private Rect legendBackground;

    public LeagueTablePhasesLegendView(Context context) {
        super(context);
        init();
    }

    public LeagueTablePhasesLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeagueTablePhasesLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        dp7 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getResources().getDisplayMetrics()));

        legendBackground = new Rect();
    }

    /**
     * Stores the values only; it neither invalidates nor requests layout.
     */
    public void setLegend(int legendColor, String description) {
        this.legendColor = legendColor;
        this.description = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bitmapPaint.setColor(legendColor);

        // Centres the square vertically, e.g. a 100 px height and dp15 of 30 px give top 35 and a
        // square spanning 35 to 65.
        int top = (int) (getHeight() / 2 - (dp15 / 2f));
        legendBackground.set(dp7, top, dp7 + dp15, top + dp15);
        canvas.drawRect(legendBackground, bitmapPaint);

        if (!TextUtils.isEmpty(description)) {

            textPaint.setColor(COLOR_WHITE_TEXT);
            textPaint.setTextSize(sp12TextSize);
            measureText(description);

            // Text too wide for the space after the square wraps over several lines with StaticLayout,
            // starting 2dp from the top, instead of being centred on one line.
            if (textBounds.width() > getWidth() - (dp7 + dp15 + dp7)) {
                int textLeftMargin = dp7 + dp15 + dp7;
                StaticLayout staticLayout = new StaticLayout(description, textPaint, getWidth() - textLeftMargin, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                canvas.save();
                canvas.translate(textLeftMargin, dp2);
                staticLayout.draw(canvas);
                canvas.restore();

            } else {
                // Starts the text after the left margin, the square and a second 7dp gap.
                drawCenterText(description, dp7 + dp15 + dp7, getHeight(), canvas);
            }
        }
    }
}

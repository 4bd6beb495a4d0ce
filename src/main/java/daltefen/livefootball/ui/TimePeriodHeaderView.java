/*
 * Draws a header row for a time period: its name 25 dp from the left and, when the period has a
 * score, the home score, a dash and the away score around centre positions taken from the base
 * view. Text drawn in the same pass is collected and joined with commas into the content
 * description. setTimePeriod stores the period and requests a redraw.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.TimePeriod;

import java.util.ArrayList;
import java.util.List;

public class TimePeriodHeaderView extends ScoreCenterView {
    private TimePeriod timePeriod;

    private final int WHITE_COLOR = ContextCompat.getColor(getContext(), R.color.color_white);

    private int xPositionTimePeriodName = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

    private Rect textBounds = new Rect();
    private TextPaint textPaint = new TextPaint();
    private List<String> contentDesc;

    public TimePeriodHeaderView(Context context) {
        super(context);
        // Only this constructor makes the view clickable.
        setClickable(true);
        contentDesc = new ArrayList<>();
        initPaint();
    }

    public TimePeriodHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentDesc = new ArrayList<>();
        initPaint();
    }

    public TimePeriodHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentDesc = new ArrayList<>();
        initPaint();
    }

    public void setTimePeriod(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt every frame; with no period nothing is drawn and the description is left
        // unchanged.
        contentDesc.clear();

        int xCenterScorePosition = getXCenterScorePosition();
        int xLeftScorePosition = getXLeftScorePosition(xCenterScorePosition);
        int xRightScorePosition = getXRightScorePosition(xCenterScorePosition);

        if (timePeriod != null) {
            contentDesc.add(timePeriod.timePeriodName);
            drawText(canvas, timePeriod.timePeriodName, xPositionTimePeriodName);

            if (timePeriod.hasScore()) {
                contentDesc.add(timePeriod.getHomeScore() + ":" + timePeriod.getAwayScore());

                // Dash centred on the centre x, home score right-aligned to the left x and away
                // score left-aligned to the right x, so both hug the dash; ending on LEFT means
                // the name is drawn left-aligned on the next frame.
                textPaint.setTextAlign(Paint.Align.CENTER);
                drawText(canvas, "-", xCenterScorePosition);

                textPaint.setTextAlign(Paint.Align.RIGHT);
                drawText(canvas, timePeriod.getHomeScore(), xLeftScorePosition);

                textPaint.setTextAlign(Paint.Align.LEFT);
                drawText(canvas, timePeriod.getAwayScore(), xRightScorePosition);
            }

            setContentDescription(TextUtils.join(",", contentDesc));
        }
    }

    private void initPaint() {
        textPaint.setAntiAlias(true);
        // setFlags replaces the whole flag set with anti-aliasing only.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(sp12TextSize);
        textPaint.setColor(WHITE_COLOR);
    }

    private void drawText(Canvas canvas, String text, int xCenterScorePosition) {
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int yCenterPosition = getHeight() / 2;
        // Centres text vertically without depending on the string: ascent is negative, so with
        // ascent -12 and descent 4 the baseline is height/2 + 4, shared by every part.
        int textY = (int) (yCenterPosition - ((textPaint.descent() + textPaint.ascent()) / 2));

        canvas.drawText(text, xCenterScorePosition, textY, textPaint);
    }
}

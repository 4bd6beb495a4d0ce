/*
 * Draws a two-line day tab: a short day label in orange with the day number beneath it, both
 * centred horizontally. setDay stores the strings and the today flag, then asks for a redraw.
 * onDraw picks one text size by measuring a fixed reference label against the view width and uses
 * it for both lines. Today's tab is drawn bold, with its number in the today colour.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;

public class TwoLineCenterTabView extends BaseView {
    int colorOrange = ContextCompat.getColor(getContext(), R.color.orange_text);
    int todayColor = ContextCompat.getColor(getContext(), R.color.color_white);
    int heightDay = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
    int additionalPaddingNumberText = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
    int sp11TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
    int sp10TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    /**
     * Ordered largest first, so the first size that fits in onDraw is the largest one that fits.
     */
    int[] textSizes = new int[]{sp12TextSize, sp11TextSize, sp10TextSize};

    String dayText, dayNumber;
    boolean isToday;

    /**
     * Only this label is measured, not the real day text, so every tab of the same width gets the
     * same size.
     */
    static final String referenceDay = "Wed";

    public TwoLineCenterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TwoLineCenterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLineCenterTabView(Context context) {
        super(context);
    }

    public void setDay(String dayText, String dayNumber, boolean isToday) {
        this.dayText = dayText;
        this.dayNumber = dayNumber;
        this.isToday = isToday;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // TextUtils.isEmpty is also true for null, so nothing is drawn until setDay has supplied
        // both strings.
        if (TextUtils.isEmpty(dayText) || TextUtils.isEmpty(dayNumber)) {
            return;
        }

        int w = getWidth();

        if (isToday) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }

        textPaint.setColor(colorOrange);

        textPaint.setTextSize(sp12TextSize);

        // pick the largest text size at which the reference day fits the width
        for (int i = 0; i < textSizes.length; i++) {
            textPaint.setTextSize(textSizes[i]);
            textBounds.setEmpty();
            textPaint.getTextBounds(referenceDay, 0, referenceDay.length(), textBounds);

            // If no size fits, the loop ends with the last size, 10sp, still set.
            if (textBounds.width() <= w) {
                break;
            }
        }

        int widthDay = (int) textPaint.measureText(dayText);
        // For example, w = 100 and widthDay = 30 give x = 50 - 15 = 35; w / 2 is integer division,
        // so w = 101 also gives 50.
        drawCenterText(dayText, (int) (w / 2 - widthDay / 2f), heightDay, canvas);

        if (isToday) {
            textPaint.setColor(todayColor);
        } else {
            textPaint.setColor(COLOR_WHITE_TEXT);
        }

        int widthNumber = (int) textPaint.measureText(dayNumber);
        // The number reuses the size chosen for the day label, and its y argument is the view
        // height plus 18dp.
        drawCenterText(dayNumber, (int) (w / 2 - widthNumber / 2f), getHeight() + additionalPaddingNumberText, canvas);
    }

}

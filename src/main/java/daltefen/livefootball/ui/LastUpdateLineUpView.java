/*
 * Draws a rounded banner with a grey circle holding an "i" and a line of text built from an
 * optional confirmation phrase and an optional last-update time. The setters only store values;
 * onDraw builds the text through getFinalText, measures it, and either draws it on one vertically
 * centred line or wraps it with a StaticLayout when it is wider than the space right of the icon.
 * The same text becomes the content description on every draw.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.utils.Typefaces;

public class LastUpdateLineUpView extends View {
    private final Typeface FONT = Typefaces.get(getContext(), CustomFontTextView.font);
    private final int BACK_GROUND_COLOR = ContextCompat.getColor(getContext(), R.color.background_match_details_header);
    private final int WHITE_TEXT_COLOR = ContextCompat.getColor(getContext(), R.color.white_text);

    /**
     * The "i" size is in sp and so follows the font-size setting; the main 11dp size follows
     * density only.
     */
    private final int textSize10sp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics());
    private final int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, getResources().getDisplayMetrics());
    private final int xIconPosition = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, getResources().getDisplayMetrics());
    private final int radiusIcon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
    private final int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
    /**
     * Text starts past the circle and a gap; at density 2.0 that is 60 + 16 + 20 = 96px.
     */
    private final int xTextPosition = xIconPosition + radiusIcon + dp10;

    private final String lastUpdateTimeTextStartText = getResources().getString(R.string.lineup_last_update);

    private final String lineUpsAreConfirmedText = getResources().getString(R.string.lineup_confirmed);
    private String lastUpdateTimeText;
    private boolean isLineUpsConfirmed;
    private String finalText;

    Paint paint = new Paint();
    RectF rounded = new RectF();
    Rect textBounds = new Rect();
    TextPaint textPaint = new TextPaint();

    public LastUpdateLineUpView(Context context) {
        super(context);
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
        initPaint();
    }

    public LastUpdateLineUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        initPaint();
    }

    public LastUpdateLineUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initPaint();
    }

    /**
     * Read on the next onDraw; storing it does not request a redraw.
     */
    public void setLastUpdateTimeText(String lastUpdateTimeText) {
        this.lastUpdateTimeText = lastUpdateTimeText;
    }

    public void setIsLineUpsConfirmed(boolean isLineUpsConfirmed) {
        this.isLineUpsConfirmed = isLineUpsConfirmed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        finalText = getFinalText();
        rounded.setEmpty();
        // Insets the background by 10px left and right and 5px top and bottom, in raw pixels.
        rounded.set(10f, 5f, getWidth() - 10, getHeight() - 5);

        paint.setColor(BACK_GROUND_COLOR);
        canvas.drawRoundRect(rounded, 5f, 5f, paint);

        paint.setColor(Color.GRAY);
        // E.g. height 60 gives a circle centre at 32.
        int yIconPosition = (getHeight() + 5) / 2;
        canvas.drawCircle(xIconPosition, yIconPosition, radiusIcon, paint);

        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize10sp);

        // The "i" is nudged left by radius / 8 with integer division, e.g. 2px for a 16px radius;
        // passing height + 5 makes drawText centre it on the circle's y.
        drawText(canvas, "i", xIconPosition - radiusIcon / 4 / 2, getHeight() + 5);

        textPaint.setTypeface(FONT);
        textPaint.setColor(WHITE_TEXT_COLOR);
        textPaint.setTextSize(textSize);

        // Wraps only when the measured text is wider than the room between xTextPosition and a
        // 10dp right gap.
        if (isTextLongerThanLayout(canvas)) {
            // Line spacing multiplier 1 plus 1px extra, with font padding included.
            StaticLayout staticLayout = new StaticLayout(finalText, textPaint, getWidth() - xTextPosition - dp10, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
            canvas.save();
            // Puts the layout's top-left at xTextPosition, 5px down; save and restore undo the
            // shift.
            canvas.translate(xTextPosition, 5f);
            staticLayout.draw(canvas);
            canvas.restore();
        } else
            drawText(canvas, finalText, xTextPosition, getHeight() + 5);

        setContentDescription(finalText);
    }

    private boolean isTextLongerThanLayout(Canvas canvas) {
        textBounds.setEmpty();
        textPaint.getTextBounds(finalText, 0, finalText.length(), textBounds);
        // E.g. a 720px canvas with a 96px start and 20px gap wraps text wider than 604px.
        return (canvas.getWidth() - xTextPosition - dp10) < textBounds.width();
    }

    private String getFinalText() {
        // E.g. confirmed with time "12:30" gives the confirmed text, the prefix and "12:30";
        // confirmed with no time leaves a trailing space; neither gives an empty string, which
        // measures 0 wide and draws nothing.
        String fullDateText = "";

        if (lastUpdateTimeText != null && lastUpdateTimeText.length() > 0)
            fullDateText = lastUpdateTimeTextStartText + " " + lastUpdateTimeText;

        if (isLineUpsConfirmed)
            fullDateText = lineUpsAreConfirmedText + " " + fullDateText;

        return fullDateText;
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(5);
    }

    private void drawText(Canvas canvas, String text, int position, int viewHeight) {
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Baseline is half the given height minus the mean of descent and ascent; e.g. height 65,
        // ascent -20, descent 5 give 32 + 7.5 = 39.5, drawn at 39.
        final float y = ((viewHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)) ;
        canvas.drawText(text, position, (int) y, textPaint);
    }

}

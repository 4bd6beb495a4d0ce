/*
 * Draws a custom View's content straight onto a Canvas and gives subclasses shared pixel sizes,
 * two anti-aliased paints and text helpers. Each dimension and colour field is resolved from the
 * view's resources when an instance is created, before the constructor body calls init() to
 * configure the paints. The drawing helpers share one TextPaint and one Rect, so a subclass sets
 * size, colour and alignment before each call and reads textBounds right after a measurement.
 * getShortCutPlayerName shortens a name step by step through a TextCuter until it fits a pixel
 * width, and falls back to an ellipsized form when it does not.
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
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.utils.TextCuter;
import daltefen.livefootball.utils.Typefaces;

public class BaseView extends View {

  /**
   * Dimension fields convert density-independent units to whole pixels by truncation, e.g. at
   * density 1.5 dp1 becomes 1 and dp25 becomes 37 (37.5 cut down); they are set after the View
   * constructor runs, so getResources() is already usable.
   */
  protected int dp1 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()
  );

  protected int dp2 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()
  );

  protected int dp4 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
  );

  protected int dp6 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()
  );

  protected int dp8 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()
  );

  protected int dp10 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()
  );

  protected int dp15 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()
  );

  protected int dp16 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()
  );

  protected int dp25 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()
  );

  protected int dp45 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()
  );

  protected int dp40 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()
  );

  protected int dp64 = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics()
  );

  /**
   * SP units also follow the user's font scale, so these sizes can differ from the dp values of
   * the same number.
   */
  protected int sp12TextSize = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()
  );

  protected int sp13TextSize = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()
  );

  protected final int COLOR_WHITE_TEXT = ContextCompat.getColor(getContext(), R.color.white_text);
  protected final int COLOR_MATCH_STATUS = ContextCompat.getColor(getContext(), R.color.match_status);

  /**
   * Shared, mutable drawing state: every helper below writes textBounds, so a value read from it
   * belongs to the most recent measurement only.
   */
  protected TextPaint textPaint = new TextPaint();
  protected Paint bitmapPaint = new Paint();
  protected Rect textBounds = new Rect();

  /**
   * Created on first use in getShortCutPlayerName and reused by later calls.
   */
  private TextCuter cuter;


  public BaseView(Context context) {
    super(context);
    init();
  }

  public BaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Clears the will-not-draw flag so onDraw runs for this view and its subclasses.
    setWillNotDraw(false);

    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    textPaint.setAntiAlias(true);
    // Canvas text uses the same font key as CustomFontTextView, so it matches that view's text.
    textPaint.setTypeface(Typefaces.get(getContext(), CustomFontTextView.font));

    bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    bitmapPaint.setAntiAlias(true);
    // Bitmap filtering smooths bitmaps drawn scaled.
    bitmapPaint.setFilterBitmap(true);
  }

  /**
   * Draws the text vertically centered in the given height; also leaves the text's bounds in {@link #textBounds}.
   */
  protected final void drawCenterText(String text, int xPositionOnCenterHeight, int height, Canvas canvas) {
    textBounds.setEmpty();
    textPaint.getTextBounds(text, 0, text.length(), textBounds);
    // Baseline that centres the glyphs: ascent is negative, e.g. height 40, ascent -12, descent 4
    // gives 20 - (-8 / 2) = 24; the x position is read according to the paint's current alignment.
    int y = (int) ((height / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
    canvas.drawText(text, xPositionOnCenterHeight, y, textPaint);
  }

  protected final String ellipsizeTextEnd(String text, int width) {
    // Width is in pixels and measured with textPaint's current size and typeface; text that
    // already fits is returned unshortened.
    return (String) TextUtils.ellipsize(text, textPaint, width, TextUtils.TruncateAt.END);
  }

  /**
   * Fills textBounds only; callers read textBounds.width() or height() right after.
   */
  protected final void measureText(String text) {
    textBounds.setEmpty();
    textPaint.getTextBounds(text, 0, text.length(), textBounds);
  }

  /**
   * Returns a form of lastName narrower than availableSpace pixels, or an empty string if anything
   * in the process throws.
   */
  protected String getShortCutPlayerName(String lastName, int availableSpace) {
    try {
      if (cuter == null) {
        cuter = new TextCuter();
      }
      cuter.initializeText(lastName);

      textBounds.setEmpty();
      textPaint.getTextBounds(lastName, 0, lastName.length(), textBounds);
      int textLength = textBounds.width();

      String name = lastName;
      // Starting at -1 makes the first width differ from beforeSize, so the loop always tries at
      // least one cut when the name is too wide.
      int beforeSize = -1;
      // keep cutting while the name is too wide and the last cut still changed its width
      while (textLength >= availableSpace && textLength != beforeSize) {

        cuter.cut();

        textBounds.setEmpty();
        name = cuter.getCutName();
        textPaint.getTextBounds(name, 0, name.length(), textBounds);
        // Stops when a cut no longer changes the width, e.g. widths 120, 90, 90 end the loop after
        // the second cut, so a cuter that cannot shorten further cannot loop forever.
        beforeSize = textLength;
        textLength = textBounds.width();
      }
      // Uses the strict test of isNameFit, so a name exactly as wide as the space still goes to
      // the fallback.
      if (isNameFit(name, availableSpace)) {
        return name;
      } else {
        return cutLastName(cuter, availableSpace);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

  }

  /**
   * True only when the measured width is strictly below maxSize; overwrites textBounds as a side
   * effect.
   */
  private boolean isNameFit(String name, int maxSize) {
    textBounds.setEmpty();
    textPaint.getTextBounds(name, 0, name.length(), textBounds);
    int textLength = textBounds.width();
    return textLength < maxSize;
  }

  private String cutLastName(TextCuter cuter, int maxSize) {
    // Fallback: ellipsizes the cuter's last-name candidate to maxSize and returns that candidate
    // unshortened if ellipsizing throws.
    String lastName = cuter.tryToFindLastName();
    try {
      return TextUtils.ellipsize(lastName, textPaint, maxSize, TextUtils.TruncateAt.END).toString();
    } catch (Exception e) {
      return lastName;
    }
  }
}

/*
 * Draws two rows of a cricket inning summary on a Canvas from a DetailInning passed to setInning,
 * and draws nothing of its own while no inning is set. Both rows are laid out right to left: each
 * value is drawn right-aligned, then its measured width and a gap are subtracted from the x
 * position before the label or next item is drawn. The top row shows run rate, overs and score
 * with wickets beside a left "TOTAL" label, and the bottom row shows the single extras beside a
 * left "EXTRAS" label. A value of -1 marks a missing total figure, and its item is skipped.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.DetailInning;

public class CricketAdditionalInningPropertiesView extends BaseView {

  private final int COLOR_ORANGE = ContextCompat.getColor(getContext(), R.color.orange_text);

  private DetailInning inning;

  public void setInning(DetailInning inning) {
    this.inning = inning;
  }

  public CricketAdditionalInningPropertiesView(Context context) {
    super(context);
  }

  public CricketAdditionalInningPropertiesView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public CricketAdditionalInningPropertiesView(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (inning != null) {

      textPaint.setTextSize(sp12TextSize);
      textPaint.setTextAlign(Paint.Align.RIGHT);
      textPaint.setColor(Color.WHITE);

      // Right edge where both rows start, dp8 in from the view's right side.
      int width4 = getWidth() - dp8;

      // drawCenterText centres on half of the height it receives, e.g. a view 80 px high with dp4
      // = 4 gives height 44 and height2 120, so the rows centre near y 22 and y 60.
      final int height = getHeight() / 2 + dp4;
      final int height2 = getHeight() + height - dp4;

      drawTotal(canvas, width4, height);

      // drawTotal has just left the alignment at LEFT, so this label starts at dp4 from the left
      // edge.
      drawCenterText("EXTRAS", dp4, height2, canvas);

      // Draw main properties of extras
      textPaint.setTextAlign(Paint.Align.RIGHT);
      int width3 = getWidth() - dp8;
      // Each call returns the x where the next item ends, so on screen the row reads from left as
      // EXT, B, LB, NB, WD, P.
      width3 = drawExtraProperty(String.valueOf(inning.getPenalties()), "P:", width3, height2, canvas);
      width3 = drawExtraProperty(String.valueOf(inning.getWides()), "WD:", width3, height2, canvas);
      width3 = drawExtraProperty(String.valueOf(inning.getNoBalls()), "NB:", width3, height2, canvas);
      width3 = drawExtraProperty(String.valueOf(inning.getLegByes()), "LB:", width3, height2, canvas);
      width3 = drawExtraProperty(String.valueOf(inning.getByes()), "B:", width3, height2, canvas);
      drawExtraProperty(String.valueOf(inning.getExtras()), "EXT:", width3, height2, canvas);
    }
  }

  /**
   * Draws an orange value and a white label right-aligned at width3 and returns the new right
   * edge, e.g. from 300 with value width 7, dp2 = 2, label width 20 and dp6 = 6 it returns 300 - 7
   * - 2 - 20 - 6 = 265.
   */
  private int drawExtraProperty(String extraPropertyValue, String extraPropertyName, int width3, int height2, Canvas canvas) {
    textPaint.setColor(COLOR_ORANGE);
    drawCenterText(extraPropertyValue, width3, height2, canvas);
    measureText(extraPropertyValue);
    width3 -= textBounds.width();
    width3 -= dp2;
    textPaint.setColor(Color.WHITE);
    drawCenterText(extraPropertyName, width3, height2, canvas);
    measureText(extraPropertyName);
    width3 -= textBounds.width();
    width3 -= dp6;
    return width3;
  }

  /**
   * Lays out the top row from startX leftward; the run rate is drawn in whatever colour the paint
   * holds on entry, which onDraw sets to white.
   */
  private void drawTotal(Canvas canvas, int startX, int height) {
    int width2 = 0;
    int width4 = startX;

    // Draw run rate if available
    double value = inning.getRunRate();
    // Run rate and overs are doubles compared with -1, the marker for a missing figure.
    if (value != -1) {
      String value2 = String.valueOf(value);
      measureText(value2);
      drawCenterText(value2, width4, height, canvas);
      width2 = textBounds.width();
      width4 = width4 - width2 - dp4;
      drawCenterText("RR:", width4, height, canvas);
      measureText("RR:");
      width4 = width4 - textBounds.width();
    }

    // Draw overs if available
    value = inning.getOvers();
    if (value != -1) {
      // A dp25 gap separates the overs group from the run rate; the bracketed overs are drawn
      // right to left, closing bracket first.
      width4 = width4 - dp25;
      textPaint.setColor(Color.WHITE);
      drawCenterText(")", width4, height, canvas);
      measureText(")");
      width2 = textBounds.width();
      width4 = width4 - width2;

      textPaint.setColor(COLOR_ORANGE);
      String value3 = String.valueOf(value);
      drawCenterText(value3, width4, height, canvas);
      measureText(value3);
      width4 = width4 - textBounds.width();

      textPaint.setColor(Color.WHITE);
      drawCenterText("(", width4, height, canvas);
      measureText("(");
      width4 = width4 - textBounds.width();
    }

    int points = inning.getPoints();
    int wickets = inning.getWickets();

    // Score is shown only when points and wickets are both present, as "points/wickets", e.g. 245
    // and 7 give "245/7".
    if (points != -1 && wickets != -1) {
      String inningPointAndWickets = points + "/" + wickets;
      width4 = width4 - dp25;
      textPaint.setColor(COLOR_ORANGE);
      drawCenterText(inningPointAndWickets, width4, height, canvas);
      measureText(inningPointAndWickets);
      width4 = width4 - textBounds.width();
      width4 = width4 - dp4;
      textPaint.setColor(Color.WHITE);
      drawCenterText("TOT:", width4, height, canvas);
    }

    // Leaves the paint left-aligned and white, which the "EXTRAS" label in onDraw relies on.
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setColor(Color.WHITE);
    drawCenterText("TOTAL", dp4, height, canvas);
  }


}

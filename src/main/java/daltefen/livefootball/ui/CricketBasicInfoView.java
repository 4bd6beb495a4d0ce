/*
 * Draws a cricket match summary on a Canvas: an in-progress bar on the left edge, a top line with
 * the match type and a date range, a status line, one row per team with an optional bat or ball
 * icon, innings scores and an ellipsized name, and a bottom description line. The score block sits
 * in a column whose width is fixed once at construction from sample texts, and onDraw anchors it
 * to the arrow position from AbstractMatchView when the view is in a list of matches, or to the
 * view's right edge otherwise. Each team's scores are drawn before its name, because whether a
 * score was drawn decides how wide the name may be. All steps share BaseView's textPaint and set
 * their own size, colour and alignment.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicScore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CricketBasicInfoView extends AbstractMatchView {

  /**
   * Text size for team names; scores use sp13TextSize and header lines sp12TextSize.
   */
  protected int sp14TextSize = (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

  private final int colorWhite = ContextCompat.getColor(getContext(), R.color.color_white);
  private final int colorWhiteText = ContextCompat.getColor(getContext(), R.color.white_text);
  private final int colorOrange = ContextCompat.getColor(getContext(), R.color.orange_text);
  private final int colorInProgress = ContextCompat.getColor(getContext(), R.color.in_progress);

  private final Drawable batImage =
      ContextCompat.getDrawable(getContext(), R.drawable.ic_cricket_batt);
  private final Drawable bowlImage =
      ContextCompat.getDrawable(getContext(), R.drawable.ic_cricket_ball);

  private final String inProgressText = getResources().getString(R.string.cricket_in_progress_text);
  private final String notStartedText = getResources().getString(R.string.cricket_not_started_text);

  /**
   * These three sizes feed the fixed score column width, so they must stay declared above
   * maxWidthRightScoreContent.
   */
  private final int widthIcon = dp16;
  private final int paddingBetweenInnings = dp4;
  private final int rightPadding = dp10;

  private CricketBasicMatch cricketBasicMatch;
  /**
   * Formats overs with at most one decimal, e.g. 19.45 becomes "19.4" or "19.5" by rounding and
   * 20.0 becomes "20"; initDecimalFormatter sets its separator.
   */
  private DecimalFormat format = new DecimalFormat("#.#");

  /**
   * True anchors the layout to the arrow position and reserves room for the star; false anchors it
   * to the view's right edge.
   */
  private boolean isViewInListOfMatches = true;
  private String rightDateTime;

  // save width of scores
  private final int maxInningWidth = getMaxWidthOfFirstInning();
  private final int maxWidthRightScoreContent = getWidthRightScoreContent();

  /**
   * Layout values recomputed at the start of each onDraw; only xTeam has a fixed start, the dp8
   * left margin for names and text lines.
   */
  int teamPadding;
  int availableTeamWidth;
  int xIcon, xTeam = dp8;
  int colorTeamName;

  public CricketBasicInfoView(Context context) {
    super(context);

    initDecimalFormatter();
  }

  public CricketBasicInfoView(Context context, AttributeSet attr) {
    super(context, attr);

    initDecimalFormatter();
  }

  public CricketBasicInfoView(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);

    initDecimalFormatter();
  }

  public void setIsViewInListOfMatches(boolean isViewInListOfMatches) {
    this.isViewInListOfMatches = isViewInListOfMatches;
  }

  /**
   * Caches the date range for the top line and hands the match to setMatch; a null argument throws
   * on getDateTimeRange.
   */
  public void setCricketBasicMatch(CricketBasicMatch cricketBasicMatch) {
    this.cricketBasicMatch = cricketBasicMatch;
    rightDateTime = cricketBasicMatch.getDateTimeRange();
    setMatch(cricketBasicMatch);
  }

  /**
   * Total width of icon, both innings columns and paddings, e.g. 16 + 45 + 70 + 4 + 10 = 145 px
   * with sample widths 45 and 70 at density 1.
   */
  private int getWidthRightScoreContent() {
    return widthIcon + maxInningWidth + getMaxWidthSecondInning()
        + paddingBetweenInnings + rightPadding;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    if (isViewInListOfMatches) {
      // The icon column starts this far left of the arrow, e.g. arrow at 300 and a 145 px block
      // put it at 155.
      xIcon = getXArrow() - maxWidthRightScoreContent;
      teamPadding = dp10 + dp16;
    } else {
      xIcon = getWidth() - maxWidthRightScoreContent;
      teamPadding = dp4;
    }

    colorTeamName = colorWhite;
    textPaint.setColor(colorWhiteText);

    if (cricketBasicMatch != null) {

      if (isViewInListOfMatches) {
        // draw star icon
        drawStar(canvas);
        // In list mode names use the white text colour instead of plain white.
        colorTeamName = colorWhiteText;
      }

      // draw line at left to notify status of the match is progress or not
      if (cricketBasicMatch.isProgress()) {
        textPaint.setColor(colorInProgress);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(dp4);
        canvas.drawLine(0, 0, 0, getHeight(), textPaint);
      }

      // Restores colour and a thin stroke after the status bar so later text is not drawn in the
      // in-progress colour.
      textPaint.setColor(colorWhiteText);
      textPaint.setStrokeWidth(dp1);

      // Names may reach up to the icon column minus padding unless widened below when no score is
      // shown.
      availableTeamWidth = xIcon - teamPadding;

      String homeParticipant = cricketBasicMatch.getHomeParticipant().toString();
      String awayParticipant = cricketBasicMatch.getAwayParticipant().toString();

      // Both team names are needed; otherwise only the star and status bar are drawn.
      if (!TextUtils.isEmpty(homeParticipant) && !TextUtils.isEmpty(awayParticipant)) {
        int homeY = getHeight() / 2 + dp6;
        // The sample word's bounds set the row gap and are read again by drawSecondTopText, so
        // nothing may measure text between here and that call.
        measureText("England");
        int awayY = homeY + textBounds.height() + dp6;


        // draw bat/bowl images
        if (cricketBasicMatch.isHomeOrAwayTeamBat()) {
          // Icons are dp16 high and end dp6 / 2 below each baseline, e.g. homeY 56 with dp16 = 16
          // and dp6 = 6 gives top 43 and bottom 59.
          int top1 = homeY - dp16 + dp6 / 2;
          int bottom1 = homeY + dp6 / 2;
          int top2 = awayY - dp16 + dp6 / 2;
          int bottom2 = awayY + dp6 / 2;

          if (cricketBasicMatch.isHomeTeamBat()) {
            drawImages(batImage, bowlImage, canvas, top1, bottom1, top2, bottom2, xIcon);
          } else {
            drawImages(bowlImage, batImage, canvas, top1, bottom1, top2, bottom2, xIcon);
          }
        }

        // The status line is drawn first and returns its baseline, which drawTopFirstText uses to
        // place the top line above it.
        drawTopFirstText(canvas, drawSecondTopText(canvas, homeY));
        drawBottomText(canvas, getXArrow() - teamPadding);

        // Scores start just right of the dp16 icon column plus a dp2 gap.
        int xScore = xIcon + dp16 + dp2;
        // The home row shows home scores, with away scores passed as the other team for the overs
        // check; the casts throw if the scores are another type.
        CricketBasicScore userTeamScore = (CricketBasicScore)cricketBasicMatch.getHomeScore();
        CricketBasicScore anotherTeamScore = (CricketBasicScore)cricketBasicMatch.getAwayScore();
        boolean isShowUserTeamScore = drawScores(canvas, xScore, homeY, userTeamScore, anotherTeamScore);

        // draw first team
        textPaint.setTextSize(sp14TextSize);

        // With no batting team and no score in this row, the name may extend to the arrow column.
        if (!cricketBasicMatch.isHomeOrAwayTeamBat() && !isShowUserTeamScore) {
          availableTeamWidth = getXArrow() - teamPadding;
        }

        String homeEllipsized =
            (String) TextUtils.ellipsize(homeParticipant, textPaint, availableTeamWidth, TextUtils.TruncateAt.END);
        textPaint.setColor(colorTeamName);
        textPaint.setStrokeWidth(dp1);
        canvas.drawText(homeEllipsized, xTeam, homeY, textPaint);

        // draw second team
        userTeamScore = (CricketBasicScore)cricketBasicMatch.getAwayScore();
        anotherTeamScore = (CricketBasicScore)cricketBasicMatch.getHomeScore();
        isShowUserTeamScore = drawScores(canvas, xScore, awayY, userTeamScore, anotherTeamScore);
        textPaint.setTextSize(sp14TextSize);

        // Reset, because the home row may have widened the limit.
        availableTeamWidth = xIcon - teamPadding;
        if (!cricketBasicMatch.isHomeOrAwayTeamBat() && !isShowUserTeamScore) {
          availableTeamWidth = getXArrow() - teamPadding;
        }

        String awayEllipsized =
            (String) TextUtils.ellipsize(awayParticipant, textPaint, availableTeamWidth, TextUtils.TruncateAt.END);
        textPaint.setColor(colorTeamName);
        textPaint.setStrokeWidth(dp1);
        canvas.drawText(awayEllipsized, xTeam, awayY, textPaint);

        // draw arrow determine more detail
        boolean hasDetail = cricketBasicMatch.hasDetail();
        // The detail arrow appears only in list mode and only when the match has detail.
        if (hasDetail && isViewInListOfMatches) {
          drawArrow(canvas);
        }
      }
    }
  }

  private void drawImages(Drawable firstImage, Drawable secondImage, Canvas canvas, int top1,
                          int bottom1, int top2, int bottom2, int xIcon) {
    // Both icons share the same x and dp16 width; the first goes in the home row.
    firstImage.setBounds(xIcon, top1, dp16 + xIcon, bottom1);
    firstImage.draw(canvas);

    secondImage.setBounds(xIcon, top2, dp16 + xIcon, bottom2);
    secondImage.draw(canvas);
  }

  /**
   * @return true if user team score was showed, otherwise false
   */
  private boolean drawScores(Canvas canvas, int x, int y, CricketBasicScore userTeamScore, CricketBasicScore anotherTeamScore) {
    boolean isShowUserTeamScore = false;

    int bigInningPoint;
    int bigInningWickets;
    double bigInningOvers;

    int smallInningPoint;
    int smallInningWickets;
    double smallInningOvers;

    textPaint.setTextSize(sp13TextSize);

    // Inning index 0 is the first inning and 1 the second; -1 from these getters means the figure
    // is missing.
    bigInningPoint = userTeamScore.getPointsOfInning(0);
    bigInningWickets = userTeamScore.getWicketsOfInning(0);
    bigInningOvers = userTeamScore.getOversOfInning(0);
    smallInningPoint = userTeamScore.getPointsOfInning(1);
    smallInningWickets = userTeamScore.getWicketsOfInning(1);
    smallInningOvers = userTeamScore.getOversOfInning(1);

    boolean isInnings1Closed = userTeamScore.isClosedInning(0);

    // draw first inning
    if (bigInningPoint != -1 && smallInningPoint != -1) {
      isShowUserTeamScore = true;
      String firstScore = getFinalScoreString(bigInningPoint, bigInningWickets, isInnings1Closed);

      textPaint.setColor(colorOrange);
      canvas.drawText(firstScore, x, y, textPaint);

      // The second inning starts at a fixed offset so its column lines up across both team rows
      // whatever the first score's width.
      x = x + maxInningWidth + dp10;

      // draw second inning
      String score;
      // Wickets are shown only when known and nonzero, e.g. 150 with 0 wickets prints "150" and
      // with 3 prints "150/3".
      if (smallInningWickets != 0 && smallInningWickets != -1) {
        score = smallInningPoint + "/" + smallInningWickets;
      } else {
        score = String.valueOf(smallInningPoint);
      }
      canvas.drawText(score, x, y, textPaint);
    } else if (bigInningPoint != -1) {
      isShowUserTeamScore = true;
      // draw first inning
      String firstScore = getFinalScoreString(bigInningPoint, bigInningWickets, isInnings1Closed);

      textPaint.setColor(colorOrange);
      canvas.drawText(firstScore, x, y, textPaint);

      // Overs are shown in brackets only for a finished match where both first innings have overs
      // above zero and no second-inning data exists, e.g. " (19.4 Ovr)".
      if (bigInningOvers > 0
          && anotherTeamScore.getOversOfInning(0) > 0
          && anotherTeamScore.getPointsOfInning(1) == -1
          && smallInningWickets == -1
          && smallInningOvers == -1
          && anotherTeamScore.getWicketsOfInning(1) == -1
          && cricketBasicMatch.isFinished()) {
        // The paint is left-aligned here, so x moves right by each measured width; brackets are
        // white and overs orange.
        x = x + maxInningWidth + dp10;
        textPaint.setColor(colorWhite);
        canvas.drawText("(", x, y, textPaint);

        measureText("(");
        x = x + textBounds.width();

        textPaint.setColor(colorOrange);

        String overs = format.format(bigInningOvers) + " Ovr";
        canvas.drawText(overs, x, y, textPaint);

        measureText(overs);
        x = x + textBounds.width();

        textPaint.setColor(colorWhite);
        canvas.drawText(")", x, y, textPaint);
      }
    }
    return isShowUserTeamScore;
  }

  /**
   * Builds the first-inning score, appending "d" when closed, e.g. (245, 7, false) gives "245/7",
   * (245, 7, true) "245/7d" and (245, -1, true) "245d".
   */
  private String getFinalScoreString(int bigInningPoint, int bigInningWickets, boolean isInning1Closed) {
    return bigInningWickets != -1 ?
        bigInningPoint + "/" + bigInningWickets + (isInning1Closed ? "d" : "")
        :
        String.valueOf(bigInningPoint) + (isInning1Closed ? "d" : "");
  }

  private int drawSecondTopText(Canvas canvas, int y) {
    String middleText;
    // The not-started check below overrides this choice with the start time followed by the
    // not-started text.
    if (cricketBasicMatch.isProgress()) {
      middleText = inProgressText;
    } else {
      middleText = cricketBasicMatch.getLongVersionOfMatchStatusOrNull();
    }

    if (cricketBasicMatch.isNotStarted()) {
      middleText = cricketBasicMatch.getStartTime() + " - " + notStartedText;
    }

    // draw middle text: in progress text, match status or start time
    int newY = dp8;
    if (!TextUtils.isEmpty(middleText)) {

      textPaint.setTextSize(sp12TextSize);
      if (cricketBasicMatch.isProgress()) {
        textPaint.setColor(colorInProgress);
      } else {
        textPaint.setColor(colorWhite);
      }
      // Uses the sample word's bounds from onDraw, e.g. y 56, height 12 and dp6 = 6 give a
      // baseline of 38.
      newY = y - textBounds.height() - dp6;
      canvas.drawText(middleText, xTeam, newY, textPaint);
    }

    return newY;
  }

  private void drawTopFirstText(Canvas canvas, int newY) {
    String leftText = cricketBasicMatch.getDescriptionOfTypeOrEmpty()
        + " (" + cricketBasicMatch.getOrderOrPhaseOrEmpty() + ")";

    // The date range is right-aligned dp6 left of the arrow or of the right edge, dp15 above the
    // status line.
    textPaint.setTextAlign(Paint.Align.RIGHT);
    textPaint.setTextSize(sp12TextSize);
    textPaint.setColor(colorWhiteText);
    newY -= dp15;
    if (!TextUtils.isEmpty(rightDateTime)) {
      if (isViewInListOfMatches) {
        canvas.drawText(rightDateTime, getXArrow() - dp6, newY, textPaint);
      } else {
        canvas.drawText(rightDateTime, getWidth() - dp6, newY, textPaint);
      }
    }

    // Leaves the paint left-aligned, which the scores and team names drawn later rely on.
    textPaint.setTextAlign(Paint.Align.LEFT);
    if (!TextUtils.isEmpty(leftText)) {
      textPaint.setColor(colorWhiteText);
      canvas.drawText(leftText, xTeam, newY, textPaint);
    }
  }

  private void drawBottomText(Canvas canvas, int maxWidth) {
    // draw bottom text. It is description of the current status of the match
    String describeCurrentStatusOfMatchOrNull = cricketBasicMatch.getDescribeCurrentStatusOfMatchOrNull();
    if (!TextUtils.isEmpty(describeCurrentStatusOfMatchOrNull)) {
      textPaint.setTextAlign(Paint.Align.LEFT);
      // Baseline sits dp6 above the bottom edge, starting at the left team margin.
      int newY = getHeight() - dp6;
      textPaint.setColor(colorWhiteText);
      textPaint.setTextSize(sp12TextSize);
      // if width of text is larger than maxWidth allowed, then need to show ellipsized text
      float textWidth = textPaint.measureText(describeCurrentStatusOfMatchOrNull);
      String text;
      // Ellipsizes only when the measured width exceeds maxWidth, so text of exactly maxWidth is
      // kept whole.
      if (textWidth > maxWidth) {
        text = (String) TextUtils.ellipsize(describeCurrentStatusOfMatchOrNull, textPaint, maxWidth, TextUtils.TruncateAt.END);
      } else {
        text = describeCurrentStatusOfMatchOrNull;
      }
      canvas.drawText(text, xTeam, newY, textPaint);
    }
  }

  private int getMaxWidthOfFirstInning() {
    // Measured at the scores' text size so the column fits them; this also leaves the paint at
    // sp13 and overwrites textBounds.
    textPaint.setTextSize(sp13TextSize);
    measureText("999/999");
    return textBounds.width();
  }

  private int getMaxWidthSecondInning() {
    textPaint.setTextSize(sp13TextSize);
    measureText("999/999 Ovr");
    return textBounds.width();
  }

  private void initDecimalFormatter() {
    DecimalFormatSymbols symbol = new DecimalFormatSymbols();
    // Fixes the decimal separator to '.', so overs print as "12.3" even in locales that use a
    // comma.
    symbol.setDecimalSeparator('.');
    format.setDecimalFormatSymbols(symbol);
  }


}

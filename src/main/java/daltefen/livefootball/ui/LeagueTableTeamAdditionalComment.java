/*
 * Draws one line of extra comment text for a team, starting 30dp from the left at half the view's
 * height. The text is cut with a trailing ellipsis to fit the width left after the 30dp indent and
 * a 5dp right margin.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

public class LeagueTableTeamAdditionalComment extends BaseView {

    private int dp5;
    private int dp30;
    private String additionalComment;

    public LeagueTableTeamAdditionalComment(Context context) {
        super(context);
        init();
    }

    public LeagueTableTeamAdditionalComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeagueTableTeamAdditionalComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dp5 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
        dp30 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(additionalComment)) {
            textPaint.setTextSize(sp12TextSize);
            textPaint.setColor(COLOR_WHITE_TEXT);
            // Available width is the view width less 35dp, e.g. 1000 px with dp30 of 60 and dp5 of
            // 10 gives 930 px. The y value is the text baseline, so the text sits just above the
            // middle.
            canvas.drawText(TextUtils.ellipsize(additionalComment, textPaint, getWidth() - dp30 - dp5, TextUtils.TruncateAt.END).toString(), dp30, getHeight() / 2, textPaint);
        }
    }

    /**
     * Stores the text only; nothing is redrawn until the view is invalidated.
     */
    public void setAdditionalComment(String additionalComment) {
        this.additionalComment = additionalComment;
    }
}

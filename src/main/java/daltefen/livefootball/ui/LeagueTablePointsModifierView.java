/*
 * Draws one points-adjustment row, with the team name left-aligned at 7dp and the points modifier
 * right-aligned 10dp from the right edge. Both are placed by drawCenterText using the view height.
 * Nothing is drawn while the team name is empty, even if a modifier is set.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

public class LeagueTablePointsModifierView extends BaseView {

    protected int dp7;
    private String pointsModifier;
    private String teamName;

    public LeagueTablePointsModifierView(Context context) {
        super(context);
        init();
    }

    public LeagueTablePointsModifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeagueTablePointsModifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dp7 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getResources().getDisplayMetrics()));
    }

    /**
     * Stores the values only; a redraw must follow for them to show.
     */
    public void setPointsModifier(String pointsModifier, String teamName) {
        this.pointsModifier = pointsModifier;
        this.teamName = teamName;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(teamName)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(sp12TextSize);
            textPaint.setColor(COLOR_WHITE_TEXT);
            drawCenterText(teamName, dp7, getHeight(), canvas);

            // With right alignment the x given is where the text ends, so the modifier's last
            // character sits dp10 from the right edge.
            textPaint.setTextAlign(Paint.Align.RIGHT);
            drawCenterText(pointsModifier, getWidth() - dp10, getHeight(), canvas);
        }
    }
}

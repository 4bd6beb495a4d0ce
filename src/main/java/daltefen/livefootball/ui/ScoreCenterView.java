/*
 * Derives horizontal pixel positions for a score drawn around the view's middle, using 5dp, 16dp
 * and a 30dp score width converted with the display density. getXCenterScorePosition gives the
 * anchor, the left and right score helpers step 5dp to either side, and the outer helpers move a
 * further half score width, plus 16dp on the left. At density 1 on a 400 px view the center is
 * 200+5+15+7=227, the scores are at 222 and 232, and the outer points are 191 and 247.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ScoreCenterView extends BaseView {

    // Attributes
    private int dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    private int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    /**
     * These initializers can call getResources because field initializers run after the superclass
     * constructor.
     */
    private int scoreWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

    private int dpLeftRightOfScoreWidth = dp16;

    // Constructors
    public ScoreCenterView(Context context) {
        super(context);
        // Only this constructor makes the view clickable.
        setClickable(true);
    }

    public ScoreCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected int getXRightOfScorePosition(final int xRightScorePosition) {
        return xRightScorePosition + scoreWidth / 2;
    }

    protected int getXLeftOfScorePosition(final int xLeftScorePosition) {
        return xLeftScorePosition - dpLeftRightOfScoreWidth - scoreWidth / 2;
    }

    protected int getXRightScorePosition(final int xCenterScorePosition) {
        return xCenterScorePosition + dp5;
    }

    protected int getXLeftScorePosition(final int xCenterScorePosition) {
        return xCenterScorePosition - dp5;
    }

    protected int getXCenterScorePosition() {
        // Integer division truncates: 30/2 gives 15 and 30/4 gives 7 at density 1.
        return getWidth() / 2 + dp5 + scoreWidth / 2 + scoreWidth / 4;
    }
}

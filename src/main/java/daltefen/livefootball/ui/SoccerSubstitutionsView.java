/*
 * Draws a two-row substitution strip for a home side and an away side, and builds a spoken
 * description of what it drew. setSubstitutePlayers stores two arrays, and onDraw draws a side
 * only when its array holds exactly two entries: index 0 is the player going off and index 1 the
 * player coming on. The home half uses the left of the view and the away half starts at the
 * horizontal centre. Each half shows the minute, an out icon and an in icon, and the two names.
 * The description list is cleared and refilled during each draw, then joined with commas once both
 * sides are done.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.soccer.SubstitutionPlayer;

import java.util.ArrayList;
import java.util.List;

public class SoccerSubstitutionsView extends BaseView {
    private SubstitutionPlayer[] home;
    private SubstitutionPlayer[] away;

    /**
     * Left edge of the home names, 64dp converted to pixels. The home icons are placed relative to
     * it.
     */
    private int xPositionPlayerNameHome = (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    64, getResources().getDisplayMetrics());
    private Drawable iconOut = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_substitution_out);
    private Drawable iconIn = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_substitution_in);
    private int colorIn = COLOR_WHITE_TEXT;
    private int colorOut = ContextCompat.getColor(getContext(), R.color.subst_out);
    /**
     * Both draw helpers append to this list, and onDraw clears it, so entries do not build up
     * across redraws.
     */
    private List<String> contentDesc = new ArrayList<>();

    /**
     * One rect is shared by all four icon placements, and each placement sets all four edges
     * before using it.
     */
    private Rect iconRect = new Rect();

    public SoccerSubstitutionsView(final Context context) {
        super(context);
    }

    public SoccerSubstitutionsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SoccerSubstitutionsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the arrays, so nothing changes on screen until the view is next invalidated.
     * Arrays of any length other than two are accepted but are not drawn.
     */
    public void setSubstitutePlayers(final SubstitutionPlayer[] home, final SubstitutionPlayer[] away) {
        this.home = home;
        this.away = away;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height is always dp40 whatever the spec asks for; only the width follows the parent.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), dp40);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Cleared before either helper runs, because both helpers add to it.
        contentDesc.clear();
        if (home != null && home.length == 2) {
            drawHomeSubstitutePlayers(canvas, home[0], home[1]);
        }
        if (away != null && away.length == 2) {
            drawAwaySubstitutePlayers(canvas, away[0], away[1]);
        }
        // When neither side is drawn the list stays empty, and any content description set earlier
        // is left in place.
        if (!contentDesc.isEmpty()) {
            setContentDescription(TextUtils.join(",", contentDesc));
        }
    }

    /**
     * The out row is centred on height/4 and the in row on 3/4 of the height. At 40dp tall that
     * puts the rows at 10dp and 30dp.
     */
    private void drawHomeSubstitutePlayers(final Canvas canvas, final SubstitutionPlayer out,
                                           final SubstitutionPlayer in) {
        // The minute that is shown and spoken is read only from the outgoing player.
        String minute = String.valueOf(out.minutesOfSubstitution);

        contentDesc.add("Home team: " + minute + " minute: " + out.player.name + " - out ");
        contentDesc.add(in.player.name + " - in ");


        // textPaint is shared with the rest of the view, so alignment, colour and size are all set
        // again here before any text is drawn.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(COLOR_WHITE_TEXT);
        textPaint.setTextSize(sp12TextSize);
        drawCenterText(minute, dp45, getHeight(), canvas);

        // The icon column is dp16 wide and ends dp2 before the name start, and both rows reuse the
        // same l and r.
        int l = xPositionPlayerNameHome - dp16 - dp2;
        // The out icon extends dp8 above and below height/4; with a height of 40 that is 10 - dp8
        // to 10 + dp8.
        int t = (getHeight() / 4) - dp8;
        int r = l + dp16;
        int b = (getHeight() / 4) + dp8;
        iconRect.set(l, t, r, b);
        iconOut.setBounds(iconRect);
        iconOut.draw(canvas);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(colorOut);

        final int xName = xPositionPlayerNameHome;
        // Names may run up to the centre line, which is where the away half begins.
        // getShortCutPlayerName receives this limit.
        final int maxNameWidth = (getWidth() / 2) - xName;
        String playerName = getShortCutPlayerName(out.player.name, maxNameWidth);
        // The baseline sits dp4 below the centre of the row.
        canvas.drawText(playerName, xName, (getHeight() / 4) + dp4, textPaint);
        // The in row is centred on height - height/4, which is 30 for a height of 40, so its icon
        // spans 30 - dp8 to 30 + dp8.
        t = getHeight() - getHeight() / 4 - dp8;
        b = getHeight() - getHeight() / 4 + dp8;
        iconRect.set(l, t, r, b);
        iconIn.setBounds(iconRect);
        iconIn.draw(canvas);
        textPaint.setColor(colorIn);
        playerName = getShortCutPlayerName(in.player.name, maxNameWidth);
        canvas.drawText(playerName, xName, getHeight() - getHeight() / 4 + dp4, textPaint);
    }

    private void drawAwaySubstitutePlayers(final Canvas canvas, final SubstitutionPlayer out,
                                           final SubstitutionPlayer in) {
        String minute = String.valueOf(out.minutesOfSubstitution);

        contentDesc.add("Away team: " + minute + " minute: " + out.player.name + " - out ");
        contentDesc.add(in.player.name + " - in ");

        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(COLOR_WHITE_TEXT);
        textPaint.setTextSize(sp12TextSize);
        // The away layout is the home layout shifted by half the width, so the minute is drawn at
        // xCenter + dp45 instead of dp45.
        final int xCenter = (getWidth() / 2);
        drawCenterText(minute, xCenter + dp45, getHeight(), canvas);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(colorOut);

        // Away names start dp64 + dp2 past the centre and may run to dp6 short of the right edge.
        // For a width of 720, xCenter is 360 and names start at 360 + dp64 + dp2.
        final int xName = xCenter + dp64 + dp2;
        final int maxNameWidth = getWidth() - (xName + dp6);
        String playerName = getShortCutPlayerName(out.player.name, maxNameWidth);
        canvas.drawText(playerName, xName, (getHeight() / 4) + dp4, textPaint);
        textPaint.setColor(colorIn);
        playerName = getShortCutPlayerName(in.player.name, maxNameWidth);
        canvas.drawText(playerName, xName, getHeight() - getHeight() / 4 + dp4, textPaint);
        // These icons are drawn after the names, but at the same offset as the home icons: dp16
        // wide, ending dp2 before xName.
        final int l = xName - dp16 - dp2;

        int t = (getHeight() / 4) - dp8;
        int r = l + dp16;
        int b = (getHeight() / 4) + dp8;
        iconRect.set(l, t, r, b);
        iconOut.setBounds(iconRect);
        iconOut.draw(canvas);

        t = getHeight() - getHeight() / 4 - dp8;
        b = getHeight() - getHeight() / 4 + dp8;
        iconRect.set(l, t, r, b);
        iconIn.setBounds(iconRect);
        iconIn.draw(canvas);
    }
}

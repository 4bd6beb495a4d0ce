/*
 * Draws a tennis match header. Its parts are a flag, a league name and a date on one line, two
 * player rows with scores and a serve ball, a status or start-time line, and an in-progress
 * marker. Data arrives either through setMatch, which copies fields from a TennisDetailMatch, or
 * through the individual setters; neither of them invalidates, so the caller must trigger the
 * redraw. As a Picasso Target the view receives the flag image: onPrepareLoad supplies a
 * placeholder, onBitmapLoaded sets the bitmap and onBitmapFailed clears it, and each of the three
 * invalidates only the flag rectangle. onDraw draws the flag without conditions, but draws text
 * only when canDraw is set and four strings are non-empty.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.BasicScore;
import daltefen.livefootball.domain.base.entities.tennis.TennisDetailMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisParticipant;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TennisDetailHeaderView extends BaseView implements Target {
    /**
     * The flag size comes from dimension resources, and its margins are 28dp on the left and 10dp
     * at the top. All of these are fixed at construction.
     */
    private final int flagWidth;
    private final int flagHeight;
    private final int flagMarginLeft;
    private final int flagMarginTop;
    private final int colorInProgress;
    private final int colorScore;
    private final int sp14TextSize;
    /**
     * Set by the Picasso callbacks. When it is non-null it is drawn in place of defaultFlag.
     */
    private Bitmap bitmapFlag;
    /**
     * Placeholder handed over by onPrepareLoad. It is kept after a failed load, so it shows again
     * whenever bitmapFlag is cleared.
     */
    private Drawable defaultFlag;
    private Rect flagRect;
    private Drawable tennisBall;

    /**
     * Gate for all text drawing. setMatch and setCanDraw can set it, but setMatch never sets it
     * back to false.
     */
    private boolean canDraw;
    private String leagueName;
    private String dateTime;
    private String matchStatus;
    private String homePlayer;
    private String homeScoreText;
    private String awayPlayer;
    private String awayScoreText;
    private boolean containsInformationOnServe, isOnServeHome, isNotStarted, isProgress;
    private String startTime;

    /**
     * The same field setup appears in all three constructors, because final fields must be
     * assigned in every constructor. A change to one constructor must be copied to the other two.
     */
    public TennisDetailHeaderView(Context context) {
        super(context);
        flagWidth = getResources().getDimensionPixelSize(R.dimen.list_header_flag_width);
        flagHeight = getResources().getDimensionPixelSize(R.dimen.list_header_flag_height);
        flagMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        flagMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        colorInProgress = ContextCompat.getColor(getContext(), R.color.in_progress);
        colorScore = ContextCompat.getColor(getContext(), R.color.orange_text);
        sp14TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tennisBall = ContextCompat.getDrawable(getContext(), R.drawable.ic_tennis_ball);
        flagRect = new Rect();
        init();
    }

    public TennisDetailHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        flagWidth = getResources().getDimensionPixelSize(R.dimen.list_header_flag_width);
        flagHeight = getResources().getDimensionPixelSize(R.dimen.list_header_flag_height);
        flagMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        flagMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        colorInProgress = ContextCompat.getColor(getContext(), R.color.in_progress);
        colorScore = ContextCompat.getColor(getContext(), R.color.orange_text);
        sp14TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tennisBall = ContextCompat.getDrawable(getContext(), R.drawable.ic_tennis_ball);
        flagRect = new Rect();
        init();
    }

    public TennisDetailHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flagWidth = getResources().getDimensionPixelSize(R.dimen.list_header_flag_width);
        flagHeight = getResources().getDimensionPixelSize(R.dimen.list_header_flag_height);
        flagMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        flagMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        colorInProgress = ContextCompat.getColor(getContext(), R.color.in_progress);
        colorScore = ContextCompat.getColor(getContext(), R.color.orange_text);
        sp14TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tennisBall = ContextCompat.getDrawable(getContext(), R.drawable.ic_tennis_ball);
        flagRect = new Rect();
        init();
    }

    /**
     * This and the setters below only store a value. Invalidate the view afterwards to see the
     * change.
     */
    public void setLeagueName(String mLeagueName) {
        this.leagueName = mLeagueName;
    }

    public void setDateTime(String mDateTime) {
        this.dateTime = mDateTime;
    }

    public void setHomePlayer(String mHomePlayer) {
        this.homePlayer = mHomePlayer;
    }

    public void setAwayPlayer(String mAwayPlayer) {
        this.awayPlayer = mAwayPlayer;
    }

    public void setHomeScoreText(String mHomeScoreText) {
        this.homeScoreText = mHomeScoreText;
    }

    public void setAwayScoreText(String mAwayScoreText) {
        this.awayScoreText = mAwayScoreText;
    }

    public void setCanDraw(boolean mCanDraw) {
        this.canDraw = mCanDraw;
    }

    public void setContainsInformationOnServe(boolean mContainsInformationOnServe) {
        this.containsInformationOnServe = mContainsInformationOnServe;
    }

    public void setOnServeHome(boolean mIsOnServeHome) {
        this.isOnServeHome = mIsOnServeHome;
    }

    public void setNotStarted(boolean mIsNotStarted) {
        this.isNotStarted = mIsNotStarted;
    }

    public void setProgress(boolean mIsProgress) {
        this.isProgress = mIsProgress;
    }

    public void setStartTime(String mStartTime) {
        this.startTime = mStartTime;
    }

    public void setMatchStatus(String mMatchStatus) {
        this.matchStatus = mMatchStatus;
    }

    /**
     * A null match is ignored and all earlier values remain. Participants are cast to
     * TennisParticipant and scores to BasicScore, and only firstParticipant of each side is shown.
     */
    public void setMatch(TennisDetailMatch match, String leagueName, String dateTime) {
        if (match != null) {
            canDraw = true;
            TennisParticipant home = (TennisParticipant) match.getHomeParticipant();
            TennisParticipant away = (TennisParticipant) match.getAwayParticipant();
            BasicScore homeScore = (BasicScore) match.getHomeScore();
            BasicScore awayScore = (BasicScore) match.getAwayScore();
            this.homePlayer = home.firstParticipant;
            this.awayPlayer = away.firstParticipant;
            this.homeScoreText = homeScore.toString();
            this.awayScoreText = awayScore.toString();
            containsInformationOnServe = match.containsInformationOnServe();
            isOnServeHome = match.isOnServeHome();
            isNotStarted = match.isNotStarted();
            startTime = match.getStartTime();
            matchStatus = match.getMatchStatus();
            isProgress = match.isProgress();
            this.leagueName = leagueName;
            this.dateTime = dateTime;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resets flagRect from the fixed margins and size on every draw.
        init();
        // The placeholder is drawn only while no bitmap has arrived. A loaded bitmap takes the
        // same rect.
        if (defaultFlag != null && bitmapFlag == null) {
            defaultFlag.setBounds(flagRect);
            defaultFlag.draw(canvas);
        }
        if (bitmapFlag != null) {
            canvas.drawBitmap(bitmapFlag, null, flagRect, bitmapPaint);
        }
        // The score texts, the start time and the status are not part of this check.
        if (canDraw && !TextUtils.isEmpty(leagueName) && !TextUtils.isEmpty(dateTime)
                && !TextUtils.isEmpty(homePlayer) && !TextUtils.isEmpty(awayPlayer)) {
            // All text starts dp8 to the right of the flag.
            int textLeftMargin = flagRect.right + dp8;
            textPaint.setTextSize(sp12TextSize);
            // The date is measured first so that its width can be taken out of the room left for
            // the league name.
            measureText(dateTime);
            // Right edge shared by the right-aligned date and both scores.
            final int r = getWidth() - dp4 - dp1;
            // Room for the league name runs from textLeftMargin to r, minus the date width and a
            // dp4 gap. Example: a width of 1000, textLeftMargin of 150 and a date 200 wide, with
            // dp4 + dp1 taken as 5 and dp4 as 4, gives 1000 - 150 - 5 - 200 - 4 = 641.
            final int maxWidth = getWidth()
                    - textLeftMargin
                    - dp4 - dp1
                    - textBounds.width()
                    - dp4;
            textPaint.setColor(COLOR_WHITE_TEXT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawCenterText(ellipsizeTextEnd(leagueName, maxWidth),
                    textLeftMargin, flagRect.bottom + flagMarginTop, canvas);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            drawCenterText(dateTime, r, flagRect.bottom + flagMarginTop, canvas);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(sp14TextSize);
            textPaint.setColor(Color.WHITE);
            // The home baseline sits dp6 below the vertical middle, and the away baseline sits
            // dp10 + dp10 lower.
            int top = (getHeight() / 2) + dp6;
            int bottom = top + dp10 + dp10;
            // The ball is a dp16 square in front of the serving player's name, with its bottom
            // edge dp6 / 2 below that row's baseline.
            if (containsInformationOnServe) {
                if (isOnServeHome) {
                    tennisBall.setBounds(textLeftMargin,
                            top - dp16 + dp6 / 2, textLeftMargin + dp16, top + dp6 / 2);
                    tennisBall.draw(canvas);
                } else {
                    tennisBall.setBounds(textLeftMargin,
                            bottom - dp16 + dp6 / 2, textLeftMargin + dp16, bottom + dp6 / 2);
                    tennisBall.draw(canvas);
                }
            }
            String playerAwayName;
            // The width of one digit, plus dp2, is kept free at the right when the names are
            // fitted.
            measureText("3");
            final int widthCharacter = textBounds.width();
            final int maxTextWidth = getWidth() - textLeftMargin - widthCharacter - dp2;
            measureText(homePlayer);
            // The top bound of the home name, which lies above the baseline and so is negative. It
            // is kept for placing the status line.
            final int textMarginTop = textBounds.top;
            // A name is shortened only when it is wider than the limit. Either way it is drawn
            // dp16 right of textLeftMargin, which leaves room for the ball.
            if (textBounds.width() > maxTextWidth) {
                playerAwayName = getShortCutPlayerName(homePlayer, maxTextWidth);
                canvas.drawText(playerAwayName, textLeftMargin + dp16, top, textPaint);
            } else {
                canvas.drawText(homePlayer, textLeftMargin + dp16, top, textPaint);
            }
            measureText(awayPlayer);
            // The bottom bound of the away name, below its baseline, also kept for the status
            // line.
            final int textMarginBottom = textBounds.bottom;
            if (textBounds.width() > maxTextWidth) {
                playerAwayName = getShortCutPlayerName(awayPlayer, maxTextWidth);
                canvas.drawText(playerAwayName, textLeftMargin + dp16, bottom, textPaint);
            } else {
                canvas.drawText(awayPlayer, textLeftMargin + dp16, bottom, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(colorScore);
            // Scores are right-aligned at r, on the same baselines as the names.
            canvas.drawText(homeScoreText, r, top, textPaint);
            canvas.drawText(awayScoreText, r, bottom, textPaint);
            textPaint.setTextSize(sp12TextSize);
            textPaint.setColor(COLOR_WHITE_TEXT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Status baseline is the away baseline minus the span from the home name's top bound
            // to the away name's bottom bound, both measured at 14sp. For bounds of -11 and 3 the
            // span is 14, so the text sits 14 above the away baseline.
            if (isNotStarted) {
                canvas.drawText(startTime, flagRect.right, bottom - (textMarginBottom - textMarginTop), textPaint);
            } else {
                canvas.drawText(matchStatus, flagRect.right, bottom - (textMarginBottom - textMarginTop), textPaint);
            }

            // The in-progress marker is a line down x = 0 for the full height, drawn with
            // textPaint at stroke width dp4 + dp1.
            if (isProgress) {
                textPaint.setColor(colorInProgress);
                textPaint.setStrokeWidth(dp4 + dp1);
                canvas.drawLine(0, 0, 0, getHeight(), textPaint);
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Only the flag area is invalidated, so the arrival of an image does not repaint the rest
        // of the header.
        bitmapFlag = bitmap;
        invalidate(flagRect);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Clearing the bitmap lets onDraw fall back to defaultFlag, if a placeholder was supplied.
        bitmapFlag = null;
        invalidate(flagRect);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        bitmapFlag = null;
        // Clears any earlier bitmap so that the placeholder shows while the new image loads.
        defaultFlag = placeHolderDrawable;
        invalidate(flagRect);
    }

    /**
     * The flag rect is offset by flagMarginLeft and flagMarginTop and sized flagWidth by
     * flagHeight. It is set from every constructor and at the start of each onDraw.
     */
    private void init() {
        flagRect.set(flagMarginLeft, flagMarginTop, flagWidth + flagMarginLeft, flagMarginTop + flagHeight);
    }
}

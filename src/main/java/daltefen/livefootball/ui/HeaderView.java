/*
 * Draws one list header on a canvas: a country flag on the left, a combined country and league
 * title, an optional match date on the right, and an optional circular button with an arrow at the
 * far right. Callers set the text and flags through setters, which only store values, so a later
 * redraw is needed for them to show. The flag arrives asynchronously as a Picasso target:
 * onPrepareLoad supplies a placeholder, onBitmapLoaded the real image, and each callback
 * invalidates only the flag area. onDraw also sets the content description from the title, date
 * and followed state.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import daltefen.livefootball.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HeaderView extends BaseView implements Target {
    private final int headerHeight = (int) getResources().getDimension(R.dimen.list_match_header_height);
    private final int spTextSizeLeagueName = getResources().getDimensionPixelSize(R.dimen.list_header_league_name_text_size);
    private final int spTextSizeDateOfMonth = getResources().getDimensionPixelSize(R.dimen.list_header_league_date_text_size);
    private final int circleRadius = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
    private final int flagWidth = getResources().getDimensionPixelSize(R.dimen.list_header_flag_width);
    private final int flagHeight = getResources().getDimensionPixelSize(R.dimen.list_header_flag_height);
    private final int flagMarginLeft = getResources().getDimensionPixelSize(R.dimen.list_header_flag_margin_left);
    private final int flagMarginTop = getResources().getDimensionPixelSize(R.dimen.list_header_flag_margin_top);
    private final int flagMarginBottom = getResources().getDimensionPixelSize(R.dimen.list_header_flag_margin_bottom);
    private final int buttonHeight = getResources().getDimensionPixelSize(R.dimen.list_header_league_button_height);
    private final int arrowWidthHeight = getResources().getDimensionPixelSize(R.dimen.list_header_league_arrow_width);
    private final int arrowRightPadding = getResources().getDimensionPixelSize(R.dimen.list_header_league_arrow_right_padding);
    private final int dateRightPadding = getResources().getDimensionPixelSize(R.dimen.list_header_league_date_right_padding);
    private final int leagueNameRightPadding = getResources().getDimensionPixelSize(R.dimen.list_header_league_name_right_padding);
    private final int xPositionLeagueName = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
    /**
     * Left edge of the title: the flag's left margin plus its width plus a 9dp gap, so the text
     * begins just after the flag.
     */
    private final int xLeagueNamePositionFinal = flagMarginLeft + flagWidth + xPositionLeagueName;
    private final int xPositionDate = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
    private final int xCircleContainer = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()); // to draw the circle container in the right area
    private final int colorWhite = ContextCompat.getColor(getContext(), R.color.color_white);
    private int colorArrowBlack = ContextCompat.getColor(getContext(), R.color.background_dark);
    private boolean visibleLeagueTableButton = true;
    private boolean isVisibleDateTime = true;
    private Drawable arrow;
    private Drawable defaultFlag;
    private Bitmap bitmapFlag;
    private String dateOfStartMatch;

    private String leagueName;
    private String countryName;
    private boolean isFollowedStage;

    private int leagueTextColor = colorWhite;

    private Rect flagRect = new Rect();
    RectF roundedRec = new RectF();
    Paint paintRounded = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Gives flagRect a value so the invalidate calls in the Picasso callbacks have an area
        // before the first onDraw; onDraw replaces it with a vertically centred rect on every
        // pass.
        flagRect.set(flagMarginLeft, flagMarginTop, flagMarginLeft + flagWidth, flagMarginBottom + flagHeight);
    }

    public void setLeagueName(String countryName, String leagueName) {
        this.countryName = countryName;
        this.leagueName = leagueName;
    }

    public void setFollowedStage(boolean isFollowedStage) {
        this.isFollowedStage = isFollowedStage;
    }

    public void setDateOfStartMatch(String dateOfStartMatch) {
        this.dateOfStartMatch = dateOfStartMatch;
    }

    /**
     * Forgets the flag images and both name parts, but keeps the date, the followed state, the
     * visibility and colour settings; nothing is invalidated here.
     */
    public void clearCanvas() {
        bitmapFlag = null;
        defaultFlag = null;
        countryName = null;
        leagueName = null;
    }

    public void setVisibleLeagueTableButton(boolean visibleLeagueTableButton) {
        this.visibleLeagueTableButton = visibleLeagueTableButton;
    }

    public void setLeagueTextColor(int leagueTextColor) {
        this.leagueTextColor = leagueTextColor;
    }

    public void setEnableDateTime(boolean enableDateTime) {
        isVisibleDateTime = enableDateTime;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the size from the parent's spec whatever its mode, so the header spans what the
        // parent offers.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int flagLeft = this.flagMarginLeft;
        int top = this.flagHeight;
        // The flag is centred vertically: with a view height of 48 and a flag height of 16, top is
        // 24 - 8 = 16 and bottom 24 + 8 = 32, while the left edge stays at the margin.
        int bottom = getHeight() / 2 + top / 2;
        top = getHeight() / 2 - top / 2;
        int right = flagLeft + this.flagWidth;
        flagRect.set(flagLeft, top, right, bottom);

        // The placeholder is drawn only while no bitmap has arrived; once onBitmapLoaded stores
        // one, the bitmap is drawn instead.
        if (defaultFlag != null && bitmapFlag == null) {
            defaultFlag.setBounds(flagRect);
            defaultFlag.draw(canvas);
        }
        if (bitmapFlag != null) {
            canvas.drawBitmap(bitmapFlag, null, flagRect, bitmapPaint);
        }

        // The button occupies the last xCircleContainer pixels of the width; this left edge is
        // moved to the container centre later for the arrow.
        int leftCircleContainer = getWidth() - xCircleContainer;
        if (visibleLeagueTableButton) {
            // Draw rounded
            bottom = getWidth();
            // Local names are reused here: bottom holds the right edge (the view width), right
            // holds the rect's top and topCircle its bottom, a span of buttonHeight minus dp4
            // centred on the view's height.
            int topCircle = this.buttonHeight - dp4;
            right = getHeight() / 2 - topCircle / 2;
            topCircle = getHeight() / 2 + topCircle / 2;
            roundedRec.set(leftCircleContainer, right, bottom, topCircle);

            // This local shadows the field: followed stages get a filled white circle with a dark
            // arrow, others an outlined circle of dp1 stroke with a white arrow.
            int colorArrowBlack;
            if (isFollowedStage) {
                paintRounded.setStyle(Paint.Style.FILL);
                paintRounded.setColor(COLOR_WHITE_TEXT);
                colorArrowBlack = this.colorArrowBlack;
            } else {
                paintRounded.setStyle(Paint.Style.STROKE);
                paintRounded.setStrokeWidth(dp1);
                paintRounded.setColor(COLOR_WHITE_TEXT);
                colorArrowBlack = COLOR_WHITE_TEXT;
            }
            canvas.drawCircle(roundedRec.centerX(), roundedRec.centerY(), circleRadius, paintRounded);

            // The arrow drawable is loaded once and kept; the null check below covers a load that
            // returned null.
            if (arrow == null) this.arrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_white);
            // Draw arrow in middle of circle container
            bottom = bottom - leftCircleContainer;
            // Container centre: with a width of 1080 and a container of 90 pixels, the left edge
            // is 990, the container width 90, and the arrow is centred on 990 + 45 = 1035,
            // spanning arrowWidthHeight around it.
            leftCircleContainer += bottom / 2;
            if (this.arrow != null) {
                this.arrow.setBounds(leftCircleContainer - arrowWidthHeight / 2, right, leftCircleContainer + arrowWidthHeight / 2, topCircle);
                this.arrow.setColorFilter(colorArrowBlack, PorterDuff.Mode.SRC_IN);
                this.arrow.draw(canvas);
            }
        }

        // Date
        if (!TextUtils.isEmpty(dateOfStartMatch) && isVisibleDateTime) {
            // textPaint is shared by the date and the title, so colour, alignment and size are set
            // before each use; the date is right-aligned, ending xPositionDate short of the right
            // edge.
            textPaint.setColor(colorWhite);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(spTextSizeDateOfMonth);
            drawCenterText(dateOfStartMatch, getWidth() - xPositionDate, getHeight(), canvas);
        }


        // Calculate width date and leave some space
        int widthDate = 0;
        if (!TextUtils.isEmpty(dateOfStartMatch) && isVisibleDateTime) {
            textPaint.setTextSize(spTextSizeDateOfMonth);
            // Space reserved for the date is measured from a fixed sample string rather than the
            // actual date, so the title's room does not vary with each date's length; measureText
            // leaves its result in textBounds.
            measureText("31 Dec");
            widthDate = textBounds.width();
        }

        if (!TextUtils.isEmpty(countryName) || !TextUtils.isEmpty(leagueName)) {
            // Null parts become empty and the joined string is trimmed, so a lone country or
            // league yields no stray space, and two blank parts give an empty title that is
            // skipped.
            String leagueFullName = ((countryName == null ? "" : countryName) + " " + (leagueName == null ? "" : leagueName)).trim();
            if (!TextUtils.isEmpty(leagueFullName)) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(leagueTextColor);
                textPaint.setTextSize(spTextSizeLeagueName);

                measureText(leagueFullName);
                // Room for the title is the width minus its start, the reserved date width and
                // three paddings; the arrow padding is subtracted even when the button is hidden.
                int width = getWidth() - xLeagueNamePositionFinal - widthDate - dateRightPadding - leagueNameRightPadding - arrowRightPadding;
                // Order of attempts: the full title if it fits, else the league name alone, else
                // the league name ellipsized to the room; when only a country was set and it does
                // not fit, no title is drawn.
                if (textBounds.width() < width) {
                    drawCenterText(leagueFullName, xLeagueNamePositionFinal, getHeight(), canvas);
                } else {
                    if (!TextUtils.isEmpty(leagueName)) {
                        measureText(leagueName);
                        if (textBounds.width() < width) {
                            drawCenterText(leagueName, xLeagueNamePositionFinal, getHeight(), canvas);
                        } else {
                            String leagueNameEdited = ellipsizeTextEnd(leagueName, width);
                            drawCenterText(leagueNameEdited, xLeagueNamePositionFinal, getHeight(), canvas);
                        }
                    }
                }

                // Content description
                String titleToSpeak = leagueFullName;
                // The spoken description includes the date whenever one is set, even when drawing
                // the date is turned off, and it is updated only on draws that have a non-empty
                // title.
                String date = TextUtils.isEmpty(dateOfStartMatch) ? "" : ", " + dateOfStartMatch;
                String followedStage = isFollowedStage ? ", followed stage" : "";
                setContentDescription(titleToSpeak + date + followedStage);
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Each Picasso callback stores the new state and redraws only the flag rect from the last
        // layout.
        this.bitmapFlag = bitmap;
        invalidate(flagRect);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // On failure the bitmap is dropped, so any placeholder from onPrepareLoad is drawn again;
        // errorDrawable is not used.
        this.bitmapFlag = null;
        invalidate(flagRect);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        this.bitmapFlag = null;
        // The placeholder becomes the default flag, shown until a bitmap arrives.
        this.defaultFlag = placeHolderDrawable;
        invalidate(flagRect);
    }
}

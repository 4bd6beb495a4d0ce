package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import daltefen.livefootball.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

/**
 * Draws the bookmaker image, or its name, on the left, then three odds cells: win, draw and lost.
 * It is also a Picasso Target, so a bookmaker image can be loaded straight into it.
 */
public class OddsView extends View implements Target {

    /**
     * The width of odds image
     */
    private final int imageWidth;

    /**
     * Padding (top, left, right, bottom) in the view
     */
    private final int paddingCell;

    /**
     * Rounded corner radius
     */
    private final int roundedRadius;

    /**
     * Text size necessary to draw odds on canvas, converted from sp
     */
    private final int textSize;

    /**
     * Background color of the whole view
     */
    private final int backgroundColor;

    /**
     * Number of odds
     */
    private final int NUMBER_ODDS_CELL = 3;

    /**
     * Used for drawing the background and the rectangles (win, draw, lost section)
     */
    private Paint paint;

    /**
     * Used for drawing {@code bookmakerLogo}
     */
    private Paint bitmapPaint;

    /**
     * Used for drawing win, draw and lost label, and bookmaker name
     */
    private TextPaint textPaint;

    /**
     * The rectangle containing win, draw and lost section corners
     */
    private RectF oddsCellRect;

    /**
     * The array containing left and right positions of win, draw and lost section
     */
    private Rect[] oddsCellsLeftAndRightPosition;

    /**
     * The array containing win, draw and lost label, which is drawn in front of the odds of each section
     */
    private String[] oddsLabels = new String[]{"1: ", "X: ", "2: "};

    /**
     * Area of the bookmaker flag
     */
    private Rect imageRect = new Rect();

    /**
     * Just to get the width and height of text
     */
    private Rect tmpRect = new Rect();

    /**
     * The image of the bookmaker
     */
    private Bitmap bookmakerLogo;

    /**
     * Current bookmaker name, used if there's no {@code bookmakerLogo}
     */
    private String bookmaker;

    /**
     * Current odds (win, draw, lost)
     */
    private float[] odds;

    /**
     * Whether user is clicking the odds cell
     */
    private boolean mIsPressedOddsCell;

    /**
     * The index of the pressed odds cell
     */
    private int currentOddsCellPosition;

    /**
     * Listener for user events
     */
    private OnClickOdds onClickOddsListener;

    /**
     * Called by the constructors after initializing all variables/objects
     */
    private void init() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        // The cell rectangles are created once and refilled on every draw. A touch before the
        // first draw hits only empty rectangles, so it never counts as a press.
        oddsCellsLeftAndRightPosition[0] = new Rect();
        oddsCellsLeftAndRightPosition[1] = new Rect();
        oddsCellsLeftAndRightPosition[2] = new Rect();
    }

    /**
     * Permits onClick event
     */
    public void setOnClickOddsListener(OnClickOdds onClickOddsListener) {
        this.onClickOddsListener = onClickOddsListener;
    }

    /**
     * Public constructor, used during creation through Java
     * @param context the context from where this object is initiated
     */
    public OddsView(Context context) {
        // All three constructors repeat the same setup, because the final size fields can only be
        // set in a constructor. A change to one must be copied to the others.
        super(context);
        // Creating px out of dp
        this.paddingCell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics());
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, this.getResources().getDisplayMetrics());
        this.roundedRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources().getDisplayMetrics());
        // Creating px out of dp
        this.imageWidth = Math.round(80 * this.getResources().getDisplayMetrics().density);
        // Getting some colors
        this.backgroundColor = ContextCompat.getColor(getContext(), R.color.separator_header_background);
        // Initializing paints
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Initializing text
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Initializing rectangle
        this.oddsCellRect = new RectF();
        this.oddsCellsLeftAndRightPosition = new Rect[NUMBER_ODDS_CELL];
        // Finishing
        this.init();
    }

    /**
     * Public constructor, used during creation through XML
     * @param context the context from where this object is initiated
     * @param attrs the attributes in XML
     */
    public OddsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Creating px out of dp
        this.paddingCell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics());
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, this.getResources().getDisplayMetrics());
        this.roundedRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources().getDisplayMetrics());
        // Creating px out of dp
        this.imageWidth = Math.round(80 * this.getResources().getDisplayMetrics().density);
        // Getting some colors
        this.backgroundColor = ContextCompat.getColor(getContext(), R.color.separator_header_background);
        // Initializing paints
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Initializing text
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Initializing rectangle
        this.oddsCellRect = new RectF();
        this.oddsCellsLeftAndRightPosition = new Rect[NUMBER_ODDS_CELL];
        // Finishing
        this.init();
    }

    /**
     * Public constructor, used during creation through XML
     * @param context the context from where this object is initiated
     * @param attrs the attributes in XML
     * @param defStyleAttr the style attribute
     */
    public OddsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Creating px out of dp
        this.paddingCell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics());
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, this.getResources().getDisplayMetrics());
        this.roundedRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources().getDisplayMetrics());
        // Creating px out of dp
        this.imageWidth = Math.round(80 * this.getResources().getDisplayMetrics().density);
        // Getting some colors
        this.backgroundColor = ContextCompat.getColor(getContext(), R.color.separator_header_background);
        // Initializing paints
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Initializing text
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Initializing rectangle
        this.oddsCellRect = new RectF();
        this.oddsCellsLeftAndRightPosition = new Rect[NUMBER_ODDS_CELL];
        // Finishing
        this.init();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        bookmakerLogo = bitmap;
        // Redraws the whole view, since imageRect may hold the name's text bounds instead of the image area.
        invalidate();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        bookmakerLogo = null;
        invalidate(imageRect);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Clearing the bitmap while loading makes onDraw fall back to the bookmaker name.
        bookmakerLogo = null;
        invalidate(imageRect);
    }

    /**
     * Call me each time you want to change the odds cells, including the bookmaker
     * @param bookmaker the current bookmaker
     * @param odds the current odds of the current bookmaker
     */
    public void setOdds(String bookmaker, float ...odds) {
        this.bookmaker = bookmaker;
        this.odds = odds;
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isPressedOddsCellAndSetCurrentClickedOddsPosition(event)) {
                    this.invalidate();
                    mIsPressedOddsCell = true;
                } else {
                    mIsPressedOddsCell = false;
                    this.invalidate();
                }
                // Returning true on ACTION_DOWN is what makes this view receive the matching
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // A click fires only if ACTION_DOWN landed inside a cell and the finger has not
                // left that cell since, because ACTION_MOVE clears the press.
                if (onClickOddsListener != null && mIsPressedOddsCell) {
                    switch (currentOddsCellPosition) {
                        case 0 :
                            onClickOddsListener.onWinClickOdds();
                            break;
                        case 1 :
                            onClickOddsListener.onDrawClickOdds();
                            break;
                        case 2 :
                            onClickOddsListener.onLostClickOdds();
                            break;
                    }
                }
                mIsPressedOddsCell = false;
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsPressedOddsCell && !oddsCellsLeftAndRightPosition[currentOddsCellPosition].contains((int) event.getX(), (int) event.getY())) {
                    mIsPressedOddsCell = false;
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_EXIT:
                mIsPressedOddsCell = false;
                this.invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hit-tests against the cell bounds stored by the last onDraw. currentOddsCellPosition changes
     * only on a hit.
     */
    private boolean isPressedOddsCellAndSetCurrentClickedOddsPosition(MotionEvent event) {
        if (oddsCellsLeftAndRightPosition != null) {
            for (int i = 0; i < oddsCellsLeftAndRightPosition.length; i++) {
                if (oddsCellsLeftAndRightPosition[i].contains((int) event.getX(), (int) event.getY())) {
                    currentOddsCellPosition = i;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sets the background color
        paint.setColor(this.backgroundColor);
        // Drawing the background over the total area of canvas
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Width of odds cell
        int oddCellWidth = (this.getWidth() - this.imageWidth - (NUMBER_ODDS_CELL + 2) * this.paddingCell) / NUMBER_ODDS_CELL;
        // Setting the top and bottom sides of all odds cells
        int left = imageWidth;
        final int top = paddingCell;
        final int bottom = this.getHeight() - paddingCell;
        // Drawing first, second and third cells
        int length = NUMBER_ODDS_CELL;
        for (int i = 0; i < length; i++) {
            // Calculating left and right sides of current odds cell
            if (i == 0) {
                // left starts at imageWidth, not at padding + imageWidth. The first cell therefore
                // adds two paddings: the one before the image and the gap after it. With the
                // numbers above the cells span 288-528, 552-792 and 816-1056.
                left += paddingCell + this.paddingCell;
            } else {
                left += paddingCell + oddCellWidth;
            }
            final int right = left + oddCellWidth;
            // Setting the area of current odds cell
            oddsCellRect.set(left, top, right, bottom);
            // Setting the color of odds cell
            this.setOddsCellColor(i);
            // Drawing current cell
            canvas.drawRoundRect(oddsCellRect, roundedRadius, roundedRadius, paint);
            // Storing its position
            this.storeOddsCellPositions(left, right, i, top, bottom);
            // Drawing current odds
            this.drawOddsText(canvas, i, oddCellWidth, oddsLabels[i]);
        }

        // The bitmap is stretched to fill this rectangle with no aspect ratio kept.
        imageRect.set(paddingCell, top, paddingCell + imageWidth, bottom);
        if (bookmakerLogo != null) {
            canvas.drawBitmap(bookmakerLogo, null, imageRect, bitmapPaint);
        }
        else if (!TextUtils.isEmpty(bookmaker)) {
            // imageRect is reused here to hold the name's text bounds. After this branch it no
            // longer marks the image area.
            imageRect.setEmpty();
            textPaint.getTextBounds(bookmaker, 0, bookmaker.length(), imageRect);
            // The baseline is shifted so the text is centred vertically. With ascent -28 and
            // descent 8, the baseline sits 10 px below the centre.
            final int y = (int) (getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
            final CharSequence name = TextUtils.ellipsize(bookmaker, textPaint, imageWidth, TextUtils.TruncateAt.END);
            final float x = paddingCell + (imageWidth - textPaint.measureText(name, 0, name.length())) / 2.0f;
            canvas.drawText(name, 0, name.length(), x, y, textPaint);
        }
    }

    /**
     * Only the cell under an active press is drawn gray.
     */
    private void setOddsCellColor(int i) {
        if (mIsPressedOddsCell && currentOddsCellPosition == i) {
            paint.setColor(Color.GRAY);
        } else {
            paint.setColor(Color.BLACK);
        }
    }

    private void storeOddsCellPositions(int left, int right, int i, int top, int bottom) {
        if (oddsCellsLeftAndRightPosition != null) {
            oddsCellsLeftAndRightPosition[i].set(left, top, right, bottom);
        }
    }

    /**
     * Depends on oddsCellRect still holding the bounds of cell i, so it must run right after that
     * cell is set. Widths are measured with the label, though the last form tried can still be
     * wider than the cell. Example: 1234.5 goes "1234.50" -> "1234.5" -> "1235" -> "1.23k" as each
     * form proves too wide.
     */
    private void drawOddsText(Canvas canvas, int i, int oddCellWidth, String label) {
        if (odds != null && odds.length == NUMBER_ODDS_CELL) {
            // Formatting current odds, shortening it while it is wider than the cell
            String txt = String.format(Locale.US, "%.2f", odds[i]);
            tmpRect.setEmpty();
            textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
            if ((int) textPaint.measureText(label + txt) > oddCellWidth) {
                txt = String.format(Locale.US, "%.1f", odds[i]);
                tmpRect.setEmpty();
                textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
                int oneDecimalWidth = (int) textPaint.measureText(label + txt);
                if (oneDecimalWidth > oddCellWidth) {
                    txt = String.format(Locale.US, "%.0f", odds[i]);
                    tmpRect.setEmpty();
                    textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
                    // A value of at least 1000 switches to the k form only if the whole-number form
                    // is too wide. Values
                    // under 1000 keep the whole-number form even when it is too wide.
                    if ((int) textPaint.measureText(label + txt) > oddCellWidth && odds[i] >= 1000) {
                        txt = String.format(Locale.US, "%.2fk", (odds[i] / 1000));
                        tmpRect.setEmpty();
                        textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
                        if ((int) textPaint.measureText(label + txt) > oddCellWidth && odds[i] >= 1000000) {
                            txt = String.format(Locale.US, "%.2fm", (odds[i] / 1000000));
                            tmpRect.setEmpty();
                            textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
                            if ((int) textPaint.measureText(label + txt) > oddCellWidth && odds[i] >= 1000000000) {
                                txt = String.format(Locale.US, "%.2fb", (odds[i] / 1000000000));
                                tmpRect.setEmpty();
                                textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
                            }
                        }
                    }
                    // If not, leave as is
                }
            }
            // Appends number with bet label, such as '1: ' or '2: ' ...
            txt = label + txt;
            final int width = (int) textPaint.measureText(txt);
            // Centres the labelled text in the cell using its measured width.
            final float x = oddsCellRect.centerX() - width / 2.0f;
            final float y = oddsCellRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2.0f;
            canvas.drawText(txt, x, y, textPaint);
        }
    }

    /**
     * Cell index 0, 1 and 2 map to win, draw and lost, matching the order of the odds array.
     */
    public interface OnClickOdds {
        void onWinClickOdds();
        void onDrawClickOdds();
        void onLostClickOdds();
    }
}

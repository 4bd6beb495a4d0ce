/*
 * Draws a two-row tab header for a league table and turns taps into table-code callbacks.
 * setTables builds a grouping row (League, plus Conference and Division when the LeagueTable has
 * them) and a Total/Home/Away row from the tables whose code falls in one decade (1–3, 11–13 or
 * 21–23). onDraw lays each row out in equal-width cells and stores each cell as that button's hit
 * rectangle. onTouchEvent tests those rectangles on ACTION_DOWN, and the fireClickEvent methods
 * retest the saved down point on ACTION_UP. A Total/Home/Away tap reports that button's own code,
 * while a grouping tap adds 0, 10 or 20 to the Total/Home/Away digit.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.LeagueTable;
import daltefen.livefootball.domain.base.entities.Table;

import java.util.ArrayList;
import java.util.List;

public class LeagueTableHeaderView extends BaseView {

    private static final String CONFERENCE_TEXT = "Conference";
    private static final String DIVISION_TEXT = "Division";
    private static final String LEAGUE_TEXT = "League";
    /**
     * Table code now shown. The units digit picks Total/Home/Away (1/2/3) and the tens digit picks
     * League/Conference/Division (0/10/20). It stays 0 until the first setTables call, so a first
     * call with any non-zero code builds the buttons.
     */
    int lttCode;

    private int colorTHANotSelected;
    private int colorTHASelected;
    private int colorCDLNotSelected;
    private int colorCDLSelected;

    /**
     * Field initialisers run after the superclass constructor, so getContext() already returns
     * this view's context here.
     */
    private final int COLOR_WHITE = ContextCompat.getColor(getContext(), R.color.color_white);
    /**
     * dp40 is the height of one row of buttons and dp80 the height of two rows, both in pixels.
     */
    private int dp40;
    private int dp80;
    private Paint paint;
    private RectF labelRec;
    private RectF tmpRecF;
    /**
     * Measured height in pixels, either dp40 or dp80; onMeasure and onDraw both read it.
     */
    private int height;
    /**
     * Both arrays are rebuilt by setTables and stay null when no table was given; onDraw fills in
     * their hit rectangles.
     */
    private StorageButton[] THAButtons;
    private StorageButton[] CDLButtons;
    /**
     * Set on ACTION_DOWN with at most one of the two true, and read on ACTION_UP to choose which
     * row's click handler runs.
     */
    boolean pressedTHA, pressedCDL;

    /**
     * Point of the last down in each row, also read by onDraw to highlight the touched cell; reset
     * to -1 after a layout change.
     */
    float[] clickedCoordinatesTHA;
    float[] clickedCoordinatesCDL;

    private OnClickTotalHomeAwayViewListener onClickTotalHomeAwayViewListener;

    /**
     * Keyed by table code, so a second table with the same code adds no second button. valueAt
     * walks keys in ascending order, so buttons run left to right as Total, Home, Away.
     */
    private SparseArray<StorageButton> storageButtonSparseArray;
    private List<StorageButton> topHeader;

    public LeagueTableHeaderView(Context context) {
        super(context);
        initLeagueTableHeadView();
    }

    public LeagueTableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLeagueTableHeadView();
    }

    public LeagueTableHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLeagueTableHeadView();
    }

    public void setOnClickTotalHomeAwayViewListener(OnClickTotalHomeAwayViewListener onClickTotalHomeAwayViewListener) {
        this.onClickTotalHomeAwayViewListener = onClickTotalHomeAwayViewListener;
    }

    /**
     * Rebuilds both rows only when the code differs from the one shown; a repeat call with the
     * same code leaves buttons, selection and height as they are, even with a different
     * leagueTable. A null leagueTable leaves both arrays null and the height at one row.
     */
    public void setTables(LeagueTable leagueTable, int lttCodeFromBuilder) {

        if (this.lttCode != lttCodeFromBuilder) {
            this.lttCode = lttCodeFromBuilder;

            storageButtonSparseArray.clear();
            topHeader.clear();
            THAButtons = null;
            CDLButtons = null;
            height = dp40;

            if (leagueTable != null) {

                height = dp40;
                // More than three tables makes the view two rows (dp80) tall; otherwise it stays
                // one row.
                if (leagueTable.getTables().length > 3) {
                    height = dp80;
                }

                //League
                StorageButton stb = new StorageButton();
                stb.ltCodeLabel = LEAGUE_TEXT;
                // Each grouping button starts selected only when the given code lies in its own
                // decade.
                if (lttCodeFromBuilder == 1 || lttCodeFromBuilder == 2 || lttCodeFromBuilder == 3) {
                    stb.isPressedFirstTime = true;
                }
                topHeader.add(stb);

                //Conference
                if (leagueTable.hasConferences()) {
                    stb = new StorageButton();
                    stb.ltCodeLabel = CONFERENCE_TEXT;
                    if (lttCodeFromBuilder == 11 || lttCodeFromBuilder == 12 || lttCodeFromBuilder == 13) {
                        stb.isPressedFirstTime = true;
                    }
                    topHeader.add(stb);
                }

                //Division
                if (leagueTable.hasDivisions()) {
                    stb = new StorageButton();
                    stb.ltCodeLabel = DIVISION_TEXT;
                    if (lttCodeFromBuilder == 21 || lttCodeFromBuilder == 22 || lttCodeFromBuilder == 23) {
                        stb.isPressedFirstTime = true;
                    }
                    topHeader.add(stb);
                }

                // Keeps insertion order, so cells read League, Conference, Division from left to
                // right.
                CDLButtons = new StorageButton[topHeader.size()];
                for (int i = 0; i < topHeader.size(); i++) {
                    CDLButtons[i] = topHeader.get(i);
                }

                Table[] tables = leagueTable.getTables();

                // Picks the decade from the code, e.g. 12 gives range 11–13 with 12 (Home)
                // preselected. Any other code falls back to the league range with Total
                // preselected, but then no grouping button starts selected.
                switch (lttCodeFromBuilder) {
                    case 1:
                    case 2:
                    case 3:
                        generateTHAButtons(tables, 1, 3, lttCodeFromBuilder);
                        break;
                    case 11:
                    case 12:
                    case 13:
                        generateTHAButtons(tables, 11, 13, lttCodeFromBuilder);
                        break;
                    case 21:
                    case 22:
                    case 23:
                        generateTHAButtons(tables, 21, 23, lttCodeFromBuilder);
                        break;
                    default:
                        generateTHAButtons(tables, 1, 3, 1);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index bits, so multi-touch downs and ups compare as
        // plain actions.
        final int action = event.getActionMasked();

        // Without a listener no tap is handled here and the event goes straight to the superclass.
        if (onClickTotalHomeAwayViewListener != null) {

            switch (action) {
                // Each fire method retests the point saved at ACTION_DOWN, not the up position, so
                // a finger that slides still clicks the cell where it went down.
                case MotionEvent.ACTION_UP:
                    if (pressedTHA) {
                        fireClickEventTHA();
                    }
                    if (pressedCDL) {
                        fireClickEventCDL();
                    }
                    invalidate();
                    break;

                // These only redraw; the saved down point stays, so the touched cell keeps its
                // highlight.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_HOVER_EXIT:
                    invalidate();
                    break;

                // Every branch returns true so the view keeps receiving this gesture's ACTION_UP.
                // The Total/Home/Away row is tested first, so where the two rows' rectangles
                // overlap that row wins.
                case MotionEvent.ACTION_DOWN:

                    pressedTHA = isPressed(THAButtons, event);
                    if (pressedTHA) {
                        pressedCDL = false;

                        clickedCoordinatesTHA[0] = event.getX();
                        clickedCoordinatesTHA[1] = event.getY();
                        invalidate();
                        return true;
                    }

                    pressedTHA = false;
                    pressedCDL = isPressed(CDLButtons, event);
                    if (pressedCDL) {
                        pressedTHA = false;
                        clickedCoordinatesCDL[0] = event.getX();
                        clickedCoordinatesCDL[1] = event.getY();
                        invalidate();

                        return true;
                    }

                    pressedCDL = false;
                    invalidate();
                    return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Resolves colours and pixel sizes once and creates the collections setTables clears, so it
     * must run in every constructor.
     */
    private void initLeagueTableHeadView() {
        colorTHANotSelected = ContextCompat.getColor(getContext(), R.color.league_table_total_home_away_not_selected);
        colorTHASelected = ContextCompat.getColor(getContext(), R.color.league_table_total_home_away_selected);
        colorCDLNotSelected = ContextCompat.getColor(getContext(), R.color.league_table_conference_division_league_not_selected);
        colorCDLSelected = ContextCompat.getColor(getContext(), R.color.league_table_conference_division_league_selected);

        // applyDimension turns dp into pixels for this display, e.g. density 2.0 gives 80 and 160
        // px, cast down to int.
        dp40 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, getResources().getDisplayMetrics()));
        dp80 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, getResources().getDisplayMetrics()));

        height = dp40;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelRec = new RectF();
        tmpRecF = new RectF();

        clickedCoordinatesTHA = new float[2];
        clickedCoordinatesCDL = new float[2];

        storageButtonSparseArray = new SparseArray<>();
        topHeader = new ArrayList<>();
    }

    /**
     * Keeps only tables whose code is in [start, end]; the first table for each code makes the
     * button, and it is flagged selected when its code equals the preselected one. Example: codes
     * 1,2,3,11,12,13 with range 11–13 and preselected 13 give Total, Home, Away with Away
     * selected.
     */
    private void generateTHAButtons(Table[] tables, int startingTHALttCode, int endingTHALttcode, int preselectedLttCode) {

        for (Table table : tables) {

            int lttCodeFromTable = table.getLTTCode();

            if (lttCodeFromTable >= startingTHALttCode && lttCodeFromTable <= endingTHALttcode) {

                StorageButton sb = storageButtonSparseArray.get(lttCodeFromTable);
                if (sb == null) {
                    boolean isBorder = isBorder(preselectedLttCode, lttCodeFromTable);
                    sb = new StorageButton();
                    sb.ltCodeLabel = getTHALabelOrNull(lttCodeFromTable);
                    sb.lttCode = lttCodeFromTable;
                    sb.isPressedFirstTime = isBorder;
                    storageButtonSparseArray.put(lttCodeFromTable, sb);
                }
            }
        }

        // Sized to the whole sparse array, which setTables clears before calling this.
        THAButtons = new StorageButton[storageButtonSparseArray.size()];
        for (int i = 0; i < storageButtonSparseArray.size(); i++) {
            THAButtons[i] = storageButtonSparseArray.valueAt(i);
        }
    }

    /**
     * Hit rectangles come from the last onDraw. Before any draw they are zero-sized, and
     * RectF.contains is false for an empty rectangle, so nothing matches.
     */
    private boolean isPressed(StorageButton[] stb, MotionEvent event) {
        if (stb == null) {
            return false;
        }

        for (int i = 0; i < stb.length; i++) {

            StorageButton currStb = stb[i];

            tmpRecF.set(currStb.left, currStb.top, currStb.right, currStb.bottom);

            if (tmpRecF.contains(event.getX(), event.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the button under the saved point selected and every other button unselected, then
     * reports its code even when it equals the code already shown. A point outside all cells
     * leaves every button unselected.
     */
    private void fireClickEventTHA() {
        if (THAButtons != null) {

            for (int i = 0; i < THAButtons.length; i++) {

                StorageButton stb = THAButtons[i];

                tmpRecF.set(stb.left, stb.top, stb.right, stb.bottom);

                if (tmpRecF.contains(clickedCoordinatesTHA[0], clickedCoordinatesTHA[1])) {
                    stb.isPressedFirstTime = true;
                    onClickTotalHomeAwayViewListener.onClickTotalHomeAway(stb.lttCode);
                } else {
                    stb.isPressedFirstTime = false;
                }
            }
        }
    }

    /**
     * Reports a code only when it differs from the one shown, e.g. last Total/Home/Away tap on
     * Away (13 % 10 = 3) plus a Conference tap gives 3 + 10 = 13.
     */
    private void fireClickEventCDL() {
        if (CDLButtons != null) {

            for (int i = 0; i < CDLButtons.length; i++) {
                StorageButton stb = CDLButtons[i];
                tmpRecF.set(stb.left, stb.top, stb.right, stb.bottom);

                if (tmpRecF.contains(clickedCoordinatesCDL[0], clickedCoordinatesCDL[1])) {

                    // Uses the saved Total/Home/Away down point, which may come from an earlier
                    // gesture, to keep the Total/Home/Away choice when switching grouping.
                    int selectedCDLLttCode = getBasicTHALttCodeFromButtons();

                    if (CONFERENCE_TEXT.equals(stb.ltCodeLabel)) {
                        selectedCDLLttCode += 10;

                        if (lttCode != selectedCDLLttCode) {
                            onClickTotalHomeAwayViewListener.onClickTotalHomeAway(selectedCDLLttCode);
                        }
                        stb.isPressedFirstTime = true;
                    } else if (DIVISION_TEXT.equals(stb.ltCodeLabel)) {
                        selectedCDLLttCode += 20;

                        if (lttCode != selectedCDLLttCode) {
                            onClickTotalHomeAwayViewListener.onClickTotalHomeAway(selectedCDLLttCode);
                        }
                        stb.isPressedFirstTime = true;
                    } else if (LEAGUE_TEXT.equals(stb.ltCodeLabel)) {

                        if (lttCode != selectedCDLLttCode) {
                            onClickTotalHomeAwayViewListener.onClickTotalHomeAway(selectedCDLLttCode);
                        }
                        stb.isPressedFirstTime = true;
                    }
                } else {
                    stb.isPressedFirstTime = false;
                }
            }
        }
    }

    private boolean isBorder(int preselectedLttCode, int lttCode) {
        return preselectedLttCode == lttCode;
    }

    /**
     * Width is the spec's size whatever its mode; height comes from the field set by setTables.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(desiredWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // -1 lies outside every hit rectangle, since cells start at 0, so a layout change drops
        // the touch highlight; selection still shows through isPressedFirstTime.
        if (changed) {
            clickedCoordinatesTHA[0] = -1;
            clickedCoordinatesTHA[1] = -1;

            clickedCoordinatesCDL[0] = -1;
            clickedCoordinatesCDL[1] = -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The grouping row is drawn only with two or more buttons, i.e. when conferences or
        // divisions exist. Integer division can leave a few pixels at the right, e.g. width 1081
        // over 3 cells gives 360 px each.
        if (CDLButtons != null && CDLButtons.length > 1) {

            int arrLength = CDLButtons.length;
            int drewWidth = getWidth() / arrLength;
            int drewHeight = dp40;

            textPaint.setColor(COLOR_MATCH_STATUS);
            textPaint.setTextSize(sp12TextSize);

            //Top line
            for (int i = 0; i < arrLength; i++) {

                StorageButton cdlBtn = CDLButtons[i];

                int containerLeft = i * drewWidth;
                int containerRight = containerLeft + drewWidth;
                tmpRecF.set(containerLeft, 0, containerRight, drewHeight);

                // A cell is highlighted when it is flagged selected or when it holds the last down
                // point.
                if (cdlBtn.isPressedFirstTime || tmpRecF.contains(clickedCoordinatesCDL[0], clickedCoordinatesCDL[1])) {
                    textPaint.setColor(COLOR_WHITE);

                    paint.setColor(colorCDLSelected);
                    canvas.drawRect(tmpRecF, paint);
                } else {
                    textPaint.setColor(COLOR_MATCH_STATUS);

                    paint.setColor(colorCDLNotSelected);
                    canvas.drawRect(tmpRecF, paint);
                }

                //Draw label
                drawTHALabel(canvas, containerLeft + drewWidth / 2, drewHeight, 0, containerLeft, containerRight, CDLButtons[i].ltCodeLabel);

                // Stored after drawing, so touch tests always use the geometry of the last frame.
                cdlBtn.left = containerLeft;
                cdlBtn.top = 0;
                cdlBtn.right = containerRight;
                cdlBtn.bottom = drewHeight;
            }
        }

        if (THAButtons != null && THAButtons.length > 0) {
            int arrLength = THAButtons.length;
            int drewWidth = getWidth() / arrLength;
            int drewHeight = height;

            paint.setColor(colorTHANotSelected);
            textPaint.setColor(COLOR_MATCH_STATUS);
            textPaint.setTextSize(sp12TextSize);

            // In the one-row layout the Total/Home/Away buttons start at the top; in the two-row
            // layout they sit under the grouping row.
            int containerTop;
            if (height == dp40) {
                containerTop = 0;
            } else {
                containerTop = dp40;
            }

            for (int i = 0; i < arrLength; i++) {
                StorageButton thaButton = THAButtons[i];

                int containerLeft = i * drewWidth;
                int containerRight = containerLeft + drewWidth;

                //Draw color
                drawTHAButton(thaButton.isPressedFirstTime, canvas, drewHeight, containerTop, containerLeft, containerRight);

                // Serves as both the label's vertical reference and the stored hit rectangle's
                // bottom; in the one-row layout it stops dp4 above the bottom line.
                int containerBottom;
                if (height == dp40) {
                    containerBottom = drewHeight - dp4;
                } else {
                    containerBottom = drewHeight + dp40 - dp4;
                }

                //Draw label
                drawTHALabel(canvas, containerLeft + drewWidth / 2, containerBottom, containerTop, containerLeft, containerRight, THAButtons[i].ltCodeLabel);

                thaButton.left = containerLeft;
                thaButton.top = containerTop;
                thaButton.right = containerRight;
                thaButton.bottom = containerBottom;
            }

            //Bottom line
            drawBottomLine(canvas, 0, height - dp4, getWidth(), getHeight());
        }
    }

    /**
     * Also sets the text colour for the label drawn next, so it must run before drawTHALabel for
     * the same cell.
     */
    private void drawTHAButton(boolean THAButtonIsBorder, Canvas canvas, int bottomMaxValue, int topMinValue, int leftMinValue, int rightMaxValue) {
        labelRec.set(leftMinValue, topMinValue, rightMaxValue, bottomMaxValue);
        if (THAButtonIsBorder || labelRec.contains(clickedCoordinatesTHA[0], clickedCoordinatesTHA[1])) {
            paint.setColor(colorTHASelected);
            textPaint.setColor(COLOR_WHITE);
        } else {
            paint.setColor(colorTHANotSelected);
            textPaint.setColor(COLOR_MATCH_STATUS);
        }
        canvas.drawRect(labelRec, paint);
    }

    /**
     * Skips null or empty labels. The x passed on is the cell centre shifted by the gap between
     * the glyph bounds' centre and half the measured advance width, with centre alignment set just
     * before.
     */
    private void drawTHALabel(Canvas canvas, int moveX, int moveY, int topMinValue, int leftMinValue, int rightMaxValue, String label) {
        if (!TextUtils.isEmpty(label)) {
            textBounds.set(leftMinValue, topMinValue, rightMaxValue, moveY);
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            int textWidth = (int) textPaint.measureText(label);

            textPaint.setTextAlign(Paint.Align.CENTER);
            drawCenterText(label, (int) (moveX - (textBounds.centerX() - textWidth / 2f)), moveY + (dp2), canvas);
        }
    }

    private void drawBottomLine(Canvas canvas, int leftMinValue, int topMinValue, int rightMaxValue, int bottomMaxValue) {
        paint.setColor(colorTHASelected);
        tmpRecF.set(leftMinValue, topMinValue, rightMaxValue, bottomMaxValue);
        canvas.drawRect(tmpRecF, paint);
    }

    @SuppressWarnings("ConstantConditions")
    private int getBasicTHALttCodeFromButtons() {
        if (THAButtons != null && THAButtons.length > 0) {
            for (int i = 0; i < THAButtons.length; i++) {
                StorageButton thaButton = THAButtons[i];
                tmpRecF.set(thaButton.left, thaButton.top, thaButton.right, thaButton.bottom);

                if (tmpRecF.contains(clickedCoordinatesTHA[0], clickedCoordinatesTHA[1])) {
                    //Reduce to the basic Total/Home/Away code
                    return thaButton.lttCode % 10;
                }
            }
        }
        return lttCode != 0 ? lttCode % 10 : 1;
    }

    private String getTHALabelOrNull(int lttCode) {
        // Each decade maps to the same three labels; any other code gets null, and drawTHALabel
        // then draws nothing.
        switch (lttCode) {
            case 1:
                return "Total";
            case 2:
                return "Home";
            case 3:
                return "Away";
            case 11:
                return "Total";
            case 12:
                return "Home";
            case 13:
                return "Away";
            case 21:
                return "Total";
            case 22:
                return "Home";
            case 23:
                return "Away";
            default:
                return null;
        }
    }

    /**
     * lttCode is set only for Total/Home/Away buttons; grouping buttons are told apart by their
     * label. The rectangle fields hold the cell from the last draw.
     */
    private class StorageButton {
        int lttCode;
        boolean isPressedFirstTime;
        String ltCodeLabel;
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * Receives the table code to show next, from either row.
     */
    public interface OnClickTotalHomeAwayViewListener {
        void onClickTotalHomeAway(int lttCode);
    }
}

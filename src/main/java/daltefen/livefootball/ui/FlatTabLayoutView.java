/*
 * Draws a row of equal-width text tabs on a canvas, highlights the selected one and reports taps
 * on it to an OnFlatTabLayoutClickListener. addLabel stores the labels, and init sizes the
 * storageButtons list to match them. Each onDraw then paints every cell and saves its bounds and
 * label text into the matching StorageButton. Touch handling and the ExploreByTouchHelper subclass
 * both hit-test against those saved bounds, so taps and accessibility nodes only match the tabs
 * after at least one draw that follows addLabel. currentClickedTab is shared state: a touch down
 * that hits a tab changes it, and drawing reads it to choose each cell's background colour.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import daltefen.livefootball.R;

import java.util.ArrayList;
import java.util.List;

public class FlatTabLayoutView extends BaseView {

    /**
     * Field initialisers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private final int COLOR_SELECTED = ContextCompat.getColor(getContext(), R.color.league_table_total_home_away_selected);
    private final int COLOR_NOT_SELECTED = ContextCompat.getColor(getContext(), R.color.league_table_total_home_away_not_selected);
    private List<String> tabLayoutLabels = new ArrayList<>();
    private List<StorageButton> storageButtons = new ArrayList<>();
    private OnFlatTabLayoutClickListener onFlatTabLayoutClickListener;
    /**
     * Index of the highlighted tab. It starts at 0 and changes through addLabel(labels, index) or
     * a touch down that lands on a tab, and it is not range-checked against the label count.
     */
    private int currentClickedTab = 0;
    private int widthOfLabelCell;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so the listener fires only when the gesture began
     * on a tab.
     */
    private boolean isPressedTab = false;

    /**
     * Scratch rectangle reused by hit-testing, background drawing and the bottom line;
     * drawTabLabel reads its centre, so what it holds depends on call order.
     */
    private RectF rect = new RectF();

    /**
     * Created during field initialisation; each constructor and init register it as the
     * accessibility delegate and mark the view important for accessibility.
     */
    private final ViewTouchHelper mTouchHelper = new ViewTouchHelper(this);

    public FlatTabLayoutView(Context context) {
        super(context);
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public FlatTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public FlatTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public void setOnFlatTabLayoutClickListener(OnFlatTabLayoutClickListener onFlatTabLayoutClickListener) {
        this.onFlatTabLayoutClickListener = onFlatTabLayoutClickListener;
    }

    /**
     * Add tab layout labels
     *
     * @param tabLayoutLabels
     */
    public void addLabel(List<String> tabLayoutLabels) {
        // The list is kept by reference; init rebuilds storageButtons only when the label count
        // differs from the current entry count.
        this.tabLayoutLabels = tabLayoutLabels;
        init();
    }

    /**
     * Add tab layout labels
     *
     * @param tabLayoutLabels
     */
    public void addLabel(List<String> tabLayoutLabels, int currentClicked) {
        // Same as the single-argument form, but also preselects a tab; the index is compared
        // directly with cell indices when drawing.
        this.tabLayoutLabels = tabLayoutLabels;
        currentClickedTab = currentClicked;
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_DOWN returns true in both branches so the view keeps receiving the rest of the
        // gesture, including ACTION_UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A hit updates currentClickedTab; the new highlight is painted when ACTION_UP
                // invalidates.
                if (isPressedAndSetCurrentClickedTab(storageButtons, event)) {
                    isPressedTab = true;
                    return true;
                } else {
                    isPressedTab = false;
                    invalidate();
                    return true;
                }
            case MotionEvent.ACTION_UP:
                invalidate();
                if (onFlatTabLayoutClickListener != null) {
                    if (isPressedTab) {
                        onFlatTabLayoutClickListener.onClickTab(currentClickedTab);
                    }
                }

                // The clicked accessibility event is sent for currentClickedTab whenever an
                // ACTION_UP arrives, whether or not isPressedTab is set.
                if (mTouchHelper != null) {
                    mTouchHelper.sendEventForVirtualView(currentClickedTab, AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_ENTER:
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Checks the saved cell bounds in order and takes the first that contains the touch point.
     * Before the first draw every bound is zero, so no point matches.
     */
    private boolean isPressedAndSetCurrentClickedTab(List<StorageButton> storageButtons, MotionEvent event) {
        if (storageButtons == null) {
            return false;
        }
        StorageButton storageButton;
        for (int i = 0; i < storageButtons.size(); i++) {
            storageButton = storageButtons.get(i);
            rect.set(storageButton.left, storageButton.top, storageButton.right, storageButton.bottom);
            if (rect.contains(event.getX(), event.getY())) {
                currentClickedTab = i;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Always attempt to dispatch hover events to accessibility first.
        return mTouchHelper.dispatchHoverEvent(event)
                || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Gives the helper the first chance at keyboard navigation among the virtual tab nodes
        // before normal key dispatch.
        return mTouchHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Forwarded so the helper can move or clear accessibility focus on its virtual tabs when
        // the view's own focus changes.
        mTouchHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int maxLabel = tabLayoutLabels.size();

        if (maxLabel > 0) {
            // Integer division: with a 1000 px width and 3 labels, each cell is 333 px, covering
            // 0-333, 333-666 and 666-999, and the leftover pixel at the right edge stays
            // unpainted.
            widthOfLabelCell = getWidth() / tabLayoutLabels.size();
            int startX = 0;
            int finishX;
            // A dp4 strip is left below every cell for the bottom line, which fills from
            // getHeight() - dp4 down to the bottom.
            int getExtraPadding = dp4;
            int cellCount = 1;
            for (int i = 0; i < maxLabel; i++) {
                finishX = widthOfLabelCell * cellCount;
                // The background must be drawn before the label, because drawTabLabel centres the
                // text on rect, which drawSelectedTabBackground has just set to this cell.
                drawSelectedTabBackground(canvas, startX, finishX, getExtraPadding, i);
                drawTabLabel(canvas, startX, finishX, getExtraPadding, i);
                cellCount++;

                // Bounds and label text are saved during drawing for touch and accessibility hit
                // tests; storageButtons must already hold one entry per label, as init ensures.
                storeTabCoordinates(startX, finishX, getExtraPadding, storageButtons.get(i));
                storeTextForTalkBack(i);

                startX += widthOfLabelCell;
            }
            //Draw bottom line
            drawBottomLine(canvas, 0, getHeight() - getExtraPadding, getWidth(), getHeight());
        }
    }

    private void storeTextForTalkBack(int i) {
        String text = tabLayoutLabels.get(i);
        storageButtons.get(i).text = text;
    }

    /**
     * Fills the cell with the selected colour when i equals currentClickedTab, and with the
     * unselected colour otherwise.
     */
    private void drawSelectedTabBackground(Canvas canvas, int startX, int finishX, int getExtraPadding, int i) {
        rect.set(startX, 0, finishX, getHeight() - getExtraPadding);
        if (currentClickedTab == i) {
            textPaint.setColor(COLOR_SELECTED);
        } else {
            textPaint.setColor(COLOR_NOT_SELECTED);
        }
        canvas.drawRect(rect, textPaint);
    }

    private void drawTabLabel(Canvas canvas, int startX, int finishX, int getExtraPadding, int i) {
        textPaint.setColor(COLOR_WHITE_TEXT);
        textPaint.setTextSize(sp13TextSize);
        textBounds.set(startX, 0, finishX, getHeight() - getExtraPadding);
        String s = tabLayoutLabels.get(i);
        textPaint.getTextBounds(s, 0, s.length(), textBounds);
        int currentTextWidth = (int) textPaint.measureText(s);
        int textHeight = getHeight() - getExtraPadding;
        // Example: a cell from 333 to 666 has its centre at 499.5, so text 100 px wide starts at x
        // 449.
        int xPos = (int) (rect.centerX() - currentTextWidth / 2.0f);
        // Text may use the cell width less dp8; anything wider is drawn through a two-line
        // TextView instead of as a single line.
        int cellWidth = widthOfLabelCell - dp8;
        if (currentTextWidth > cellWidth) {
            // The TextView is measured at exactly the reduced cell width and the cell height, laid
            // out, and rendered through its drawing cache into a bitmap drawn at the cell's left
            // edge. It wraps to at most two lines, ends with an ellipsis, and draws nothing if the
            // cache bitmap is null.
            TextView view = new TextView(getContext());
            view.setMaxLines(2);
            view.setTextColor(COLOR_WHITE_TEXT);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER);
            view.setText(s);
            view.setDrawingCacheEnabled(true);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    cellWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    textHeight, View.MeasureSpec.EXACTLY);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            view.layout(startX, 0, finishX, getHeight() - getExtraPadding);
            Bitmap labelBitmap = view.getDrawingCache();
            if (labelBitmap != null) {
                canvas.drawBitmap(labelBitmap, startX, 0, textPaint);
            }
            // Turning the cache off releases the bitmap built for this label.
            view.setDrawingCacheEnabled(false);
        } else {
            drawCenterText(s, xPos, textHeight, canvas);
        }
    }

    private void storeTabCoordinates(int startX, int finishX, int getExtraPadding, StorageButton storageButton) {
        storageButton.left = startX;
        storageButton.right = finishX;
        storageButton.top = 0;
        storageButton.bottom = getHeight() - getExtraPadding;
    }

    private void drawBottomLine(Canvas canvas, int left, int top, int right, int bottom) {
        textPaint.setColor(COLOR_SELECTED);
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, textPaint);
    }

    private void init() {

        // storageButtons starts as an empty list, so normally the count comparison below decides
        // whether to rebuild.
        boolean isTabSizeNew = storageButtons == null;
        if (isTabSizeNew) {
            storageButtons = new ArrayList<>();
        } else {
            // Example: a first addLabel with 3 labels compares 3 with 0, clears the list and adds
            // 3 new entries. A later call with 3 labels keeps the existing entries, whose bounds
            // and text are overwritten on the next draw.
            if (tabLayoutLabels != null && tabLayoutLabels.size() != storageButtons.size()) {
                isTabSizeNew = true;
                storageButtons.clear();
            }
        }
        if (tabLayoutLabels != null && isTabSizeNew) {
            for (int i = 0, size = tabLayoutLabels.size(); i < size; i++) {
                storageButtons.add(new StorageButton());
            }
        }

        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

    }

    /**
     * Handles click listener on tab.
     */
    public interface OnFlatTabLayoutClickListener {

        /**
         * Fire when user clicked at tab
         *
         * @param tab Clicked tab position
         */
        void onClickTab(int tab);
    }

    /**
     * Bounds and label text of one drawn tab, shared by touch hit-testing and the accessibility
     * helper; all fields are zero or null until the first draw.
     */
    private class StorageButton {
        int left;
        int right;
        int top;
        int bottom;
        String text;
    }

    /**
     * Exposes each tab as a virtual accessibility node whose id is its index in storageButtons.
     */
    private class ViewTouchHelper extends ExploreByTouchHelper {
        private Rect tmp;

        public ViewTouchHelper(View forView) {
            super(forView);
            tmp = new Rect();
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // Returns the index of the first tab whose saved bounds contain the point, with the
            // floats truncated to int, or INVALID_ID when none do.
            int result = ExploreByTouchHelper.INVALID_ID;

            if (storageButtons != null) {
                StorageButton storageButton;
                for (int i = 0, size = storageButtons.size(); i < size; i++) {
                    storageButton = storageButtons.get(i);
                    tmp.set(storageButton.left, storageButton.top, storageButton.right, storageButton.bottom);
                    if (tmp.contains((int) x, (int) y)) {
                        result = i;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // Reports one id per saved tab, counting up from 0, and none when there are no tabs.
            if (storageButtons == null || storageButtons.size() <= 0) {
                return;
            }
            for (int i = 0, size = storageButtons.size(); i < size; i++) {
                virtualViewIds.add(i);
            }
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId,
                                                    AccessibilityNodeInfoCompat node) {

            if (storageButtons != null) {
                // The id is an index from getVisibleVirtualViews. The text comes from
                // storeTextForTalkBack, so it stays empty until the tab has been drawn.
                StorageButton storageButton = storageButtons.get(virtualViewId);
                if (storageButton != null) {
                    if (TextUtils.isEmpty(storageButton.text)) {
                        node.setText("");
                        node.setContentDescription("");
                    } else {
                        node.setContentDescription(storageButton.text);
                        node.setText(storageButton.text);
                    }
                    tmp.set(storageButton.left, storageButton.top, storageButton.right, storageButton.bottom);
                    // Every branch sets parent bounds, which ExploreByTouchHelper requires for
                    // each node; the fallback branches reuse whatever tmp last held.
                    node.setBoundsInParent(tmp);
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                } else {
                    node.setText("");
                    node.setContentDescription("");
                    node.setBoundsInParent(tmp);
                }
            } else {
                node.setBoundsInParent(tmp);
                node.setText("");
                node.setContentDescription("");
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // Only ACTION_CLICK is reported as handled, and handling it changes no selection; all
            // other actions return false.
            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_CLICK:
                    return true;
            }
            return false;
        }
    }
}

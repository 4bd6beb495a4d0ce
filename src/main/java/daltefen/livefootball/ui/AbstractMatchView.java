/*
 * Draws the shared parts of a match row and turns touches into subscribe, unsubscribe or detail
 * callbacks. onDraw writes either the kick-off time or the live status at the left edge, records
 * that text in contentDesc, and adds a vertical bar while the match is in progress. drawStar and
 * drawArrow paint the right-hand star column and the arrow beside it, but this class's onDraw does
 * not call them. Touch handling splits the width at getXStarBackground: the left part opens the
 * detail and the right part toggles checkedStar. A match and a listener must both be set before
 * touches are handled here.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;

import java.util.ArrayList;
import java.util.List;

public class AbstractMatchView extends BaseView {
	/**
	 * Callbacks fired on ACTION_UP: onClickMatch for the left area, or the subscribe pair for the
	 * star area once checkedStar has flipped.
	 */
	public interface OnClickMatchViewListener{
		public void onClickSubscribeMatch();
		public void onClickUnSubscribeMatch();

		public void onClickMatch();
	}
	
	/**
	 * Field initializers run after the BaseView constructor returns, so getContext() is already
	 * usable here.
	 */
	private final int colorInProgress = ContextCompat.getColor(getContext(), R.color.in_progress);
	private final int colorBackGroundStar = ContextCompat.getColor(getContext(), R.color.separator_header_background);
	private final int colorNotCoveredLiveNotRegistered = ContextCompat.getColor(getContext(), R.color.color_notification_not_covered_live_not_registered);
	private final int colorNotCoveredLiveRegistered = ContextCompat.getColor(getContext(), R.color.color_notification_not_covered_live_registered);
	/**
	 * drawStar picks a star tint from two flags, registered (checkedStar) and covered live; the
	 * covered-live pair uses the inherited white text colour and yellow.
	 */
	private final int colorCoveredLiveNotRegistered = COLOR_WHITE_TEXT;
	private final int colorCoveredLiveRegistered = Color.YELLOW;

	
	/**
	 * Stars
	 */
	private final int starMarginRight,  starWidthHeight, starRightPadding;
	/**
	 * arrow right
	 */
	private final int arrowWidthHeight;
	
	/**
	 * Left inset of 3dp for the status text, also the first term of getXMainContent.
	 */
	private final int xMatchStatus;
	
	/**
	 * Pixel width of "23:59" at the 12sp size, reserved so the main content starts at the same x
	 * whatever time or status is shown.
	 */
	private final int widthStartTime;
	
	/**
	 * Rebuilt on every onDraw; subclasses can append to it after super.onDraw.
	 */
	protected List<String> contentDesc;

	private final Drawable starDrawable, starDisableDrawable, arrow;

	private Match match;
	
	Paint paint;
	private OnClickMatchViewListener onClickMatchViewListener;
	
	/**
	 * Subscription state shown by the star. It is set from outside through setCheckedStar and
	 * flipped here when a star tap ends, before the listener is told.
	 */
	private boolean checkedStar;
	/**
	 * Records which area the current gesture started in; set on ACTION_DOWN and read on ACTION_UP.
	 */
	private boolean pressedMainContent, pressedStar;
	
	
	/**
	 * All three constructors resolve the same sizes and drawables. mutate() gives each view its
	 * own drawable state, so the colour filters set here and in drawStar don't tint other users of
	 * the same resources.
	 */
	public AbstractMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.starMarginRight = (int) getResources().getDimension(R.dimen.list_match_star_margin_right);
		this.starWidthHeight = (int) getResources().getDimension(R.dimen.list_match_star_width);
		this.starRightPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		this.arrowWidthHeight = getResources().getDimensionPixelSize(R.dimen.list_match_arrow_width);
		this.xMatchStatus = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		this.starDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star).mutate();
		this.starDisableDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star_border_black).mutate();
		this.arrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_white).mutate();
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.contentDesc = new ArrayList<String>();
		this.widthStartTime = measureMaxStartTime();
		// The arrow gets one fixed tint here and this class never recolours it.
		arrow.setColorFilter(colorNotCoveredLiveNotRegistered, PorterDuff.Mode.SRC_IN);
	}

	public AbstractMatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.starMarginRight = (int) getResources().getDimension(R.dimen.list_match_star_margin_right);
		this.starWidthHeight = (int) getResources().getDimension(R.dimen.list_match_star_width);
		this.starRightPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		this.arrowWidthHeight = getResources().getDimensionPixelSize(R.dimen.list_match_arrow_width);
		this.xMatchStatus = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		this.starDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star).mutate();
		this.starDisableDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star_border_black).mutate();
		this.arrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_white).mutate();
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.contentDesc = new ArrayList<String>();
		this.widthStartTime = measureMaxStartTime();
		arrow.setColorFilter(colorNotCoveredLiveNotRegistered, PorterDuff.Mode.SRC_IN);
	}
	
	public AbstractMatchView(Context context) {
		super(context);
		this.starMarginRight = (int) getResources().getDimension(R.dimen.list_match_star_margin_right);
		this.starWidthHeight = (int) getResources().getDimension(R.dimen.list_match_star_width);
		this.starRightPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		this.arrowWidthHeight = getResources().getDimensionPixelSize(R.dimen.list_match_arrow_width);
		this.xMatchStatus = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		this.starDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star).mutate();
		this.starDisableDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star_border_black).mutate();
		this.arrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_white).mutate();
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.contentDesc = new ArrayList<String>();
		this.widthStartTime = measureMaxStartTime();
		arrow.setColorFilter(colorNotCoveredLiveNotRegistered, PorterDuff.Mode.SRC_IN);
	}
	
	public void setOnClickMatchViewListener(OnClickMatchViewListener onClickMatchViewListener) {
		this.onClickMatchViewListener = onClickMatchViewListener;
	}
	
	public void setCheckedStar(boolean checkedStar) {
		this.checkedStar = checkedStar;
	}
	
	protected void setMatch(Match match) {
		this.match = match;
	}
	
	/**
	 * Measures with the same 12sp size that drawMatchStatus uses, so the reserved width matches a
	 * drawn time.
	 */
	private int measureMaxStartTime(){
		textPaint.setTextSize(sp12TextSize);
		textBounds.setEmpty();
		textPaint.getTextBounds("23:59", 0, "23:59".length() ,textBounds);
		return textBounds.width();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cleared first so repeated draws don't pile up entries.
		contentDesc.clear();
		if (match != null) {
			// Not-started matches show the kick-off time and all others the status string; exactly
			// one of the two goes into contentDesc.
			if (match.isNotStarted()) {
				drawMatchStatus(match.getStartTime(), canvas);
				contentDesc.add(match.getStartTime());
			} else {
				drawMatchStatus(match.getMatchStatus(), canvas);
				contentDesc.add(match.getMatchStatus());
			}
			if (match.isProgress()) {
				drawInProgressLine(canvas);
			}
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Without a listener or a match, every event goes straight to the base implementation.
		if (onClickMatchViewListener != null && match != null) {
			switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Example: a width of 400 px and a starRightPadding of 60 px (30dp at density
					// 2) give a main area of x 0..339, so a DOWN at x = 350 counts as a star
					// press.
					if (isPressedMainContent(e)) {
						// A main-area press only counts when the match has a detail screen.
						pressedMainContent = match.hasDetail();
						pressedStar = false;
					} else {
						pressedStar = false;
						// Star presses on matches too old for notifications are ignored, so the UP
						// neither toggles nor notifies.
						if (!match.isMatchToOldForRegisterNotification()) {
							pressedStar = true;
						}
						pressedMainContent = false;
					}
					invalidate();
					// Returning true claims the gesture, so the later UP and CANCEL events reach
					// this view.
					return true;
				case MotionEvent.ACTION_UP:
					if (pressedStar) {
						// The star flips before the callback runs, so checkedStar already holds
						// the new value when subscribe or unsubscribe is chosen.
						checkedStar = !checkedStar;
					}

					if (pressedMainContent) {
						// hasDetail is read again at UP time instead of relying only on the DOWN
						// result.
						if (match.hasDetail()) {
                            onClickMatchViewListener.onClickMatch();
                        }
					} else if (pressedStar) {
						if (checkedStar) {
							onClickMatchViewListener.onClickSubscribeMatch();
						} else {
							onClickMatchViewListener.onClickUnSubscribeMatch();
						}
					}
					pressedMainContent = false;
					break;
				// A cancelled or exited gesture drops the main-area press and redraws, and no
				// callback fires.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_HOVER_EXIT:
					pressedMainContent = false;
					invalidate();
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(e);
	}
	
	/**
	 * Uses the inherited textBounds as scratch. The main area spans the full height from x 0 up
	 * to, but not including, getXStarBackground.
	 */
	private boolean isPressedMainContent(MotionEvent e) {
		textBounds.setEmpty();
		textBounds.set(0, 0, getXStarBackground(), getHeight());
		return textBounds.contains((int)e.getX(), (int)e.getY());
	}
	
	
	private void drawMatchStatus(String matchStatus, Canvas canvas){
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setStrokeWidth(1);
		textPaint.setTextSize(sp12TextSize);
		textPaint.setColor(COLOR_MATCH_STATUS);
		drawCenterText(matchStatus, xMatchStatus, getHeight(), canvas);
		
	}
	
	/**
	 * The stroke is centred on x = 0, so only about half of its dp4+dp1 width falls inside the
	 * view.
	 */
	private void drawInProgressLine(Canvas canvas){
		textPaint.setColor(colorInProgress);
		textPaint.setStrokeWidth(dp4+dp1);
		canvas.drawLine(0, 0, 0, getHeight(), textPaint);
	}
	
	/**
	 * Fills the star column from getXStarBackground to the right edge, then places a
	 * starWidthHeight square, centred vertically, with its right side at getXStarView. With no
	 * match, only the column background is drawn.
	 */
	protected void drawStar(Canvas canvas){
		final int yStar =  getHeight()/2 - starWidthHeight / 2;
		final int yStarBelow = getHeight()/2 + starWidthHeight/2;
		final int xStar = getXStarView();
		/**
		 * Draw star
		 */
		paint.setColor(colorBackGroundStar);
		canvas.drawRect(getXStarBackground(), 0, getWidth(), getHeight(), paint);
		starDrawable.setBounds(xStar- starWidthHeight, yStar, xStar, yStarBelow);
		if (match != null) {
			// A finished match past the notification window gets the outline star, drawn with no
			// tint.
			if (match.isFinished() && match.isMatchToOldForRegisterNotification()) {
				starDisableDrawable.setBounds(xStar - starWidthHeight, yStar, xStar, yStarBelow);
				starDisableDrawable.draw(canvas);
			} else if (match.canRegisterNotification()) {
				if (checkedStar) {
					if (match.isCoveredLive()) {
						starDrawable.setColorFilter(colorCoveredLiveRegistered, PorterDuff.Mode.SRC_IN);
					} else {
						starDrawable.setColorFilter(colorNotCoveredLiveRegistered, PorterDuff.Mode.SRC_IN);
					}
				} else {
					if (match.isCoveredLive()) {
						starDrawable.setColorFilter(colorCoveredLiveNotRegistered, PorterDuff.Mode.SRC_IN);
					} else {
						starDrawable.setColorFilter(colorNotCoveredLiveNotRegistered, PorterDuff.Mode.SRC_IN);
					}
				}
				starDrawable.draw(canvas);
			} else {
				if (checkedStar) {
					starDrawable.setColorFilter(colorNotCoveredLiveRegistered, PorterDuff.Mode.SRC_IN);
				} else {
					starDrawable.setColorFilter(colorNotCoveredLiveNotRegistered, PorterDuff.Mode.SRC_IN);
				}
				starDrawable.draw(canvas);
			}
		}
	}
	
	/**
	 * The arrow takes arrowWidthHeight just left of the star column and is centred vertically.
	 * Example: width 400, column start 340 and arrow 24 give x 316..340.
	 */
	protected void drawArrow(Canvas canvas){
		final int xArrow = getXStarBackground();
		final int yArrowT = getHeight()/2 - arrowWidthHeight/2;
		final int yArrowB = getHeight()/2 + arrowWidthHeight/2;
		final int xArrowL = getXArrow();
		/**
		 * Draw arrow right
		 */
		arrow.setBounds(xArrowL, yArrowT, xArrow, yArrowB);
		arrow.draw(canvas);
	}

	protected int getXStarBackground() {
		return getWidth() - starRightPadding;
	}

	protected int getXStarView() {
		return getWidth() - starMarginRight;
	}

	/**
	 * Left edge for subclass content: the 3dp inset, plus the reserved time width, plus dp10.
	 */
	protected int getXMainContent() {
		return xMatchStatus + widthStartTime + dp10;
	}
	
	protected final int getXArrow(){
		return getXStarBackground() - arrowWidthHeight;
	}
	
}

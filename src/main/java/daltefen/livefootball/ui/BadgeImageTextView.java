/*
 * Draws an icon with a caption below it and an optional count badge at the icon's top-right
 * corner, and can spin the icon continuously. setUp swaps the icon and the caption and badge
 * colours between selected and unselected states and stores the count; onDraw renders everything
 * from those fields. One ValueAnimator, configured in init as a 600 ms linear 0–360 turn that
 * repeats forever, writes degrees and invalidates on each frame. startRotateAnimation and
 * stopRotateAnimation act only while the view is attached, and detaching cancels the animator.
 * Stopping is deferred through the cancelRotation runnable, so a later start can withdraw it.
 */
package daltefen.livefootball.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import daltefen.livefootball.R;

public class BadgeImageTextView extends View {
	/**
	 * Sizes and colours resolved once per instance from resources or dp/sp conversions; the icon
	 * is a fixed 25dp square.
	 */
	private final float textSize;
	private final int orangeColor;
	private final int whiteColor;
	private final int iconWidth;
	private final int iconHeight;
	private final int dp4;
	private final int circleTopPadding;
	private final float iconMarginTop;
	private final int textBadgeSize;

	private ValueAnimator valueAnimator;
	/**
	 * Kept as a field so startRotateAnimation can remove a pending stop with removeCallbacks.
	 */
	private final Runnable cancelRotation = new Runnable() {
		@Override
		public void run() {
			if (valueAnimator != null) {
				valueAnimator.cancel();
			}
		}
	};

	private Drawable selectedDrawable;
	private Drawable unSelectedDrawable;
	private String text;

	/**
	 * Current rotation angle, written by the animator's update listener and applied around the
	 * icon's pivot in onDraw.
	 */
	private float degrees = 0;

	private Drawable icon;
	/**
	 * Count shown in the badge: zero or less draws no badge, 1 to 99 a circle, and 100 or more a
	 * rounded rectangle.
	 */
	private int badge;
	/**
	 * Swapped by setUp: selected gives an orange caption and a white badge, unselected a white
	 * caption and an orange badge.
	 */
	private int textColor, badgeBackgroundColor;
	private Paint paint;
	private TextPaint textPaint;
	private RectF bounds;
	private Rect textBounds;

	/**
	 * Until setUp is called, the icon is the unselected drawable and the caption is white.
	 */
	public BadgeImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.textSize = getResources().getDimension(R.dimen.menu_bottom_text_size);
		this.orangeColor = ContextCompat.getColor(getContext(), R.color.orange_text);
		this.whiteColor = ContextCompat.getColor(getContext(), R.color.white_text);
		this.iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
				getResources().getDisplayMetrics());
		this.iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
				getResources().getDisplayMetrics());
		this.dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		this.circleTopPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		this.iconMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		this.textBadgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics());
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.bounds = new RectF();
		this.textBounds = new Rect();
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BadgeImageTextView, 0, 0);

		// Styleable indices: 0 = selected drawable, 1 = text, 2 = unselected drawable
		try {
			selectedDrawable = a.getDrawable(0);
			unSelectedDrawable = a.getDrawable(2);
			text = a.getString(1);
			icon = unSelectedDrawable;
		} finally {
			a.recycle();
		}
		setWillNotDraw(false);
		textColor = whiteColor;
		// Every constructor ends by creating and configuring the rotation animator.
		init();
	}

	public BadgeImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.textSize = getResources().getDimension(R.dimen.menu_bottom_text_size);
		this.orangeColor = ContextCompat.getColor(getContext(), R.color.orange_text);
		this.whiteColor = ContextCompat.getColor(getContext(), R.color.white_text);
		this.iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
				getResources().getDisplayMetrics());
		this.iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
				getResources().getDisplayMetrics());
		this.dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		this.circleTopPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		this.iconMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		this.textBadgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics());
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.bounds = new RectF();
		this.textBounds = new Rect();
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BadgeImageTextView, 0, 0);

		// Styleable indices: 0 = selected drawable, 1 = text, 2 = unselected drawable
		try {
			selectedDrawable = a.getDrawable(0);
			unSelectedDrawable = a.getDrawable(2);
			text = a.getString(1);
			icon = unSelectedDrawable;
		} finally {
			a.recycle();
		}
		setWillNotDraw(false);
		textColor = whiteColor;
		init();
	}

	/**
	 * No styled attributes are read here, so both drawables, icon and text stay null until
	 * assigned; onDraw draws only when icon and text are both non-null.
	 */
	public BadgeImageTextView(Context context) {
		super(context);
		this.textSize = getResources().getDimension(R.dimen.menu_bottom_text_size);
		this.orangeColor = ContextCompat.getColor(getContext(), R.color.orange_text);
		this.whiteColor = ContextCompat.getColor(getContext(), R.color.white_text);
		this.iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
				getResources().getDisplayMetrics());
		this.iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
				getResources().getDisplayMetrics());
		this.dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		this.circleTopPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		this.iconMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		this.textBadgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics());
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.bounds = new RectF();
		this.textBounds = new Rect();
		setWillNotDraw(false);
		textColor = whiteColor;
		init();
	}

	public void setUp(boolean isSelected, int badge) {
		this.icon = isSelected ? selectedDrawable : unSelectedDrawable;
		this.badge = badge;
		this.badgeBackgroundColor = isSelected ? whiteColor : orangeColor;
		this.textColor = isSelected ? orangeColor : whiteColor;
		// Redraws at once and leaves the rotation state untouched.
		invalidate();
	}

	/**
	 * Ignored while detached. If already running, the animator is seeked to its current time
	 * instead of being restarted. Cancels that stopRotateAnimation still has pending are dropped.
	 */
	public void startRotateAnimation() {
		if (ViewCompat.isAttachedToWindow(this)) {
			removeCallbacks(cancelRotation);
			// Creates a fresh animator if none exists; init then configures it and attaches the
			// update listener to that new instance.
			if (valueAnimator == null) {
				valueAnimator = ValueAnimator.ofFloat(0, 360);
				init();
			}
			if (!valueAnimator.isRunning()) {
				valueAnimator.start();
			} else {
				valueAnimator.setCurrentPlayTime(valueAnimator.getCurrentPlayTime());
			}
		}

	}

	public void stopRotateAnimation() {
		if (ViewCompat.isAttachedToWindow(this) && valueAnimator != null) {
			// The cancel waits for the time left in the duration, raised by half the duration when
			// less than half is left. Example: with a 600 ms duration the floor is 300 ms; at play
			// time 100 the cancel runs 500 ms later, and at 400 the 200 ms left becomes 500.
			final long delayInMillis = valueAnimator.getDuration() / 2;
			long timer = valueAnimator.getDuration() - valueAnimator.getCurrentPlayTime();
			if (timer < delayInMillis) {
				timer += delayInMillis;
			}
			postDelayed(cancelRotation, timer);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setFakeBoldText(false);
		textPaint.setTextSize(textSize);
		bounds.setEmpty();
		textBounds.setEmpty();
		if (icon != null && text != null) {
			// The icon is centred horizontally and sits iconMarginTop below the top.
			int leftPosition = (getWidth() - iconWidth) / 2;
			// save/restore confine the rotation to the icon, so the caption and badge stay
			// upright.
			canvas.save();

			// The pivot x is the view centre and the pivot y sits 1.5 × iconMarginTop above the
			// vertical centre; a height of 56 px and a margin of 10 px give pivot y 13.
			float yTop = getHeight() / 2.0f - (iconMarginTop + iconMarginTop / 2);
			canvas.rotate(degrees, getWidth() / 2.0f, yTop);

			icon.setBounds(leftPosition, Math.round(iconMarginTop), iconWidth + leftPosition,
					iconHeight + Math.round(iconMarginTop));
			icon.draw(canvas);

			canvas.restore();

			// The caption box runs from below the icon to the bottom. bounds.left is 0 after
			// setEmpty, so adding half the spare width centres the measured text. The baseline is
			// the box centre plus half the text height, using integer division.
			bounds.top = iconHeight + iconMarginTop;
			bounds.bottom = getHeight();
			bounds.right = textPaint.measureText(text, 0, text.length());
			bounds.left += (getWidth() - bounds.right) / 2.0f;
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			textPaint.setColor(textColor);
			canvas.drawText(text, bounds.left, bounds.centerY() + textBounds.height() / 2, textPaint);
			// The content description follows the caption on every draw.
			setContentDescription(text);
			if (badge > 0) {
				textPaint.setFakeBoldText(true);
				if (badge < 100) {
					textPaint.setTextSize(textBadgeSize);
					bounds.setEmpty();
					// Measuring "99" rather than the real count keeps the circle the same size for
					// one- and two-digit counts.
					String textHeight = "99";
					textPaint.getTextBounds(textHeight, 0, textHeight.length(), textBounds);
					// The circle's centre lies on the icon's right edge, and its radius equals the
					// "99" text height, so its top sits at circleTopPadding. Example: a text
					// height of 10 and padding of 4 give centre y 14 and top y 4.
					int badgeX = leftPosition + iconWidth;
					int badgeY = textBounds.height() + circleTopPadding;
					int badgeRadius = textBounds.height();
					paint.setColor(badgeBackgroundColor);
					canvas.drawCircle(badgeX, badgeY, badgeRadius, paint);
					bounds.setEmpty();
					String badgeName = String.valueOf(badge);
					textBounds.setEmpty();
					textPaint.getTextBounds(badgeName, 0, badgeName.length(), textBounds);
					float lengthName = textPaint.measureText(badgeName);
					float textHeightName = textBounds.height();
					textPaint.setColor(Color.BLACK);
					// The digits are always black, centred horizontally on badgeX and vertically
					// around the circle's centre.
					canvas.drawText(badgeName, badgeX - lengthName / 2, badgeRadius + textHeightName / 2 + circleTopPadding, textPaint);
				} else {
					textPaint.setTextSize(textBadgeSize);
					bounds.setEmpty();
					String badgeName = String.valueOf(badge);
					textPaint.getTextBounds(badgeName, 0, badgeName.length(), textBounds);
					// The width comes from the real number, while the bottom edge uses the width
					// of "999". The left edge is half the number width left of the icon's right
					// edge, and the right edge is one full width past it minus dp4. Example: icon
					// right 60, width 18 and dp4 4 give x 51..74.
					int lengthName = textBounds.width();
					textPaint.getTextBounds("999", 0, 3, textBounds);
					int maxNameLength = textBounds.width();
					bounds.set(leftPosition + iconWidth - lengthName / 2, 0, leftPosition + iconWidth + lengthName - dp4, maxNameLength);
					paint.setColor(badgeBackgroundColor);
					canvas.drawRoundRect(bounds, dp4, dp4, paint);
					float textLength = textPaint.measureText(badgeName);
					// textBounds still holds the "999" measurement, so that height centres the
					// digits vertically.
					float textHeight = textBounds.height();
					textPaint.setColor(Color.BLACK);
					canvas.drawText(badgeName, bounds.centerX() - textLength / 2, bounds.centerY() + textHeight / 2, textPaint);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here stops updates to a detached view, and startRotateAnimation won't restart
		// it until the view is attached again.
		super.onDetachedFromWindow();
		if (valueAnimator != null) {
			valueAnimator.removeAllListeners();
			valueAnimator.cancel();
		}
	}

	/**
	 * Each call adds one more update listener to the animator. The rotation takes 600 ms per turn
	 * at constant speed because of the linear interpolator, and repeats until cancelled.
	 */
	private void init() {
		if (valueAnimator == null) {
			valueAnimator = ValueAnimator.ofFloat(0, 360);
		}

		valueAnimator.setDuration(600).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				degrees = (float) valueAnimator.getAnimatedValue();
				invalidate();
			}
		});
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
	}
}

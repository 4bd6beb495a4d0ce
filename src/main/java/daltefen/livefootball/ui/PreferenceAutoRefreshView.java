/*
 * Builds a preference panel for automatic refresh from a checkbox, a row that shows the chosen
 * interval in seconds, and a seek bar that sets it. The three-argument constructor creates every
 * child and seeds it from the given values. After that, the seek bar reports to this view, which
 * turns progress into seconds, stores it in currentValue and rewrites the interval text. Callers
 * read the result back through the two getters.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import daltefen.livefootball.R;

public class PreferenceAutoRefreshView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public static final int minimum = 30;
    public static final int maximum = 150;
    /**
     * Interval in seconds. It stays 60 when the view is built by either attribute constructor,
     * since only the three-argument constructor and the seek bar callback assign it.
     */
    private int currentValue = 60;
    private int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
    private AppCompatCheckBox enableAutoRefresh;
    private AppCompatTextView intervalText;

    public PreferenceAutoRefreshView(Context context, boolean enableAutoRefresh, int autoRefreshInterval) {
        super(context);
        currentValue = autoRefreshInterval;
        setOrientation(VERTICAL);
        this.enableAutoRefresh = new AppCompatCheckBox(context);
        this.enableAutoRefresh.setText(R.string.preferences_refresh_period_enable);
        this.enableAutoRefresh.setChecked(enableAutoRefresh);
        this.enableAutoRefresh.setTextColor(ContextCompat.getColor(context, R.color.white_text));
        LinearLayout.LayoutParams fullWidthWrap = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the checkbox's compound padding as a shared indent. It becomes the checkbox's own
        // left margin, the label's left padding and both horizontal paddings of the seek bar, so
        // the rows line up.
        fullWidthWrap.leftMargin = this.enableAutoRefresh.getCompoundPaddingLeft();
        this.enableAutoRefresh.setLayoutParams(fullWidthWrap);
        addView(this.enableAutoRefresh);
        LinearLayout intervalRow = new LinearLayout(context);
        intervalRow.setOrientation(HORIZONTAL);
        AppCompatTextView intervalLabel = new AppCompatTextView(context);
        intervalLabel.setText(R.string.preferences_refresh_period_interval);
        intervalLabel.setTextSize(16);
        intervalLabel.setGravity(Gravity.CENTER);
        intervalLabel.setTextColor(ContextCompat.getColor(context, R.color.white_text));
        intervalLabel.setPadding(fullWidthWrap.leftMargin, 0, dp16, 0);

        intervalText = new AppCompatTextView(context);
        intervalText.setTextSize(16);
        intervalText.setText(currentValue + " sec");
        intervalText.setTextColor(ContextCompat.getColor(context, R.color.white_text));
        intervalText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        intervalLabel.setGravity(Gravity.CENTER);
        intervalRow.addView(intervalLabel);
        intervalRow.addView(intervalText);
        addView(intervalRow);

        AppCompatSeekBar seekBar = new AppCompatSeekBar(context);
        seekBar.setMax(maximum);
        // Progress counts seconds above minimum, so an interval of 60 maps to progress 30.
        seekBar.setProgress(currentValue - minimum);
        // The listener is attached after setProgress, so the initial position fires no callback;
        // the interval text was already written from currentValue above.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setPadding(fullWidthWrap.leftMargin, 0, fullWidthWrap.leftMargin, 0);
        // One SRC_IN filter tints both the track and the thumb with the orange text color.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.orange_text), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setColorFilter(porterDuffColorFilter);
        seekBar.getThumb().setColorFilter(porterDuffColorFilter);
        addView(seekBar);
    }

    /**
     * Leaves every child unbuilt, so enableAutoRefresh and intervalText stay null and the getters
     * fall back to false and 60.
     */
    public PreferenceAutoRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceAutoRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 45 gives 45 + 30 = 75, shown as "75 sec".
        currentValue = progress + minimum;
        intervalText.setText(currentValue + " sec");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public boolean isEnableAutoRefresh() {
        return enableAutoRefresh != null && enableAutoRefresh.isChecked();
    }

    public int getAutoRefreshInterval() {
        return currentValue;
    }
}

/*
 * Shows a checkbox next to a fixed vibration caption and reports whether it is ticked. Only the
 * constructor taking a boolean creates the children. The attribute-set constructors leave the
 * checkbox null, and areVibrationEnable then answers true.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import daltefen.livefootball.R;

public class PreferenceVibrationView extends LinearLayout {

    // Attributes
    private AppCompatCheckBox enableVibration;

    // Constructors
    public PreferenceVibrationView(Context context, boolean checkedenableVibration) {
        super(context);

        setOrientation(HORIZONTAL);
        enableVibration = new AppCompatCheckBox(context);

        enableVibration.setChecked(checkedenableVibration);

        enableVibration.setTextColor(ContextCompat.getColor(context, R.color.white_text));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin equals the checkbox's own left compound padding, shifting the box right by
        // that amount.
        layoutParams.leftMargin = enableVibration.getCompoundPaddingLeft();
        enableVibration.setLayoutParams(layoutParams);
        addView(enableVibration);

        AppCompatTextView textview = new AppCompatTextView(context);

        textview.setText(R.string.preferences_vibration_text);
        textview.setTextSize(16);
        textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textview.setTextColor(ContextCompat.getColor(context, R.color.white_text));
        // Only the right padding changes: 8dp converted to pixels for the screen density, e.g. 16
        // px at density 2.
        textview.setPadding(textview.getPaddingLeft(), textview.getPaddingTop(),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics()),
                textview.getPaddingBottom());
        addView(textview);
    }

    public PreferenceVibrationView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public PreferenceVibrationView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    // Getters
    public boolean areVibrationEnable() {
        // Reports true when no checkbox exists, which is the case after either attribute-set
        // constructor.
        if (enableVibration == null) {
            return true;
        } else {
            return enableVibration.isChecked();
        }
    }
}

/*
 * Builds a vertical list of four switches: a master switch for notifications, and three switches
 * for sound, vibration and light that are greyed out while the master is off. Each switch is made
 * by its own create method, which sets its id, text, padding and initial state and registers this
 * view as its checked-change listener. The constructor then adds them top to bottom.
 * onCheckedChanged reacts only to the master switch's id and toggles the enabled state, not the
 * checked state, of the other three. The getters report each switch's checked state.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import daltefen.livefootball.R;

public class PreferenceNotificationsView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * All four stay null when the view comes from an attribute constructor, which is why every
     * getter and onCheckedChanged check for null.
     */
    private SwitchCompat enableNotifications, enableSound, enableVibration, enableLight;

    public PreferenceNotificationsView(Context context, boolean enableNotifications, boolean enableSound, boolean enableVibration, boolean enableLight) {
        super(context);
        this.setOrientation(VERTICAL);
        LayoutParams fullWidthWrap = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int white_text = ContextCompat.getColor(context, R.color.white_text);
        // getDimension returns pixels as a float, and the casts drop the fraction. The master
        // switch gets the enable vertical padding, while the other three share a separate one.
        int preferences_padding_horizontal = (int) this.getResources().getDimension(R.dimen.preferences_right_padding);
        int preferences_padding_vertical = (int) this.getResources().getDimension(R.dimen.preferences_enable_padding);
        int preferences_other_padding_vertical = (int) this.getResources().getDimension(R.dimen.preferences_sound_vibration_light_padding);
        createNotificationButton(context, enableNotifications, fullWidthWrap, white_text, preferences_padding_horizontal, preferences_padding_vertical);
        // The dependent switches take the master's initial boolean rather than the master switch
        // itself, so their enabled state is set directly in their create methods instead of
        // through onCheckedChanged.
        createSoundButton(context, enableNotifications, enableSound, fullWidthWrap, white_text, preferences_padding_horizontal, preferences_other_padding_vertical);
        createVibrationButton(context, enableNotifications, enableVibration, fullWidthWrap, white_text, preferences_padding_horizontal, preferences_other_padding_vertical);
        createLightButton(context, enableNotifications, enableLight, fullWidthWrap, white_text, preferences_padding_horizontal, preferences_other_padding_vertical);
        // The order of these addView calls fixes the vertical order of the rows.
        addView(this.enableNotifications);
        addView(this.enableSound);
        addView(this.enableVibration);
        addView(this.enableLight);
    }

    public PreferenceNotificationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceNotificationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean areNotificationsEnable() {
        return enableNotifications != null && enableNotifications.isChecked();
    }

    /**
     * Reports this switch alone, so it can return true while notifications are off. Turning the
     * master off only disables this switch and leaves it checked, so callers must combine it with
     * areNotificationsEnable.
     */
    public boolean isSoundEnable() {
        return enableSound != null && enableSound.isChecked();
    }

    public boolean isVibrationEnable() {
        return enableVibration != null && enableVibration.isChecked();
    }

    public boolean isLightEnable() {
        return enableLight != null && enableLight.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for all four switches, since each registers this view. Only the master's id
        // passes, so changes to sound, vibration or light do nothing here.
        if (buttonView.getId() == R.id.notifications_enable) {
            // setChecked in createNotificationButton reaches this callback when it checks the
            // master, while the other three are still null because they are created afterwards.
            // The guard skips that call, and the create methods apply the initial enabled state
            // themselves.
            if (enableSound != null && enableVibration != null && enableLight != null) {
                enableSound.setEnabled(isChecked);
                enableVibration.setEnabled(isChecked);
                enableLight.setEnabled(isChecked);
            }
        }
    }

    /**
     * Follows the same pattern as the sound and vibration builders; only the id, text and checked
     * value differ. The listener is set before setChecked, so a true initial value triggers
     * onCheckedChanged, which ignores it because the id is not the master's.
     */
    private void createLightButton(Context context, boolean enableNotifications, boolean enableLight, LayoutParams fullWidthWrap, int white_text, int preferences_padding_horizontal, int preferences_other_padding_vertical) {
        this.enableLight = new SwitchCompat(context);
        this.enableLight.setLayoutParams(fullWidthWrap);
        this.enableLight.setId(R.id.notifications_enable_light);
        this.enableLight.setOnCheckedChangeListener(this);
        this.enableLight.setText(R.string.preferences_notifications_enable_light);
        this.enableLight.setTextColor(white_text);
        this.enableLight.setPadding(preferences_padding_horizontal, preferences_other_padding_vertical, preferences_padding_horizontal, preferences_other_padding_vertical);
        this.enableLight.setEnabled(enableNotifications);
        this.enableLight.setChecked(enableLight);
    }

    private void createVibrationButton(Context context, boolean enableNotifications, boolean enableVibration, LayoutParams fullWidthWrap, int white_text, int preferences_padding_horizontal, int preferences_other_padding_vertical) {
        this.enableVibration = new SwitchCompat(context);
        this.enableVibration.setLayoutParams(fullWidthWrap);
        this.enableVibration.setId(R.id.notifications_enable_vibration);
        this.enableVibration.setOnCheckedChangeListener(this);
        this.enableVibration.setText(R.string.preferences_notifications_enable_vibration);
        this.enableVibration.setTextColor(white_text);
        this.enableVibration.setPadding(preferences_padding_horizontal, preferences_other_padding_vertical, preferences_padding_horizontal, preferences_other_padding_vertical);
        this.enableVibration.setEnabled(enableNotifications);
        this.enableVibration.setChecked(enableVibration);
    }

    private void createSoundButton(Context context, boolean enableNotifications, boolean enableSound, LayoutParams fullWidthWrap, int white_text, int preferences_padding_horizontal, int preferences_other_padding_vertical) {
        this.enableSound = new SwitchCompat(context);
        this.enableSound.setLayoutParams(fullWidthWrap);
        this.enableSound.setId(R.id.notifications_enable_sound);
        this.enableSound.setOnCheckedChangeListener(this);
        this.enableSound.setText(R.string.preferences_notifications_enable_sound);
        this.enableSound.setTextColor(white_text);
        this.enableSound.setPadding(preferences_padding_horizontal, preferences_other_padding_vertical, preferences_padding_horizontal, preferences_other_padding_vertical);
        this.enableSound.setEnabled(enableNotifications);
        this.enableSound.setChecked(enableSound);
    }

    private void createNotificationButton(Context context, boolean enableNotifications, LayoutParams fullWidthWrap, int white_text, int preferences_padding_horizontal, int preferences_padding_vertical) {
        this.enableNotifications = new SwitchCompat(context);
        this.enableNotifications.setLayoutParams(fullWidthWrap);
        this.enableNotifications.setId(R.id.notifications_enable);
        this.enableNotifications.setOnCheckedChangeListener(this);
        this.enableNotifications.setText(R.string.preferences_notifications_enable);
        this.enableNotifications.setTextColor(white_text);
        this.enableNotifications.setPadding(preferences_padding_horizontal, preferences_padding_vertical, preferences_padding_horizontal, preferences_padding_vertical);
        // Unlike the three dependent switches, the master switch is never disabled by this class.
        this.enableNotifications.setChecked(enableNotifications);
    }

}

/*
 * Builds a vertical preference widget in which each row shows an edit icon and the long label of
 * one ShortCut from the defining array, and lets the user swap that row's ShortCut for any entry
 * of a second list. createShortCuts turns the defining array into rows. Each row gets its own
 * ClickListener, which holds a weak reference to the row's label. Choosing an item in that
 * listener's single-choice dialog rewrites the label and its tag. getSelectedShortcuts then reads
 * the tags in row order, so its result reflects every change made through the dialogs.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.utils.ShortCut;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Vertical list of shortcut rows. Each row's TextView carries its current ShortCut as its tag, and
 * getSelectedShortcuts reads those tags back.
 */
public class PreferenceShortCutsView extends LinearLayout {

    // Attributes
    private ShortCut[] shortCutsDefine;
    /**
     * Choices offered in every row's dialog; may be null, in which case each dialog lists nothing.
     */
    private List<ShortCut> allShortcuts;


    /**
     * Only this constructor fills the fields before building rows, and they must be set first
     * because createShortCuts reads shortCutsDefine and hands allShortcuts to each row's listener.
     */
    public PreferenceShortCutsView(Context context, ShortCut[] shortCutsDefine, List<ShortCut> allShortcuts) {
        super(context);

        this.shortCutsDefine = shortCutsDefine;
        this.allShortcuts = allShortcuts;
        createShortCuts();
    }

    /**
     * The attribute-set constructors leave shortCutsDefine null, so createShortCuts only sets the
     * orientation and the view has no rows.
     */
    public PreferenceShortCutsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createShortCuts();
    }

    public PreferenceShortCutsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createShortCuts();
    }

    private void createShortCuts() {
        setOrientation(VERTICAL);
        // Clearing first keeps rows from piling up if the build runs more than once.
        removeAllViews();

        if (shortCutsDefine != null) {
            Context context = getContext();
            int shortCutDefaultSize = shortCutsDefine.length;

            for (int count = 0; count < shortCutDefaultSize; count++) {
                addView(createTextView(context, shortCutsDefine[count]));
            }
        }
    }

    private LinearLayout createTextView(Context context, ShortCut shortCut) {
        LinearLayout shortCutsLayout = new LinearLayout(context);
        // Left padding comes from a dimension resource, while the top gap of 15 is raw pixels, not
        // dp.
        shortCutsLayout.setPadding((int) getResources().getDimension(R.dimen.preferences_right_padding), 15, 0, 0);

        ImageView shortCutsImageView = new ImageView(context);
        shortCutsImageView.setBackgroundResource(R.drawable.ic_mode_edit_white);

        TextView shortCutTextview = new TextView(context);
        shortCutTextview.setText(shortCut.longLabel);
        shortCutTextview.setTextColor(ContextCompat.getColor(context, R.color.white_text));
        shortCutTextview.setPadding((int) getResources().getDimension(R.dimen.preferences_enable_padding), 0, 0, 0);
        // The tag is what getSelectedShortcuts reports, so a row reports its defining ShortCut
        // until the user picks another.
        shortCutTextview.setTag(shortCut);
        // With no unit argument this size is in sp.
        shortCutTextview.setTextSize(15);

        shortCutsLayout.addView(shortCutsImageView);
        shortCutsLayout.addView(shortCutTextview);
        // The listener copies the short labels now but later reads the chosen ShortCut from this
        // same list by index, so both depend on the list keeping its order.
        shortCutsLayout.setOnClickListener(new ClickListener(allShortcuts, shortCutTextview));
        return shortCutsLayout;
    }

    /**
     * Collects every TextView whose tag is a ShortCut, walking each row's children. Rows built by
     * createTextView hold exactly one such label, so the result has one entry per row in row
     * order, and is empty when there are no rows.
     */
    public List<ShortCut> getSelectedShortcuts() {
        List<ShortCut> shortCuts = new ArrayList<>();
        int childCount = getChildCount();

        for (int count = 0; count < childCount; count++) {
            View layout = getChildAt(count);
            if (layout instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) layout;
                for (int count2 = 0; count2 < linearLayout.getChildCount(); count2++) {
                    View textValue = linearLayout.getChildAt(count2);
                    if (textValue instanceof TextView) {
                        Object objectShortCut = textValue.getTag();
                        if (objectShortCut != null && objectShortCut instanceof ShortCut) {
                            shortCuts.add((ShortCut) objectShortCut);
                        }
                    }
                }
            }
        }
        return shortCuts;
    }

    private class ClickListener implements OnClickListener {

        /**
         * Dialog item names, index-aligned with allShortcuts so a chosen index picks the matching
         * ShortCut.
         */
        private final CharSequence[] activitiesNames;
        private final List<ShortCut> allShortcuts;
        /**
         * A weak reference means the listener does not keep the label alive on its own.
         */
        private final WeakReference<TextView> textViewWeakReference;

        ClickListener(List<ShortCut> allShortcuts, TextView shortCutTextview) {

            // A null list gives an empty dialog and an empty list, so the selection callback never
            // indexes null.
            if (allShortcuts == null) {
                activitiesNames = new CharSequence[0];
                this.allShortcuts = Collections.emptyList();

            } else {
                this.allShortcuts = allShortcuts;
                int size = allShortcuts.size();
                activitiesNames = new CharSequence[size];

                for (int count=0; count < size; count++) {
                    activitiesNames[count] = allShortcuts.get(count).shortLabel;
                }
            }
            textViewWeakReference = new WeakReference<>(shortCutTextview);
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Choose screen");

            // Item 0 is shown as checked whatever the row currently holds.
            builder.setSingleChoiceItems(activitiesNames, 0, new SelectActivityOnClickListener());
            builder.show();
        }

        private class SelectActivityOnClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                TextView textView = textViewWeakReference.get();
                // Skips the update if the label has been collected or the index falls outside the
                // names array. After a pick the label shows the short label, whereas a fresh row
                // shows the long one.
                if (textView != null && which < activitiesNames.length) {
                    textView.setText(activitiesNames[which]);
                    textView.setTag(allShortcuts.get(which));

                }
            }
        }
    }
}

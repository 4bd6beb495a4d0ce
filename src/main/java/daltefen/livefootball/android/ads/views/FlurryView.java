/*
 * Lays out a Flurry native ad as one white horizontal row, 60dp high: a thumbnail, a column
 * holding a two-line title and three-line advertiser text, an "Ad" label and a branding-logo slot.
 * The child views are public so BannerViewLoader can load Flurry assets straight into them, and
 * clearResources empties them so the same view can be refilled for the next ad.
 */
package daltefen.livefootball.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlurryView extends LinearLayout {

    /**
     * Field initializers run after the superclass constructor, so getResources and getContext
     * already work here, and init in the constructor body sees these values. applyDimension
     * converts dp to pixels and the cast truncates, e.g. 60dp at density 2.0 gives 120 px and at
     * density 1.33 about 79.8, truncated to 79.
     */
    private final int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            60, getResources().getDisplayMetrics());

    private final int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            60, getResources().getDisplayMetrics());

    /**
     * Fixed 82dp thumbnail width.
     */
    private final int widthImage = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            82, getResources().getDisplayMetrics());

    /**
     * Height of the "Ad" label and the branding-logo slot.
     */
    private final int dp20 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            20, getResources().getDisplayMetrics());

    /**
     * Public so Flurry assets can be loaded directly into these views.
     */
    public final TextView title = new TextView(getContext());
    public final TextView advertiserName = new TextView(getContext());
    public final ImageView image = new ImageView(getContext());
    public final ImageView sponsoredMarker = new ImageView(getContext());
    public final TextView sponsoredText = new TextView(getContext());

    public FlurryView(Context context) {
        super(context);
        init();
    }

    public FlurryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Children share the row by weight out of the sum of 1.0: the text column gets 0.7 and the
     * label and logo 0.1 each of the width left over, while the image gets 0.1 of it on top of its
     * fixed 82dp width.
     */
    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                defaultHeight));
        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(1.0f);
        setBackgroundColor(Color.WHITE);

        // Thumb
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthImage, imageHeight);
        layoutParams.weight = 0.1f;
        image.setLayoutParams(layoutParams);
        // These padding values are raw pixels, not dp.
        image.setPadding(0, 5, 0, 5);
        addView(image);

        // Center text
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Zero width with weight 0.7 makes this column's width come entirely from its share of the
        // leftover row width.
        LinearLayout.LayoutParams inLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams
                .MATCH_PARENT);
        inLayoutParams.weight = 0.7f;
        linearLayout.setLayoutParams(inLayoutParams);
        linearLayout.setOrientation(VERTICAL);

        LinearLayout.LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed line count keeps the row height stable whatever the headline length.
        title.setLines(2);
        title.setLayoutParams(titleLayoutParams);
        title.setPadding(0, 0, 0, 6);
        int darkTextColor = Color.parseColor("#222222");
        title.setTextColor(darkTextColor);
        linearLayout.addView(title);

        LinearLayout.LayoutParams advertiserLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Advertiser text always occupies three lines, whatever its length.
        advertiserName.setLines(3);
        advertiserName.setLayoutParams(advertiserLayoutParams);
        advertiserName.setTextColor(darkTextColor);
        linearLayout.addView(advertiserName);

        addView(linearLayout);

        // Sponsored
        LinearLayout.LayoutParams sponsoredTextLayoutParams = new LayoutParams(0, dp20);
        sponsoredTextLayoutParams.weight = 0.1f;
        sponsoredTextLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        sponsoredText.setLayoutParams(sponsoredTextLayoutParams);
        // The label is text set here, unlike sponsoredMarker, which receives an image asset from
        // the ad.
        sponsoredText.setText("Ad");
        sponsoredText.setTextColor(darkTextColor);
        addView(sponsoredText);

        LayoutParams sponsoredLayoutParams = new LayoutParams(0, dp20);
        sponsoredLayoutParams.weight = 0.1f;
        sponsoredLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        sponsoredMarker.setLayoutParams(sponsoredLayoutParams);
        addView(sponsoredMarker);
    }

    /**
     * Same height as init, but with the layout params type list views use for their rows, for when
     * this view is placed in one.
     */
    public void setLayoutParamsForListView() {
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                defaultHeight));
    }

    /**
     * Empties content but keeps views and layout for refilling. The "Ad" label is restored
     * so it stays visible on reuse.
     */
    public void clearResources() {
        if (image != null && sponsoredMarker != null && title != null &&
                advertiserName != null && sponsoredText != null) {
            // Any asset the next ad lacks therefore shows empty rather than the previous ad's
            // content.
            image.setImageDrawable(null);
            sponsoredMarker.setImageDrawable(null);
            title.setText(null);
            advertiserName.setText(null);
            sponsoredText.setText("Ad");
        }
    }

}

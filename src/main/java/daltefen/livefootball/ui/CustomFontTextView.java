/*
 * A TextView that applies a Verdana font, loaded from the app's assets through Typefaces.get, in
 * every constructor. The bold face is loaded up front only by the three-argument constructor, and
 * otherwise on the first setBold call.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import daltefen.livefootball.utils.Typefaces;

import java.io.File;

public class CustomFontTextView extends AppCompatTextView {

    /**
     * Asset paths are built with File.separator under the fonts folder.
     */
    public final static String font = "fonts" + File.separator + "Verdana.ttf";
    public final static String fontBold = "fonts" + File.separator + "VerdanaBold.ttf";
    private final Typeface typeface;
    private Typeface typefaceBold;

    public CustomFontTextView(Context context) {
        super(context);
        typeface = Typefaces.get(context, font);
        setTypeface(typeface);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = Typefaces.get(context, font);
        setTypeface(typeface);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        typeface = Typefaces.get(context, font);
        typefaceBold = Typefaces.get(context, fontBold);
        setTypeface(typeface);
    }
    /**
     * Loads the bold face if it is still null, then applies it while also requesting the BOLD
     * style.
     */
    public void setBold () {
        if (typefaceBold == null) {
            typefaceBold = Typefaces.get(getContext(), fontBold);
        }
        setTypeface(typefaceBold, Typeface.BOLD);
    }
}

/*
 * Holder for a footer row with no bound data; the two-argument constructor also resizes the row.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolderFooter extends RecyclerView.ViewHolder {

    ViewHolderFooter(View itemView) {
        super(itemView);
    }

    public ViewHolderFooter(View itemView, int height) {
        super(itemView);
        // height is given in dp
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // applyDimension turns dp into pixels by the display density, e.g. 120 dp at density 2.0
        // gives 240 px; the view needs layout params already, which inflating with a parent
        // supplies.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                height, itemView.getResources().getDisplayMetrics());
    }

}

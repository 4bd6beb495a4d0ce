/*
 * Draws a horizontal divider under chosen rows of a RecyclerView, painted over the item content
 * after the children are drawn. Only rows whose view holder implements ViewHolderItemDecorate and
 * reports isDecorate() as true get a line.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.recycler.ViewHolderItemDecorate;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's width inside its left and right padding, and is the same
        // width for every row.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            if (child == null)
                continue;

            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);

            if (viewHolder == null)
                continue;

            // Holders that are not ViewHolderItemDecorate fall to the else branch and get no
            // divider.
            if (viewHolder instanceof ViewHolderItemDecorate) {
                ViewHolderItemDecorate viewHolderItemDecorate = (ViewHolderItemDecorate) viewHolder;
                if (!viewHolderItemDecorate.isDecorate())
                    continue;
            }else {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}

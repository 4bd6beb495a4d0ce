/*
 * Holder for a separator row with no bound data that reports false from isDecorate; the nested
 * ViewHolderSeparatorItem class has no members.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderSeparator extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

    public ViewHolderSeparator(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isDecorate() {
        return false;
    }

    public static class ViewHolderSeparatorItem {
    }
}

/*
 * Holder for an empty row; it reports false from isDecorate, marking its row as one not to
 * decorate.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderEmptyView extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

    ViewHolderEmptyView(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isDecorate() {
        return false;
    }
}

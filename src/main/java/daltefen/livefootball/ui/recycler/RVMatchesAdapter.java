/*
 * An abstract adapter contract for a match list: subclasses take a mixed object list, add or
 * remove a flurry view, append a footer, and report clicks.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.RecyclerView;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;

import java.util.List;

public abstract class RVMatchesAdapter extends RecyclerView.Adapter {

    public abstract void setOnItemClickListener(OnMatchesAdapterClickListener onItemClickListener);

    public abstract void setDataSet(List<Object> teams);

    public abstract void addFlurryView(int adapterPosition);

    public abstract boolean removeFlurryView();

    public abstract void addFooter();


    /**
     * Stage header taps and match row taps come back as separate callbacks.
     */
    public interface OnMatchesAdapterClickListener {
        void onStageClick(MatchHeader matchHeader);

        void onItemClick(Match match);
    }

}

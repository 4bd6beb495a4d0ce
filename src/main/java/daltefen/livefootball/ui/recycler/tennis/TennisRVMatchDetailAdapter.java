/*
 * Shows tennis match details in a RecyclerView backed by a list of untyped items. Callers fill it
 * through clear() and addMatch(), which change the list without notifying the adapter, so a notify
 * call has to follow. getItemViewType maps each TennisDetailMatch to TYPE_MATCH and anything else
 * to -1. onCreateViewHolder wraps the inflated row in ViewHolderTennisMatch, and onBindViewHolder
 * hands the match to the TennisDetailMatchInfoView that forms the row.
 */
package daltefen.livefootball.ui.recycler.tennis;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.tennis.TennisDetailMatch;
import daltefen.livefootball.ui.TennisDetailMatchInfoView;
import daltefen.livefootball.ui.recycler.ViewHolderItemDecorate;

import java.util.ArrayList;
import java.util.List;

public class TennisRVMatchDetailAdapter extends RecyclerView.Adapter {

    private final int TYPE_MATCH = 0;

    /**
     * Items of mixed type; only TennisDetailMatch entries produce TYPE_MATCH and get bound.
     */
    private List<Object> data;

    public TennisRVMatchDetailAdapter() {
        data = new ArrayList<>();
    }

    public void clear() {
        data.clear();
    }

    public void addMatch(TennisDetailMatch match) {
        data.add(match);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_MATCH:
                viewHolder = new ViewHolderTennisMatch(
                        LayoutInflater.from(parent.getContext()).
                                inflate(R.layout.view_tennis_detail_match_info, parent, false));
                return viewHolder;
            // Any other view type, in practice the -1 from getItemViewType, inflates the comment
            // layout into the same holder class.
            default:
                viewHolder = new ViewHolderTennisMatch(
                        LayoutInflater.from(parent.getContext()).
                                inflate(R.layout.layout_comment, parent, false));
                return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Only match rows are bound; rows of other types keep their view as inflated.
        if (type == TYPE_MATCH) {
            ViewHolderTennisMatch viewHolderTennisMatch = (ViewHolderTennisMatch) holder;
            TennisDetailMatch match = (TennisDetailMatch) data.get(position);
            viewHolderTennisMatch.tennisDetailMatchInfoView.setMatch(match);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof TennisDetailMatch) {
            return TYPE_MATCH;
        } else {
            return -1;
        }
    }

    public class ViewHolderTennisMatch extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        TennisDetailMatchInfoView tennisDetailMatchInfoView;

        ViewHolderTennisMatch(View itemView) {
            super(itemView);
            // The root of the inflated layout is itself the info view, so the cast replaces a
            // findViewById lookup.
            tennisDetailMatchInfoView = (TennisDetailMatchInfoView) itemView;
        }

        @Override
        public boolean isDecorate() {
            // Always reports false to ViewHolderItemDecorate for match rows.
            return false;
        }
    }
}

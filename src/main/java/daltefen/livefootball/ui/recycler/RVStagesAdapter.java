/*
 * Feeds a RecyclerView with stage menu entries, separator rows and an optional footer, and narrows
 * that list by stage name. Two lists are kept: mDataSet is what the view shows, and
 * copyOfOriginList keeps everything passed to setDataSet, so every filter pass starts from the
 * full set before publishResults replaces the shown list. getItemViewType sorts each entry into
 * stage, separator or footer, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only stage rows with flag, name and live-match count. A tap on a stage
 * row is passed to OnStageAdapterClickListener as the stage code.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.StageMenu;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RVStagesAdapter extends RVMatchesAdapter implements Filterable {

    private final String flagUrl;
    private final int flagDefaultId;
    /**
     * Rows currently shown; getItemCount, binding and clicks all read from it, and publishResults
     * rewrites it.
     */
    private List<Object> mDataSet;
    /**
     * Every item passed to setDataSet, untouched by filtering; only clear empties it, and footers
     * from addFooter are not added here.
     */
    private List<Object> copyOfOriginList;
    private OnStageAdapterClickListener stageAdapterClickListener;
    
    /**
     * View-type codes; getItemViewType returns -1 for any other object, which onCreateViewHolder
     * then treats like a stage row.
     */
    private final int TYPE_STAGE = 1;
    private final int TYPE_SEPARATOR = 2;
    private final int TYPE_FOOTER = 3;

    public RVStagesAdapter(String flagUrl, int flagDefaultId) {
        this.flagUrl = flagUrl;
        this.flagDefaultId = flagDefaultId;
        mDataSet = new ArrayList<>();
        copyOfOriginList = new ArrayList<>();
    }

    /**
     * Writes each stage's live-match count as text, looked up by stage code, and sets null for
     * stages missing from the map, which removes an earlier count. Only entries of mDataSet are
     * walked and no notify call is made here. Example: the map {"A": 3} gives stage A the text "3"
     * and every other stage null.
     */
    public void setLiveMatches(Map<String, Integer> liveStages) {
        int size = mDataSet.size();
        for (int i = 0; i < size; i++) {
            Object object = mDataSet.get(i);
            if (object instanceof StageMenu) { // object dang la stage menu item
                StageMenu stageMenuItem = (StageMenu) object;
                if (liveStages.containsKey(stageMenuItem.getStageCode())) // dataset co chua inProgress mathces
                    stageMenuItem.setInProgressMatches(String.valueOf(liveStages.get(stageMenuItem.getStageCode())));
                else // dataset khong chua inProgress mathces
                    stageMenuItem.setInProgressMatches(null);
            }
        }
    }

    /**
     * Same walk as setLiveMatches, but every stage's count becomes null.
     */
    public void clearLiveMatches() {
        int size = mDataSet.size();
        for (int i = 0; i < size; i++) {
            Object object = mDataSet.get(i);
            if (object instanceof StageMenu) { // object dang la stage menu item
                StageMenu stageMenuItem = (StageMenu) object;
                stageMenuItem.setInProgressMatches(null);
            }
        }
    }

    /**
     * Both lists are emptied together; setDataSet only appends, so call this first to replace the
     * content rather than add to it.
     */
    public void clear() {
        mDataSet.clear();
        copyOfOriginList.clear();
    }

    @Override
    public void addFooter() {
        // The footer goes only into mDataSet, so a filter pass, which rebuilds the list from
        // copyOfOriginList and keeps only StageMenu items, leaves it out.
        mDataSet.add(new RVFooter());
    }

    /**
     * This hook, addFlurryView and setOnItemClickListener are overridden as no-ops; taps here go
     * through OnStageAdapterClickListener instead.
     */
    @Override
    public boolean removeFlurryView() {
        return true;
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new StageFilter, so result lists are not shared between filters.
        return new StageFilter();
    }

    public void setOnStageAdapterClickListener(OnStageAdapterClickListener stageAdapterClickListener) {
        this.stageAdapterClickListener = stageAdapterClickListener;
    }

    @Override
    public void setDataSet(List<Object> dataSet) {
        // The same element references go into both lists, so a StageMenu changed through one list
        // is changed in the other.
        mDataSet.addAll(dataSet);
        copyOfOriginList.addAll(dataSet);
    }

    @Override
    public int getItemViewType(int position) {
        // Separators are StageMenu items flagged by isSeparator, so that flag decides between the
        // two types.
        if( mDataSet.get(position) instanceof StageMenu) {
            return ((StageMenu) mDataSet.get(position)).isSeparator() ? TYPE_SEPARATOR : TYPE_STAGE;
        } else if ( mDataSet.get(position) instanceof RVFooter) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType) {
            case TYPE_STAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_country_stage, parent, false);
                viewHolder = new ViewHolderStage(view);
                break;
            case TYPE_SEPARATOR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_stage_separator, parent, false);
                viewHolder = new ViewHolderSeparator(view);
                break;
            case TYPE_FOOTER:
                viewHolder = new ViewHolderFooter(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false));
                break;
            // Type -1 (an object that is neither StageMenu nor footer) also gets a stage layout;
            // onBindViewHolder then binds nothing to it.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_country_stage, parent, false);
                viewHolder = new ViewHolderStage(view);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == RecyclerView.NO_POSITION) return;
        // Only stage rows need data; separator and footer rows keep their layouts as inflated.
        int viewType = RVStagesAdapter.this.getItemViewType(position);
        ViewHolderStage holder;
        switch (viewType) {
            case TYPE_STAGE:
                holder = (ViewHolderStage) viewHolder;
                StageMenu stageMenu = ((StageMenu) mDataSet.get(position));
                // flagUrl is a format pattern filled with the stage code; flagDefaultId is shown
                // while Picasso loads the image.
                String url = String.format(flagUrl, stageMenu.getStageCode());
                Picasso.with(holder.flag.getContext())
                        .load(url)
                        .placeholder(flagDefaultId)
                        .into(holder.flag);

                holder.stageName.setText(stageMenu.getStageName());

                // INVISIBLE keeps the badge's space so the layout does not shift, and the text is
                // cleared because a recycled holder may still show the count of another stage.
                if (stageMenu.hasInProgressMatches()) {
                    holder.liveMatches.setVisibility(View.VISIBLE);
                    holder.liveMatches.setText(stageMenu.getInProgressMatches());
                } else {
                    holder.liveMatches.setVisibility(View.INVISIBLE);
                    holder.liveMatches.setText("");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public void addFlurryView(int position) {
        //do nothing...
    }

    @Override
    public void setOnItemClickListener(final OnMatchesAdapterClickListener onItemClickListener) {
        // do nothing...
    }

    private class RVFooter {

    }

    private class ViewHolderStage extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, View.OnClickListener {

        TextView stageName;
        TextView liveMatches;
        ImageView flag;

        ViewHolderStage(View itemView) {
            super(itemView);
            stageName = itemView.findViewById(R.id.country_stage_text_country);
            liveMatches = itemView.findViewById(R.id.country_stage_live_matches);
            flag = itemView.findViewById(R.id.country_stage_flag_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }

        @Override
        public void onClick(View v) {
            if (stageAdapterClickListener != null) {
                // getAdapterPosition can be NO_POSITION while adapter updates are pending, so such
                // taps are dropped.
                int index = getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    StageMenu stageMenu = (StageMenu) mDataSet.get(index);
                    if (!stageMenu.isSeparator()) {
                        stageAdapterClickListener.onStageClick(stageMenu.getStageCode());
                    }
                }
            }
        }
    }

    /**
     * Works in Filter's two steps: performFiltering builds the matches from copyOfOriginList, then
     * publishResults swaps them into mDataSet and redraws. mResults and filteredList are reused on
     * every pass of this instance.
     */
    private class StageFilter extends Filter {

        private List<Object> filteredList;
        private final FilterResults mResults;

        public StageFilter() {
            mResults = new FilterResults();
            filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Case is folded with Locale.US on both sides. An empty query keeps every stage with a
            // non-empty name; for example "div" keeps "Second Division" because "second division"
            // contains it. Separators pass too when their name matches, and nameless entries never
            // do.
            String filterString = charSequence.toString().toLowerCase(Locale.US);
            // always filter from the untouched copy of the original list
            filteredList.clear();
            int size = copyOfOriginList.size();
            for (int i = 0; i < size; i++) {
                Object object = copyOfOriginList.get(i);
                if (object instanceof StageMenu) {
                    StageMenu stage = (StageMenu) object;
                    String stageName = stage.getStageName();
                    if (!TextUtils.isEmpty(stageName) && stageName.toLowerCase(Locale.US).contains(filterString)) {
                        // add the item if stage name contains filter string or ....
                        filteredList.add(stage);
                    } else if (!TextUtils.isEmpty(stageName) && stageName.toLowerCase().startsWith(filterString)) { // ...or if stage name starts with filter string
                        filteredList.add(stage);
                    }
                }
            }
            mResults.values = filteredList;
            mResults.count = filteredList.size();
            return mResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Null results leave the shown list as it is; otherwise mDataSet is replaced with the
            // matches and the whole list is redrawn.
            if (mDataSet != null && filterResults != null && filterResults.values != null) {
                mDataSet.clear();
                mDataSet.addAll((List<Object>) filterResults.values);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Being nested, this class rather than the top-level ViewHolderSeparator is what
     * onCreateViewHolder creates here; it reports true from isDecorate, where the top-level one
     * reports false.
     */
    private class ViewHolderSeparator extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        ViewHolderSeparator(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Receives the stage code of a tapped stage row; separator rows are not reported.
     */
    public interface OnStageAdapterClickListener {
        void onStageClick(String stageCode);
    }
}

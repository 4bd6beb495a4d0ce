/*
 * Feeds a RecyclerView with head-to-head results that are split across tabs. setDataAdapter
 * flattens one tab's data into mData in this order: a tab-layout row, then each MatchHeader
 * followed by its matches, then a footer. getItemViewType picks a row kind from each object's
 * class, and onCreateViewHolder and onBindViewHolder inflate and fill the matching layout. Tapping
 * a tab sets tabLayoutPosition and rebuilds mData from the labels and headers kept in the tab row.
 * Because setDataAdapter only appends, callers should call clear first.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.ui.FlatTabLayoutView;
import daltefen.livefootball.ui.HeadToHeadView;
import daltefen.livefootball.ui.HeaderView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RVHeadToHeadAdapter extends RecyclerView.Adapter {
    private final int TYPE_HEADER = 0;
    private final int TYPE_MATCH = 1;
    /**
     * Returned by getItemViewType for any object that is not a Match, MatchHeader,
     * RVTabLayoutLabel or RVFooter; the default branch of onCreateViewHolder serves it with the
     * empty layout.
     */
    private final int TYPE_EMPTY = 2;
    private final int TYPE_TAB_LAYOUT = 3;
    private final int TYPE_FOOTER = 4;
    private List<Object> mData = new ArrayList<>();
    /**
     * Format string that receives the country code as its single argument when header rows are
     * bound.
     */
    private final String flagUrl;
    public RVHeadToHeadAdapter(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void clear() {
        mData.clear();
    }

    /**
     * Appends rows without clearing, and reads tabLayoutPosition to choose which inner list of
     * header to show. With two headers of three matches each, mData grows by 1 + 2 + 6 + 1 = 10
     * rows. If header is empty or the index is out of range, only the tab row and the footer are
     * added.
     */
    public void setDataAdapter(List<String> labels, List<List<MatchHeader>> header) {
        mData.add(new RVTabLayoutLabel(labels, header));
        if (header.size() > 0 && tabLayoutPosition < header.size()) {
            List<MatchHeader> matchHeaders = header.get(tabLayoutPosition);
            for (int i = 0, length = matchHeaders.size(); i < length; i++) {
                MatchHeader matchHeader = matchHeaders.get(i);
                mData.add(matchHeader);

                List<Match> matches = matchHeader.getMatches();
                for (int j = 0, matchCount = matches.size(); j < matchCount; j++) {
                    mData.add(matches.get(j));
                }
            }
        }
        // If labels is too short, selectedTabLayoutLabel keeps its previous value, or "" if none
        // was ever set.
        if (labels.size() > 0 && tabLayoutPosition < labels.size()) {
            selectedTabLayoutLabel = labels.get(tabLayoutPosition);
        }
        mData.add(new RVFooter());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
                return new ViewHolderHeader(view);
            }

            case TYPE_MATCH: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_h2h_match, parent, false);
                return new ViewHolderMatch(view);
            }

            case TYPE_TAB_LAYOUT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flat_tab_layout, parent, false);
                return new ViewHolderFlatTabLayout(view);
            }

            case TYPE_FOOTER:
                return new ViewHolderFooter(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false), 120);

            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_recycler_view, parent, false);
                return new ViewHolderEmptyView(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early when there is no valid adapter position, so mData is never indexed with
        // it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
                MatchHeader matchHeader = (MatchHeader) mData.get(position);
                holderHeader.headerView.setLeagueName(matchHeader.getCountryName(), matchHeader.getLeagueName());
                holderHeader.headerView.setVisibleLeagueTableButton(false);

                // For example, a flagUrl of "…/%s.png" with country code "en" yields "…/en.png";
                // the placeholder icon shows until Picasso loads the image.
                String path = String.format(flagUrl, matchHeader.getCountryCode());
                Picasso.with(holderHeader.headerView.getContext())
                        .load(path)
                        .placeholder(R.drawable.ic_soccer_country_flag)
                        .into(holderHeader.headerView);
                break;
            }

            case TYPE_MATCH: {
                ViewHolderMatch holderMatch = (ViewHolderMatch) holder;
                Match match = (Match) mData.get(position);
                // The last argument is false only while the selected tab's label equals "Head to
                // Head", and true for every other tab.
                holderMatch.matchView.setMatch(
                        match,
                        selectedTabLayoutLabel,
                        !"Head to Head".equals(selectedTabLayoutLabel)
                );
                break;
            }

            case TYPE_TAB_LAYOUT: {
                ViewHolderFlatTabLayout holderLabel = (ViewHolderFlatTabLayout) holder;
                RVTabLayoutLabel rvLabel = (RVTabLayoutLabel) mData.get(position);
                // The whole labels list is passed on each bind of the tab row.
                holderLabel.flatTabLayoutView.addLabel(rvLabel.labels);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Match rows are the only ones whose isDecorate returns true.
     */
    private class ViewHolderMatch extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        HeadToHeadView matchView;

        ViewHolderMatch(View view) {
            super(view);
            matchView = view.findViewById(R.id.h2h_match_view);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    private class ViewHolderHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        HeaderView headerView;

        ViewHolderHeader(View view) {
            super(view);
            headerView = view.findViewById(R.id.header_view);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    private class ViewHolderFlatTabLayout extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, FlatTabLayoutView.OnFlatTabLayoutClickListener {
        FlatTabLayoutView flatTabLayoutView;

        ViewHolderFlatTabLayout(View itemView) {
            super(itemView);
            // The inflated root view itself is cast, so view_flat_tab_layout must have a
            // FlatTabLayoutView as its root or this throws ClassCastException.
            flatTabLayoutView = (FlatTabLayoutView) itemView;
            flatTabLayoutView.setOnFlatTabLayoutClickListener(this);
        }

        /**
         * Finds the first RVTabLayoutLabel in mData, which setDataAdapter always puts at index 0,
         * then rebuilds the list for the tapped tab. tabLayoutPosition must be set before
         * setDataAdapter because setDataAdapter reads it. clear must run first because
         * setDataAdapter appends, and without it the rows would be duplicated. If no tab row is
         * found, the tap is ignored.
         */
        @Override
        public void onClickTab(int position) {
            if (mData != null) {
                RVTabLayoutLabel label = null;
                for (int i = 0, lenght = mData.size(); i < lenght; i++) {
                    Object obj = mData.get(i);

                    if (obj instanceof RVTabLayoutLabel) {
                        label = (RVTabLayoutLabel) obj;
                        break;
                    }
                }
                if (label != null) {
                    tabLayoutPosition = position;

                    clear();
                    setDataAdapter(label.labels, label.headers);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    private class ViewHolderEmptyView extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        ViewHolderEmptyView(View view) {
            super(view);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks test the row's class in a fixed order, and the first match decides the view
        // type.
        if (mData.get(position) instanceof Match) {
            return TYPE_MATCH;
        }
        if (mData.get(position) instanceof MatchHeader) {
            return TYPE_HEADER;
        }
        if (mData.get(position) instanceof RVTabLayoutLabel) {
            return TYPE_TAB_LAYOUT;
        }
        if (mData.get(position) instanceof RVFooter) {
            return TYPE_FOOTER;
        }

        return TYPE_EMPTY;
    }

    private class RVTabLayoutLabel {
        final List<String> labels;
        final List<List<MatchHeader>> headers;

        private RVTabLayoutLabel(List<String> labels, List<List<MatchHeader>> headers) {
            this.labels = labels;
            this.headers = headers;
        }
    }

    private class RVFooter {
    }

    /**
     * clear does not reset this, so a later setDataAdapter from outside reopens the tab chosen
     * last.
     */
    private int tabLayoutPosition = 0;
    private String selectedTabLayoutLabel = "";
}

/*
 * Fills a RecyclerView with a mixed list of basketball match detail rows. Callers append score
 * rows, match info rows, the other adapter's empty rows, or plain strings in display order.
 * getItemViewType picks a layout for each row by its class, onCreateViewHolder inflates that
 * layout, and onBindViewHolder copies the row's text into its views. Each holder reports through
 * isDecorate whether item decoration applies to it. Neither addDataRow nor clearData notifies the
 * adapter, so the caller must do that after changing rows.
 */
package daltefen.livefootball.ui.recycler.basket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.recycler.RVMatchDetailAdapter;
import daltefen.livefootball.ui.recycler.ViewHolderItemDecorate;

import java.util.ArrayList;
import java.util.List;

public class BasketRVMatchDetailAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; an unknown row yields -1, which none of these
     * match.
     */
    private final int TYPE_SCORE = 1, TYPE_MATCH_INFO = 2, TYPE_INCIDENT_EMPTY = 3, TYPE_STRING = 4;

    /**
     * Rows in display order, indexed directly by adapter position; elements may be of any of the
     * four accepted classes.
     */
    private List<Object> rows = new ArrayList<>();

    /**
     * Appends to the end only; the new row is not shown until the adapter is notified.
     */
    public void addDataRow(Object data) {
        rows.add(data);
    }

    public void clearData() {
        rows.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SCORE:
                return new ViewHolderBasketRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_basket, parent, false));
            case TYPE_MATCH_INFO:
                return new ViewHolderMatchInfoRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_match_info, parent, false));
            case TYPE_INCIDENT_EMPTY:
                return new ViewHolderEmptyRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_row, parent, false));
            case TYPE_STRING:
                return new ViewHolderMatchInfoHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_match_info_header, parent, false));
            // Any unknown type, such as -1 for a null or unsupported row, still gets a score
            // layout; binding then matches no case, so its texts stay as inflated.
            default:
                return new ViewHolderBasketRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_basket, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against the RecyclerView sentinel for no position, which would otherwise be
        // passed to rows.get.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The type is recomputed from the row, so the cast below matches the holder made for that
        // type. TYPE_INCIDENT_EMPTY has no case because an empty row has nothing to bind.
        switch (getItemViewType(position)) {
            case TYPE_SCORE:
                ViewHolderBasketRow scoreRow = (ViewHolderBasketRow) holder;
                RVMatchDetailAdapterRow scoreRowData = (RVMatchDetailAdapterRow) rows.get(position);
                if (scoreRowData != null) {
                    scoreRow.quarterName.setText(scoreRowData.name);
                    scoreRow.quarterScore.setText(scoreRowData.value);
                }
                break;
            case TYPE_MATCH_INFO:
                ViewHolderMatchInfoRow matchInfoRow = (ViewHolderMatchInfoRow) holder;
                RVMatchDetailAdapterMatchInfoRow matchInfoRowData = (RVMatchDetailAdapterMatchInfoRow) rows.get(position);
                matchInfoRow.leftView.setText(matchInfoRowData.name);
                matchInfoRow.rightView.setText(matchInfoRowData.value);
                break;
            case TYPE_STRING:
                ViewHolderMatchInfoHeader headerRow = (ViewHolderMatchInfoHeader) holder;
                // Header rows are stored as bare strings and shown as is.
                String headerRowData = (String) rows.get(position);
                headerRow.headerName.setText(headerRowData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Row kinds map by class: RVMatchDetailAdapterRow to score, RVMatchDetailAdapterMatchInfoRow to
     * match info, the other adapter's empty row to empty, and String to header. Any other object,
     * including null, yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = rows.get(position);
        if (object instanceof RVMatchDetailAdapterRow) {
            return TYPE_SCORE;
        } else if (object instanceof RVMatchDetailAdapterMatchInfoRow) {
            return TYPE_MATCH_INFO;
        } else if (object instanceof RVMatchDetailAdapter.RVMatchDetailAdapterEmptyRow) {
            return TYPE_INCIDENT_EMPTY;
        } else if (object instanceof String) {
            return TYPE_STRING;
        }
        return -1;
    }

    /**
     * Holder for empty rows; it looks up no views, and isDecorate returns false so no decoration
     * is drawn for it.
     */
    private class ViewHolderEmptyRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        ViewHolderEmptyRow(View view) {
            super(view);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Data for one quarter line: name goes to the quarter label and value to its score text.
     */
    public static class RVMatchDetailAdapterRow {
        final String name, value;

        public RVMatchDetailAdapterRow(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Holder for quarter lines; isDecorate returns true, so decoration applies to these rows.
     */
    private class ViewHolderBasketRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        CustomFontTextView quarterName, quarterScore;


        ViewHolderBasketRow(View view) {
            super(view);
            quarterName = view.findViewById(R.id.basket_quarter_name);
            quarterScore = view.findViewById(R.id.basket_quarter_score);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Same fields as the score row but a separate class, so instanceof sends it to the match info
     * layout instead.
     */
    public static class RVMatchDetailAdapterMatchInfoRow {
        final String name, value;

        public RVMatchDetailAdapterMatchInfoRow(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Holder for a two-column info line: name on the left view, value on the right; decorated like
     * score rows.
     */
    private class ViewHolderMatchInfoRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        CustomFontTextView leftView, rightView;

        ViewHolderMatchInfoRow(View view) {
            super(view);
            leftView = view.findViewById(R.id.match_info_row_left_view);
            rightView = view.findViewById(R.id.match_info_row_right_view);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    private class ViewHolderMatchInfoHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        CustomFontTextView headerName;


        ViewHolderMatchInfoHeader(View view) {
            super(view);
            // The header layout's root view is itself the text view, so the cast fails if that
            // layout's root changes type.
            headerName = (CustomFontTextView) view;
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }
}

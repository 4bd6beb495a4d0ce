/*
 * An abstract RecyclerView adapter for a match detail screen, built on one ordered list of mixed
 * objects. Each object's runtime class picks a view type in getItemViewType, that type picks the
 * layout and holder in onCreateViewHolder, and onBindViewHolder casts the object back to fill the
 * holder. Subclasses supply the view for both grouped incident row types. Callers must notify the
 * adapter themselves after addDataRow, addFooter and clearData; showBanner sends its own
 * notification. Taps on an odds banner are read back from the list at tap time and passed to the
 * registered listener and the tracker.
 */
package daltefen.livefootball.ui.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.android.tracker.Tracker;
import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.IncidentView;
import daltefen.livefootball.ui.OddsView;
import daltefen.livefootball.ui.TimePeriodHeaderView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class RVMatchDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and matched by both switches below; -1 is used for
     * any object outside these types.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_INCIDENT_GROUPED_NOT_DECORATED = 1;
    private final int TYPE_INCIDENT_GROUPED_DECORATED = 2;
    private final int TYPE_INCIDENT_EMPTY = 3;
    private final int TYPE_MATCH_INFO = 4;
    private final int TYPE_STRING = 5;
    private final int TYPE_FOOTER = 6;
    private final int TYPE_ODDS = 7;
    /**
     * Display order is list order, and every element should be an instance of one of the row
     * classes, a TimePeriod or a String.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * May be null; odds banner taps then do nothing, and no tracking is logged.
     */
    private OnClickMatchDetailAdapterOddsListener onClickMatchDetailAdapterOddsListener;

    public RVMatchDetailAdapter() {

    }

    /**
     * Appends without notifying; an object of an unrecognised class gets type -1 and is shown with
     * the fallback incident layout, with nothing bound to it.
     */
    public void addDataRow(Object obj) {
        data.add(obj);
    }

    /* Puts the odds banner at the top, replacing an existing one */
    public void showBanner(RVMatchDetailAdapter.RVOdds rvOdds) {
        // Only index 0 is checked, so a banner placed elsewhere through addDataRow is neither
        // found nor replaced. On an empty list the banner is simply inserted.
        if (data.size() > 0) {
            if (getItemViewType(0) == TYPE_ODDS) {
                data.set(0, rvOdds);
                notifyItemChanged(0);

            } else {
                data.add(0, rvOdds);
                notifyItemInserted(0);

            }

        } else {
            data.add(0, rvOdds);
            notifyItemInserted(0);

        }
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged or similar before the next layout
     * pass.
     */
    public void clearData() {
        data.clear();
    }

    public void addFooter() {
        // RVFooter is private, so this method is the only way to add a footer row.
        data.add(new RVFooter());
    }

    public void setOnClickMatchDetailAdapterOddsListener(OnClickMatchDetailAdapterOddsListener l) {
        this.onClickMatchDetailAdapterOddsListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element matches no instanceof test and falls through to -1.
        Object obj = data.get(position);
        if (obj instanceof RVMatchDetailAdapterGroupedNotDecorateIncidentRow) {
            return TYPE_INCIDENT_GROUPED_NOT_DECORATED;

        } else if (obj instanceof RVMatchDetailAdapterGroupedDecorateIncidentRow) {
            return TYPE_INCIDENT_GROUPED_DECORATED;

        } else if (obj instanceof TimePeriod) {
            return TYPE_HEADER;

        } else if (obj instanceof RVMatchDetailAdapterEmptyRow) {
            return TYPE_INCIDENT_EMPTY;

        } else if (obj instanceof RVMatchDetailAdapterMatchInfoRow) {
            return TYPE_MATCH_INFO;

        } else if (obj instanceof String) {
            return TYPE_STRING;

        } else if (obj instanceof RVFooter) {
            return TYPE_FOOTER;

        } else if (obj instanceof RVOdds) {
            return TYPE_ODDS;

        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType not covered here, such as -1, falls through to the default layout after the
        // switch.
        switch (viewType) {
            case TYPE_HEADER: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_match_detail_period_header, parent, false);
                return new ViewHolderHeaderRow(v);

            }
            case TYPE_INCIDENT_GROUPED_NOT_DECORATED: {
                // Both grouped incident types use the subclass's view; they differ only in the
                // holder, which sets the isDecorate result.
                View v = inflateIncidentView(parent.getContext(), parent);
                return new ViewHolderGroupedNotDecorateRow(v);

            }
            case TYPE_INCIDENT_GROUPED_DECORATED: {
                View v = inflateIncidentView(parent.getContext(), parent);
                return new ViewHolderGroupedDecorateRow(v);

            }
            case TYPE_INCIDENT_EMPTY: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_row, parent, false);
                return new ViewHolderEmptyRow(v);

            }
            case TYPE_MATCH_INFO: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_match_info, parent, false);
                return new ViewHolderMatchInfoRow(v);

            }
            case TYPE_STRING: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_match_info_header, parent, false);
                return new ViewHolderMatchInfoHeader(v);

            }
            case TYPE_FOOTER: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false);
                return new ViewHolderFooter(v, 120);

            }
            case TYPE_ODDS: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_match_info_odds, parent, false);
                return new ViewHolderOdds(v);

            }
        }
        // Fallback for unknown types: a fixed incident layout wrapped in a decorated holder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_soccer_incident, parent, false);
        return new ViewHolderGroupedDecorateRow(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No item to bind without a real position, so the holder is left as it is.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Empty and footer rows bind nothing, because their layouts carry no data.
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                ViewHolderHeaderRow holderRow = (ViewHolderHeaderRow) holder;
                TimePeriod timePeriod = (TimePeriod) data.get(position);
                holderRow.headerName.setTimePeriod(timePeriod);
                break;
            }
            case TYPE_INCIDENT_GROUPED_NOT_DECORATED: {
                ViewHolderGroupedNotDecorateRow holderRow = (ViewHolderGroupedNotDecorateRow) holder;
                RVMatchDetailAdapterGroupedNotDecorateIncidentRow currentRow = (RVMatchDetailAdapterGroupedNotDecorateIncidentRow) data.get(position);
                holderRow.incidentView.setIncident(currentRow.home, currentRow.away);
                break;
            }
            case TYPE_INCIDENT_GROUPED_DECORATED: {
                ViewHolderGroupedDecorateRow holderRow = (ViewHolderGroupedDecorateRow) holder;
                RVMatchDetailAdapterGroupedDecorateIncidentRow currentRow = (RVMatchDetailAdapterGroupedDecorateIncidentRow) data.get(position);
                holderRow.incidentView.setIncident(currentRow.home, currentRow.away);
                break;
            }
            case TYPE_MATCH_INFO: {
                ViewHolderMatchInfoRow holderRow = (ViewHolderMatchInfoRow) holder;
                RVMatchDetailAdapterMatchInfoRow currentRow = (RVMatchDetailAdapterMatchInfoRow) data.get(position);
                holderRow.leftView.setText(currentRow.name);
                holderRow.rightView.setText(currentRow.value);
                break;
            }
            case TYPE_STRING: {
                ViewHolderMatchInfoHeader headerHolder = (ViewHolderMatchInfoHeader) holder;
                String headerStr = (String) data.get(position);
                headerHolder.headerName.setText(headerStr);
                break;
            }
            case TYPE_ODDS: {
                ViewHolderOdds oddsHolder = (ViewHolderOdds) holder;
                RVOdds rvOdds = (RVOdds) data.get(position);
                Odds odds = rvOdds.odds;
                // Shows the bookmaker name and the home, draw and away prices from the Odds
                // entity.
                oddsHolder.oddsView.setOdds(odds.bookmakerName, odds.home().oddsValue, odds.draw().oddsValue, odds.away().oddsValue);
                // TextUtils.isEmpty is true for null and for "", so the logo is loaded only when a
                // URL is present.
                if (!TextUtils.isEmpty(rvOdds.logoUrl)) {
                    float scale = oddsHolder.oddsView.getContext().getResources().getDisplayMetrics().density;
                    // Converts an 80 by 24 dp logo box to pixels; at density 2.0 this gives 160 by
                    // 48 px, and at 1.5 it gives 120 by 36 px.
                    int targetWidth = Math.round(80 * scale);
                    int targetHeight = Math.round(24 * scale);
                    // centerCrop fills the whole box and trims any excess, so every logo ends up
                    // at the same size.
                    Picasso.with(oddsHolder.oddsView.getContext()).
                            load(rvOdds.logoUrl).
                            resize(targetWidth, targetHeight).
                            centerCrop().
                            into(oddsHolder.oddsView);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The returned view must contain R.id.incident_view, because both grouped incident holders
     * look it up.
     */
    protected abstract View inflateIncidentView(Context context, ViewGroup parent);

    /**
     * Fields match the decorated row class; only the class chosen decides whether the row is
     * decorated. Either incident may be null if IncidentView accepts that.
     */
    public static class RVMatchDetailAdapterGroupedNotDecorateIncidentRow {
        final SingleIncident home;
        final SingleIncident away;

        public RVMatchDetailAdapterGroupedNotDecorateIncidentRow(SingleIncident home, SingleIncident away) {
            this.home = home;
            this.away = away;
        }
    }

    public static class RVMatchDetailAdapterGroupedDecorateIncidentRow {
        final SingleIncident home;
        final SingleIncident away;

        public RVMatchDetailAdapterGroupedDecorateIncidentRow(SingleIncident home, SingleIncident away) {
            this.home = home;
            this.away = away;
        }
    }

    /**
     * A marker object with no data; it maps to the empty row layout.
     */
    public static class RVMatchDetailAdapterEmptyRow {

    }

    /**
     * A label and value pair, shown in the left and right text views of a match info row.
     */
    public static class RVMatchDetailAdapterMatchInfoRow {
        final String name;
        final String value;

        public RVMatchDetailAdapterMatchInfoRow(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The banner item. This adapter reads odds and logoUrl to draw it, and bookmakerUrl and
     * trackerId when it is tapped.
     */
    public static class RVOdds {
        final Odds odds;
        final String winUrl;
        final String drawUrl;
        final String lostUrl;
        final String bookmakerUrl;
        final String logoUrl;
        final String trackerId;

        public RVOdds(Odds odds, String winUrl, String drawUrl, String lostUrl, String bookmakerUrl, String logoUrl, String trackerId) {
            this.odds = odds;
            this.winUrl = winUrl;
            this.drawUrl = drawUrl;
            this.lostUrl = lostUrl;
            this.bookmakerUrl = bookmakerUrl;
            this.logoUrl = logoUrl;
            this.trackerId = trackerId;
        }
    }

    /**
     * Each holder reports through isDecorate whether its row is decorated: true for grouped
     * decorated incidents and match info rows, false for the rest.
     */
    private class ViewHolderEmptyRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {


        ViewHolderEmptyRow(View v) {
            super(v);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    private class ViewHolderGroupedNotDecorateRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        IncidentView incidentView;

        ViewHolderGroupedNotDecorateRow(View view) {
            super(view);
            incidentView = view.findViewById(R.id.incident_view);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    private class ViewHolderGroupedDecorateRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        IncidentView incidentView;

        ViewHolderGroupedDecorateRow(View view) {
            super(view);
            incidentView = view.findViewById(R.id.incident_view);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    private class ViewHolderHeaderRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        TimePeriodHeaderView headerName;

        ViewHolderHeaderRow(View v) {
            super(v);
            headerName = v.findViewById(R.id.match_detail_period_header_view);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }

    }

    private class ViewHolderMatchInfoRow extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CustomFontTextView leftView;
        CustomFontTextView rightView;

        ViewHolderMatchInfoRow(View v) {
            super(v);
            leftView = v.findViewById(R.id.match_info_row_left_view);
            rightView = v.findViewById(R.id.match_info_row_right_view);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    private class ViewHolderMatchInfoHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        CustomFontTextView headerName;

        ViewHolderMatchInfoHeader(View v) {
            super(v);
            // The inflated root must itself be a CustomFontTextView, or this cast fails.
            headerName = (CustomFontTextView) v;
        }

        @Override
        public boolean isDecorate() {
            return false;
        }

    }

    private class ViewHolderOdds extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, OddsView.OnClickOdds {

        OddsView oddsView;

        ViewHolderOdds(View v) {
            super(v);
            // The layout root must be an OddsView; the holder then registers itself for the three
            // outcome taps.
            oddsView = (OddsView) v;
            oddsView.setOnClickOddsListener(this);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }

        @Override
        public void onWinClickOdds() {
            // Win, draw and loss taps all go through handleClickBanner, so each one sends the same
            // bookmaker URL.
            handleClickBanner(getRvOddsOrNull());

        }

        @Override
        public void onDrawClickOdds() {
            handleClickBanner(getRvOddsOrNull());

        }

        @Override
        public void onLostClickOdds() {
            handleClickBanner(getRvOddsOrNull());

        }

        /**
         * Requires both a banner and a listener; when both exist, the listener receives the
         * bookmaker URL and a Click is logged against trackerId.
         */
        private void handleClickBanner(RVOdds rvOdds) {
            if (rvOdds != null && onClickMatchDetailAdapterOddsListener != null) {
                onClickMatchDetailAdapterOddsListener.onClickOdds(rvOdds.bookmakerUrl);

                Tracker.getInstance().traceBannerAction(Tracker.TrackedAction.Click, rvOdds.trackerId);

            }
        }

        private RVOdds getRvOddsOrNull() {
            // The position is resolved at tap time, not stored at bind time, so a banner replaced
            // by showBanner is seen correctly. During a pending removal the position is
            // NO_POSITION and the tap is ignored.
            int currentPosition = getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                Object obj = data.get(currentPosition);
                // Guards against the slot holding a different row type by the time the tap
                // arrives.
                if (obj instanceof RVMatchDetailAdapter.RVOdds) {
                    return (RVOdds) obj;
                }
            }
            return null;
        }

    }

    private class RVFooter {
    }

    /**
     * Receives the bookmaker URL of a tapped odds banner.
     */
    public interface OnClickMatchDetailAdapterOddsListener {
        void onClickOdds(String bookmakerUrl);
    }


}

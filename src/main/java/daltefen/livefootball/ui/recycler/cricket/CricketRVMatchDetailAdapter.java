/*
 * Renders a cricket match detail screen in a RecyclerView from a single list of mixed Objects, one
 * row per list entry. Callers fill the list with addItem and addFooter or empty it with clearData,
 * then notify the adapter themselves, because none of these methods calls a notify method.
 * getItemViewType maps each entry's runtime class to an int type, onCreateViewHolder inflates the
 * layout and holder for that type, and onBindViewHolder casts both back and copies the entry's
 * fields into the views. Clicks on the tab row go from FlatTabLayoutView through
 * ViewHolderFlatTabLayout to the OnClickTabListener set from outside.
 */
package daltefen.livefootball.ui.recycler.cricket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.Batsman;
import daltefen.livefootball.domain.base.entities.cricket.Bowler;
import daltefen.livefootball.domain.base.entities.cricket.DetailInning;
import daltefen.livefootball.domain.base.entities.cricket.PartnerShip;
import daltefen.livefootball.ui.CricketAdditionalInningPropertiesView;
import daltefen.livefootball.ui.CricketBatsmanView;
import daltefen.livefootball.ui.CricketBowlerView;
import daltefen.livefootball.ui.CricketPartnerShipsView;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.FlatTabLayoutView;
import daltefen.livefootball.ui.recycler.ViewHolderFooter;
import daltefen.livefootball.ui.recycler.ViewHolderItemDecorate;

import java.util.ArrayList;
import java.util.List;

public class CricketRVMatchDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder. Each value
     * must stay distinct, because a duplicate would send two kinds of entry to the same holder and
     * break the casts in onBindViewHolder. As private final ints with constant initialisers they
     * are compile-time constants, which is what lets them serve as switch case labels.
     */
    private final int TYPE_MATCH_INFO = 0;
    private final int TYPE_LINE_UP_PLAYERS = 1;
    private final int TYPE_COMMENTARY = 2;
    private final int TYPE_WICKET_COMMENT_HEADER = 3;
    private final int TYPE_LINE_UP_HEADER = 4;
    private final int TYPE_TAB_LAYOUT = 5;

    private final int TYPE_BATSMAN = 6;
    private final int TYPE_BATSMAN_HEADER = 7;
    private final int TYPE_BOWLER = 8;
    private final int TYPE_BOWLER_HEADER = 9;
    private final int TYPE_PARTNERSHIPS = 10;
    private final int TYPE_PARTNERSHIPS_HEADER = 11;
    private final int TYPE_ADDITIONAL_INNING_PROPERTIES = 12;

    private final int TYPE_FOOTER = 13;

    /**
     * The only source of rows: position i on screen is dataSet.get(i), so the order of addItem and
     * addFooter calls is the display order. It holds mixed types, and every read depends on
     * getItemViewType to pick the right cast.
     */
    private List<Object> dataSet = new ArrayList<>();
    /**
     * May be null. It is read at click time rather than copied into holders, so setting or
     * replacing it later also affects tab rows that are already bound.
     */
    private OnClickTabListener onClickTabListener;

    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
    }

    /**
     * Accepts any Object. Only the classes tested in getItemViewType get a real row; anything else
     * gets type -1, the default branch of onCreateViewHolder inflates the match info layout for
     * it, and onBindViewHolder leaves that row unbound.
     */
    public void addItem(Object item) {
        dataSet.add(item);
    }

    /**
     * Empties the list but does not notify the RecyclerView, so the caller must call a notify
     * method before the view reads the now-empty data.
     */
    public void clearData() {
        dataSet.clear();
    }

    /**
     * Appends the footer after whatever has been added so far. Items added after this call appear
     * below the footer, so it is normally the last add before notifying.
     */
    public void addFooter() {
        dataSet.add(new RVFooter());
    }

    /**
     * One match info row whose label and value go into the left and right text views of
     * ViewHolderMatchInfo.
     */
    public static class RVCricketDetailMatchInfo {

        final String label, value;

        public RVCricketDetailMatchInfo(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * One line-up row pairing a home player with an away player, bound into the two columns of
     * ViewHolderLineUp.
     */
    public static class RVCricketDetailLineUpPlayers {
        final String home, away;

        public RVCricketDetailLineUpPlayers(String home, String away) {
            this.home = home;
            this.away = away;
        }
    }

    /**
     * A commentary row: comment fills the comment text and scoreDesc fills the status text of
     * ViewHolderComment.
     */
    public static class RVCricketComment {
        final String comment, scoreDesc;

        public RVCricketComment(String comment, String scoreDesc) {
            this.comment = comment;
            this.scoreDesc = scoreDesc;
        }
    }

    /**
     * Four strings bound one-to-one into the four text views of ViewHolderWicketCommentHeader, in
     * the same left-to-right order as the fields.
     */
    public static class RVCricketWicketCommentHeader {
        final String leftScore, firstPlayer, secondPlayer, rightScore;

        public RVCricketWicketCommentHeader(String leftScore, String firstPlayer, String secondPlayer, String rightScore) {
            this.leftScore = leftScore;
            this.firstPlayer = firstPlayer;
            this.secondPlayer = secondPlayer;
            this.rightScore = rightScore;
        }
    }

    /**
     * Team name row for the line-up section. It binds into views found with the same ids as the
     * player rows, but inside its own layout.
     */
    public static class RVCricketLineUpHeader {
        final String home, away;

        public RVCricketLineUpHeader(String home, String away) {
            this.home = home;
            this.away = away;
        }
    }

    /**
     * Carries the tab labels and the selected index, which are passed together to
     * FlatTabLayoutView.addLabel each time the row is bound.
     */
    public static class RVCricketTabLayoutLabel {
        final List<String> labels;
        final int selectedInning;

        public RVCricketTabLayoutLabel(List<String> labels, int selectedInning) {
            this.labels = labels;
            this.selectedInning = selectedInning;
        }
    }

    /// Detail Inning
    public static class RVCricketBatsmanHeader {
        // No data
    }

    /**
     * Marker entry with no data: its class alone selects TYPE_BOWLER_HEADER, and onBindViewHolder
     * has no case for it, so the header view shows only what its holder set up.
     */
    public static class RVCricketBowlerHeader {
        // No data
    }

    /**
     * Marker entry with no data, like the other headers; its class selects
     * TYPE_PARTNERSHIPS_HEADER.
     */
    public static class RVCricketPartnerShipsHeader {
        // No data
    }

    /**
     * Wraps a DetailInning so its additional properties get their own row type, separate from the
     * Batsman, Bowler and PartnerShip entries of the same inning.
     */
    public static class RVCricketAdditionalInningProperties {
        final DetailInning detailInning;

        public RVCricketAdditionalInningProperties(DetailInning detailInning) {
            this.detailInning = detailInning;
        }
    }

    /**
     * Private, so callers can only add it through addFooter. It carries nothing, and its row is
     * never bound.
     */
    private class RVFooter {
        // No data
    }

    /**
     * Picks a layout and holder from the type returned by getItemViewType. Every inflate passes
     * attachToRoot false because the RecyclerView attaches the item view itself; passing true
     * would return the parent instead of the row view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MATCH_INFO:
                View viewMatchInfo = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cricket_match_info, parent, false);
                return new ViewHolderMatchInfo(viewMatchInfo);

            case TYPE_BATSMAN:
                View viewBatsman = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_batsman, parent, false);
                return new ViewHolderBatsman(viewBatsman);

            case TYPE_BATSMAN_HEADER:
                View viewBatsmanHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_batsman_header, parent, false);
                return new ViewHolderBatsmanHeader(viewBatsmanHeader);

            case TYPE_BOWLER:
                View viewBowler = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_bowler, parent, false);
                return new ViewHolderBowler(viewBowler);

            case TYPE_BOWLER_HEADER:
                View viewBowlerHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_bowler_header, parent, false);
                return new ViewHolderBowlerHeader(viewBowlerHeader);

            case TYPE_PARTNERSHIPS:
                View viewPartnerShips = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_partnerships, parent, false);
                return new ViewHolderPartnerShips(viewPartnerShips);

            case TYPE_PARTNERSHIPS_HEADER:
                View viewPartnerShipsHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_partnerships_header, parent, false);
                return new ViewHolderPartnerShipsHeader(viewPartnerShipsHeader);

            case TYPE_ADDITIONAL_INNING_PROPERTIES:
                View viewAdditionalProperties = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cricket_additional_properties, parent, false);
                return new ViewHolderAdditionalProperties(viewAdditionalProperties);


            case TYPE_TAB_LAYOUT:
                View viewTabLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flat_tab_layout, parent, false);
                return new ViewHolderFlatTabLayout(viewTabLayout);

            case TYPE_COMMENTARY:
                View viewComment = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cricket_commentary, parent, false);
                return new ViewHolderComment(viewComment);

            case TYPE_WICKET_COMMENT_HEADER:
                View viewCommentHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cricket_wicket_commentary_header, parent, false);
                return new ViewHolderWicketCommentHeader(viewCommentHeader);

            case TYPE_LINE_UP_PLAYERS:
                View viewLineUp = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cricket_lineup, parent, false);
                return new ViewHolderLineUp(viewLineUp);

            case TYPE_LINE_UP_HEADER:
                View viewLineUpHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cricket_lineup_team_name, parent, false);
                return new ViewHolderLineUpHeader(viewLineUpHeader);

            case TYPE_FOOTER:
                View viewFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false);
                // The footer holder gets the fixed argument 120 alongside the empty footer layout.
                return new ViewHolderFooter(viewFooter, 120);
            // Reached for type -1, which getItemViewType returns for entries of an unmapped class;
            // such a row uses the match info layout and is never bound.
            default:
                View viewDefault = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cricket_match_info, parent, false);
                return new ViewHolderMatchInfo(viewDefault);
        }
    }

    /**
     * Recomputes the type from dataSet rather than reading it from the holder. This works because
     * the RecyclerView gave this position a holder created for the same type, so each cast pair
     * matches. For example, a Bowler at position 3 gives TYPE_BOWLER, the holder is a
     * ViewHolderBowler, and setBowler receives the Bowler. The batsman, bowler and partnership
     * headers, the footer and unknown entries have no case and are left as created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // NO_POSITION is -1; returning here keeps dataSet.get from being called with a negative
        // index.
        if (position == RecyclerView.NO_POSITION) return;

        switch (getItemViewType(position)) {
            case TYPE_MATCH_INFO:
                ViewHolderMatchInfo viewHolderMatchInfo = (ViewHolderMatchInfo) holder;
                RVCricketDetailMatchInfo rvCricketDetailMatchInfo = (RVCricketDetailMatchInfo) dataSet.get(position);

                viewHolderMatchInfo.label.setText(rvCricketDetailMatchInfo.label);
                viewHolderMatchInfo.value.setText(rvCricketDetailMatchInfo.value);
                break;

            case TYPE_BATSMAN:
                ViewHolderBatsman viewHolderBatsman = (ViewHolderBatsman) holder;
                viewHolderBatsman.cricketBatsmanView.setBatsman((Batsman) dataSet.get(position));
                break;

            case TYPE_BOWLER:
                ViewHolderBowler viewHolderBowler = (ViewHolderBowler) holder;
                viewHolderBowler.cricketBowlerView.setBowler((Bowler) dataSet.get(position));
                break;

            case TYPE_PARTNERSHIPS:
                ViewHolderPartnerShips viewHolderPartnerShips = (ViewHolderPartnerShips) holder;
                viewHolderPartnerShips.cricketPartnerShipsView.setPartnerShip((PartnerShip) dataSet.get(position));
                break;

            case TYPE_ADDITIONAL_INNING_PROPERTIES:
                ViewHolderAdditionalProperties viewHolderAdditionalProperties = (ViewHolderAdditionalProperties) holder;
                RVCricketAdditionalInningProperties rvCricketAdditionalInningProperties = (RVCricketAdditionalInningProperties) dataSet.get(position);

                viewHolderAdditionalProperties.cricketAdditionalInningPropertiesView.setInning(rvCricketAdditionalInningProperties.detailInning);
                break;

            case TYPE_TAB_LAYOUT:
                ViewHolderFlatTabLayout viewHolderFlatTabLayout = (ViewHolderFlatTabLayout) holder;
                RVCricketTabLayoutLabel rvCricketTabLayoutLabel = (RVCricketTabLayoutLabel) dataSet.get(position);

                // Called on every bind, including when a recycled tab holder is reused, so the
                // labels and selection always come from the entry at this position.
                viewHolderFlatTabLayout.flatTabLayoutView.addLabel(rvCricketTabLayoutLabel.labels, rvCricketTabLayoutLabel.selectedInning);
                break;

            case TYPE_WICKET_COMMENT_HEADER:
                ViewHolderWicketCommentHeader viewHolderWicketCommentHeader = (ViewHolderWicketCommentHeader) holder;
                RVCricketWicketCommentHeader rvCricketWicketCommentHeader = (RVCricketWicketCommentHeader) dataSet.get(position);

                viewHolderWicketCommentHeader.leftScore.setText(rvCricketWicketCommentHeader.leftScore);
                viewHolderWicketCommentHeader.firstPlayer.setText(rvCricketWicketCommentHeader.firstPlayer);
                viewHolderWicketCommentHeader.secondPlayer.setText(rvCricketWicketCommentHeader.secondPlayer);
                viewHolderWicketCommentHeader.rightScore.setText(rvCricketWicketCommentHeader.rightScore);
                break;

            case TYPE_COMMENTARY:
                ViewHolderComment viewHolderComment = (ViewHolderComment) holder;
                RVCricketComment rvCricketComment = (RVCricketComment) dataSet.get(position);

                viewHolderComment.comment.setText(rvCricketComment.comment);
                viewHolderComment.scoreDesc.setText(rvCricketComment.scoreDesc);
                break;

            case TYPE_LINE_UP_HEADER:
                ViewHolderLineUpHeader viewHolderLineUpHeader = (ViewHolderLineUpHeader) holder;
                RVCricketLineUpHeader rvCricketLineUpHeader = (RVCricketLineUpHeader) dataSet.get(position);

                viewHolderLineUpHeader.home.setText(rvCricketLineUpHeader.home);
                viewHolderLineUpHeader.away.setText(rvCricketLineUpHeader.away);
                break;

            case TYPE_LINE_UP_PLAYERS:
                ViewHolderLineUp viewHolderLineUp = (ViewHolderLineUp) holder;
                RVCricketDetailLineUpPlayers rvCricketDetailLineUpPlayers = (RVCricketDetailLineUpPlayers) dataSet.get(position);

                viewHolderLineUp.home.setText(rvCricketDetailLineUpPlayers.home);
                viewHolderLineUp.away.setText(rvCricketDetailLineUpPlayers.away);
                break;
        }
    }

    /**
     * Type is chosen by runtime class with instanceof, and the first check that matches wins. A
     * new entry class needs a check here, a case in onCreateViewHolder and, if it carries data, a
     * case in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = dataSet.get(position);

        if (item instanceof RVCricketDetailMatchInfo) {
            return TYPE_MATCH_INFO;
        } else if (item instanceof RVCricketDetailLineUpPlayers) {
            return TYPE_LINE_UP_PLAYERS;
        } else if (item instanceof RVCricketComment) {
            return TYPE_COMMENTARY;
        } else if (item instanceof RVCricketWicketCommentHeader) {
            return TYPE_WICKET_COMMENT_HEADER;
        } else if (item instanceof RVCricketLineUpHeader) {
            return TYPE_LINE_UP_HEADER;
        } else if (item instanceof RVCricketTabLayoutLabel) {
            return TYPE_TAB_LAYOUT;
        } else if (item instanceof Batsman) {
            return TYPE_BATSMAN;
        } else if (item instanceof RVCricketBatsmanHeader) {
            return TYPE_BATSMAN_HEADER;
        } else if (item instanceof Bowler) {
            return TYPE_BOWLER;
        } else if (item instanceof RVCricketBowlerHeader) {
            return TYPE_BOWLER_HEADER;
        } else if (item instanceof PartnerShip) {
            return TYPE_PARTNERSHIPS;
        } else if (item instanceof RVCricketPartnerShipsHeader){
            return TYPE_PARTNERSHIPS_HEADER;
        } else if (item instanceof RVCricketAdditionalInningProperties) {
            return TYPE_ADDITIONAL_INNING_PROPERTIES;
        }else if (item instanceof RVFooter) {
            return TYPE_FOOTER;
        }
        // Fallback for an entry whose class matches none of the checks; onCreateViewHolder sends
        // it to its default branch.
        return -1;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Holder for a label and value pair; it reports isDecorate true, like the other data rows,
     * while header-style holders report false.
     */
    private class ViewHolderMatchInfo extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CustomFontTextView label;
        CustomFontTextView value;

        ViewHolderMatchInfo(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.cricket_match_info_left);
            value = itemView.findViewById(R.id.cricket_match_info_right);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Holder for one home and away player pair; decorated like the other data rows.
     */
    private class ViewHolderLineUp extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CustomFontTextView home;
        CustomFontTextView away;

        ViewHolderLineUp(View itemView) {
            super(itemView);

            home = itemView.findViewById(R.id.cricket_lineup_home_player);
            away = itemView.findViewById(R.id.cricket_lineup_away_player);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Holder for a commentary line and its score description; decorated.
     */
    private class ViewHolderComment extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CustomFontTextView comment;
        CustomFontTextView scoreDesc;

        ViewHolderComment(View itemView) {
            super(itemView);

            comment = itemView.findViewById(R.id.cricket_commentary_wicket_comment);
            scoreDesc = itemView.findViewById(R.id.cricket_commentary_wicket_status);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Holder for the four-part wicket header; it reports isDecorate false, like the other
     * header-style rows.
     */
    private class ViewHolderWicketCommentHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CustomFontTextView leftScore;
        CustomFontTextView firstPlayer;
        CustomFontTextView secondPlayer;
        CustomFontTextView rightScore;

        ViewHolderWicketCommentHeader(View itemView) {
            super(itemView);

            leftScore = itemView.findViewById(R.id.cricket_commentary_wicket_left_score);
            firstPlayer = itemView.findViewById(R.id.cricket_commentary_wicket_first_player);
            secondPlayer = itemView.findViewById(R.id.cricket_commentary_wicket_second_player);
            rightScore = itemView.findViewById(R.id.cricket_commentary_wicket_right_score);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Holder for the team name row above the line-up; not decorated, unlike the player rows below
     * it.
     */
    private class ViewHolderLineUpHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CustomFontTextView home;
        CustomFontTextView away;

        ViewHolderLineUpHeader(View itemView) {
            super(itemView);

            home = itemView.findViewById(R.id.cricket_lineup_home_player);
            away = itemView.findViewById(R.id.cricket_lineup_away_player);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Holder for the tab row. It registers itself as the tab layout's click listener and passes
     * clicks on to the adapter's listener.
     */
    private class ViewHolderFlatTabLayout extends RecyclerView.ViewHolder
            implements ViewHolderItemDecorate, FlatTabLayoutView.OnFlatTabLayoutClickListener {

        FlatTabLayoutView flatTabLayoutView;

        ViewHolderFlatTabLayout(View itemView) {
            super(itemView);

            // The inflated root must itself be a FlatTabLayoutView; the cast fails if the layout's
            // root view is anything else.
            flatTabLayoutView = (FlatTabLayoutView) itemView;
            // Registered once when the holder is created, so reused holders keep forwarding clicks
            // without registering again on each bind.
            flatTabLayoutView.setOnFlatTabLayoutClickListener(this);
        }

        /**
         * Forwards the tab index unchanged. The null check means clicks before
         * setOnClickTabListener, or with no listener set, are dropped.
         */
        @Override
        public void onClickTab(int position) {
            if (onClickTabListener != null) {
                onClickTabListener.onClickTab(position);
            }
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    // View Holder detail Inning
    private class ViewHolderBatsman extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        /**
         * The layout root is cast directly to CricketBatsmanView, so the batsman layout must have
         * that view as its root.
         */
        CricketBatsmanView cricketBatsmanView;

        ViewHolderBatsman(View itemView) {
            super(itemView);

            cricketBatsmanView = (CricketBatsmanView) itemView;
            // Header mode is set once at creation. Batsman rows and the batsman header have
            // separate view types, so a holder created here is never reused for the header, and
            // the header holder is never reused for a batsman row.
            cricketBatsmanView.setHeader(false);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Uses the same CricketBatsmanView class as the data rows, switched into header mode, so the
     * header lines up with the batsman rows below it.
     */
    private class ViewHolderBatsmanHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CricketBatsmanView cricketBatsmanView;

        ViewHolderBatsmanHeader(View itemView) {
            super(itemView);

            cricketBatsmanView = (CricketBatsmanView) itemView;
            cricketBatsmanView.setHeader(true);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Bowler row holder; as with batsmen, header mode is fixed to false at creation and bind only
     * calls setBowler.
     */
    private class ViewHolderBowler extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CricketBowlerView cricketBowlerView;

        ViewHolderBowler(View itemView) {
            super(itemView);

            cricketBowlerView = (CricketBowlerView) itemView;
            cricketBowlerView.setHeader(false);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Bowler header holder: a CricketBowlerView put into header mode once; nothing is bound to it
     * later.
     */
    private class ViewHolderBowlerHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CricketBowlerView cricketBowlerView;

        ViewHolderBowlerHeader(View itemView) {
            super(itemView);

            cricketBowlerView = (CricketBowlerView) itemView;
            cricketBowlerView.setHeader(true);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Partnership row holder; its constructor makes no setHeader call, so the view stays in
     * whatever mode it starts in.
     */
    private class ViewHolderPartnerShips extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CricketPartnerShipsView cricketPartnerShipsView;
        
        ViewHolderPartnerShips(View itemView) {
            super(itemView);

            cricketPartnerShipsView = (CricketPartnerShipsView) itemView;
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Partnership header holder: a CricketPartnershipsView set to header mode once, with nothing
     * bound to it later.
     */
    private class ViewHolderPartnerShipsHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CricketPartnerShipsView cricketPartnerShipsView;

        ViewHolderPartnerShipsHeader(View itemView) {
            super(itemView);

            cricketPartnerShipsView = (CricketPartnerShipsView) itemView;
            cricketPartnerShipsView.setHeader(true);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Holder for an inning's additional properties; onBindViewHolder passes it the wrapped
     * DetailInning through setInning.
     */
    private class ViewHolderAdditionalProperties extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CricketAdditionalInningPropertiesView cricketAdditionalInningPropertiesView;

        ViewHolderAdditionalProperties(View itemView) {
            super(itemView);

            cricketAdditionalInningPropertiesView = (CricketAdditionalInningPropertiesView) itemView;
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }


    /**
     * Receives the tab index reported by FlatTabLayoutView when a tab in the tab row is clicked.
     */
    public interface OnClickTabListener {
        void onClickTab(int position);
    }
}

/*
 * Turns one LeagueTable into a flat list of row objects for a RecyclerView, showing only the
 * tables whose LTT code matches the one selected in the header. recreateAdapter empties the list
 * and rebuilds it in a fixed order. That order is the header, then for each matching table its
 * column header, team rows, per-team comment blocks, points-modifier notes, phase legend and extra
 * phase info, and finally one footer. getItemViewType picks a view type from the class of each
 * list entry. onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts
 * both the holder and the entry back to fill the row. A total/home/away click in the header holder
 * calls recreateAdapter with the new code and then tells the outside listener. Phase ordering and
 * descriptions come from ExternalConfigSingleton, which is read both while rebuilding and on every
 * bind.
 */
package daltefen.livefootball.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.config.ExternalConfigSingleton;
import daltefen.livefootball.domain.base.entities.LeagueTable;
import daltefen.livefootball.domain.base.entities.LeagueTableTeam;
import daltefen.livefootball.domain.base.entities.Table;
import daltefen.livefootball.domain.base.entities.config.Config;
import daltefen.livefootball.domain.base.entities.config.CustomPhase;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.LeagueTableHeaderView;
import daltefen.livefootball.ui.LeagueTablePhasesLegendView;
import daltefen.livefootball.ui.LeagueTablePointsModifierView;
import daltefen.livefootball.ui.LeagueTableTeamAdditionalComment;
import daltefen.livefootball.ui.LeagueTableView;
import daltefen.livefootball.ui.utils.StagePhasesOrder;
import daltefen.livefootball.ui.utils.StagePhasesSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is raw (untyped), so each bind path must cast the holder to the class that
 * onCreateViewHolder made for the same view type.
 */
public class RVLeagueTableAdapter extends RecyclerView.Adapter {

    /**
     * Holds the team-name line that heads that team's block of additional comments.
     */
    private class ViewHolderLeagueTableAdditionalTeamCommentTeamName extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        CustomFontTextView teamName;

        public ViewHolderLeagueTableAdditionalTeamCommentTeamName(View view) {
            super(view);
            // The inflated layout's root must itself be a CustomFontTextView; any other root fails
            // this cast when the holder is created.
            teamName = (CustomFontTextView) view;
        }

        private void bindTo(RVLeagueTableAdditionalCommentTeamName commentTeamName) {
            // teamName is never null here, because the RVLeagueTableAdditionalCommentTeamName
            // constructor replaces a null name with an empty string.
            teamName.setText(commentTeamName.teamName);
        }

        @Override
        public boolean isDecorate() {
            // Returns false for ViewHolderItemDecorate, as every holder class declared inside this
            // adapter does.
            return false;
        }
    }

    private class ViewHolderLeagueTableAdditionalTeamComment extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        LeagueTableTeamAdditionalComment comments;

        public ViewHolderLeagueTableAdditionalTeamComment(View view) {
            super(view);
            // The layout root is cast directly, so it must be a LeagueTableTeamAdditionalComment.
            comments = (LeagueTableTeamAdditionalComment) view;
        }

        private void bindTo(RVLeagueTableAdditionalComment rvComment) {
            comments.setAdditionalComment(rvComment.comment);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Has no bind method of its own; onBindViewHolder passes the legend view to
     * StagePhasesSettings together with the phase key.
     */
    private class ViewHolderLeagueTablePhasesLegend extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        LeagueTablePhasesLegendView leagueTablePhasesLegendView;

        ViewHolderLeagueTablePhasesLegend(View itemView) {
            super(itemView);
            leagueTablePhasesLegendView = (LeagueTablePhasesLegendView) itemView;
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * The description text is set directly by onBindViewHolder from an
     * RVLeagueTableAdditionalPhasesInfo entry.
     */
    private class ViewHolderLeagueTableAdditionalPhasesInfo extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        CustomFontTextView textView;

        ViewHolderLeagueTableAdditionalPhasesInfo(View itemView) {
            super(itemView);
            textView = (CustomFontTextView) itemView;
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    private class ViewHolderLeagueTablePointsModifier extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        LeagueTablePointsModifierView leagueTablePointsModifierView;

        ViewHolderLeagueTablePointsModifier(View itemView) {
            super(itemView);
            leagueTablePointsModifierView = (LeagueTablePointsModifierView) itemView;
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Unlike most holders above, this one looks up its view by id inside the inflated layout
     * instead of casting the root.
     */
    private class ViewHolderLeagueTableHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, LeagueTableHeaderView.OnClickTotalHomeAwayViewListener {

        LeagueTableHeaderView leagueTableHeaderView;

        ViewHolderLeagueTableHeader(View view) {
            super(view);
            leagueTableHeaderView = view.findViewById(R.id.league_table_header_view);
            // Registering the holder itself routes every total/home/away click to
            // onClickTotalHomeAway.
            leagueTableHeaderView.setOnClickTotalHomeAwayViewListener(this);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }

        @Override
        public void onClickTotalHomeAway(int LTTCode) {
            // The list is rebuilt for the chosen code, and notifyDataSetChanged is called, before
            // the outside listener runs; the listener is optional and skipped when null.
            recreateAdapter(LTTCode);
            if (onRVLeagueTableAdapterClickListener != null)
                onRVLeagueTableAdapterClickListener.onClickLeagueTable(LTTCode);
        }
    }


    /**
     * Uses the same league_table_view id as the team-row holder, but it is inflated from the
     * separate properties-header layout.
     */
    private class ViewHolderLeagueTablePropertiesHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        LeagueTableView leagueTableView;

        ViewHolderLeagueTablePropertiesHeader(View view) {
            super(view);
            leagueTableView = view.findViewById(R.id.league_table_view);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    private class ViewHolderLeagueTable extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        LeagueTableView leagueTableView;

        ViewHolderLeagueTable(View view) {
            super(view);
            leagueTableView = view.findViewById(R.id.league_table_view);
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /**
     * Carries no data; getItemViewType maps it to TYPE_FOOTER by its class alone.
     */
    private class RVFooter {
    }

    /**
     * These ids must stay in step with the instanceof chain in getItemViewType and the switches in
     * onCreateViewHolder and onBindViewHolder.
     */
    private final int TYPE_LEAGUE_TABLE_TEAM_PROPERTIES = 0;
    private final int TYPE_LEAGUE_TABLE_TEAM_PROPERTIES_HEADER = 1;
    private final int TYPE_LEAGUE_TABLE_HEADER = 2;
    private final int TYPE_LEAGUE_TABLE_POINTS_MODIFIER = 3;
    private final int TYPE_LEAGUE_TABLE_STAGE_PHASES_LEGEND = 4;
    private final int TYPE_LEAGUE_TABLE_ADDITIONAL_PHASES_INFO = 5;
    private final int TYPE_SEPARATOR = 6;
    private final int TYPE_FOOTER = 7;
    private final int TYPE_ADDITIONAL_TEAM_COMMENT = 8;
    private final int TYPE_ADDITIONAL_TEAM_COMMENT_NAME = 9;


    /**
     * The name can be null because it comes from getNameOrNull; hasPoints is read from the table's
     * first team only.
     */
    private static class RVLeagueTablePropertiesHeader {
        final String name;
        final boolean hasPoints, isEnableDraws;

        RVLeagueTablePropertiesHeader(String name, boolean hasPoints, boolean isEnableDraws) {
            this.name = name;
            this.hasPoints = hasPoints;
            this.isEnableDraws = isEnableDraws;
        }
    }

    /**
     * Keeps the whole LeagueTable plus the selected code, so the header view can list every table
     * option and mark the active one.
     */
    private static class RVLeagueTableHeader {
        final LeagueTable leagueTable;
        final int lttCode;

        RVLeagueTableHeader(LeagueTable leagueTable, int lttCode) {
            this.leagueTable = leagueTable;
            this.lttCode = lttCode;
        }
    }

    /**
     * Only teams with a non-zero modifier get one of these entries.
     */
    private static class RVLeagueTablePointsModifier {
        final int pointsModifier;
        final String teamName;

        RVLeagueTablePointsModifier(int pointsModifier, String teamName) {
            this.pointsModifier = pointsModifier;
            this.teamName = teamName;
        }
    }

    private static class RVLeagueTableAdditionalPhasesInfo {
        final String info;

        RVLeagueTableAdditionalPhasesInfo(String info) {
            this.info = info;
        }
    }

    /**
     * One entry per distinct phase id found among the teams of a matching table.
     */
    private static class RVLeagueTableLegendPhase {
        final int phaseKey;

        RVLeagueTableLegendPhase(int phaseKey) {
            this.phaseKey = phaseKey;
        }
    }

    private static class RVLeagueTableAdditionalComment {
        final String comment;

        private RVLeagueTableAdditionalComment(String comment) {
            this.comment = comment;
        }
    }

    private static class RVLeagueTableAdditionalCommentTeamName {
        final String teamName;

        private RVLeagueTableAdditionalCommentTeamName(String commentTeamName) {
            // A null name becomes an empty string, so the bound text view never receives null.
            this.teamName = commentTeamName != null ? commentTeamName : "";
        }
    }

    /**
     * Gets the LTT code after the adapter has already rebuilt itself for it.
     */
    public interface OnRVLeagueTableAdapterClickListener {
        void onClickLeagueTable(int lttCode);
    }

    /**
     * Mixed row objects in display order; an entry's index equals its adapter position, and its
     * class decides its view type.
     */
    private List<Object> dataSet = new ArrayList<>();

    private OnRVLeagueTableAdapterClickListener onRVLeagueTableAdapterClickListener;

    /**
     * Kept so that recreateAdapter can rebuild for another code; while it is null, a rebuild
     * leaves the list empty.
     */
    private LeagueTable leagueTable;

    /**
     * Used as an integer set: every value stored is 0, and only the keys matter. SparseIntArray
     * keeps them unique and in ascending order.
     */
    private SparseIntArray stagePhasesInLeagueTable = new SparseIntArray();

    private final String sport;

    private final String countryCode;

    private final String leagueCode;

    private final String homeTeam;

    private final String awayTeam;

    private final boolean isEnableDraws;

    public RVLeagueTableAdapter(final String sport, final String countryCode, final String leagueCode, final String homeTeam, final String awayTeam) {
        this.sport = sport;
        this.countryCode = countryCode;
        this.leagueCode = leagueCode;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        // Draws are enabled for any sport except the exact, case-sensitive string "basketball"; a
        // null sport also enables them.
        this.isEnableDraws = !"basketball".equals(sport);
    }

    public void setOnRVLeagueTableAdapterClickListener(final OnRVLeagueTableAdapterClickListener onRVLeagueTableAdapterClickListener) {
        this.onRVLeagueTableAdapterClickListener = onRVLeagueTableAdapterClickListener;
    }

    /**
     * Adds the header row to the current list without clearing it or notifying the view;
     * recreateAdapter clears first and then calls this.
     */
    public void setLeagueTable(final LeagueTable leagueTable, final int lttCode) {
        addItem(new RVLeagueTableHeader(leagueTable, lttCode));
        this.leagueTable = leagueTable;
    }

    public void recreateAdapter(final int lttCode) {
        clear();
        // The phase set is cleared once per rebuild and again for each matching table, so each
        // legend lists only the phases of its own table.
        stagePhasesInLeagueTable.clear();
        // With no stored table the list stays empty, with not even a footer, but the view is still
        // notified.
        if (leagueTable != null) {
            // Re-adds the header as the first row and stores the same table again.
            setLeagueTable(leagueTable, lttCode);

            final Table[] tables = leagueTable.getTables();
            // Every table whose code matches gets its own block, appended in array order, so
            // several blocks can follow one header.
            for (int i = 0; i < tables.length; i++) {
                final Table table = tables[i];
                if (table.getLTTCode() == lttCode) {
                    final LeagueTableTeam[] leagueTableTeams = table.getTeams();
                    final int teamsSize = leagueTableTeams.length;
                    // A matching table with no teams adds nothing at all, not even a column header
                    // or separator.
                    if (teamsSize > 0) {
                        // The first team decides hasPoints for the whole column header, so the
                        // teams are expected to agree.
                        final boolean hasPoints = leagueTableTeams[0].hasPoints();
                        addItem(new RVLeagueTablePropertiesHeader(table.getNameOrNull(), hasPoints, isEnableDraws));


                        //adding items
                        for (int j = 0; j < teamsSize; j++) {
                            // Team rows are added in array order; the ranking on screen is exactly
                            // the order getTeams returns.
                            addItem(leagueTableTeams[j]);
                        }

                        // Separates the team rows from the comments, modifiers and legend that
                        // follow.
                        addItem(new ViewHolderSeparator.ViewHolderSeparatorItem());

                        //additional comments
                        for (int index = 0; index < teamsSize; index++) {
                            final LeagueTableTeam teamTable = leagueTableTeams[index];
                            // The array must not be null, because its length is read directly.
                            String[] additionalComments = teamTable.getAdditionalComments();

                            if (additionalComments.length > 0) {
                                addItem(new RVLeagueTableAdditionalCommentTeamName(teamTable.getTeamNameOrNull()));
                                for (int j = 0; j < additionalComments.length; j++) {
                                    addItem(new RVLeagueTableAdditionalComment(additionalComments[j]));
                                }
                            }
                        }


                        //points modifier, collecting stage phases
                        stagePhasesInLeagueTable.clear();
                        // Modifier rows follow team order; a negative modifier shows as well as a
                        // positive one.
                        for (int j = 0; j < teamsSize; j++) {
                            final LeagueTableTeam leagueTableTeam = leagueTableTeams[j];
                            if (leagueTableTeam.pointsModifier != 0) {
                                addItem(new RVLeagueTablePointsModifier(leagueTableTeam.pointsModifier, leagueTableTeam.getTeamNameOrNull()));
                            }
                            final int[] phases = leagueTableTeam.getPhases();
                            final int phaseCount = phases.length;
                            for (int k = 0; k < phaseCount; k++) {
                                // Putting the same phase twice keeps one key, so a phase shared by
                                // many teams appears once in the legend.
                                stagePhasesInLeagueTable.put(phases[k], 0);
                            }
                        }

                        //legend
                        if (stagePhasesInLeagueTable.size() > 0) {
                            addItem(new ViewHolderSeparator.ViewHolderSeparatorItem());
                        }
                        final Config config = ExternalConfigSingleton.getInstance().getConfig();
                        // keyAt walks keys in ascending order. Example: teams with phases {3,1}
                        // and {1,5} give keys [1,3,5], which orderLegend then reorders using the
                        // config.
                        int[] keys = new int[stagePhasesInLeagueTable.size()];
                        for (int k = 0, keyCount = keys.length; k < keyCount; k++) {
                            keys[k] = stagePhasesInLeagueTable.keyAt(k);
                        }
                        keys = StagePhasesOrder.orderLegend(keys, config);
                        for (int k = 0, keyCount = keys.length; k < keyCount; k++) {
                            addItem(new RVLeagueTableLegendPhase(keys[k]));
                        }

                        //additional info
                        final int[] additionalPhasesInfo = table.getAdditionalPhasesInfo();
                        final int size = additionalPhasesInfo.length;
                        // The separator is added whenever the table lists any info ids, even if
                        // none of them is found in the config below.
                        if (size > 0) {
                            addItem(new ViewHolderSeparator.ViewHolderSeparatorItem());
                            for (int k = 0; k < size; k++) {
                                int phasesId = additionalPhasesInfo[k];
                                // Ids the config does not contain are skipped, so the rows can be
                                // fewer than the ids.
                                if (config.containsPhaseInfo(phasesId)) {
                                    addItem(new RVLeagueTableAdditionalPhasesInfo(config.getPhaseInfo(phasesId).description));
                                }
                            }
                        }
                    }
                }
            }

            // One footer closes the list after all tables, even when no table matched the code.
            addItem(new RVFooter());
        }
        // The whole list is refreshed at once, since positions of every row may have changed.
        notifyDataSetChanged();
    }

    private void clear() {
        dataSet.clear();
    }

    private void addItem(final Object object) {
        dataSet.add(object);
    }


    /**
     * Each layout is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LEAGUE_TABLE_TEAM_PROPERTIES:
                return new ViewHolderLeagueTable(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_properties, parent, false));

            case TYPE_LEAGUE_TABLE_TEAM_PROPERTIES_HEADER:
                return new ViewHolderLeagueTablePropertiesHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_properties_header, parent, false));

            case TYPE_LEAGUE_TABLE_HEADER:
                return new ViewHolderLeagueTableHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_header, parent, false));

            case TYPE_LEAGUE_TABLE_POINTS_MODIFIER:
                return new ViewHolderLeagueTablePointsModifier(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_points_modifier, parent, false));

            case TYPE_LEAGUE_TABLE_STAGE_PHASES_LEGEND:
                return new ViewHolderLeagueTablePhasesLegend(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_legend, parent, false));

            case TYPE_LEAGUE_TABLE_ADDITIONAL_PHASES_INFO:
                return new ViewHolderLeagueTableAdditionalPhasesInfo(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_additional_phases_info, parent, false));

            case TYPE_SEPARATOR:
                return new ViewHolderSeparator(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_row, parent, false));

            case TYPE_FOOTER:
                return new ViewHolderFooter(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false), 120);

            case TYPE_ADDITIONAL_TEAM_COMMENT:
                return new ViewHolderLeagueTableAdditionalTeamComment(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_additional_comment, parent, false));

            case TYPE_ADDITIONAL_TEAM_COMMENT_NAME:
                return new ViewHolderLeagueTableAdditionalTeamCommentTeamName(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_additional_comment_team_name, parent, false));

            // An unknown type, which getItemViewType reports as -1, falls back to a team-row
            // holder.
            default:
                return new ViewHolderLeagueTable(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_league_table_properties, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against the RecyclerView sentinel for a missing position before dataSet is
        // indexed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The config is fetched on every bind, so a changed config affects rows bound after the
        // change.
        final Config config = ExternalConfigSingleton.getInstance().getConfig();
        switch (getItemViewType(position)) {
            case TYPE_LEAGUE_TABLE_TEAM_PROPERTIES:
                final ViewHolderLeagueTable viewHolderLeagueTable = (ViewHolderLeagueTable) holder;
                // Stripes use the absolute list position. Example: header at 0 and column header
                // at 1 put the first team at 2, which is even, so it gets the true background.
                viewHolderLeagueTable.leagueTableView.setLeagueTableBackground(position % 2 == 0);
                final LeagueTableTeam leagueTableTeam = (LeagueTableTeam) dataSet.get(position);
                viewHolderLeagueTable.leagueTableView.setLeagueTableProperties(leagueTableTeam);
                viewHolderLeagueTable.leagueTableView.setEnableDraws(isEnableDraws);
                viewHolderLeagueTable.leagueTableView.setColorBaseOnTeamName(homeTeam, awayTeam);
                viewHolderLeagueTable.leagueTableView.setIsBasketball("basketball".equals(sport));

                final int[] phases = leagueTableTeam.getPhases();

                if (phases.length > 0) {
                    // A custom phase is looked up only for teams that already have phases and only
                    // when the config has custom phases for this sport and country.
                    if (config.containsCustomPhases(sport, countryCode)) {
                        // The lookup uses the league code and the team's rank, so the custom
                        // colours depend on table position, not on the team.
                        final CustomPhase customPhase = config.getCustomPhaseOrNull(sport, countryCode, leagueCode, leagueTableTeam.rank);
                        if (customPhase != null) {
                            //custom stage phases order
                            final int[] phasesWithOrder = StagePhasesOrder.order(customPhase.phaseIds, config);
                            StagePhasesSettings.setStagePhasesColorAndContentDescription(viewHolderLeagueTable.leagueTableView, phasesWithOrder, config);
                        } else {
                            //normal
                            final int[] phasesWithOrder = StagePhasesOrder.order(phases, config);
                            StagePhasesSettings.setStagePhasesColorAndContentDescription(viewHolderLeagueTable.leagueTableView, phasesWithOrder, config);
                        }
                    } else {
                        //normal
                        final int[] phasesWithOrder = StagePhasesOrder.order(phases, config);
                        StagePhasesSettings.setStagePhasesColorAndContentDescription(viewHolderLeagueTable.leagueTableView, phasesWithOrder, config);
                    }
                } else {
                    // The setter still runs for teams with no phases, given an empty array, so
                    // every team row goes through the same styling call.
                    StagePhasesSettings.setStagePhasesColorAndContentDescription(viewHolderLeagueTable.leagueTableView, new int[0], config);
                }
                break;

            case TYPE_LEAGUE_TABLE_TEAM_PROPERTIES_HEADER:
                final ViewHolderLeagueTablePropertiesHeader viewHolderLeagueTablePropertiesHeader = (ViewHolderLeagueTablePropertiesHeader) holder;
                RVLeagueTablePropertiesHeader propertiesHeader = (RVLeagueTablePropertiesHeader) dataSet.get(position);
                final String name = propertiesHeader.name;
                final boolean hasPoints = propertiesHeader.hasPoints;
                final boolean drawsEnabled = propertiesHeader.isEnableDraws;
                viewHolderLeagueTablePropertiesHeader.leagueTableView.setHeaderName(name);
                viewHolderLeagueTablePropertiesHeader.leagueTableView.setHasPoints(hasPoints);
                viewHolderLeagueTablePropertiesHeader.leagueTableView.setEnableDraws(drawsEnabled);
                viewHolderLeagueTablePropertiesHeader.leagueTableView.setIsBasketball("basketball".equals(sport));
                break;

            case TYPE_LEAGUE_TABLE_HEADER:
                final ViewHolderLeagueTableHeader viewHolderLeagueTableHeader = (ViewHolderLeagueTableHeader) holder;
                RVLeagueTableHeader leagueTableHeader = (RVLeagueTableHeader) dataSet.get(position);
                viewHolderLeagueTableHeader.leagueTableHeaderView.setTables(leagueTableHeader.leagueTable, leagueTableHeader.lttCode);
                break;

            case TYPE_LEAGUE_TABLE_POINTS_MODIFIER:
                final ViewHolderLeagueTablePointsModifier viewHolderLeagueTablePointsModifier = (ViewHolderLeagueTablePointsModifier) holder;
                RVLeagueTablePointsModifier leagueTablePointsModifier = (RVLeagueTablePointsModifier) dataSet.get(position);
                final int pointsModifier = leagueTablePointsModifier.pointsModifier;
                // Only positive values get an explicit plus sign; negatives already carry a minus
                // when joined to the string. Example: 3 gives "+3" and -2 gives "-2".
                final String sign = pointsModifier > 0 ? "+" : "";
                viewHolderLeagueTablePointsModifier.leagueTablePointsModifierView.setPointsModifier(sign + pointsModifier, leagueTablePointsModifier.teamName);
                break;

            case TYPE_LEAGUE_TABLE_STAGE_PHASES_LEGEND:
                final ViewHolderLeagueTablePhasesLegend viewHolderLeagueTablePhasesLegend = (ViewHolderLeagueTablePhasesLegend) holder;
                final RVLeagueTableLegendPhase leagueTablePhase = (RVLeagueTableLegendPhase) dataSet.get(position);
                final int phaseKey = leagueTablePhase.phaseKey;
                StagePhasesSettings.setStagePhasesColorAndContentDescription(phaseKey, viewHolderLeagueTablePhasesLegend.leagueTablePhasesLegendView, config);
                break;

            case TYPE_LEAGUE_TABLE_ADDITIONAL_PHASES_INFO:
                final ViewHolderLeagueTableAdditionalPhasesInfo viewHolderLeagueTableAdditionalPhasesInfo = (ViewHolderLeagueTableAdditionalPhasesInfo) holder;
                RVLeagueTableAdditionalPhasesInfo phasesInfo = (RVLeagueTableAdditionalPhasesInfo) dataSet.get(position);
                final String info = phasesInfo.info;
                viewHolderLeagueTableAdditionalPhasesInfo.textView.setText(info);
                break;

            // The separator and footer types have no case here, so their holders are left exactly
            // as inflated.
            case TYPE_ADDITIONAL_TEAM_COMMENT:
                ((ViewHolderLeagueTableAdditionalTeamComment) holder).bindTo(((RVLeagueTableAdditionalComment) dataSet.get(position)));
                break;

            case TYPE_ADDITIONAL_TEAM_COMMENT_NAME:
                ((ViewHolderLeagueTableAdditionalTeamCommentTeamName) holder).bindTo((RVLeagueTableAdditionalCommentTeamName) dataSet.get(position));
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The entry's class alone decides the type, so every class added to dataSet needs a branch
        // here and a matching case in both switches.
        final Object object = dataSet.get(position);
        if (object instanceof LeagueTableTeam) {
            return TYPE_LEAGUE_TABLE_TEAM_PROPERTIES;
        } else if (object instanceof RVLeagueTablePropertiesHeader) {
            return TYPE_LEAGUE_TABLE_TEAM_PROPERTIES_HEADER;
        } else if (object instanceof RVLeagueTableHeader) {
            return TYPE_LEAGUE_TABLE_HEADER;
        } else if (object instanceof RVLeagueTablePointsModifier) {
            return TYPE_LEAGUE_TABLE_POINTS_MODIFIER;
        } else if (object instanceof RVLeagueTableAdditionalPhasesInfo) {
            return TYPE_LEAGUE_TABLE_ADDITIONAL_PHASES_INFO;
        } else if (object instanceof RVLeagueTableLegendPhase) {
            return TYPE_LEAGUE_TABLE_STAGE_PHASES_LEGEND;
        } else if (object instanceof ViewHolderSeparator.ViewHolderSeparatorItem) {
            return TYPE_SEPARATOR;
        } else if (object instanceof RVFooter) {
            return TYPE_FOOTER;
        } else if (object instanceof RVLeagueTableAdditionalComment) {
            return TYPE_ADDITIONAL_TEAM_COMMENT;
        } else if (object instanceof RVLeagueTableAdditionalCommentTeamName) {
            return TYPE_ADDITIONAL_TEAM_COMMENT_NAME;
        }

        // An unrecognised entry gives -1, which onCreateViewHolder turns into a team-row holder
        // and onBindViewHolder does not bind.
        return -1;
    }

    @Override
    public int getItemCount() {
        // Counts every row object, including headers, separators and the footer, not just teams.
        return dataSet.size();
    }

}

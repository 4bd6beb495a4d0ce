/*
 * Shows one row per match statistic, each with home and away values and two bars sized by each
 * side's share of the total, followed by a footer. setSoccerStatistics appends the statistics and
 * a footer marker to data; getItemViewType tells the two apart, onCreateViewHolder inflates the
 * statistics layout or a 120 dp empty footer, and onBindViewHolder fills the statistic rows and
 * their bars. clear empties data before a new set is loaded.
 */
package daltefen.livefootball.ui.recycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.soccer.SoccerStatistic;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.StatisticAbstractBarChartView;

import java.util.ArrayList;
import java.util.List;

public class RVStatisticsAdapter extends RecyclerView.Adapter {

    /**
     * SoccerStatistic entries and RVFooter markers in display order.
     */
    private List<Object> data;

    private final int TYPE_STATISTICS = 0;
    private final int TYPE_FOOTER = 1;

    public RVStatisticsAdapter() {
        data = new ArrayList<>();
    }

    public void setSoccerStatistics(List<SoccerStatistic> soccerStatistics) {
        // A null list adds nothing, not even a footer; each non-null call appends a footer, so two
        // calls without clear leave a footer between the two sets.
        if (soccerStatistics != null) {
            for (int i = 0, size = soccerStatistics.size(); i < size; i++) {
                data.add(soccerStatistics.get(i));
            }
            data.add(new RVFooter());
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_STATISTICS:
                return new ViewHolderStatistics(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_statistics, parent, false)
                );
            case TYPE_FOOTER:
                return new ViewHolderFooter(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.view_empty_footer, parent, false), 120
                );
        }
        // Unknown types, which getItemViewType reports as -1, fall back to a statistics row.
        return new ViewHolderStatistics(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_statistics, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Footer rows have nothing to bind.
        int type = getItemViewType(position);
        ViewHolderStatistics viewHolder;
        switch (type) {
            case TYPE_STATISTICS:
                viewHolder = (ViewHolderStatistics) holder;
                SoccerStatistic soccerStatistic = (SoccerStatistic) data.get(position);
                viewHolder.statisticsName.setText(soccerStatistic.description);
                viewHolder.homeStatistics.setText(String.valueOf(soccerStatistic.home));
                viewHolder.awayStatistics.setText(String.valueOf(soccerStatistic.away));

                Context context = viewHolder.statisticsName.getContext();
                int orangeColorText = ContextCompat.getColor(context, R.color.orange_text);
                int lightBlueSeparatorColor = ContextCompat.getColor(context, R.color.separator);
                int transparentColor = ContextCompat.getColor(context, R.color.transparent);

                int homeStats = soccerStatistic.home;
                int awayStats = soccerStatistic.away;
                int totalStats = homeStats + awayStats;
                // Integer division truncates, so the shares can sum below 100: home 1 and away 2
                // give 33 and 66. A total of 0 gives both 50, though that case draws empty bars
                // below.
                int homePercentStats = totalStats == 0 ? 50 : (100 * homeStats) / totalStats;
                int awayPercentStats = totalStats == 0 ? 50 : (100 * awayStats) / totalStats;

                // No data on either side: both bars get width 0 in a transparent colour, and any
                // description left from the statistic this holder showed before is cleared.
                if (homeStats == 0 && awayStats == 0) {
                    viewHolder.homeChart.createBarChartBackground(0, transparentColor);
                    viewHolder.awayChart.createBarChartBackground(0, transparentColor);
                    viewHolder.itemView.setContentDescription(null);
                } else {
                    // The larger side is drawn in the orange text colour and the smaller in the
                    // separator colour; a tie draws both in the separator colour.
                    if (homeStats > awayStats) {
                        viewHolder.homeChart.createBarChartBackground(homePercentStats, orangeColorText);
                        viewHolder.awayChart.createBarChartBackground(awayPercentStats, lightBlueSeparatorColor);
                    } else if (awayStats > homeStats) {
                        viewHolder.homeChart.createBarChartBackground(homePercentStats, lightBlueSeparatorColor);
                        viewHolder.awayChart.createBarChartBackground(awayPercentStats, orangeColorText);
                    } else {
                        viewHolder.homeChart.createBarChartBackground(homePercentStats, lightBlueSeparatorColor);
                        viewHolder.awayChart.createBarChartBackground(awayPercentStats, lightBlueSeparatorColor);
                    }
                    // Text read aloud for the row. It is set only when at least one side is
                    // non-zero; otherwise it is cleared.
                    viewHolder.itemView.setContentDescription(soccerStatistic.description + " home team: " + soccerStatistic.home
                            + " ," + "away team: " + soccerStatistic.away);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        if (item instanceof SoccerStatistic) {
            return TYPE_STATISTICS;
        } else if (item instanceof RVFooter) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    public class ViewHolderStatistics extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {

        CustomFontTextView homeStatistics;
        CustomFontTextView awayStatistics;
        CustomFontTextView statisticsName;
        StatisticAbstractBarChartView homeChart;
        StatisticAbstractBarChartView awayChart;

        ViewHolderStatistics(View itemView) {
            super(itemView);
            homeStatistics = itemView.findViewById(R.id.home_statistics);
            awayStatistics = itemView.findViewById(R.id.away_statistics);
            statisticsName = itemView.findViewById(R.id.statistics_name);
            homeChart = itemView.findViewById(R.id.home_chart);
            awayChart = itemView.findViewById(R.id.away_chart);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /**
     * Marker for the footer row; it carries no data.
     */
    private class RVFooter {
    }

}

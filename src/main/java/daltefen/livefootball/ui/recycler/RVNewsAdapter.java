/*
 * A news list adapter that merges RSS items into static state shared by every instance, keyed and
 * ordered by timestamp, with a loading row at the end. addNews rebuilds the display list; the
 * holders bind the title, local date and thumbnail, and open NewsDetailActivity on a tap.
 */
package daltefen.livefootball.ui.recycler;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.activities.NewsDetailActivity;
import daltefen.livefootball.utils.RSSParser;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RVNewsAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by the item's timestamp string, so a later item with an equal timestamp replaces the
     * earlier one. Nothing is ever removed, so news builds up across calls and across adapter
     * instances.
     */
    private static Map<String, RSSParser.Item> newsMap = new HashMap<>();
    /**
     * Holds the display list: RSSParser.Item objects in order, then an Integer marker for the
     * loading row.
     */
    private static List<Object> newsWithLoading = new ArrayList<>();
    /**
     * Reverse natural String order puts the largest string first; this is newest first only when
     * timestamps compare lexically like times, for example equal-length digit strings.
     */
    private static SortedSet<String> orderedTimestamp = new TreeSet<>(Collections.<String>reverseOrder()); //to sort the news from new to older
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public RVNewsAdapter() {

    }

    /**
     * The list must not be null. Nothing is notified here, so the caller must refresh the view
     * afterwards.
     */
    public void addNews(List<RSSParser.Item> list) {

        for (int i = 0, len = list.size(); i < len; i++) {
            String time = list.get(i).timestamp;
            orderedTimestamp.add(time);
            newsMap.put(time, list.get(i));
        }

        // The list is rebuilt from scratch on each call, so items already present are not
        // duplicated.
        newsWithLoading.clear();

        for (String timestamp : orderedTimestamp) {
            if (newsMap.containsKey(timestamp)) {
                newsWithLoading.add(newsMap.get(timestamp));
            }
        }

        // Adds the Integer 1 as a marker. Once addNews has run, the list always ends with one
        // loading row, even if no items were added.
        newsWithLoading.add(VIEW_TYPE_LOADING);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (VIEW_TYPE_ITEM == viewType) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news, parent, false));

        } else if (VIEW_TYPE_LOADING == viewType) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_news, parent, false));
        }
        // A null return here occurs only for a viewType other than 0 or 1, which getItemViewType
        // never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            RSSParser.Item item = (RSSParser.Item) newsWithLoading.get(position);
            newsViewHolder.bindTo(item);

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row binds no data; it only keeps the progress bar indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);

        }
    }

    @Override
    public int getItemCount() {
        return newsWithLoading.size();
    }

    //return 0 for showing news. Return 1 for showing loading
    @Override
    public int getItemViewType(int position) {
        // Anything that is not an Item, including the Integer marker, maps to the loading view.
        return newsWithLoading.get(position) instanceof RSSParser.Item ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder implements ViewHolderItemDecorate, View.OnClickListener {

        /**
         * Abbreviated month, two-digit day, year, then 12-hour time with an AM/PM marker; the UK
         * locale keeps month names and markers in English.
         */
        static DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM dd, yyyy, h:mm a").withLocale(Locale.UK);
        CustomFontTextView titleTxt;
        CustomFontTextView dateTxt;
        ImageView newsImg;

        Picasso picasso;

        NewsViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            picasso = Picasso.with(itemView.getContext());
            titleTxt = itemView.findViewById(R.id.news_title);
            dateTxt = itemView.findViewById(R.id.news_date);
            newsImg = itemView.findViewById(R.id.news_img);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time; NO_POSITION during a pending change ignores the
            // tap.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                RSSParser.Item item = (RSSParser.Item) newsWithLoading.get(position);
                Intent newIntent = new Intent(v.getContext(), NewsDetailActivity.class);
                newIntent.putExtra("t", item.title);

                DateTimeZone toTimeZone = DateTime.now().getZone();
                // pubDate is taken as epoch milliseconds and shown in the device's current default
                // zone.
                DateTime publishedDate = new DateTime(item.pubDate).withZone(toTimeZone);
                // The detail screen gets the date only, with no time of day.
                newIntent.putExtra("d", DateTimeFormat.forPattern("MMM dd, yyyy").withLocale(Locale.UK).print(publishedDate));

                newIntent.putExtra("i", item.imgLink);
                newIntent.putExtra("c", item.content);
                // NEW_TASK allows the start from a non-activity context; CLEAR_TOP removes
                // activities above an existing detail screen.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                v.getContext().startActivity(newIntent);
            }
        }

        void bindTo(final RSSParser.Item item) {
            if (item.title != null) titleTxt.setText(item.title);
            else titleTxt.setText("");
            // A pubDate of 0 counts as missing, and the date text is cleared.
            if (item.pubDate != 0) {
                DateTimeZone toTimeZone = DateTime.now().getZone();
                DateTime publishedDate = new DateTime(item.pubDate).withZone(toTimeZone);

                dateTxt.setText(fmt.print(publishedDate));
            } else {
                dateTxt.setText("");
            }
            // When there is no thumbnail, the pending load is cancelled so a recycled view does
            // not later receive an earlier item's image, and then it is blanked.
            if (item.thumbnail != null) {
                picasso.load(item.thumbnail).into(newsImg);

            } else {
                picasso.cancelRequest(newsImg);
                newsImg.setImageDrawable(null);
            }
        }

    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.news_progress);
        }

    }

}

/*
 * Shows a match's commentary as one RecyclerView list, in this order: a tab row, the commentary
 * rows, an optional show more/less button and a footer. setCommentStatistics builds the backing
 * list from the stored Commentary array, using the current tab filter and the display cap.
 * Selecting a tab or pressing the button clears the list, changes showAll or maxDisplayed,
 * rebuilds the list from the same array and calls notifyDataSetChanged. getItemViewType picks each
 * row's view type from the class of the object at that position, and the create and bind methods
 * switch on that type.
 */
package daltefen.livefootball.ui.recycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Commentary;
import daltefen.livefootball.domain.base.entities.IncidentType;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.FlatTabLayoutView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class RVCommentAdapter extends RecyclerView.Adapter {
    private static final int DEFAULT_COUNT_OF_COMMENTS = 20;

    /**
     * View type ids returned by getItemViewType. onCreateViewHolder and onBindViewHolder switch on
     * the same ids.
     */
    private final int TYPE_COMMENTS = 0;
    private final int TYPE_MORE_LESS_BUT = 1;
    private final int TYPE_TAB_LAYOUT = 2;
    private final int TYPE_FOOTER = 3;

    /**
     * Cap on how many passing comments are added. The button click switches it between 20 and
     * Integer.MAX_VALUE.
     */
    private int maxDisplayed = DEFAULT_COUNT_OF_COMMENTS;
    /**
     * showAll is true for tab 0, which lists every correct comment. Any other tab lists only
     * highlight comments. isMoreCommentButClick records whether the list is currently expanded.
     */
    private boolean showAll = true, isMoreCommentButClick;
    /**
     * Starts empty so that binding the tab row before any data arrives still passes a list to
     * addLabel.
     */
    private List<String> labels = Collections.emptyList();
    /**
     * Mixed rows: Commentary objects plus the empty marker objects declared at the bottom of the
     * class. The class of each entry decides its view type.
     */
    private List<Object> data;
    /**
     * Kept so that tab and button clicks can rebuild the rows without new input.
     */
    private Commentary[] commentaries;
    /**
     * One listener instance is shared by every bound button.
     */
    private ShowMoreCommentariesClickListener showMoreCommentariesClickListener =
            new ShowMoreCommentariesClickListener();
    /**
     * One builder is reused by every createInjuryTimeStatus call and is cleared at the start of
     * each call.
     */
    private SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
    private RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7f);

    public RVCommentAdapter() {
        data = new ArrayList<>();
    }

    /**
     * Only appends to data, so callers clear() first, as both click handlers do. Otherwise the
     * rows are duplicated. The tab row always goes first.
     */
    public void setCommentStatistics(Commentary[] commentaries, List<String> labels) {
        this.labels = labels;

        data.add(new RVTabLayoutLabel());

        // With null input only the tab row is added: no footer and no button. The previously
        // stored array is kept.
        if (commentaries == null)
            return;

        int counter = 0;
        this.commentaries = commentaries;
        for (Commentary c : commentaries) {
            // Only the first maxDisplayed passing comments are added, but counter counts every
            // passing comment. With 30 correct comments and the default 20, 20 are added and
            // counter ends at 30, which is what makes the button appear. With exactly 20, all
            // are shown and there is no button.
            if (c.isCorrectComment()) {
                if (showAll) {
                    if (counter < maxDisplayed) data.add(c);
                    counter++;
                } else if (c.isHighlightsComment()) {
                    if (counter < maxDisplayed) data.add(c);
                    counter++;
                }
            }
        }

        // The button goes before the footer, so the footer stays the last row.
        if (canShowMoreLessButton(counter)) {
            data.add(new RVCommentMoreLessBut());
        }

        data.add(new RVFooter());
    }

    public void clear() {
        data.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_COMMENTS:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment, parent, false);
                return new ViewHolderComment(view);

            case TYPE_MORE_LESS_BUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_one_button, parent, false);
                return new ViewHolderMoreLessButton(view);

            case TYPE_TAB_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flat_tab_layout, parent, false);
                return new ViewHolderFlatTabLayout(view);

            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false);
                // Every unknown type, including -1 from getItemViewType, falls through to the
                // comment layout below.
                return new ViewHolderFooter(view, 120);

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment, parent, false);
                return new ViewHolderComment(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION)
            return;

        switch (getItemViewType(position)) {
            case TYPE_COMMENTS:
                ViewHolderComment viewHolder = (ViewHolderComment) holder;

                Commentary commentary = (Commentary) data.get(position);
                // "-1" marks a missing value. For example, minute "90" with injury "-1" shows
                // "90'", both "-1" shows an empty string, and injury "3" shows "90+3'" with a
                // smaller plus sign.
                if (commentary.injuryTime.equals("-1")) {
                    if (!commentary.minuteOfCommentary.equals("-1")) {
                        viewHolder.time.setText(commentary.minuteOfCommentary + "'");
                    } else {
                        viewHolder.time.setText("");
                    }
                } else {
                    String time = commentary.minuteOfCommentary + "+" + commentary.injuryTime + "'";

                    viewHolder.time.setText(createInjuryTimeStatus(time));
                }
                viewHolder.text.setText(commentary.comment);
                // The icon is set on every bind because holders are recycled and may still show
                // the previous row's icon.
                setIconBaseOnIncidentType(viewHolder.icon, commentary.typeOfIncident);
                break;

            case TYPE_MORE_LESS_BUT:
                ViewHolderMoreLessButton viewHolderMoreLessButton = (ViewHolderMoreLessButton) holder;
                setButtonText(viewHolderMoreLessButton.moreLessBut);
                // Binding sets the button text from isMoreCommentButClick every time, so a
                // recycled button shows the current state.
                viewHolderMoreLessButton.moreLessBut.setOnClickListener(showMoreCommentariesClickListener);
                break;

            case TYPE_TAB_LAYOUT:
                ViewHolderFlatTabLayout viewHolderFlatTabLayout = (ViewHolderFlatTabLayout) holder;
                // addLabel receives the labels on every bind of the tab row.
                viewHolderFlatTabLayout.flatTabLayoutView.addLabel(labels);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        Object object = data.get(position);

        if (object instanceof Commentary) {
            return TYPE_COMMENTS;
        } else if (object instanceof RVCommentMoreLessBut) {
            return TYPE_MORE_LESS_BUT;
        } else if (object instanceof RVTabLayoutLabel) {
            return TYPE_TAB_LAYOUT;
        } else if (object instanceof RVFooter) {
            return TYPE_FOOTER;
        }
        // Returned for any object not of the four row classes.
        return -1;
    }

    /**
     * Splits on a literal "+" (Pattern.quote, because "+" is a regex metacharacter) and shrinks
     * only the plus to 0.7 of the text size. For "45+2'", the parts are "45" and "2'", and the
     * span covers index 2 to 3. The returned builder is the shared field.
     */
    SpannableStringBuilder createInjuryTimeStatus(String time) {
        // Both the old spans and the old text are removed before the builder is reused.
        spannableBuilder.clearSpans();
        spannableBuilder.clear();

        try {
            String[] split = time.split(Pattern.quote("+"));

            spannableBuilder.append(split[0]).append("+").append(split[1]);
            spannableBuilder.setSpan(relativeSizeSpan, split[0].length(), split[0].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableBuilder;
        } catch (Exception e) {
            spannableBuilder.append(time);
            return spannableBuilder;
        }
    }

    /*
    ViewHolders
     */

    private class ViewHolderComment extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        CustomFontTextView time;
        CustomFontTextView text;
        ImageView icon;

        /**
         * The three views are looked up once here and reused whenever the holder is rebound.
         */
        ViewHolderComment(View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.comment_time);
            text = itemView.findViewById(R.id.comment_text);
            icon = itemView.findViewById(R.id.comment_icon);
        }

        @Override
        public boolean isDecorate() {
            // isDecorate returns true for comment rows. The button and tab holders return false.
            return true;
        }
    }

    private class ViewHolderMoreLessButton extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
        AppCompatButton moreLessBut;

        ViewHolderMoreLessButton(View v) {
            super(v);
            // The inflated root view is itself the button, so it is cast directly.
            this.moreLessBut = (AppCompatButton) v;
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    private class ViewHolderFlatTabLayout extends RecyclerView.ViewHolder implements ViewHolderItemDecorate,
            FlatTabLayoutView.OnFlatTabLayoutClickListener {
        FlatTabLayoutView flatTabLayoutView;

        ViewHolderFlatTabLayout(View itemView) {
            super(itemView);
            // The root view is the tab layout, and this holder receives its tab clicks.
            this.flatTabLayoutView = (FlatTabLayoutView) itemView;
            this.flatTabLayoutView.setOnFlatTabLayoutClickListener(this);
        }

        @Override
        public void onClickTab(int index) {
            // Same clear-then-rebuild order as the button click. maxDisplayed is left as it is, so
            // an expanded list stays expanded after switching tabs.
            clear();
            showAll = index == 0;
            setCommentStatistics(commentaries, labels);
            notifyDataSetChanged();
        }

        @Override
        public boolean isDecorate() {
            return false;
        }
    }

    /*
    Click listeners
     */
    private class ShowMoreCommentariesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each click flips between expanded (no cap) and collapsed (20).
            isMoreCommentButClick = !isMoreCommentButClick;
            maxDisplayed = isMoreCommentButClick ? Integer.MAX_VALUE : DEFAULT_COUNT_OF_COMMENTS;

            clear();
            setCommentStatistics(commentaries, labels);
            // The clicked button's text is updated directly as well as through the rebind
            // triggered by notifyDataSetChanged.
            setButtonText((AppCompatButton) v);
            notifyDataSetChanged();
        }
    }

    /*
    Implementation
     */

    private void setButtonText(AppCompatButton button) {
        String value = isMoreCommentButClick ?
                button.getResources().getString(R.string.comment_show_less) :
                button.getResources().getString(R.string.comment_show_more);
        button.setText(value);
    }

    // Maps the numeric incident type codes to their icons; unknown codes hide the icon.
    private void setIconBaseOnIncidentType(ImageView image, long incidentType) {
        Context context = image.getContext();

        // The long code is narrowed to int so that it can be used in a switch.
        switch ((int) incidentType) {
            case IncidentType.REGULAR_GOAL:
            case IncidentType.EXTRA_TIME_GOAL:
            case IncidentType.POWER_PLAY_GOAL:
            case IncidentType.SHORT_HANDED_GOAL:
            // Raw code 66 shares the goal icon with the named goal types.
            case 66:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_goal));
                image.setVisibility(View.VISIBLE);
                break;

            case IncidentType.PENALTY:
            case IncidentType.SHOOTOUT_PENALTY:
            // Raw code 55 shares the penalty icon.
            case 55:
            case IncidentType.EXTRA_TIME_PENALTY:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_penalty));
                image.setVisibility(View.VISIBLE);
                break;

            case IncidentType.MISSED_PENALTY:
            case IncidentType.SHOOTOUT_MISSED_PENALTY:
            case IncidentType.EXTRA_TIME_MISSED_PENALTY:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_missed_penalty));
                image.setVisibility(View.VISIBLE);
                break;

            case IncidentType.SUBSTITUTION:
            case IncidentType.SUBSTITUTION_OUT:
            case IncidentType.SUBSTITUTION_IN:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_substitution_in_out));
                image.setVisibility(View.VISIBLE);
                break;

            case IncidentType.YELLOW_CARD:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_yellow_card));
                image.setVisibility(View.VISIBLE);
                break;

            case IncidentType.SECOND_YELLOW_CARD:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_yellow_red_card));
                image.setVisibility(View.VISIBLE);
                break;

            case IncidentType.RED_CARD:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_red_card));
                image.setVisibility(View.VISIBLE);
                break;

            case IncidentType.OWN_GOAL:
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_own_goal_no_text));
                image.setVisibility(View.VISIBLE);
                break;

            default:
                // INVISIBLE keeps the icon's layout space, so the comment text stays aligned with
                // rows that do have an icon.
                image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when more comments passed than the default cap.
     */
    private boolean canShowMoreLessButton(int counter) {
        // This compares with the default and not with maxDisplayed, so the button stays visible
        // after expanding and can collapse the list again. With 25 passing comments it is shown in
        // both states. With 20 or fewer it is never shown.
        return counter > DEFAULT_COUNT_OF_COMMENTS;
    }

    /*
    Custom RecyclerView template
     */

    private class RVCommentMoreLessBut {

    }

    private class RVTabLayoutLabel {
        RVTabLayoutLabel() {

        }
    }

    private class RVFooter {

    }
}

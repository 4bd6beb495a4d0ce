/*
 * Lists a user's favourite stages, followed by a footer row, and supports reordering them by drag.
 * The ItemTouchHelperAdapter callbacks move entries in favoritesStages while a drag is in
 * progress. onDrop then saves each stage id with its new index to CacheSingleton under the given
 * sport. A row click is forwarded to the listener only when drag mode is off, and drag mode also
 * fades a reorder handle on each row in or out.
 */
package daltefen.livefootball.ui.recycler;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import daltefen.livefootball.R;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.ui.CustomFontTextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RVFavoritesStagesAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    /**
     * A format pattern: String.format fills it with each stage's flagCode to build the image URL.
     */
    private final String flagUrl;
    private final int defaultDrawableFlagId, sport;
    /**
     * The ids start at 1 so that RecyclerView.NO_POSITION (-1), returned for placeholder entries,
     * falls to the empty-view default.
     */
    private final int TYPE_FAVORITES = 1, TYPE_FOOTER = 2;
    private RVFavoritesStagesAdapterListener listener;
    private List<Object> favoritesStages = new ArrayList<>();
    private boolean isEnableDragAndDrop = false;

    public RVFavoritesStagesAdapter(String flagUrl, int defaultDrawableFlagId, int sport) {
        this.flagUrl = flagUrl;
        this.defaultDrawableFlagId = defaultDrawableFlagId;
        this.sport = sport;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Repeated adjacent swaps shift the items in between by one. For example, moving 0 to 3
        // swaps (0,1), (1,2), (2,3), which puts the dragged item at 3 and moves the items that
        // were at 1–3 up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(favoritesStages, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(favoritesStages, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onDrop() {
        int size = favoritesStages.size();
        Map<Long, Integer> map = new HashMap<>(size);

        // Records list indices and skips the footer and placeholder entries, so the stored
        // positions match the on-screen order after the drag.
        for (int i = 0; i < size; i++) {
            Object o = favoritesStages.get(i);

            if (o instanceof RVFavoritesObject) {
                RVFavoritesObject object = (RVFavoritesObject) o;
                map.put(object.stageId, i);
            }
        }

        // Nothing is written when the list holds no stages.
        if (!map.isEmpty())
            CacheSingleton.getInstance().putSortedMyStagesIds(sport, map);
    }

    public void setListener(RVFavoritesStagesAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list, skipping null entries, and appends the footer. Neither this method
     * nor setEmptyAdapter notifies the RecyclerView.
     */
    public void addFavoritesStages(List<RVFavoritesObject> objects) {
        favoritesStages.clear();

        for (int i = 0, size = objects.size(); i < size; i++) {
            RVFavoritesObject object = objects.get(i);

            if (object != null)
                favoritesStages.add(object);
        }
        addFooter();
    }

    public void setEmptyAdapter() {
        favoritesStages.clear();
        // The Integer is a placeholder. getItemViewType gives it NO_POSITION, so it is drawn with
        // the empty layout, and onBindViewHolder binds nothing for it.
        favoritesStages.add(1);
    }

    public void showEnableDragAndDrop(boolean show) {
        this.isEnableDragAndDrop = show;
        // A full rebind runs setAnimation on every visible row, so all the reorder handles fade
        // together.
        notifyDataSetChanged();
    }

    public void addFooter() {
        favoritesStages.add(new RVFooter());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {
            case TYPE_FAVORITES:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favorites_stages, parent, false);
                return new ViewHolderHeader(v);

            case TYPE_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_footer, parent, false);
                return new ViewHolderFooter(v);

            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_recycler_view, parent, false);
                return new ViewHolderEmptyView(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_FAVORITES:
                RVFavoritesObject stage = (RVFavoritesObject) favoritesStages.get(position);
                ViewHolderHeader viewHolder = (ViewHolderHeader) holder;
                viewHolder.bindTo(stage);
                viewHolder.setAnimation();
                break;

            case TYPE_FOOTER:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return favoritesStages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = favoritesStages.get(position);

        if (o instanceof RVFavoritesObject) {
            return TYPE_FAVORITES;
        } else if (o instanceof RVFooter) {
            return TYPE_FOOTER;
        }
        // Any entry that is not a stage or a footer, such as the empty-list placeholder, falls to
        // the default branch in onCreateViewHolder.
        return RecyclerView.NO_POSITION;
    }

    /*
    ViewHolders
     */
    private class ViewHolderHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate,
            View.OnClickListener, ItemTouchHelperViewHolder {
        CustomFontTextView top;
        CustomFontTextView bottom;
        ImageView flag;
        ImageView reorderImage;
        View view;
        final int dragColor;
        final Drawable originalBackground;

        ViewHolderHeader(View itemView) {
            super(itemView);
            // The background is captured here so that onItemClear can restore it after the drag
            // colour is applied.
            originalBackground = itemView.getBackground();
            dragColor = ContextCompat.getColor(itemView.getContext(), R.color.background_match_details_header);
            view = itemView;

            top = itemView.findViewById(R.id.favorites_first_line);
            bottom = itemView.findViewById(R.id.favorites_second_line);
            flag = itemView.findViewById(R.id.favorites_icon);
            reorderImage = itemView.findViewById(R.id.favorites_icon_reorder);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored in drag mode, and also when the holder has no adapter position.
            if ((listener != null) && !isEnableDragAndDrop) {
                int position = getAdapterPosition();

                if (position != RecyclerView.NO_POSITION)
                    listener.onClickStage((RVFavoritesObject) favoritesStages.get(position));
            }
        }

        void bindTo(RVFavoritesObject stage) {
            top.setText(stage.stageName);
            bottom.setText(stage.tournamentName);
            String imageUrl = String.format(flagUrl, stage.flagCode);

            // The placeholder drawable is shown until the flag image loads.
            Picasso.with(flag.getContext())
                    .load(imageUrl)
                    .placeholder(defaultDrawableFlagId)
                    .into(flag);
        }

        void setAnimation() {
            // The handle is made visible only when it fades in. Fading out leaves it VISIBLE at
            // alpha 0.
            if (isEnableDragAndDrop) {
                reorderImage.setVisibility(View.VISIBLE);
                reorderImage.animate()
                        .alpha(1f);
            } else {
                reorderImage.animate()
                        .alpha(0f);
            }
        }

        @Override
        public void onItemSelected() {
            // Marks the row while it is being dragged. onItemClear reverts the background.
            view.setBackgroundColor(dragColor);
        }

        @Override
        public void onItemClear() {
            view.setBackground(originalBackground);
        }

        @Override
        public boolean isDecorate() {
            return true;
        }
    }

    /*
    Click listeners
     */
    public interface RVFavoritesStagesAdapterListener {
        void onClickStage(RVFavoritesObject object);
    }

    /*
    Custom RecyclerView template
     */
    private class RVFooter {

    }
}

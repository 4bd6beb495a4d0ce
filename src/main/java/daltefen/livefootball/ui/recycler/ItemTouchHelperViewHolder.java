package daltefen.livefootball.ui.recycler;

/**
 * View holder callbacks for when a dragged item is picked up and released.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}

package daltefen.livefootball.ui.recycler;

/**
 * Callbacks for moving, dismissing and dropping items during drag gestures.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onDrop();
}

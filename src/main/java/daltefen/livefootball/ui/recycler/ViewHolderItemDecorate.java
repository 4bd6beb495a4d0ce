package daltefen.livefootball.ui.recycler;

// Tells whether the item of a view holder should be decorated
public interface ViewHolderItemDecorate {
    /**
     * Returns true when the row should receive item decoration.
     */
    boolean isDecorate();
}

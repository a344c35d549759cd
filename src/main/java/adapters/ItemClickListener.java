package adapters;

/** Told the id of the store item that was tapped. */
public interface ItemClickListener {
    /**
     * Takes the item's id, not its position in a list.
     */
    void onClick(int itemId);
}

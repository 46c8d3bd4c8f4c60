package unnamed;

/**
 * Receives notifications when items are added or removed, and builds items from update requests.
 */
public interface ItemListener {
    /**
     * Called after an item has been added.
     */
    public void onItemAdded(StoreItem item);

    /**
     * Called after an item has been removed.
     */
    public void onItemRemoved(StoreItem item);

    /**
     * Called to update or create an item.
     *
     * @param updateItem the item to be added or updated
     * @return the added or modified item
     */
    public StoreItem createItem(StoreItem.Update updateItem);
}

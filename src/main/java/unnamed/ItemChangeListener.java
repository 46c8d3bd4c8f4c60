/*
 * Callback receiving an item, its position and its selected flag.
 */
package unnamed;

public interface ItemChangeListener {
    void onItemChanged(Object item, int position, boolean selected);
}

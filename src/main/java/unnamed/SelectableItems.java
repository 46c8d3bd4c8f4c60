/*
 * Lets a caller check whether a position is selectable, then select it.
 */
package unnamed;

public interface SelectableItems {
    boolean isSelectable(int position);
    void setSelected(int position);
}

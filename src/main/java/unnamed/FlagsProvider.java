package unnamed;

/**
 * Gives a list item's flags (its view type or style bits) from the item and its position.
 */
public interface FlagsProvider {
    int getFlags(Object item, int position);

    /** The item's view type, the same number as its flags. */
    default int getType(Object item, int position) { return getFlags(item, position); }
}

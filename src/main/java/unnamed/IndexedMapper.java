package unnamed;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface IndexedMapper {

    /**
     * Maps the bounds at the given index.
     * @param index the index
     * @param bounds the bounds to map
     * @return the mapped bounds
     */
    Bounds mapAt(int index, Bounds bounds);

    /** The name TimedBonusWidget uses: the bounds of the widget with the given id. */
    default Bounds getBounds(int id, Bounds bounds) {
        return mapAt(id, bounds);
    }
}

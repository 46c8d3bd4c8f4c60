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
}

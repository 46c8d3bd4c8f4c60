package unnamed;

/**
 * Writes its values into the given array.
 */
public interface CopyableToArray {
    void copyTo(double[] to);
}

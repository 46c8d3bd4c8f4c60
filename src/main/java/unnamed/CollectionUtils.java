package unnamed;

public class CollectionUtils {
    /**
     * True when an element of the array equals the value (null matches null).
     */
    public static boolean contains(Object[] array, Object value) {
        if (array != null) {
            for (Object item : array) {
                if (item == null ? value == null : item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}

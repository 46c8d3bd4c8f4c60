package unnamed;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * The suffix that tells where an error message comes from: the prefix and a short code of the
     * class, e.g. " #4F2A".
     */
    public static String describe(Class<?> source, String prefix) {
        return prefix + (source == null ? "0" : Integer.toHexString(source.getName().hashCode() & 0xffff).toUpperCase());
    }

    /** The same suffix under the name the challenge rules error uses. */

}

/*
 * Base for merging a list of ByteArrays into one, with a reflective factory.
 */
package unnamed;

import java.util.List;

public abstract class InputMerger {
    private static final String TAG = WorkLogger.createTag("InputMerger");

    public abstract ByteArrays merge(List<ByteArrays> list);

    /**
     * Builds the named class through its no-arg constructor; any failure, a wrong type included,
     * is logged and yields null.
     */
    public static InputMerger a(String className) {
        try {
            return (InputMerger) Class.forName(className).newInstance();
        } catch (Exception e) {
            WorkLogger.getInstance().error(TAG, "Trouble instantiating + " + className, e);
            return null;
        }
    }
}

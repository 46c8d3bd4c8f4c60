package unnamed;

import java.util.Hashtable;

/**
 * Builds the tables of the canned answers.
 */
public final class Hashtables {
    private Hashtables() {
    }

    /**
     * A table of alternating keys and values.
     */
    public static Hashtable hashtableOf(Object... pairs) {
        Hashtable table = new Hashtable();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            table.put(pairs[i], pairs[i + 1]);
        }
        return table;
    }
}

/*
 * Immutable pair of two strings; the constructor accepts null for either.
 */
package unnamed;

public class StringPair {

    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

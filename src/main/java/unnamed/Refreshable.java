/*
 * Contract with a single flush operation and no arguments or result.
 */
package unnamed;

public interface Refreshable {
    void flush();
}

/*
 * Contract for objects that are opened and later closed, each step able to throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Openable {

    void open() throws IOException;
    void close() throws IOException;
}

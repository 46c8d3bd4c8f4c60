/*
 * Joins HttpResponse with Closeable, so a response stream can be closed once read.
 */
package unnamed;

import java.io.Closeable;

public interface ResourceStream extends HttpResponse, Closeable {
}

package unnamed;

import java.util.Hashtable;

/**
 * Builds the response object of a call from its body (a String, or the parsed Hashtable), its
 * headers and its status code.
 */
public interface ObjectFactory<T> {
    ServerResponse create(T body, Hashtable headers, int code);
}

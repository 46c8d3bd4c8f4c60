/*
 * Sends a type string, a raw Hashtable and an int field.
 */
package unnamed;

import java.util.Hashtable;

public interface MessageSink {
    void send(String type, Hashtable ht, int field);
}

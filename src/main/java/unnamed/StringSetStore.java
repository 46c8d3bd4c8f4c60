/*
 * Looks up string lists by key, checks keys, and registers KeyValue listeners.
 */
package unnamed;

import java.util.List;

public interface StringSetStore {

    boolean isAllowed(String key);

    void addListener(KeyValue listener);

    List<String> getValues(String key);

    boolean hasKey(String key);

}

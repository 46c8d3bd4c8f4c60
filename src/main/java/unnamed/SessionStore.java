/*
 * Stores SystemIdInfo records by string key, with listing, lookup, saving and removal.
 */
package unnamed;

import androidx.work.impl.model.SystemIdInfo;

import java.util.List;

public interface SessionStore {
    List<String> listKeys();
    SystemIdInfo findByKey(String key);
    void save(SystemIdInfo session);
    void remove(String key);
}

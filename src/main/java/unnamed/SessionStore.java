package unnamed;

import java.util.List;

/**
 * Sessions stored by key. listKeys supplies keys for findByKey and remove.
 */
public interface SessionStore {
    List<String> listKeys();
    StoredSession findByKey(String key);
    void save(StoredSession session);
    void remove(String key);
}

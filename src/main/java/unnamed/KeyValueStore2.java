/*
 * Storage contract: readiness check, storing data under a URI, lookup, path resolution.
 */
package unnamed;

public interface KeyValueStore2 {
    boolean isReady();

    void store(String uri, String data, long flags, ResultCallback6 callback);

    boolean contains(String uri);

    StoragePaths find(String uri);
}

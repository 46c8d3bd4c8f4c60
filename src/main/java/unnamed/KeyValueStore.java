/*
 * Stores, looks up and removes one auth scheme entry per host.
 */
package unnamed;

public interface KeyValueStore {
    void put(AuthHost host, AuthSchemeEntry authScheme);

    void remove(AuthHost host);

    AuthSchemeEntry get(AuthHost host);
}

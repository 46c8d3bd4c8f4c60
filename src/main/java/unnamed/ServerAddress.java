/*
 * Gives a server's host and port through two getters.
 */
package unnamed;

public interface ServerAddress {
    int getPort();

    String getHost();
}

/*
 * Builds a fresh, unstarted Bootstrap for the given host.
 */
package unnamed;

public class BootstrapFactory {
    /**
     * Each call returns a new instance; call start before finish, since finish measures from
     * start's time.
     */
    public static Bootstrap create(Host host) {
        return new Bootstrap(host);
    }
}

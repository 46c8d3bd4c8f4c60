/*
 * Lists the two route kinds, TARGET and PROXY, in that ordinal order.
 */
package unnamed;

public enum RouteType {
    TARGET,
    PROXY;

    RouteType() {
    }
}

/*
 * Single-method interface for any source that hands out an AppConfig on request.
 */
package unnamed;

public interface ConfigProvider {
    AppConfig getConfig();
}

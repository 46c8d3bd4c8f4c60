/*
 * Loads and returns a TokenTags instance through one no-argument method.
 */
package unnamed;

public interface ResourceLoader {
    TokenTags load();
}

/*
 * Looks up a RequestFactory2 by its string name.
 */
package unnamed;

public interface ProviderRegistry {
  RequestFactory2 get(String name);
}

/*
 * Single-method function that converts a value of type T into U.
 */
package unnamed;

public interface ValueConverter<T, U> {
  U apply(T obj);
}

/*
 * Pool contract: acquire an instance, release one with a success flag, or release an array from an
 * offset.
 */
package unnamed;

public interface ObjectPool<T> {
    T acquire();

    boolean release(T t);

    void releaseAll(T[] elements, int offset);
}

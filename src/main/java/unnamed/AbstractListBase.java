/*
 * Abstract base for list types that adds nothing to CollectionBase.
 */
package unnamed;

public abstract class AbstractListBase<E> extends CollectionBase<E> {
}

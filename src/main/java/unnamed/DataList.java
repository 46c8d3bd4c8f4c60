/*
 * Read-only indexed collection: size, element lookup and conversion to an array.
 */
package unnamed;

public interface DataList<T> {
	public T[] toArray ();
	public int size ();
	public T get (int index);
}

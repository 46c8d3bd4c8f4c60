/*
 * Supplies Map-style keySet, values and entrySet views over a store that exposes its entries by
 * index. Column 0 holds the key and column 1 the value. Subclasses implement the abstract index
 * operations, and the views read and write through them, or through getMap() for some bulk key
 * operations, so the views reflect the store live. Each view is built on first request and cached
 * in a public field. Iterators walk indexes upward from 0 and step back on removal. Static helpers
 * give set equality and bulk key removal against a plain Map.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class MapCollections<K, V> {

  /**
   * These fields stay null until entrySet(), keySet() or values() first builds the view. After
   * that the same instance is returned.
   */
  public EntrySet entrySetView;
  public KeySet keySetView;
  public ValuesCollection valuesView;

  /**
   * The number of entries, which bounds every index loop and iterator in this class.
   */
  public abstract int size2();

  /**
   * Column 0 returns the key at index and column 1 the value, as every caller here uses it.
   */
  public abstract Object getValueAt(int index, int column);

  /**
   * A negative result means the key is absent. contains and remove test for >= 0.
   */
  public abstract int indexOfKey(Object key);

  /**
   * A negative result means no entry holds the value. Values may repeat, so this gives a single
   * index.
   */
  public abstract int indexOfValue(Object value);

  public abstract void putEntry(K key, V value);

  public abstract void removeAt(int index);

  /**
   * Backs EntryIterator.setValue, which returns this method's result as its own.
   */
  public abstract V setValueAt(int index, V value);

  public abstract void clearEntries();

  public abstract Map<K, V> getMap();

  /**
   * Returns true for an empty collection and stops at the first key the map lacks.
   */
  public static <K, V> boolean containsAllKeys(final Map<K, V> map, final Collection<?> collection) {
    for (final Object key : collection) {
      if (!map.containsKey(key)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Equal when object is the same instance, or a Set of the same size all of whose elements set
   * contains. If containsAll throws NullPointerException or ClassCastException, for example on a
   * set that rejects null or foreign types, the result is not equal.
   */
  public static <T> boolean setEquals(final Set<T> set, final Object object) {
    if (set == object) {
      return true;
    }
    if (object instanceof Set) {
      final Set<?> s = (Set<?>) object;
      try {
        return set.size() == s.size() && set.containsAll(s);
      } catch (final NullPointerException ignored) {
        return false;
      } catch (final ClassCastException ignored) {
        return false;
      }
    }
    return false;
  }

  /**
   * Reports a change by comparing sizes, so keys the map lacks, or duplicate keys in collection,
   * do not count as removals.
   */
  public static <K, V> boolean removeAllKeys(final Map<K, V> map, final Collection<?> collection) {
    final int oldSize = map.size();
    for (final Object key : collection) {
      map.remove(key);
    }
    return oldSize != map.size();
  }

  public static <K, V> boolean retainAllKeys(final Map<K, V> map, final Collection<?> collection) {
    final int oldSize = map.size();
    // Removes through the key-set iterator, so the map is changed without breaking the ongoing
    // iteration.
    final Iterator<K> it = map.keySet().iterator();
    while (it.hasNext()) {
      if (!collection.contains(it.next())) {
        it.remove();
      }
    }
    return oldSize != map.size();
  }

  public Set<Entry<K, V>> entrySet() {
    if (entrySetView == null) {
      entrySetView = new EntrySet();
    }
    return entrySetView;
  }

  public Set<K> keySet() {
    if (keySetView == null) {
      keySetView = new KeySet();
    }
    return keySetView;
  }

  public Collection<V> values() {
    if (valuesView == null) {
      valuesView = new ValuesCollection();
    }
    return valuesView;
  }

  /**
   * Copies one column into a new Object array of exactly size2() slots.
   */
  public Object[] toArrayOf(final int column) {
    final int size = size2();
    final Object[] result = new Object[size];
    for (int i = 0; i < size; i++) {
      result[i] = getValueAt(i, column);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public <T> T[] toTypedArrayOf(T[] array, final int column) {
    final int size = size2();
    if (array.length < size) {
      final Class<?> componentType = array.getClass().getComponentType();
      array = (T[]) Array.newInstance(componentType, size);
    }
    for (int i = 0; i < size; i++) {
      array[i] = (T) getValueAt(i, column);
    }
    if (array.length > size) {
      array[size] = null;
    }
    return array;
  }

  /**
   * Iterates one column by index. size is captured at construction and lowered only by remove, so
   * entries added during iteration are not visited.
   */
  public final class ColumnIterator<T> implements Iterator<T> {
    public final int column;
    public int position;
    public int size;

    /**
     * Set by next and cleared by remove, so remove is allowed only once for each call to next.
     */
    public boolean removable = false;

    public ColumnIterator(final int column) {
      this.column = column;
      this.size = size2();
    }

    @Override
    public boolean hasNext() {
      return position < size;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
      if (!hasNext()) {
        throw new NoSuchElementException();
      }
      final T object = (T) getValueAt(position, column);
      position++;
      removable = true;
      return object;
    }

    @Override
    public void remove() {
      if (!removable) {
        throw new IllegalStateException();
      }
      // The element just returned sat at position-1. Stepping back first means the next call reads
      // that index again, which is where the following entry ends up if removeAt closes the gap.
      position--;
      size--;
      removable = false;
      removeAt(position);
    }
  }

  /**
   * Acts both as the iterator and as the single Map.Entry it returns. next moves position and
   * returns this object, so an entry kept past the next call shows the data of the new position.
   */
  public final class EntryIterator implements Map.Entry<K, V>, Iterator<Map.Entry<K, V>> {

    public int position;
    public int size;
    /**
     * True from a call to next until remove. The Entry methods and remove throw
     * IllegalStateException while it is false.
     */
    public boolean iterating = false;

    public EntryIterator() {
      // size holds the last valid index and position starts one before 0, because next increments
      // first. For example, 3 entries give size 2, and next visits positions 0, 1 and 2.
      this.size = size2() - 1;
      this.position = -1;
    }

    @Override
    public boolean hasNext() {
      return position < size;
    }

    @Override
    public Entry<K, V> next() {
      if (!hasNext()) {
        throw new NoSuchElementException();
      }
      position++;
      iterating = true;
      return this;
    }

    @Override
    public boolean equals(final Object obj) {
      if (!iterating) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
      if (!(obj instanceof Map.Entry)) {
        return false;
      }
      final Map.Entry<?, ?> e = (Map.Entry<?, ?>) obj;
      // Compares the other entry's key and value with columns 0 and 1 at the current position,
      // using objectsEqual.
      return ArrayUtils.objectsEqual(e.getKey(), getValueAt(position, 0)) && ArrayUtils.objectsEqual(e.getValue(), getValueAt(position, 1));
    }

    @Override
    public K getKey() {
      if (!iterating) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
      return (K) getValueAt(position, 0);
    }

    @Override
    public V getValue() {
      if (!iterating) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
      return (V) getValueAt(position, 1);
    }

    @Override
    public int hashCode() {
      if (!iterating) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
      final Object key = getValueAt(position, 0);
      final Object value = getValueAt(position, 1);
      // Applies the Map.Entry hash rule, key hash XOR value hash with null counting as 0. For
      // example, hashes 5 and 3 give 6.
      return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public void remove() {
      if (!iterating) {
        throw new IllegalStateException();
      }
      // Removes first, then steps back so that the next increment lands on the same index again.
      // size-- keeps hasNext matched to the shorter store.
      removeAt(position);
      position--;
      size--;
      iterating = false;
    }

    @Override
    public V setValue(final V object) {
      if (!iterating) {
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      }
      return setValueAt(position, object);
    }

    @Override
    public String toString() {
      return getKey() + "=" + getValue();
    }
  }

  /**
   * Live view of column 0. Adding is unsupported, while removing and clearing change the
   * underlying store.
   */
  public final class KeySet implements Set<K> {

    @Override
    public boolean add(final K object) {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(final Collection<? extends K> collection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
      clearEntries();
    }

    @Override
    public boolean contains(final Object object) {
      return indexOfKey(object) >= 0;
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
      // Checks the keys against getMap() rather than through indexOfKey.
      return containsAllKeys(getMap(), collection);
    }

    @Override
    public boolean equals(final Object object) {
      return setEquals(this, object);
    }

    @Override
    public int hashCode() {
      // Applies the Set hash rule, the sum of element hashes with null counting as 0. The sum does
      // not depend on order, so looping backward gives the same result.
      int result = 0;
      for (int i = size2() - 1; i >= 0; i--) {
        final Object obj = getValueAt(i, 0);
        result += obj == null ? 0 : obj.hashCode();
      }
      return result;
    }

    @Override
    public boolean isEmpty() {
      return size2() == 0;
    }

    @Override
    public Iterator<K> iterator() {
      return new ColumnIterator<K>(0);
    }

    @Override
    public boolean remove(final Object object) {
      final int index = indexOfKey(object);
      if (index >= 0) {
        removeAt(index);
        return true;
      }
      return false;
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
      // Removes through getMap(), so the removal follows that Map's own remove behavior.
      return removeAllKeys(getMap(), collection);
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
      return retainAllKeys(getMap(), collection);
    }

    @Override
    public int size() {
      return size2();
    }

    @Override
    public Object[] toArray() {
      return toArrayOf(0);
    }

    @Override
    public <T> T[] toArray(final T[] array) {
      return toTypedArrayOf(array, 0);
    }
  }

  /**
   * Live view of column 1. Values may repeat, so remove drops only the entry at the index that
   * indexOfValue returns.
   */
  public final class ValuesCollection implements Collection<V> {

    @Override
    public boolean add(final V object) {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(final Collection<? extends V> collection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
      clearEntries();
    }

    @Override
    public boolean contains(final Object object) {
      return indexOfValue(object) >= 0;
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
      for (final Object object : collection) {
        if (!contains(object)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean isEmpty() {
      return size2() == 0;
    }

    @Override
    public Iterator<V> iterator() {
      return new ColumnIterator<V>(1);
    }

    @Override
    public boolean remove(final Object object) {
      final int index = indexOfValue(object);
      if (index >= 0) {
        removeAt(index);
        return true;
      }
      return false;
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
      boolean removed = false;
      // After removeAt(i), both i and size drop by one, so the same index is tested again. For a
      // store that closes gaps, values [a, a, b] with collection {a} remove index 0 twice and keep
      // b.
      for (int i = 0, size = size2(); i < size; i++) {
        if (collection.contains(getValueAt(i, 1))) {
          removeAt(i);
          removed = true;
          i--;
          size--;
        }
      }
      return removed;
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
      boolean removed = false;
      // Uses the same step-back pattern as removeAll, but removes the values that collection
      // lacks.
      for (int i = 0, size = size2(); i < size; i++) {
        if (!collection.contains(getValueAt(i, 1))) {
          removeAt(i);
          removed = true;
          i--;
          size--;
        }
      }
      return removed;
    }

    @Override
    public int size() {
      return size2();
    }

    @Override
    public Object[] toArray() {
      return toArrayOf(1);
    }

    @Override
    public <T> T[] toArray(final T[] array) {
      return toTypedArrayOf(array, 1);
    }
  }

  /**
   * Live view of key-value pairs. add, remove, removeAll, retainAll and both toArray methods throw
   * UnsupportedOperationException, while addAll puts each pair into the store.
   */
  public final class EntrySet implements Set<Entry<K, V>> {

    @Override
    public boolean add(final Entry<K, V> object) {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(final Collection<? extends Entry<K, V>> collection) {
      // Returns true only when the entry count changed, so pairs that only overwrite keys already
      // present give false.
      final int oldSize = size2();
      for (final Entry<K, V> entry : collection) {
        putEntry(entry.getKey(), entry.getValue());
      }
      return oldSize != size2();
    }

    @Override
    public void clear() {
      clearEntries();
    }

    @Override
    public boolean contains(final Object object) {
      if (!(object instanceof Map.Entry)) {
        return false;
      }
      final Map.Entry<?, ?> e = (Map.Entry<?, ?>) object;
      // Looks the entry up by key first, then compares the stored value with objectsEqual. An
      // object that is not an Entry is never contained.
      final int index = indexOfKey(e.getKey());
      if (index < 0) {
        return false;
      }
      return ArrayUtils.objectsEqual(getValueAt(index, 1), e.getValue());
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
      for (final Object object : collection) {
        if (!contains(object)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean equals(final Object object) {
      return setEquals(this, object);
    }

    @Override
    public int hashCode() {
      int result = 0;
      for (int i = size2() - 1; i >= 0; i--) {
        final Object key = getValueAt(i, 0);
        final Object value = getValueAt(i, 1);
        // Sums the Map.Entry hash of every pair, which matches the hash a Map gives its entry set.
        result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
      }
      return result;
    }

    @Override
    public boolean isEmpty() {
      return size2() == 0;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
      // Each call returns a new EntryIterator, which also serves as the entry it yields.
      return new EntryIterator();
    }

    @Override
    public boolean remove(final Object object) {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
      return size2();
    }

    @Override
    public Object[] toArray() {
      throw new UnsupportedOperationException();
    }

    @Override
    public <T> T[] toArray(final T[] array) {
      throw new UnsupportedOperationException();
    }
  }
}

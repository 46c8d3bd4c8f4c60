/*
 * Insertion-ordered map kept as a doubly linked list of entries with a linear key search. Every
 * iterator created is stored as a key in a WeakHashMap registry, and remove calls onEntryRemoved
 * on each registered iterator before unlinking, so cursors and end bounds move off the entry while
 * its links are intact. Iterators drop out of the registry once nothing else references them. put
 * never replaces a value, equals compares entries in order, and hashCode sums their hashes.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * SafeIterableMap. Supports add/remove operations while iterating. New elements (added
 * during iteration) will not be returned by an iterator. Any changes of this map can be done only from one
 * thread (not thread safe).
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

  /**
   * Only the keys matter; the Boolean value is always false here.
   */
  public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
  public Entry<K, V> head;
  public Entry<K, V> tail;
  /**
   * Kept in step by append and remove.
   */
  public int size = 0;

  /**
   * Returns an iterator that can traverse in the reverse order. Start point is the last added
   * element of SafeIterableMap
   */
  public Iterator<Map.Entry<K, V>> descendingIterator() {
    // Starts at the newest entry and stops at the eldest present when it was created.
    DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
    iterators.put(iterator, false);
    return iterator;
  }

  public Map.Entry<K, V> eldest() {
    return head;
  }

  @Override public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SafeIterableMap)) {
      return false;
    }
    SafeIterableMap map = (SafeIterableMap) obj;
    // Size is checked first, then entries are compared pairwise in iteration order, so the same
    // mappings in another order are unequal.
    if (size() != map.size()) {
      return false;
    }
    Iterator<Map.Entry<K, V>> iterator1 = iterator();
    Iterator iterator2 = map.iterator();
    while (iterator1.hasNext() && iterator2.hasNext()) {
      Map.Entry<K, V> next1 = iterator1.next();
      Object next2 = iterator2.next();
      if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
        return false;
      }
    }
    return !iterator1.hasNext() && !iterator2.hasNext();
  }

  /**
   * Scans from head calling equals on each stored key, so stored keys must be non-null; returns
   * null when the key is absent.
   */
  public Entry<K, V> findEntry(K k) {
    Entry<K, V> offset = head;
    while (offset != null) {
      if (offset.key.equals(k)) {
        break;
      }
      offset = offset.next;
    }
    return offset;
  }

  /**
   * Unlike iterator(), follows live links to the end, so it also returns entries appended after it
   * was created.
   */
  public ForwardIterator forwardIterator() {
    ForwardIterator forwardIterator = new ForwardIterator();
    iterators.put(forwardIterator, false);
    return forwardIterator;
  }

  public Map.Entry<K, V> newest() {
    return tail;
  }

  @Override public int hashCode() {
    // A sum of entry hashes is order-independent, so maps equal under equals always get the same
    // hash.
    int h = 0;
    Iterator<Map.Entry<K, V>> i = iterator();
    while (i.hasNext())
      h += i.next().hashCode();
    return h;
  }

  /**
   * No duplicate check; put runs findEntry before calling this.
   */
  public Entry<K, V> append(K key, V v) {
    Entry<K, V> newItem = new Entry<K, V>(key, v);
    size++;
    if (tail == null) {
      head = newItem;
      tail = newItem;
      return newItem;
    }

    tail.next = newItem;
    newItem.prev = tail;
    tail = newItem;
    return newItem;
  }

  @Override public Iterator<Map.Entry<K, V>> iterator() {
    AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
    iterators.put(iterator, false);
    return iterator;
  }

  /**
   * An existing key keeps its value: the current value is returned and v is discarded; a new key
   * is appended and null returned.
   */
  public V put(K key, V v) {
    Entry<K, V> currentNode = findEntry(key);
    if (currentNode != null) {
      return currentNode.value;
    } else {
      append(key, v);
      return null;
    }
  }

  /**
   * Removes the mapping of the specified key.
   *
   * @param key the key of the mapping to remove
   * @return the previous value mapped to the key, or {@code null} if the key had no mapping.
   */
  public V remove(K key) {
    Entry<K, V> toRemove = findEntry(key);
    if (toRemove == null) {
      return null;
    } else {
      size--;
      // Iterators are notified while the entry still has its prev and next links, which
      // onEntryRemoved uses to step past it.
      if (!iterators.isEmpty()) {
        for (RemovalListener<K, V> iter : iterators.keySet()) {
          iter.onEntryRemoved(toRemove);
        }
      }

      if (toRemove.prev != null) {
        toRemove.prev.next = toRemove.next;
      } else {
        head = toRemove.next;
      }

      if (toRemove.next != null) {
        toRemove.next.prev = toRemove.prev;
      } else {
        tail = toRemove.prev;
      }

      // The removed entry no longer points into the list.
      toRemove.next = null;
      toRemove.prev = null;
      return toRemove.value;
    }
  }

  /**
   * @return the number of elements in this map.
   */
  public int size() {
    return size;
  }

  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    Iterator<Map.Entry<K, V>> iterator = iterator();
    while (iterator.hasNext()) {
      builder.append(iterator.next().toString());
      if (iterator.hasNext()) {
        builder.append(", ");
      }
    }
    builder.append("]");
    return builder.toString();
  }

  // Linked map entry; its value cannot be modified
  public static class Entry<K, V> implements Map.Entry<K, V> {
    public final K key;
    public final V value;
    public Entry<K, V> next;
    public Entry<K, V> prev;

    public Entry(K key, V value) {
      this.key = key;
      this.value = value;
    }

    @Override public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof Entry)) {
        return false;
      }
      Entry entry = (Entry) obj;
      return key.equals(entry.key) && value.equals(entry.value);
    }

    @Override public K getKey() {
      return key;
    }

    @Override public V getValue() {
      return value;
    }

    @Override public int hashCode() {
      return key.hashCode() ^ value.hashCode();
    }

    @Override public V setValue(V value) {
      throw new UnsupportedOperationException(
          "An entry modification is not supported");
    }

    @Override public String toString() {
      return key + "=" + value;
    }
  }

  /**
   * cursor is the next entry to return and fwd the last one it may return; the walking direction
   * comes from the subclass's nextNode and prevNode.
   */
  public static abstract class ListIterator<K, V>
      extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
    public Entry<K, V> fwd;
    public Entry<K, V> cursor;

    public ListIterator(Entry<K, V> cursor, Entry<K, V> fwd) {
      this.fwd = fwd;
      this.cursor = cursor;
    }

    /**
     * Removing an entry that is both cursor and end finishes the iteration; a removed end moves
     * one step back toward the start, and a removed cursor advances. Example: ascending over A, B,
     * C with cursor B, removing B moves the cursor to C.
     */
    @Override public void onEntryRemoved(Entry<K, V> entry) {
      if (fwd == entry && entry == cursor) {
        cursor = null;
        fwd = null;
      }
      if (fwd == entry) {
        fwd = prevNode(fwd);
      }
      if (cursor == entry) {
        cursor = advance();
      }
    }

    @Override public Map.Entry<K, V> next() {
      Entry<K, V> result = cursor;
      cursor = advance();
      return result;
    }

    /**
     * Returns null once the cursor is the end bound, so entries appended past that bound are never
     * reached.
     */
    public final Entry<K, V> advance() {
      if (cursor == fwd || fwd == null) {
        return null;
      }
      return nextNode(cursor);
    }

    @Override public boolean hasNext() {
      return cursor != null;
    }

    public abstract Entry<K, V> prevNode(Entry<K, V> entry);

    public abstract Entry<K, V> nextNode(Entry<K, V> entry);
  }

  public abstract static class RemovalListener<K, V> {
    public abstract void onEntryRemoved(Entry<K, V> entry);
  }

  public static class AscendingIterator<K, V> extends ListIterator<K, V> {
    public AscendingIterator(Entry<K, V> start, Entry<K, V> end) {
      super(start, end);
    }

    @Override public Entry<K, V> prevNode(Entry<K, V> entry) {
      return entry.prev;
    }

    @Override public Entry<K, V> nextNode(Entry<K, V> entry) {
      return entry.next;
    }
  }

  /**
   * Swaps the link directions so the shared ListIterator logic walks from tail to head.
   */
  public static class DescendingIterator<K, V> extends ListIterator<K, V> {
    public DescendingIterator(Entry<K, V> start, Entry<K, V> end) {
      super(start, end);
    }

    @Override public Entry<K, V> prevNode(Entry<K, V> entry) {
      return entry.next;
    }

    @Override public Entry<K, V> nextNode(Entry<K, V> entry) {
      return entry.prev;
    }
  }

  public class ForwardIterator extends RemovalListener<K, V>
      implements Iterator<Map.Entry<K, V>> {

    public Entry<K, V> current;
    /**
     * True until the first next call, and again when the current entry is removed and had no
     * predecessor.
     */
    public boolean started = true;

    @Override public void onEntryRemoved(Entry<K, V> entry) {
      if (entry == current) {
        // Stepping back to the predecessor makes the next call follow its relinked next pointer to
        // the removed entry's successor; with no predecessor, iteration restarts from head.
        current = current.prev;
        started = current == null;
      }
    }

    @Override public Map.Entry<K, V> next() {
      if (started) {
        current = head;
        started = false;
      } else {
        current = (current != null) ? current.next : null;
      }
      return current;
    }

    @Override public boolean hasNext() {
      if (started) {
        // Before the first next, reports whether the map has any entry.
        return head != null;
      }
      return current != null && current.next != null;
    }
  }
}

package unnamed;

import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The list keeps order and allows repeats; the set mirrors its contents for fast membership
 * lookups.
 */
public class UniqueUriList extends AbstractList<Object> {

  public final Set<URI> uriSet = new HashSet<URI>();
  public final List<URI> uriList = new ArrayList<URI>();

  public UniqueUriList() {
    super();
  }

  public void addUri(URI uri) {
    this.uriSet.add(uri);
    this.uriList.add(uri);
  }

  @Override
  public void add(int location, Object object) {
    // A non-URI argument throws ClassCastException at the cast, before either collection changes.
    this.uriList.add(location, (URI) object);
    this.uriSet.add((URI) object);
  }

  public boolean containsUri(URI uri) {
    return this.uriSet.contains(uri);
  }

  @Override
  public boolean contains(Object object) {
    // Answers from the set, so lookup does not scan the list.
    return this.uriSet.contains(object);
  }

  @Override
  public URI get(int location) {
    return this.uriList.get(location);
  }

  @Override
  public URI remove(int location) {
    final URI removed = this.uriList.remove(location);
    // This drops the URI from the set even when another copy is still in the list.
    this.uriSet.remove(removed);

    // If the URI was equal to another URI in the list, it would also have been
    // removed. We ensure the URI list remains consistent with the set.
    if (this.uriList.size() != this.uriSet.size()) {
      // Re-adding every list entry restores set membership for any remaining duplicates.
      this.uriSet.addAll(this.uriList);
    }

    return removed;
  }

  @Override
  public Object set(int location, Object object) {
    final URI replaced = this.uriList.set(location, (URI) object);
    // As in remove, an equal entry elsewhere in the list loses its set membership here until the
    // resync below.
    this.uriSet.remove(replaced);
    this.uriSet.add((URI) object);

    // If the URI was equal to another URI in the list, it would also have been
    // removed. We ensure the URI list remains consistent with the set.
    if (this.uriList.size() != this.uriSet.size()) {
      this.uriSet.addAll(this.uriList);
    }

    return replaced;
  }

  @Override
  public int size() {
    return this.uriList.size();
  }
}

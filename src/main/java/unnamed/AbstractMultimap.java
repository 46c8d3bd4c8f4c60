/*
 * Derives value lookup, equality, hashing and text form from the asMap() view that subclasses
 * supply, so multimaps with equal maps compare equal and hash alike; containsValue stops at the
 * first collection holding the value.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractMultimap<K, V> implements MultiMapping<K, V> {
	public boolean containsValue(Object value) {
		for (Collection<V> collection : asMap().values()) {
			if (collection.contains(value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		return MultimapEquality.multimapEquals(this, object);
	}

	@Override
	public int hashCode() {
		return asMap().hashCode();
	}

	@Override
	public String toString() {
		return asMap().toString();
	}

	@Override
	public abstract Map<K, Collection<V>> asMap();
}

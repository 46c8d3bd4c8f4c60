/*
 * Keeps a name-keyed registry of cookie attribute handlers that concrete cookie specs fill and
 * consult. It offers lookup by name, a view of all the handlers, and null-checked registration.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCookieSpec2 implements CookieSpec {

	public final Map<String, CookieSpecHandler> attributeHandlers;

	public AbstractCookieSpec2() {
		super();
		attributeHandlers = new HashMap<String, CookieSpecHandler>(10);
	}

	public CookieSpecHandler getAttributeHandler(final String name) {
		return attributeHandlers.get(name);
	}

	public Collection<CookieSpecHandler> getAttributeHandlers() {
		return attributeHandlers.values();
	}

	public void addAttributeHandler(final String name, final CookieSpecHandler handler) {
		ArgChecks.checkNotNull(name, "Attribute name");
		ArgChecks.checkNotNull(handler, "Attribute handler");

		// A second handler under the same name replaces the first.
		attributeHandlers.put(name, handler);
	}

}

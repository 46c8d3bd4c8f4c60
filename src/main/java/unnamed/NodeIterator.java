/*
 * Iterator over objects that also returns its next element typed as `Header`, through `nextItem`.
 */
package unnamed;

import java.util.Iterator;

public interface NodeIterator extends Iterator<Object> {
    @Override
    boolean hasNext();

    Header nextItem();
}

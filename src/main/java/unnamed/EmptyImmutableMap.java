/*
 * An immutable map with size zero, offered as the shared `EMPTY` instance, although new instances
 * can still be created.
 */
package unnamed;

public class EmptyImmutableMap extends BaseImmutableMap<Object, Object> {
    private static final long serialVersionUID = 0;
    public static final EmptyImmutableMap EMPTY = new EmptyImmutableMap();


    public EmptyImmutableMap() {
        super(ImmutableMapFactory.empty(), 0, null);
    }
}

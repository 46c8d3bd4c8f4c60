package unnamed;

/**
 * Creates views (marker: the members live in ComponentViewFactory).
 */
public interface ViewCreator {
}

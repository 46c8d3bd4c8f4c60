package unnamed;

/**
 * A view that shows or hides itself for an id.
 */
public interface VisibilityTarget {
    void setVisible(int id, boolean visible);
}

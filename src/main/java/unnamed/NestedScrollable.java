package unnamed;

/**
 * Interface for controlling nested scrolling
 */
public interface NestedScrollable {
    /**
     * Implemented by views that take part in nested scrolling.
     */
    boolean isNestedScrollingEnabled();

    void stopNestedScroll();
}

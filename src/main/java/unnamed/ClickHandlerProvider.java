package unnamed;

/**
 * A view that reports its taps through a ClickHandler instead of Android's click listeners
 * (ClickHandlerSettable adds setting it).
 */
public interface ClickHandlerProvider {
}

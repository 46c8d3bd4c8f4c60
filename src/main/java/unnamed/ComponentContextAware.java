package unnamed;

/**
 * Holds the components' context it was made with.
 */
public interface ComponentContextAware {
    StateContext getComponentContext();
}

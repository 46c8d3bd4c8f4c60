package unnamed;

/**
 * A component that holds its own models.
 */
public interface ModelComponent<M> {
    M getShopModels();
}

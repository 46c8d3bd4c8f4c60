package unnamed;

/**
 * The store's product catalogue, as the platform gives it.
 */
public interface ProductCatalog {}

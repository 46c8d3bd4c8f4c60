package unnamed;

/**
 * The platform's ad service.
 */
public interface AdService {}

package unnamed;

/**
 * Shares text or links through the platform.
 */
public interface ShareService {}

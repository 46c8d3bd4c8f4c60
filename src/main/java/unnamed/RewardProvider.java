package unnamed;

/**
 * The platform's reward service.
 */
public interface RewardProvider {}

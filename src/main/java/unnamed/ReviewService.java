package unnamed;

/**
 * The platform's in-app review (rate the app) service.
 */
public interface ReviewService {}

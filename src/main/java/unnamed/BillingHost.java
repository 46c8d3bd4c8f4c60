package unnamed;

/**
 * What a billing manager serves.
 */
public interface BillingHost {
}

package unnamed;

/**
 * Stand-in for the WebView provider's support-library glue, which tells the names of the features the
 * installed WebView supports (the glue and its boundary interfaces are not served, and no WebView
 * provider answers here): it reports none, so a FeatureFlag is supported by its API-level check alone.
 */
public final class FeatureSource {
    private static final FeatureSource INSTANCE = new FeatureSource();

    public static FeatureSource getInstance() {
        return INSTANCE;
    }

    public String[] getFeatureNames() {
        return new String[0];
    }
}

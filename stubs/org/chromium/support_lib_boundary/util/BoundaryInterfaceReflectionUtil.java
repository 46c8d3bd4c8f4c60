package org.chromium.support_lib_boundary.util;

import java.util.Collection;

/**
 * Stand-in for the WebView support library's boundary helper (org.chromium.support_lib_boundary, not
 * served): only the feature lookup that FeatureFlag calls.
 */
public final class BoundaryInterfaceReflectionUtil {
    private BoundaryInterfaceReflectionUtil() {
    }

    /** Whether the feature is among the names the WebView provider reported. */
    public static boolean containsFeature(Collection<String> features, String feature) {
        return features.contains(feature);
    }
}

package unnamed;

public final class ConfigValues {

    public static final int getRuntimeVersion() {
        return RuntimeVersions.getVersion();
    }

    /**
     * get integer value for this config key, bounded by the lower and upper bounds passed
     *
     * @return resolved & bounded int
     */
    public static final int getIntValue( final String key, final int local, final int lower, final int upper) {
        return ConfigResolver.resolveInt(key, local, lower, upper);
    }

    /**
     * get long value for this config key, bounded by the lower and upper bounds passed
     *
     * @return resolved & bounded long
     */
    public static final long getLongValue( final String key, final long local, final long lower, final long upper) {
        return ConfigResolver.resolveLong(key, local, lower, upper);
    }

    /**
     * get String value for this config key
     *
     * @return resolved String value
     */
    public static final String getStringValue( final String key) {
        return RuntimeVersions.getString(key);
    }

    /**
     * get String value for this config key, with the local fallback value passed
     *
     * @return resolved String value or local fallback
     */
    public static final String getStringValueOr( final String key, final String local) {
        return ConfigResolver.resolveStringOr(key, local);
    }

    /**
     * get boolean value for this config key, with the local fallback value passed
     *
     * @return resolved boolean value or local fallback
     */
    public static final boolean getBooleanValue( final String key, final boolean local) {
        return ConfigResolver.resolveBoolean(key, local);
    }

    /**
     * get integer value for this config key, bounded by the lower and upper bounds passed,
     * with an alternative value
     *
     * @return resolved & bounded int or alternative value
     */
    public static int safeGetIntValue( final String key, final int local, final int lower, final int upper, final int alternative, final Object context) {
        return ConfigResolver.resolveIntWith(key, local, lower, upper, alternative, context);
    }

    /**
     * get long value for this config key, bounded by the lower and upper bounds passed,
     * with an alternative value
     *
     * @return resolved & bounded long or alternative value
     */
    public static long safeGetLongValue( final String key, final long local, final long lower, final long upper, final int alternative, final Object context) {
        return ConfigResolver.resolveLongWith(key, local, lower, upper, alternative, context);
    }

}

package unnamed;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "21.0.1";
    public static final String FIREPERF_VERSION_NAME = "21.0.1";
    public static final String LIBRARY_PACKAGE_NAME = "com.google.firebase.perf";
    public static final Boolean FALSE_BOXED = false;
    public static final String TRANSPORT_LOG_SRC = "FIREPERF";
}

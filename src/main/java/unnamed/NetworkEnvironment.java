package unnamed;

/**
 * The backend environment; its lower-case name is the environment's key in the API config.
 */
public enum NetworkEnvironment {
    PRODUCTION, STAGING, BETA, ALPHA, DEV;

    @Override
    public String toString() {
        return name().toLowerCase();
    }

    /**
     * Null for a name that is no environment.
     */
    public static NetworkEnvironment fromName(String name) {
        for (NetworkEnvironment env : values()) {
            if (env.toString().equals(name)) {
                return env;
            }
        }
        return null;
    }
}

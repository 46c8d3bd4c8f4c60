/*
 * Stateless final class that exposes one shared instance through INSTANCE.
 */
package unnamed;

public final class ProfileDefaults {
    public static final ProfileDefaults INSTANCE = new ProfileDefaults();
}

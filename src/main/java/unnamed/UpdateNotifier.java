package unnamed;

/**
 * Where the app learns of a newer build: the update source scheduled last.
 */
public class UpdateNotifier {
    public static UpdateSource source;

    public static void schedule(UpdateSource updateSource) {
        source = updateSource;
    }
}

package unnamed;

/**
 * Resolves the references to the app's resources in a text (e.g. a page's html).
 */
public interface StringResolver {
    String resolve(String text);
}

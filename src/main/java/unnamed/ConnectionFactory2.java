package unnamed;

/**
 * Creates {@link CookieRules} instances from the given parameters.
 */
@Deprecated
public interface ConnectionFactory2 {

    /**
     * Builds a CookieRules instance from the given parameter store.
     */
    CookieRules create(final HttpParameters context);

}

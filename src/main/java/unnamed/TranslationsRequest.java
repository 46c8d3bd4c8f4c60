/*
 * Builds a V1 GET request for translations, sending the category as v along with locale and
 * language.
 */
package unnamed;

public class TranslationsRequest extends UrlGetRequest {
    public TranslationsRequest(String category, String locale, String languageCode) {
        super("Translations", "V1", buildParams("v", category, "locale", locale, "language", languageCode));
    }
}

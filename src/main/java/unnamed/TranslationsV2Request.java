/*
 * GET request to Translations V2 that sends the category as "v" and the locale as "$filter",
 * enabled when created.
 */
package unnamed;

public class TranslationsV2Request extends UrlGetRequest {
    public TranslationsV2Request(String category, String locale) {
        super("Translations", "V2", buildParams( 
                "v", category,
                "$filter", locale));
        setEnabled(true);
    }

}

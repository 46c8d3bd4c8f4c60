package unnamed;

public class TranslationsRequest2 extends UrlGetRequest {
    public TranslationsRequest2(String category, String locale) {
        // Category is sent as "v" and locale as "$filter".
        super("Translations", "V2", buildParams( 
                "v", category,
                "$filter", locale));
        setEnabled(true);
    }

}

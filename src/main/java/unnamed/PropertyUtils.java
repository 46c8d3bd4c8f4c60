/*
 * Fills a DataModel from a table of strings, picking for each model key the most specific
 * localized entry and converting it to the key's declared type. applyLocalizedValues builds
 * candidate keys with buildLocalizedKey, looks them up through HttpHeaders, and writes hits with
 * applyTypedValue inside one transaction committed at the end.
 */
package unnamed;

import java.util.Hashtable;

public class PropertyUtils {

    public static String buildLocalizedKey(HttpHeaders headers, String... args) {
        String s = "";
        for (String p : args) {
            if (p != null) {
                if (s.length() > 0) {
                    // Non-null parts are joined with "_" in reverse order: ("title", "en", "US")
                    // gives "US_en_title"; null parts are skipped.
                    s = p + "_" + s;
                } else {
                    s = p;
                }
            }
        }
        // A null headers object gives null, as does a key with no entry.
        return headers != null ? headers.getStringValue(s, null) : null;
    }

    public static void applyTypedValue(DataModel dataModel, ModelTransaction mutator, String key, String value) {
        Class<?> valueClass = dataModel.getType(key);
        // isAssignableFrom also matches Object and other supertypes of String, which then receive
        // the raw string.
        if (valueClass.isAssignableFrom(String.class)) {
            mutator.put(key, value);
        } else if (Float.class.equals(valueClass)) {
            // Numeric parsing throws NumberFormatException on bad text, which escapes before the
            // transaction is committed.
            mutator.put(key, Float.valueOf(value));
        } else if (Double.class.equals(valueClass)) {
            mutator.put(key, Double.valueOf(value));
        } else if (Long.class.equals(valueClass)) {
            mutator.put(key, Long.valueOf(value));
        } else if (Integer.class.equals(valueClass)) {
            mutator.put(key, Integer.valueOf(value));
        } else if (Short.class.equals(valueClass)) {
            mutator.put(key, Short.valueOf(value));
        } else if (Boolean.class.equals(valueClass)) {
            // Boolean.valueOf gives false for anything but "true" in any case; types not listed
            // here are skipped without writing.
            mutator.put(key, Boolean.valueOf(value));
        }
    }

    public static void applyLocalizedValues(DataModel model, String rootLocale, String lang, String languageCode, Hashtable<String, Object> theData) {
        HttpHeaders headers = new HttpHeaders(theData);
        ModelTransaction transaction = model.beginTransaction();

        for (String key : model.getKeys()) {
            String localizedValue = null;

            // Lookup order, first hit wins: lang_languageCode_key, rootLocale_languageCode_key,
            // lang_key, rootLocale_key, languageCode_key, then the bare key.
            if (languageCode != null && lang != null) {
                localizedValue = buildLocalizedKey(headers, key, languageCode, lang);
            }
            if (localizedValue == null && languageCode != null && rootLocale != null) {
                localizedValue = buildLocalizedKey(headers, key, languageCode, rootLocale);
            }
            if (localizedValue == null && lang != null) {
                localizedValue = buildLocalizedKey(headers, key, lang);
            }
            if (localizedValue == null && rootLocale != null) {
                localizedValue = buildLocalizedKey(headers, key, rootLocale);
            }
            if (localizedValue == null && languageCode != null) {
                localizedValue = buildLocalizedKey(headers, key, languageCode);
            }
            if (localizedValue == null) {
                localizedValue = buildLocalizedKey(headers, key);
            }

            // Keys with no entry are not written.
            if (localizedValue != null) {
                applyTypedValue(model, transaction, key, localizedValue);
            }
        }

        transaction.commit();
    }
}

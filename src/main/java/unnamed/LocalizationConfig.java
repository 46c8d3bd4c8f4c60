/*
 * Turns the "Value" list of a successful response into translations, a table from language short
 * code to a map of key to text. Each Hashtable entry is loaded with setValues, and its language,
 * key and text are then read back through the string getters before the next entry is handled.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class LocalizationConfig extends ResponseObject {
    public Hashtable<String,Hashtable<String,String>> translations = new Hashtable<>();
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable headers, int responseCode) {
            return new LocalizationConfig(hashtable, headers, responseCode);
        }
    };

    public LocalizationConfig(Hashtable hashtable, Hashtable headers, int responseCode) {
        super(hashtable, headers, responseCode);
        if(result.isSuccess()) {
            Vector list = getVectorOrDefault("Value", null);
            if (list != null) {
                for (Object item : list) {
                    if (item instanceof Hashtable) {
                        // Loads this entry so the getters below read their fields from it.
                        setValues((Hashtable) item);

                        String language = getStringOrDefault("Language_ShortCode", null);
                        String key = getStringOrDefault("Key", null);
                        String value = getStringOrDefault("Value", null);
                        // The inner map is created the first time a language appears. Later
                        // entries for the same language add keys or replace them, so the last
                        // value wins. Hashtable throws on a null key or value, so each entry needs
                        // all three strings.
                        if(!translations.containsKey(language)) {
                            translations.put(language, new Hashtable<String,String>());
                        }
                        translations.get(language).put(key, value);
                    }
                }
            }
        }
    }
}

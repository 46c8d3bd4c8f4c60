package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class LocalizationConfig extends BaseHashMapObject {
    public Hashtable<String,Hashtable<String,String>> translations = new Hashtable<>();
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public HttpResponse2 create(Hashtable hashtable, Hashtable headers, int responseCode) {
            return new LocalizationConfig(hashtable, headers, responseCode);
        }
    };

    public LocalizationConfig(Hashtable hashtable, Hashtable headers, int responseCode) {
        super(hashtable, headers, responseCode);
        // Rows are parsed only when the flag is on. Otherwise translations stays empty.
        if(FeatureFlags.isEnabled()) {
            Vector list = getVector("Value", null);
            if (list != null) {
                for (Object item : list) {
                    if (item instanceof Hashtable) {
                        // Each Hashtable item is loaded before its fields are read. Items of other
                        // types are skipped.
                        super.loadRow((Hashtable) item);

                        String language = getString("Language_ShortCode", null);
                        String key = getString("Key", null);
                        String value = getString("Value", null);
                        // Hashtable rejects null keys and values, so a row missing its language,
                        // key or value throws NullPointerException. A later row with the same
                        // language and key overwrites the earlier one.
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

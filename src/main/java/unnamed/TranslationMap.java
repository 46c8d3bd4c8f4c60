package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Maps keys to texts for the SupportSdk locale and falls back to the key itself.
 */
public class TranslationMap {

    private final Map<String, String> translations;

    /**
     * Creates the {@code TranslationMap}
     */
    public TranslationMap()
    {
        // Empty until loadTranslations runs, so translate returns every key unchanged.
        this.translations = new HashMap<String, String>(0);
    }

    /**
     * Translates the {@code key} if a {@link #loadTranslations(JSONArray) translation} was done.
     * If no translations could be found for the {@code key} or if no translation was loaded, it
     * returns the {@code key}.
     *
     * @param key the key to translate
     * @return the translated key or the key itself as fallback
     */
    public String translate(String key)
    {
        if (translations.containsKey(key)) {
            return translations.get(key);
        } else {
            return key;
        }
    }

    /**
     * Loads the translations for the keys from the JSON {@code array} for the language that is
     * specified in {@link SupportSdk support sdk}.
     *
     * @param array the translations
     */
    public void loadTranslations(JSONArray array)
    {
        int length = array.length();

        // loop through all keys and try to get the translation from multiple languages
        for (int i = 0; i < length; i++)
        {
            // A malformed entry is printed and skipped; the remaining entries still load.
            try
            {
                String key = array.getJSONObject(i).getString("key");

                JSONArray trans = array.getJSONObject(i).getJSONArray("translation");

                int transLength = trans.length();

                // loop through languages and save translation; keep the last translation for the required locale
                for (int j = 0; j < transLength; j++)
                {
                    String language = trans.getJSONObject(j).getString("language");
                    String value = trans.getJSONObject(j).getString("value");

                    // language is matched case-insensitively
                    if (language.equalsIgnoreCase(SupportSdk.instance.lastNickname))
                    {
                        // A later match for the same key overwrites an earlier one. Loading again
                        // merges, so keys missing from the new array keep their old text.
                        translations.put(key, value);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}

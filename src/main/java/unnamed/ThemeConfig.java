/*
 * Data model stored under the key ThemeConfig, whose fonts entry is typed as a FontSpec array and
 * built by a custom deserializer. The deserializer turns a Vector of Hashtables into FontSpec
 * objects, each of which needs both a name and a path. getFonts returns the result, passing null
 * as the default.
 */
package unnamed;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class ThemeConfig extends DataModel {
    public static final String MODEL_KEY = "ThemeConfig";
    public static final String CUSTOM_FONTS = "fonts";

    public ThemeConfig(ConfigSource source) {
        super(MODEL_KEY, source);

        // if the intermediate representation contains a "fonts"
        // section, we're putting a list of FontSpec objects into the
        // bean
        add(CUSTOM_FONTS, FontSpec[].class);
        DefaultDeserializer deserializer = new DefaultDeserializer();
        deserializer.register(CUSTOM_FONTS, new Deserializer() {

            @Override
            public Object build(Object value) {
                // Only a Vector is accepted; any other value yields null.
                if (value instanceof Vector) {
                    Vector vector = (Vector) value;
                    FontSpec[] fonts = new FontSpec[vector.size()];
                    int i = 0;
                    for (Object v : vector) {
                        // Entries that are not Hashtables are skipped without advancing i.
                        if (v instanceof Hashtable) {
                            HttpHeaders map = new HttpHeaders((Hashtable) v);
                            FontSpec font = new FontSpec();
                            font.name = map.getStringOrDefault("name", null);
                            font.path = map.getStringOrDefault("path", null);
                            if (font.name != null && font.path != null) {
                                final String filename = new File(font.path).getName();
                                // The alias is the file name up to its first dot, so a path of
                                // fonts/Sans-Bold.ttf gives Sans-Bold.
                                font.alias = filename.substring(0, filename.indexOf("."));
                                fonts[i++] = font;
                            } else {
                                // An entry missing its name or path aborts the whole build rather
                                // than being dropped.
                                throw new IllegalArgumentException("font specification in the theme_config.json is incomplete ( name AND path must be valid strings)");
                            }
                        }
                    }
                    return fonts;
                } else {
                    return null;
                }
            }
        });
        setDeserializer(deserializer);
    }

    public FontSpec[] getFonts() {
        return get(CUSTOM_FONTS, null);
    }

    /**
     * Font entry holding a display name, the path to the font file and an alias derived from the
     * file name.
     */
    public static class FontSpec {
        public String name;
        public String alias;
        public String path;
    }
}

/*
 * Declares a data model under the key "AppGameIcons" with one String[] entry, games_included, and
 * registers a deserializer that turns the parsed Vector for that entry into a String array.
 */
package unnamed;

import java.util.Vector;

public class AppGameIconsModel extends DataModel {
    private static final String INCLUDED_GAMES = "games_included";
    public static final String MODEL_KEY = "AppGameIcons";

    public AppGameIconsModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        add(INCLUDED_GAMES, String[].class);
        DefaultDeserializer deserializer = new DefaultDeserializer();
        deserializer.register(INCLUDED_GAMES, new StringArrayDeserializer());
        setDeserializer(deserializer);
    }

    public static class StringArrayDeserializer implements Deserializer {
        public StringArrayDeserializer() {
        }

        @Override // unnamed.Deserializer
        public Object build(Object obj) {
            // Any value that is not a Vector gives null; a Vector of two strings becomes a
            // two-element String[], and a non-String element makes toArray throw
            // ArrayStoreException.
            if (obj instanceof Vector) {
                Vector vector = (Vector) obj;
                return vector.toArray(new String[vector.size()]);
            }
            return null;
        }
    }
}

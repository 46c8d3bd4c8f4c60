/*
 * Abstract view of the client's environment. Subclasses report layout, theme, device name and
 * class, density, language, region, screen size and format, and platform. Static tables hold the
 * supported language codes, aliases that map some codes to another, and the languages that use a
 * comma as decimal separator. The tables are public, static and non-final, so any code can change
 * them at run time.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * Details about the game client's environment.
 */
public abstract class LanguageInfo {

    public static final String DEFAULT_LANGUAGE = "en";

    public abstract Platform getLayout();
    public abstract String getTheme();

    public abstract String getDeviceName();

    public abstract DeviceType getDeviceClass();

    public abstract int getDensity();

    public abstract String getLanguage();

    public abstract String getRegion();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Filled by an instance initializer of an anonymous Vector subclass, with the default language
     * first, followed by ten more codes.
     */
    public static Vector<String> supportedLanguages = new Vector<String>() {
        {
            add(DEFAULT_LANGUAGE);
            add("de");
            add("es");
            add("hu");
            add("cs");
            add("el");
            add("fr");
            add("it");
            add("ru");
            add("tr");
            add("pt");
        }
    };
    /**
     * Lookups are by exact key, so only the two listed codes map; any other code has no alias.
     */
    public static HashMap<String, String> languageAliases = new HashMap<String, String>() {
        {
            // this accepts norwegian language variations
            put("nb", "no");
            put("nn", "no");
        }
    };

    /**
     * Only these three codes are listed; a language missing from this list is not counted as using
     * comma decimals.
     */
    public static Vector<String> commaDecimalLanguages = new Vector<String>() {
        {
            add("nl");
            add("pl");
            add("sk");
        }
    };

    public enum DeviceType {
        PHONE,
        PHABLET,
        TABLET
        ;

        /**
         * Builds a new array on every call, in declaration order, so callers can change it without
         * affecting later calls.
         */
        public static DeviceType[] getAll() {
            return new DeviceType[] {
                    PHONE,
                    PHABLET,
                    TABLET,
            };
        }
    }

    public enum ScreenFormat {
        STANDARD,
        WIDESCREEN,
        ULTRAWIDESCREEN
        ;

        /**
         * Like DeviceType.getAll, this returns a fresh array in declaration order on every call.
         */
        public static ScreenFormat[] getAll() {
            return new ScreenFormat[] {
                    STANDARD,
                    WIDESCREEN,
                    ULTRAWIDESCREEN,
            };
        }
    }

    public abstract ScreenFormat getScreenFormat();

    public abstract AppStore getPlatform();
}

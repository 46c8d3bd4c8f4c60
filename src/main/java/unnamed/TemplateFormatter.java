/*
 * Substitutes each "[name]" in the template with the value mapped to the String key name, walking
 * the Hashtable's keys one by one. A null template yields "NOT FOUND: " plus the key, and a null
 * map returns the template unchanged.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A simple utility method to replace placeholders in a template with values from a map.
 */
public class TemplateFormatter {
    public static String replacePlaceholders(String template, Hashtable values, String key) {
        if (template == null) {
            return "NOT FOUND: " + key;
        }
        if (values == null) {
            return template;
        }
        Enumeration enumeration = values.keys();
        while (enumeration.hasMoreElements()) {
            Object mKey = enumeration.nextElement();
            if (mKey instanceof String) {
                String key1 = (String) mKey;
                String placeholder = "[" + key1 + "]";
                // Non-String values throw ClassCastException. Because replacements run in
                // enumeration order, a value containing another "[key]" may itself be replaced
                // later. For example, "Hi [n]" with n→"Bo" gives "Hi Bo".
                String value = values.get(key1) == null ? "null" : (String) values.get(key1);
                template = template.replace(placeholder, value);
            }
        }
        return template;
    }
}

/*
 * Drops everything from base's last dot onward and appends siblingSuffix, returning the name only
 * if AssetUtils.exists accepts it.
 */
package unnamed;

public class ClassNameResolver {
    public static String resolveSiblingClass(String base, String siblingSuffix) {
        int index = base.lastIndexOf('.');

        // No dot (-1) or a leading dot (0) gives null.
        if (index > 0) {
            String className = base.substring(0, index) + siblingSuffix;

            if (AssetUtils.exists(className)) {
                return className;
            }
        }

        return null;
    }
}

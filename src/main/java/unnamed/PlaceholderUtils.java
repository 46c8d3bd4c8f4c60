/*
 * Builds comma-separated "?" placeholder lists into a StringBuilder and holds a shared empty
 * String array.
 */
package unnamed;

public class PlaceholderUtils {

	public static final String[] EMPTY_STRINGS = new String[0];

	public static void appendPlaceholders(StringBuilder builder, int size) {
		// Size 3 appends ?,?,?; zero or negative appends nothing.
		for (int i = 0; i < size; i++) {
			builder.append("?");
			if (i < size - 1) {
				builder.append(",");
			}
		}
	}

	public static StringBuilder newStringBuilder() {
		return new StringBuilder();
	}


}

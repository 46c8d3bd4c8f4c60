/*
 * Checks header tokens against a fixed set of separator characters, and strips the surrounding
 * quotes and backslash escapes from quoted header values. Each method is static and keeps no
 * state.
 */
package unnamed;

/**
 * Static helper methods used in header elements parsing.
 */
public class HeaderTokens {
	/**
	 * A token must be non-null, non-empty and free of every separator; for example "max-age"
	 * passes, while "a b" and "a=b" fail.
	 */
	public static boolean isToken(String token) {
		if (token == null) {
			return false;
		}
		if (token.length() == 0) {
			return false;
		}
		int len = token.length();
		for (int i = 0; i < len; i++) {
			char ch = token.charAt(i);
			if (isTokenSeparator(ch)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isTokenSeparator(char ch) {
		switch (ch) {
			// separators
			case '(':
			case ')':
			case '<':
			case '>':
			case '@':
			case ',':
			case ';':
			case ':':
			case '\\':
			case '\"':
			case '/':
			case '[':
			case ']':
			case '?':
			case '=':
			case '{':
			case '}':
			case ' ':
			case '\t':
				return true;
			default:
				return false;
		}
	}

	public static String unescape(final String value) {
		if (value == null) {
			return null;
		}
		// A value with no backslash is returned as the same string, so no copy is made.
		if (value.indexOf('\\') < 0) {
			return value;
		}
		boolean escaped = false;
		final int len = value.length();
		final StringBuilder out = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			final char ch = value.charAt(i);
			// A backslash is dropped and the next character is kept literally, even if it is a
			// backslash; for example a\"b becomes a"b, a\\b becomes a\b, and a trailing lone
			// backslash disappears.
			if (ch == '\\' && !escaped) {
				escaped = true;
			} else {
				out.append(ch);
				escaped = false;
			}
		}
		return out.toString();
	}

	public static String unquote(final String value) {
		if (value == null) {
			return null;
		}
		final int len = value.length();
		if (len < 2) {
			return value;
		}
		// Quotes are removed only when both the first and last characters are quotes; a lone quote
		// (length 1) or a half-quoted value is returned unchanged.
		if (value.charAt(0) != '"' || value.charAt(len - 1) != '"') {
			return value;
		}
		return unescape(value.substring(1, len - 1));
	}
}

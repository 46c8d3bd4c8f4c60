package unnamed;

/**
 * Whole-number text with the digits grouped by threes.
 */
public class NumberParser {

    /**
     * The whole part of a non-negative value, e.g. 1234567 with "," gives "1,234,567".
     */
    public static String format(double value, String groupSeparator) {
        String digits = Long.toString((long) Math.floor(value));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append(groupSeparator);
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }
}

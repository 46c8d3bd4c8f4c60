/*
 * Number helpers: formatNumber builds a prefixed, signed, grouped amount whose last two digits can
 * be cents, and toUpperCaseAscii upper-cases only the letters a to z.
 */
package unnamed;

public class NumberFormatUtils
{
  public static String[] ZERO_PADDINGS = { "", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000", "000000000", "0000000000" };

  public static String formatNumber(double value, boolean hasCents, boolean hideZeroCents, String prefix, String decimalSeparator, String groupSeparator)
  {
    String sign = "";
    // The sign is removed first so the floor splits the magnitude: -12345 with cents becomes "-",
    // whole 123, cents 45.
    if (value < 0.0D)
    {
      sign = "-";
      value = -value;
    }
    int cents = 0;
    if (hasCents)
    {
      // The last two digits are the fractional part
      double whole = Math.floor(value / 100.0D);
      // The cast truncates any fractional part left below one cent.
      cents = (int)(value - 100.0D * whole);
      value = whole;
    }
    if ((!hasCents) || ((hideZeroCents) && (cents == 0))) {
      return prefix + sign + NumberParser.format(value, groupSeparator);
    }
    // Single-digit cents are zero-padded: 1205 gives whole 12 and cents 5, so the result ends in
    // the separator followed by "05".
    return prefix + sign + NumberParser.format(value, groupSeparator) + decimalSeparator + (cents >= 10 ? "" : "0") + cents;
  }
  
  public static String toUpperCaseAscii(String text)
  {
    int length = text.length();
    int i = 0;
    String result = text;
    while (i < length)
    {
      int c = result.charAt(i);
      text = result;
      // Each lowercase a-z character is replaced everywhere in the string by the character 32
      // below it; other characters, including non-ASCII letters, are unchanged.
      if (c >= 97)
      {
        text = result;
        if (c <= 122) {
          text = result.replace((char)c, (char)(c - 32));
        }
      }
      i += 1;
      result = text;
    }
    return result;
  }
}

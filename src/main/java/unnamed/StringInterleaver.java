/*
 * Merges two strings by alternating their characters, starting with input.
 */
package unnamed;

public final class StringInterleaver
{
  public static String interleave(String input, String keyword)
  {
    final int delta = input.length() - keyword.length();
    // input must be as long as keyword or exactly one longer. For example, "abc" with "xy" gives
    // "axbyc", and any other length difference throws.
    if (delta < 0 || delta > 1) {
      throw new IllegalArgumentException("Invalid input received");
    }

    final StringBuilder sb = new StringBuilder(input.length() + keyword.length());
    for (int i = 0; i < input.length(); ++i) {
      sb.append(input.charAt(i));
      if (keyword.length() > i) {
        sb.append(keyword.charAt(i));
      }
    }

    return sb.toString();
  }
}

/*
 * Holds two strings, each starting empty rather than null.
 */
package unnamed;

public class TextPair {
    public String first = "";
    public String second = "";
}

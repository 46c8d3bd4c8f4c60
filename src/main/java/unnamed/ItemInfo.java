/*
 * Plain mutable holder pairing a string value and label with a count.
 */
package unnamed;

public class ItemInfo {
    public String value;
    public String label;
    public int count;
}

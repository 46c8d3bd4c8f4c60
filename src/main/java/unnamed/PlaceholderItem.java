/*
 * List entry with no state or behaviour, usable wherever a ListEntry is expected.
 */
package unnamed;

public class PlaceholderItem implements ListEntry {
}

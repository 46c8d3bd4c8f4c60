/*
 * Plain mutable holder that pairs an int id with a long timestamp.
 */
package unnamed;

public class IdTimestamp {
    public int id;
    public long timestamp;
}

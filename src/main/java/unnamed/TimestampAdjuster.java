/*
 * Declares one method that takes a long timestamp and an int offset and returns a long.
 */
package unnamed;

public interface TimestampAdjuster {

    long adjustTimestamp(long timestamp, int offset);

}

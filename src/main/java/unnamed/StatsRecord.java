/*
 * Mutable holder for a label, start and end times, size and count.
 */
package unnamed;

public class StatsRecord
{
    public String label;
    public long startTime;
    public int width;
    public int height;
    public int count;

    public long endTime;
}

package unnamed;

/**
 * A value in a range from min to max by step, shown by a SeekBar or ProgressBar; the listener
 * hears the user's changes.
 */
public class ValueRangeEntry extends ComponentInfo {
    public int min;
    public int max;
    public int step;
    public int value;
    public ProgressListener listener;

    public ValueRangeEntry() {
        super(null);
    }
}

package unnamed;

/**
 * Holds one double value that callers can read and replace.
 */
public interface ValueHolder {
    public double getValue();
    public void setValue(double value);
}

/*
 * ViewController that also accepts an integer value and a stepped integer range.
 */
package unnamed;

public interface ValueSink extends ViewController {
    void setValue(int value, int min);

    void setValueRange(int min, int max, int value, int step);
}

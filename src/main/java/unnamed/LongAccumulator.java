/*
 * Keeps a running long sum: total starts at zero and each add increases it by its value.
 */
package unnamed;

public class LongAccumulator implements Accumulator {
    public long total = 0;

    public void add(long value) {
        total += value;
    }

}

/*
 * Exposes a single int count; TimedLimit returns its count field.
 */
package unnamed;

public abstract interface Ranked {
    public abstract int getCount();
}

package unnamed;

/**
 * How fast the device is, as DeviceTierDetector classes it: slowest first.
 */
public enum PerformanceTier {
    VerySlow, Slow, Normal;

    /** Whether this tier is at least the given one (as fast or faster). */
    public boolean satisfies(PerformanceTier tier) {
        return compareTo(tier) >= 0;
    }

    /** Whether this tier is faster than the given one. */
    public boolean isAbove(PerformanceTier tier) {
        return compareTo(tier) > 0;
    }
}

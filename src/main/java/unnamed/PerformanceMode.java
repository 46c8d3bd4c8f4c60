package unnamed;

/**
 * How much the device can do: on slow ones the lobby drops the icon effects while scrolling.
 */
public enum PerformanceMode {
    Slow, Fast
}

package unnamed;

/**
 * Device orientation as DeviceOrientationHandler holds it.
 */
public enum Orientation2 {
    Portrait,
    Landscape
}

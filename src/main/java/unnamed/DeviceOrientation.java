package unnamed;

/**
 * Device orientation as DeviceOrientationHandler holds it.
 */
public enum DeviceOrientation {
    Portrait,
    Landscape
}

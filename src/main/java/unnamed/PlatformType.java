/*
 * Platform kinds, each of which prints as its lowercase hyphenated label.
 */
package unnamed;

public enum PlatformType {
    DESKTOP("desktop"),
    MOBILE_DEVICE("mobile-device"),
    APPLICATION_EMBEDDED("application-embedded");

    public final String label;
    private PlatformType(String v) { label = v; }
    @Override
    public String toString() {
        return label;
    }
}

package unnamed;

/**
 * The brand app's device kinds: the web view templates differ for phones and tablets.
 */
public class MarkenappUtil {
    public enum DevicePlatform {
        PHONE, TABLET
    }
}

package unnamed;

/**
 * The player's answer to the icon download confirmation, sent to the startup sequence's size check.
 */
public class IconDownloadDecision extends BooleanValue {

    public IconDownloadDecision(boolean download) {
        super(download);
    }

    public static IconDownloadDecision from(boolean download) {
        return new IconDownloadDecision(download);
    }
}

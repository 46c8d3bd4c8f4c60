package unnamed;

/**
 * One in-game notification: its text, icon, optional tag label on the icon, background image, and
 * whether the logo frame is shown.
 */
public class NotificationInfo {
    public final String text;
    public final String icon;
    public final String tag;
    public final String background;
    public final boolean logo;

    public NotificationInfo(String text, String icon, String tag, String background, boolean showLogo) {
        this.text = text;
        this.icon = icon;
        this.tag = tag;
        this.background = background;
        this.logo = showLogo;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getBackground() {
        return background;
    }

    public boolean showLogo() {
        return logo;
    }
}

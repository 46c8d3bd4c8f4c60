package unnamed;

/**
 * The platform-independent part of a widget factory: the theme (fonts) and the localizer that
 * texts are looked up in.
 */
public abstract class BaseWidgetFactory implements WidgetFactory {
    public final ThemeConfig theme;
    public final Localizer localizer;

    public BaseWidgetFactory(ThemeConfig theme, Localizer localizer) {
        this.theme = theme;
        this.localizer = localizer;
    }

    @Override
    public String localize(String key) {
        return localizer.localize(key);
    }
}

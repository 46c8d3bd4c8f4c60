package unnamed;

/**
 * A panel's style given as panel style and background (ChallengesInformationPanel); each names the
 * component type and colour scheme of the same name.
 */
public class PanelOptions extends StyleBuilder {

    public static PanelOptions builder() {
        return new PanelOptions();
    }

    public PanelOptions style(UiStyle.PanelStyle style) {
        setComponentType(UiStyle.ComponentType.valueOf(style.name()));
        return this;
    }

    public PanelOptions background(UiStyle.PanelBackground background) {
        setColorScheme(UiStyle.ColorScheme.valueOf(background.name()));
        return this;
    }
}

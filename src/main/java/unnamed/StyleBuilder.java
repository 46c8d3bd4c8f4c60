package unnamed;

/**
 * How a popup panel (BasePanel) is framed: its frame type, title colour scheme, display mode,
 * wing height (a fraction of the height from the bottom), alpha and height ratio. Built with
 * builder()...build().
 */
public class StyleBuilder {
    public UiStyle.ComponentType componentType = UiStyle.ComponentType.DEFAULT;
    public UiStyle.ColorScheme colorScheme = UiStyle.ColorScheme.DEFAULT;
    public DisplayMode layoutMode = DisplayMode.Popup_3x4;
    public boolean skipScaleToFit;
    public double wingHeight = 0.2;
    public float alpha = 1f;
    public float heightRatio = 1f;

    public static StyleBuilder builder() {
        return new StyleBuilder();
    }

    public StyleBuilder setComponentType(UiStyle.ComponentType componentType) {
        this.componentType = componentType;
        return this;
    }

    public StyleBuilder setColorScheme(UiStyle.ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        return this;
    }

    public StyleBuilder setDisplayMode(DisplayMode mode) {
        this.layoutMode = mode;
        return this;
    }

    public StyleBuilder setWingHeight(double wingHeight) {
        this.wingHeight = wingHeight;
        return this;
    }

    public StyleBuilder setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public StyleBuilder setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    public StyleBuilder build() {
        return this;
    }
}

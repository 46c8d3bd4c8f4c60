package unnamed;

import android.content.res.Resources;

/**
 * The app's style sheet: font sizes, fonts, text colours and spacings, all derived from the
 * screen's shorter side (the scale), and the popup frame types and colour schemes.
 */
public class UiStyle {
    /**
     * Font size as a fraction of the scale. NORMAL is 0.03, the size the screens' own text sizes
     * (0.027 to 0.04 of the scale) and their labels' heights are made for.
     */
    public enum FontSize {
        XXXSMALL(0.0165), XSMALL(0.0225), SMALL(0.02625), NORMAL(0.03), LARGE(0.0375), XLARGE(0.045),
        XXLARGE(0.05625), HUGE(0.0675), XHUGE(0.0825);

        public final double factor;

        FontSize(double factor) {
            this.factor = factor;
        }
    }

    /** Each weight is a font alias; AndroidWidgetFactory resolves it to fonts/&lt;alias&gt;.ttf. */
    public enum FontWeight {
        BOLD("Bold"), NORMAL("Regular"), ITALIC("Italic"), LIGHT("Light");

        public final String fontName;

        FontWeight(String fontName) {
            this.fontName = fontName;
        }
    }

    public enum TextStyle {
        TEXT(0xFFFFFFFF), LINK(0xFF4BA0FF), INPUTFIELD(0xFF202020), MESSAGEBOX_YELLOW(0xFFFFD200), BUTTON(0xFFFFFFFF);

        public final int color;

        TextStyle(int color) {
            this.color = color;
        }
    }

    /** A text's fill: a vertical gradient from its top colour to its bottom colour. */
    public enum TextEffect {
        MESSAGEBOX_YELLOW(0xFFFFF3A0, 0xFFFFC000), TOP_BANNER_YELLOW(0xFFFFF8C0, 0xFFFFD200),
        HIGHLIGHT(0xFFFFFFFF, 0xFFAAFFFF), DEFAULT(0xFFFFFFFF, 0xFFFFFFFF), BIG_YELLOW(0xFFFFF080, 0xFFFFA800),
        BOOSTER_ORANGE(0xFFFFD080, 0xFFFF7A00), GREY(0xFFD0D0D0, 0xFF909090);

        public final int top;
        public final int bottom;

        TextEffect(int top, int bottom) {
            this.top = top;
            this.bottom = bottom;
        }
    }

    /**
     * A popup frame: its background images, header margins and height (fractions of the popup)
     * and close button offsets; null images are left out.
     */
    public enum ComponentType {
        GLASS_NO_DIVIDER_BIG("popup_glass_top", "popup_glass_bottom", null, 0.18),
        GLASS_DIVIDER_BIG("popup_glass_top", "popup_glass_bottom", "popup_wing", 0.18),
        DEFAULT_WITH_TABS("popup_bg_top", "popup_bg_bottom", null, 0.12),
        DEFAULT("popup_bg_top", "popup_bg_bottom", null, 0.15);

        public final String backgroundTop;
        public final String backgroundBottom;
        public final String backgroundTopPortrait;
        public final String backgroundBottomPortrait;
        public final String wingImage;
        public final GlyphMetrics headerMargins = new GlyphMetrics(0.04f, 0.03f, 0.04f, 0.02f);
        public final double headerHeight;
        public final double headerHeightPortrait;
        public final double heightFactor;
        public final GlyphMetrics closeButtonOffsets = new GlyphMetrics(0f, 0.02f, 0.02f, 0f);
        public final GlyphMetrics closeButtonOffsetsPortrait = null;

        ComponentType(String top, String bottom, String wing, double headerHeight) {
            this.backgroundTop = top;
            this.backgroundBottom = bottom;
            this.backgroundTopPortrait = null;
            this.backgroundBottomPortrait = null;
            this.wingImage = wing;
            this.headerHeight = headerHeight;
            this.headerHeightPortrait = headerHeight * 0.75;
            this.heightFactor = headerHeight;
        }
    }

    /** How a popup's title is set: margins (fractions), font, colour, alignment and line style. */
    public enum ColorScheme {
        YELLOW(TextStyle.MESSAGEBOX_YELLOW, 3), DEFAULT(TextStyle.TEXT, 3), TABS_AS_TITLE(TextStyle.TEXT, 1);

        public final TextStyle titleColor;
        public final int titleAlignment;

        ColorScheme(TextStyle titleColor, int titleAlignment) {
            this.titleColor = titleColor;
            this.titleAlignment = titleAlignment;
        }

        public GlyphMetrics getTitleMargins() { return new GlyphMetrics(0.05f, 0f, 0.05f, 0f); }
        public FontSize getTitleFontSize() { return FontSize.XLARGE; }
        public FontWeight getTitleFontWeight() { return FontWeight.BOLD; }
        public TextStyle getTitleColor() { return titleColor; }
        public int getTitleAlignment() { return titleAlignment; }
        public int getTitleLineStyle() { return 1; }
    }

    protected UiStyle() {
    }

    /** The screen's shorter side in pixels; every size here is a fraction of it. */
    public static double getScale() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static double getSpacing() { return 0.02 * getScale(); }
    public static double getPadding() { return 0.015 * getScale(); }
    public static double getMargin() { return 0.03 * getScale(); }
    public static double getItemSize() { return 0.08 * getScale(); }

    public static float getFontSize(FontSize size) {
        return (float) (size.factor * getScale());
    }

    /** No weight is the default font (NORMAL, as applyFontSize sets). */
    public static String getFontName(FontWeight weight) {
        return (weight != null ? weight : FontWeight.NORMAL).fontName;
    }

    public static int getTextColor(TextStyle style) {
        return style.color;
    }

    /** The side of a button of the given type (see ButtonViewWidget.setButtonType). */
    public static double getSize(int buttonType) {
        return (buttonType == 3 ? 0.06 : 0.1) * getScale();
    }

    public static void applyFont(TextWidget widget, FontSize size, FontWeight weight) {
        widget.setFont(getFontName(weight), getFontSize(size));
    }

    public static void applyFont(ButtonWidget widget, FontSize size, FontWeight weight) {
        widget.setFont(getFontName(weight), getFontSize(size));
    }

    public static void applyFontStyle(TextWidget widget, FontSize size, FontWeight weight) {
        applyFont(widget, size, weight);
    }

    public static void applyFontSize(TextWidget widget, FontSize size) {
        applyFont(widget, size, FontWeight.NORMAL);
    }

    public static void applyTextStyle(TextWidget widget, FontSize size, FontWeight weight) {
        applyTitleStyle(widget, size, weight, TextStyle.TEXT);
    }

    public static void applyTitleStyle(TextWidget widget, FontSize size, FontWeight weight, TextStyle color) {
        applyFont(widget, size, weight);
        widget.setTextColor2(getTextColor(color));
    }

    public static void applyTextEffect(TextStyleRenderer text, TextEffect effect) {
        // No effect (null) leaves the text's colour as it is.
        if (effect != null) text.setGradient(new int[]{effect.top, effect.bottom}, null, 90f);
    }

    public static void applyTextStyle(TextStyleRenderer text, FontSize size, FontWeight weight, TextEffect effect) {
        applyFont(text, size, weight);
        applyTextEffect(text, effect);
    }

    /** Gives the bar its style and colour, and the small bold font in white for its text. */
    public static void applyProgressStyle(ProgressBarWidget bar, ProgressBarWidget.ProgressStyle style, ProgressBarWidget.ProgressColor color) {
        bar.setStyle(style, color);
        bar.setFont(getFontName(FontWeight.BOLD), getFontSize(FontSize.SMALL));
        bar.setTextColor(getTextColor(TextStyle.TEXT));
    }

    /** The colours of a ring progress (a value selector): blue-green, or orange while a booster runs. */
    public enum ProgressColor {
        BLUE_GREEN(0xFF0BC6A8, 0xFF1E90D8), ORANGE(0xFFFFD080, 0xFFFF7A00);
        public final int start, end;
        ProgressColor(int start, int end) { this.start = start; this.end = end; }
    }

    public static void applyProgressColor(ValueSelectorWidget selector, ProgressColor color) {
        selector.setGradientColors(color.start, color.end);
    }

    /** The colour of the thin lines that part a panel's sections. */
    public static int getBackgroundColor() {
        return 0x80FFFFFF;
    }

    /** Gives the button its type's background and size, and the normal bold font in white. */
    public static void applyButtonStyle(ButtonWidget button, int buttonType) {
        button.setButtonType(buttonType);
        applyFont(button, FontSize.NORMAL, FontWeight.BOLD);
        button.setTextColor3(getTextColor(TextStyle.TEXT));
    }

    /** Other call sites' names for TextStyle's colours. */
    public interface ColorRole {
        TextStyle TEXT = TextStyle.TEXT, LINK = TextStyle.LINK, INPUTFIELD = TextStyle.INPUTFIELD;
    }

    public interface TextColor extends ColorRole {
    }

    public enum PanelStyle { DEFAULT }

    public enum PanelBackground { DEFAULT }

    // Names other call sites use for the members above.

    public static int of(TextStyle style) { return getTextColor(style); }

    /** The height of a popup: 90% of the screen's shorter side, as OutOfCreditsPopup sizes its own (at half of it PURCHASE_SUCCESS's title box was lower than its font). */
    public static double getPopupSize() { return 0.9 * getScale(); }

    /** One line of normal text. */
    public static double getLineHeight() { return 1.2 * getFontSize(FontSize.NORMAL); }
    public static double getInputHeight() { return 2 * getLineHeight(); }

    public static void applyCorner(ButtonWidget button, int buttonType) { applyButtonStyle(button, buttonType); }
    /** The blue button. */
    public static void styleSecondaryButton(ButtonWidget button) { applyButtonStyle(button, 9); }

    /** An input field's normal font in the input colour. */
    /** An input field's font and colour, its box and its height (its callers set its width and place). */
    public static void applyFieldStyle(InputFieldWidget field) {
        applyTitleStyle(field, FontSize.NORMAL, FontWeight.NORMAL, TextStyle.INPUTFIELD);
        field.setStyle(InputFieldWidget.STYLE_WHITE);
        field.setHeight(getInputHeight());
    }

    /** A text in the message box style: the given effect's top colour (the fill, where the widget draws gradients). */
    public static void styleMessageBox(TextWidget text, TextEffect effect) {
        if (text instanceof TextStyleRenderer) {
            applyTextEffect((TextStyleRenderer) text, effect);
        } else if (effect != null) {
            text.setTextColor2(effect.top);
        }
    }

    public static void styleTitle(TextWidget text, FontSize size, FontWeight weight, TextEffect effect) {
        applyFont(text, size, weight);
        styleMessageBox(text, effect);
    }

    public static void applyFontWeight(TextWidget widget, FontWeight weight) { applyFont(widget, FontSize.NORMAL, weight); }
    public static void applyFont(TextWidget widget, FontWeight weight) { applyFontWeight(widget, weight); }
    public static void applyFont(TextWidget widget, FontSize size) { applyFontSize(widget, size); }
    public static void applyLabelStyle(TextWidget text, FontSize size, FontWeight weight, TextEffect effect) { styleTitle(text, size, weight, effect); }
}

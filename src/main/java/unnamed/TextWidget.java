package unnamed;

public interface TextWidget extends ViewWidget, AlignableWidget {

    /**
     * Values map one to one onto Android truncation positions; None disables ellipsizing.
     */
    public enum TextEllipsize {
        None,
        Begin,
        Middle,
        End;

        public static TextEllipsize[] all() {
            return new TextEllipsize[]{None, Begin, Middle, End};
        }

    }

    /**
     * Style bits can be combined; -1 removes all styles instead of adding one.
     */
    int TEXTSTYLE_CLEAR_STYLES = -1;
    int TEXTSTYLE_STRIKETHROUGH = 8;
    int TEXTSTYLE_UNDERLINED = 1;

    void refreshLayout();

    void setTextStyle(int i);
    void refreshWidth();
    void setEllipsize(TextEllipsize textEllipsize);
    void setTextColor2(int i);
    void setText2(String str);

    void setLeftDrawable(String str, double d, double d2);

    String getText2();

    void setFont(String str, float f);

    void setAlignment(int i);

    void refreshHeight();

    float getLineHeight();

    Dimension measureText(WidgetFactory widgetFactory);

    void setRightDrawable(String str, double d, double d2);

    void setLineStyle(int i);

    void setLineSpacing2(int i);

    void setContentAlignment(int alignment);

    void setMaxLines(int lines);

    /** The font size in pixels, in the current font. */
    void setTextSize(float size);

    // Names other call sites use. Alignment values are the widget's gravity bits (see
    // AndroidViewWidget.toGravity): 1, 2, 3 across, 16, 32, 48 up and down.
    default String getText() { return getText2(); }
    default void setText(String text) { setText2(text); }
    default void setTextColor(int color) { setTextColor2(color); }
    default void setFontSize(double size) { setTextSize((float) size); }
    default void setFont(String font, double size) { setFont(font, (float) size); }
    default void setFitMode(int alignment) { setAlignment(alignment); }
    default void setLineMode(int alignment) { setAlignment(alignment); }
    default void setVerticalAlign(int alignment) { setLineStyle(alignment); }
    default void setVerticalAlignment(int alignment) { setLineStyle(alignment); }
    default void setRenderFlags(int alignment) { setLineStyle(alignment); }
    default void setBreakCharacter(int alignment) { setLineStyle(alignment); }
    default void setCharLimit(int alignment) { setLineStyle(alignment); }
    default void setFlags(int alignment) { setLineStyle(alignment); }
    default void setSingleLine() { setMaxLines(1); }
    default void setRowFlag() { setMaxLines(1); }
    /** Sizes the widget to its text. */
    default void sizeToFit() { refreshLayout(); }
    default void setAutoSize() { refreshLayout(); }
    /** Lets the text wrap onto the lines of the widget's box (its callers size the box first, before any text). */
    default void wrapContent() { setMaxLines(Integer.MAX_VALUE); }
    default void fitText() { shrinkToFit(); }
    default void enableAutoShrink() { shrinkToFit(); }
    /** The text shrinks to fit the widget's box, as it changes. */
    default void shrinkToFit() {
        if (getView() instanceof android.widget.TextView) {
            android.widget.TextView view = (android.widget.TextView) getView();
            view.setAutoSizeTextTypeUniformWithConfiguration(4, Math.max(5, (int) view.getTextSize()), 1, android.util.TypedValue.COMPLEX_UNIT_PX);
        }
    }
    default Dimension measure(WidgetFactory factory) { return measureText(factory); }
    default void sizeToFitWidth() { refreshWidth(); }
    default float getTextHeight() { return getLineHeight(); }
    default double getPreferredWidth() {
        return getView() instanceof android.widget.TextView ? ((android.widget.TextView) getView()).getPaint().measureText(String.valueOf(getText2())) : getWidth();
    }
    default double getTextRight() { return getX() + getPreferredWidth(); }

    default void setLineHeight(int alignment) { setLineStyle(alignment); }
    /** The line height in pixels (callers give a multiple of the font size), and so the least height of the text. */
    default void setLineHeight(double height) {
        if (getView() instanceof android.widget.TextView) ((android.widget.TextView) getView()).setLineHeight((int) height);
        setMinHeight(height);
    }
    default void setPreferredWidth(int width) { setWidth(width); }
    default void setMinWidth(double width) { if (getWidth() < width) setWidth(width); }
    /** The callers give the top of the text block. */
    default void setLineSpacing(double y) { setY(y); }
    default void setPadding(double padding) { setPadding2(padding, padding, padding, padding); }
    /** With a flag (UpdateAppScreen's setLineStyle(3) then setPadding(32), as others call setLineStyle(32)): the text's alignment, not a padding. */
    default void setPadding(int flags) { setLineStyle(flags); }
    default void setOutline(int color, float width) {
        if (getView() instanceof android.widget.TextView) ((android.widget.TextView) getView()).setShadowLayer(width, 0, 0, color);
    }
    default void setEffects(int alignment) { setAlignment(alignment); }
    default void resetEffects() { setOutline(0, 0f); }
    default void setMaxLength(int alignment) { setLineStyle(alignment); }
    default void setMaxCharacters(int alignment) { setLineStyle(alignment); }
    default void setMaxChars(int alignment) { setLineStyle(alignment); }
    default void setTextFlags(int alignment) { setLineStyle(alignment); }
    default void setColor2(int color) { setTextColor2(color); }
    /** The text comes from the state, which sets it by this id. */
    default void setLocalizedText(int id) { setTag(id); }
    default void applyTextColor(int color) { setTextColor2(color); }
    default void setRotationAngle(int degrees) { setRotation(degrees); }
}

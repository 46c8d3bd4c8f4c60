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
}

package unnamed;

/**
 * A button: a text and/or three background images (normal, pressed, disabled) and a click action.
 */
public interface ButtonWidget extends ViewWidget {
    void setText3(String text);
    void setTextColor3(int color);
    void setButtonType(int type);
    void setIconGravity(int position);
    void setTextStyle(int style);
    void setBackgroundImages(String normal, String pressed, String disabled);
    void setOnClick(Runnable action);
    void setFont(String file, double size);
    void setEnabled(boolean enabled);
    void setTextGravity(int gravity);

    // Names other call sites use. Gravity values as in AndroidViewWidget.toGravity.
    default void setText(String text) { setText3(text); }
    default void setTextColor(int color) { setTextColor3(color); }
    default void setImages(String normal, String pressed, String disabled) { setBackgroundImages(normal, pressed, disabled); }
    default void setIcon(String normal, String pressed, String disabled) { setBackgroundImages(normal, pressed, disabled); }
    default void setLineStyle(int gravity) { setIconGravity(gravity); }
    default void setTextAlignment(int gravity) { setIconGravity(gravity); }
    default void setFlags(int gravity) { setTextGravity(gravity); }
    default void setLayoutFlags(int gravity) { setTextGravity(gravity); }
    default void setBreakCharacter(int gravity) { setTextGravity(gravity); }
    default void setStyle(int type) { setButtonType(type); }
    /** ConsentSection's shape buttons, styled and sized before: their text's lines (setButtonType would size them anew). */
    default void setMode(int lines) { setTextStyle(lines); }
    default void setColumnWidth(double width) { setWidth(width); }
    default void setTopOffset(double y) { setY(y); }
    default void setPadding(double padding) { setPadding2(padding, padding, padding, padding); }

    default void setMaxWidth(double width) { if (getWidth() > width) setWidth(width); }
    /** The callers' "radius" is the button's width (UpdateAppScreen's and ConsentSection's buttons: their height is the style's). */
    default void setRadius(double width) { setWidth(width); }
    default void setImage(String normal, String pressed, String disabled) { setBackgroundImages(normal, pressed, disabled); }
    default void refresh() { requestLayout(); }
    /** The text comes from the state, which sets it by this id. */
    default void setLocalizedText(int id) { setTag(id); }
    default void setClickAction(Runnable action) { setOnClick(action); }
    /** Without auto size the button keeps the size it has now, whatever its text. */
    default void setAutoSize(boolean autoSize) { if (!autoSize) setSize(getWidth(), getHeight()); }
}

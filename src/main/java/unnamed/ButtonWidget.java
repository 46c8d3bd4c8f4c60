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
}

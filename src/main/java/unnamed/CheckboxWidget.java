/*
 * Describes a checkbox-like widget with setters for images, alignment, text, font, progress, click
 * action and checked state. The default methods map other call-site names onto these core setters.
 */
package unnamed;

public interface CheckboxWidget extends ViewWidget, GravityAlignable {

  /**
   * These IMAGE_ values are the align arguments accepted by setImage.
   */
  int IMAGE_LEFT = 1;
  int IMAGE_RIGHT = 2;
  int IMAGE_CENTER = 3;

  void setImage(String up, String down, int align);

  void setAlignment(int align);

  void setText4(String text);

  String getText3();

  void setFont(String text, float pixelSize);

  @Override
  void setVisible2(boolean isShown);

  void setProgress(double progress);

  void setClickAction(Runnable clickAction);

  void setChecked(boolean checked);

  // Names other call sites use.
  default void setImages(String up, String down, int align) { setImage(up, down, align); }
  default void setToggleImages(String up, String down, int align) { setImage(up, down, align); }
  default void setLineStyle(int align) { setAlignment(align); }
  default void setPadding(double left, double top, double right, double bottom) { setPadding2(left, top, right, bottom); }
  /**
   * Text color and line height apply only when the underlying view is a TextView; otherwise the
   * color is ignored and getTextHeight falls back to the widget height.
   */
  default void setTextColor(int color) { if (getView() instanceof android.widget.TextView) ((android.widget.TextView) getView()).setTextColor(color); }
  default void setStyle(int color) { setTextColor(color); }
  default double getTextHeight() { return getView() instanceof android.widget.TextView ? ((android.widget.TextView) getView()).getLineHeight() : getHeight(); }

  default void setText(String text) { setText4(text); }
}

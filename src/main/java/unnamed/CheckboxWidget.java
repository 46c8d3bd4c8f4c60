package unnamed;

public interface CheckboxWidget extends ViewWidget, Drawable2 {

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

}

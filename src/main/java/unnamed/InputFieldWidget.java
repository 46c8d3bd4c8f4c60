package unnamed;

public interface InputFieldWidget extends TextWidget, Drawable2 {

  /**
   * Values accepted by setStyle.
   */
  int STYLE_NONE = 0;
  int STYLE_TRANSPARENT = 1;
  int STYLE_WHITE = 2;

  void setStyle(int passedStyle);

  void setTextSize(String alias, float size);

  void setInputType(InputType inputType);

  void setHint(String hint);

  void setLabelWidget(TextWidget label);

  void requestInputFocus();

  void setMaxLength(int length);

  void setDirection(Direction direction);

  enum Direction {

    NEXT,
    DONE;

    Direction() {
    }

    /**
     * Returns a new array on each call, in declaration order, so a caller may modify it freely.
     */
    public static Direction[] all() {
      return new Direction[]{NEXT, DONE};
    }
  }

  enum InputType {

    TEXT,
    EMAIL,
    PASSWORD,
    NUMBER;

    InputType() {
    }

    public static InputType[] all() {
      return new InputType[]{TEXT, EMAIL, PASSWORD, NUMBER};
    }
  }
}

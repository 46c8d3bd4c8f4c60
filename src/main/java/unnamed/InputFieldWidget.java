package unnamed;

public interface InputFieldWidget extends TextWidget, GravityAlignable {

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

  /** Other call sites' names for Direction's and InputType's values. */
  interface ImeAction {
    Direction NEXT = Direction.NEXT, DONE = Direction.DONE;
  }

  interface InputKind {
    InputType TEXT = InputType.TEXT, EMAIL = InputType.EMAIL, PASSWORD = InputType.PASSWORD, NUMBER = InputType.NUMBER;
  }

  /** Moves the focus to the given widget on the keyboard's next action. */
  void setNextFocus(ViewWidget widget);

  default void setNextField(InputFieldWidget next) { setNextFocus(next); }
  void setImeAction(Direction direction);
  default void setInputKind(InputType type) { setInputType(type); }
  default void setFieldWidth(double width) { setWidth(width); }
  default void setFieldHeight(double height) { setHeight(height); }

  /**
   * A field in a row with its button (its "next"): it ends the margin before the button, keeping its
   * width (moved there) or not (stretched to it). A button not placed yet (at the row's start) takes
   * the end of the field's row.
   */
  @Override
  default void alignTo(ViewWidget button, double margin, boolean maintainSize) {
    if (button.getX() <= getX()) {
      button.setX(getX() + getWidth() - button.getWidth());
    }
    if (maintainSize) {
      setX(button.getX() - margin - getWidth());
    } else {
      setWidth(button.getX() - margin - getX());
    }
  }

  /** The field's background: STYLE_NONE keeps it, STYLE_TRANSPARENT removes it, STYLE_WHITE is the input box. */
  void setBackgroundState(int mode);

  void requestFocus();
  default void linkNext(InputFieldWidget next) { setNextField(next); }
}

/*
 * Single-line text input widget backed by an EditText inflated from inputfield_widget. Its setters
 * turn the widget interface's abstract options (Direction, InputType, style codes, colours,
 * gravity) into EditText calls. Several interface methods only forward: setDirection to
 * setImeAction, setStyle to setBackgroundState, setTextSize to setFont, requestInputFocus to
 * requestFocus, and setBackgroundTint to setAlignment. Every access goes through getEditText,
 * which casts the inherited view field.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.text.InputFilter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import resources.R;

public class TextFieldWidget extends TextViewWidget implements InputFieldWidget {

    /**
     * Every IME options value set here ORs in this flag, so the keyboard never switches to
     * fullscreen editing.
     */
    private final static int DefaultInputOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;

    public TextFieldWidget(Context context) {
        // Inflated without a parent. The root view passed to super must be an EditText, because
        // getEditText casts it.
        super(LayoutInflater.from(context).inflate(R.layout.inputfield_widget, null));

        getEditText().setIncludeFontPadding(false);
        getEditText().setMaxLines(1);
        getEditText().setImeOptions(DefaultInputOptions);
        // Starts as plain text without suggestions; callers can change it later.
        setInputType(InputType.TEXT);
    }

    @Override
    public void setImeAction(Direction actionType) {
        // Directions other than NEXT and DONE leave the current IME options as they are.
        if (actionType == Direction.NEXT) {
            getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT | DefaultInputOptions);
        } else if (actionType == Direction.DONE) {
            getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE | DefaultInputOptions);
        }
    }

    /**
     * When the user presses next on the keyboard, focus goes to another text field
     *
     * @param widget The object to set as the next focus
     */
    @Override
    public void setNextFocus(ViewWidget widget) {

        View view = (View) widget.getView();
        // A view without an id gets a generated one so the forward-focus id below can point at it.
        // The widget's view must be an Android View or the cast fails.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }

        getEditText().setNextFocusForwardId(view.getId());
    }

    @Override
    public void setTextColor2(int color) {
        getEditText().setTextColor(color);
    }

    @Override
    public void setBackgroundState(int mode) {
        // Mode 1 clears the background and mode 2 sets the state drawable. Any other value changes
        // nothing.
        switch (mode) {
            case 1:
                // Removes the default background
                getEditText().setBackgroundResource(0);
                break;
            case 2:
                getEditText().setBackgroundResource(R.drawable.input_field_background_states);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // A single-colour ColorStateList, so the tint is the same in every state.
        ViewTint.setBackgroundTint(this.getEditText(), toColorStateList(color));
    }

    @Override
    public void setFont(String fontId, float fontSize) {
        // The font id is resolved to a path by AndroidWidgetFactory before the typeface is
        // applied.
        TypefaceUtils.applyTypeface(getEditText().getContext(), getEditText(), AndroidWidgetFactory.resolveFontPath(fontId));
        // The size is taken in raw pixels, not scaled sp.
        getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    @Override
    public void setInputType(InputType type) {
        int idx;
        // Example: EMAIL yields text class with no suggestions and the email variation. PASSWORD
        // gets the password variation but no no-suggestions flag. A null type throws, since
        // switching on a null enum throws NullPointerException.
        switch (type) {
            case PASSWORD:
                idx = android.text.InputType.TYPE_CLASS_TEXT
                        | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case NUMBER:
                idx = android.text.InputType.TYPE_CLASS_NUMBER;
                break;
            case EMAIL:
                // Email and plain text are text class with flags and, for email, a variation.
                idx = android.text.InputType.TYPE_CLASS_TEXT
                        | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case TEXT:
            // Covers TEXT and any enum value not listed above.
            default:
                idx = android.text.InputType.TYPE_CLASS_TEXT
                        | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        getEditText().setInputType(idx);
    }

    @Override
    public void setHint(String hint) {
        getEditText().setHint(hint);
    }

    @Override
    public void setLineStyle(int argb) {
         ViewTint.setLineTint(this.getEditText(), toColorStateList(argb));
    }

    @Override
    public void requestFocus() {
        getEditText().requestFocus();
    }

    public EditText getEditText() {
        return (EditText) view;
    }

    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    @Override
    public void setDirection(Direction direction) {
        setImeAction(direction);
    }

    @Override
    public void setStyle(int style) {
        setBackgroundState(style);
    }

    @Override
    public void requestInputFocus() {
        requestFocus();
    }

    @Override
    public void setTextSize(String alias, float size) {
        setFont(alias, size);
    }

    /** The label that names this field: its text becomes the field's content description. */
    @Override
    public void setLabelWidget(TextWidget label) {
        getEditText().setContentDescription(label.getText2());
    }

    @Override
    public void setMaxLength(int length) {
        // Replaces every existing input filter with one length filter, so a second call replaces
        // the previous limit.
        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void setBackgroundTint(int gravity) {
        // Passes its argument straight to setAlignment.
        setAlignment(gravity);
    }

    @Override
    public void setTintColor(int gravity) {
        // The argument is converted with AndroidViewWidget.toGravity and applied as the field's
        // vertical gravity.
        ScreenUtils.setVerticalGravity(getEditText(), AndroidViewWidget.toGravity(gravity));
    }
}

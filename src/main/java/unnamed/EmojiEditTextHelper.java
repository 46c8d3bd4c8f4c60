package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.R;

/**
 * Emoji support for an {@link EditText}, backed by an {@link EmojiEditTextDelegate}.
 */
public class EmojiEditTextHelper {
    /**
     * Adds emoji support to an EditText by passing key listeners, input connections and the
     * enabled flag through to the delegate.
     */
    public final EditText editText;
    public final EmojiEditTextDelegate helper;

    public EmojiEditTextHelper(EditText textView) {
        this.editText = textView;
        helper = new EmojiEditTextDelegate(textView, false);
    }

    /**
     * Wraps a KeyListener through the delegate, except number key listeners.
     * @param keyListener KeyListener instance to be wrapped
     * @return the wrapped listener, or the given one if it is not wrapped
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (shouldWrapKeyListener(keyListener)) {
            return helper.wrapKeyListener(keyListener);
        }
        return keyListener;
    }

    public boolean shouldWrapKeyListener(KeyListener keyListener) {
        // Number key listeners are returned unwrapped, so numeric input keeps its original
        // listener.
        return !(keyListener instanceof NumberKeyListener);
    }

    /**
     * Reads the emoji setting from the attributes of the {@link EditText}.
     *
     * @param attrs The attribute set to read
     * @param defStyleAttr The default style attribute to use
     *
     */
    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = editText.getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppCompatTextView,
                defStyleAttr, 0);
        final boolean emojiEnabled;
        try {
            final int id = R.styleable.AppCompatTextView_emojiCompatEnabled;
            // Emoji support stays enabled unless the attribute is present and set to false.
            emojiEnabled = a.hasValue(id) ? a.getBoolean(id, true) : true;
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            a.recycle();
        }

        // Applied only after a successful read; if reading throws, the current setting is left
        // unchanged.
        setEmojiEnabled(emojiEnabled);
    }

    /**
     * Creates an InputConnection through the delegate.
     *
     * @return the InputConnection returned by the delegate
     */
    public InputConnection onCreateInputConnection(InputConnection inputConnection,
            EditorInfo editorInfo) {
        return helper.onCreateInputConnection(inputConnection, editorInfo);
    }

    /**
     * @param enabled whether emoji support should be enabled
     */
    public void setEmojiEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }
}

/*
 * Watches an EditText and hands newly typed text to the shared EmojiProcessor for emoji
 * replacement. onTextChanged processes only the inserted range when the processor's load state is
 * 1. In states 0 or 3 it registers a callback; once the processor initializes, that callback
 * reprocesses the whole editable through reprocessText, keeping the selection. setEnabled drops
 * any registered callback and reprocesses at once when re-enabled. The callback holds the EditText
 * through a weak reference.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {

    public final EditText editText;
    public final boolean hasFallback;

    public boolean enabled;
    public EmojiProcessor.InitCallback initCallback;
    public int maxEmojiCount = Integer.MAX_VALUE;
    public int replaceStrategy = 0;

    public EmojiTextWatcher(
            final EditText editText,
            boolean useFallback) {
        this.editText = editText;
        this.hasFallback = useFallback;
        this.enabled = true;
    }

    public static void reprocessText(final EditText editText, final int emojiReplaceStrategy) {
        // Acts only when the processor is loaded (state 1) and the view is still attached; a null
        // from a cleared weak reference is ignored.
        if (emojiReplaceStrategy == 1
                && editText != null
                && editText.isAttachedToWindow()) {

            final Editable content = editText.getEditableText();
            // The selection is read before processing and reapplied afterwards, so the cursor
            // position survives the replacement pass.
            final int selectionStart = Selection.getSelectionStart(content);
            final int selectionEnd = Selection.getSelectionEnd(content);

            EmojiProcessor.getInstance().process(content);
            SelectionHelper.updateSelection(content, selectionStart, selectionEnd);
        }
    }

    public final EmojiProcessor.InitCallback getInitCallback() {
        // Created lazily once and reused, so the same instance is registered and later
        // unregistered.
        if (initCallback == null) {
            initCallback = new WeakEditTextInitCallback(editText);
        }

        return initCallback;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {

            // remove listener if it is added before
            if (this.initCallback != null) {
                EmojiProcessor.getInstance().unregisterInitCallback(this.initCallback);
            }

            this.enabled = enabled;

            // reprocess the text if the emoji engine is loaded already
            if (enabled) {
                // reprocessText checks the state itself, so nothing happens here unless the
                // processor is already loaded.
                reprocessText(editText, EmojiProcessor.getInstance().getLoadState());
            }
        }
    }

    public final boolean shouldSkip() {
        // With a fallback, watching continues even when EmojiProcessor is not configured.
        return !enabled || !hasFallback && !EmojiProcessor.isConfigured();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before > count means the edit removed more characters than it added, such as a deletion,
        // so no scan runs; non-Spannable text is skipped too.
        if (editText.isInEditMode() || shouldSkip()
                || before > count || !(s instanceof Spannable)) {
            return;
        }

        final int emojiReplaceStrategy = EmojiProcessor.getInstance().getLoadState();
        // 1: loaded, 0 and 3: not loaded yet
        switch (emojiReplaceStrategy) {
            case 1:
                final Spannable spannable = (Spannable) s;
                // Only the changed range is scanned; for example pasting 5 characters at offset 10
                // processes 10 to 15.
                EmojiProcessor.getInstance().processRange(spannable, start, start + count, maxEmojiCount,
                        replaceStrategy);
                break;
            case 0:
            case 3:
                EmojiProcessor.getInstance().registerInitCallback(getInitCallback());
                break;
            default:
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    public static class WeakEditTextInitCallback extends EmojiProcessor.InitCallback {
        public final Reference<EditText> editTextRef;

        public WeakEditTextInitCallback(final EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // Passes state 1 directly because this runs only after initialization.
            reprocessText(editTextRef.get(), 1);
        }
    }
}

package unnamed;

/**
 * Fluent dialog setup. Setters return the builder so calls chain, and show displays the dialog.
 */
public interface DialogBuilder {
    DialogBuilder setTitleId(int resId);
    DialogBuilder setButtonStyle(DialogListener listener);
    DialogBuilder setCancelable(boolean cancelable);
    DialogBuilder setTitle(String title);
    DialogBuilder addButton(String text, int resId);
    DialogBuilder setMessage(String message);
    DialogBuilder setMessageId(int resId);
    void show();

    /** The box's type, which the shown box reports as its message type. */
    DialogBuilder setId(int id);

    /** Choices shown as the box's buttons; build's task resolves with the index and item picked. */
    DialogBuilder setItems(Object[] items);

    /** A task that shows the box when run and resolves with the choice (index, item). */
    ProgressTask<Pair<Integer, Object>> build(Object owner);

    // Names other call sites use.
    default DialogBuilder setPositiveButton(String text, int resId) { return addButton(text, resId); }

    default DialogBuilder setButton(String text, int resId) { return addButton(text, resId); }

    /** The listener told of the button pressed (what setButtonStyle stores). */
    default DialogBuilder setListener(DialogListener listener) { return setButtonStyle(listener); }

    /** The layout for long messages (3) or the plain one (0), what setTitleId stores. */
    default DialogBuilder setLongPressBehaviour(int mode) { return setTitleId(mode); }
}

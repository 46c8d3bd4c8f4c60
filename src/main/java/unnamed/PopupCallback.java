/*
 * Callbacks for a popup being shown, clicked, closed or failing to show.
 */
package unnamed;

public interface PopupCallback {
    void onShow();
    void onClick();
    void onClose();
    void onShowError(PopupError error);
}

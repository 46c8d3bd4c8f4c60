/*
 * Text input view that also takes click listeners and view updates.
 */
package unnamed;

public interface ClickableView
extends TextInputView {
    public void onAttach(ViewClickListener listener);

    public void onUpdate(ViewUpdate update);

    public void onDetach(ViewClickListener listener);
}

/*
 * A dialog that forwards its content, title, window-feature, menu and lifecycle calls to a
 * DialogDelegate, which is created lazily on the first getDelegate call. A theme id of 0 is
 * replaced by the context theme's dialogTheme attribute. Key events go through KeyDispatchHelper
 * with a handler that calls back into superDispatchKeyEvent, which reaches the base dialog's own
 * key handling. onCreate runs the delegate's beforeCreate, then the base onCreate, then the
 * delegate's onCreate. The item callbacks do nothing, and createItem returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;

public class ThemedDialog extends BaseDialog implements ItemListener {
    public DialogDelegate mDelegate;
    public final KeyDispatchHelper.Handler mKeyDispatcher;

    @Override
    public ActionItem createItem(ActionItem.Callback callback) {
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return KeyDispatchHelper.dispatch(this.mKeyDispatcher, getWindow().getDecorView(), this, keyEvent);
    }

    // Lets the key dispatcher fall back to the plain dialog handling.
    public boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public <T extends View> T findViewById(int i) {
        return getDelegate().findViewById(i);
    }

    public ThemedDialog(Context context, int i) {
        super(context, resolveDialogTheme(context, i));
        // Set before getDelegate is first called, so the handler exists before the delegate does.
        this.mKeyDispatcher = this::superDispatchKeyEvent;
        DialogDelegate delegate = getDelegate();
        // The theme is resolved again here and gives the same id that was passed to super.
        delegate.setTheme(resolveDialogTheme(context, i));
        // The delegate's onCreate runs in the constructor with no saved state, ahead of the
        // dialog's own onCreate.
        delegate.onCreate(null);
    }

    /**
     * A non-zero id is returned unchanged. For 0, dialogTheme is resolved with references
     * followed, and its resourceId is returned.
     */
    public static int resolveDialogTheme(Context context, int i) {
        if (i != 0) {
            return i;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.dialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().addContentView(view, layoutParams);
    }

    public DialogDelegate getDelegate() {
        if (this.mDelegate == null) {
            this.mDelegate = DialogDelegate.create(this, this);
        }
        return this.mDelegate;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The base dialog is dismissed first, and the delegate is told afterwards.
        getDelegate().onDismiss();
    }

    public boolean requestDialogFeature(int i) {
        return getDelegate().requestWindowFeature(i);
    }

    @Override
    public void setContentView(int i) {
        getDelegate().setContentView(i);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle bundle) {
        getDelegate().beforeCreate();
        super.onCreate(bundle);
        getDelegate().onCreate(bundle);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().setContentView(view, layoutParams);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        getDelegate().setTitle(charSequence);
    }

    @Override
    public void setTitle(int i) {
        super.setTitle(i);
        // The base dialog gets the resource id, while the delegate gets the resolved string.
        getDelegate().setTitle(getContext().getString(i));
    }

    @Override
    public void onItemAdded(ActionItem item) {
    }

    @Override
    public void onItemRemoved(ActionItem item) {
    }
}

/*
 * Data-binding class for a RelativeLayout root holding a FrameLayout named stateContainer. Its
 * only binding state is mDirtyFlags: markDirty sets it to 1, clearDirty sets it to 0, and
 * hasPendingBindings reports whether it is nonzero. All three touch the flag under the object's
 * lock, so binding can be checked and cleared from different threads.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import resources.R;

public class StateContainerBinding extends BaseRelativeLayoutBinding {
    public static final ViewDataBinding.j sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout stateContainer;
    /**
     * Starts at -1, with every bit set, so a new instance counts as pending before the constructor
     * sets the flag to 1.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.state_container, 1);
    }

    public StateContainerBinding(BindingComponent bindingComponent, View view) {
        // Two slots are requested from p, and the resulting array is passed on to the main
        // constructor.
        this(bindingComponent, view, p(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public StateContainerBinding(BindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (RelativeLayout) bindings[1]
        );
        this.stateContainer = (FrameLayout) bindings[0];
        this.stateContainer.setTag(null);
        t(view);
        // Marks the binding dirty as the last step, so it is pending as soon as it is built.
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearDirty() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public void markDirty() {
        // Only the write to the flag happens under the lock; s is called after the lock is
        // released.
        synchronized(this) {
            mDirtyFlags = 1;
        }
        s();
    }
}

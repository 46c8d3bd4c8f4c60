/*
 * Holds a tree of RawEntry children and passes each incoming event first to every child and then
 * to the registered ChangeEvent listeners. Children, listeners and scheduled tasks each have their
 * own lock. Event methods iterate a snapshot of the children taken under that lock, so children
 * may be added or cleared while an event is being passed on. The owner is held weakly, through its
 * controller, and strongly, as the ViewState. select tears the list down, while removeAt releases
 * the scheduled tasks before it forwards.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ItemList<C extends StateContext> implements RawEntry, ResultListener, TaskScheduledListener {
    public final WeakReference<C> ownerRef;
    public final List<RawEntry> children;
    public ViewState owner;
    public final Set<ChangeEvent> listeners;
    public final AutoCleanupScope eventSource;

    public ItemList(ViewState<C> owner) {
        // A null owner leaves ownerRef null, and getOwner then returns null.
        this.ownerRef = owner != null ? new WeakReference<>(owner.getController()) : null;
        this.owner = owner;
        this.children = new Vector();
        this.listeners = new HashSet();
        this.eventSource = new AutoCleanupScope();
    }

    public void setChildAt(final int targetIndex, final Object value) {
        // Children are called outside the children lock, using the copy, while listeners are
        // called inside the listeners lock.
        final List<RawEntry> childrenCopy = this.getChildrenCopy();
        for (int i = 0, size = childrenCopy.size(); i < size; i++) {
            childrenCopy.get(i).setChildAt(targetIndex, value);
        }
        synchronized (listeners) {
            for (ChangeEvent p : listeners) {
                if (p != null) {
                    p.onValueChanged(targetIndex, value);
                }
            }
        }
    }

    /**
     * Returns every descendant, not only the direct ones. See collectDescendants for the order.
     */
    public List<RawEntry> getChildren() {
        final ArrayList<RawEntry> list = new ArrayList<RawEntry>();
        this.collectDescendants(list);
        return list;
    }

    /** Passes the progress on to each child that listens for results. */
    public void onProgress(final int progress) {
        for (final RawEntry child : this.getChildrenCopy()) {
            if (child instanceof ResultListener) {
                ((ResultListener) child).onProgress(progress);
            }
        }
    }

    /** Passes the result on to each child that listens for results. */
    public void onResult(final ContextNode contextNode) {
        for (final RawEntry child : this.getChildrenCopy()) {
            if (child instanceof ResultListener) {
                ((ResultListener) child).onResult(contextNode);
            }
        }
    }

    /**
     * The HashSet drops duplicate listeners. A null listener can be stored, but notification loops
     * skip it.
     */
    public void setCallback(ChangeEvent p) {
        synchronized (listeners) {
            this.listeners.add(p);
        }
    }

    public void onTaskScheduled(final Cancellable du) {
        synchronized (eventSource) {
            this.eventSource.add(du);
        }
    }

    public void addChild(final RawEntry entry) {
        // clear is called on the entry before it is added. For an ItemList child this does
        // nothing.
        entry.clear();
        synchronized (children) {
            this.children.add(entry);
        }
    }

    public C getOwner() {
        final WeakReference<C> ownerRef = this.ownerRef;
        return (ownerRef != null) ? ownerRef.get() : null;
    }

    public List<RawEntry> getUnmodifiableChildren() {
        synchronized (children) {
            // The view wraps the live Vector, and the lock covers only its creation, so later
            // reads see later changes.
            return Collections.unmodifiableList( children);
        }
    }

    /**
     * Adds all direct children first and then recurses into each one. For children A and B, where
     * A has child C, the result is A, B, C.
     */
    public final void collectDescendants(final List<RawEntry> list) {
        synchronized (children) {
            list.addAll(this.children);
            for (final RawEntry child : this.children) {
                ((ItemList) child).collectDescendants(list);
            }
        }
    }

    public ViewState getStrongOwner() {
        return this.owner;
    }

    public String resolveString(final String s) {
        // Throws NullPointerException if there is no owner or its controller has been collected.
        return this.getOwner().getLocalizer().resolve(s);
    }

    public List<RawEntry> getChildrenCopy() {
        synchronized (children) {
            return new ArrayList<RawEntry>(this.children);
        }
    }

    /** A snapshot of the direct children (getChildrenCopy). */
    public List<RawEntry> getChildren2() {
        return getChildrenCopy();
    }

    public void clearChildren() {
        synchronized (children) {
            this.children.clear();
        }
    }

    public void removeAt(final int n) {
        // Scheduled tasks are released before children and listeners hear about the event.
        synchronized (eventSource) {
            this.eventSource.release();
        }
        final List<RawEntry> childrenCopy = this.getChildrenCopy();
        for (int i = 0, size = childrenCopy.size(); i < size; ++i) {
            childrenCopy.get(i).removeAt(n);
        }
        synchronized (listeners) {
            for (final ChangeEvent p : this.listeners) {
                if (p != null) {
                    p.onStateChanged(n);
                }
            }
        }
    }

    public void setValueAt(final int targetIndex, final Object newValue) {
        final List<RawEntry> childrenCopy = this.getChildrenCopy();
        for (int i = 0, listLength = childrenCopy.size(); i < listLength; ++i) {
            childrenCopy.get(i).setValueAt(targetIndex, newValue);
        }
        synchronized (listeners) {
            for (final ChangeEvent p : this.listeners) {
                if (p != null) {
                    p.onItemUpdated(targetIndex, newValue);
                }
            }
        }
    }

    /**
     * Acts as teardown. Once listeners are notified, the list has no listeners, no strong owner
     * and no children. ownerRef is kept.
     */
    public void select(final int n) {
        final List<RawEntry> childrenCopy = this.getChildrenCopy();
        for (int i = 0, size = childrenCopy.size(); i < size; ++i) {
            childrenCopy.get(i).select(n);
        }
        synchronized (listeners) {
            for (final ChangeEvent p : this.listeners) {
                if (p != null) {
                    p.onItemRemoved(n);
                }
            }
            // Cleared inside the lock so that no later event reaches the old listeners.
            this.listeners.clear();
        }
        this.owner = null;
        this.clearChildren();
    }

    /**
     * Does nothing, so adding an ItemList as a child leaves its own state as it was.
     */
    public void clear() {
    }

    public void remove(final int n) {
        final List<RawEntry> childrenCopy = this.getChildrenCopy();
        for (int i = 0, size = childrenCopy.size(); i < size; ++i) {
            childrenCopy.get(i).remove(n);
        }
        synchronized (listeners) {
            for (final ChangeEvent p : this.listeners) {
                if (p != null) {
                    // remove notifies listeners through onItemSelected.
                    p.onItemSelected(n);
                }
            }
        }
    }
}

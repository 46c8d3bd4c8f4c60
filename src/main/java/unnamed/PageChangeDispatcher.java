/*
 * Fans out ViewPager2 page-change events to a list of registered callbacks, so one registration on
 * the pager can serve several listeners. Each overridden event is forwarded to the callbacks in
 * the order they were added. If the list is changed during a dispatch and the iterator detects it,
 * the ConcurrentModificationException is rethrown as an IllegalStateException.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public final class PageChangeDispatcher extends ViewPager2.OnPageChangeCallback {
    public final List<ViewPager2.OnPageChangeCallback> listeners;

    /**
     * initialCapacity only presizes the list; more callbacks can still be added beyond it.
     */
    public PageChangeDispatcher(int initialCapacity) {
        this.listeners = new ArrayList<>(initialCapacity);
    }

    @Override
    public void a(int state) {
        try {
            for (ViewPager2.OnPageChangeCallback callback : this.listeners) {
                callback.a(state);
            }
        } catch (ConcurrentModificationException ex) {
            throwConcurrentModification(ex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            for (ViewPager2.OnPageChangeCallback callback : this.listeners) {
                callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException ex) {
            throwConcurrentModification(ex);
        }
    }

    @Override
    public void c(int position) {
        try {
            for (ViewPager2.OnPageChangeCallback callback : this.listeners) {
                callback.c(position);
            }
        } catch (ConcurrentModificationException ex) {
            throwConcurrentModification(ex);
        }
    }

    /**
     * Duplicates are not filtered, so a callback added twice is called twice per event.
     */
    public void addCallback(ViewPager2.OnPageChangeCallback callback) {
        this.listeners.add(callback);
    }

    /**
     * Always throws; the original exception is kept as the cause.
     */
    public final void throwConcurrentModification(ConcurrentModificationException ex) {
        StringBuilder sb = new StringBuilder();
        sb.append("Adding and removing callbacks during dispatch to callbacks is ");
        sb.append("not supported");
        throw new IllegalStateException(sb.toString(), ex);
    }
}

package org.mightyfrog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the CenteringRecyclerView library (not served): a RecyclerView that scrolls an item
 * to its start (E1), its centre (B1) or its end (H1), under the names the app calls. Needs a
 * LinearLayoutManager; with another it scrolls the item into view.
 */
public class CenteringRecyclerView extends RecyclerView {
    public CenteringRecyclerView(Context context) {
        super(context);
    }

    public CenteringRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls the item at position to the start of the list. */
    public void E1(int position) {
        scrollTo(position, 0f);
    }

    /** Scrolls the item at position to the centre of the list. */
    public void B1(int position) {
        scrollTo(position, 0.5f);
    }

    /** Scrolls the item at position to the end of the list. */
    public void H1(int position) {
        scrollTo(position, 1f);
    }

    private void scrollTo(int position, float place) {
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            scrollToPosition(position);
            return;
        }
        LinearLayoutManager linear = (LinearLayoutManager) manager;
        boolean vertical = linear.getOrientation() == RecyclerView.VERTICAL;
        int extent = vertical ? getHeight() : getWidth();
        View item = linear.findViewByPosition(position);
        int size = item == null ? 0 : (vertical ? item.getHeight() : item.getWidth());
        linear.scrollToPositionWithOffset(position, Math.round((extent - size) * place));
    }
}

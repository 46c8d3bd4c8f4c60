/*
 * Tracks which child views are checked, keyed by view id, and keeps each view's checked state in
 * step with an id set. addChild installs an internal listener, so user toggles route into
 * checkItem or uncheckItem. Both return whether the id set changed, and only then is the external
 * listener told, with a copy of the set. In single selection mode, checking one child first
 * unchecks the previous one. requireSelection makes a user uncheck of the last checked child
 * re-check it instead.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckableGroup<T extends CheckableView<T>> {

    /**
     * Children are keyed by getId(), so two children with the same id overwrite each other here.
     */
    public final Map<Integer, T> children = new HashMap<>();
    public final Set<Integer> checkedIds = new HashSet<>();

    public boolean singleSelection;
    public boolean requireSelection;

    public OnCheckedIdsChangeListener listener;

    public void addChild(T child) {
        children.put(child.getId(), child);

        // A child that arrives already checked is recorded without notifying the listener; in
        // single selection mode this unchecks the earlier checked child.
        if (child.isChecked()) {
            checkItem(child);
        }

        child.setInternalOnCheckedChangeListener(
                new CheckableView.OnCheckedChangeListener<T>() {
                    @Override
                    public void onCheckedChanged(T item, boolean checked) {
                        boolean notify;

                        if (checked) {
                            notify = checkItem(item);
                        } else {
                            // requireSelection is passed as the notify flag, so when it is set,
                            // unchecking the last checked item is refused.
                            notify = uncheckItem(item, requireSelection);
                        }

                        if (notify) {
                            notifyListener();
                        }
                    }
                });
    }

    public void removeChild(T child) {
        // Detaching the internal listener first stops later toggles on the removed view from
        // reaching this group; removing a checked id here sends no notification.
        child.setInternalOnCheckedChangeListener(null);
        children.remove(child.getId());
        checkedIds.remove(child.getId());
    }

    public void checkById(int id) {
        T child = children.get(id);
        if (child == null) {
            return;
        }

        if (checkItem(child)) {
            notifyListener();
        }
    }

    public void uncheckAll() {
        // Read before the loop, because uncheckItem empties checkedIds; notifying once afterwards
        // avoids one callback per child.
        boolean changed = !checkedIds.isEmpty();

        for (T child : children.values()) {
            // Passing false bypasses the requireSelection guard, so every child is cleared.
            uncheckItem(child, /* notify= */ false);
        }

        if (changed) {
            notifyListener();
        }
    }

    public Set<Integer> getCheckedIds() {
        return new HashSet<>(checkedIds);
    }

    public List<Integer> getCheckedIdsInGroup(ViewGroup group) {
        Set<Integer> checkedIds = getCheckedIds();
        List<Integer> checkedIdsInGroup = new ArrayList<>();

        // Walks the ViewGroup in child order, so the result follows layout position rather than
        // set order.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckableView
                    && checkedIds.contains(child.getId())) {
                checkedIdsInGroup.add(child.getId());
            }
        }

        return checkedIdsInGroup;
    }

    public int getFirstCheckedId() {
        // Returns -1 in multi selection mode even when items are checked; in single mode the set
        // holds at most one id.
        if (!singleSelection || checkedIds.isEmpty()) {
            return -1;
        }

        return checkedIds.iterator().next();
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public void setSingleSelection(boolean singleSelection) {
        if (this.singleSelection != singleSelection) {
            this.singleSelection = singleSelection;
            uncheckAll();
        }
    }

    public void setOnCheckedIdsChangeListener(
            OnCheckedIdsChangeListener listener) {
        this.listener = listener;
    }

    public void setRequireSelection(boolean requireSelection) {
        this.requireSelection = requireSelection;
    }

    public final boolean checkItem(CheckableView<T> item) {
        int id = item.getId();

        if (checkedIds.contains(id)) {
            return false;
        }

        // Outside single selection this looks up id -1, which finds nothing unless a child uses
        // that id, so several items can stay checked.
        T firstCheckedChild = children.get(getFirstCheckedId());
        if (firstCheckedChild != null) {
            uncheckItem(firstCheckedChild, /* notify= */ false);
        }

        boolean changed = checkedIds.add(id);

        if (!item.isChecked()) {
            item.setChecked(true);
        }

        return changed;
    }

    public final boolean uncheckItem(CheckableView<T> item, boolean notify) {
        int itemId = item.getId();

        if (!checkedIds.contains(itemId)) {
            return false;
        }

        // With notify true and this the only checked id, the view is set checked again and false
        // is returned, keeping one selection.
        if (notify && checkedIds.size() == 1 && checkedIds.contains(itemId)) {
            item.setChecked(true);
            return false;
        }

        boolean changed = checkedIds.remove(itemId);

        if (item.isChecked()) {
            item.setChecked(false);
        }

        return changed;
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onCheckedIdsChanged(getCheckedIds());
        }
    }

    public interface OnCheckedIdsChangeListener {

        void onCheckedIdsChanged(Set<Integer> checkedIds);
    }
}

/*
 * Keeps listeners per int key as weak references in hash sets, so registering a listener does not
 * stop it from being garbage-collected.
 */
package unnamed;

import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class WeakListenerMap {

    public interface Listener {
    }

    public static final int UNSET = -1;

    public SparseIntArray counts = new SparseIntArray();
    public HashMap<Integer, HashSet<WeakReference<Listener>>> listenersByKey = new HashMap<>();

    public void addListener(int key, Listener listener) {
        HashSet<WeakReference<Listener>> set = listenersByKey.get(key);
        if (set == null) {
            set = new HashSet<>();
            listenersByKey.put(key, set);
        }
        // WeakReference compares by identity, so adding the same listener twice stores two
        // entries; removeListener clears both.
        set.add(new WeakReference<>(listener));
    }

    public void removeListener(int key, Listener listener) {
        HashSet<WeakReference<Listener>> set = listenersByKey.get(key);
        if (set == null) return;
        List<WeakReference<Listener>> remove = new ArrayList<>();
        for (WeakReference<Listener> weakRef : set) {
            Listener strongRef = weakRef.get();
            // Matches listeners by identity and also prunes references whose listener has already
            // been collected.
            if (strongRef == null || strongRef == listener) remove.add(weakRef);
        }
        set.removeAll(remove);
    }

}

/*
 * Keeps an in-memory deque of string items mirrored into SharedPreferences under one key, stored
 * as the items joined with a trailing separator. create loads the saved contents at once. A remove
 * that changes the queue schedules a save on the executor. Each read and write of the deque is
 * synchronized on the deque itself, and save also takes that lock, so every save writes a
 * consistent snapshot.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class PersistentTaskQueue {
    public final Executor executor;
    public final String key;
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final SharedPreferences preferences;

    /**
     * While true, changes to the queue are not scheduled for saving.
     */
    public boolean syncing = false;

    public final String separator;

    public PersistentTaskQueue(SharedPreferences sharedPrefs, String key, String separator, Executor executor) {
        this.preferences = sharedPrefs;
        this.key = key;
        this.separator = separator;
        this.executor = executor;
    }

    /**
     * Returns modified unchanged so callers can pass its result straight back. The save runs later
     * on the executor, not before this method returns.
     */
    public final boolean persistIfNeeded(boolean modified) {
        if (modified && !syncing) {
            scheduleSave();
        }
        return modified;
    }

    /**
     * Use this rather than the constructor, which leaves the queue empty until load runs.
     */
    public static PersistentTaskQueue create(SharedPreferences sp, String key, String separator,
                                          Executor executor) {
        PersistentTaskQueue pts = new PersistentTaskQueue(sp, key, separator, executor);
        pts.load();
        return pts;
    }

    public final void load() {
        synchronized (this.queue) {
            this.queue.clear();
            String data = this.preferences.getString(this.key, "");
            // Stored data that does not contain the separator is ignored entirely. Note that split
            // treats the separator as a regular expression, while contains and serialize treat it
            // literally.
            if (!TextUtils.isEmpty(data) && data.contains(this.separator)) {
                // The limit of -1 keeps trailing empty strings, which the isEmpty check then
                // drops. For example, "a,b," with separator "," yields ["a", "b", ""] and loads as
                // [a, b].
                String[] items = data.split(this.separator, -1);
                if (items.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String item : items) {
                    if (!TextUtils.isEmpty(item)) {
                        this.queue.add(item);
                    }
                }
            }
        }
    }

    public String peek() {
        String peek;
        synchronized (this.queue) {
            peek = this.queue.peek();
        }
        return peek;
    }

    public boolean remove(Object obj) {
        boolean persistIfNeeded;
        synchronized (this.queue) {
            persistIfNeeded = persistIfNeeded(this.queue.remove(obj));
        }
        return persistIfNeeded;
    }

    /**
     * Holds no lock of its own. save calls it while holding the deque lock.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = this.queue.iterator();
        while (it.hasNext()) {
            String item = it.next();
            sb.append(item);
            sb.append(this.separator);
        }
        return sb.toString();
    }

    /**
     * commit writes synchronously. This method runs on the executor thread, so the caller of
     * remove is not blocked.
     */
    public final void save() {
        synchronized (this.queue) {
            this.preferences.edit().putString(this.key, serialize()).commit();
        }
    }

    /**
     * Several quick removes can schedule several saves, and each one writes the contents as they
     * stand when it runs.
     */
    public final void scheduleSave() {
        this.executor.execute(() -> PersistentTaskQueue.this.save());
    }
}

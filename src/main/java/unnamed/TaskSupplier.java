/*
 * Supplies a Play services Task that completes with a String result.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TaskSupplier {
    Task<String> getTask();
}

/*
 * Supplies a Play services Task yielding a ParseResult, plus its result.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TaskResultProvider {
    Task<ParseResult> getTask();

    ParseResult getResult();
}

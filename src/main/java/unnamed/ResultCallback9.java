/*
 * Callback with one method reporting completion and one reporting progress as a percentage.
 */
package unnamed;

public interface ResultCallback9 {

    void onSuccess();
    void onProgress(int percentageComplete);
}

/*
 * Main-thread step posted after a download: re-renders the getter's original text into its
 * TextView so that newly cached images appear.
 */
package unnamed;

public class SetTextRunnable implements Runnable {

    public final ImageDownloadTask task;

    public SetTextRunnable(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.getter.loader.setHtmlWithImages(task.getter.view, task.getter.text);
    }
}

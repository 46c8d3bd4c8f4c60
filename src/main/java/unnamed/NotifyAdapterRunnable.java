/*
 * Main-thread step posted after a download: tells the loader's RecyclerView adapter that its data
 * changed.
 */
package unnamed;

public class NotifyAdapterRunnable implements Runnable {

    public final ImageDownloadTask task;

    public NotifyAdapterRunnable(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        RichTextImageLoader.getAdapter(task.getter.loader).notifyDataSetChanged();
    }
}

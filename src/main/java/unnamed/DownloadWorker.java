package unnamed;

import android.content.Context;

import com.rennonex.downloader.base.DownloaderBase;

/**
 * for heavy operations - actual download
 */
public abstract class DownloadWorker extends Thread implements DownloaderBase.DownloadControl {

    public DownloadItem task;
    public DownloaderBase downloader;
    public Context context;

    public Boolean started = false;

    public Boolean stopped = false;

    private final Object flagLock = new Object();

    public DownloadWorker(Context context, DownloaderBase downloader, DownloadItem task) {
        this.context = context;
        this.downloader = downloader;
        this.task = task;
    }

    /**
     * check, if the downloader should cancel the work.
     * @return true, if the download should be cancelled
     */
    @Override
    public boolean isCancelled() {
        synchronized (flagLock) {
            return started;
        }
    }

    /**
     * check, if the downloader should stop the work at a safe moment
     *
     * @return true, if the download should be paused and saved to be continued later
     */
    @Override
    public boolean isPaused() {
        synchronized (flagLock) {
            return stopped;
        }
    }

    /**
     * use this method to tell the download-thread to stop at the earliest possible opportunity.
     * This will pause the task only to be resumed later.
     */
    public void pause() {
        // Only sets a flag. The downloader has to poll isPaused to stop at a safe point, so the
        // stop is not immediate.
        synchronized (flagLock) {
            stopped = true;
        }
    }

    /**
     * use this method to tell the download-thread to stop and drop the task.
     */
    public void cancel() {
        synchronized (flagLock) {
            started = true;
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because this constructor passes no Runnable target.
        super.run();
        // The download runs to completion on this worker thread. onDownloadFinished is then called
        // on the same thread with whatever result createTask returns.
        DownloaderBase.DownloadResult task = this.downloader.createTask(this.context, this.task, this);
        this.onDownloadFinished(task);
    }

    /**
     * called when the actual work is done.
     * The Value given represents the result of the work
     *  @param executionResult the state indicating, if the result task was successful, cancelled or failed
     */
    public abstract void onDownloadFinished(DownloaderBase.DownloadResult executionResult);
}

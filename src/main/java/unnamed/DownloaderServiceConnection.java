package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennonex.downloader.base.DownloaderBase;
import com.rennonex.downloader.base.DownloaderService;

import java.util.ArrayList;

/**
 * Binds the DownloaderService and hands it the downloader, listener and store; downloads asked for
 * before the service is bound wait in the queue it is given.
 */
public class DownloaderServiceConnection implements ServiceConnection {
    public final Context context;
    public final ActivityProvider activityProvider;
    public final DownloaderBase downloader;
    public final DownloadStore store;
    public final DownloadEventListener listener;
    public final ArrayList<String> queue;
    public DownloaderService service;

    public DownloaderServiceConnection(Context context, ActivityProvider activityProvider, DownloaderBase downloader,
                            DownloadStore store, DownloadEventListener listener, ArrayList<String> queue) {
        this.context = context;
        this.activityProvider = activityProvider;
        this.downloader = downloader;
        this.store = store;
        this.listener = listener;
        this.queue = queue;
        context.bindService(new Intent(context, DownloaderService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((DownloaderService.LocalBinder) binder).getService();
        service.initialize(context, activityProvider, downloader, listener, store, queue);
        service.restoreQueue();
        for (String key : waiting) {
            service.enqueue(key);
        }
        waiting.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public final ArrayList<String> waiting = new ArrayList<>();

    /** The size of the item's download (the downloader asks the server); 0 while the service is not bound. */
    public int startItem(DownloadItem item) {
        return service != null ? service.startDownloadItem(item) : 0;
    }

    /** The size of the item's files on the device; 0 while the service is not bound. */
    public int queueItem(DownloadItem item) {
        return service != null ? service.resumeDownloadItem(item) : 0;
    }

    public void removeItem(String key) {
        if (service != null) {
            service.enqueue(key);
        } else {
            waiting.add(key);
        }
    }

    public void cancelItem(String key) {
        waiting.remove(key);
        if (service != null) {
            service.cancelDownload(key, true);
        }
    }

    public boolean isPaused(String key) {
        return service != null ? service.isQueued(key) && !service.isCurrent(key) : waiting.contains(key);
    }

    public boolean isDownloading(String key) {
        return service != null && service.isCurrent(key);
    }

    public boolean isDownloaded(DownloadItem item) {
        return service != null ? service.isDownloaded(item) : DownloaderBase.isFileAvailable(item);
    }

    public void pause() {
        if (service != null) {
            service.saveQueue();
            if (service.currentTask != null) {
                service.currentTask.pause();
            }
        }
    }

    public void resume() {
        if (service != null) {
            service.processPending();
        }
    }

    public void stopAll() {
        waiting.clear();
        if (service != null) {
            service.stopAll();
        }
    }

    /**
     * Stops the service's downloads by ending the binding, then binds anew: DownloaderClient keeps this
     * manager for the next batch of items (its init returns early once one exists).
     */
    public void unpause() {
        if (service != null) {
            context.unbindService(this);
            service = null;
            context.bindService(new Intent(context, DownloaderService.class), this, Context.BIND_AUTO_CREATE);
        }
    }
}

/*
 * Bound service that keeps an ordered list of pending URLs and runs one DownloadTask at a time for
 * the head of that list. It is the downloader's event listener: each event updates the queue, the
 * progress fields and a system notification, and is passed on to the listener given to initialize.
 * initialize must be called before the queue methods, because they use the context, the store and
 * the downloader it sets. The queue survives restarts through saveQueue and restoreQueue, and
 * processPending replays finished and progress events that were recorded for a listener.
 */
package com.rennonex.downloader.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.ActivityProvider;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;
import unnamed.DownloadItem;
import unnamed.DownloadEventListener;
import unnamed.DownloadStore;
import unnamed.DownloadWorker;
import unnamed.NotificationState;
import unnamed.Prefs;

/**
 * Service that downloads queued files one after another using a {@link DownloaderBase}.
 */

public class DownloaderService extends Service implements DownloadEventListener {
	private static final String CONFIG_DOWNLOAD_LIST = "downloadlist";
	public DownloadWorker currentTask;
	public Context context;
	public static String TAG = "DOWNLOADERSERVICE";
	public DownloadEventListener listener;
	public ActivityProvider activityProvider;
	public DownloadStore downloadStore;
	/**
	 * Stored by initialize but not read by the queue methods; they use pendingDownloads instead.
	 */
	public List<String> downloadQueue;
	public String currentUrl;
	public final LocalBinder binder = new LocalBinder();
	public DownloaderBase downloader;

	
	public class DownloadTask extends DownloadWorker {

		public DownloadTask(DownloadItem item) {
			super(DownloaderService.this.context, DownloaderService.this.downloader, item);
		}

		@Override
		public void onDownloadFinished(DownloaderBase.DownloadResult result) {
		}
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ErrorKind result = ErrorKind.NONE;
			// every message other than 3001 is reported as an error
			if (msg.what != 3001) {
				result = ErrorKind.UNKNOWN;
			}
			String url = currentUrl;
			if (url != null) {
				// Whatever the message, the current download is cancelled, removed from the queue
				// and followed by the next one.
				onCancelled(url);
			}
			if (listener != null && result != ErrorKind.NONE) {
				listener.onError(url, result);
			}
		}
	};


	public class LocalBinder extends Binder {
		public DownloaderService getService() {
			return DownloaderService.this;
		}
	}
	

	
	
	public String activeUrl;
	public int progress;
	public final List<String> pendingDownloads = new ArrayList<String>();

	public boolean autoResume = true;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding stops everything and drops the listener; returning false means onRebind will
		// not be called for later binds.
		stopAll();
		listener = null;
		return false;
	}

	public void initialize(Context context,
			ActivityProvider activityProvider, DownloaderBase downloader,
			DownloadEventListener listener, DownloadStore downloadStore, List<String> downloadQueue) {
		this.context = context;
		this.activityProvider = activityProvider;
		this.listener = listener;
		this.downloadStore = downloadStore;
		this.downloadQueue = downloadQueue;
		this.downloader  = downloader;
		this.downloader.setHandler(handler);
		// start blocks until its worker thread has reported once to this service.
		downloader.start(this);
	}

	
	public void saveQueue() {
		// save current pending downloads in the prefs
		synchronized (finishedUrls) {
			// Clears the finished URLs recorded so far and keeps recording on, so processPending
			// reports only finishes that happen after the save.
			finishedUrls.clear();
		}
		recordFinished = true;
		String str = "";
		synchronized (pendingDownloads) {
			for (String url: pendingDownloads) {
				// Every URL is prefixed with a separator, so a queue of a and b is stored as
				// ";a;b"; restoreQueue skips the empty first piece this produces.
				str += ";" + url;
			}
		}
		Prefs.putStringPreference(CONFIG_DOWNLOAD_LIST, str);
	}

	public boolean isCurrent(String url) {
		return url.equals(currentUrl);
	}

	public boolean isQueued(String url) {
		synchronized (pendingDownloads) {
			return pendingDownloads.contains(url);
		}
	}

	public boolean isDownloaded(DownloadItem item) {
		return DownloaderBase.isFileAvailable(item);
	}

	public boolean started = false;
	public void restoreQueue() {
		// The started flag makes the restore run once per service instance, so repeated calls
		// cannot add the saved URLs twice.
		if (started) {
			return;
		}
		started = true;
		String str = Prefs.getStringPreference(CONFIG_DOWNLOAD_LIST, "");
		if (str.equals("")) {
			return;
		}
		synchronized (pendingDownloads) {
			String[] split = str.split(";");
			for (int i = 0; i < split.length; i++) {
				// Splitting ";a;b" gives "", "a" and "b"; only the non-empty pieces are queued.
				if (!split[i].equals("")) {
					pendingDownloads.add(split[i]);
				}
			}
		}
		startNextDownload(null);
	}

	public void processPending() {
		if (recordFinished) {
			synchronized (finishedUrls) {
				for (String url: finishedUrls) {
					if (listener != null) {
						listener.onFinished(url);
					}
				}
				finishedUrls.clear();
			}
			recordFinished = false;
		}
		if (activeUrl != null) {
			if (listener != null) {
				listener.onProgress(activeUrl, progress);
				// A 100 percent report is delivered once and then the progress fields are cleared,
				// so it is not repeated on the next call.
				if (progress == 100) {
					activeUrl = null;
					progress = 0;
				}
			}
		}
		// When advancePending is set, the head of the queue is started without removing anything
		// first.
		if (advancePending) {
			startNextDownload(null);
			advancePending = false;
		}
	}

	public Hashtable<String, Notification> notifications = new Hashtable<String, Notification>();
	public final void showNotification(String url, NotificationState notificationState) {
		if (url != null && downloadStore.getState() != null) {
			DownloadItem item = downloadStore.lookup(url);
			Notification note = downloadStore.getState().buildNotification(activityProvider.getActivity(), item, notificationState);
			if (note != null) {
				// The notification id is the URL's hashCode, so show, hide and update calls for
				// the same URL act on one notification.
				Log.v(TAG, "Show notification for: " + url + "(" + url.hashCode() + "):" + notificationState);
				// Only downloading notifications are kept, so updateNotificationProgress changes
				// nothing for URLs shown as pending, finished or failed.
				if (notificationState == NotificationState.DOWNLOADING) {
					notifications.put(url, note);
				}
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager nm = (NotificationManager) (context.getSystemService(ns));
				nm.notify(url.hashCode(), note);
			}
		}
	}
	
	public final void hideNotification(String url) {
		if (url != null) {
			Log.v(TAG, "Hide notification for: " + url + "(" + url.hashCode() + ")");
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager nm = (NotificationManager) (context.getSystemService(ns));
			nm.cancel(url.hashCode());
		}
	}
	
	public final void updateNotificationProgress(String url, NotificationState notificationState, Object value) {
		if (url != null && downloadStore.getState() != null) {
			if (notifications.containsKey(url)) {
				Notification note = notifications.get(url);
				downloadStore.getState().configureNotification(note, notificationState, value);
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager nm = (NotificationManager) (context.getSystemService(ns));
				nm.notify(url.hashCode(), note);
			}
		}
	}

	public final void removeNotification(String url) {
		if (url != null && notifications.containsKey(url)) {
			notifications.remove(url);
		}
	}

	public void stopAll() {
		synchronized (pendingDownloads) {
			pendingDownloads.clear();
		}
		if (currentTask != null) {
			currentTask.cancel();
			currentTask = null;
		}
		currentUrl = null;
		// Clearing the store is part of a full stop, together with the queue and the running task.
		downloadStore.clear();
		progress = 0;
		activeUrl = null;
	}

	public void onCancelled(String url) {
		// If we were currently downloading the file that was cancelled - abort
		cancelDownload(url, true);
		
		
	}

	public boolean advancePending;
	public boolean recordFinished = true;
	public final List<String> finishedUrls = new ArrayList<String>();
	@Override
	public void onFinished(String url) {
		// The finished URL is removed from the queue and the next download starts before the
		// finish is reported.
		startNextDownload(url);
		if (listener != null) {
			listener.onFinished(url);
		}
		showNotification(url, NotificationState.FINISHED);
		removeNotification(url);
		// Remember finished downloads so processPending() can report them
		if (recordFinished) {
			synchronized(finishedUrls) {
				finishedUrls.add(url);
			}
		}
		progress = 0;
		activeUrl = null;
	}
	@Override
	public void onProgress(String url, int progress) {
		if (listener != null) {
			listener.onProgress(url, progress);
		}
		this.updateNotificationProgress(url, NotificationState.DOWNLOADING, progress);
		// A report of 100 or more clears the tracked progress instead of keeping it.
		this.progress = progress >= 100 ? 0 : progress;
		activeUrl = progress >= 100 ? null : url;
	}
	@Override
	public void onPaused(String url, boolean userAction) {
		// A user pause leaves the queue and current task as they are; any other pause drops the
		// URL and starts the next item.
		if (!userAction) {
			// When paused by the system - try next item
			startNextDownload(url);
		}
		if (listener != null) {
			listener.onPaused(url, userAction);
		}
		hideNotification(url);
		progress = 0;
		activeUrl = null;
	}

	@Override
	public void onError(String url, ErrorKind result) {
		synchronized (pendingDownloads) {
			// An error empties the whole queue, so no further queued downloads start.
			pendingDownloads.clear();
			currentUrl = null;
		}
		if (listener != null) {
			listener.onError(url, result);
		}
		showNotification(url, NotificationState.ERROR);
		currentTask = null;
		activeUrl = null;
	}

	@Override
	public void setStored(String url, boolean stored) {
		// Records in the store whether the URL's file is kept.
		downloadStore.setFlag(url, stored);
	}
	
	public int startDownloadItem(DownloadItem item) {
		if (downloader != null) {
			return downloader.startDownload(context, item);
		}
		return DownloaderBase.RESULT_UNKNOWN_ERROR;
	}
	public int resumeDownloadItem(DownloadItem item) {
		if (downloader != null) {
			return downloader.resumeDownload(context, item);
		}
		return DownloaderBase.RESULT_UNKNOWN_ERROR;
	}
	

	public void enqueue(String url) {
		synchronized (pendingDownloads) {
			// A URL already queued is not added again, so it keeps its position.
			if (!pendingDownloads.contains(url)) {
				pendingDownloads.add(url);
			}
		}
		// With nothing running, the head of the queue is started, which may be an earlier URL than
		// the one just added; otherwise the new URL is only marked pending.
		if (currentTask == null) {
			DownloadItem item = null;
			synchronized (pendingDownloads) {
				if (pendingDownloads.size() > 0) {
					String nextUrl = pendingDownloads.get(0);
					item = downloadStore.lookup(nextUrl);
				}
			}
			if (item != null) {
				currentTask = new DownloadTask(item);
				currentUrl = item.getKey();
				currentTask.start();
				showNotification(item.getKey(), NotificationState.DOWNLOADING);
			}
		} else {
			showNotification(url, NotificationState.PENDING);
		}
	}

	public final void cancelDownload(String url, boolean removeFromQueue) {
		// With removeFromQueue false, the URL stays queued and cancelling the current task does
		// not start another one.
		if (removeFromQueue) {
			synchronized (pendingDownloads) {
				pendingDownloads.remove(url);
			}
		}
		if (url != null) {
			if (isCurrent(url)) {
				if (currentTask != null) {
					currentTask.cancel();
					currentTask = null;		
				}
				currentUrl = null;
				if (removeFromQueue) {
					startNextDownload(null);
				}
			}
			hideNotification(url);
		}
	}

	public final void startNextDownload(String previousUrl) {
		String url = null;
		synchronized (pendingDownloads) {
			if (previousUrl != null) {
				// Removing the previous URL here is what moves the queue forward; a null
				// previousUrl restarts the current head.
				pendingDownloads.remove(previousUrl);
			}
			url = pendingDownloads.size() > 0 ? pendingDownloads.get(0) : null;
		}
		currentTask = null;
		DownloadItem item = downloadStore.lookup(url);
		if (item != null) {
			currentTask = new DownloadTask(item);
			currentUrl = item.getKey();
			currentTask.start();
			showNotification(item.getKey(), NotificationState.DOWNLOADING);
		} else {
			// When the store has no item for the head, or the queue is empty, nothing runs and the
			// service is idle until the next enqueue.
			currentUrl = null;
		}
	}
}

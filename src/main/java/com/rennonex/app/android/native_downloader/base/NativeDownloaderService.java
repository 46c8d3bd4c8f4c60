package com.rennonex.app.android.native_downloader.base;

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

import unnamed.ActivityProvider;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;
import unnamed.DownloadFallback;
import unnamed.DownloadItem;
import unnamed.NativeDownloadErrorListener;
import unnamed.NotificationState;
import unnamed.DownloadStore;

public class NativeDownloaderService extends Service implements NativeDownloadErrorListener {

	public static String LOG_TAG = "DOWNLOADERSERVICE";

	/**
	 * The key of the download list.
	 */
	private static final String CONFIG_DOWNLOAD_LIST = "downloadlist";

	/**
	 * Reference to be able to get the current activity on every call.
	 */
	public ActivityProvider activityProvider;

	/**
	 * Key of the active download.
	 */
	public String activeKey;
	/**
	 * Key of the download that is currently handled.
	 */
	public String currentKey;

	/**
	 * Any error drops the whole pending queue, not only the failed download.
	 */
	@Override
	public void onError(String id, ErrorKind error) {
		synchronized (downloadList) {
			downloadList.clear();
			currentKey = null;
		}

		NativeDownloadErrorListener currentListener = listener;
		if (currentListener != null) {
			currentListener.onError(id, error);
		}

		// The error notification is shown after the listener has run, and activeKey is cleared
		// only after that.
		showNotification(id, NotificationState.ERROR);

		activeKey = null;
	}

	public void reset() {
		synchronized (downloadList) {
			downloadList.clear();
		}
		// The queue is already cleared when this throws, so with a fallback set the rest of the
		// reset never runs.
		if (starterPack != null) {
			// clearing the downloads of a fallback is not supported
			throw null;
		}
		currentKey = null;
		downloadManager.clear();
		downloadAttempt = 0;
		activeKey = null;
	}


	/**
	 * Removes the download from the download list.
	 */
	public void removeDownload(String downloadKey) {
		removeFromQueue(downloadKey, true);
	}

	/**
	 * The download manager helps us with native downloads
	 */
	public DownloadStore downloadManager;

	/**
	 * The keys of the pending downloads.
	 */
	public ArrayList<String> downloadList;

	/**
	 * Visibility flag; cleared when the network fails.
	 */
	public boolean visible = true;

	public boolean paused = false;

	/**
	 * Counts the number of download attempts.
	 */
	public int downloadAttempt;

	/**
	 * Optional fallback for downloads.
	 */
	public DownloadFallback starterPack;

	/**
	 * Context used to access the notification service.
	 */
	public Context context;

	/**
	 * Notifications of running downloads, by download key.
	 */
	public Hashtable<String, Notification> notifications = new Hashtable<>();

	public boolean autoHide = true;

	public boolean started = false;

	/**
	 * Listener that gets notified about download errors.
	 */
	public NativeDownloadErrorListener listener;

	/**
	 * The binder that is returned when a new component connects to the service.
	 */
	public class LocalBinder extends Binder {
	}

	/**
	 * We have to pass the messages around: the binder is the gateway interface
	 */
	public final LocalBinder binder = new LocalBinder();

	/**
	 * Handles the result messages of downloads.
	 */
	public Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ErrorKind error = ErrorKind.NONE;

			// Code 3001 counts as success and gives no error, yet it still removes the current
			// download below. Code 2004 also clears the visible flag.
			switch (msg.what) {
			// File download
			case 3001:
				break;
			case 4000:
				error = ErrorKind.NETWORK_ERROR;
				break;
			case 2004:
				visible = false;
				error = ErrorKind.NETWORK_ERROR;
				break;
			default:
				error = ErrorKind.UNKNOWN;
				break;
			}

			String id = currentKey;
			if (id != null) {
				// The current download is removed from the queue and its notification is cancelled
				// for every message, both on success and on failure.
				removeDownload(id);
			}

			// id can be null here, and the listener is still called with it when there is an
			// error.
			if (listener != null && error != ErrorKind.NONE) {
				listener.onError(id, error);
			}
		}
	};

	public boolean isCurrent(String key) {
		// This throws if key is null; removeFromQueue only calls it after its own null check.
		return key.equals(currentKey);
	}

	/**
	 * Remove from Queue
	 */
	public final void removeFromQueue(String game, boolean removeFromList) {
		if (removeFromList) {
			// Removing a null key from the list is allowed; only the notification step below needs
			// a non-null key.
			synchronized (downloadList) {
				downloadList.remove(game);
			}
		}
		if (game != null) {
			if (isCurrent(game) && starterPack != null) {
				// clearing a download of a fallback is not supported
				throw null;
			}
			hideNotification(game);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Shows the notification on the status bar for a download, if one is created for the status.
	 *
	 * @param key the key of the download that this notification is related to.
	 */
	public final void showNotification(String key, NotificationState status) {
		// The notification manager's id is the key's hashCode, so two keys with the same hash
		// share one notification slot.
		if (key != null && downloadManager.getState() != null) {
			DownloadItem job = downloadManager.lookup(key);
			Notification notification = downloadManager.getState().buildNotification(activityProvider.getActivity(), job, status);
			if (notification != null) {
				Log.v(LOG_TAG, "Show notification for: " + key + "(" + key.hashCode() + "):" + status);
				// Only DOWNLOADING notifications are remembered in the map; notifications for
				// other statuses are posted but not stored.
				if (status == NotificationState.DOWNLOADING) {
					notifications.put(key, notification);
				}

				// use the package hashcode as a new id for the notification
				NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(key.hashCode(), notification);
			}
		}
	}

	/**
	 * Hides the notification on the status bar for a download.
	 *
	 * @param key the key of the download.
	 */
	public final void hideNotification(String key) {
		if (key != null) {
			Log.v(LOG_TAG, "Hide notification for: " + key + "(" + key.hashCode() + ")");
			// use the package hashcode as a new id for the notification
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(key.hashCode());
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding resets all download state and drops the listener; returning false means
		// onRebind will not be called.
		reset();
		listener = null;
		return false;
	}
}

/*
 * Abstract base for a downloader that a service drives. Subclasses provide startDownload,
 * resumeDownload and createTask. The base holds the prefs, an optional Handler and a listener, and
 * its notify methods pass events to that listener. Each notify method does nothing while the
 * listener is null.
 */
package com.rennonex.downloader.base;

import android.content.Context;
import android.os.Handler;

import java.io.File;

import unnamed.Prefs;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;
import unnamed.DownloadItem;
import unnamed.DownloadEventListener;
import unnamed.DownloaderClient;

/**
 * Downloader base class. Download events are forwarded to the registered listener.
 */

public abstract class DownloaderBase {
	public Prefs config;
	public Handler handler;

	public DownloaderBase(Prefs config) {
		this.config = config;
	}

	/**
	 * Checked exception with no message or fields of its own.
	 */
	static public class DownloadError extends Exception {
		private static final long serialVersionUID = 3738450476385989392L;
	}
	/**
	 * Negative codes that start and resume methods can return; the service returns
	 * RESULT_UNKNOWN_ERROR itself when it has no downloader.
	 */
	public static final int RESULT_NETWORK_ERROR = -3;
	public static final int RESULT_STORAGE_ERROR = -4;
	public static final int RESULT_UNKNOWN_ERROR = -2;

	public static class DownloadResult {
		public enum DownloadStatus {
			FINISHED, CANCELLED, PAUSED, ERROR;
            
			public static DownloadStatus[] getAllStatuses() {
				// Builds a new array on each call, in declaration order.
				return new DownloadStatus[]{FINISHED, CANCELLED, PAUSED, ERROR};
			}
		}
		public DownloadResult(DownloadStatus status, ErrorKind error) {
			this.status = status;
			this.error = error;
		}
		public DownloadStatus status;
		public ErrorKind error;
	}

	/**
	 * Passed to createTask so a running task can poll whether it should stop or pause.
	 */
	public static interface DownloadControl {
		boolean isCancelled();
		boolean isPaused();
	}
	/**
	 * Returns whether the local file of the given item exists.
	 */
	public static boolean isFileAvailable(DownloadItem downloadItem) {
		String fileName = downloadItem.getKey();
		// An item without a key has no local path, so it counts as not downloaded.
		if (fileName == null) {
			return false;
		}
		String filePath = DownloaderClient.buildPath(fileName);
		File file;
		try {
			file = new File(filePath);
		} catch (NullPointerException e) {
			return false;
		}
		return file.exists();
	}

	/**
	 * Stores the listener first, so the notification made on the worker thread reaches it, then
	 * blocks until that thread ends. An interrupt while waiting is printed and otherwise ignored.
	 */
	public void start(DownloadEventListener listener) {
		this.listener = listener;
		Thread t = new Thread(new Runnable() {
			public void run() {
				notifyCancelled(null);
			}
		});
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public DownloadEventListener listener;
	/**
	 * Starts downloading the given item.
	 */
	public abstract int startDownload(Context context, DownloadItem item);
	/**
	 * Resumes downloading the given item.
	 */
	public abstract int resumeDownload(Context context, DownloadItem item);
	
	public void notifyFinished(String url, boolean stored) {
		if (listener != null) {
			listener.onPaused(url, stored);
		}
	}
	public void notifyError(String url, ErrorKind result) {
		if (listener != null) {
			listener.onError(url, result);
		}
	}
	public void notifyCancelled(String url) {
		if (listener != null) {
			listener.onFinished(url);
		}
	}
	public void notifyPaused(String url, boolean stored) {
		if (listener != null) {
			listener.setStored(url, stored);
		}
	}

	public void notifyProgress(String url, int progress) {
		if (listener != null) {
			listener.onProgress(url, progress);
		}
	}

	/**
	 * Creates the download task for the given item.
	 * @param context
	 * @param item DownloadItem to download
	 * @param control handle to query if paused or cancelled by user
	 * @return appropriate DownloadResult value.
	 */
	public abstract DownloadResult createTask(Context context, DownloadItem item, DownloadControl control);

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}

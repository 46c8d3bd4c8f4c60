/*
 * Downloads a zip of game icons into app storage, unpacks it into a named folder and reports the
 * outcome through an ActionDispatcher. requestGameIcons hands off to downloadGameIconsAsync with
 * request id 0. That method parses the URL on the caller's thread and then runs
 * downloadAndUnzipFile on a new thread. downloadAndUnzipFile wraps the caller's
 * DownloadProgressListener in a DownloadCallbacks.ProgressListener, calls downloadZip, retries the
 * unzip, then deletes the zip. The class has no fields, so all state passes through parameters.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class GameIconDownloader implements GameIconCallback {

	/**
	 * Returns false without touching the network when requestedFileLength is zero or negative, and
	 * also returns false when downloadZip reports failure. In every other case it downloads,
	 * attempts the unzip, removes the zip and returns true. listener may be null throughout.
	 */
	public final boolean downloadAndUnzipFile(URL urlToZipFile, final long requestedFileLength, final String targetZipFileName,
			final String targetFolderName, final DownloadProgressListener listener) {
		Logger2.debug("[GI] downloadAndUnZipFile . -. - . - . - . - . - . - . - . ");
		Logger2.debug("[GI] downloadAndUnZipFile requestedFileLength : " + String.valueOf(requestedFileLength));

		// Adapter handed to DownloadCallbacks. It never reports cancelled or paused and its
		// control methods do nothing, so only byte counts reach the caller's listener, tagged with
		// the zip name and the expected length.
		DownloadCallbacks.ProgressListener progressListener = new DownloadCallbacks.ProgressListener() {

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public boolean isPaused() {
				return false;
			}

			@Override
			public void pause() {
			}

			@Override
			public void cancel() {
			}

			@Override
			public void finish() {
			}

			@Override
			public void onProgress(int bytesRead) {
				if (listener != null) {
					Logger2.debug("[GI] downloadAndUnZipFile update bytesRead " + String.valueOf(bytesRead));
					listener.onProgress(targetZipFileName, bytesRead, requestedFileLength);
				}
			}

		};

        // The zip is saved in the storage directory under targetZipFileName, which is where
        // StorageUtils.openInputStream later reads it from.
        File targetFolderFile = StorageUtils.getStorageDirectory();

		Logger2.debug("[GI] downloadAndUnZipFile downloadZip starting . . . .");
		boolean isValidFile = requestedFileLength > 0;

		if (isValidFile) {
			boolean downloadSuccess = downloadZip(urlToZipFile.toString(), targetZipFileName, targetFolderFile,
					progressListener, listener);

			if (downloadSuccess) {
				// The unzip destination is the folder targetFolderName inside the same storage
				// directory.
				String targetZipFileUrl = new File(StorageUtils.getStorageDirectory(), targetFolderName).getPath();
				// A failure at attempts 0 or 1 sleeps 500 ms and loops again, so the unzip is
				// tried at most three times before the loop stops.
				int attempts = 0;
				while (true) {
					try {
						if (listener != null) {
							// onMessage fires before every attempt, so a listener may receive it
							// up to three times.
							listener.onMessage(targetZipFileName);
						}

						ZipUtils.unzip(StorageUtils.openInputStream(targetZipFileName), targetZipFileUrl);
						Logger2.debug("[GI] unzipping targetZipFileName: " + targetZipFileName + " to targetFolder: " + targetZipFileUrl);

						break;
					} catch (Exception e) {
						e.printStackTrace();
						if (attempts < 2) {
							attempts++;
							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						} else {
							break;
						}
					}
				}

				// Runs once the unzip loop has ended, whatever its outcome.
				File file = StorageUtils.getFile(targetZipFileName);
				if (file != null && file.exists()) {
					Logger2.debug("[GI] delete zip: " + targetZipFileName);
					file.delete();
				}
				
				return true;
			}
		}

		Logger2.error("[GI] error downloading zip");
		return false;

	}

	/**
	 * Any URL that fails to parse yields null, which takes the failure branch on the worker
	 * thread. Dispatcher callbacks arrive on that new thread, not the caller's. With
	 * continueOnError, a failure is still reported as completion under requestId. Without it, the
	 * error is reported against the startup sequence's icon-download step, and requestId is not
	 * passed.
	 */
	public void downloadGameIconsAsync(final int requestId, final ActionDispatcher dispatcher,
			final DownloadProgressListener listener, String urlToZipFile, final long requestedFileLength,
			final String targetZipFileName, final String targetFolderName, final boolean continueOnError) {
		Logger2.debug("[GI] downloading and unzipping game icons");
		final URL url = parseUrl(urlToZipFile);

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (url != null && downloadAndUnzipFile(url, requestedFileLength, targetZipFileName, targetFolderName, listener)) {
					Logger2.debug("[GI] downloadIconFile -> downloadAndUnZipFile TRUE ");
					dispatcher.onActionComplete(requestId, null);
				} else {
					if (continueOnError) {
						dispatcher.onActionComplete(requestId, null);
					} else {
						dispatcher.onActionError(StartupSequence.ACTION_STARTUP_SEQUENCE, StartupStep.DOWNLOAD_GAME_ICONS,
								null);
					}

				}
			}
		}).start();

	}

	/**
	 * Returns true only when DownloadCallbacks.downloadFile returns without an IOException. A
	 * malformed URL string throws MalformedURLException, which is an IOException, so it is handled
	 * here too. On failure listener.onDetails receives error code 10, the URL, the file name and
	 * the exception message.
	 */
	public final boolean downloadZip(final String urlToZipFile, final String targetZipFileName, final File targetFolderFile,
			final DownloadCallbacks.ProgressListener progressListener, final DownloadProgressListener listener) {
		boolean result;
		try {
			Logger2.error("[GI] downloadZip : " + targetZipFileName);
			DownloadCallbacks.downloadFile(new URL(urlToZipFile), targetFolderFile, targetZipFileName,
					progressListener, null);
			result = true;
		} catch (IOException e) {
			if (listener != null) {
				int error = 10;
				String url = urlToZipFile;
				String fileName = targetZipFileName;
				String errMsg = e.getMessage();
				listener.onDetails(targetZipFileName, error, url, fileName, errMsg);
			}
			Logger2.error("[GI] AndroidGameIconDownloader IOException message: " + e.getMessage());
			result = false;
		}
		return result;
	}

	@Override
	public void requestGameIcons(ActionDispatcher dispatcher, final DownloadProgressListener listener,
			String urlToZipFile, final long requestedFileLength, final String targetZipFileName,
			final String targetFolderName, final boolean continueOnError) {

		// Always passes request id 0.
		downloadGameIconsAsync(0, dispatcher, listener, urlToZipFile, requestedFileLength, targetZipFileName,
				targetFolderName, continueOnError);
	}
	
	/**
	 * Prints the stack trace and returns null when urlStr is malformed, so callers must check for
	 * null.
	 */
	public final URL parseUrl(String urlStr) {
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
}

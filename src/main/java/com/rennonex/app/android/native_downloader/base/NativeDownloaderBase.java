package com.rennonex.app.android.native_downloader.base;

import android.content.Context;

public abstract class NativeDownloaderBase {
	
	private static final String DB_NAME = "gtgames.db";

	private static final int DB_VERSION = 1; 
	
	public final static int RESULT_PACKAGE_NOT_DEFINED 	= -1;	
	public final static int RESULT_UNKNOWN_ERROR 		= -2;
	public final static int RESULT_NETWORK_ERROR 		= -3;
	public final static int RESULT_STORAGE_ERROR 		= -4;

	public static class DownloadStatus {					
					
		/**
		 * Possible error kinds.
		 */
		public enum ErrorKind {
			/**
			 * No error.
			 */
			NONE,
			
			/**
			 * Error unknown.
			 */
			UNKNOWN,
			
			/**
			 * Failed because of Network problems.
			 */
			NETWORK_ERROR,
			
			/**
			 * Failed because file hash failed.
			 */
			HASH_CHECK_FAILED,
						
			/**
			 * Failed to store the package because of filesystem problems.
			 */
			STORAGE_CHECK_FAILED,

			/**
			 * Failed to determine the package to download for this native game.
			 */
			PACKAGE_NOT_DEFINED
		}
	}
	
	public static interface DownloadCallback {
		void onError(int errCode);

		void onSuccess();
	}

	/**
	 * Thrown to indicate that the download failed.
	 */
	public static class DownloadError extends Exception {

		private static final long serialVersionUID = 3738450476385989392L;
		
	}

	/**
	 * Thrown to indicate a network error.
	 */
	public static class DownloaderNetworkError extends Exception {

		private static final long serialVersionUID = 8551397216330587776L;
		
	}

	/**
	 * Starts the download of the package for a given gameId.
	 * @param context Current application context.
	 * @param gameId The game to be loaded.
	 * @param callback Callback for this download.
	 * @return Status of this download.
	 */
	abstract public DownloadStatus download(Context context, String gameId, DownloadCallback callback);

	
}

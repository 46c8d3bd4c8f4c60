/*
 * Stream helpers: closing without exceptions, copying with a progress listener that may cancel,
 * and draining a stream to its end.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

	public static final int DEFAULT_IMAGE_TOTAL_SIZE = 512000;
	public static final int CONTINUE_LOADING_PERCENTAGE = 75;

	public static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}

	public interface CopyListener {
		boolean onBytesCopied(int current, int total);
	}
	
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
		int current = 0;
		// available() is only an estimate and may be 0; then the total falls back to
		// DEFAULT_IMAGE_TOTAL_SIZE, so reported progress is approximate.
		int total = is.available();
		if (total <= 0) {
			total = DEFAULT_IMAGE_TOTAL_SIZE;
		}
		
		final byte[] bytes = new byte[bufferSize];
		int count;
		// The listener is asked once before any read, at 0 percent, so it can cancel a copy that
		// has not started.
		if (shouldStopLoading(listener, current, total)) return false;
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
			current += count;
			if (shouldStopLoading(listener, current, total)) return false;
		}
		// Only a completed copy flushes; a cancelled copy returns false without flushing.
		os.flush();
		return true;
	}

	public static boolean shouldStopLoading(CopyListener listener, int current, int total) {
		if (listener != null) {
			boolean shouldContinue = listener.onBytesCopied(current, total);
			if (!shouldContinue) {
				// Once 75 percent is reached, a refusal is ignored: 400000 of 512000 bytes is 78
				// percent, so copying goes on. If available() underestimated, current can pass
				// total and the percentage exceed 100.
				if (100 * current / total < CONTINUE_LOADING_PERCENTAGE) {
					return true; // if loaded more 75% - continue loading anyway
				}
			}
		}
		return false;
	}

	/**
	 * Reads and closes input stream
	 *
	 * @param is Input stream to read
	 */
	public static void readAndCloseStream(InputStream is) {
		// The bytes read are discarded; an IOException just ends the draining, and the stream is
		// closed in every case.
		final byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
		try {
			while (is.read(bytes, 0, DEFAULT_BUFFER_SIZE) != -1) ;
		} catch (IOException e) {
			// Do nothing
		} finally {
			closeQuietly(is);
		}
	}
}

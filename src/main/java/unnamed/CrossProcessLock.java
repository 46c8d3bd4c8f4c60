/*
 * Serializes work across processes with an exclusive lock on a file in the app's files directory.
 * acquire opens the file, blocks in FileChannel.lock until the lock is granted, and returns a
 * holder for the channel and lock, or null on failure. Callers call release on the holder to free
 * both.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class CrossProcessLock {

	private static final String TAG = "CrossProcessLock";

	public final FileChannel channel;
	public final FileLock lock;

	public CrossProcessLock(FileChannel channel, FileLock lock) {
		this.channel = channel;
		this.lock = lock;
	}

	public static CrossProcessLock acquire(Context context, String fileName) {
		FileChannel fileChannel = null;
		FileLock fileLock = null;
		try {
			File file = new File(context.getFilesDir(), fileName);
			fileChannel = new RandomAccessFile(file, "rw").getChannel();
			fileLock = fileChannel.lock();
			CrossProcessLock crossProcessLock = new CrossProcessLock(fileChannel, fileLock);
			return crossProcessLock;
		} catch (IOException | Error | OverlappingFileLockException e) {
			Log.e(TAG, "encountered error while creating and acquiring the lock, ignoring", e);
			if (fileLock != null) {
				try {
					fileLock.release();
				} catch (IOException ex) {
				}
			}
			if (fileChannel != null) {
				try {
					fileChannel.close();
				} catch (IOException ex) {
				}
			}
			return null;
		}
	}

	/**
	 * An IOException from either step is logged and not rethrown.
	 */
	public void release() {
		try {
			lock.release();
			channel.close();
		} catch (IOException e) {
			Log.e(TAG, "encountered error while releasing, ignoring", e);
		}
	}
}

/*
 * Manages one app storage directory chosen at construction: the external app files directory when
 * external storage is mounted, otherwise an app-private directory, with a .nomedia file placed in
 * it. The constructor stores itself in the static INSTANCE and runs init, and the static file
 * helpers resolve names against INSTANCE.storageDirectory, so an instance must be built before
 * they are called. The search helpers return paths relative to that directory.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtils {
    /**
     * Set by each constructor call, so the most recently built instance wins; most static helpers
     * throw NullPointerException until one exists.
     */
    public static StorageUtils INSTANCE;

    public StorageUtils(Context context) {
        INSTANCE = this;
        init(context);
    }

    /**
     * The name is resolved under the storage directory; File.delete() returns false for a missing
     * file or a non-empty directory.
     */
    public static boolean deleteFile(String filename) {
        File f = new File(INSTANCE.storageDirectory, filename);
        return f.delete();
    }

    public static boolean deleteRecursive(String filename) {
        boolean ok = true;
        // dir tracks the relative name and fileOrDirectory its location under storage; recursion
        // passes the relative form, so "cache" with child "img" recurses on "cache/img", which is
        // again resolved under the storage directory.
        File dir = new File(filename);
        File fileOrDirectory = new File(INSTANCE.storageDirectory, filename);
        String[] children = fileOrDirectory.list();
        // list() gives null for a missing path or a plain file, so either case returns true here
        // with nothing deleted.
        if (children == null) return true;
        for (String s : children) {
            File dir2 = new File(dir, s);
            File file2 = new File(fileOrDirectory, s);
            if (file2.isDirectory()) {
                deleteRecursive(dir2.toString());
            } else {
                ok &= file2.delete();
            }
        }
        // The non-short-circuit & means the directory's delete() is always attempted, and it only
        // succeeds once the directory is empty.
        return ok & fileOrDirectory.delete();
    }

    public static long getAvailableSpace() {
        try {
            String path = (getStorageDirectory().toString());
            StatFs stats = new StatFs(path);
            stats.restat(path);
            // The cast widens before multiplying to avoid int overflow: 2,000,000 blocks of 4,096
            // bytes is 8,192,000,000, beyond the int limit of 2,147,483,647.
            return ((long) stats.getAvailableBlocks() * stats.getBlockSize());
        } catch (Exception e) {
            // Any exception, including the uninitialized-directory RuntimeException or a missing
            // INSTANCE, yields this fixed value instead of failing.
            return 100000000L;
        }
    }

    public static File getStorageDirectory() {
        // Fails with a RuntimeException when storageDirectory is null; a null INSTANCE still gives
        // NullPointerException.
        if (INSTANCE.storageDirectory == null)
            throw new RuntimeException("You must init the storage system by calling checkStorage");
        return INSTANCE.storageDirectory;
    }

    public static File getFile(String filename) {
        File f = new File(INSTANCE.storageDirectory, filename);
        // A missing file gives null rather than a File, so callers must check before use.
        return f.exists() ? f : null;
    }

    /**
     * The caller owns and must close the returned descriptor.
     */
    public static ParcelFileDescriptor openFileDescriptor(String filename) throws IOException {
        File f = new File(INSTANCE.storageDirectory, filename);
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    public static InputStream openInputStream(String filename) throws IOException {
        File f = new File(INSTANCE.storageDirectory, filename);
        // FileInputStream throws FileNotFoundException, an IOException, for a missing file; the
        // caller must close the stream.
        return new FileInputStream(f);
    }

    public static boolean fileExists(String filename) {
        File f = new File(INSTANCE.storageDirectory, filename);
        return f.exists();
    }

    public File storageDirectory;

    /**
     * Only MEDIA_MOUNTED counts as writable; any other state, read-only included, is logged and
     * leads to the app-private directory.
     */
    public void init(Context context) {
        String state = Environment.getExternalStorageState();
        boolean writable = Environment.MEDIA_MOUNTED.equals(state);
        if (!writable) {
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }

        if (!writable)
            Logger.error("ERROR> SD CARD STATE: " + state);

        if (writable) {
            // On FROYO and later the external files directory is tried first; a null result or an
            // older platform falls back to Android/data/<package>/files under the external storage
            // root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                storageDirectory = context.getExternalFilesDir(null);
            if (storageDirectory == null) {
                storageDirectory = Environment.getExternalStorageDirectory();
                File dirData;
                dirData = new File(storageDirectory, "Android/data");
                //	Create android/data/<package name>/files directory
                dirData = new File(dirData, context.getPackageName());
                storageDirectory = new File(dirData, "files");
                // If the directory cannot be created init returns early, leaving storageDirectory
                // set to the uncreated path and no .nomedia file written.
                if (!ensureDirectory(storageDirectory))
                    return;
                if (!storageDirectory.toString().endsWith("/"))
                    storageDirectory = new File(storageDirectory, "/");
            }
        } else {
            // getDir creates the directory when needed, so this path exists whenever external
            // storage is not mounted.
            storageDirectory = context.getDir("files", Context.MODE_PRIVATE);
        }
        createNoMediaFile(storageDirectory);
    }

    /**
     * Returns true for any existing path, even a plain file, otherwise whether mkdirs created it
     * along with its missing parents.
     */
    public final boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    public void createNoMediaFile(File fp) {
        if (fp == null)
            return;
        // A file argument is replaced by its parent so .nomedia lands in the containing directory.
        if (fp.isFile())
            fp = fp.getParentFile();
        if (fp == null)
            return;
        fp = new File(fp, ".nomedia");
        try {
            // createNewFile returns false when .nomedia already exists, so repeated init calls do
            // no harm; IO failures are printed and not rethrown.
            fp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first search returning the first match; the result drops the storage directory path
     * plus its separator, so folder must lie inside it. Example: storage /x/files and a match at
     * /x/files/a/b.png give a/b.png.
     */
    public static String findFile(File folder, String filename) {
        String rel = null;
        File targetFile = new File(folder, filename);
        if (targetFile.exists()) {
            return targetFile.getPath().substring(INSTANCE.storageDirectory.getPath().length() + 1);
        } else {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        rel = findFile(f, filename
                        );
                        if (rel != null) {
                            return rel;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static  String findFileInStorage(String filename){
        return findFileRelative(INSTANCE.storageDirectory,filename);
    }

    /**
     * Checks folder itself, then runs findFile on each listed entry; plain-file entries yield
     * null, and when several entries hold a match the last listed one wins because rel is
     * overwritten.
     */
    public static String findFileRelative(File folder, String filename) {
        String rel = null;
        File targetFile = new File(folder, filename);
        if (targetFile.exists()) {
            return targetFile.getPath().substring(INSTANCE.storageDirectory.getPath().length() + 1);
        } else {
            String[] array = folder.list();
            if (array != null) {
                for (String file : array) {
                    File f = new File(folder, file);
                    String tmp =   findFile(
                            f,
                            filename
                    );
                    if (tmp != null) {
                        rel = tmp;
                    }
                }
            }
        }
        return rel;
    }

}

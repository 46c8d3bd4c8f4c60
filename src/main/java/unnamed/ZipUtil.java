/*
 * Extracts each entry of a zip file under a target folder in archive order, creating folders as
 * needed, and reports whether the run finished without stopping.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip archive into a folder.
 */
public class ZipUtil {
    public static boolean unzipFile(String zipPath, String targetPath) throws IOException {
        File target = new File(targetPath);
        // The archive closes on every exit, including the early false.
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                // An entry whose canonical path falls outside the target ends the run with false;
                // entries written before it stay on disk.
                if (!out.getCanonicalFile().toPath().startsWith(target.getCanonicalFile().toPath())) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1; both streams close after each
                    // entry.
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        }
        return true;
    }
}

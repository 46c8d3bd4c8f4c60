/*
 * Lets a single File-based accept method serve as both a FileFilter and a FilenameFilter, by
 * joining the directory and name into one File.
 */
package unnamed;

import java.io.File;

public abstract class FileFilterAdapter implements java.io.FileFilter, java.io.FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return accept( new File( dir, name ) );
    }

    @Override
    public abstract boolean accept( File f );
}

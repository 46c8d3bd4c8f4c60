/*
 * Gives the app's data, temp, backup, cache, download and log directories, plus its config.
 */
package unnamed;

import java.io.File;

public interface StoragePaths {

	File getDataDir();

	File getTempDir();

	File getBackupDir();

	File getCacheDir();

	File getDownloadDir();

	File getLogDir();

	ConfigHolder.Config getConfig();

}

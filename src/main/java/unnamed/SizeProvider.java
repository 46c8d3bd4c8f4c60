package unnamed;

/**
 * The app's file store under its storage folder, addressed by relative names.
 */
public interface SizeProvider {
    long getSize(String name);

    boolean fileExists(String name);

    boolean deleteFile(String name);

    String read(String name);

    String readText(String name);

    void writeText(String name, String text);

    String[] listFiles(String folder);

    default boolean exists(String name) {
        return fileExists(name);
    }

    default String[] list(String folder) {
        return listFiles(folder);
    }

    default boolean delete(String name) {
        return deleteFile(name);
    }
}

package unnamed;

/**
 * One extra name and value that AppInfo carries beside the app's own data.
 */
public class ExtraEntry {
    public final String name;
    public final String value;

    public ExtraEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

package unnamed;

/**
 * Holds a single final integer code; create is equivalent to the constructor.
 */
public class GameDownloadEvent extends BaseRecord {
    public final int code;

    public GameDownloadEvent(int code) {
        this.code = code;
    }

    public static GameDownloadEvent create(int code) {
        return new GameDownloadEvent(code);
    }
}

package unnamed;

/** A size in whole pixels. */
public class SourceSet {
    public final int width;
    public final int height;

    public SourceSet(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package unnamed;

/**
 * Wraps a single ImageCanvas reference, which callers may replace directly.
 */
public class CanvasHolder {
    public ImageCanvas value;

    public CanvasHolder(ImageCanvas value){
        this.value = value;
    }

    public ImageCanvas getValue(){
        return value;
    }

}

package unnamed;

/**
 * Wraps a single ImageCanvas reference, which callers may replace directly.
 */
public class Layout2 {
    public ImageCanvas value;

    public Layout2(ImageCanvas value){
        this.value = value;
    }

    public ImageCanvas getValue(){
        return value;
    }

}

package unnamed;

/**
 * Wraps a single Canvas2 reference, which callers may replace directly.
 */
public class Layout2 {
    public Canvas2 value;

    public Layout2(Canvas2 value){
        this.value = value;
    }

    public Canvas2 getValue(){
        return value;
    }

}

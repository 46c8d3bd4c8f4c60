package unnamed;

public class QuadEasing {

    /**
     * Each curve is created once, when the class loads. The final fields are never reassigned.
     */
    public static final QuadEase easeIn = new QuadEaseIn();
    public static final QuadEase easeOut = new QuadEaseOut();
    public static final QuadEase easeInOut = new QuadEaseInOut();

}

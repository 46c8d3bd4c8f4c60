package unnamed;

public class QuadEasing {

    /**
     * Each provider is created once, when the class loads. The final fields are never reassigned.
     */
    public static final QuadEase primaryService = new QuadEaseIn();
    public static final QuadEase secondaryService = new QuadEaseOut();
    public static final QuadEase fallbackService = new QuadEaseInOut();

}

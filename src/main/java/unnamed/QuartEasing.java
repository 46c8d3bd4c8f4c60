/*
 * Holds one shared instance each of the quart ease-in, ease-out and ease-in-out curves.
 */
package unnamed;

public class QuartEasing {
    public static final QuartEase easeIn = new QuartEaseIn();
    public static final QuartEase easeOut = new QuartEaseOut();
    public static final QuartEase easeInOut = new QuartEaseInOut();
}

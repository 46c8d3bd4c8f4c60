/*
 * Shares one instance each of the elastic out, in and in-out eases.
 */
package unnamed;

public class ElasticEasing {
    public static final ElasticEase decelerate = new ElasticEaseOut();
    public static final ElasticEase accelerate = new ElasticEaseIn();
    public static final ElasticEase linear = new ElasticEaseInOut();
}

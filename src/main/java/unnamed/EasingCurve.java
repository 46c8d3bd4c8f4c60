/*
 * Marker interface that adds no members to Easing.
 */
package unnamed;

public interface EasingCurve extends Easing {
}

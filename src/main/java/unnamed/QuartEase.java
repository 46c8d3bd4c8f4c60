package unnamed;

/**
 * The quartic easing curves (AnimationPlayer's "quart" family): QuartEasing holds one of
 * each.
 */
public abstract class QuartEase extends Ease {
}

package unnamed;

/**
 * How an animation keyframe's image is combined with what is under it: normal blending, or
 * added light. Names other than "add" mean Blend.
 */
public enum BlendMode {
    Blend, Add;

    public static BlendMode fromName(String name) {
        return "add".equalsIgnoreCase(name) ? Add : Blend;
    }
}

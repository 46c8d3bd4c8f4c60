package unnamed;

public interface Context2 {
    void dispatchEvent(final KeyframeSpec spec);

    void dispatchEventAt(final VisibilityState state, final int index);
}

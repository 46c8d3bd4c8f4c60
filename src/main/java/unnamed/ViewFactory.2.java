package unnamed;

public interface ViewFactory {
    /**
     * Returns a LayoutContext built from the given state, int and existing context.
     */
    LayoutContext createView(ViewState viewState, int i, LayoutContext layoutContext);
}

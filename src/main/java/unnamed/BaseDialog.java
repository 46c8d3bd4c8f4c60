package unnamed;

/**
 * A builder whose content is laid out (layoutContent) in the root container of the view it
 * builds.
 */
public abstract class BaseDialog extends ViewBuilderAttacher {

    @Override
    public ViewWidget createWidget(Object control, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 parentBounds) {
        Container root = getDisplayManager().addContainer(control);
        layoutContent(root, layoutContext, viewState, context);
        return root;
    }

    public abstract void layoutContent(Container view, LayoutContext properties, ViewState state, ElementAnimator animations);
}

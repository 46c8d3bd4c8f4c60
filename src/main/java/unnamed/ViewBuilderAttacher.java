package unnamed;

public abstract class ViewBuilderAttacher extends Content {
    abstract public ViewWidget createWidget(Object data, LayoutContext preferences,
                                  ViewState hostContent,
                                  ElementAnimator context, Bounds2 bounds);

    /**
     * Only attaches a builder when the host controller is a AppContext and the layout context
     * can hold content; otherwise nothing happens.
     */
    public static void attachViewBuilder(LayoutContext context, ViewState hostContent, int elementId) {
        WorkspaceBase controller = hostContent.getController();
        if (controller instanceof AppContext) {
            AppContext gameContext = (AppContext)controller;
            if (context instanceof ContentHolder) {
                ContentHolder holder = (ContentHolder) context;
                ViewBuilderAttacher builder = gameContext.getViewBuilders().createViewBuilder(hostContent, elementId);
                holder.setContent(builder);
            }

        }
    }

    /** The dispatcher that plays the view's transition (setTransitionDispatcher). */
    public final void setAnimator(RunnableDispatcher animator) {
        setTransitionDispatcher(animator);
    }

    public final void addAnimation(RunnableDispatcher animator) {
        setTransitionDispatcher(animator);
    }

    /** Whether the view handled the back key; a plain view leaves it to its state. */
    public boolean onBackPressed(boolean longPress) {
        return false;
    }
}

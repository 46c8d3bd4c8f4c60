/*
 * Holds a weakly referenced app context, a root widget and a transition dispatcher, and turns view
 * callbacks into overridable hooks that do nothing by default. attach must run before register,
 * getSettings, getTextProvider or getDisplayManager, because those read the context straight from
 * the reference. dispatchEvent hands list additions to the context's dispatcher. Tasks passed to
 * onTaskScheduled collect in taskQueue until release, which also unregisters from remote config
 * and detaches the root widget.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class Content implements OrientationListener, TaskScheduledListener {

    /**
     * Held weakly, so this content does not keep the context reachable; getActivity yields null
     * before attach and after the context is collected.
     */
    public WeakReference<AppContext> activityRef;
    /**
     * Filled by onTaskScheduled and released as the first step of release.
     */
    public final AutoCleanupScope taskQueue = new AutoCleanupScope();

    public ViewWidget rootWidget;
    public RunnableDispatcher transitionDispatcher;


    public final void setRootWidget(final ViewWidget rootWidget) {
        this.rootWidget = rootWidget;
    }

    public final void setTransitionDispatcher(final RunnableDispatcher transitionDispatcher) {
        this.transitionDispatcher = transitionDispatcher;
    }

    /**
     * The child info and root widget are read on the calling thread, and then a runnable is
     * posted. If the root widget or the context is null, nothing is posted and the data is
     * dropped. itemProvider is null when listObserver has no child for id.
     */
    public void dispatchEvent(final int id, final DataList data, final ListObserver listObserver) {
        final ViewWidget session = getRootWidget();
        final ListInfo listInfo = listObserver.getChild(id);
        final ViewLookup itemProvider = listInfo != null ? listInfo.viewProvider : null;
        final AppContext context = getActivity();

        if (session != null && context != null) {
            context.getDispatcher().post(new Runnable() {
                @Override
                public void run() {
                    // The lookup happens when the runnable runs, not when it is posted. A widget
                    // that is gone, or that is not a ListWidget by then, is skipped without error.
                    final ViewWidget layoutView = session.findByTag(id);
                    if (layoutView instanceof ListWidget) {
                        ((ListWidget) layoutView).addChild(session, context, listObserver, data, itemProvider);
                    }
                }
            });
        }
    }

    @Override
    public void onTaskScheduled(final Cancellable task) {
        taskQueue.add(task);
    }

    /**
     * Needs an attached, still-live context, because getActivity's result is used directly.
     */
    public DeviceOrientation getSettings() {
        return getActivity().getRemoteConfig().getOrientation();
    }

    public AppContext getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public Localizer getTextProvider() {
        return activityRef.get().getLocalizer();
    }

    public String getLocalizedText(final String key) {
        return getTextProvider().localize(key);
    }

    public final RunnableDispatcher getTransitionDispatcher() {
        return transitionDispatcher;
    }

    public WidgetFactory getDisplayManager() {
        return activityRef.get().getDisplayManager();
    }

    /**
     * Releases the task queue first. It unregisters the orientation listener only if the context
     * is still alive, then removes the root widget from its parent; the rootWidget field itself
     * stays set.
     */
    public void release() {
        taskQueue.release();

        final AppContext activity = getActivity();
        if (activity != null) {
            activity.getRemoteConfig().removeListener(this);
        }

        final ViewWidget session = getRootWidget();
        if (session != null) {
            session.removeFromParent();
        }
    }

    /**
     * Needs a live context; release makes the matching removeListener call.
     */
    public void register() {
        getActivity().getRemoteConfig().addListener(this);
    }

    public void attach(final AppContext activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Searches the tree from the root widget for id. It returns true only when the match is a
     * TextStyleRenderer, and then appends the text rather than replacing it; parent is not used.
     */
    public boolean setTextAt(final LayoutContext parent, final int id, final String text) {
        final ViewWidget layoutView = ViewFinder.find(getRootWidget(), id);
        if (layoutView instanceof TextStyleRenderer) {
            ((TextStyleRenderer) layoutView).appendText(text);
            return true;
        }

        return false;
    }

    public int indexOf(int horizontalSlotId) {
        return -1;
    }

    public ViewWidget getRootWidget() {
        return rootWidget;
    }

    /**
     * Text changes go to setLabelText, and property changes go through setProperty to handleEvent,
     * so subclasses can hook in at either level.
     */
    public void onTextChanged(LayoutContext parent, int id, String text) {
        setLabelText(parent, id, text);
    }

    /** A label's text was set on the view (onTextChanged); builders that do more with it override this. */
    public void setLabelText(LayoutContext parent, int id, String text) {
    }

    /** A named event from the view (onPropertyChanged); builders that react override this. */
    public void handleEvent(String name, Object data) {
    }

    /** The builder's panel style (kind, colours, display mode). */
    public StyleBuilder style;

    public void setStyle(StyleBuilder style) {
        this.style = style;
    }

    public void onSizeChanged(LayoutContext parent, int id, int newSize) {

    }

    public void onLayoutChanged(LayoutContext parent, int id, int vertical, int horizontal, int horizontalFit) {

    }

    public void onPropertyChanged(String name, Object value) {
        setProperty(name, value);
    }

    /** A property set on the view (onPropertyChanged); the name WhatsNewTabsPanel overrides. */
    public void setProperty(String name, Object value) {
        handleEvent(name, value);
    }

    public void onCheckedChanged(LayoutContext parent, int id, boolean checked) {

    }

    public void onVisibilityChanged(LayoutContext parent, int id, boolean visible) {

    }

    public void onEnabledChanged(LayoutContext parent, int id, boolean enabled) {

    }

    public boolean onRunnableQueued(int id, Runnable runnable) {
        return false;
    }

    @Override
    public void onUpdate(DeviceOrientation settings) {

    }

    public void onSlotChanged(int lock, ListInfo info, int index) {

    }

    public void onSlotDetached(int lockId, ListInfo info, int count, ListModel.Alignment alignment) {

    }


    /** Readies the content once its view is bound: it follows the orientation from then on. */


    public ViewWidget getWidget() {
        return getRootWidget();
    }

    /**
     * Returns the root widget, exactly like getWidget.
     */
    public ViewWidget getId() {
        return getRootWidget();
    }




    /** The content's own value for a tag; below zero when it has none. */
    public int getIntValue(int tag) {
        return -1;
    }

    /** True when the content handles the action itself. */
    public boolean handleAction(int tag, Runnable action) {
        // The base onRunnableQueued returns false, so an action counts as handled only when a
        // subclass overrides it.
        return onRunnableQueued(tag, action);
    }


    public void onElementStyle(LayoutContext parent, int id, String style) {

    }

    public void onListItemUpdated(LayoutContext parent, int id, int row, int element, int limit) {

    }
}

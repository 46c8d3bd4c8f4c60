package unnamed;

import java.util.List;

/**
 * A scrolling view around one content container. Its first names are the renamer's: setVolume
 * scrolls to an offset, setMuted allows overscroll, setPlaying clips the children, setLooping shows
 * the scroll bar, stop reports the offset again, getPosition is the content's extent, setCallback
 * and setRenderer add and remove scroll listeners, addCallback swaps the content, release2 fits the
 * content to its children; the names below them are the other call sites'.
 */
public interface ScrollLayout extends ViewWidget {

    void setListener(WidgetFactory viewFactory);

    void addCallback(ContainerWidget containerWidget);

    void setVolume(float volume, boolean flag);

    default int getDuration() { return getScrollPosition(); }

    void setMuted(boolean muted);

    void stop();

    void release2();

    default void play() { stop(); }

    int getPosition();

    void setParent(TextWidget parent);

    void setRenderer(ScrollListener callback);

    void setPlaying(boolean playing);

    void setCallback(ScrollListener callback);

    void setLooping(boolean looping);

    void reset();

    int getScrollPosition();
    List<ViewWidget> getWidgets();
    void clearWidgets();
    void destroy();
    void addChild(ViewWidget child);
    void setScrollEnabled(boolean enabled);
    void setSnapEnabled(boolean enabled);

    default void add(ViewWidget child) { addChild(child); }
    default void setFactory(WidgetFactory factory) { setListener(factory); }
    default void setContent(ContainerWidget content) { addCallback(content); }
    default void scrollTo(float offset, boolean animated) { setVolume(offset, animated); }
    default void resetScroll() { setVolume(0f, false); }
    default void addScrollListener(ScrollListener listener) { setCallback(listener); }
    default void setScrollListener(ScrollListener listener) { setCallback(listener); }
    default void removeScrollListener(ScrollListener listener) { setRenderer(listener); }
    default void removeCallback(ScrollListener listener) { setRenderer(listener); }
    default double getScrollY() { return getScrollPosition(); }
    default double getScrollRange() { return getScrollPosition(); }
    @Override
    default double getContentWidth() { return getPosition(); }
    @Override
    default double getContentHeight() { return getPosition(); }
    default double getViewportHeight() { return getHeight(); }
    default Bounds2 getContentBounds() { return new Bounds2(0, 0, getWidth(), getHeight()); }
    default void refreshContent() { release2(); }
    default void refreshScroll() { release2(); }
    default void setViewport(Bounds2 bounds) { setBounds(bounds); }
}

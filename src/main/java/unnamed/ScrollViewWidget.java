/*
 * Hosts child widgets inside a horizontal or vertical scroll view, fixed at construction, through
 * one content ContainerWidget that receives every added child and can be swapped by addCallback.
 * Container access is guarded by childLock and the listener list by listenerLock. The first
 * listener added by setCallback creates a ScrollStateTracker hooked to the view's scroll
 * notifications and pre-draw pass; setRenderer removes listeners and unhooks the tracker once none
 * remain. The tracker forwards scroll offsets and turns per-frame scroll flags into Scrolling and
 * Resting transitions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.rennonex.app.widgets.CustomHorizontalScrollView;
import com.rennonex.app.widgets.CustomVerticalScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import resources.R;

public class ScrollViewWidget extends AndroidViewWidget implements ScrollLayout {

  public ContainerWidget container;

  public final boolean horizontal;
  /**
   * Scroll listeners notified by the tracker; every access to this list holds listenerLock.
   */
  public ArrayList<ScrollListener> renderer = new ArrayList<>();

  public ScrollLayoutBinder layoutBinder;
  public final Object childLock = new Object();
  public final Object listenerLock = new Object();
  /**
   * Null while no listener is registered; created by setCallback and cleared by setRenderer when
   * the list empties.
   */
  public ScrollStateTracker scrollstate;

  public class ScrollStateTracker implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnPreDrawListener {

    public boolean scrolled = false;
    public ScrollListener.ScrollState state = ScrollListener.ScrollState.Resting;
    public BooleanRingBuffer history = new BooleanRingBuffer(5);

    /**
     * Listeners hear only real transitions: setting the current state again notifies nobody,
     * though state is still assigned.
     */
    public final void setState(ScrollListener.ScrollState scrollState) {
      synchronized (listenerLock) {
        if (state != scrollState) {
          Iterator n = renderer.iterator();
          while (n.hasNext()) {
            ((ScrollListener) n.next()).onScrollStateChanged(ScrollViewWidget.this, scrollState);
          }
        }
      }
      this.state = scrollState;
    }

    // Resting is only reported once no scroll was seen in the recent frames.
    @Override
    public boolean onPreDraw() {
      if (this.scrolled) {
        if (this.state == ScrollListener.ScrollState.Resting) {
          Logger.debug("SCROLL STATE CHANGED: Scrolling");
          setState(ScrollListener.ScrollState.Scrolling);
        }
      } else if (this.state == ScrollListener.ScrollState.Scrolling && !history.hasTrue()) {
        Logger.debug("SCROLL STATE CHANGED: Resting");
        setState(ScrollListener.ScrollState.Resting);
        // Collection is requested only on the Scrolling-to-Resting transition, not on every idle
        // frame.
        System.gc();
      }
      // Recording and then clearing the flag makes each frame's entry reflect only scrolls since
      // the previous pre-draw.
      this.history.add(this.scrolled);
      this.scrolled = false;
      return true;
    }

    @Override
    public void onScrollChanged() {
      int scrollX;
      if (horizontal) {
        scrollX = horizontalView().getScrollX();
        synchronized (listenerLock) {
          Iterator n = renderer.iterator();
          while (n.hasNext()) {
            ((ScrollListener) n.next()).onScrolled(ScrollViewWidget.this, scrollX, 0.0d);
          }
        }
      } else {
        scrollX = verticalView().getScrollY();
        synchronized (listenerLock) {
          Iterator n = renderer.iterator();
          while (n.hasNext()) {
            ((ScrollListener) n.next()).onScrolled(ScrollViewWidget.this, 0.0d, scrollX);
          }
        }
      }
      // Only a nonzero offset counts as movement, so an event that ends at offset 0, such as
      // scrolling back to the start, leaves scrolled unset.
      if (Math.abs(scrollX) > 0) {
        this.scrolled = true;
      }
    }
  }

  @Override
  public void setListener(WidgetFactory viewFactory) {
    this.layoutBinder = new ScrollLayoutBinder(this, viewFactory);
  }

  /**
   * Returns null for a vertical widget, so callers branch on horizontal first; verticalView
   * mirrors this.
   */
  public final CustomHorizontalScrollView horizontalView() {
    return this.horizontal ? (CustomHorizontalScrollView) this.view : null;
  }

  public final CustomVerticalScrollView verticalView() {
    return this.horizontal ? null : (CustomVerticalScrollView) this.view;
  }

  public final ViewGroup containerView() {
    return (ViewGroup) this.view;
  }

  /**
   * The layout is inflated with no parent, so the scroll view has not been laid out and the width
   * and height passed to createContainer are 0.
   */
  public ScrollViewWidget(Context context, boolean isHorizontal, WidgetFactory bitmaploader) {
    super(LayoutInflater.from(context).inflate(isHorizontal ? R.layout.horizontalscrollview_widget : R.layout.verticalscrollview_widget, null));
    this.horizontal = isHorizontal;
    ViewGroup instructionEdge = this.horizontal ? horizontalView() : verticalView();
    this.container = bitmaploader.createContainer(instructionEdge.getWidth(), instructionEdge.getHeight());
    instructionEdge.addView((View) this.container.getView());
    this.children.add(this.container);
    this.container.attachTo(this);
  }

  @Override
  public List<ViewWidget> getWidgets() {
    synchronized (this.childLock) {
      return this.container.getChildren();
    }
  }

  @Override
  public synchronized void addCallback(ContainerWidget childWidget) {
    synchronized (this.childLock) {
      if (this.container != null) {
        this.container.dispose();
        // clearWidgets works on this.container, so it must run before the field is reassigned.
        clearWidgets();
        containerView().removeView((View) this.container.getView());
        this.children.remove(this.container);
        this.container.attachTo(null);
      }
      this.container = childWidget;
      containerView().addView((View) this.container.getView());
      this.children.add(this.container);
      this.container.attachTo(this);
      if (this.horizontal) {
        horizontalView().setScrollX(0);
      } else {
        verticalView().setScrollY(0);
      }
    }
  }

  @Override
  public void destroy() {
    if (this.layoutBinder != null) {
      this.layoutBinder.unbind(this);
      this.layoutBinder = null;
    }
    super.destroy();
  }

  @Override
  public void clearWidgets() {
    synchronized (this.childLock) {
      this.container.removeAll();
    }
  }

  @Override
  public int getPosition() {
    return (int) (this.horizontal ? this.container.getWidth() : this.container.getHeight());
  }

  @Override
  public void setParent(TextWidget textWidget) {
    synchronized (this.childLock) {
      this.container.addChild(textWidget);
    }
  }

  @Override
  public void setVolume(final float volume, final boolean animated) {
    // The scroll is posted to the view's queue and so runs later on the view's thread; the float
    // is truncated, e.g. 120.9 scrolls to 120.
    if (this.horizontal) {
      horizontalView().post(new Runnable() {
        @Override
        public void run() {
          if (animated) {
            horizontalView().smoothScrollTo((int) volume, 0);
          } else {
            horizontalView().scrollTo((int) volume, 0);
          }
        }
      });
    } else {
      verticalView().post(new Runnable() {
        @Override
        public void run() {
          if (animated) {
            verticalView().smoothScrollTo(0, (int) volume);
          } else {
            verticalView().scrollTo(0, (int) volume);
          }
        }
      });
    }
  }

  @Override
  public int getScrollPosition() {
    return this.horizontal ? horizontalView().getScrollX() : verticalView().getScrollY();
  }

  @Override
  public void setRenderer(ScrollListener scrollListener) {
    // Removes the listener, a no-op if absent; once none remain, the tracker is unhooked from
    // scroll notifications and pre-draw and dropped, so the next setCallback builds a fresh one.
    if (scrollListener != null) {
      synchronized (this.listenerLock) {
        renderer.remove(scrollListener);
        if (renderer.isEmpty()) {
          ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
          if (viewTreeObserver != null) {
            if (scrollstate != null) {
              ((ScrollNotifier) this.view).removeScrollListener(scrollstate);
            }
            if (scrollstate != null) {
              viewTreeObserver.removeOnPreDrawListener(scrollstate);
            }
          }
          scrollstate = null;
        }
      }
    }
  }

  @Override
  public void setMuted(boolean enabled) {
    if (this.horizontal) {
      // Enabled allows overscroll, disabled prevents it.
      horizontalView().setOverScrollMode(!enabled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
    } else {
      verticalView().setOverScrollMode(!enabled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
    }
  }

  @Override
  public void setPlaying(boolean playing) {
    // Child clipping follows the flag via post on the view's thread; nothing happens if the view
    // is null.
    final boolean playing2 = playing;
    final ViewGroup genericView = (ViewGroup) this.view;
    if (genericView != null) {
      genericView.post(new Runnable() {
        @Override
        public void run() {
          genericView.setClipChildren(playing2);
        }
      });
    }
  }

  @Override
  public void setWidth(double width) {
    super.setWidth(width);
    // A vertical scroller's container takes the widget's width, and a horizontal one's takes its
    // height below; the scroll-axis extent comes from release2.
    if (!this.horizontal) {
      ScreenUtils.setViewWidth((View) this.container.getView(), (int) width);
    }
  }

  @Override
  public void setHeight(double height) {
    super.setHeight(height);
    if (this.horizontal) {
      ScreenUtils.setViewHeight((View) this.container.getView(), (int) height);
    }
  }

  @Override
  public void setCallback(ScrollListener scrollListener) {
    if (scrollListener != null) {
      synchronized (this.listenerLock) {
        this.renderer.add(scrollListener);
      }
      // The list is changed under the lock, but the tracker is created only for the first listener
      // and hooked to both the ScrollNotifier and the pre-draw pass.
      if (this.scrollstate == null) {
        this.scrollstate = new ScrollStateTracker();
        ((ScrollNotifier) this.view).addScrollListener(this.scrollstate);
        this.view.getViewTreeObserver().addOnPreDrawListener(this.scrollstate);
      }
    }
  }

  @Override
  public void setLooping(boolean enabled) {
    if (this.horizontal) {
      horizontalView().setHorizontalScrollBarEnabled(enabled);
    } else {
      verticalView().setVerticalScrollBarEnabled(enabled);
    }
  }

  @Override
  public void stop() {
    // Replays a scroll change at the current offset: listeners receive it, and a nonzero offset
    // marks the current frame as scrolled.
    if (this.scrollstate != null) {
      this.scrollstate.onScrollChanged();
    }
  }

  @Override
  public void onLayoutChanged(Bounds2 rect) {
    super.onLayoutChanged(rect);
    if (this.layoutBinder != null) {
      this.layoutBinder.update(this);
    }
  }

  @Override
  public void reset() {
    // Needs a binder from setListener; after destroy the field is null.
    this.layoutBinder.refresh(this);
  }

  @Override
  public void release2() {
    // Content extent is the largest child right or bottom edge, e.g. right edges 100 and 250 give
    // width 250; with no children it stays 0.
    double width = 0.0;
    double height = 0.0;
    Iterator n = this.container.getChildren().iterator();

    while (n.hasNext()) {
      ViewWidget textWidget = (ViewWidget) n.next();
      width = Math.max(textWidget.getRightEdge(), width);
      height = Math.max(textWidget.getBottomEdge(), height);
    }
    // Only the scroll axis is set here; the cross axis follows setWidth or setHeight.
    if (this.horizontal) {
      this.container.setContentWidth(width);
    } else {
      this.container.setContentHeight(height);
    }
  }

  @Override
  public void addChild(ViewWidget child) {
    synchronized (this.childLock) {
      this.container.addChild(child);
    }
  }

  @Override
  public void setScrollEnabled(boolean enabled) {
    if (this.horizontal) {
      horizontalView().setScrollingEnabled(enabled);
    } else {
      verticalView().setScrollingEnabled(enabled);
    }
  }

  @Override
  public void setSnapEnabled(boolean enabled) {
    if (this.horizontal) {
      horizontalView().setPagedScrolling(enabled);
    } else {
      verticalView().setPagedScrolling(enabled);
    }
  }
}

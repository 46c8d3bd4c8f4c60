package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.HashSet;
import java.util.Set;

import resources.R;

/**
 * A frame-layout widget that wraps its own view in a container from the factory and hands tab
 * setup, sizing and listener notification to TabSwitchHelper. The side starts as LEFT. Each width,
 * height or side change reapplies the layout size from the current bounds with a null offset, and
 * setOffset passes an offset instead. Listeners sit in a HashSet that is added to and cleared
 * under listenersLock, so duplicates collapse and null is ignored.
 */
public class ToolbarViewWidget extends AndroidViewWidget implements ToolbarWidget {
  public final int index;
  public ToolbarPosition side;
  public Set<ToolbarWidget.Listener> listeners = new HashSet<>();
  public final Object listenersLock = new Object();

  public ToolbarViewWidget(Context context, int index, WidgetFactory factory) {
    super(LayoutInflater.from(context).inflate(R.layout.framelayout_widget, null));
    Container container = factory.wrapContainer(this.view);
    // The container around this widget's own view becomes its only child, and setUpViews receives
    // the same container.
    this.children.add(container);
    this.index = index;
    this.side = ToolbarPosition.LEFT;
    TabSwitchHelper.setUpViews(factory, container, this);
  }

  @Override
  public void attach(ToolbarItemCallback currentViews) {
    TabSwitchHelper.forEachTab(currentViews, this);
  }

  @Override
  public void setSide(ToolbarPosition side) {
    this.side = side;
    TabSwitchHelper.applyLayoutSize(null, side, this, getBounds());
  }

  @Override
  public void cancelPending() {
    synchronized (this.listenersLock) {
      this.listeners.clear();
    }

    super.cancelPending();
  }

  @Override
  public int getIndex() {
    return this.index;
  }

  @Override
  public void notifyListeners(int position) {
    TabSwitchHelper.notifySelected(position, this, this.listeners);
  }

  @Override
  public void setWidth(double width) {
    super.setWidth(width);
    // The base size is set first, so getBounds already reflects the new width when the layout is
    // reapplied.
    TabSwitchHelper.applyLayoutSize(null, this.side, this, getBounds());
  }

  @Override
  public void setHeight(double height) {
    super.setHeight(height);
    TabSwitchHelper.applyLayoutSize(null, this.side, this, getBounds());
  }

  @Override
  public void setOffset(double offset) {
    TabSwitchHelper.applyLayoutSize(offset, this.side, this, getBounds());
  }

  @Override
  public void addListener(ToolbarWidget.Listener listener) {
    synchronized (this.listenersLock) {
      if (listener != null) {
        this.listeners.add(listener);
      }
    }

    // Every registered listener is bound again, not just the new one, and this runs after the lock
    // is released.
    TabSwitchHelper.bindAllTabs(this, this.listeners);
  }
}

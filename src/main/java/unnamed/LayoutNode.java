/*
 * Gives a widget shared layout behaviour on top of the ViewWidget getters and setters that
 * subclasses supply. This covers placing itself against its parent or a sibling, fading its
 * visibility, searching its subtree, and tracking tasks that can be cancelled. Positions are read
 * through getX, getY, getWidth and getHeight and written through the matching setters. getBounds
 * builds a fresh Bounds2 from those four values on each call, and getTop, getLeft, getRight and
 * getBottom read from it. Tasks arrive through onTaskScheduled into a list guarded by its own
 * lock. release tears down the children first and then cancels those tasks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base abstract component with:
 * <li>child management</li>
 * <li>positioning relative to parent and siblings</li>
 * <li>tracking of pending tasks with cancellation</li>
 */
public abstract class LayoutNode implements ViewWidget, TaskScheduledListener {
	public List<ViewWidget> children;
	/**
	 * Every access here synchronizes on this list, so adds and the cancel-and-clear pass cannot
	 * interleave.
	 */
	public final List<Cancellable> pendingTasks;

	@Override
	public void animateVisibility(float duration, boolean visible) {
		setVisible(true);

		if (visible) {
			setAlpha(0f);

			fadeIn(duration, new Runnable() {
				@Override
				public void run() { setAlpha(1f); }
			});
		} else {
			setAlpha(1f);

			fadeOut(duration, new Runnable() {
				@Override
				public void run() {
					setAlpha(0f);
					setVisible(false);
				}
			});
		}
	}

	@Override
	public void alignBottom(double margin) {
		// With no parent the position is left unchanged; the same holds for the other
		// parent-relative methods here.
		ViewWidget parent = getParent();
		if (parent != null) {
			setY(parent.getHeight() - getHeight() - margin);
		}
	}

	@Override
	public void alignLeftOf(ViewWidget sibling, double margin, boolean maintainSize) {
		if (maintainSize) {
			setX(sibling.getX() - margin - getWidth());
		} else {
			double width = Math.max(0.0, sibling.getX() - margin - getX());
			setX(sibling.getX() - margin - width);
			setWidth(width);
		}
	}

	@Override
	public void alignRightOf(ViewWidget sibling, double margin, boolean maintainSize) {
		// The mirror of alignLeftOf: the left edge moves to the sibling's right plus margin;
		// without maintainSize the right edge stays and width is clamped at 0.
		double left = sibling.getX() + sibling.getWidth() + margin;
		// The width uses the old x, so it has to be set before x moves. Example: x 0, width 50,
		// sibling x 10 and width 20, margin 5 gives left 35 and width 15.
		if (!maintainSize) {
			setWidth(Math.max(0.0, getX() + getWidth() - left));
		}
		setX(left);
	}

	@Override
	public void alignBelow(ViewWidget sibling, double margin, boolean maintainSize) {
		// The mirror of alignAbove: the top edge moves to the sibling's bottom plus margin;
		// without maintainSize the bottom edge stays and height is clamped at 0.
		double top = sibling.getY() + sibling.getHeight() + margin;
		// The height uses the old y, so it has to be set before setY moves the top edge.
		if (!maintainSize) {
			setHeight(Math.max(0.0, getY() + getHeight() - top));
		}
		setY(top);
	}

	@Override
	public List<ViewWidget> getChildren() { return children; }

	@Override
	public void cancelPending() {
		synchronized (pendingTasks) {
			for (Cancellable task : pendingTasks) {
				if (task != null) {
					task.cancel();
				}
			}
			pendingTasks.clear();
		}
	}

	@Override
	public void centerVertically() {
		ViewWidget parent = getParent();
		if (parent != null) {
			setY((parent.getHeight() - getHeight()) / 2.0);
		}
	}

	@Override
	public void setSize(double width, double height) {
		setWidth(width);
		setHeight(height);
	}

	@Override
	public void setSize(@androidx.annotation.NonNull final Dimension size) {
		setWidth(size.width);
		setHeight(size.height);
	}

	@Override
	public void onTaskScheduled(Cancellable task) {
		synchronized (pendingTasks) {
			pendingTasks.add(task);
		}
	}

	@Override
	public void alignRight(double margin) {
		ViewWidget parent = getParent();
		if (parent != null) {
			setX(parent.getWidth() - getWidth() - margin);
		}
	}

	@Override
	public double getTop() {
		return getBounds().top();
	}

	@Override
	public double getBottom() {
		return getBounds().bottom();
	}

	/**
	 * Puts the bottom edge margin above the sibling's y. Without maintainSize the top edge stays
	 * and the height shrinks, clamped at 0. Example: y 20, sibling y 100, margin 10 gives height
	 * 70 and y stays at 20.
	 */
	@Override
	public void alignAbove(ViewWidget sibling, double margin, boolean maintainSize) {
		if (maintainSize) {
			setY(sibling.getY() - margin - getHeight());
		} else {
			double height = Math.max(0.0, sibling.getY() - margin - getY());
			setY(sibling.getY() - margin - height);
			setHeight(height);
		}
	}

	@Override
	public double getRight() {
		return getBounds().right();
	}

	@Override
	public void alignAboveTop(ViewWidget sibling, double margin, boolean maintainSize) {
		// Same placement as alignAbove, but the sibling's edge is read through getTop instead of
		// getY.
		if (maintainSize) {
			setY(sibling.getTop() - margin - getHeight());
		} else {
			// The height here runs from this node's y to the sibling's top minus margin, and is
			// clamped at 0.
			double height = Math.max(0.0, sibling.getTop() - margin - getY());
			setY(sibling.getTop() - margin - height);
			setHeight(height);
		}
	}

	@Override
	public void alignLeft(final ViewWidget sibling, final double margin,
			final boolean maintainSize) {
		// Lines up the left edges, offset by margin. Without maintainSize the width becomes this
		// node's old left minus the sibling's left and the margin, clamped at 0. Example: left 50,
		// sibling left 10, margin 5 gives width 35 and x 15.
		if (maintainSize) {
			setX(sibling.getLeft() + margin);
		} else {
			double width = Math.max(0.0, getLeft() - sibling.getLeft() - margin);
			setX(sibling.getLeft() + margin);
			setWidth(width);
		}
	}

	@Override
	public Dimension getSize() {
		// The null check only matters if a subclass overrides getBounds to return null; the
		// version here always builds a new Bounds2.
		Bounds2 bounds = getBounds();
		return bounds != null ? bounds.getSize() : null;
	}

	/** 
	 * Releases all children and cancels pending tasks. 
	 */
	@Override
	public final void release() {
		// Children are released recursively before the list is cleared, and then this node's own
		// pending tasks are cancelled. Because the method is final, subclasses cannot skip either
		// step.
		for (ViewWidget component : children) {
			if (component != null) {
				component.release();
			}
		}
		children.clear();
		cancelPending();
	}

	@Override
	public double getLeft() {
		return getBounds().left();
	}
	
	@Override
	public final void setBounds(Bounds2 bounds) {
		setX(bounds.x);
		setY(bounds.y);
		setWidth(bounds.width);
		setHeight(bounds.height);
	}

	/**
	 * Example: gravity 0x23, which is centre on both axes, with anchor (100, 50) and size 40 by
	 * 20, puts x at 80 and y at 40. A nibble value not listed leaves that axis unchanged.
	 */
	@Override 
	public void layoutWithGravity(double anchorX, double anchorY, int gravity) { 
		double width = getWidth(); 
		double height = getHeight(); 

		// Low nibble: 1 left, 2 right, 3 center; high nibble: 16 top, 32 center, 48 bottom
		switch (gravity & 0xf) {
		case 1: {
			setX(anchorX); 
		} break;
		case 2: {
			setX(anchorX - width);
		} break;
		case 3: {
			setX(anchorX - width / 2.0);
		} break;
		default:
			break;
		}

		switch (gravity & 0xf0) {
		case 16: {
			setY(anchorY); 
		} break;
		case 32: {
			setY(anchorY - height / 2.0);
		} break;
		case 48: {
			setY(anchorY - height);
		} break;
		default:
			break;
		}
	}

	/** Centers this component horizontally within its parent. */
	@Override 
	public void centerHorizontally() { 
		ViewWidget parent = getParent();
		if (parent != null) {
			setX((parent.getWidth() - getWidth()) / 2.0);
		}
	}

	/** Find all the components of a certain class. */ 
	@Override 
	public <T extends ViewWidget> List<T> findAllByType(Class<T> theClass) { 
		// The raw list lets the results be returned as List<T>. Each entry passed
		// theClass.isInstance, so the unchecked element type holds.
		List result = new ArrayList<>();
		collectByType(this, theClass, result);
		return result;
	}

	/**
	 * Pre-order walk: a node is tested before its children, so a matching root comes first. Each
	 * child list is copied before the loop, so a change to it during the walk does not disturb the
	 * iteration.
	 */
	public final void collectByType(ViewWidget component, Class<? extends ViewWidget> theClass, List<ViewWidget> result) {
		if (theClass.isInstance(component)) {
			result.add(component);
		}
		List<ViewWidget> content = component.getChildren();
		if (content == null) {
			return;
		}
		for (ViewWidget child : new ArrayList<>(content)) {
			collectByType(child, theClass, result);
		}
	}

	/** Find a component by its tag. */
	@Override
	public ViewWidget findByTag(int tag) {
		return findByTagRecursive(this, tag);
	}

	/**
	 * Depth-first and pre-order. It returns the first match, checking a node before its subtree
	 * and earlier children before later ones, and returns null when nothing matches.
	 */
	public final ViewWidget findByTagRecursive(ViewWidget component, int tag) {
		if (component.getTag() == tag) {
			return component;
		}
		List<ViewWidget> content = component.getChildren();
		if (content == null) {
			return null;
		}
		for (ViewWidget child : new ArrayList<>(content)) {
			ViewWidget result = findByTagRecursive(child, tag);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/** Sets the position. */
	@Override
	public void setPosition(double x, double y) {
		setX(x);
		setY(y);
	}

	@Override
	public void alignTop(ViewWidget sibling, double margin, boolean maintainSize) {
		// Without maintainSize the height becomes this node's old top minus the sibling's top and
		// the margin, clamped at 0. y then moves to the sibling's top plus the margin.
		if (maintainSize) {
			setY(sibling.getTop() + margin);
		} else {
			double height = Math.max(0.0, getTop() - sibling.getTop() - margin);
			setY(sibling.getTop() + margin);
			setHeight(height);
		}
	}

	@Override
	public Bounds2 getBounds() {
		return new Bounds2(getX(), getY(), getWidth(), getHeight());
	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	public void onLayoutChanged(Bounds2 bounds) {}

	{
		// Instance initializer runs before every constructor body, so both lists exist for every
		// subclass.
		this.children = new ArrayList<ViewWidget>();
		this.pendingTasks = new ArrayList<Cancellable>();
	}
}

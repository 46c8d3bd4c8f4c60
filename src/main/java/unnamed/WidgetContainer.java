/*
 * Holds a list of child widgets (the nodes array with count entries) along with minimum-edge,
 * padding and resolved-padding values. It measures children through the measure strategy of the
 * parent ConstraintContainerHost. One MeasureSpec is reused for every measurement: it is filled,
 * passed to the strategy, and its results are copied onto the widget right away.
 * invalidateChildren, triggered by a view update, flags every child for remeasure.
 * applyPaddingOrientation turns the raw paddings into resolved values according to text direction.
 */
package unnamed;

import java.util.HashSet;

public class WidgetContainer extends NodeList {

    public int mMinLeft = 0;
    public int mMinTop = 0;
    public int mMinRight = 0;
    public int mMinBottom = 0;
    public int mHorizontalPadding = 0;
    public int mVerticalPadding = 0;

    /**
     * Set by applyPaddingOrientation and by the set…Resolved methods.
     */
    public int mResolvedHorizontal = 0;
    public int mResolvedVertical = 0;

    public boolean mNeedsSolve = false;
    public int mPaddingWidth = 0;
    public int mPaddingHeight = 0;

    /**
     * Shared by both measuring methods and overwritten on each call, so its results must be read
     * before the next measurement.
     */
    public MeasureHelper.MeasureSpec measure = new MeasureHelper.MeasureSpec();

    /**
     * Filled lazily by measureWidget from the parent and kept from then on.
     */
    public MeasureHelper.MeasureStrategy solver = null;


    public int getPaddingHeight() {
        return mPaddingHeight;
    }

    public int getPaddingWidth() {
        return mPaddingWidth;
    }

    public int getMinTop() {
        return mMinTop;
    }

    public int getResolvedHorizontal() {
        return mResolvedHorizontal;
    }

    public int getResolvedVertical() {
        return mResolvedVertical;
    }

    public int getMinLeft() {
        return mMinLeft;
    }


    /**
     * Function to get the measure of a widget
     *
     * @param widget  - the widget we are queriying
     * @param hParent - the horizontal parent behavior
     * @param wSpec   - measured width
     * @param vParent - the vertical parent behavior
     * @param hSpec   - measured height
     */
    public void measureWidget(
            Widget widget,
            Widget.DimensionBehaviour hParent,
            int wSpec,
            Widget.DimensionBehaviour vParent,
            int hSpec) {

        // The strategy is cached the first time a parent is present. Later calls reuse it even if
        // the parent changes, and a parent that is not a ConstraintContainerHost throws
        // ClassCastException.
        if (solver == null && getParent() != null) {
            solver = ((ConstraintContainerHost) getParent()).getMeasurer();
        }
        // Without a strategy the widget is left unchanged.
        if (solver == null) {
            return;
        }
        MeasureHelper.MeasureSpec measure = this.measure;
        measure.horizontalBehavior = hParent;
        measure.verticalBehavior = vParent;
        measure.horizontalDimension = wSpec;
        measure.verticalDimension = hSpec;
        solver.measure(widget, measure);
        // Results are copied off the shared spec straight away, before another measurement
        // overwrites it.
        widget.setWidth(this.measure.measuredWidth);
        widget.setHeight(this.measure.measuredHeight);
        widget.setHasBaseline(this.measure.measuredHasBaseline);
        widget.setBaselineDistance(this.measure.measuredBaseline);
    }

    /**
     * Measures every child that is not match-constraint with a non-default mode in both directions,
     * treating match-constraint dimensions as wrap content. Returns false if there is no measurer.
     */
    public boolean applyWrapConstraints() {

        // Unlike measureWidget, this looks up the strategy from the parent on every call and does
        // not cache it in solver.
        MeasureHelper.MeasureStrategy ms = null;
        if (this.parent != null) {
            ms = ((ConstraintContainerHost) this.parent).getMeasurer();
        }
        if (ms == null) {
            return false;
        }
        for (int i = 0; i < this.count; i++) {
            Widget widget = this.nodes[i];
            if (widget == null) {
                continue;
            }
            if (widget instanceof Guideline) {
                continue;
            }
            Widget.DimensionBehaviour horizontalBehavior = widget.getDimensionBehaviour(0);
            Widget.DimensionBehaviour verticalBehavior = widget.getDimensionBehaviour(1);
            // ratio is true only when both dimensions are MATCH_CONSTRAINT with defaults other
            // than 1, and such widgets are left unmeasured. For example, horizontal
            // MATCH_CONSTRAINT with default 0 and vertical WRAP_CONTENT gives ratio false, so the
            // horizontal dimension is measured as WRAP_CONTENT.
            boolean ratio = horizontalBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.matchConstraintDefaultWidth != 1
                    && verticalBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.matchConstraintDefaultHeight != 1;
            if (!ratio) {
                if (horizontalBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    horizontalBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                }
                if (verticalBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    verticalBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                }
                MeasureHelper.MeasureSpec measure = this.measure;
                measure.horizontalBehavior = horizontalBehavior;
                measure.verticalBehavior = verticalBehavior;
                // The widget's current width and height are passed as the dimension hints.
                measure.horizontalDimension = widget.getWidth();
                measure.verticalDimension = widget.getHeight();
                ms.measure(widget, measure);
                widget.setWidth(this.measure.measuredWidth);
                widget.setHeight(this.measure.measuredHeight);
                // Unlike measureWidget, this does not update the widget's hasBaseline flag.
                widget.setBaselineDistance(this.measure.measuredBaseline);
            }
        }
        return true;
    }

    public boolean isNeedsSolve() {
        return mNeedsSolve;
    }

    public void setNeedsSolve(boolean solve) {
        mNeedsSolve = solve;
    }

    public void setBounds(int left, int top, int right, int bottom) {
    }

    public void setPadding(int width, int height) {
        mPaddingWidth = width;
        mPaddingHeight = height;
    }

    /**
     * Sets all four minimums and both paddings to v. The resolved values stay as they were until
     * applyPaddingOrientation or a set…Resolved call.
     */
    public void setMinimum(int v) {
        mMinRight = v;
        mMinLeft = v;
        mMinBottom = v;
        mMinTop = v;
        mHorizontalPadding = v;
        mVerticalPadding = v;
    }

    public void setMinTop(int top) {
        mMinTop = top;
    }

    public void setVerticalPadding(int verticalPadding) {
        mVerticalPadding = verticalPadding;
    }

    /**
     * Writes mMinRight and mResolvedHorizontal; mMinBottom is not touched.
     */
    public void setMinBottomResolved(int resolved) {
        mMinRight = resolved;
        mResolvedHorizontal = resolved;
    }

    /**
     * Writes mMinBottom and mResolvedVertical.
     */
    public void setHorizontalPaddingResolved(int resolved) {
        mMinBottom = resolved;
        mResolvedVertical = resolved;
    }

    /**
     * Sets the horizontal padding and both resolved values to the same number, leaving
     * mVerticalPadding as it was.
     */
    public void setResolvedPadding(int resolved) {
        mHorizontalPadding = resolved;
        mResolvedHorizontal = resolved;
        mResolvedVertical = resolved;
    }

    public void setMinLeft(int left) {
        mMinLeft = left;
    }

    /**
     * Any view update marks every child for remeasure.
     */
    @Override
    public void onViewUpdate(ConstraintContainerHost c) {
        invalidateChildren();
    }

    /**
     * Runs only when either padding is positive. Otherwise the resolved values keep whatever was
     * set before. In RTL the two swap: horizontal 4 and vertical 0 give resolved horizontal 0 and
     * resolved vertical 4.
     */
    public void applyPaddingOrientation(boolean isRtl) {
        if (mHorizontalPadding > 0 || mVerticalPadding > 0) {
            if (isRtl) {
                mResolvedHorizontal = mVerticalPadding;
                mResolvedVertical = mHorizontalPadding;
            } else {
                mResolvedHorizontal = mHorizontalPadding;
                mResolvedVertical = mVerticalPadding;
            }
        }
    }

    /**
     * Empty slots in the first count entries are skipped.
     */
    public void invalidateChildren() {
        for (int i = 0; i < this.count; i++) {
            Widget child = this.nodes[i];
            if (child != null) {
                child.setMeasureRequested(true);
            }

        }
    }

    /**
     * Returns on the first child found in the set. Null slots are checked too, so a set holding
     * null matches an empty slot.
     */
    public boolean containsAny(HashSet<Widget> reference) {
        for (int i = 0; i < this.count; i++) {
            Widget widget = nodes[i];
            if (reference.contains(widget)) {
                return true;
            }
        }
        return false;
    }
}

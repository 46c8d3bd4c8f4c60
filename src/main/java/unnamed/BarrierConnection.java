/*
 * Builds and resolves a barrier's position from the anchors of the widgets it references.
 * addBarrierLinks picks one edge per referenced widget (left, right, top or bottom, by barrier
 * type), skips gone widgets unless the barrier allows them, and links each edge to this run's
 * barrier anchor as a source. It also makes the barrier widget's own start and end anchors depend
 * on that anchor. resolveBarrier then sets the anchor to the smallest or largest source position
 * plus the margin. applyBarrierMargin copies the result onto the widget, and resetBarrier clears
 * the state for a new pass.
 */
package unnamed;

/**
 * Links a barrier to the widgets it references.
 */
public class BarrierConnection extends WidgetRun {

    public BarrierConnection(Widget widget) {
        super(widget);
    }

    /**
     * Scans the sources once for both extremes; minimum starts at -1 and the first position
     * replaces it. With sources at 40, 10 and 25 and a margin of 8, a left barrier gets 18 and a
     * right barrier 48. With no sources, minimum stays -1 and maximum 0, so left and top give
     * margin - 1 and right and bottom give the margin.
     */
    @Override
    public void resolveBarrier(Dependency listener2) {
        Barrier barrier = (Barrier) widget;
        int barrierType = barrier.getBarrierType();
        int minimum = -1;
        int maximum = 0;

        for (Anchor anchor : this.barrier.sources) {
            int value = anchor.position;
            if (minimum == -1 || value < minimum) {
                minimum = value;
            }

            if (maximum < value) {
                maximum = value;
            }
        }

        // left (0) and top (2) barriers take the smallest position, the others the largest
        if (barrierType == 0 || barrierType == 2) {
            this.barrier.setValue(minimum + barrier.getMargin());
        } else {
            this.barrier.setValue(maximum +  barrier.getMargin());
        }
    }

    /**
     * Non-barrier widgets get no links. The barrier anchor is flagged resolved before
     * resolveBarrier has set any value.
     */
    @Override
    public void addBarrierLinks() {
        if (!(widget instanceof Barrier)) {
            return;
        }
        this.barrier.resolved = true;
        Barrier barrier = (Barrier) widget;
        int barrierType = barrier.getBarrierType();
        boolean allowsGoneWidget = barrier.allowsGoneWidgets();
        // visibility 8 means the widget is gone
        switch (barrierType) {
            case 0:
                this.barrier.side = Anchor.Side.LEFT;
                for (int i = 0; i < barrier.widgetCount; i++) {
                    Widget widget = barrier.widgets[i];
                    if (allowsGoneWidget == false && widget.getVisibility() == 8) {
                        continue;
                    }
                    Anchor target = widget.horizontalAnchors.start;
                    // The link is kept on both sides: the edge lists the barrier among its
                    // targets, and the barrier lists the edge among the sources that
                    // resolveBarrier reads.
                    target.targets.add(this.barrier);
                    this.barrier.sources.add(target);
                }
                // The barrier widget's own horizontal start and end both hang off the barrier
                // anchor, so they are reached only after it gets a value.
                addDependency(this.widget.horizontalAnchors.start);
                addDependency(this.widget.horizontalAnchors.end);
                break;
            case 1:
                this.barrier.side = Anchor.Side.RIGHT;
                for (int i = 0; i < barrier.widgetCount; i++) {
                    Widget widget = barrier.widgets[i];
                    if (allowsGoneWidget == false && widget.getVisibility() == 8) {
                        continue;
                    }
                    Anchor target = widget.horizontalAnchors.end;
                    target.targets.add(this.barrier);
                    this.barrier.sources.add(target);
                }
                addDependency(this.widget.horizontalAnchors.start);
                addDependency(this.widget.horizontalAnchors.end);
                break;
            case 2:
                this.barrier.side = Anchor.Side.TOP;
                for (int i = 0; i < barrier.widgetCount; i++) {
                    Widget widget = barrier.widgets[i];
                    if (allowsGoneWidget == false && widget.getVisibility() == 8) {
                        continue;
                    }
                    Anchor target = widget.verticalAnchors.start;
                    target.targets.add(this.barrier);
                    this.barrier.sources.add(target);
                }
                // Top and bottom barriers link the widget's vertical anchors instead.
                addDependency(this.widget.verticalAnchors.start);
                addDependency(this.widget.verticalAnchors.end);
                break;
            case 3:
                this.barrier.side = Anchor.Side.BOTTOM;
                for (int i = 0; i < barrier.widgetCount; i++) {
                    Widget widget = barrier.widgets[i];
                    if (allowsGoneWidget == false && widget.getVisibility() == 8) {
                        continue;
                    }
                    Anchor target = widget.verticalAnchors.end;
                    target.targets.add(this.barrier);
                    this.barrier.sources.add(target);
                }
                addDependency(this.widget.verticalAnchors.start);
                addDependency(this.widget.verticalAnchors.end);
                break;
        }
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Writes the barrier anchor's position onto the widget. Nothing happens for a non-barrier
     * widget.
     */
    @Override
    public void applyBarrierMargin() {
        if (!(widget instanceof Barrier)) {
            return;
        }
        Barrier barrier = (Barrier) widget;
        int barrierType = barrier.getBarrierType();
        // left (0) and right (1) barriers are horizontal
        if (barrierType == 0 || barrierType == 1) {
            this.widget.setHorizontalBarrier(this.barrier.position);
        } else {
            this.widget.setVerticalBarrier(this.barrier.position);
        }
    }

    /**
     * Clears the resolution and the barrier anchor's state, so the next pass can link and resolve
     * again.
     */
    @Override
    public void resetBarrier() {
        this.resolution = null;
        this.barrier.reset();
    }

    /**
     * Establishes a dependency between the given anchor and the barrier anchor.
     * @param anchor : The anchor to add dependency to.
     */
    public final void addDependency(Anchor anchor) {
        // Mirrors the two-way link in addBarrierLinks, but here the barrier is the source and the
        // given anchor the target.
        this.barrier.targets.add(anchor);
        anchor.sources.add(this.barrier);
    }
}

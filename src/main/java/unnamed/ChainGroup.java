package unnamed;

import java.util.ArrayList;

public class ChainGroup {
    public static final int START = 0;
    public static final int END = 1;
    public static final int BASELINE = 2;
    /**
     * Incremented by every constructor, so each group gets a distinct serial.
     */
    public static int instanceCount = 0;
    /**
     * Start of the list of connected widgets in the chain
     */
    public ConstraintWidget first = null;
    /**
     * The last widget in the list of connected widgets in the chain
     */
    public ConstraintWidget last = null;
    /**
     * The list of connected widgets in the chain
     */
    public ArrayList<ConstraintWidget> members = new ArrayList();
    public int order = 0;
    public int serial = 0;
    /**
     * State of the chain
     */
    public boolean resolved = false;
    /**
     * The type of chain (horizontal or vertical)
     */
    public int type;

    /**
     * Sets first and last to m but does not put m in members, which holds only widgets passed to
     * addMember.
     */
    public ChainGroup(ConstraintWidget m, int t) {
        this.serial = ChainGroup.instanceCount++;

        this.first = m;
        this.last = m;
        this.type = t;
    }

    /**
     * Add a widget in the chain group
     */
    public void addMember(ConstraintWidget widget) {
        this.members.add(widget);
        // The latest added widget becomes last, so add widgets in chain order.
        this.last = widget;
    }

    /**
     * Compute the length in pixels taken by the chain along the given orientation
     */
    public long computeOffset(ConstraintContainerHost host, int type) {
        // Only a first widget matching the requested orientation (0 horizontal, otherwise
        // vertical) contributes; any other yields 0.
        boolean guideline = this.first instanceof GuidelineWidget;
        if (guideline) {
            GuidelineWidget guidelineWidget = (GuidelineWidget)this.first;
            if (guidelineWidget.orientation != type) {
                return 0;
            }
        } else if (type == 0) {
            if (!(this.first instanceof HorizontalWidget)) {
                return 0;
            }
        } else if (!(this.first instanceof VerticalWidget)) {
            return 0;
        }

        /*
            Get the start anchor of the container for this orientation
         */
        Anchor parentStart = ((type == 0) ? host.horizontal : host.vertical).start;
        /*
            Get the end anchor of the container for this orientation
         */
        Anchor parentEnd = ((type == 0) ? host.horizontal : host.vertical).end;

        /*
            Are the sides of the chain linked with the parent
         */
        boolean startLinked = this.first.start.targets.contains(parentStart);
        boolean endLinked = this.first.end.targets.contains(parentEnd);
        long width = this.first.getSize();

        long position;
        long endMargin;

        // Linked on both sides: bias splits the free space. Example: bias 0.5, minSpace 10,
        // maxSpace 20 and width 100 give freeSpace 60 and chainLength 30 + 100 + 30 = 160.
        if (startLinked && endLinked) {
            /*
                Calculate the min and max free space in pixels
             */
            long maxPosition = findMaxPosition(this.first.start, 0);
            long minPosition = findMinPosition(this.first.end, 0);
            long maxSpace = maxPosition - width;

            if (maxSpace >= -this.first.end.margin) {
                maxSpace += this.first.end.margin;
            }

            long minSpace = -minPosition - width - this.first.start.margin;
            if (minSpace >= this.first.start.margin) {
                minSpace -= this.first.start.margin;
            }

            float bias = this.first.layoutWidget.getBias(type);
            long freeSpace;

            // A bias of 0 or below means no free space, which also keeps minSpace / bias from
            // dividing by zero.
            if (bias > 0F) {
                freeSpace = (long)(minSpace / bias + maxSpace / (1F - bias));
            } else {
                freeSpace = 0;
            }

            // Adding 0.5 before the cast rounds each share to the nearest pixel for non-negative
            // values.
            long chainLength = (long)(freeSpace * bias + 0.5F) + width + (long)(freeSpace * (1F - bias) + 0.5F);
            position = chainLength + this.first.start.margin;
            endMargin = this.first.end.margin;
        } else if (startLinked) {
            long maxPosition = findMaxPosition(this.first.start, this.first.start.margin);
            // Only the start is linked: this returns directly, so the end margin is not
            // subtracted.
            return Math.max(maxPosition, this.first.start.margin + width);
        } else if (endLinked) {
            long minPosition = findMinPosition(this.first.end, this.first.end.margin);
            // Positions reached backwards from the end are negative, so they are negated to give a
            // length.
            return Math.max(-minPosition, -this.first.end.margin + width);
        } else {
            // Unlinked: start margin 8, size 100 and end margin 4 give 104.
            position = this.first.start.margin + this.first.getSize();
            endMargin = this.first.end.margin;
        }

        return position - endMargin;
    }

    /**
     * Get the smallest position reachable from an anchor through its dependencies
     */
    public final long findMinPosition(Anchor anchor, long position) {
        ConstraintWidget constraintWidget = anchor.owner;
        // A barrier owner ends the walk and returns the position unchanged.
        if (constraintWidget instanceof BarrierConnection) {
            return position;
        }

        int connectionCount = anchor.dependencies.size();
        long relative = position;

        for (int connection = 0; connection < connectionCount; connection++) {
            Dependency listener = anchor.dependencies.get(connection);
            if (listener instanceof Anchor) {
                Anchor innerAnchor = (Anchor) listener;
                // Anchors on the same widget are skipped here; the end-to-start step below covers
                // that link.
                if (innerAnchor.owner != constraintWidget) {
                    long innerPosition = position + innerAnchor.margin;
                    relative = Math.min(relative, findMinPosition(innerAnchor, innerPosition));
                }
            }
        }

        // From the end anchor, the widget's start lies one width earlier, and its margin is
        // subtracted as well.
        if (anchor == constraintWidget.end) {
            long width = constraintWidget.getSize();
            /*
                The position of the start is calculated from the end anchor
             */
            long startPosition = position - width;
            /*
                Get the smallest
             */
            long min = Math.min(relative, findMinPosition(constraintWidget.start, startPosition));
            relative = Math.min(min, startPosition - constraintWidget.start.margin);
        }

        return relative;
    }

    /**
     * Get the largest position reachable from an anchor through its dependencies
     */
    public final long findMaxPosition(Anchor anchor, long position) {
        ConstraintWidget constraintWidget = anchor.owner;
        if (constraintWidget instanceof BarrierConnection) {
            return position;
        }
        int connectionCount = anchor.dependencies.size();
        long relative = position;

        for (int connection = 0; connection < connectionCount; connection++) {
            Dependency listener = anchor.dependencies.get(connection);
            if (listener instanceof Anchor) {
                Anchor innerAnchor = (Anchor) listener;
                if (innerAnchor.owner != constraintWidget) {
                    long innerPosition = position + innerAnchor.margin;
                    relative = Math.max(relative, findMaxPosition(innerAnchor, innerPosition));
                }
            }
        }

        // From the start anchor, the widget's end lies one width later, less its end margin.
        if (anchor == constraintWidget.start) {
            long width = constraintWidget.getSize();
            long endPosition = position + width;

            long max = Math.max(relative, findMaxPosition(constraintWidget.end, endPosition));
            relative = Math.max(max, endPosition - constraintWidget.end.margin);
        }

        return relative;
    }
}

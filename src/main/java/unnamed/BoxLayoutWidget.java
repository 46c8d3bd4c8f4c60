package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import resources.R;

/**
 * The Android box layout: a frame layout widget whose children pack() places in a row or a column.
 * With its layout on it takes their extent along its axis (a row's width, a column's height).
 */
public class BoxLayoutWidget extends ViewWidgetBase implements BoxLayout {
    public final Orientation orientation;
    public double spacing;
    public LayoutAlignment alignment = LayoutAlignment.LEFT;
    public double padLeft, padTop, padRight, padBottom;
    public boolean wrapContent;
    public boolean layoutEnabled = true;

    public BoxLayoutWidget(Context context, Orientation orientation) {
        super(LayoutInflater.from(context).inflate(R.layout.framelayout_widget, null));
        this.orientation = orientation;
    }

    @Override
    public void addChild(ViewWidget child) {
        super.addChild(child);
        relayout();
    }

    @Override
    public void setSpacing(double spacing) {
        this.spacing = spacing;
        relayout();
    }

    @Override
    public void setAlignment(LayoutAlignment alignment) {
        this.alignment = alignment;
        relayout();
    }

    @Override
    public void setPadding(double left, double top, double right, double bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        relayout();
    }

    @Override
    public void setWrapContent(boolean wrap) {
        this.wrapContent = wrap;
        relayout();
    }

    @Override
    public void setLayoutEnabled(boolean enabled) {
        this.layoutEnabled = enabled;
        relayout();
    }

    public final void relayout() {
        if (layoutEnabled) {
            pack();
        }
    }

    @Override
    public void pack() {
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        // the stack's extent along the axis, and the widest child across it
        double along = 0, across = 0;
        int visible = 0;
        for (ViewWidget child : children) {
            // a hidden child takes no room in the stack
            if (!child.isVisible()) {
                continue;
            }
            along += horizontal ? child.getWidth() : child.getHeight();
            across = Math.max(across, horizontal ? child.getHeight() : child.getWidth());
            visible++;
        }
        if (visible > 1) {
            along += spacing * (visible - 1);
        }
        if (wrapContent) {
            setSize(horizontal ? padLeft + along + padRight : padLeft + across + padRight,
                    horizontal ? padTop + across + padBottom : padTop + along + padBottom);
        } else if (layoutEnabled && visible > 0) {
            // a laid out box takes its stack's extent along its axis; its size across stays as set
            // (an empty one keeps the size it was given, which its builder may measure to fill it)
            if (horizontal) {
                setWidth(padLeft + along + padRight);
            } else {
                setHeight(padTop + along + padBottom);
            }
        }
        double innerAcross = horizontal ? getHeight() - padTop - padBottom : getWidth() - padLeft - padRight;
        double pos = horizontal ? padLeft : padTop;
        for (ViewWidget child : children) {
            if (!child.isVisible()) {
                continue;
            }
            double size = horizontal ? child.getHeight() : child.getWidth();
            double offset = alignment == LayoutAlignment.CENTER ? (innerAcross - size) / 2 : 0;
            if (horizontal) {
                child.setPosition(pos, padTop + offset);
                pos += child.getWidth() + spacing;
            } else {
                child.setPosition(padLeft + offset, pos);
                pos += child.getHeight() + spacing;
            }
        }
    }
}

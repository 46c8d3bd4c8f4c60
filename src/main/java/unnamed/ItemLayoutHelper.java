package unnamed;

import java.util.Map;

/** Responsible for laying out items in a grid or row that conforms to size constraints. */
public class ItemLayoutHelper {
  /**
   * Places each visible child in a fixed itemSize cell, filling rows left to right when VERTICAL
   * or columns top to bottom when HORIZONTAL, and wrapping when the next cell would overflow.
   */
  public static void layoutItems(
      ViewWidget widget,
      Orientation orientation,
      Size itemSize,
      double horMargin,
      double vertMargin,
      int gravityDefault,
      Map<Integer, Integer> gravityMap,
      Map<ViewWidget, Integer> widgetGravityMap,
      boolean updateSize) {
    double width = widget.getWidth();
    double height = widget.getHeight();

    // If the size is not big enough for one cell the layout is not possible.
    if (itemSize.width > width && orientation == Orientation.VERTICAL
        || itemSize.height > height && orientation == Orientation.HORIZONTAL) {
      // Returns before touching any child bounds, the widget size, or requestLayout.
      return;
    }

    double startX = 0;
    double startY = 0;
    // Index within the current row or column. It resets on every wrap, so gravityMap keys are
    // per-line positions, not child indices.
    int positionAdvance = 0;
    double extendedDimensionSize = 0;

    for (ViewWidget child : widget.getChildren()) {
      if (!child.isVisible()) {
        continue;
      }

      if (orientation == Orientation.VERTICAL) {
        // Wrapping is checked before placing, so the first cell of a line always fits because of
        // the size check above.
        if (startX + itemSize.width > width) {
          extendedDimensionSize = Math.max(startX, extendedDimensionSize);
          startY += itemSize.height + vertMargin;
          startX = 0;
          positionAdvance = 0;
        }
      } else {
        if (startY + itemSize.height > height) {
          extendedDimensionSize = Math.max(startY, extendedDimensionSize);
          startX += itemSize.width + horMargin;
          startY = 0;
          positionAdvance = 0;
        }
      }

      int gravity = gravityDefault;
      // A per-widget gravity always wins over a per-position gravity.
      if (widgetGravityMap.containsKey(child)) {
        gravity = widgetGravityMap.get(child);
      } else if (gravityMap.containsKey(positionAdvance)) {
        gravity = gravityMap.get(positionAdvance);
      }

      // These bounds are relative to the cell and are then shifted by the cell origin.
      Bounds2 childBounds = Bounds2.of(itemSize, child.getSize(), gravity);
      childBounds.x += startX;
      childBounds.y += startY;
      child.setBounds(childBounds);

      if (orientation == Orientation.VERTICAL) {
        startX += itemSize.width + horMargin;
      } else {
        startY += itemSize.height + vertMargin;
      }

      positionAdvance++;
    }

    if (updateSize) {
      if (orientation == Orientation.VERTICAL) {
        if (startX == 0) {
          // In this case the vertical margin was included after the last line
          // and needs to be removed
          startY -= vertMargin;
        } else {
          // In this case the vertical margin was not included and the last item
          // height has to be added
          startY += itemSize.height;
        }
        // With height 10, margin 2 and three items per row, five items give 12 + 10 = 22. With no
        // visible child, startY would be -vertMargin, which the clamp turns into 0.
        widget.setHeight(Math.max(0, startY));
      } else {
        if (startY == 0) {
          // In this case the horizontal margin was included after the last column
          // and needs to be removed
          startX -= horMargin;
        } else {
          // In this case the horizontal margin was not included and the last item
          // width has to be added
          startX += itemSize.width;
        }

        widget.setWidth(Math.max(0, startX));
      }
    }

    widget.requestLayout();
  }
}

/*
 * Checks widget layout under Robolectric, which supplies the Android Context the widgets need. A
 * BoxLayoutWidget places its children along its orientation with spacing, padding and cross-axis
 * alignment. It can size itself to its children or grow only along its axis, and it places nothing
 * while layout is off. Plain widgets align in their parent, lay out by gravity and find
 * descendants by tag, and Bounds2 does the rectangle arithmetic.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The layout rules the screen builders rest on: box layout, alignment and bounds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A sized frame widget with no parent yet.
     */
    private FrameLayoutWidget box(double w, double h) {
        FrameLayoutWidget widget = new FrameLayoutWidget(context);
        widget.setSize(w, h);
        return widget;
    }

    @Test
    public void verticalBoxStacksWithSpacingAndCentresAcross() {
        BoxLayoutWidget column = new BoxLayoutWidget(context, Orientation.VERTICAL);
        column.setSize(200, 300);
        column.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        column.setSpacing(10);
        FrameLayoutWidget a = box(100, 40);
        FrameLayoutWidget b = box(60, 20);
        column.addChild(a);
        column.addChild(b);
        // Centred across the 200-wide column: (200 - 100) / 2 = 50 for a and (200 - 60) / 2 = 70
        // for b.
        assertEquals(50, a.getX(), 0);
        assertEquals(0, a.getY(), 0);
        assertEquals(70, b.getX(), 0);
        // b starts below a's height of 40 plus the spacing of 10, so at 50.
        assertEquals(50, b.getY(), 0);
    }

    @Test
    public void wrappedHorizontalBoxTakesChildrenAndPaddingSize() {
        BoxLayoutWidget row = new BoxLayoutWidget(context, Orientation.HORIZONTAL);
        row.setPadding(5, 4, 5, 4);
        row.setSpacing(10);
        row.setWrapContent(true);
        row.addChild(box(30, 20));
        FrameLayoutWidget last = box(40, 50);
        row.addChild(last);
        assertEquals(5 + 30 + 10 + 40 + 5, row.getWidth(), 0);
        assertEquals(4 + 50 + 4, row.getHeight(), 0);
        // The second child starts after left padding 5, the first width 30 and spacing 10, so x is
        // 45; its y is the top padding, 4.
        assertEquals(45, last.getX(), 0);
        assertEquals(4, last.getY(), 0);
    }

    @Test
    public void laidOutBoxTakesItsStackAlongItsAxisOnly() {
        BoxLayoutWidget column = new BoxLayoutWidget(context, Orientation.VERTICAL);
        // A height of 10 is too small, and adding children grows it.
        column.setSize(200, 10);
        column.setPadding(0, 5, 0, 5);
        column.setSpacing(10);
        column.addChild(box(100, 40));
        column.addChild(box(60, 20));
        assertEquals(200, column.getWidth(), 0);
        // Width keeps the set 200 while height becomes the stack: 5 + 40 + 10 + 20 + 5 = 80.
        assertEquals(5 + 40 + 10 + 20 + 5, column.getHeight(), 0);
        column.setLayoutEnabled(false);
        column.setHeight(300);
        column.addChild(box(10, 10));
        // With layout off, the height set by hand stays 300 even after another child is added.
        assertEquals(300, column.getHeight(), 0);
    }

    @Test
    public void disabledBoxKeepsPositionsUntilLayoutIsEnabled() {
        BoxLayoutWidget row = new BoxLayoutWidget(context, Orientation.HORIZONTAL);
        row.setLayoutEnabled(false);
        row.addChild(box(30, 20));
        FrameLayoutWidget second = box(30, 20);
        second.setPosition(7, 9);
        row.addChild(second);
        // While layout is off, the hand-set position of 7 survives addChild.
        assertEquals(7, second.getX(), 0);
        row.setLayoutEnabled(true);
        // Turning layout on places the children at once: second goes right after the 30-wide
        // first, at y 0.
        assertEquals(30, second.getX(), 0);
        assertEquals(0, second.getY(), 0);
    }

    @Test
    public void childIsPlacedInItsParentByGravityAndSiblings() {
        FrameLayoutWidget parent = box(400, 200);
        FrameLayoutWidget child = box(100, 50);
        parent.addChild(child);
        assertSame(parent, child.getParent());

        child.centerHorizontally();
        child.alignBottom(10);
        // Centred in 400: (400 - 100) / 2 = 150. Bottom-aligned with margin 10 in 200: 200 - 50 -
        // 10 = 140.
        assertEquals(150, child.getX(), 0);
        assertEquals(140, child.getY(), 0);

        // 0x23: centred on x, centred on y
        child.layoutWithGravity(200, 100, 0x23);
        // Bounds2 is compared by its text form, which checks position and size together.
        assertEquals(new Bounds2(150, 75, 100, 50).toString(), child.getBounds().toString());

        FrameLayoutWidget below = box(80, 30);
        parent.addChild(below);
        below.alignBelow(child, 5, true);
        below.alignRightOf(child, 2, true);
        // Below the child at y 75 with height 50, plus the gap of 5: 130. Right of x 150 with
        // width 100, plus 2: 252.
        assertEquals(130, below.getY(), 0);
        assertEquals(252, below.getX(), 0);
    }

    @Test
    public void lookupFindsTheTaggedDescendantAndRemovalDetaches() {
        FrameLayoutWidget root = box(100, 100);
        FrameLayoutWidget inner = box(50, 50);
        FrameLayoutWidget leaf = box(10, 10);
        root.addChild(inner);
        inner.addChild(leaf);
        leaf.setTag(42);
        // Both lookups reach below inner as well, not only direct children.
        assertSame(leaf, root.findByTag(42));
        assertSame(leaf, root.findChild(42));

        inner.removeChild(leaf);
        // Removal detaches both ways: the tree no longer finds the leaf, and the leaf has no
        // parent.
        assertEquals(null, root.findByTag(42));
        assertEquals(null, leaf.getParent());
    }

    @Test
    public void boundsFractionsCentringAndInsets() {
        Bounds2 outer = new Bounds2(100, 50, 200, 100);
        // x + width * fraction: 100 + 200 * 0.3 = 160. For y at half: 50 + 100 * 0.5 = 100.
        assertEquals(160, outer.getXAt(0.3), 1e-9);
        assertEquals(100, outer.getYAt(0.5), 1e-9);
        Bounds2 centred = Bounds2.centered(outer, 40, 20);
        // Centred inside outer: 100 + (200 - 40) / 2 = 180 and 50 + (100 - 20) / 2 = 90.
        assertEquals(180, centred.x, 0);
        assertEquals(90, centred.y, 0);
        Bounds2 inner = outer.inset(10, 5);
        // inset takes the amount off both sides: 200 - 2 * 10 = 180 and 100 - 2 * 5 = 90.
        assertEquals(180, inner.width, 0);
        assertEquals(90, inner.height, 0);
        assertTrue(outer.contains(100, 50));
        // The top-left corner counts as inside, but the far corner (x + width, y + height) does
        // not.
        assertFalse(outer.contains(300, 100));
    }
}

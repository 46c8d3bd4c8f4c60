/*
 * Lets the superclass build each cell, then resizes it to 12% of the viewport width at the given
 * height, e.g. 129.6 wide for a 1080 viewport.
 */
package unnamed;

public class HorizontalListRenderer extends TextCellRenderer
{

    public HorizontalListRenderer()
    {
        super();
    }


    @Override
    public ViewWidget createWidget(Dimension dim, int viewType)
    {
        super.createWidget(dim, viewType);
        this.view.setBounds(new Bounds2(0, 0, getWidgetFactory().getViewportWidth() * 0.12, dim.height));
        return view;
    }
}

/*
 * Builds one rank row as a frame container: a stretched background image, a rank image with its
 * label, then a left-to-right chain of labels and icons for twists, VIP points and free spins,
 * each placed after the previous widget's right edge. A booster label and its icon are anchored to
 * the row's right end instead.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class TallRankView extends RankView
{
    public static final boolean SHOW_BOUNDS        = false;
    /**
     * Specific creation code for the tall rank widget. 
     */
    @Override
    public ViewWidget createWidget(Dimension parent, int loginState)
    {
        double parentWidth  = parent.width;
        // The row height is 8% of the UiStyle scale, rounded down, so a scale of 1000 gives 80.
        rowWidth = Math.floor(UiStyle.getScale() * 0.08);
        WidgetFactory w     = getWidgetFactory();
        Container box = w.createFrameContainer(parentWidth, rowWidth);
        
        IImageViewWidget background = w.createImage ("text_background_box_transparent_blue");
        box.addChild(background);
        background.setSize(parentWidth, rowWidth);
        background.setTag(IMAGE_BACKGROUND);
        background.setContentMode (2);        
        
        ViewWidget rankImage    = createRankImage(box, w, hasHighlightFlag (loginState), parentWidth * 0.1);
        createTextWidget(box, LABEL_RANK, rankImage.getX(), rankImage.getWidth(), 3);
        
        // At a scale of 1000 the gap between an icon and its text is 170.
        double iconSpace        = UiStyle.getScale() * 0.17;
        double halfHeight       = rowWidth * 0.5;
        ViewWidget twistLabel   = createTextWidget   (box, LABEL_TWISTS, parentWidth * 0.11, parentWidth * 0.19, 2);
        ViewWidget twistIcon    = createImageWidget  (box, ICON_TWISTS,  twistLabel.getRight() + iconSpace, rowWidth * 0.45, "lobby_icon_balance_twist");
        ViewWidget vipIcon      = createImageWidget (box, ICON_VIP,   twistIcon.getRight() + (parentWidth * 0.07), halfHeight, "vip");
        ViewWidget vipText      = createTextWidget  (box, LABEL_VIP_POINTS, vipIcon.getRight() + iconSpace, parentWidth * 0.085, 1);
        ViewWidget fsIcon       = createImageWidget (box, ICON_FREE_SPINS, vipText.getRight() + (parentWidth * 0.07), halfHeight, "free_spins");
        
        createTextWidget (box, LABEL_FREE_SPINS, fsIcon.getRight() + iconSpace,  parentWidth * 0.042, 1);
        
        // With a parent width of 1000 and a gap of 170, the label spans x 680 to 830, so its right
        // edge sits one gap short of the parent's edge.
        ViewWidget labelBooster = createTextWidget(box, LABEL_BOOSTER, parentWidth - (parentWidth * 0.15) - iconSpace,  parentWidth * 0.15, 1);
        ViewWidget boosterIcon  = createImageWidget (box, ICON_BOOSTER, labelBooster.getX() - iconSpace - rowWidth * 0.45, rowWidth * 0.45, "timebooster_icon");        
        // The icon is first placed for an assumed width, then moved so its real width ends one gap
        // left of the label.
        boosterIcon.setPosition(labelBooster.getX() - iconSpace - boosterIcon.getWidth(), boosterIcon.getY());
        
        return box;
    }

    /**
     * Layout flags of the tall rank widget.
     */    
    @Override
    public int getFlags()
    {
        // Every instance reports the same flag value, 2.
        return 2;
    }

}

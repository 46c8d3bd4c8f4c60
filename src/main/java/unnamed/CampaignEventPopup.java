/*
 * Builds a full-screen event popup with a translucent dark layer, an image view, a transparent
 * button over the image and a close button at the top right. Property changes feed it: the image
 * url is stored, and a clickable area given in percent is scaled to the image's bounds and applied
 * to the button. When the state queues its background-load runnable, the stored url is loaded into
 * the image view, the view is resized to the image ratio, and only then is the queued completion
 * run. The url property has to arrive before that runnable is queued, because the load reads the
 * field at that moment.
 */
package unnamed;

import com.ixledor.gta.app.states.StateCampaignEventOverview;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;

/** 
 * Popup window showing a campaign event image, loaded from a url, with a clickable area and a close button.
 *     
 */
public class CampaignEventPopup extends ViewBuilderAttacher
{
    /**
     * Tags used to find the image and the dark layer again in the built widget tree.
     */
    private static final int IMAGE_CAMPAIGN = IdGenerator.nextId();
    private static final int DARK_BACKGROUND = IdGenerator.nextId();
    /**
     * Null until the event_overview_image property arrives with a String value.
     */
    public String eventImageUrl;
    
    public CampaignEventPopup()
    {
        // The animator is bound to the dark layer by its tag, which createWidget assigns.
        addAnimation (new ViewTransitionAnimator (this, DARK_BACKGROUND));
    }

    @Override
    public void onPropertyChanged (String key, Object value)
    {
        // The base class sees every property first, including the two keys handled here.
        super.onPropertyChanged (key, value);
        if ("event_overview_image".equals (key)
         && value instanceof String)
        {
            eventImageUrl   = (String)value;
        }
        else if ("event_overview_clickable_area".equals (key)
              && value instanceof Bounds2)
        {
            final ViewWidget root   = getRootWidget();
            // Without widgets the rectangle is dropped, not kept for later.
            if (null == root)
                return;
            
            ViewWidget x            = root.findByTag(IMAGE_CAMPAIGN);
            ViewWidget y            = root.findByTag(StateCampaignEventOverview.BUTTON_TRIGGER_POPUP);
            // Both widgets must exist with the expected types, or the area is ignored.
            if ((y instanceof ButtonWidget) && (x instanceof IImageViewWidget))
            {
                // the clickable area is given in percent of the image size
                final Dimension size   = x.getBounds().getSize();
                // The incoming value is copied, so scaling does not change the caller's object.
                final Bounds2 tmp       = new Bounds2 ((Bounds2)value);
                // Example: an 800x600 image at (100,50) and an area (10,20,50,30) give fx 8 and fy
                // 6, so the button gets x 180, y 170, width 400 and height 180.
                final double fx         = size.width / 100.0;
                final double fy         = size.height / 100.0;
                tmp.x  *= fx;
                tmp.width  *= fx;
                tmp.y  *= fy;
                tmp.height  *= fy;
                tmp.x  += x.getX();
                tmp.y  += x.getY();
                
                y.setBounds (tmp);
                // The layout is posted to the scheduler, so it runs after this callback instead of
                // inside it.
                getController().getScheduler().post (new Runnable()
                {
                    @Override
                    public void run()
                    {
                        root.requestLayout();
                    }
                });
            }
        }
    }
    
    @Override
    public boolean onRunnableQueued (int id, final Runnable onComplete)
    {
        // The base result is ignored; only the id below decides the return value.
        super.onRunnableQueued (id, onComplete);
        if (id == StateCampaignEventOverview.ANIM_LOAD_BACKGROUND_IMAGE)
        {
            final ViewWidget root   = getRootWidget();
            // True is returned for this id even without widgets, and in that case onComplete is
            // not run.
            if (null == root) return true;
            
            ViewWidget view         = root.findByTag(IMAGE_CAMPAIGN);
            if (!(view instanceof IImageViewWidget))
                return true;


            // The size is taken before loading, so the new bounds use the view's height before the
            // load.
            final Dimension size    = view.getBounds().getSize();
            final IImageViewWidget image = (IImageViewWidget)view;
            image.loadImage (eventImageUrl, getController().getImageLoader(), new SuccessCallback<Boolean>()
            {
                @Override
                public void onSuccess (Boolean success)
                {
                    if (success)
                    {
                        // The bounds come from the loaded image's ratio at the pre-load height,
                        // and are then aligned within the available area.
                        Bounds2 left    = Bounds2.fromRatio (image.getImageRatio(), size.height);
                        left.align (image.getAvailableWidth(), image.getAvailableHeight(), 35);
                        image.setBounds (left);
                    }
                    
                    // Runs on failure too, so the queued sequence continues even when the image
                    // does not load.
                    onComplete.run();
                }
            
            });
            return true;
        }
        

        // Any other id is reported as not handled here.
        return false;
    }
    
    @Override
    public final ViewWidget createWidget (Object vc, LayoutContext context, ViewState state, ElementAnimator context2, Bounds2 dialogFrame)
    {
        final WidgetFactory w   = getDisplayManager();
        Container root          = w.addContainer (vc);
        final double width      = root.getWidth();

        final double height     = root.getHeight();
        // The right safe-area inset keeps the close button away from the screen edge.
        final double gap        = getController().getSafeAreaInsets().getRight();
        ViewWidget darkBackground = w.createFrameContainer (width, height);
        root.addChild (darkBackground);
        // ARGB black with alpha 0xaa, about two thirds opaque.
        darkBackground.setBackgroundColor (0xaa000000);
        darkBackground.setTag (DARK_BACKGROUND);
        darkBackground.setBlocksTouches (true);
        
        final IImageViewWidget campaignImage    = w.createImage (false);
        root.addChild (campaignImage);
        campaignImage.setContentMode (2);
        
        // The image starts at the root's full size and is resized once it has loaded.
        campaignImage.setBounds (new Bounds2 (0, 0, width, height));
        campaignImage.setTag(IMAGE_CAMPAIGN);
        
        final ViewWidget clickArea     = w.createButton();
        root.addChild (clickArea);
        // The button covers the whole image until the clickable-area property narrows it.
        clickArea.setBounds (campaignImage.getBounds());
        clickArea.setTag (StateCampaignEventOverview.BUTTON_TRIGGER_POPUP);
        
        
        // close button
        final double closeIconWidth  = height * 0.11;
        // Example: a root height of 1000 gives a close frame of 110 by 90.
        final double closeIconHeight = height * 0.09;
        Container closeButton        = w.createFrameContainer (closeIconWidth, closeIconHeight);
        root.addChild (closeButton); 
        closeButton.setTag(StatePopupBase.BUTTON_CLOSE);
        // The frame's right edge sits gap short of the root's right edge.
        closeButton.setX(width - closeIconWidth - gap);
        
        IImageViewWidget closeButtonIni = w.createImage ("popup_base_close_button");
        closeButton.addChild (closeButtonIni);
        closeButtonIni.setContentMode (2);
        
        
        final double m  = 0.65;
        final double closeIconImageRatio = closeButtonIni.getWidth() / closeButtonIni.getHeight();
        // The icon is 65% of the frame height and keeps its own aspect ratio, so with a frame
        // height of 90 a square icon becomes 58.5 by 58.5.
        closeButtonIni.setSize (closeIconImageRatio * (closeIconHeight * m), closeIconHeight * m);
        closeButtonIni.centerHorizontally();
        closeButtonIni.centerVertically();
        return root;
    }
    

    /**
     * The activity serves as the controller for the scheduler, image loader and insets.
     */
    public AppContext getController() {
        return getActivity();
    }
}

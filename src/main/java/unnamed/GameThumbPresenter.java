/*
 * Presenter for a thumbnail button: onShow places the button and registers this presenter for
 * clicks, and a click on that button hands the current value of the shared data's model to the
 * listener given through setThumbnailListener. setThumbEnabled only pushes a boolean view
 * property, and getThumbnailValue reads the same model value without notifying anyone.
 */
package unnamed;

public class GameThumbPresenter extends BasePresenter<AppStateRouter, StateContext> implements ViewClickListener {
    
    final static public String PROPERTY_ENABLE_GAME_THUMB = "propertyEnableGameThumb";    
    
    final static public int BUTTON_THUMBNAIL = IdGenerator.nextId();
    final static public int FRAME_BLOCKED_GAME_SWITCH = IdGenerator.nextId();
    
    public final GameThumbsPresenter.Data thumbnailSource;
    public SuccessCallback<Integer> thumbnailListener;

    public GameThumbPresenter(ViewState state, LayoutContext context, AppStateRouter router, GameThumbsPresenter.Data thumbnailSource) {        
        super(state, context, router);        
        this.thumbnailSource = thumbnailSource;
    }

    @Override
    public void onShow() {
        super.onShow();

        getView().setButton(BUTTON_THUMBNAIL, null, null);
        getClickDispatcher().addClickListener(this);        
    }
    
    @Override
    public void onValue(int itemId) {
        // Other ids are ignored; the listener has to be set before the button is clicked.
        if (itemId == BUTTON_THUMBNAIL) {
            thumbnailListener.onSuccess(thumbnailSource.model.getValue());
        }
    }

    public Integer getThumbnailValue() {
        return thumbnailSource.model.getValue();
    }
    
    public void setThumbnailListener(SuccessCallback<Integer> thumbnailListener) {           
        this.thumbnailListener = thumbnailListener;
    }
    
    public void setThumbEnabled(boolean value) {
        getView().setProperty(PROPERTY_ENABLE_GAME_THUMB, value);
    }    
}

package unnamed;

/**
 * The app's listener for the views' generic click and selection events (EventDispatcher), added
 * by AppContext.initModels and removed on release.
 */
public class RequestHandler2 implements EventDispatcher.Listener {
    public final AppContext context;

    public RequestHandler2(AppContext context) {
        this.context = context;
    }

    @Override
    public void onEvent(int eventId) {
    }

    @Override
    public void onEventWithData(int eventId, int[] data) {
    }
}

package unnamed;

/**
 * Turns the loader's outcome into a Boolean callback. Both kinds of failure report FALSE at once.
 * Success shows the image on the main thread, which reports the final result.
 */
public class LoadCallback implements ImageLoadCallback {

    public final ImageWidget imageWidget;
    public final SuccessCallback<Boolean> callback;
    public final String name;

    public LoadCallback(ImageWidget imageWidget, SuccessCallback<Boolean> callback, String name) {
        this.imageWidget = imageWidget;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void onResultError(ImageLoadCallback.Result type) {
        if (callback != null) {
            callback.onSuccess(Boolean.FALSE);
        }
    }

    @Override
    public void onComplete() {
        AsyncChain.executeVia(AsyncExecutors.MAIN, new ShowImageTask(this)).start();
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onSuccess(Boolean.FALSE);
        }
    }

}

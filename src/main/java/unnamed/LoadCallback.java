package unnamed;

/**
 * Turns the loader's outcome into a Boolean callback. Error and cancel report FALSE at once.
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
    public void onError(ImageLoadCallback.FailureReason type) {
        if (callback != null) {
            callback.onResult(Boolean.FALSE);
        }
    }

    @Override
    public void onSuccess() {
        AsyncChain.executeVia(Scheduler3.MAIN, new ShowImageTask(this)).start();
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onResult(Boolean.FALSE);
        }
    }

}

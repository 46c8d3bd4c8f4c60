package unnamed;

import com.google.android.play.core.review.testing.FakeReviewManager;

/**
 * Stand-in for the Play in-app review library's own manager (an internal class of
 * com.google.android.play:review without a public name), under the name the code gives it: no Play
 * Store runs here, so it is the library's FakeReviewManager, which grants a flow and whose launch
 * shows nothing and finishes, as the store's flow does when it decides not to ask the user.
 */
public final class DefaultStorageProvider extends FakeReviewManager {
    public final ContextStorageSource source;

    public DefaultStorageProvider(ContextStorageSource source) {
        super(source.context);
        this.source = source;
    }
}

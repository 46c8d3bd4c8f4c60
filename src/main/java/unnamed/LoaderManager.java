package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * getInstance builds a new DefaultLoaderManager on each call. The owner must be both a
 * LifecycleOwner and a ViewModelStoreHolder.
 */
public abstract class LoaderManager {

    public abstract void release();

    public static <T extends LifecycleOwner & ViewModelStoreHolder> LoaderManager getInstance(
            T lifecycleOwner) {
        // The type bound guarantees this cast succeeds.
        return new DefaultLoaderManager(lifecycleOwner, ((ViewModelStoreHolder) lifecycleOwner).getViewModelStore());
    }

    /**
     * Print the LoaderManager's state into the given stream.
     *
     * @param prefix A prefix to put in front of each line of the output.
     * @param fd     The raw file descriptor that the dump is being sent to.
     * @param writer A PrintWriter to which you can dump your state.
     * @param args   Additional arguments to the dump request.
     */
    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}

/*
 * Main-thread step that hands the load callback's image name and its widget's ImageView to
 * Universal Image Loader, reporting through a listener bound to this task.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowImageTask extends CompletionCallback {

    public final LoadCallback loadCallback;

    public ShowImageTask(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void process(Object context) {
        ImageLoader.getInstance().displayImage(loadCallback.name, loadCallback.imageWidget.getImageView(), new ImageLoadListener.TaskListener(this));
    }

}

/*
 * Loads an animation file on the thread that runs the task and hands it to an image tile at the
 * index kept in width. The tile also gets an AnimationLoadCallback that releases the player and
 * shows that layer. When the loader returns null, the tile is left untouched.
 */
package unnamed;

import java.io.File;

public class AnimationLoadTask implements Runnable {

    public final Localizer ctx;

    public final String filePath;

    public final boolean parentDir;

    public final ImageWidget tile;

    public final int width;

    public AnimationLoadTask(Localizer localizer, String str, boolean z, ImageWidget imageWidget, int i) {
        this.ctx = localizer;
        this.filePath = str;
        this.parentDir = z;
        this.tile = imageWidget;
        this.width = i;
    }

    public void run() {
        AnimationPlayer drawable = AnimationLoader.load(this.ctx, this.filePath, true);
        if (drawable != null) {
            // With parentDir set, the tile gets the file's parent directory for the same index
            // before the image is set.
            if (this.parentDir) {
                this.tile.setParentDir(this.width, new File(this.filePath).getParent());
            }
            this.tile.setImageFile(this.width, drawable, new AnimationLoadCallback(this, drawable));
        }
    }
}

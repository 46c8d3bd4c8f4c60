/*
 * Runs once a loaded animation has been given to a tile: it releases the animation player, then
 * shows the tile's layer at the index the task keeps in width.
 */
package unnamed;

public class AnimationLoadCallback implements Runnable {

    public final AnimationPlayer val$drawable;

    public final AnimationLoadTask this$0;

    public AnimationLoadCallback(AnimationLoadTask animationLoadTask, AnimationPlayer animationData) {
        this.this$0 = animationLoadTask;
        this.val$drawable = animationData;
    }

    public void run() {
        this.val$drawable.release();
        this.this$0.tile.setVisible(this.this$0.width, true);
    }
}

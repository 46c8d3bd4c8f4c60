/*
 * Callback interface of four methods; three pass an AnimationEventListener along with a flag or
 * Bounds.
 */
package unnamed;

public interface ResultListener5{
	public void onItemChanged(AnimationEventListener press, boolean show);
	public void onSelected(Bounds msg, AnimationEventListener press);
	public void onResult(boolean shape, AnimationEventListener press);
	public void onEnabledChanged(boolean paused);
}

package unnamed;

/**
 * Callbacks for item changes, selection, results and enabled-state changes.
 */
public interface ResultListener5{
	public void onItemChanged(ProgressListener2 press, boolean show);
	public void onSelected(Bounds msg, ProgressListener2 press);
	public void onResult(boolean shape, ProgressListener2 press);
	public void onEnabledChanged(boolean paused);
}

/*
 * Second half of a reorder, posted by ReorderTask: refreshes the adapter with the captured order
 * key, resolves the position from the task's game id or room name, then starts the list's reorder
 * animation from there.
 */
package unnamed;

public class ReorderCallback implements Runnable {

	public final GameOrderKey orderKey;
	public final GameCollection gameCollection;
	public final ReorderTask reorderTask;

	public ReorderCallback(ReorderTask task, GameOrderKey orderKey, GameCollection gameCollection) {
		this.reorderTask = task;
		this.orderKey = orderKey;
		this.gameCollection = gameCollection;
	}

	@Override
	public void run() {
		this.reorderTask.itemAdapter.refreshWith(this.reorderTask.view.getContainer(), this.orderKey);
		int gameIndex = GameListState.resolveGameIndex(this.reorderTask.index, this.reorderTask.name, this.gameCollection);
		GameListState.startReordering(gameIndex, this.reorderTask.host, this.reorderTask.viewState, this.reorderTask.view, this.reorderTask.running, this.reorderTask.reorderQueue);
	}
}

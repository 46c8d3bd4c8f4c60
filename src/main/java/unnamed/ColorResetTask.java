/*
 * Second half of a ColorFlashTask: puts that task's button back to its reset color.
 */
package unnamed;

public class ColorResetTask implements Runnable {
					
	public final ColorFlashTask flashTask;

	public ColorResetTask(ColorFlashTask task) {
		this.flashTask = task;
	}

	@Override
	public void run() {
		flashTask.button.setBackgroundColor(flashTask.resetColor);
	}
}

/*
 * Sets a button's background to the flash color, then asks the screen's task dispatcher to run a
 * ColorResetTask after a delay of 500, which restores the reset color.
 */
package unnamed;

public class ColorFlashTask implements Runnable {
	public final WidgetTestScreen screen;
	public final ButtonWidget button;
	public final int flashColor;
	public final int resetColor;

	public ColorFlashTask(WidgetTestScreen screen, ButtonWidget button, int flashColor, int resetColor) {
		this.screen = screen;
		this.button = button;
		this.flashColor = flashColor;
		this.resetColor = resetColor;
	}
	
	@Override
	public void run() {
		button.setBackgroundColor(flashColor);
		screen.getTaskDispatcher().getHandler().scheduleDelayed(screen, new ColorResetTask(this), 500);
	}
}

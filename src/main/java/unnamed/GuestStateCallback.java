/*
 * Runnable that applies the updater's value, cast to Boolean, as the guest flag of its
 * ProfileScreen's layout.
 */
package unnamed;

public class GuestStateCallback implements Runnable {
	public final GuestStateUpdater updater;

	public GuestStateCallback(GuestStateUpdater guestStateUpdater) {
		updater = guestStateUpdater;
	}

	@Override
	public void run() {
		ProfileScreen.applyGuestState(updater.screen, (Boolean) updater.value);
	}
}

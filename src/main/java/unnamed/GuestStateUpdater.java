/*
 * Runnable holding a ProfileScreen and a value; running it posts a GuestStateCallback to the
 * screen activity's handler, so the guest layout update itself happens on that handler.
 */
package unnamed;

public class GuestStateUpdater implements Runnable {
    public final ProfileScreen screen;
    public final Object value;

    public GuestStateUpdater(ProfileScreen screen, Object value) {
        this.screen = screen;
        this.value = value;
    }

    @Override
    public void run() {
        final GuestStateCallback callback = new GuestStateCallback(this);

        ProfileScreen.gameContextOf(screen).getHandler().post(callback);
    }
}

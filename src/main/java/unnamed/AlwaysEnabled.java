/*
 * Event and socket message carrying an int value that always reports enabled.
 */
package unnamed;

public class AlwaysEnabled implements Event, SocketMessage {
    public int value;

    public AlwaysEnabled(int value) {
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}

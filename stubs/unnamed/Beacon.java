package unnamed;

/**
 * Stand-in for the push SDK's beacon record (beacons need a device's Bluetooth, not rebuilt here;
 * the app enables none): the id the server knows it by.
 */
public class Beacon {
    public final String id;

    public Beacon(String id) {
        this.id = id;
    }
}

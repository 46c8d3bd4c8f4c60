/*
 * Callback that receives a DeviceOrientation whenever an update is delivered.
 */
package unnamed;

public interface OrientationListener {

    void onUpdate(DeviceOrientation orientation);

}

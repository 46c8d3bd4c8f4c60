/*
 * Base for tracking device orientation. It stores a current orientation that starts as Landscape
 * and keeps a listener list; subclasses supply getOrientation and setOrigin-style setOrientation.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public abstract class DeviceOrientationHandler {
    public final List<OrientationListener> listeners;
    public DeviceOrientation orientation;

    public DeviceOrientationHandler() {
        // A Vector, yet the iteration below still locks it, because a plain Vector iterator is not
        // protected by its own locking.
        this.listeners = new Vector<OrientationListener>();
        this.orientation = DeviceOrientation.Landscape;
    }

    public abstract DeviceOrientation getOrientation();
    public abstract void setOrientation(DeviceOrientation aOrientation);

    /**
     * Null listeners are ignored, and the same listener added twice is notified twice.
     */
    public void addListener(OrientationListener aListener) {
        if (aListener != null) {
            synchronized (this.listeners) {
                this.listeners.add(aListener);
            }
        }
    }

    public void onOrientationChanged(DeviceOrientation aOrientation) {
        if (this.orientation == aOrientation) {
            Logger.log(String.format("[GT] DeviceOrientationHandlerBase.onDeviceOrientationChanged %s", aOrientation.name()));

            // Listeners run while holding the list lock, so an onUpdate that adds or removes a
            // listener on the same thread breaks the iteration.
            synchronized (this.listeners) {
                for (OrientationListener orientationListener : this.listeners) {
                    orientationListener.onUpdate(aOrientation);
                }
            }
        }
    }

    public void removeListener(OrientationListener aListener) {
        if (aListener != null) {
            synchronized (this.listeners) {
                this.listeners.remove(aListener);
            }
        }
    }

}

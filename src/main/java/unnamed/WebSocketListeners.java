/*
 * Holds the listeners for the given NetworkContext and fans each connection event out to them.
 * Registration methods change the listeners list under its own lock and mark the snapshot stale.
 * Each notify method walks getSnapshot, a copy rebuilt only after a change, so listeners may be
 * added or cleared during dispatch and the change takes effect on the next event. Every listener
 * call is wrapped: a throwable is handed to that listener's m, anything m throws is dropped, and
 * the remaining listeners still run in list order.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocketException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebSocketListeners {
    public final NetworkContext websocket;
    /**
     * Guarded by its own monitor; it may hold the same listener more than once.
     */
    public final List<rt3> listeners = new ArrayList<rt3>();
    /**
     * Starts true so the first getSnapshot builds a copy; every call that actually adds or removes
     * a listener sets it again.
     */
    public boolean snapshotStale = true;
    /**
     * Shared with every caller until the next rebuild, so it must not be modified; it is null
     * until the first getSnapshot.
     */
    public List<rt3> snapshot;

    public WebSocketListeners(NetworkContext websocket) {
        this.websocket = websocket;
    }

    /**
     * An already empty list returns without marking the snapshot stale, so the cached snapshot is
     * reused.
     */
    public void clearListeners() {
        synchronized (listeners) {
            if (listeners.size() == 0) {
                return;
            }
            listeners.clear();
            snapshotStale = true;
        }
    }

    /**
     * Returns the live list, not a copy; only addListener, addListeners and clearListeners set the
     * stale flag.
     */
    public List<rt3> getListeners() {
        return listeners;
    }

    /**
     * Example: after A and B are added, the first call copies [A, B]. Later calls return that same
     * list until C is added, and then the next call copies [A, B, C].
     */
    public final List<rt3> getSnapshot() {
        synchronized (listeners) {
            if (!snapshotStale) {
                return snapshot;
            }
            List<rt3> copy = new ArrayList<rt3>(listeners.size());
            for (rt3 listener : listeners) {
                copy.add(listener);
            }
            snapshot = copy;
            snapshotStale = false;
            return snapshot;
        }
    }

    public void addListener(rt3 listener) {
        // Null is ignored; a listener already present is added again and is then called once per
        // occurrence.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
            snapshotStale = true;
        }
    }

    /**
     * A null list and null elements are skipped. The flag is set only when at least one element is
     * added, so [null, null] keeps the current snapshot.
     */
    public void addListeners(List<rt3> listenerList) {
        if (listenerList == null) {
            return;
        }
        synchronized (listeners) {
            for (rt3 listener : listenerList) {
                if (listener == null) {
                    continue;
                }
                listeners.add(listener);
                snapshotStale = true;
            }
        }
    }

    /**
     * Gives a failing listener its own error through m; a throwable from m itself is swallowed so
     * dispatch continues.
     */
    public final void handleListenerError(rt3 listener, Throwable error) {
        try {
            listener.m(websocket, error);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The frame goes to each listener's t along with the websocket.
     */
    public void notifyFrameSending(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.t(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The same byte array reaches every listener's u, so changes one listener makes to it are seen
     * by later ones.
     */
    public void notifyBinaryMessage(byte[] data) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.u(websocket, data);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * Calls x for each listener; a throw from one listener does not stop the later ones.
     */
    public void notifyFrameReceived(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.x(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The same headers map reaches every listener's r.
     */
    public void notifyHeadersReceived(Map<String, List<String>> headers) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.r(websocket, headers);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * Calls h for each listener in snapshot order.
     */
    public void notifyFrameSent(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.h(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * Both frames and the flag pass unchanged to each listener's k.
     */
    public void notifyFrameContinuation(Packet previousFrame, Packet nextFrame, boolean flag) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.k(websocket, previousFrame, nextFrame, flag);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * A listener whose i throws gets that new throwable through m, not the original error.
     */
    public void notifyError(WebSocketException error) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.i(websocket, error);
            } catch (Throwable error2) {
                handleListenerError(listener, error2);
            }
        }
    }

    /**
     * Calls d for each listener, with failures routed through handleListenerError.
     */
    public void notifyFrameStart(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.d(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The error and the frame both go to g.
     */
    public void notifySendError(WebSocketException error, Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.g(websocket, error, frame);
            } catch (Throwable error2) {
                handleListenerError(listener, error2);
            }
        }
    }

    /**
     * Calls n for each listener in snapshot order.
     */
    public void notifyFrameUnsent(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.n(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * Calls a for each listener; the snapshot is read once, when the loop starts.
     */
    public void notifyFrame(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.a(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The error and the bytes go to each listener's j.
     */
    public void notifyBinaryError(WebSocketException error, byte[] data) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.j(websocket, error, data);
            } catch (Throwable error2) {
                handleListenerError(listener, error2);
            }
        }
    }

    /**
     * The frame list is passed whole to c for each listener.
     */
    public void notifyFrameErrors(WebSocketException error, List<Packet> frames) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.c(websocket, error, frames);
            } catch (Throwable error2) {
                handleListenerError(listener, error2);
            }
        }
    }

    /**
     * Calls q for each listener.
     */
    public void notifyPongFrame(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.q(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * Calls e for each listener.
     */
    public void notifyPongFrameSent(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.e(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The error and the frame go to s.
     */
    public void notifyFrameError(WebSocketException error, Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.s(websocket, error, frame);
            } catch (Throwable error2) {
                handleListenerError(listener, error2);
            }
        }
    }

    /**
     * Calls l for each listener.
     */
    public void notifyCloseFrame(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.l(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The header and extension arrays go to o unchanged.
     */
    public void notifyExtensions(String header, List<String[]> extensions) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.o(websocket, header, extensions);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * Each listener's w receives the new state; a listener added during this loop is not told
     * until the next event.
     */
    public void notifyStateChanged(WebSocketStatus state) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.w(websocket, state);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * Calls p for each listener.
     */
    public void notifyFrameDispatched(Packet frame) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.p(websocket, frame);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The text goes to each listener's v.
     */
    public void notifyTextMessage(String text) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.v(websocket, text);
            } catch (Throwable error) {
                handleListenerError(listener, error);
            }
        }
    }

    /**
     * The error and the bytes go to b.
     */
    public void notifyBinarySendError(WebSocketException error, byte[] data) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.b(websocket, error, data);
            } catch (Throwable error2) {
                handleListenerError(listener, error2);
            }
        }
    }

    /**
     * Calls f; like every notify method here, it reads the snapshot once, when the loop starts.
     */
    public void notifyConnectionError(WebSocketException error) {
        for (rt3 listener : getSnapshot()) {
            try {
                listener.f(websocket, error);
            } catch (Throwable error2) {
                handleListenerError(listener, error2);
            }
        }
    }
}

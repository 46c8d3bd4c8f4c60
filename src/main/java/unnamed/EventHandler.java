package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a set of bindings (a listener on a source) connected while its owner is active: each
 * binding is connected when it is added and whenever the owner becomes active again, and
 * disconnected when the owner stops (as the lifecycle type says: on leave, or on pause).
 */
public abstract class EventHandler extends EventHandlers {

    /** A listener on a source that can be connected and disconnected. */
    public interface Binding {
        void bind();

        void unbind();
    }

    public final List<Binding> bindings = new ArrayList<>();
    public final List<Binding> bound = new ArrayList<>();
    public boolean active = true;

    @Override
    public EventHandler register(Binding binding) {
        bindings.add(binding);
        if (active) {
            connect(binding);
        }
        return this;
    }

    public EventHandler bind(Binding binding) {
        return register(binding);
    }

    public void connect(Binding binding) {
        if (!bound.contains(binding)) {
            binding.bind();
            bound.add(binding);
        }
    }

    /** The owner became active: every binding is connected. */
    public void start() {
        active = true;
        for (Binding binding : bindings) {
            connect(binding);
        }
    }

    /** The owner stopped: every binding is disconnected until start. */
    public void stop() {
        active = false;
        for (Binding binding : bound) {
            binding.unbind();
        }
        bound.clear();
    }
}
